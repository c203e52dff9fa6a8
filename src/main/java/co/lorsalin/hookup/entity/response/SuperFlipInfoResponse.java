/*
 * Holds three int fields and two long fields, each read and written directly by its getter and
 * setter, with no checks or derived values. isVip is an int, so callers compare it as a number
 * rather than read it as a boolean, and the class gives none of its values a meaning.
 */
package co.lorsalin.hookup.entity.response;

public class SuperFlipInfoResponse {
    private int count;
    /**
     * Both expiry fields are long, so they hold values past the int range; nothing here says which
     * time unit they use.
     */
    private long expiredAt;
    private long expiredTurnCardTime;
    private int isVip;

    /**
     *  转卡剩余次数
     */
    private int surplusTurnCardCount;

    public int getCount() {
        return count;
    }

    public long getExpiredAt() {
        return expiredAt;
    }

    public long getExpiredTurnCardTime() {
        return expiredTurnCardTime;
    }

    public int getIsVip() {
        return isVip;
    }
    
    public int getSurplusTurnCardCount() {
        return surplusTurnCardCount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setExpiredAt(long expiredAt) {
        this.expiredAt = expiredAt;
    }

    public void setExpiredTurnCardTime(long expiredTurnCardTime) {
        this.expiredTurnCardTime = expiredTurnCardTime;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }
    
    public void setSurplusTurnCardCount(int surplusTurnCardCount) {
        this.surplusTurnCardCount = surplusTurnCardCount;
    }
}
