package co.lorsalin.hookup.entity.event;

/**
 * The server code of a failed own user info fetch (1004, 1007-1010, 1012).
 */
public class UserInfoPerfectEvent {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
