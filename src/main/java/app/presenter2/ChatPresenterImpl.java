/*
 * Presenter that holds a BioEditListener view and its own new UserRepositoryImpl, created for each
 * instance, and defines no further behavior.
 */
package app.presenter2;

import co.lorsalin.hookup.base.BasePresenter;
import model.UserRepository;
import model.UserRepositoryImpl;
import bioeditview.BioEditListener;

public class ChatPresenterImpl extends BasePresenter implements PresenterContract {
    private BioEditListener view;
    private UserRepository repository;

    public ChatPresenterImpl(BioEditListener contract){
        this.view = contract;
        this.repository = new UserRepositoryImpl();
    }


}
