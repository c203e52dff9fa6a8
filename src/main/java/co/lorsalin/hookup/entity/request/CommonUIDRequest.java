/*
 * A request carrying one uid string beside whatever BaseRequest contributes.
 */
package co.lorsalin.hookup.entity.request;

/**
 * Names a user by uid.
 */
public class CommonUIDRequest extends BaseRequest {
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
