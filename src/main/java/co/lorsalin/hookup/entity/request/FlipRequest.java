/*
 * Holds flipUid and superFlip for getParams. SuperFlip is an int, so an unset value goes out as
 * "0".
 */
package co.lorsalin.hookup.entity.request;

public class FlipRequest extends BaseRequest {

    private String flipUid;
    private int superFlip;

    public String getFlipUid() {
        return flipUid;
    }

    public int getSuperFlip() {
        return superFlip;
    }

    public void setFlipUid(String flipUid) {
        this.flipUid = flipUid;
    }

    public void setSuperFlip(int superFlip) {
        this.superFlip = superFlip;
    }
}
