package simplemappresenter;

import co.lorsalin.hookup.base.BaseView;

/**
 * Holds the screen as its view until detachView.
 */
public class SimpleMapActivityPresenterImpl extends co.lorsalin.hookup.base.BasePresenter implements SimpleMapActivityPresenter {

    public SimpleMapActivityPresenterImpl(BaseView view) {
        this.view = view;
    }
}
