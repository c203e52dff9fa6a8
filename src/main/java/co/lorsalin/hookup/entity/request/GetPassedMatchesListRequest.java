/*
 * Paging values for getParams. LastId and likedMe are left out while null, so an unset likedMe
 * sends no key. PageSize is an int and is sent as "0" if never set.
 */
package co.lorsalin.hookup.entity.request;

public class GetPassedMatchesListRequest extends BaseRequest {

    private String lastId;
    private Integer likedMe;
    private int pageSize;

    public String getLastId() {
        return lastId;
    }

    public Integer getLikedMe() {
        return likedMe;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public void setLikedMe(Integer likedMe) {
        this.likedMe = likedMe;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
