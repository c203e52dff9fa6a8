package co.lorsalin.hookup.entity.event;

/**
 * Result of a face check of the verification photo.
 */
public class FaceCheckEvent {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
