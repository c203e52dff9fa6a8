/*
 * Generic holder carrying one request payload in its public reqData field.
 */
package co.lorsalin.hookup.network.response;

public class HttpRequest<T> {
    public T reqData;

    public HttpRequest() {
    }

    public HttpRequest(T reqData) {
        this();
        this.reqData = reqData;
    }
}
