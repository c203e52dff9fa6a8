/*
 * Super flip outcome: the IAP info plus the sent request on success, a code and message on
 * failure.
 */
package app.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.common.IAPInfoBean;
import co.lorsalin.hookup.entity.request.SuperFlipRequest;

public interface SuperFlipView extends BaseView {
    void onSuperFlipSuccess(IAPInfoBean iapInfoBean, SuperFlipRequest request);

    void onSuperFlipFailure(int errorCode, String msg);
}
