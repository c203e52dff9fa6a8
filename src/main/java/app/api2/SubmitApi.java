package app.api2;

import co.lorsalin.hookup.entity.request.BaseRequest;

public interface SubmitApi {

    /**
     * SubmitApiImpl sends this request to LOGOUT_URL through the service's logout.
     */
    io.reactivex.e<String> submitRequest(BaseRequest request);
}
