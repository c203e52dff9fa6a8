/*
 * View callback told whether a CommonIDRequest was sent; on failure it gets the same request back
 * plus a status and message.
 */
package app.callback;

import co.lorsalin.hookup.entity.request.CommonIDRequest;
import co.lorsalin.hookup.base.BaseView;

public interface CommonIdRequestCallback extends BaseView{

    void onCommonIdSent(CommonIDRequest request);

    void onCommonIdFailed(CommonIDRequest request,int status,String msg);
}
