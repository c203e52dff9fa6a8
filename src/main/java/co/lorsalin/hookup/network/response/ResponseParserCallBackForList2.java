package co.lorsalin.hookup.network.response;

/**
 * onSuccess delivers the data along with a total count and the remaining amount.
 */
public interface ResponseParserCallBackForList2<T> {

    /**
     * 请求成功，返回满足条件的实体对象
     */
    void onSuccess(T t, int total, double remainAmount);

    /**
     * 请求失败
     *
     * @param errorCode    错误码
     * @param errorMessage 错误信息
     */
    void onFailure(int errorCode, String errorMessage);
}
