/*
 * Carries a success flag and a purchase token string. The flag starts false and the token null,
 * and each changes only through its own setter.
 */
package co.lorsalin.hookup.entity.event;

public class IAPInfoTransferSuccessEvent {

    private boolean success;
    private String purchaseToken;

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
