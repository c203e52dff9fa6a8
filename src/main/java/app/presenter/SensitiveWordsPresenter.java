/*
 * Loads the sensitive word list for a SensitiveWordsView. loadSensitiveWords shows loading,
 * subscribes to PostActionApi.getStwConfig and keeps the subscription via addDisposable.
 * parseV3(true) parses the reply into an ArrayList of SensitiveWordBean with a PageBean, and the
 * view receives both, or an error code and message.
 */
package app.presenter;

import app.api2.PostActionApi;
import app.api2.PostActionApiImpl;
import app.callback.SensitiveWordsView;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.common.PageBean;
import co.lorsalin.hookup.entity.common.SensitiveWordBean;
import co.lorsalin.hookup.entity.request.BaseRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBackForList;

import java.util.ArrayList;

public class SensitiveWordsPresenter extends BasePresenter implements SensitiveWordsContract {

    private SensitiveWordsView view;
    private PostActionApi api;

    public SensitiveWordsPresenter(SensitiveWordsView _view) {
        view = _view;
        // PostActionApiImpl serves as the PostActionApi; its getStwConfig call supplies the word
        // list.
        api = new PostActionApiImpl();
    }

    @Override
    public void loadSensitiveWords(final BaseRequest request) {
        view.showLoading();
        // Requested directly, without fetching a token first
        addDisposable(api.getStwConfig(request).subscribeWith(new CommonSubscriber<String>(view) {
            @Override
            public void onNext(String s) {
                // Loading ends before parsing, so the view is idle when onSensitiveWordsLoaded or
                // onSensitiveWordsError runs.
                view.hideLoading();
                new ResponseParser(s, SensitiveWordBean.class,
                        new ResponseParserCallBackForList<ArrayList<SensitiveWordBean>>() {
                            @Override
                            public void onSuccess(ArrayList<SensitiveWordBean> response, PageBean pageBean) {
                                view.onSensitiveWordsLoaded(response, pageBean);
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                view.onSensitiveWordsError(code, msg);
                            }
                        }).parseV3(true);
            }

            @Override
            public void onError(Throwable e) {
                // Transport errors do not call onSensitiveWordsError; they only clear loading and
                // reach CommonSubscriber.
                view.hideLoading();
                super.onError(e);
            }
        }));
    }
}
