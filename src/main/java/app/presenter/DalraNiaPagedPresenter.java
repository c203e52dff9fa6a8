/*
 * Requests lucky-card history for a GetDalraNiaRequest directly, without a fetchToken step, and
 * hands the parsed page to a NearbyUserCallback. Loading is shown before subscribing and hidden
 * when either a response string or a transport error arrives. ResponseParser turns the string into
 * a UserInfoV3Response list plus a PageBean and routes them to onNearbyLoaded, or routes a failure
 * code and message to onNearbyError.
 */
package app.presenter;

import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.common.PageBean;
import co.lorsalin.hookup.entity.request.GetDalraNiaRequest;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBackForList;
import app.api2.LuckyCardHistoryApi;
import app.api2.LuckyCardHistoryApiImpl;
import app.callback.NearbyUserCallback;
import app.network.CommonSubscriber;

import java.util.ArrayList;

public class DalraNiaPagedPresenter extends BasePresenter implements DalraNiaPagedContract {
    private NearbyUserCallback view;
    private LuckyCardHistoryApi api;

    public DalraNiaPagedPresenter(NearbyUserCallback view) {
        this.view = view;
        this.api = new LuckyCardHistoryApiImpl();
    }

    @Override
    public void loadDalraNiaPaged(final GetDalraNiaRequest request) {
        view.showLoading();
        // Subscribed immediately rather than inside a fetchToken callback.
        addDisposable(api.getLuckyCardHistory(request).subscribeWith(new CommonSubscriber<String>(view) {
            @Override
            public void onNext(String str) {
                DalraNiaPagedPresenter.this.view.hideLoading();
                ResponseParser responseParser = new ResponseParser(
                        str, UserInfoV3Response.class, new ResponseParserCallBackForList<ArrayList<UserInfoV3Response>>() {
                    @Override
                    public void onSuccess(ArrayList<UserInfoV3Response> arrayList, PageBean pageBean) {
                        DalraNiaPagedPresenter.this.view.onNearbyLoaded(arrayList, pageBean);
                    }

                    @Override
                    public void onFailure(int i, String str) {
                        DalraNiaPagedPresenter.this.view.onNearbyError(i, str);
                    }
                });
                responseParser.parseV3(true);
            }

            @Override
            public void onError(Throwable th) {
                DalraNiaPagedPresenter.this.view.hideLoading();
                // Transport errors skip onNearbyError; only hideLoading and the inherited handling
                // run.
                super.onError(th);
            }
        }));
    }
}
