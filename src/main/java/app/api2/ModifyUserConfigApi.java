package app.api2;

import co.lorsalin.hookup.entity.request.ModifyUserConfigRequest;

public interface ModifyUserConfigApi {

    /**
     * ModifyUserConfigApiImpl posts to USER_CONFIG_ALT_URL through modifyUserConfig.
     */
    io.reactivex.e<String> modifyUserConfig(ModifyUserConfigRequest request);
}
