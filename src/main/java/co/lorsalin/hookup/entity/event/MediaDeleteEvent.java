/*
 * Holds four values: a success flag, an int type, a URL and a string mid. All are set through
 * setters after construction, and until then they read false, 0, null and null.
 */
package co.lorsalin.hookup.entity.event;

public class MediaDeleteEvent {
    private boolean isSuccess;
    private int type;
    private String url;
    private String mid;

    public String getMid() {
        return mid;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
