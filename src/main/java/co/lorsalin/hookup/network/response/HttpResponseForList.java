/*
 * Gson-backed envelope for a list response: status code, message and error text, a typed list in
 * data, paging, pop-up info, remaining amount, server timestamp and total. fromJson and toJson
 * hand Gson a parameterized type built at runtime, with the raw class HttpResponseForList and
 * clazz as its only type argument. Because of this, Gson knows the element type of data despite
 * erasure. Without it, Gson would fill data with generic maps.
 */
package co.lorsalin.hookup.network.response;

import co.lorsalin.hookup.entity.common.PageBean;
import co.lorsalin.hookup.entity.common.PopInfoBean;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class HttpResponseForList<T> {
    private int code;
    private List<T> data;
    private String error;
    private String message;
    private PageBean page;
    private PopInfoBean popUps;
    private double remainAmount;
    private long timestamp;
    private int total;

    /**
     * Returns the raw type, so callers get an unchecked List. Malformed JSON makes Gson throw, and
     * ResponseParser catches that as a general exception.
     */
    public static HttpResponseForList fromJson(String json, Class clazz) {
        return new Gson().fromJson(json, type(HttpResponseForList.class, clazz));
    }

    /**
     * Serializes with the same runtime type as fromJson, so each list element is written using
     * clazz.
     */
    public String toJson(Class<T> clazz) {
        return new Gson().toJson(this, type(HttpResponseForList.class, clazz));
    }

    /**
     * Minimal ParameterizedType that has no owner type. getActualTypeArguments returns the varargs
     * array itself and does not copy it.
     */
    static ParameterizedType type(final Class raw, final Type... args) {
        return new ParameterizedType() {
            public Type getRawType() {
                return raw;
            }

            public Type[] getActualTypeArguments() {
                return args;
            }

            public Type getOwnerType() {
                return null;
            }
        };
    }

    public int getCode() {
        return this.code;
    }

    public List<T> getData() {
        return this.data;
    }

    public String getError() {
        return this.error;
    }

    public String getMessage() {
        return this.message;
    }

    public PageBean getPage() {
        return this.page;
    }

    public PopInfoBean getPopUps() {
        return this.popUps;
    }

    public double getRemainAmount() {
        return this.remainAmount;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public int getTotal() {
        return this.total;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public void setPopUps(PopInfoBean popUps) {
        this.popUps = popUps;
    }

    public void setRemainAmount(double remainAmount) {
        this.remainAmount = remainAmount;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
