/*
 * Relation request body naming two ids, with type and status both defaulting to 1 and an int
 * timestamp.
 */
package co.lorsalin.hookup.entity.request;

public class RelationRequest extends BaseRequest {
    private String self; // 目标id
    private String someone; // 查询的id

    private int type = 1; // 关系类型，选传，默认是1
    private int status = 1; // 关系状态，选传，默认是1

    /**
     * An int timestamp, which caps it at 2147483647. UpdateChatTimeRequest uses a long for the
     * same field.
     */
    private int timestamp;

    public String getSelf() {
        return self;
    }

    public String getSomeone() {
        return someone;
    }

    public int getStatus() {
        return status;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
    }

    public void setSelf(String self) {
        this.self = self;
    }

    public void setSomeone(String someone) {
        this.someone = someone;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }
}
