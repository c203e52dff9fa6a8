/*
 * Presenter contract for submitting a plain BaseRequest; BaseRequestPresenter implements it.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.BaseRequest;

public interface BaseRequestContract extends Presenter {
    void submitBaseRequest(BaseRequest request);
}
