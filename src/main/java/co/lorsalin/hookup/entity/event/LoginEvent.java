/*
 * Reports a login outcome as a success flag plus either the server code or the user reply, each
 * filled through its setter.
 */
package co.lorsalin.hookup.entity.event;

import co.lorsalin.hookup.entity.response.UserInfoV3Response;

/**
 * Result of v3/login: on success the user reply, on failure the server code.
 */
public class LoginEvent {
    private boolean success;
    /**
     * Stays 0 unless setCode is called.
     */
    private int code;
    private UserInfoV3Response userInfoResponse;

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUserInfoResponse(UserInfoV3Response userInfoResponse) {
        this.userInfoResponse = userInfoResponse;
    }
}
