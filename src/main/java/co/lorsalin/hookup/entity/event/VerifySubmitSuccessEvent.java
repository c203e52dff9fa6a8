package co.lorsalin.hookup.entity.event;

/**
 * State of the verification photo after a submit or reset.
 */
public class VerifySubmitSuccessEvent {
    private int status;
    private String path;
    private String avatar;

    public int getStatus() {
        return status;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
