package co.lorsalin.hookup.entity.event;

/**
 * An image that could not be used; errorType 1 means too large.
 */
public class ImageEditEvent {
    private int errorType;

    public int getErrorType() {
        return errorType;
    }
}
