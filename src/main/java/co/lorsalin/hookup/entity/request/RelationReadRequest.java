package co.lorsalin.hookup.entity.request;

/**
 * Body of v3/user/relations/read: marks the relation of type with uid as read.
 */
public class RelationReadRequest extends BaseRequest {
    private String uid;
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
