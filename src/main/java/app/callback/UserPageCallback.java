/*
 * View callback that receives one page of users as UserInfoV3Response items with its PageBean, or
 * an error status and message on failure.
 */
package app.callback;

import co.lorsalin.hookup.entity.common.PageBean;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.base.BaseView;

import java.util.ArrayList;

public interface UserPageCallback extends BaseView{

    void onUserPageLoaded(ArrayList<UserInfoV3Response> users, PageBean pageBean);

    void onUserPageError(int status,String msg);
}
