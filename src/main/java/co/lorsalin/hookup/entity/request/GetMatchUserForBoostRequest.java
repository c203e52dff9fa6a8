/*
 * Holds location, paging and filter values for getParams, keyed by the field names exactly as
 * written, one-letter names included. Every field except lgs is a primitive, so each is sent even
 * when unset, as "0" or "0.0". Lgs is left out while it is null, and once set it is sent as one
 * toString string.
 */
package co.lorsalin.hookup.entity.request;

import java.util.List;

public class GetMatchUserForBoostRequest extends BaseRequest {
    private int d;
    private int g;
    private double lat;
    private List<Integer> lgs;
    private double lng;
    private int p;
    private int s;

    private int type;


    public int getD() {
        return d;
    }

    public int getG() {
        return g;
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

    public int getS() {
        return s;
    }

    public int getType() {
        return type;
    }

    public void setD(int d) {
        this.d = d;
    }

    public void setG(int g) {
        this.g = g;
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

    public void setS(int s) {
        this.s = s;
    }

    public void setType(int type) {
        this.type = type;
    }
}
