/*
 * Holds another user's message-session details: identifiers, name, gender, distance, membership,
 * an avatar MediaBean and the last RelationBean, each stored and returned without change.
 */
package co.lorsalin.hookup.entity.response;

import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.common.RelationBean;

public class OtherUserMessageInfoResponse {

    private int breakIce;
    /**
     * Held as a long; both setSessionStopTime overloads write it.
     */
    private long sessionStopTime;
    /**
     * A float, unlike the string distances in the other responses, so callers format it
     * themselves.
     */
    private float distance;
    private int gender;
    private String imUid;
    private String userName;
    private String uid;
    private int memberShip;
    /**
     * A single MediaBean here, not a list built from media entries.
     */
    private MediaBean avatar;
    private RelationBean lastRelation;

    public void setSessionStopTime(long sessionStopTime) {
        this.sessionStopTime = sessionStopTime;
    }

    /**
     * Widens its int argument to long, so both overloads store the same value. A call with an int
     * picks this overload, a call with a long picks the other.
     */
    public void setSessionStopTime(int sessionStopTime) {
        this.sessionStopTime = sessionStopTime;
    }

    public MediaBean getAvatar() {
        return avatar;
    }

    public int getBreakIce() {
        return breakIce;
    }

    public float getDistance() {
        return distance;
    }

    public int getGender() {
        return gender;
    }

    public String getImUid() {
        return imUid;
    }

    public RelationBean getLastRelation() {
        return lastRelation;
    }

    public int getMemberShip() {
        return memberShip;
    }

    public long getSessionStopTime() {
        return sessionStopTime;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setAvatar(MediaBean avatar) {
        this.avatar = avatar;
    }

    public void setBreakIce(int breakIce) {
        this.breakIce = breakIce;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setImUid(String imUid) {
        this.imUid = imUid;
    }

    public void setLastRelation(RelationBean lastRelation) {
        this.lastRelation = lastRelation;
    }

    public void setMemberShip(int memberShip) {
        this.memberShip = memberShip;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
