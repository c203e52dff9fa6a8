package recorder;

/**
 * Volume level reported by the recorder while it records.
 */
public interface VolumeListener {
    void onVolumeChanged(int volume);
}
