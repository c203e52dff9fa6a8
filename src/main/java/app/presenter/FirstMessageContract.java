/*
 * Presenter contract for sending a first message; FirstMessagePresenter implements it.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.FirstSendMsgRequest;

public interface FirstMessageContract extends Presenter {
    void sendFirstMessage(FirstSendMsgRequest request);
}
