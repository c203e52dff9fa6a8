/*
 * Plain holder for a tip type code, a boost count and start and end times stored as longs, each
 * returned exactly as set.
 */
package co.lorsalin.hookup.entity.response;

public class BoostMeResponse {
    private int tipType;
    private int boostCount;
    /**
     * Start and end are independent longs; nothing here checks that end follows start.
     */
    private long boostMeStartAt;
    private long boostMeEndAt;

    public int getTipType() {
        return tipType;
    }

    public int getBoostCount() {
        return boostCount;
    }

    public void setTipType(int tipType) {
        this.tipType = tipType;
    }

    public void setBoostCount(int boostCount) {
        this.boostCount = boostCount;
    }

    public long getBoostMeStartAt() {
        return boostMeStartAt;
    }

    public void setBoostMeStartAt(long boostMeStartAt) {
        this.boostMeStartAt = boostMeStartAt;
    }

    public long getBoostMeEndAt() {
        return boostMeEndAt;
    }

    public void setBoostMeEndAt(long boostMeEndAt) {
        this.boostMeEndAt = boostMeEndAt;
    }
}
