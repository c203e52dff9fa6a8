package app.api2;

import co.lorsalin.hookup.entity.request.BaseRequest;

/**
 * StatusApiImpl2 sends only headers, built without the request, to SUPER_FLIP_URL.
 */
public interface StatusApi2 {

    io.reactivex.e<String> queryStatus(BaseRequest request);
}
