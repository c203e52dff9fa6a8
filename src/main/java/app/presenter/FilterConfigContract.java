/*
 * Presenter contract with one call that loads filter configuration for a BaseRequest.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.BaseRequest;

public interface FilterConfigContract extends Presenter {
    void loadFilterConfig(BaseRequest request);
}
