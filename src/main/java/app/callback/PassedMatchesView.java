/*
 * Delivers one page of passed matches as a list of user infos with its PageBean. When the page
 * cannot be loaded, it gives an error code and message.
 */
package app.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.common.PageBean;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import java.util.ArrayList;

/**
 * View of PassedMatchesListPresenter.
 */
public interface PassedMatchesView extends BaseView {
    void onPassedMatchesSuccess(ArrayList<UserInfoV3Response> userList, PageBean pageBean);

    void onPassedMatchesFailure(int code, String msg);
}
