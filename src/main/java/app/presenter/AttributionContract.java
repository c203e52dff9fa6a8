/*
 * Presenter contract for sending an attribution report request.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.AttributionReportRequest;

public interface AttributionContract extends Presenter{
    void reportAttribution(AttributionReportRequest request);
}
