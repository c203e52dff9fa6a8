/*
 * Stand-in for com.android.billingclient.api.ConsumeResponseListener of Google Play Billing (not served by a registry).
 * Only the members billing.BillingManager calls; see BillingClient.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
