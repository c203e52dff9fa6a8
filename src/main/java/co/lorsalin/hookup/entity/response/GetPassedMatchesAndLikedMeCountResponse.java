/*
 * Holds a single integer count in likedMeCount, stored and returned unchanged.
 */
package co.lorsalin.hookup.entity.response;

public class GetPassedMatchesAndLikedMeCountResponse {

    private int likedMeCount;

    public int getLikedMeCount() {
        return likedMeCount;
    }

    public void setLikedMeCount(int likedMeCount) {
        this.likedMeCount = likedMeCount;
    }
}
