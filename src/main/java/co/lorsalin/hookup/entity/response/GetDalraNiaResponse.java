/*
 * Holds a user list and two pairs of expiry and count fields; each getter prefers the flip field
 * when it is positive.
 */
package co.lorsalin.hookup.entity.response;

import java.util.List;

public class GetDalraNiaResponse {

    private long expiredTurnCardTime;
    private long flipExpiredAt;
    private int surplusTurnCardCount;
    private int flipCount;
    private List<UserInfoV3Response> date;

    public long getExpiredTurnCardTime() {
        // Example: flipExpiredAt 0 with expiredTurnCardTime 500 returns 500; any positive
        // flipExpiredAt wins instead.
        return flipExpiredAt > 0 ? flipExpiredAt : expiredTurnCardTime;
    }

    public void setExpiredTurnCardTime(long expiredTurnCardTime) {
        this.expiredTurnCardTime = expiredTurnCardTime;
    }

    public int getSurplusTurnCardCount() {
        // flipCount has no setter here, so setSurplusTurnCardCount changes the result only while
        // flipCount is zero or negative.
        if (flipCount > 0) {
            return flipCount;
        }
        return surplusTurnCardCount;
    }

    public void setSurplusTurnCardCount(int surplusTurnCardCount) {
        this.surplusTurnCardCount = surplusTurnCardCount;
    }

    public List<UserInfoV3Response> getDate() {
        return date;
    }

    public void setDate(List<UserInfoV3Response> date) {
        this.date = date;
    }
}
