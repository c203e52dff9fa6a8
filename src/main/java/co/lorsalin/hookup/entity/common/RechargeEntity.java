package co.lorsalin.hookup.entity.common;

/**
 * A purchase kept until the server has confirmed it: product id, purchase token and purchase time
 * in milliseconds.
 */
public class RechargeEntity {
    private String productId;
    private String token;
    private long purchaseTime;

    public String getProductId() {
        return productId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getToken() {
        return token;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
