package message;

import co.lorsalin.hookup.base.BaseView;

/**
 * Holds the screen as its view until detachView.
 */
public class MessagePresenterImpl extends co.lorsalin.hookup.base.BasePresenter implements MessagePresenter {

    public MessagePresenterImpl(BaseView view) {
        this.view = view;
    }
}
