package app.api2;

import co.lorsalin.hookup.entity.request.BaseRequest;

/**
 * PostActionApiImpl posts the request to STW_CONFIG_URL through postUrlJoin.
 */
public interface PostActionApi {

    io.reactivex.Flowable<String> getStwConfig(BaseRequest request);
}
