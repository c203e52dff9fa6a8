package app.api2;

import co.lorsalin.hookup.entity.request.ModifyUserConfigRequest;

public interface ModifyUserConfigApi {

    /**
     * ModifyUserConfigApiImpl posts to USER_CONFIG_ALT_URL through postUrlUpdate.
     */
    io.reactivex.Flowable<String> modifyUserConfig(ModifyUserConfigRequest request);
}
