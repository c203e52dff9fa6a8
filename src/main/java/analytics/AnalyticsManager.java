package analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Purchase tracking through Firebase Analytics. Until init has run, events are dropped.
 */
public class AnalyticsManager {

    private static final AnalyticsManager INSTANCE = new AnalyticsManager();

    private FirebaseAnalytics analytics;

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * A "purchase" event: price, ISO currency code, store product id and what was bought
     * (e.g. "boosts", "subscription").
     */
    public void logPurchase(float price, String currency, String productId, String category) {
        if (analytics == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putDouble("value", price);
        params.putString("currency", currency);
        params.putString("item_id", productId);
        params.putString("item_category", category);
        analytics.logEvent("purchase", params);
    }
}
