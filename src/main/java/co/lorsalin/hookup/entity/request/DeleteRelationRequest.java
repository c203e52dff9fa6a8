/*
 * Holds status, toUid and type for getParams. The two ints are sent even when unset, as "0", and
 * toUid is left out while it is null.
 */
package co.lorsalin.hookup.entity.request;

public class DeleteRelationRequest extends BaseRequest {
    private int status;
    private String toUid;
    private int type;

    public int getStatus() {
        return status;
    }

    public String getToUid() {
        return toUid;
    }

    public int getType() {
        return type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public void setType(int type) {
        this.type = type;
    }
}
