/*
 * Presenter contract with a single call that loads boost-me data for a BaseRequest.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.BaseRequest;

public interface BoostMeContract2 extends Presenter {
    void loadBoostMe(BaseRequest request);
}
