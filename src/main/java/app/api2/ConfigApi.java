package app.api2;

import co.lorsalin.hookup.entity.request.GetConfigRequest;

public interface ConfigApi {

    /**
     * ConfigApiImpl posts the request to ANDROID_CONFIG_URL through getConfig.
     */
    io.reactivex.e<String> getConfig(GetConfigRequest request);
}
