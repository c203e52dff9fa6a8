/*
 * Loads a user list for a GetDalraNiaRequest from DalraNiaApi and reports it to a
 * UserListCallback, subscribing at once with no fetchToken step. The loading indicator brackets
 * the call: it is shown first, then hidden on a response string or on a transport error. The
 * string is parsed as a UserInfoV3Response list with a PageBean; onUserListLoaded gets both on
 * success, while a failure code and message extracted by the parser go to onUserListError.
 */
package app.presenter;

import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.common.PageBean;
import co.lorsalin.hookup.entity.request.GetDalraNiaRequest;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBackForList;
import app.api2.DalraNiaApi;
import app.api2.DalraNiaApiImpl;
import app.callback.UserListCallback;
import app.network.CommonSubscriber;

import java.util.ArrayList;

public class DalraNiaPresenter extends BasePresenter implements DalraNiaContract {
    private UserListCallback view;
    private DalraNiaApi api;

    public DalraNiaPresenter(UserListCallback view) {
        this.view = view;
        this.api = new DalraNiaApiImpl();
    }

    @Override
    public void loadDalraNia(final GetDalraNiaRequest request) {
        view.showLoading();
        addDisposable(api.getDalraNia(request).subscribeWith(new CommonSubscriber<String>(view) {
            @Override
            public void onNext(String str) {
                DalraNiaPresenter.this.view.hideLoading();
                ResponseParser responseParser = new ResponseParser(
                        str, UserInfoV3Response.class, new ResponseParserCallBackForList<ArrayList<UserInfoV3Response>>() {
                    @Override
                    public void onSuccess(ArrayList<UserInfoV3Response> arrayList, PageBean pageBean) {
                        DalraNiaPresenter.this.view.onUserListLoaded(arrayList, pageBean);
                    }

                    @Override
                    public void onFailure(int i, String str) {
                        DalraNiaPresenter.this.view.onUserListError(i, str);
                    }
                });
                responseParser.parseV3(true);
            }

            @Override
            public void onError(Throwable th) {
                DalraNiaPresenter.this.view.hideLoading();
                // Loading is cleared before the inherited error handling; onUserListError is not
                // called for transport errors.
                super.onError(th);
            }
        }));
    }
}
