/*
 * Stand-in for com.android.billingclient.api.BillingClient of Google Play Billing (not served by a
 * registry; no Play store exists under the host). Only the members billing.BillingManager calls.
 * The store answers unpaid: the products asked for are listed at a placeholder price, no purchase
 * is owned, and a purchase flow ends as cancelled by the user. Only code among the tests may call
 * setTestPaid(true), after which a purchase flow buys the product and the purchase is owned
 * until it is consumed.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BillingClient {
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int ITEM_NOT_OWNED = 8;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Owned purchases of this process, with their product types (parallel lists). */
    private static final List<Purchase> owned = new ArrayList<>();
    private static final List<String> ownedTypes = new ArrayList<>();
    private static boolean testPaid = false;
    private static int orderCount = 0;
    /** Every purchase this store sold, consumed ones too, by token (what the app's server checks). */
    private static final java.util.Map<String, Purchase> sold = new java.util.HashMap<>();

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private boolean ready = false;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** For tests only: a purchase flow then ends paid instead of cancelled. */
    public static synchronized void setTestPaid(boolean paid) {
        testPaid = paid;
        if (!paid) {
            owned.clear();
            ownedTypes.clear();
        }
    }

    /** The purchase this store sold under the token, or null (the store side of a receipt check). */
    public static synchronized Purchase findSold(String purchaseToken) {
        return sold.get(purchaseToken);
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        ready = true;
        MAIN.post(() -> stateListener.onBillingSetupFinished(new BillingResult(OK, "")));
    }

    public void endConnection() {
        ready = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        return new BillingResult(OK, "");
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener responseListener) {
        final List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            details.add(new ProductDetails(product.getProductId(), product.getProductType()));
        }
        MAIN.post(() -> responseListener.onProductDetailsResponse(new BillingResult(OK, ""), details));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener responseListener) {
        final List<Purchase> result = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (int i = 0; i < owned.size(); i++) {
                if (ownedTypes.get(i).equals(params.getProductType())) {
                    result.add(owned.get(i));
                }
            }
        }
        MAIN.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(OK, ""), result));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final List<Purchase> bought = new ArrayList<>();
        synchronized (BillingClient.class) {
            if (testPaid) {
                for (BillingFlowParams.ProductDetailsParams item : params.getProductDetailsParamsList()) {
                    Purchase purchase = newPurchase(item.getProductDetails().getProductId(), item.getOfferToken(), params.getObfuscatedAccountId());
                    owned.add(purchase);
                    ownedTypes.add(item.getProductDetails().getProductType());
                    bought.add(purchase);
                }
            }
        }
        if (bought.isEmpty()) {
            MAIN.post(() -> listener.onPurchasesUpdated(new BillingResult(USER_CANCELED, "User canceled"), null));
        } else {
            MAIN.post(() -> listener.onPurchasesUpdated(new BillingResult(OK, ""), bought));
        }
        return new BillingResult(OK, "");
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener responseListener) {
        final String token = params.getPurchaseToken();
        final int code = take(token, true) ? OK : ITEM_NOT_OWNED;
        MAIN.post(() -> responseListener.onConsumeResponse(new BillingResult(code, ""), token));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        final int code = take(params.getPurchaseToken(), false) ? OK : ITEM_NOT_OWNED;
        MAIN.post(() -> responseListener.onAcknowledgePurchaseResponse(new BillingResult(code, "")));
    }

    /** Removes (consume) or marks acknowledged the owned purchase with this token. */
    private static synchronized boolean take(String token, boolean consume) {
        for (int i = 0; i < owned.size(); i++) {
            Purchase purchase = owned.get(i);
            if (purchase.getPurchaseToken().equals(token)) {
                if (consume) {
                    owned.remove(i);
                    ownedTypes.remove(i);
                } else {
                    owned.set(i, purchase.acknowledged());
                }
                return true;
            }
        }
        return false;
    }

    /**
     * A purchase of the product; a subscription's also lists the base plan of the offer (token
     * "productId:basePlanId") it was bought with, as the app's plan screens read it.
     */
    private Purchase newPurchase(String productId, String offerToken, String accountId) {
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA.LOCAL-" + (++orderCount));
            json.put("packageName", context.getPackageName());
            JSONArray products = new JSONArray().put(productId);
            if (offerToken != null) {
                products.put(offerToken.substring(offerToken.indexOf(':') + 1));
            }
            json.put("productIds", products);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("obfuscatedAccountId", accountId);
            json.put("acknowledged", false);
            Purchase purchase = new Purchase(json.toString(), "");
            sold.put(purchase.getPurchaseToken(), purchase);
            return purchase;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(context, listener);
        }
    }
}
