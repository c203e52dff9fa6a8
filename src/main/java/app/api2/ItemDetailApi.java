package app.api2;

import co.lorsalin.hookup.entity.request.CommonIDRequest;

/**
 * 频道明细接口
 */
public interface ItemDetailApi {

    /**
     * ID拉取详细内容
     */
    io.reactivex.Flowable<String> getItemDetail(CommonIDRequest request);
}
