/*
 * Presenter sub-interface with one BaseRequest method, implemented by BoostMePresenter.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.BaseRequest;

public interface BoostMeContract extends Presenter {
    void fetchBoostMe(BaseRequest request);
}
