package app.api2;

import co.lorsalin.hookup.entity.request.GetConfigRequest;

public interface ConfigApi {

    /**
     * ConfigApiImpl posts the request to ANDROID_CONFIG_URL through postUrlXml.
     */
    io.reactivex.Flowable<String> getConfig(GetConfigRequest request);
}
