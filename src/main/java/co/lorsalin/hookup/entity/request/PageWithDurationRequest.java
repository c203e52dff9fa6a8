/*
 * Paging request body holding a page number and page size plus duration and offline ints. Every
 * field is a primitive int, so any field that is never set is sent as 0.
 */
package co.lorsalin.hookup.entity.request;

public class PageWithDurationRequest extends BaseRequest {

    private int duration;
    private int offline;
    private int page_number;
    private int page_size;

    public int getDuration() {
        return duration;
    }

    public int getOffline() {
        return offline;
    }

    public int getPage_number() {
        return page_number;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setOffline(int offline) {
        this.offline = offline;
    }

    public void setPage_number(int page_number) {
        this.page_number = page_number;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }
}
