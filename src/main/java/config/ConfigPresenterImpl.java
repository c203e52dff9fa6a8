package config;

import co.lorsalin.hookup.base.BaseView;

/**
 * Holds the screen as its view until detachView.
 */
public class ConfigPresenterImpl extends co.lorsalin.hookup.base.BasePresenter implements ConfigPresenter {

    public ConfigPresenterImpl(BaseView view) {
        this.view = view;
    }
}
