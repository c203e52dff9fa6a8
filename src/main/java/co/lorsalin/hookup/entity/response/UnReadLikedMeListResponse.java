/*
 * Pairs a list of UserInfoV3Response entries with an int total. total is stored separately, and
 * nothing here keeps it equal to the list's size.
 */
package co.lorsalin.hookup.entity.response;

import java.util.List;

public class UnReadLikedMeListResponse {
    private List<UserInfoV3Response> likeMeUsers;
    private int total;

    public List<UserInfoV3Response> getLikeMeUsers() {
        return likeMeUsers;
    }

    public int getTotal() {
        return total;
    }

    public void setLikeMeUsers(List<UserInfoV3Response> likeMeUsers) {
        this.likeMeUsers = likeMeUsers;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
