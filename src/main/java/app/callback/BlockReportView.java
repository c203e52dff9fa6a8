/*
 * Block-and-report outcome: success returns the request that was sent, failure gives a code and
 * message.
 */
package app.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.request.BlockAndReportRequest;

public interface BlockReportView extends BaseView {
    void onBlockAndReportSuccess(BlockAndReportRequest request);

    void onBlockAndReportFailure(int errorCode, String msg);
}
