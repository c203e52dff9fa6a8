/*
 * Immutable result flag for a location upload, fixed at construction and read through isSuccess.
 */
package co.lorsalin.hookup.entity.event;

/**
 * Result of the location upload.
 */
public class UploadLocationInfoEvent {
    private boolean success;

    public UploadLocationInfoEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
