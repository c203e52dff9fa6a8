package app.api2;

import co.lorsalin.hookup.entity.request.BlockAndReportRequest;

public interface BlockAndReportApi {

    /**
     * BlockAndReportApiImpl posts the request to BLOCK_REPORT_URL through postUrlReport.
     */
    io.reactivex.Flowable<String> blockAndReport(BlockAndReportRequest request);
}
