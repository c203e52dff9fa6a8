/*
 * Holds paging, location and gender filters for getParams. Every primitive field is sent even when
 * never set, so lat and lng go out as "0.0" and page, size, distance, gender and type as "0". Only
 * likedGenders is left out while it is null.
 */
package co.lorsalin.hookup.entity.request;

import java.util.List;

public class GetBoostPageRequest extends BaseRequest {
    private int distance;
    private int gender;
    private double lat;
    /**
     * Sent as one string from the list's toString, not as separate values. For an ArrayList
     * holding 1 and 2, that string is "[1, 2]".
     */
    private List<Integer> likedGenders;
    private double lng;
    private int page;
    private int size;

    private int type;

    public int getDistance() {
        return distance;
    }

    public int getGender() {
        return gender;
    }

    public double getLat() {
        return lat;
    }

    public List<Integer> getLikedGenders() {
        return likedGenders;
    }

    public double getLng() {
        return lng;
    }

    public int getPage() {
        return page;
    }

    public int getSize() {
        return size;
    }

    public int getType() {
        return type;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLikedGenders(List<Integer> likedGenders) {
        this.likedGenders = likedGenders;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setType(int type) {
        this.type = type;
    }
}
