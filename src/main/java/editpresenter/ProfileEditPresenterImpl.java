package editpresenter;

import co.lorsalin.hookup.base.BaseView;

/**
 * Holds the screen as its view until detachView.
 */
public class ProfileEditPresenterImpl extends co.lorsalin.hookup.base.BasePresenter implements ProfileEditPresenter {

    public ProfileEditPresenterImpl(BaseView view) {
        this.view = view;
    }
}
