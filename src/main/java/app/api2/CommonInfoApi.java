package app.api2;

import co.lorsalin.hookup.entity.request.BaseRequest;

/**
 * 通用消息获取
 */
public interface CommonInfoApi {

    /**
     * 获取通用信息
     */
    io.reactivex.Flowable<String> getCommonInfo(BaseRequest request);
}
