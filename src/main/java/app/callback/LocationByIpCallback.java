/*
 * View callback with two notifications, loaded and found, each carrying a LocationByIPBean.
 */
package app.callback;

import co.lorsalin.hookup.entity.common.LocationByIPBean;
import co.lorsalin.hookup.base.BaseView;

public interface LocationByIpCallback extends BaseView{

    void onLocationByIpLoaded(LocationByIPBean by);

    void onLocationByIpFound(LocationByIPBean by);
}
