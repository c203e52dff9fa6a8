/*
 * Holds filter and paging values for getParams. Every field except pageSize is an object that
 * starts null, and getParams leaves out null fields, so a filter is sent only after its setter
 * gets a non-null value. PageSize is an int and goes out as "0" if never set.
 */
package co.lorsalin.hookup.entity.request;

import java.util.List;

public class GetDalraNiaRequest extends BaseRequest {

    private Integer autoRead;
    private Integer endAge;
    private Integer startAge;
    private Integer age = null;

    private Integer expandDistance = null;

    private Integer verifyStatus;

    private Integer distance;
    /**
     * A list that has been set is sent as one string from its toString. For an ArrayList holding 1
     * and 2, that string is "[1, 2]".
     */
    private List<Integer> genders;
    private String lastId;
    private int pageSize;

    public Integer getAge() {
        return age;
    }

    public Integer getAutoRead() {
        return autoRead;
    }

    public Integer getDistance() {
        return distance;
    }

    public Integer getEndAge() {
        return endAge;
    }

    public Integer getExpandDistance() {
        return expandDistance;
    }

    public List<Integer> getGenders() {
        return genders;
    }

    public String getLastId() {
        return lastId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public Integer getStartAge() {
        return startAge;
    }

    public Integer getVerifyStatus() {
        return verifyStatus;
    }

    /**
     * Passing null removes age from the map that getParams builds.
     */
    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAutoRead(Integer autoRead) {
        this.autoRead = autoRead;
    }

    /**
     * Takes an int, which is boxed on assignment, so this setter can't put distance back to null
     * once it is set.
     */
    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setEndAge(Integer endAge) {
        this.endAge = endAge;
    }

    public void setExpandDistance(Integer expandDistance) {
        this.expandDistance = expandDistance;
    }

    public void setGenders(List<Integer> genders) {
        this.genders = genders;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setStartAge(Integer startAge) {
        this.startAge = startAge;
    }

    public void setVerifyStatus(Integer verifyStatus) {
        this.verifyStatus = verifyStatus;
    }
}
