package app.api2;

import co.lorsalin.hookup.entity.request.ModifyPrivacyRequest;

public interface ModifyPrivacyApi {

    /**
     * ModifyPrivacyApiImpl posts the request to PRIVACY_EDIT_URL through postUrlForm.
     */
    io.reactivex.Flowable<String> modifyPrivacy(ModifyPrivacyRequest request);
}
