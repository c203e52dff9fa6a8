/*
 * View callback that receives a page of nearby users as UserInfoV3Response items with PageBean
 * paging data, or an error status and message.
 */
package app.callback;

import co.lorsalin.hookup.entity.common.PageBean;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.base.BaseView;

import java.util.ArrayList;

public interface NearbyUserCallback extends BaseView{

    void onNearbyLoaded(ArrayList<UserInfoV3Response> users, PageBean pageBean);

    void onNearbyError(int status,String msg);
}
