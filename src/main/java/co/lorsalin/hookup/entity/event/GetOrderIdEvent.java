package co.lorsalin.hookup.entity.event;

/**
 * Result of v3/iap/android/before: the order id to pass to the purchase.
 */
public class GetOrderIdEvent {
    private boolean success;
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
