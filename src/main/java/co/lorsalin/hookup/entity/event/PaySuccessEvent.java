/*
 * Holds payment details: a purchase token, a subscription id, an int type, and three flags for
 * success, acknowledge and cancel. All six fields are set only through setters and start as null,
 * 0 or false.
 */
package co.lorsalin.hookup.entity.event;

public class PaySuccessEvent {


    private String purchaseToken;

    private String subscriptionId;

    private int type;

    private boolean success;

    /**
     * The three booleans are independent. Nothing here stops success and cancel from both being
     * true, so readers decide how combinations are read.
     */
    private boolean isAcknowledge;

    private boolean isCancel;

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public int getType() {
        return type;
    }

    public boolean isAcknowledge() {
        return isAcknowledge;
    }

    public boolean isCancel() {
        return isCancel;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setAcknowledge(boolean acknowledge) {
        isAcknowledge = acknowledge;
    }

    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setType(int type) {
        this.type = type;
    }
}
