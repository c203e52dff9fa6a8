package session;

import co.lorsalin.hookup.base.BaseView;

/**
 * Holds the screen as its view until detachView.
 */
public class SessionPresenterImpl extends co.lorsalin.hookup.base.BasePresenter implements SessionPresenter {

    public SessionPresenterImpl(BaseView view) {
        this.view = view;
    }
}
