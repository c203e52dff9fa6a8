package co.lorsalin.hookup.network.response;

/**
 * The failure callback receives the whole response, including popUps, rather than just code and
 * message.
 */
public interface ResponseParserCallBackCommon<T> {

    /**
     * 请求成功，返回满足条件的实体对象
     *
     * @param t CustomEntity 自定义的实体对象
     */
    void onSuccess(T t);

    /**
     * 请求失败
     */
    void onFailure(HttpResponse response);
}
