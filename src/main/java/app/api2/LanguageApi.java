package app.api2;

import co.lorsalin.hookup.entity.request.UpdateLanguageRequest;

/**
 * LanguageApiImpl posts this request to USER_LANGUAGE_URL through postUrlUpdate.
 */
public interface LanguageApi {
    io.reactivex.Flowable<String> updateLanguage(UpdateLanguageRequest request);
}
