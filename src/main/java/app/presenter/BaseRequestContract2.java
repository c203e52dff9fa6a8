/*
 * Declares the single presenter entry point for submitting a BaseRequest.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.BaseRequest;

public interface BaseRequestContract2 extends Presenter {
    void submitBaseRequest(BaseRequest request);
}
