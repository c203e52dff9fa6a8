package connectionspresenter;

import co.lorsalin.hookup.base.BaseView;

/**
 * Holds the screen as its view until detachView.
 */
public class ConnectionsPresenterImpl extends co.lorsalin.hookup.base.BasePresenter implements ConnectionsPresenter {

    public ConnectionsPresenterImpl(BaseView view) {
        this.view = view;
    }
}
