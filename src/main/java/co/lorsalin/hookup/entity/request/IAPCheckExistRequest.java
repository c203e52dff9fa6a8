/*
 * Sends receiptMd5 through getParams, which leaves it out while it is null.
 */
package co.lorsalin.hookup.entity.request;

public class IAPCheckExistRequest extends BaseRequest {

    private String receiptMd5;

    public String getReceiptMd5() {
        return receiptMd5;
    }

    public void setReceiptMd5(String receiptMd5) {
        this.receiptMd5 = receiptMd5;
    }
}
