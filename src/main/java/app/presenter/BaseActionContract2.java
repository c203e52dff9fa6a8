/*
 * Declares one presenter call that submits a BaseRequest as an action.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.BaseRequest;

public interface BaseActionContract2 extends Presenter {
    void submitBaseAction(BaseRequest request);
}
