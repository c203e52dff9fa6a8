/*
 * Tracks playback of one item: a name, play time, position and a state taken from the three
 * constants.
 */
package co.lorsalin.hookup.entity.common;

public class VoicePlayBean {
    /**
     * state starts at 0, so a new bean reads as stopped.
     */
    public static final int VOICE_STATE_STOP = 0;
    public static final int VOICE_STATE_PLAY = 1;
    public static final int VOICE_STATE_PAUSE = 2;

    private String imName;
    private int playTime;
    private int pos;
    private int state;

    public String getImName() {
        return imName;
    }

    public int getPlayTime() {
        return playTime;
    }

    public int getPos() {
        return pos;
    }

    public int getState() {
        return state;
    }

    public void setImName(String imName) {
        this.imName = imName;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    /**
     * Any int is accepted; nothing limits it to the three state constants.
     */
    public void setState(int state) {
        this.state = state;
    }

}
