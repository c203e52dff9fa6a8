package app.api2;

import co.lorsalin.hookup.entity.request.ModifyPrivacyRequest;

public interface ModifyPrivacyApi {

    /**
     * ModifyPrivacyApiImpl posts the request to PRIVACY_EDIT_URL through editPrivacy.
     */
    io.reactivex.e<String> modifyPrivacy(ModifyPrivacyRequest request);
}
