package co.lorsalin.hookup.entity.request;

import java.util.List;

/**
 * Body of v3/config/android: the config paths to return (qa, user, verification,
 * reportBlockReason).
 */
public class GetConfigRequest extends BaseRequest {
    private List<String> paths;

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }
}
