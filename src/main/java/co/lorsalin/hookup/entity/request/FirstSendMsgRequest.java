/*
 * Sends toUid through getParams, which leaves it out while it is null.
 */
package co.lorsalin.hookup.entity.request;

public class FirstSendMsgRequest extends BaseRequest {

    private String toUid;

    public String getToUid() {
        return toUid;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }
}
