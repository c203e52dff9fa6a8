package app.api2;

import co.lorsalin.hookup.entity.request.GetDalraNiaRequest;

/**
 * LuckyCardRecordsApiImpl posts this request to FOR_YOU_URL through postUrlRoute.
 */
public interface LuckyCardRecordsApi {

    /**
     * 获取lucky card列表
     */
    io.reactivex.Flowable<String> getLuckyCardRecords(GetDalraNiaRequest request);
}
