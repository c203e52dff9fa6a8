/*
 * Presenter whose constructor stores an IpLocationListener view and creates a SettingsApiImpl
 * model, and it declares no request methods of its own.
 */
package app.presenter;

import app.api2.SettingsApi;
import app.api2.SettingsApiImpl;
import app.callback.IpLocationListener;
import co.lorsalin.hookup.base.BasePresenter;

public class SettingsPresenter extends BasePresenter implements PlaceholderContract {

    private SettingsApi model;

    private IpLocationListener view;

    public SettingsPresenter(IpLocationListener view) {
        this.view = view;
        model = new SettingsApiImpl();
    }

}
