/*
 * Declares one presenter call that reports a location with a LocationReportRequest.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.LocationReportRequest;

public interface LocationReportContract extends Presenter {
    void reportLocation(LocationReportRequest request);
}
