/*
 * Stand-in for com.android.billingclient.api.ProductDetails of Google Play Billing (not served by
 * a registry). The stand-in store lists each product it is asked for under its own id and type at
 * one placeholder price (LISTED_MICROS in LISTED_CURRENCY); a subscription has one base plan with
 * one monthly pricing phase, except the discount subscription, whose base plans the app names
 * (discount-1m/3m/6m-android, billed per 1, 3 and 6 months).
 */
package com.android.billingclient.api;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

/**
 * Builds each listing from only the id and type it is given: every price getter returns the same
 * fixed micros and currency, and getFormattedPrice renders them in the device locale's currency
 * style, whereas Google Play Billing fills all of these from the store's answer.
 */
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
        if (!"subs".equals(productType)) {
            return null;
        }
        if ("35off.elite".equals(productId)) {
            return java.util.Arrays.asList(new SubscriptionOfferDetails(productId, "discount-1m-android", "P1M"),
                    new SubscriptionOfferDetails(productId, "discount-3m-android", "P3M"),
                    new SubscriptionOfferDetails(productId, "discount-6m-android", "P6M"));
        }
        return Collections.singletonList(new SubscriptionOfferDetails(productId, productId + "-base", "P1M"));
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
        private final String basePlanId;
        private final String billingPeriod;

        SubscriptionOfferDetails(String productId, String basePlanId, String billingPeriod) {
            this.productId = productId;
            this.basePlanId = basePlanId;
            this.billingPeriod = billingPeriod;
        }

        public String getBasePlanId() {
            return basePlanId;
        }

        /**
         * The token here is built from the product id and base plan id, so two queries give equal
         * tokens, unlike Google Play Billing, where it is an opaque string from the store.
         */
        public String getOfferToken() {
            return productId + ":" + getBasePlanId();
        }

        public PricingPhases getPricingPhases() {
            return new PricingPhases(billingPeriod);
        }
    }

    public static final class PricingPhases {
        private final String billingPeriod;

        PricingPhases(String billingPeriod) {
            this.billingPeriod = billingPeriod;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return Collections.singletonList(new PricingPhase(billingPeriod));
        }
    }

    public static final class PricingPhase {
        private final String billingPeriod;

        PricingPhase(String billingPeriod) {
            this.billingPeriod = billingPeriod;
        }

        public String getBillingPeriod() {
            return billingPeriod;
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
