package app.api2;

import co.lorsalin.hookup.entity.request.LoginRequest;

public interface LoginApi {

    /**
     * LoginApiImpl posts the request to LOGIN_URL through the service's login.
     */
    io.reactivex.e<String> login(LoginRequest request);
}
