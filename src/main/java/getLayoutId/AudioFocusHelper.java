/*
 * requestFocus asks for lasting focus on the music stream, with this object as the change
 * listener, and abandonFocus releases it. If no audio service is found, requestFocus returns false
 * and abandonFocus does nothing.
 */
package getLayoutId;

import android.content.Context;
import android.media.AudioManager;

/**
 * Holds audio focus for music playback while the player plays.
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

    private final AudioManager audioManager;

    public AudioFocusHelper(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * True when focus was granted.
     */
    @SuppressWarnings("deprecation")
    public boolean requestFocus() {
        return audioManager != null && audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    @SuppressWarnings("deprecation")
    public void abandonFocus() {
        if (audioManager != null) {
            // The same listener instance used in requestFocus must be passed here, so the system
            // can match it to that request.
            audioManager.abandonAudioFocus(this);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }
}
