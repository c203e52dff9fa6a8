/*
 * Presenter sub-interface declaring one method that takes a BoostCheckAgainRequest.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.BoostCheckAgainRequest;

public interface BoostAgainContract extends Presenter {
    void checkBoostAgain(BoostCheckAgainRequest request);

}
