package co.lorsalin.hookup.entity.request;

/**
 * An uploaded media to record, with the local file it came from; only position, url, type and
 * length are sent.
 */
public class AddMediaWithPathRequest extends BaseRequest {
    private int type;
    private String url;
    private String path;
    private int position;
    private int length;

    public int getLength() {
        return length;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
