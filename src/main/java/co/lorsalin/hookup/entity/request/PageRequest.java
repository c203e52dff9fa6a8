package co.lorsalin.hookup.entity.request;

/**
 * A page of a list: page number from 1 and page size.
 */
public class PageRequest extends BaseRequest {
    private int page;
    private int pageSize;

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
