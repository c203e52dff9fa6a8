/*
 * Contract declaring a single fetch operation that takes a CommonUIDRequest.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;

public interface UidContract extends Presenter {
    void fetchUid(CommonUIDRequest request);
}
