package co.lorsalin.hookup.network.response;

import co.lorsalin.hookup.entity.common.PopInfoBean;

import com.google.gson.Gson;

/**
 * Envelope for single-object responses: {code, message, error, popUps, data, timestamp}. Gson binds
 * it through fromJson, so field names must match the JSON keys.
 */
public class HttpResponse<T> {
    private int code;
    private T data;
    private String error;
    private String message;
    private PopInfoBean popUps;
    private long timestamp;

    /**
     * Binds data as clazz rather than as an untyped map.
     */
    public static HttpResponse fromJson(String json, Class clazz) {
        return new Gson().fromJson(json, HttpResponseForList.type(HttpResponse.class, clazz));
    }

    public int getCode() {
        return this.code;
    }

    public T getData() {
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public PopInfoBean getPopUps() {
        return this.popUps;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPopUps(PopInfoBean popUps) {
        this.popUps = popUps;
    }
}
