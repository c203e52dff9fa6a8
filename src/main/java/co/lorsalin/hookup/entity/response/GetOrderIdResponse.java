package co.lorsalin.hookup.entity.response;

/**
 * data of v3/iap/android/before: orderNo, the order number for the next purchase.
 */
public class GetOrderIdResponse {
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }
}
