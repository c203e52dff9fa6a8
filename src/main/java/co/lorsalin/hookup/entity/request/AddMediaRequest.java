package co.lorsalin.hookup.entity.request;

/**
 * Body of the add-media call: the uploaded url, its kind (1 photo, 3 voice), position and length.
 */
public class AddMediaRequest extends BaseRequest {
    private int position;
    private String url;
    private int type;
    private int length;

    public void setLength(int length) {
        this.length = length;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
