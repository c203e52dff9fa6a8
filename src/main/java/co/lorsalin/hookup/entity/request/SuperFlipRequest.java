/*
 * Request body holding one user id for a super flip action.
 */
package co.lorsalin.hookup.entity.request;

public class SuperFlipRequest extends BaseRequest {
    private String superFlipUid;

    public String getSuperFlipUid() {
        return superFlipUid;
    }

    public void setSuperFlipUid(String superFlipUid) {
        this.superFlipUid = superFlipUid;
    }
}
