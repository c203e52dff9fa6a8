package app.api2;

import co.lorsalin.hookup.entity.request.LocationReportRequest;

/**
 * LocationReportApiImpl posts this request to POSITION_REPORT_URL through postLocationReport.
 */
public interface LocationReportApi {

    /**
     * 上传位置信息
     */
    io.reactivex.e<String> reportLocation(LocationReportRequest request);
}
