/*
 * Holds related and types for getParams, which leaves out each one while it is null. A types list
 * that has been set is sent as one toString string, such as "[1, 2]".
 */
package co.lorsalin.hookup.entity.request;

import java.util.List;

public class GetOtherUserInfoRequest extends BaseRequest {

    private String related;
    private List<Integer> types;

    public String getRelated() {
        return related;
    }

    public List<Integer> getTypes() {
        return types;
    }

    public void setRelated(String related) {
        this.related = related;
    }

    public void setTypes(List<Integer> types) {
        this.types = types;
    }

}
