package app.api2;

import co.lorsalin.hookup.entity.request.GetDalraNiaRequest;

/**
 * DalraNiaApiImpl posts this request to ACTIVE_RELATIONS_URL through postUrlJoin.
 */
public interface DalraNiaApi {

    /**
     * 带上lucky card的获取卡片数据
     */
    io.reactivex.Flowable<String> getDalraNia(GetDalraNiaRequest request);
}
