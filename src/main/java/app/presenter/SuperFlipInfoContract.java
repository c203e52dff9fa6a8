/*
 * Contract whose one method loads info from a plain BaseRequest.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.BaseRequest;

public interface SuperFlipInfoContract extends Presenter {

    void loadSuperFlipInfo(BaseRequest request);
}
