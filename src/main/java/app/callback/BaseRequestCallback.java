/*
 * Login time update outcome: plain success, or an error code and message.
 */
package app.callback;

import co.lorsalin.hookup.base.BaseView;

public interface BaseRequestCallback extends BaseView {
    void onLoginTimeUpdated();

    void onLoginTimeError(int errorCode, String message);
}
