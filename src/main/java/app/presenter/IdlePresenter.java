/*
 * Holds an EmptyCallback view and a PlaceholderApiImpl2 client created in its constructor; it
 * defines no operations beyond what BasePresenter supplies.
 */
package app.presenter;

import co.lorsalin.hookup.base.BasePresenter;
import app.api2.PlaceholderApi2;
import app.api2.PlaceholderApiImpl2;
import app.callback.EmptyCallback;

public class IdlePresenter extends BasePresenter implements IdleContract {
    private EmptyCallback view;
    private PlaceholderApi2 api;

    public IdlePresenter(EmptyCallback view) {
        this.view = view;
        this.api = new PlaceholderApiImpl2();
    }

 }
