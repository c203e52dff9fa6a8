package presenter;

import co.lorsalin.hookup.base.BaseView;

/**
 * Holds the screen as its view until detachView.
 */
public class ActivityPresenterHolder extends co.lorsalin.hookup.base.BasePresenter implements ActivityPresenter {

    public ActivityPresenterHolder(BaseView view) {
        this.view = view;
    }
}
