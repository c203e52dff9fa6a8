/*
 * First-message send outcome: success returns the sent request, failure only a code and message.
 */
package app.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.request.FirstSendMsgRequest;

public interface FirstMessageCallback extends BaseView {
    void onFirstSendMsgSuccess(FirstSendMsgRequest request);

    void onFirstSendMsgFailure(int errorCode, String msg);
}
