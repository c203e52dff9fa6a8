package presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;

/**
 * Single operation: load the chat session summary of another user.
 */
public interface MessagePresenter extends Presenter {
    void loadMessageInfo(CommonUIDRequest request);
}
