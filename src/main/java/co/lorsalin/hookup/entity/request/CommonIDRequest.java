/*
 * Holds id and idToken for getParams, which sends each under its field name and leaves out
 * whichever is null.
 */
package co.lorsalin.hookup.entity.request;

public class CommonIDRequest extends BaseRequest {

    private String id;
    private String idToken;

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

}
