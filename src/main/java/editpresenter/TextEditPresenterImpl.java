package editpresenter;

import co.lorsalin.hookup.base.BaseView;

/**
 * Holds the screen as its view until detachView.
 */
public class TextEditPresenterImpl extends co.lorsalin.hookup.base.BasePresenter implements TextEditPresenter {

    public TextEditPresenterImpl(BaseView view) {
        this.view = view;
    }
}
