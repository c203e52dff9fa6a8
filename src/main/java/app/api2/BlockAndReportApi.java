package app.api2;

import co.lorsalin.hookup.entity.request.BlockAndReportRequest;

public interface BlockAndReportApi {

    /**
     * BlockAndReportApiImpl posts the request to BLOCK_REPORT_URL through blockAndReport.
     */
    io.reactivex.e<String> blockAndReport(BlockAndReportRequest request);
}
