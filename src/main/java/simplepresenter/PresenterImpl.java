package simplepresenter;

import co.lorsalin.hookup.base.BaseView;

/**
 * Holds the screen as its view until detachView.
 */
public class PresenterImpl extends co.lorsalin.hookup.base.BasePresenter implements SimpleActivityPresenter {

    public PresenterImpl(BaseView view) {
        this.view = view;
    }
}
