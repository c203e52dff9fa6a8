/*
 * Holds a list of UserInfoV3Response items together with an int haveMore and a String lastId.
 * Setters store the list reference they are given and getters return that same reference, so edits
 * to the returned list change the stored one.
 */
package co.lorsalin.hookup.entity.response;

import java.util.List;

public class RelationWindowListResponse {
    private int haveMore;
    private String lastId;
    private List<UserInfoV3Response> shopWindowItems;

    public int getHaveMore() {
        return haveMore;
    }

    public String getLastId() {
        return lastId;
    }

    public List<UserInfoV3Response> getShopWindowItems() {
        return shopWindowItems;
    }

    public void setHaveMore(int haveMore) {
        this.haveMore = haveMore;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public void setShopWindowItems(List<UserInfoV3Response> shopWindowItems) {
        this.shopWindowItems = shopWindowItems;
    }
}
