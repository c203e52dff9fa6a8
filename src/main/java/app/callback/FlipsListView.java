package app.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.common.PageBean;
import co.lorsalin.hookup.entity.request.GetRelationsListRequest;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import java.util.ArrayList;

/**
 * View of RelationsListPresenter: one page of a relations list, with the request that asked for it.
 */
public interface FlipsListView extends BaseView {
    void onRelationsListSuccess(ArrayList<UserInfoV3Response> list, PageBean pageBean, GetRelationsListRequest request);

    void onRelationsListFailure(int code, String msg);
}
