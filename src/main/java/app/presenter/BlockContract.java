/*
 * Presenter sub-interface with one call taking a BlockRequest, implemented by BlockPresenter.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.BlockRequest;

public interface BlockContract extends Presenter {
    void blockUser(BlockRequest request);

}
