package app.api2;

import co.lorsalin.hookup.entity.request.LoginRequest;

public interface LoginApi {

    /**
     * LoginApiImpl posts the request to LOGIN_URL through postUrlOpen.
     */
    io.reactivex.Flowable<String> login(LoginRequest request);
}
