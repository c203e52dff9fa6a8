package co.lorsalin.hookup.entity.response;

/**
 * data of v3/user/position/info/addOrEdit: id of the saved location.
 */
public class CommonIdResponse {
    private String id;

    public String getId() {
        return id;
    }
}
