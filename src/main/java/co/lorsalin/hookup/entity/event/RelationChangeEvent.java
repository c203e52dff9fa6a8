/*
 * Carries the outcome of a relation change for the account named by imName. The like, match and
 * unlike flags are Strings, the like and chat times are longs, and there are status and type codes
 * plus a turn-card count with an expiry time. It is a plain mutable bean: every field is read and
 * written on its own through its accessor, and nothing checks that the fields agree with each
 * other.
 */
package co.lorsalin.hookup.entity.event;

public class RelationChangeEvent {
    /**
     * expiredTurnCardTime, likeMeTime, myLikedTime and startChatTime are plain longs with no unit
     * imposed here, and read 0 until set.
     */
    private long expiredTurnCardTime;
    private boolean haveLiked;
    private String imName;
    /**
     * isLikeMe, isMatch, isMyLike and isUnlike are Strings, not booleans, so they start as null
     * and any text passes through unchecked; callers must compare them as strings.
     */
    private String isLikeMe;
    private String isMatch;
    private String isMyLike;
    private String isUnlike;
    private long likeMeTime;
    private long myLikedTime;
    private long startChatTime;
    private int status;
    /**
     * Starts true, so an event nobody marks as failed reports success; only setSuccess(false)
     * turns it off.
     */
    private boolean success = true;
    private int surplusTurnCardCount;
    /**
     * Explicitly zero, the same as the int default, and stays 0 until setToMe is called.
     */
    private int toMe = 0;
    private int type;

    public long getExpiredTurnCardTime() {
        return this.expiredTurnCardTime;
    }

    public String getImName() {
        return this.imName;
    }

    public String getIsLikeMe() {
        return this.isLikeMe;
    }

    public String getIsMatch() {
        return this.isMatch;
    }

    public String getIsMyLike() {
        return this.isMyLike;
    }

    public String getIsUnlike() {
        return this.isUnlike;
    }

    public long getLikeMeTime() {
        return this.likeMeTime;
    }

    public long getMyLikedTime() {
        return this.myLikedTime;
    }

    public long getStartChatTime() {
        return this.startChatTime;
    }

    public int getStatus() {
        return this.status;
    }

    public int getSurplusTurnCardCount() {
        return this.surplusTurnCardCount;
    }

    public int getToMe() {
        return this.toMe;
    }

    public int getType() {
        return this.type;
    }

    public boolean isHaveLiked() {
        return this.haveLiked;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setExpiredTurnCardTime(long expiredTurnCardTime) {
        this.expiredTurnCardTime = expiredTurnCardTime;
    }

    public void setHaveLiked(boolean haveLiked) {
        this.haveLiked = haveLiked;
    }

    public void setImName(String imName) {
        this.imName = imName;
    }

    public void setIsLikeMe(String isLikeMe) {
        this.isLikeMe = isLikeMe;
    }

    public void setIsMatch(String isMatch) {
        this.isMatch = isMatch;
    }

    public void setIsMyLike(String isMyLike) {
        this.isMyLike = isMyLike;
    }

    public void setIsUnlike(String isUnlike) {
        this.isUnlike = isUnlike;
    }

    public void setLikeMeTime(long likeMeTime) {
        this.likeMeTime = likeMeTime;
    }

    public void setMyLikedTime(long myLikedTime) {
        this.myLikedTime = myLikedTime;
    }

    public void setStartChatTime(long startChatTime) {
        this.startChatTime = startChatTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setSurplusTurnCardCount(int surplusTurnCardCount) {
        this.surplusTurnCardCount = surplusTurnCardCount;
    }

    public void setToMe(int toMe) {
        this.toMe = toMe;
    }

    public void setType(int type) {
        this.type = type;
    }
}
