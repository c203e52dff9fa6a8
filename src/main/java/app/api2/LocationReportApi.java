package app.api2;

import co.lorsalin.hookup.entity.request.LocationReportRequest;

/**
 * LocationReportApiImpl posts this request to POSITION_REPORT_URL through postUrlWrap.
 */
public interface LocationReportApi {

    /**
     * 上传位置信息
     */
    io.reactivex.Flowable<String> reportLocation(LocationReportRequest request);
}
