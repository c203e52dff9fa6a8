/*
 * Delivers IAP info paired with the upload request on success; failure gives a code and message.
 */
package app.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.common.IAPInfoBean;
import co.lorsalin.hookup.entity.request.IAPUploadInfoRequest;

public interface IapInfoView extends BaseView {
    void onIapInfoSuccess(IAPUploadInfoRequest request, IAPInfoBean iapInfoBean);

    void onIapInfoFailure(int code, String message);
}
