/*
 * Holds one voice clip's play time and url as two mutable fields.
 */
package co.lorsalin.hookup.entity.common;

public class VoiceBean {
    private int playTime;
    private String url;

    public int getPlayTime() {
        return playTime;
    }

    public String getUrl() {
        return url;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
