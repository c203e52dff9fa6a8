/*
 * Presenter contract declaring one call that loads common UID data for a CommonUIDRequest.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;

public interface CommonUidContract extends Presenter {
    void loadCommonUid(CommonUIDRequest request);
}
