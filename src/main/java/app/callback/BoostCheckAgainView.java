/*
 * Repeated boost check outcome: plain success, or a code and message.
 */
package app.callback;

import co.lorsalin.hookup.base.BaseView;

public interface BoostCheckAgainView extends BaseView {
    void onBoostCheckSuccess();

    void onBoostCheckFailed(int code, String msg);
}
