/*
 * Privacy settings change outcome: the sent request on success, a code and message on failure.
 */
package app.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.request.ModifyPrivacyRequest;

public interface PrivacyView extends BaseView {
    void onModifyPrivacySuccess(ModifyPrivacyRequest request);

    void onModifyPrivacyError(int errorCode, String message);
}
