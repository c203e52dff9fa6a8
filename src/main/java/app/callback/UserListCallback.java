/*
 * View callback that receives a list of users as UserInfoV3Response items with PageBean paging
 * data, or an error status and message.
 */
package app.callback;

import co.lorsalin.hookup.entity.common.PageBean;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.base.BaseView;

import java.util.ArrayList;

public interface UserListCallback extends BaseView {

    void onUserListError(int status,String msg);

    void onUserListLoaded(ArrayList<UserInfoV3Response> users, PageBean pageBean);
}
