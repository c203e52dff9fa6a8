package co.lorsalin.hookup.entity.request;

/**
 * Names a user by client id (cid); an empty cid means the current user.
 */
public class CommonCIDRequest extends BaseRequest {
    private String cid;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
