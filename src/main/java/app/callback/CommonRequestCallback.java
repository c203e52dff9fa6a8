/*
 * View callback receiving the sent CommonIDRequest, or a failure as a status code and message.
 */
package app.callback;

import co.lorsalin.hookup.entity.request.CommonIDRequest;
import co.lorsalin.hookup.base.BaseView;

public interface CommonRequestCallback extends BaseView{
    void onCommonRequestSent(CommonIDRequest request);

    void onCommonError(int status,String msg);
}
