/*
 * Stand-in for com.android.billingclient.api.AcknowledgePurchaseResponseListener of Google Play Billing (not served by a registry).
 * Only the members billing.BillingManager calls; see BillingClient.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
