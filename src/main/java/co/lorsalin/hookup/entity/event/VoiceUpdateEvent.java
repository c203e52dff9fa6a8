/*
 * Wraps one voiceUrl string passed to the constructor; setVoiceUrl can replace it, and there is no
 * no-argument constructor.
 */
package co.lorsalin.hookup.entity.event;

public class VoiceUpdateEvent {
    private String voiceUrl;

    public VoiceUpdateEvent(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getVoiceUrl() {
        return this.voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }
}
