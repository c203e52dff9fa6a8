/*
 * Declares one presenter call that submits a CommonIDRequest for processing.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.CommonIDRequest;

public interface IdRequestContract extends Presenter {
    void submitIdRequest(CommonIDRequest request);
}
