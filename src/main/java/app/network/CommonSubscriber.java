/*
 * Base RxJava subscriber for API calls. It turns any failure into a code and message on the
 * BaseView's onHttpFailure, so subclasses only supply onNext. With a null view, errors are dropped
 * without notice; HTTP errors are also reported to Sentry unless their status is in a fixed
 * exclusion list.
 */
package app.network;

import android.text.TextUtils;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.network.exception.ApiException;

import com.google.gson.JsonSyntaxException;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

import app.util.AppLog;
import app.util.SentryUtils;

import io.reactivex.subscribers.DisposableSubscriber;

public abstract class CommonSubscriber<T> extends DisposableSubscriber<T> {

    private BaseView view;
    /**
     * When non-empty, this takes precedence over every exception type and is shown with code -1.
     */
    private String errorMessage;

    protected CommonSubscriber(BaseView view) {
        this.view = view;
        AppLog.logInfo("[CommonSubscriber]==>CommonSubscriber");
    }


    @Override
    public void onError(Throwable e) {
        AppLog.logInfo("[CommonSubscriber]==>onError ");
        if (view == null)
            return;
        if (errorMessage != null && !TextUtils.isEmpty(errorMessage)) {
            view.onHttpFailure(-1, errorMessage);
        } else if (e instanceof ApiException) {
            view.onHttpFailure(-2, "api exception");
        } else if (e instanceof HttpException) {
            view.onHttpFailure(((HttpException) e).code(), ((HttpException) e).message());
            try {
                int code = ((HttpException) e).code();
                // Listed statuses are shown but not reported. One is 504, which OkHttp returns for
                // a forced-cache request with no cached copy while offline; any other status, such
                // as 500, goes to SentryUtils.
                if (code != 1004 &&
                        code != 1012 &&
                        code != 1018 &&
                        code != 1001 &&
                        code != 504 &&
                        code != 4003 &&
                        code != 4004 && code != 4005) {
                    SentryUtils.reportException(e);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else if (e instanceof JsonSyntaxException) {
            view.onHttpFailure(-3, "data exception");
        } else {
            if (e instanceof SocketTimeoutException) {
                view.onHttpFailure(-4, " => SocketTimeoutException");
            } else if (e instanceof UnknownHostException) {
                view.onHttpFailure(-5, "UnknownHostException");
            } else {
                view.onHttpFailure(-1, e.getMessage());
                AppLog.logInfo(e.toString());
            }
        }
    }

    @Override
    public void onComplete() {
        AppLog.logInfo("[CommonSubscriber]==>onComplete");
    }

}
