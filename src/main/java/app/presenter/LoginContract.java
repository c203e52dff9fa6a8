/*
 * Presenter contract for logging in with a LoginRequest, implemented by LoginPresenter.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.LoginRequest;

public interface LoginContract extends Presenter {
    void login(LoginRequest request);
}
