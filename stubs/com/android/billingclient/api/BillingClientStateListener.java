/*
 * Stand-in for com.android.billingclient.api.BillingClientStateListener of Google Play Billing (not served by a registry).
 * Only the members billing.BillingManager calls; see BillingClient.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
