package app.api2;

import co.lorsalin.hookup.entity.request.BaseRequest;

public interface SubmitApi {

    /**
     * SubmitApiImpl sends this request to LOGOUT_URL through postUrlSubmit.
     */
    io.reactivex.Flowable<String> submitRequest(BaseRequest request);
}
