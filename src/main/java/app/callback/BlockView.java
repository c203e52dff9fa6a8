/*
 * Block request outcome: success passes back the sent request, failure gives a code and message.
 */
package app.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.request.BlockRequest;

public interface BlockView extends BaseView {
    void onBlockSuccess(BlockRequest request);

    void onBlockFailure(int errorCode, String msg);
}
