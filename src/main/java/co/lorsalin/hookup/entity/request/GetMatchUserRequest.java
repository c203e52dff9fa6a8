/*
 * Holds location, paging and filter values for getParams, keyed by the field names exactly as
 * written. Every primitive field is sent even when never set, so a caller that fills only some of
 * them still posts the rest as "0" or "0.0". For example, setting only pageSize to 20 sends
 * pageSize=20 along with age=0, d=0, distance=0, lat=0.0 and the other primitives. Genders, lgs
 * and lastId are the only fields left out while null. A list that has been set is sent as one
 * toString string, such as "[1, 2]".
 */
package co.lorsalin.hookup.entity.request;

import java.util.List;

public class GetMatchUserRequest extends BaseRequest {

    private int age;
    private int d;
    private int distance;
    private int g;
    private List<Integer> genders;
    private String lastId;
    private double lat;
    private List<Integer> lgs;
    private double lng;
    private int p;
    private int pageSize;
    private int recentActive;
    private int s;

    public int getAge() {
        return age;
    }

    public int getD() {
        return d;
    }

    public int getDistance() {
        return distance;
    }

    public int getG() {
        return g;
    }

    public List<Integer> getGenders() {
        return genders;
    }

    public String getLastId() {
        return lastId;
    }

    public double getLat() {
        return lat;
    }

    public List<Integer> getLgs() {
        return lgs;
    }

    public double getLng() {
        return lng;
    }

    public int getP() {
        return p;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getRecentActive() {
        return recentActive;
    }

    public int getS() {
        return s;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setD(int d) {
        this.d = d;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setG(int g) {
        this.g = g;
    }

    public void setGenders(List<Integer> genders) {
        this.genders = genders;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLgs(List<Integer> lgs) {
        this.lgs = lgs;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setP(int p) {
        this.p = p;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRecentActive(int recentActive) {
        this.recentActive = recentActive;
    }

    public void setS(int s) {
        this.s = s;
    }
}
