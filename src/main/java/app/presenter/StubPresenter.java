/*
 * Stores a MediaCallback view and a BlankApiImpl client created on construction; no request
 * methods are defined here.
 */
package app.presenter;

import co.lorsalin.hookup.base.BasePresenter;
import app.api2.BlankApi2;
import app.api2.BlankApiImpl;
import app.callback.MediaCallback;

public class StubPresenter extends BasePresenter implements StubContract {
    private MediaCallback view;
    private BlankApi2 api;

    public StubPresenter(MediaCallback view) {
        this.view = view;
        this.api = new BlankApiImpl();
    }

}
