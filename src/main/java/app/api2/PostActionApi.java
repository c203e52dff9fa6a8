package app.api2;

import co.lorsalin.hookup.entity.request.BaseRequest;

/**
 * PostActionApiImpl posts the request to STW_CONFIG_URL through postQuery.
 */
public interface PostActionApi {

    io.reactivex.e<String> getStwConfig(BaseRequest request);
}
