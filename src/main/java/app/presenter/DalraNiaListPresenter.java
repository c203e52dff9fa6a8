/*
 * Waits for fetchToken before calling LuckyCardRecordsApi, so the network call is built only once
 * the token step has completed. Loading is shown at once and stays visible across the token step,
 * until a response string or a transport error arrives. The string is parsed as a list of
 * UserInfoV3Response with a PageBean; success goes to onUserPageLoaded, and a code and message
 * from a parser-reported failure go to onUserPageError.
 */
package app.presenter;

import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.common.PageBean;
import co.lorsalin.hookup.entity.request.GetDalraNiaRequest;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBackForList;
import app.api2.LuckyCardRecordsApi;
import app.api2.LuckyCardRecordsApiImpl;
import app.listener.CompleteCallback;
import app.callback.UserPageCallback;
import app.network.CommonSubscriber;

import java.util.ArrayList;

/**
 * Loads card records for a GetDalraNiaRequest and reports pages through UserPageCallback.
 */
public class DalraNiaListPresenter extends BasePresenter implements DalraNiaListContract {
    private UserPageCallback view;
    private LuckyCardRecordsApi api;

    public DalraNiaListPresenter(UserPageCallback view) {
        this.view = view;
        this.api = new LuckyCardRecordsApiImpl();
    }

    @Override
    public void loadDalraNiaList(final GetDalraNiaRequest request) {
        view.showLoading();
        // The API call lives inside onComplete, so nothing is sent until fetchToken invokes this
        // callback.
        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                addDisposable(api.getLuckyCardRecords(request).subscribeWith(new CommonSubscriber<String>(view) {
                    @Override
                    public void onNext(String str) {
                        DalraNiaListPresenter.this.view.hideLoading();
                        // UserInfoV3Response is the element class; the list callback supplies both
                        // the items and the PageBean used for paging.
                        ResponseParser responseParser = new ResponseParser(
                                str, UserInfoV3Response.class, new ResponseParserCallBackForList<ArrayList<UserInfoV3Response>>() {
                            @Override
                            public void onSuccess(ArrayList<UserInfoV3Response> arrayList, PageBean pageBean) {
                                DalraNiaListPresenter.this.view.onUserPageLoaded(arrayList, pageBean);
                            }

                            @Override
                            public void onFailure(int i, String str) {
                                DalraNiaListPresenter.this.view.onUserPageError(i, str);
                            }
                        });
                        responseParser.parseV3(true);
                    }

                    @Override
                    public void onError(Throwable th) {
                        // Hidden before super.onError so a transport error still clears the
                        // indicator, even though no UserPageCallback error method is called here.
                        DalraNiaListPresenter.this.view.hideLoading();
                        super.onError(th);
                    }
                }));
            }
        });
    }
}
