package co.lorsalin.hookup.network.response;

import co.lorsalin.hookup.entity.common.PageBean;

/**
 * onSuccess receives the bound data list and the page information.
 */
public interface ResponseParserCallBackForList<T> {

    /**
     * 请求成功，返回满足条件的实体对象
     */
    void onSuccess(T t, PageBean page);

    /**
     * 请求失败
     *
     * @param errorCode    错误码
     * @param errorMessage 错误信息
     */
    void onFailure(int errorCode, String errorMessage);
}
