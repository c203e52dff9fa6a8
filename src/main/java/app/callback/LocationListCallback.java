/*
 * View callback that receives one page of selectable locations with its PageBean paging data, or
 * an error status and message when loading fails.
 */
package app.callback;

import co.lorsalin.hookup.entity.common.LocationChooseBean;
import co.lorsalin.hookup.entity.common.PageBean;
import co.lorsalin.hookup.base.BaseView;

import java.util.ArrayList;

public interface LocationListCallback extends BaseView{

    void onLocationListLoaded(ArrayList<LocationChooseBean> locs, PageBean pageBean);

    void onLocationListError(int status,String msg);
}
