/*
 * Presenter contract with one call loading sensitive words for a BaseRequest.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.BaseRequest;

public interface SensitiveWordsContract extends Presenter {
    void loadSensitiveWords(BaseRequest request);
}
