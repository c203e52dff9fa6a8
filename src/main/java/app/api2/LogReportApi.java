package app.api2;

import co.lorsalin.hookup.entity.request.LogReportRequest;

public interface LogReportApi {

    /**
     * LogReportApiImpl posts this request to LOG_REPORT_URL through postUrlHeaderless.
     */
    io.reactivex.Flowable<String> reportLog(LogReportRequest request);
}
