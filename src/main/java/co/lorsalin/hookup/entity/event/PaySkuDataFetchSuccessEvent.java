package co.lorsalin.hookup.entity.event;

/**
 * Posted when the product details of the store have been loaded.
 */
public class PaySkuDataFetchSuccessEvent {
    private boolean success;

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
