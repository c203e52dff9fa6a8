/*
 * Presenter contract with a single operation that takes a plain BaseRequest.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.BaseRequest;

public interface BaseActionContract extends Presenter {
    void sendBaseRequest(BaseRequest request);
}
