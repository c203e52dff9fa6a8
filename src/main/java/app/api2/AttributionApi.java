package app.api2;

import co.lorsalin.hookup.entity.request.AttributionReportRequest;

public interface AttributionApi {

    /**
     * AttributionApiImpl posts the request to ATTRIBUTION_URL through postUrlHeaderless.
     */
    io.reactivex.Flowable<String> reportAttribution(AttributionReportRequest request);
}
