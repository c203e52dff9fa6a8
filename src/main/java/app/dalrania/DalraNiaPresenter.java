/*
 * Loads DalraNia data for a LuckyCardsView. It shows loading, waits for fetchToken to complete,
 * then subscribes to the model's request stream and hands the subscription to addDisposable. The
 * string result is parsed into GetDalraNiaResponse and routed to showDalraNia or to showError.
 * Stream errors go to showError with code -1. The isRefresh flag is passed unchanged to every view
 * callback.
 */
package app.dalrania;

import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.GetDalraNiaRequest;
import co.lorsalin.hookup.entity.response.GetDalraNiaResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

import app.listener.CompleteCallback;
import app.model.LuckyCardsModel;
import app.model.LuckyCardsModelImpl;
import app.network.CommonSubscriber;
import app.view.LuckyCardsView;

public class DalraNiaPresenter extends BasePresenter implements DalraNiaView2 {

    private LuckyCardsView cardsView;
    private LuckyCardsModel model;

    /**
     * Builds its own LuckyCardsModelImpl, so the model cannot be supplied from outside.
     */
    public DalraNiaPresenter(LuckyCardsView cardsView){
        this.cardsView = cardsView;
        model = new LuckyCardsModelImpl();
    }

    @Override
    public void loadDalraNia(final GetDalraNiaRequest request, final boolean isRefresh) {
        cardsView.showLoading();
        // The model request is only built after fetchToken reports completion.
        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                addDisposable(model.getDalraNia(request)
                        .subscribeWith(new CommonSubscriber<String>(cardsView) {
                               @Override
                               public void onNext(String s) {
                                   // Loading is hidden before parsing, so it clears whichever
                                   // parser callback then fires.
                                   cardsView.hideLoading();
                                   ResponseParser parser = new ResponseParser(s, GetDalraNiaResponse.class, new ResponseParserCallBack<GetDalraNiaResponse>() {
                                       @Override
                                       public void onSuccess(GetDalraNiaResponse response) {
                                           cardsView.showDalraNia(response, isRefresh);
                                       }

                                       @Override
                                       public void onFailure(int code, String msg) {
                                           cardsView.showError(code, msg, isRefresh);
                                       }
                                   });
                                   parser.parseV3(true);

                               }

                               @Override
                               public void onError(Throwable e) {
                                   cardsView.hideLoading();
                                   // Stream errors carry no response code, so -1 is passed, and
                                   // getMessage may be null.
                                   cardsView.showError(-1, e.getMessage(), isRefresh);
                                   super.onError(e);
                               }
                           }));
            }
        });
    }
}
