package co.lorsalin.hookup.network.exception;

/**
 * Error emitted into a request stream when the server's answer cannot be used (an empty body).
 */
public class ApiException extends RuntimeException {
    private final String code;

    public ApiException(String message, String code) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
