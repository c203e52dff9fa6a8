/*
 * Presenter with no operations: the constructor only stores the UploadCallback and creates an
 * EmptyApiImpl.
 */
package app.presenter;

import app.api2.EmptyApi;
import app.api2.EmptyApiImpl;
import app.callback.UploadCallback;
import co.lorsalin.hookup.base.BasePresenter;

public class ReservedPresenter extends BasePresenter implements ReservedContract {
    private EmptyApi service;
    private UploadCallback view15;

    public ReservedPresenter(UploadCallback view) {
        this.view15 = view;
        service = new EmptyApiImpl();
    }

}
