package co.lorsalin.hookup.network.response;

/**
 * 接口数据响应接口
 */
public interface ResponseParserCallBack<T> {

    /**
     * 请求成功，返回满足条件的实体对象
     *
     * @param t CustomEntity 自定义的实体对象
     */
    void onSuccess(T t);

    /**
     * 请求失败
     *
     * @param errorCode    错误码
     * @param errorMessage 错误信息
     */
    void onFailure(int errorCode, String errorMessage);
}
