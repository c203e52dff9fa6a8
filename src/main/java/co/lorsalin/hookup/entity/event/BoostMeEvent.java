/*
 * Bundles five independent results: an int code, a success flag, a boost count, and start and end
 * values held as longs.
 */
package co.lorsalin.hookup.entity.event;

public class BoostMeEvent {
    private int code;
    private boolean success;
    private int boostCount;
    /**
     * Start and end are plain longs with no unit enforced here. Both read 0 until set, so a reader
     * cannot tell an unset time from a real zero.
     */
    private long boostMeStartAt;
    private long boostMeEndAt;

    public int getBoostCount() {
        return boostCount;
    }

    public long getBoostMeEndAt() {
        return boostMeEndAt;
    }

    public long getBoostMeStartAt() {
        return boostMeStartAt;
    }

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setBoostCount(int boostCount) {
        this.boostCount = boostCount;
    }

    public void setBoostMeEndAt(long boostMeEndAt) {
        this.boostMeEndAt = boostMeEndAt;
    }

    public void setBoostMeStartAt(long boostMeStartAt) {
        this.boostMeStartAt = boostMeStartAt;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
