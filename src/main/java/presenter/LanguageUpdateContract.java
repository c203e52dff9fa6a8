package presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.UpdateLanguageRequest;

/**
 * Single operation: send the app language to the server.
 */
public interface LanguageUpdateContract extends Presenter {
    void updateLanguage(UpdateLanguageRequest request);
}
