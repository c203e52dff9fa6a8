/*
 * Presenter contract for a combined block-and-report request.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.BlockAndReportRequest;

public interface BlockReportContract extends Presenter {
    void blockAndReport(BlockAndReportRequest request);
}
