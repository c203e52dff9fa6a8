/*
 * Pairs a position index with a URL string. Until the setters run, pos reads 0 and url reads null.
 */
package co.lorsalin.hookup.entity.event;

public class DeleteLocalAvatarEvent {
    private int pos;
    private String url;

    public int getPos() {
        return pos;
    }

    public String getUrl() {
        return url;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
