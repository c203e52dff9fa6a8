package presenter;

import co.lorsalin.hookup.base.BaseView;

/**
 * Holds the screen as its view until detachView.
 */
public class PayPresenter extends co.lorsalin.hookup.base.BasePresenter implements PayPresenterBase {

    public PayPresenter(BaseView view) {
        this.view = view;
    }
}
