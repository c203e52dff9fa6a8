/*
 * Base presenter that holds a view reference and an RxJava CompositeDisposable created on the
 * first addDisposable. detachView drops the view and disposes the tracked subscriptions.
 * fetchToken reads the current Firebase user and stores its uid in AppCache. When the ID-token
 * task succeeds it also stores the token, and on every outcome it then runs the callback.
 */
package co.lorsalin.hookup.base;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.util.AppLog;

import co.lorsalin.hookup.app.AppCache;

import app.listener.CompleteCallback;

/**
 * 逻辑基类
 */
public class BasePresenter<T extends BaseView> implements Presenter<T> {
    protected T view;

    /**
     * Null until the first addDisposable; clear() disposes the held subscriptions but leaves the
     * container usable for later adds.
     */
    protected CompositeDisposable disposables;

    @Override
    public void detachView() {
        this.view = null;
        clearDisposables();

    }

    public void addDisposable(Disposable disposable) {
        if(disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    /**
     * 刷新当前Firebase用户的ID Token，结束后回调
     * @param callback
     */
    public void fetchToken(CompleteCallback callback) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Each path reaches the callback if one is given: no signed-in user, an exception while
        // requesting the token, or completion of the token task. Callers can therefore chain on it
        // whatever the outcome.
        if (user != null) {
            try {
                AppCache.setFirebaseUid(user.getUid());
                // false asks Firebase for the cached token, which it refreshes only if it has
                // expired.
                user.getIdToken(false).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    @Override
                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                        // On failure the token already stored in AppCache is left as it was.
                        if (task.isSuccessful()) {
                            String idToken = task.getResult().getToken();

                            AppLog.logInfo("[TOKEN][Auth]user id token received");
                            AppCache.setUserIdToken(idToken);
                        } else {
                            AppLog.logInfo("[TOKEN][Auth] getIdToken error!!!!!!!");
                        }
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onComplete();
                }
            }
        } else {
            AppLog.logInfo("[TOKEN][Auth] user is null!!!!!!!");
            if (callback != null) {
                callback.onComplete();
            }
        }
    }
    protected void clearDisposables() {
        // Does nothing if no disposable was ever added.
        if(this.disposables != null) {
            this.disposables.clear();
        }
    }
}
