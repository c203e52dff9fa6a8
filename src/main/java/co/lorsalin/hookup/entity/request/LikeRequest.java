/*
 * Request body naming one target user id plus an int unLike value, exposed through plain getters
 * and setters.
 */
package co.lorsalin.hookup.entity.request;

public class LikeRequest extends BaseRequest {
    private String likeUid;
    /**
     * Being a primitive, this is 0 until setUnLike is called.
     */
    private int unLike;

    public String getLikeUid() {
        return likeUid;
    }

    public int getUnLike() {
        return unLike;
    }

    public void setLikeUid(String likeUid) {
        this.likeUid = likeUid;
    }

    public void setUnLike(int unLike) {
        this.unLike = unLike;
    }
}
