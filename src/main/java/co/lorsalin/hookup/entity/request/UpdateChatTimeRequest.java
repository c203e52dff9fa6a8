/*
 * Chat time update request body with two ids, type and status both defaulting to 1, and a
 * timestamp.
 */
package co.lorsalin.hookup.entity.request;

public class UpdateChatTimeRequest extends BaseRequest {
    private String self; // 目标id
    private String someone; //查询id

    private int type = 1; //关系类型，选传，默认为1
    private int status = 1; //  关系状态，选传，默认为1

    /**
     * A long, so values beyond the int range fit, unlike the int timestamp in RelationRequest.
     */
    private long timestamp;

    public String getSelf() {
        return self;
    }

    public String getSomeone() {
        return someone;
    }

    public int getStatus() {
        return status;
    }

    public long getTimestamp() {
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

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }
}
