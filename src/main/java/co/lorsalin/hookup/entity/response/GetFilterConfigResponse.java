/*
 * Carries filter settings as plain values: an age and an age range, a city, a distance and an
 * extra distance amount, a recent-activity value, x and y coordinates as doubles, a verification
 * status and a list of gender codes. Each getter returns its field unchanged. No check is made
 * that startAge is at most endAge or that the coordinates are in range. toString puts most of the
 * fields on one line of text.
 */
package co.lorsalin.hookup.entity.response;

import java.util.List;

public class GetFilterConfigResponse {

    private int age;
    private String city;
    private int distance;
    private int recentActive;
    /**
     * Coordinates are held as doubles here, while the list beans keep theirs as strings.
     */
    private double x;
    private double y;
    /**
     * Lower and upper age bounds are stored separately; no order between them is enforced here.
     */
    private int startAge;
    private int endAge;
    private int verifyStatus;
    /**
     * May be null; string concatenation in toString then prints the text "null" for it.
     */
    private List<Integer> genders;
    /**
     * 扩展距离的范围 拉值
     */
    private int expandDistance;


    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getRecentActive() {
        return recentActive;
    }

    public void setRecentActive(int recentActive) {
        this.recentActive = recentActive;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public int getStartAge() {
        return startAge;
    }

    public void setStartAge(int startAge) {
        this.startAge = startAge;
    }

    public int getEndAge() {
        return endAge;
    }

    public void setEndAge(int endAge) {
        this.endAge = endAge;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public List<Integer> getGenders() {
        return genders;
    }

    public void setGenders(List<Integer> genders) {
        this.genders = genders;
    }

    public int getExpandDistance() {
        return expandDistance;
    }

    public void setExpandDistance(int expandDistance) {
        this.expandDistance = expandDistance;
    }

    /**
     * The output order differs from the declaration order, with genders placed after distance; x
     * and y print in Java's default double format.
     */
    @Override
    public String toString() {
        return "GetFilterConfigResponse{" +
                "age=" + age +
                ", city='" + city + '\'' +
                ", distance=" + distance +
                ", genders=" + genders +
                ", recentActive=" + recentActive +
                ", x=" + x +
                ", y=" + y +
                ", startAge=" + startAge +
                ", endAge=" + endAge +
                ", verifyStatus=" + verifyStatus +
                '}';
    }
}
