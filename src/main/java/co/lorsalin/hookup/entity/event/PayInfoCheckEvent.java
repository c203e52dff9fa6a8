/*
 * Pairs a receipt MD5 string and an IAPUploadInfoRequest with an exist flag.
 */
package co.lorsalin.hookup.entity.event;

import co.lorsalin.hookup.entity.request.IAPUploadInfoRequest;

public class PayInfoCheckEvent {

    private String receiptMd5;
    /**
     * Set independently of the other two fields and false by default, so false may also mean the
     * flag was never set.
     */
    private boolean exist;
    private IAPUploadInfoRequest request;

    public String getReceiptMd5() {
        return receiptMd5;
    }

    public IAPUploadInfoRequest getRequest() {
        return request;
    }

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public void setReceiptMd5(String receiptMd5) {
        this.receiptMd5 = receiptMd5;
    }

    public void setRequest(IAPUploadInfoRequest request) {
        this.request = request;
    }
}
