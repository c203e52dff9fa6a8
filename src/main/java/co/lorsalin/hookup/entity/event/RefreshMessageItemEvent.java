/*
 * Carries six strings: imName, x, y, gender, headerImg and userLevel. The only constructor
 * supplies all six together, and setters can replace each one afterwards.
 */
package co.lorsalin.hookup.entity.event;

public class RefreshMessageItemEvent {

    private String imName;
    private String x;
    private String y;
    private String gender;
    private String headerImg;
    private String userLevel;

    /**
     * Arguments are assigned in parameter order. Because all six are Strings, swapping x and y at
     * a call site compiles and stores them reversed. userLevel is also kept as text rather than a
     * number.
     */
    public RefreshMessageItemEvent(String imName, String x, String y, String gender, String headerImg, String userLevel) {
        this.imName = imName;
        this.x = x;
        this.y = y;
        this.gender = gender;
        this.headerImg = headerImg;
        this.userLevel = userLevel;
    }

    public String getGender() {
        return gender;
    }

    public String getHeaderImg() {
        return headerImg;
    }

    public String getImName() {
        return imName;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHeaderImg(String headerImg) {
        this.headerImg = headerImg;
    }

    public void setImName(String imName) {
        this.imName = imName;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public void setX(String x) {
        this.x = x;
    }

    public void setY(String y) {
        this.y = y;
    }
}
