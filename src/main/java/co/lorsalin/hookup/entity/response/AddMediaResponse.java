package co.lorsalin.hookup.entity.response;

/**
 * data of the add-media reply: mid, the id of the new media.
 */
public class AddMediaResponse {
    private String mid;

    public String getMid() {
        return mid;
    }
}
