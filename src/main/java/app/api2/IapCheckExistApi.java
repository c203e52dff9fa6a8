package app.api2;

import co.lorsalin.hookup.entity.request.IAPCheckExistRequest;

public interface IapCheckExistApi {

    /**
     * IapCheckExistApiImpl posts the request to IAP_CHECK_EXIST_URL through postUrlChecked.
     */
    io.reactivex.Flowable<String> checkIapExist(IAPCheckExistRequest request);
}
