package audio;

/**
 * Playback events of AudioPlayer2, each with the url of the audio concerned.
 */
public interface AudioPlayListener {
    void onAudioPlay(String url);

    void onAudioPause(String url);

    void onAudioStop(String url);

    void onAudioRelease(String url);

    void onAudioPlaying(String url, long duration, long position);
}
