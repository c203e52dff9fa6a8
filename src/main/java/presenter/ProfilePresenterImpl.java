package presenter;

import co.lorsalin.hookup.base.BaseView;

/**
 * Holds the screen as its view until detachView.
 */
public class ProfilePresenterImpl extends co.lorsalin.hookup.base.BasePresenter implements ProfilePresenter {

    public ProfilePresenterImpl(BaseView view) {
        this.view = view;
    }
}
