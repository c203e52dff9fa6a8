/*
 * Plain holder for an int vip value, counters for flips, super flips and boosts, a boost tip type,
 * two order counts, and three expiry values stored as long. It has no parsing or validation of its
 * own. Every getter returns its field unchanged and every setter overwrites it, so any range or
 * meaning rules live with the code that fills it.
 */
package co.lorsalin.hookup.entity.common;

public class IAPInfoBean {

    /**
     * All fields start at Java's defaults, 0 for the ints and 0L for the longs, until a setter
     * assigns them.
     */
    private int vip;
    private long vipExpiredAt;
    private int superFlipCount;
    private int flipCount;
    private int boostCount;
    private int boostTipType;
    private int boostOrderCount;
    private int superFlipOrderCount;
    private long flipExpiredAt;
    private long giveSuperFlipExpiredAt;

    public int getBoostCount() {
        return boostCount;
    }

    public int getBoostOrderCount() {
        return boostOrderCount;
    }

    public int getBoostTipType() {
        return boostTipType;
    }

    public int getFlipCount() {
        return flipCount;
    }

    public long getFlipExpiredAt() {
        return flipExpiredAt;
    }

    public long getGiveSuperFlipExpiredAt() {
        return giveSuperFlipExpiredAt;
    }

    public int getSuperFlipCount() {
        return superFlipCount;
    }

    public int getSuperFlipOrderCount() {
        return superFlipOrderCount;
    }

    public int getVip() {
        return vip;
    }

    public long getVipExpiredAt() {
        return vipExpiredAt;
    }

    public void setBoostCount(int boostCount) {
        this.boostCount = boostCount;
    }

    public void setBoostOrderCount(int boostOrderCount) {
        this.boostOrderCount = boostOrderCount;
    }

    public void setBoostTipType(int boostTipType) {
        this.boostTipType = boostTipType;
    }

    public void setFlipCount(int flipCount) {
        this.flipCount = flipCount;
    }

    public void setFlipExpiredAt(long flipExpiredAt) {
        this.flipExpiredAt = flipExpiredAt;
    }

    public void setGiveSuperFlipExpiredAt(long giveSuperFlipExpiredAt) {
        this.giveSuperFlipExpiredAt = giveSuperFlipExpiredAt;
    }

    public void setSuperFlipCount(int superFlipCount) {
        this.superFlipCount = superFlipCount;
    }

    public void setSuperFlipOrderCount(int superFlipOrderCount) {
        this.superFlipOrderCount = superFlipOrderCount;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setVipExpiredAt(long vipExpiredAt) {
        this.vipExpiredAt = vipExpiredAt;
    }
}
