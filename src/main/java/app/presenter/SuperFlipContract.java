/*
 * Contract for a presenter that performs one action from a SuperFlipRequest.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.SuperFlipRequest;

public interface SuperFlipContract extends Presenter {

    void superFlip(SuperFlipRequest request);

}
