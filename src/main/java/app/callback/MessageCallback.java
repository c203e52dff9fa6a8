/*
 * View callback that receives another user's message information response, or the HttpResponse
 * that describes the failure.
 */
package app.callback;

import co.lorsalin.hookup.entity.response.OtherUserMessageInfoResponse;
import co.lorsalin.hookup.network.response.HttpResponse;
import co.lorsalin.hookup.base.BaseView;

public interface MessageCallback extends BaseView{

    void onOtherUserMessageLoaded(OtherUserMessageInfoResponse response);

    void onMessageError(HttpResponse response);
}
