/*
 * Holds one saved location as plain fields, with no logic beyond get, set and toString. No value
 * is checked, so a missing string stays null and a missing number stays zero.
 */
package co.lorsalin.hookup.entity.common;

/**
 * One saved location of the user (v3/user/position/info/list). type 1 is the device's own
 * location; selectStatus 1 marks the location in use.
 */
public class LocationChooseBean {
    private String id;
    private int type;
    private int selectStatus;
    private String address;
    private String city;
    private String country;
    /**
     * Unset coordinates read as 0.0, which is a real point, so a zero pair cannot be told apart
     * from a missing location.
     */
    private double lat;
    private double lng;

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getSelectStatus() {
        return selectStatus;
    }

    public int getType() {
        return type;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setSelectStatus(int selectStatus) {
        this.selectStatus = selectStatus;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Strings are printed in quotes and numbers bare, so a null id prints as id='null' and an
        // unset lat prints as lat=0.0.
        return "LocationChooseBean{" +
                "id='" + id + '\'' +
                ", type=" + type +
                ", selectStatus=" + selectStatus +
                ", address='" + address + '\'' +
                ", city='" + city + '\'' +
                ", country='" + country + '\'' +
                ", lat=" + lat +
                ", lng=" + lng +
                '}';
    }
}
