/*
 * Presenter that stores a BlankView and builds an EmptyApiImpl2 when constructed, but defines no
 * operations beyond those inherited from BasePresenter.
 */
package app.presenter;

import app.api2.EmptyApi2;
import app.api2.EmptyApiImpl2;
import app.callback.BlankView;
import co.lorsalin.hookup.base.BasePresenter;

public class BlankPresenter extends BasePresenter implements BlankContract {

    private BlankView view;
    private EmptyApi2 api;

    public BlankPresenter(BlankView _view) {
        view = _view;
        api = new EmptyApiImpl2();
    }
}
