/*
 * Stand-in for com.android.billingclient.api.ProductDetails of Google Play Billing (not served by
 * a registry). The stand-in store lists each product it is asked for under its own id and type at
 * one placeholder price (LISTED_MICROS in LISTED_CURRENCY); a subscription has one base plan with
 * one monthly pricing phase.
 */
package com.android.billingclient.api;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public final class ProductDetails {
    private static final long LISTED_MICROS = 990000L;
    private static final String LISTED_CURRENCY = "USD";

    private final String productId;
    private final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return "inapp".equals(productType) ? new OneTimePurchaseOfferDetails() : null;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return "subs".equals(productType)
                ? Collections.singletonList(new SubscriptionOfferDetails(productId)) : null;
    }

    @Override
    public String toString() {
        return "ProductDetails{productId='" + productId + "', productType='" + productType + "'}";
    }

    private static String format(long micros) {
        NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setCurrency(Currency.getInstance(LISTED_CURRENCY));
        return format.format(micros / 1000000.0d);
    }

    public static final class OneTimePurchaseOfferDetails {
        public String getFormattedPrice() {
            return format(LISTED_MICROS);
        }

        public long getPriceAmountMicros() {
            return LISTED_MICROS;
        }

        public String getPriceCurrencyCode() {
            return LISTED_CURRENCY;
        }
    }

    public static final class SubscriptionOfferDetails {
        private final String productId;

        SubscriptionOfferDetails(String productId) {
            this.productId = productId;
        }

        public String getBasePlanId() {
            return productId + "-base";
        }

        public String getOfferToken() {
            return productId + ":" + getBasePlanId();
        }

        public PricingPhases getPricingPhases() {
            return new PricingPhases();
        }
    }

    public static final class PricingPhases {
        public List<PricingPhase> getPricingPhaseList() {
            return Collections.singletonList(new PricingPhase());
        }
    }

    public static final class PricingPhase {
        public String getBillingPeriod() {
            return "P1M";
        }

        public String getFormattedPrice() {
            return format(LISTED_MICROS);
        }

        public long getPriceAmountMicros() {
            return LISTED_MICROS;
        }

        public String getPriceCurrencyCode() {
            return LISTED_CURRENCY;
        }
    }
}
