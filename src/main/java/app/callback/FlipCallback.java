/*
 * Flip outcome. Both callbacks carry the FlipRequest; success adds the IAP info and failure adds
 * the full HttpResponse.
 */
package app.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.common.IAPInfoBean;
import co.lorsalin.hookup.entity.request.FlipRequest;
import co.lorsalin.hookup.network.response.HttpResponse;

public interface FlipCallback extends BaseView {
    void onFlipSuccess(IAPInfoBean iapInfoBean, FlipRequest request);

    void onFlipFailure(HttpResponse response, FlipRequest request);
}
