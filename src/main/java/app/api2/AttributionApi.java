package app.api2;

import co.lorsalin.hookup.entity.request.AttributionReportRequest;

public interface AttributionApi {

    /**
     * AttributionApiImpl posts the request to ATTRIBUTION_URL through the generic post.
     */
    io.reactivex.e<String> reportAttribution(AttributionReportRequest request);
}
