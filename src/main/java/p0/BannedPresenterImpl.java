package p0;

import co.lorsalin.hookup.base.BaseView;

/**
 * Holds the screen as its view until detachView.
 */
public class BannedPresenterImpl extends co.lorsalin.hookup.base.BasePresenter implements BannedPresenter {

    public BannedPresenterImpl(BaseView view) {
        this.view = view;
    }
}
