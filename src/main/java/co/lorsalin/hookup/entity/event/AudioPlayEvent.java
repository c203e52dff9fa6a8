/*
 * Pairs an AudioBean with a ManagedMediaPlayer.Status. The constructor sets both, and each setter
 * can later replace either value in place. Neither the constructor nor the setters check for null,
 * so readers get exactly what was passed.
 */
package co.lorsalin.hookup.entity.event;

import co.lorsalin.hookup.player.AudioBean;
import co.lorsalin.hookup.player.ManagedMediaPlayer;

public class AudioPlayEvent {

    private AudioBean audioBean;
    private ManagedMediaPlayer.Status status;

    public AudioPlayEvent(AudioBean audioBean, ManagedMediaPlayer.Status status) {
        this.audioBean = audioBean;
        this.status = status;
    }

    public AudioBean getAudioBean() {
        return audioBean;
    }

    public ManagedMediaPlayer.Status getStatus() {
        return status;
    }

    public void setAudioBean(AudioBean audioBean) {
        this.audioBean = audioBean;
    }

    public void setStatus(ManagedMediaPlayer.Status status) {
        this.status = status;
    }
}
