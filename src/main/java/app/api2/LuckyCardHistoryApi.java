package app.api2;

import co.lorsalin.hookup.entity.request.GetDalraNiaRequest;

/**
 * LuckyCardHistoryApiImpl posts this request to SEARCH_INTO_ME_URL through postQuery.
 */
public interface LuckyCardHistoryApi {

    io.reactivex.e<String> getLuckyCardHistory(GetDalraNiaRequest request);
}
