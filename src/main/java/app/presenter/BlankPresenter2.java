/*
 * Pairs a BlankView2 callback with a newly built SessionApiImpl when constructed; beyond that
 * constructor the class declares no behavior.
 */
package app.presenter;

import co.lorsalin.hookup.base.BasePresenter;
import app.api2.BlankApi;
import app.api2.SessionApiImpl;
import app.callback.BlankView2;

public class BlankPresenter2 extends BasePresenter implements BlankContract2 {

    private BlankView2 view;
    private BlankApi api;

    public BlankPresenter2(BlankView2 view) {
        this.view = view;
        this.api = new SessionApiImpl();
    }

}
