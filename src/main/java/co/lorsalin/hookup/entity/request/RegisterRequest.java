/*
 * Registration request body holding a cid, a device string, a related device string, and two lists
 * of gender codes. The lists are stored as given.
 */
package co.lorsalin.hookup.entity.request;

import java.util.List;

public class RegisterRequest extends BaseRequest {
    private String cid;
    private String device;
    /**
     * The setter stores the caller's list reference, so later changes to that list show up here.
     * The same holds for liked_genders, and both are null until set.
     */
    private List<Integer> genders;
    private List<Integer> liked_genders;
    private String related_device;

    public String getCid() {
        return cid;
    }

    public String getDevice() {
        return device;
    }

    public List<Integer> getGenders() {
        return genders;
    }

    public List<Integer> getLiked_genders() {
        return liked_genders;
    }

    public String getRelated_device() {
        return related_device;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setGenders(List<Integer> genders) {
        this.genders = genders;
    }

    public void setLiked_genders(List<Integer> liked_genders) {
        this.liked_genders = liked_genders;
    }

    public void setRelated_device(String related_device) {
        this.related_device = related_device;
    }
}
