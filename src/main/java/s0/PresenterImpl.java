package s0;

import co.lorsalin.hookup.base.BaseView;

/**
 * Holds the screen as its view until detachView.
 */
public class PresenterImpl extends co.lorsalin.hookup.base.BasePresenter implements BasePresenter {

    public PresenterImpl(BaseView view) {
        this.view = view;
    }
}
