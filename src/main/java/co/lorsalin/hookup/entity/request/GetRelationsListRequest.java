/*
 * Paging and filter values for getParams. ToMe, sort, startTime and status are boxed and start
 * null, so getParams leaves them out until they are set. LastId is left out while null, and
 * pageSize and type are sent even when they are 0.
 */
package co.lorsalin.hookup.entity.request;

public class GetRelationsListRequest extends BaseRequest {

    private Integer toMe;
    private String lastId;
    private int pageSize;
    private Integer sort;
    private Long startTime;
    private Integer status;
    private int type;

    /**
     * Reports 0 for an unset toMe, but getParams reads the field, not this getter. So an unset
     * toMe sends no key rather than "0".
     */
    public int getToMe() {
        if (this.toMe != null) {
            return toMe;
        }
        return 0;
    }

    public String getLastId() {
        return lastId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getSort() {
        return sort != null ? sort : 0;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Integer getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setToMe(int toMe) {
        this.toMe = toMe;
    }

    public void setType(int type) {
        this.type = type;
    }

}
