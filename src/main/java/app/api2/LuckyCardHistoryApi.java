package app.api2;

import co.lorsalin.hookup.entity.request.GetDalraNiaRequest;

/**
 * LuckyCardHistoryApiImpl posts this request to SEARCH_INTO_ME_URL through postUrlJoin.
 */
public interface LuckyCardHistoryApi {

    io.reactivex.Flowable<String> getLuckyCardHistory(GetDalraNiaRequest request);
}
