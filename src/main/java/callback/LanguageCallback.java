/*
 * Receives the result of a language update: success, or an error code and message.
 */
package callback;

import co.lorsalin.hookup.base.BaseView;

/**
 * View of LanguageUpdatePresenter.
 */
public interface LanguageCallback extends BaseView {
    void onLanguageUpdated();

    void onLanguageError(int errorCode, String message);
}
