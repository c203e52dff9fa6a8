/*
 * Cancel-unlike outcome. Both success and failure return the uid request, so the view also knows
 * which user failed.
 */
package app.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;

public interface CommonUidView extends BaseView {
    void onCancelUnlikeSuccess(CommonUIDRequest request);

    void onCancelUnlikeFailure(CommonUIDRequest request, int errorCode, String msg);
}
