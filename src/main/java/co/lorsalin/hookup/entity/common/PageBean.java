/*
 * Describes one page of a paged list: a more-results flag, the first and last ids, the page size
 * and the total. It builds itself from a JSON string with Gson, and each field is read and written
 * through its getter and setter.
 */
package co.lorsalin.hookup.entity.common;

import co.lorsalin.hookup.app.AppCache;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class PageBean {
    private int haveMore;
    private String lastId;
    private int pageSize;
    private String topId;
    private int total;

    /**
     * Returns null for input that AppCache.isEmptyOrNull rejects and for malformed JSON, whose
     * trace is printed and swallowed. The anonymous TypeToken resolves to plain PageBean because
     * the class has no type parameters.
     */
    public static PageBean createPageBean(String str) {
        if (AppCache.isEmptyOrNull(str)) {
            return null;
        }
        Gson gson = new Gson();
        try {
            return (PageBean) gson.fromJson(str, new TypeToken<PageBean>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getHaveMore() {
        return this.haveMore;
    }

    public String getLastId() {
        return this.lastId;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public String getTopId() {
        return this.topId;
    }

    public int getTotal() {
        return this.total;
    }

    public void setHaveMore(int haveMore) {
        this.haveMore = haveMore;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTopId(String topId) {
        this.topId = topId;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
