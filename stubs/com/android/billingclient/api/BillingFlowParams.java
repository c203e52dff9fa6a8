/*
 * Stand-in for com.android.billingclient.api.BillingFlowParams of Google Play Billing (not served by a registry).
 * Only the members billing.BillingManager calls; see BillingClient.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the products and account id that a purchase flow is launched with; the outer builder
 * copies the list, and the only checks are that the list is non-empty and each entry has product
 * details.
 */
public final class BillingFlowParams {
    private final List<ProductDetailsParams> productDetailsParamsList;
    private final String obfuscatedAccountId;

    private BillingFlowParams(List<ProductDetailsParams> list, String obfuscatedAccountId) {
        this.productDetailsParamsList = list;
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    List<ProductDetailsParams> getProductDetailsParamsList() {
        return productDetailsParamsList;
    }

    String getObfuscatedAccountId() {
        return obfuscatedAccountId;
    }

    public static final class Builder {
        private List<ProductDetailsParams> list = new ArrayList<>();
        private String obfuscatedAccountId;

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
            this.list = new ArrayList<>(list);
            return this;
        }

        public Builder setObfuscatedAccountId(String obfuscatedAccountId) {
            this.obfuscatedAccountId = obfuscatedAccountId;
            return this;
        }

        /** The flag only adds a disclosure to the store's purchase screen, which the stand-in has not. */
        public Builder setIsOfferPersonalized(boolean offerPersonalized) {
            return this;
        }

        public BillingFlowParams build() {
            if (list.isEmpty()) {
                throw new IllegalArgumentException("Details of the products must be provided.");
            }
            return new BillingFlowParams(list, obfuscatedAccountId);
        }
    }

    public static final class ProductDetailsParams {
        private final ProductDetails productDetails;
        private final String offerToken;

        private ProductDetailsParams(ProductDetails productDetails, String offerToken) {
            this.productDetails = productDetails;
            this.offerToken = offerToken;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        ProductDetails getProductDetails() {
            return productDetails;
        }

        String getOfferToken() {
            return offerToken;
        }

        public static final class Builder {
            private ProductDetails productDetails;
            private String offerToken;

            public Builder setProductDetails(ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            public Builder setOfferToken(String offerToken) {
                this.offerToken = offerToken;
                return this;
            }

            /**
             * An offer token is never required here, unlike Google Play Billing, whose build
             * throws when a subscription product is given without one.
             */
            public ProductDetailsParams build() {
                if (productDetails == null) {
                    throw new NullPointerException("ProductDetails is required");
                }
                return new ProductDetailsParams(productDetails, offerToken);
            }
        }
    }
}
