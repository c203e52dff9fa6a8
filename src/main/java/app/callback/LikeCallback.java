/*
 * View callback for a like result, passing the response, the request that caused it and the isLike
 * flag, or an error status and message.
 */
package app.callback;

import co.lorsalin.hookup.entity.request.LikeRequest;
import co.lorsalin.hookup.entity.response.LikeResponse;
import co.lorsalin.hookup.base.BaseView;

public interface LikeCallback extends BaseView {

    void onLikeError(int status,String msg);

    void onLikeResult(LikeResponse response, LikeRequest request, boolean isLike);
}
