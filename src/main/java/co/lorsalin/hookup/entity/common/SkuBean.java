/*
 * Holds one purchasable item's listing data: identifiers, plan and billing fields, and a price in
 * three forms (display string, local string, and an integer micro-unit amount). Plain getters and
 * setters move every field; getPriceAmount is the only member that computes anything.
 */
package co.lorsalin.hookup.entity.common;

public class SkuBean {
    private String basePlanId;
    private String billingPeriod;
    private String price;
    /**
     * Price stored in millionths of a currency unit, so 4990000 stands for 4.99; it is the source
     * for getPriceAmount.
     */
    private long priceAmountMicros;

    private String priceCurrencyCode;
    private String priceLocalStr;
    private String productId;
    /**
     * Defaults to 0 when never set or absent from parsed data.
     */
    private int selectedOfferIndex;
    private String type;

    public String getBasePlanId() {
        return basePlanId;
    }

    public String getBillingPeriod() {
        return billingPeriod;
    }

    public String getPrice() {
        return price;
    }

    public float getPriceAmount() {
        // Multiplying by 1.0 makes the division happen in double; plain long division would
        // truncate 4990000 / 1000000 to 4 instead of 4.99. The final cast to float can lose
        // precision for large amounts.
        return (float) (priceAmountMicros * 1.0 / 1000000);
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public String getPriceLocalStr() {
        return priceLocalStr;
    }

    public String getProductId() {
        return productId;
    }

    public int getSelectedOfferIndex() {
        return selectedOfferIndex;
    }

    public String getType() {
        return type;
    }

    public void setBasePlanId(String basePlanId) {
        this.basePlanId = basePlanId;
    }

    public void setBillingPeriod(String billingPeriod) {
        this.billingPeriod = billingPeriod;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public void setPriceLocalStr(String priceLocalStr) {
        this.priceLocalStr = priceLocalStr;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSelectedOfferIndex(int selectedOfferIndex) {
        this.selectedOfferIndex = selectedOfferIndex;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // basePlanId and billingPeriod are left out of this text, so log lines built from it do
        // not show them.
        return "SkuBean{" +
                "productId='" + productId + '\'' +
                ", price='" + price + '\'' +
                ", priceCurrencyCode='" + priceCurrencyCode + '\'' +
                ", priceAmountMicros=" + priceAmountMicros +
                ", priceLocalStr='" + priceLocalStr + '\'' +
                ", type='" + type + '\'' +
                ", selectedOfferIndex=" + selectedOfferIndex +
                '}';
    }
}
