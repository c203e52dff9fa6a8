/*
 * Declares one presenter call that loads a location list page by PageRequest.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.PageRequest;

public interface LocationChooseContract extends Presenter {
    void loadLocationList(PageRequest request);
}
