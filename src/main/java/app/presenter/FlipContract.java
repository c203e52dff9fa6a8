/*
 * Presenter contract for sending a flip request, implemented by FlipPresenter.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.FlipRequest;

public interface FlipContract extends Presenter {
    void flip(FlipRequest request);
}
