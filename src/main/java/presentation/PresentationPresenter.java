/*
 * Holds a verification view and a presentation model, both set at construction; it declares no
 * operations of its own.
 */
package presentation;

import app.chat.stub.PresentationModel;
import app.chat.stub.PresentationModelImpl;
import co.lorsalin.hookup.base.BasePresenter;
import verification.VerificationView;

public class PresentationPresenter extends BasePresenter implements PresentationContract {
    private PresentationModel model;
    private VerificationView view3;

    public PresentationPresenter(VerificationView view) {
        this.view3 = view;
        model = new PresentationModelImpl();
    }
}
