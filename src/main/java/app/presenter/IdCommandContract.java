/*
 * Declares one presenter call that submits a CommonIDRequest as a command.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.CommonIDRequest;

public interface IdCommandContract extends Presenter {
    void submitIdCommand(CommonIDRequest request);
}
