package paymvp;

import co.lorsalin.hookup.base.BaseView;

/**
 * Holds the screen as its view until detachView.
 */
public class PayPresenter extends co.lorsalin.hookup.base.BasePresenter implements BasePayPresenter {

    public PayPresenter(BaseView view) {
        this.view = view;
    }
}
