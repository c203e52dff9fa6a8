/*
 * Wraps the Play Billing client in one shared manager that connects to the store, loads product
 * prices, runs purchases and settles them. Once setup succeeds, onBillingSetupFinished calls
 * querySkuDetails and queryPurchases. Product details come back through onProductDetailsResponse,
 * which caches them and stores SkuBean price rows in AppCache. launchPurchaseFlow needs those
 * cached details, and its outcome arrives in onPurchasesUpdated, which passes purchases to
 * handlePurchases to be consumed or acknowledged and then to syncToServer to be uploaded. Screens
 * learn results only through EventBus events, and disconnects or failed setups retry on the main
 * thread with a doubling delay.
 */
package billing;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.entity.common.SkuBean;
import co.lorsalin.hookup.entity.common.SkuListBean;
import co.lorsalin.hookup.entity.event.PaySkuDataFetchSuccessEvent;
import co.lorsalin.hookup.entity.event.PaySuccessEvent;
import co.lorsalin.hookup.entity.event.ShowSystemDlgEvent;
import co.lorsalin.hookup.entity.request.IAPUploadInfoRequest;
import co.lorsalin.hookup.service.IAPFetchService;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Currency;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import app.util.AppLog;
import app.util.Md5Utils;
import app.util.ResourceUtils;
import app.util.ToastUtils;

/**
 * This object is its own purchase, connection-state and product-details listener, so every client
 * callback lands here and reads the same lists and flags. Callbacks, posted reconnects and public
 * calls all use these fields without locking.
 */
public class BillingManager implements PurchasesUpdatedListener, BillingClientStateListener, ProductDetailsResponseListener {
    private static final String TAG = "[Billing]BillingManager";
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built object. onDestroy
     * clears it.
     */
    private static volatile BillingManager instance;
    /**
     * Delay in milliseconds for the next reconnect. scheduleReconnect doubles it after each use,
     * and onBillingSetupFinished puts it back to 1000 after a successful setup.
     */
    private long retryDelay = 1000;
    /**
     * Starts four hours below zero. onProductDetailsResponse sets it to elapsedRealtime on a code
     * 0 answer and back to this same value on any other code.
     */
    private long lastSetupTime = -4 * 60 * 60 * 1000;

    /**
     * Static and bound to the main looper, so reconnect attempts run on the main thread whatever
     * thread scheduled them.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Billing client, connection, cached data
    private com.android.billingclient.api.BillingClient billingClient;
    /**
     * True only between a successful setup and the next disconnect. onResume uses it to choose
     * between querying purchases and reconnecting, and startConnection clears it when it builds a
     * new client.
     */
    private boolean connected = false;

    /**
     * Read from SkuIdConfig once, in the constructor. handlePurchases treats ids in this list or
     * in giftIds as consumable.
     */
    private final List<String> boostIds;
    /**
     * Also decides, in findSkuDetails and onProductDetailsResponse, whether in-app details belong
     * in giftSkuDetails rather than inAppSkuDetails.
     */
    private final List<String> giftIds;
    /**
     * handlePurchases and syncToServer use these ids to recognise subscriptions. querySkuDetails
     * only checks that the list is non-empty and then queries its own fixed ids.
     */
    private final List<String> subsIds;

    /**
     * Built lazily by the first queryPurchases call and reused by every later query.
     */
    private PurchasesResponseListener inAppListener;

    /**
     * Built once like inAppListener. On an empty result it also clears the stored purchase token
     * before handing the list on.
     */
    private PurchasesResponseListener subsListener;


    /**
     * Holds purchases whose consume request is in flight. consumePurchase adds to it and
     * onConsumeResponse removes from it whatever the result, so a purchase list delivered twice
     * cannot start a second consume for the same purchase.
     */
    private final Set<Purchase> pendingPurchases = new HashSet<>();
    /**
     * Latest product details for each group. onProductDetailsResponse replaces each list as a
     * whole, and findSkuDetails searches them when a purchase starts. They stay empty until the
     * first query answers.
     */
    private List<ProductDetails> subsSkuDetails = new ArrayList<>();
    private List<ProductDetails> inAppSkuDetails = new ArrayList<>();
    private List<ProductDetails> giftSkuDetails = new ArrayList<>();

    /**
     * Set true on a code 0 details answer and false on code -2.
     */
    private boolean skuSupported = true;

    /**
     * The client is built with this object as its listener. A connection is started only when isReady()
     * is false. Exceptions from the start are swallowed, leaving connected false until
     * startConnection or onResume runs. querySkuDetails tolerates null id lists, but
     * handlePurchases and syncToServer do not.
     */
    private BillingManager(Application application) {
        this.billingClient = com.android.billingclient.api.BillingClient.newBuilder(application)
                .setListener(this)
                .enablePendingPurchases().build();
        // Start setup. This is asynchronous and the specified listener will be called once setup completes.
        if (!billingClient.isReady()) {
            AppLog.logDebug(TAG, "BillingClient: Start connection...");
            try {
                billingClient.startConnection(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The three id lists are filled once here and never reassigned.
        boostIds = SkuIdConfig.getBoostIds();
        giftIds = SkuIdConfig.getGiftIds();
        subsIds = SkuIdConfig.getSkuIds("subs");
    }

    /**
     * Orders SkuBean objects by price in micros, cheapest first.
     */
    private static Comparator<SkuBean> priceComparator = new Comparator<SkuBean>() {

        @Override
        public int compare(SkuBean o1, SkuBean o2) {
            // The long difference is reduced to its sign instead of being cast to int, so large
            // gaps keep their sign. For example, 4,990,000 against 9,990,000 gives -1.
            final long dif = o1.getPriceAmountMicros() - o2.getPriceAmountMicros();
            return dif == 0 ? 0 : (dif < 0 ? -1 : 1);
        }
    };




    /**
     * Hashes the purchase token with Md5Utils and hands the hash and the request to
     * IAPFetchService.startIapCheck. A null request does nothing. syncToServer uses it only for
     * subscription ids.
     */
    private void uploadReceipt(IAPUploadInfoRequest iapInfo) {
        if (iapInfo != null) {
            Log.d(TAG, "[IAP]" + "[Billing]" + "main checkIAPExist:" + iapInfo.toString());
            String receiptMd5 = Md5Utils.md5(iapInfo.getPurchaseToken());
            Log.d(TAG, "[IAP]" + "[Billing]" + "main checkIAPExist receiptMd5=" + receiptMd5);
            IAPFetchService.startIapCheck(AppApplication.getInstance(), receiptMd5, iapInfo);
        }
    }

    /**
     * Handle a consumable purchase.
     *
     * @param purchase Purchase to be handled
     */
    private void consumePurchase(@NonNull Purchase purchase) {
        // If we've already scheduled to consume this token - no action is needed
        if (pendingPurchases.contains(purchase)) {
            return;
        }
        // The purchase is marked pending and saved to AppCache before the async consume starts. A
        // second call that arrives before onConsumeResponse therefore returns at the contains
        // check above.
        pendingPurchases.add(purchase);
        AppCache.savePurchase(purchase);

        // The callback closes over this purchase object, so onConsumeResponse can remove exactly
        // this entry from pendingPurchases and sync it.
        billingClient.consumeAsync(ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build(),
                (@NonNull BillingResult billingResult, @NonNull String purchaseToken) ->
                        onConsumeResponse(purchase, billingResult, purchaseToken));
    }

    /**
     * Each product id in the purchase is routed by the id list that holds it. Subscription ids are
     * checked first, upload only while AppCache.isUserLevelOne() is false, and go through checkIAPExist.
     * Boost and gift ids upload directly. Empty ids and ids found in no list are skipped. The
     * order id is sent in the packageName field.
     */
    private void syncToServer(Purchase purchase) {
        AppLog.logDebug(TAG, "同步至服务器");
        long time = purchase.getPurchaseTime();
        String orderId = purchase.getOrderId();
        Date date = new Date(time);
        String purchaseToken = purchase.getPurchaseToken();
        // Each id in the purchase gets its own upload request, so a purchase that holds two known
        // ids sends two uploads.
        final List<String> skuIds = purchase.getProducts();
        for (final String skuId : skuIds) {
            if (TextUtils.isEmpty(skuId)) {
                continue;
            }
            // Subscription ids are matched before boost and gift ids, so an id present in several
            // lists takes the subscription route.
            if (subsIds.contains(skuId)) {
                // When isUserLevelOne is true, the upload is skipped and only a log line is
                // written.
                if (!AppCache.isUserLevelOne()) {
                    AppLog.logDebug(TAG, "[IAP][Billing]当前用户存在订阅，用户不是vip，检测后决定是否上传支付凭证！");
                    IAPUploadInfoRequest iapUploadInfoRequest = new IAPUploadInfoRequest();
                    iapUploadInfoRequest.setPackageName(orderId);
                    iapUploadInfoRequest.setPurchaseToken(purchaseToken);
                    iapUploadInfoRequest.setSubscriptionId(skuId);
                    uploadReceipt(iapUploadInfoRequest);
                } else {
                    AppLog.logDebug(TAG, "[IAP][Billing]当前用户存在订阅，用户已经是vip，不在上传支付凭证！");
                }
            } else if (boostIds.contains(skuId)) {
                AppLog.logDebug(TAG, "[IAP][Billing]boost订单直接上传！");
                IAPUploadInfoRequest iapUploadInfoRequest2 = new IAPUploadInfoRequest();
                iapUploadInfoRequest2.setPackageName(orderId);
                iapUploadInfoRequest2.setPurchaseToken(purchaseToken);
                iapUploadInfoRequest2.setSubscriptionId(skuId);
                // Unlike the subscription route, this route computes no hash and makes no AppCache
                // check before starting the upload.
                IAPFetchService.startUpload(AppApplication.getInstance(), iapUploadInfoRequest2);
            } else if (giftIds.contains(skuId)) {
                AppLog.logDebug(TAG, "[IAP][Billing]gift订单直接上传！");
                IAPUploadInfoRequest iapUploadInfoRequest3 = new IAPUploadInfoRequest();
                iapUploadInfoRequest3.setPackageName(orderId);
                iapUploadInfoRequest3.setPurchaseToken(purchaseToken);
                iapUploadInfoRequest3.setSubscriptionId(skuId);
                IAPFetchService.startUpload(AppApplication.getInstance(), iapUploadInfoRequest3);
            }
        }
    }

    /**
     * Returns the shared instance, creating it on first use.
     */
    public static BillingManager getInstance(@NonNull Application application) {
        // The first check, without the lock, avoids the monitor on every call after creation. The
        // second check, under the lock, stops two threads that both saw null from building two
        // clients.
        if (instance == null) {
            synchronized (BillingManager.class) {
                if (instance == null) {
                    instance = new BillingManager(application);
                }
            }
        }
        // Once an instance exists, the application passed on later calls is ignored.
        return instance;
    }

    /**
     * Builds a per-unit or per-month price label for known product ids from the price in micros,
     * and returns an empty string for unknown types, ids or base plans. The total is divided by
     * the pack size or month count and formatted in the default locale's currency style, with at
     * most two decimals rounded down and no grouping. Commas are then turned into dots. For
     * boost.10.android at 9,990,000 micros in USD under a US locale, 9.99 / 10 = 0.999 is cut to
     * 0.99, which gives $0.99 followed by / and unit_ea.
     */
    private String buildLocalPrice(String skuType, String skuId, String basePlanId, int offerIndex, String priceName, String currencyCode, long priceAmountMicros, String billingPeriod) {
        String localPriceStr = "";
        Currency instance = Currency.getInstance(currencyCode);
        if (instance == null) {
            return localPriceStr;
        }
        String symbol = instance.getSymbol();
        // Micros are millionths of the currency unit, so 9,990,000 becomes 9.99.
        double amountValue = priceAmountMicros * 1.0d / 1000000;
        NumberFormat currencyInstance = DecimalFormat.getCurrencyInstance();
        currencyInstance.setMinimumFractionDigits(0);
        currencyInstance.setMaximumFractionDigits(2);
        // With grouping off, the only comma the final replace can meet is a decimal separator. For
        // example, 0,99 € becomes 0.99 €.
        currencyInstance.setGroupingUsed(false);
        currencyInstance.setCurrency(instance);
        String string2 = ResourceUtils.getString2(R.string.unit_mo);
        // DOWN truncates instead of rounding, so 0.999 shows as 0.99 rather than 1.
        currencyInstance.setRoundingMode(RoundingMode.DOWN);
        if (TextUtils.isEmpty(skuType) || TextUtils.isEmpty(skuId)) {
            return localPriceStr;
        }
        switch (skuType) {
            case "inapp":
                switch (skuId) {
                    case "boost.10.android":
                        localPriceStr = currencyInstance.format(amountValue / 10.0d) + "/" + ResourceUtils.getString2(R.string.unit_ea);
                        break;
                    case "extraflip.25":
                        // For example, extraflip.25 at 4,990,000 micros gives 4.99 / 25 = 0.1996,
                        // which shows as 0.19 per unit.
                        localPriceStr = currencyInstance.format(amountValue / 25.0d) + "/" + ResourceUtils.getString2(R.string.unit_ea);
                        break;
                    case "extraflip.60":
                        localPriceStr = currencyInstance.format(amountValue / 60.0d) + "/" + ResourceUtils.getString2(R.string.unit_ea);
                        break;
                    case "boost.5.android":
                        localPriceStr = currencyInstance.format(amountValue / 5.0d) + "/" + ResourceUtils.getString2(R.string.unit_ea);
                        break;
                    case "boost.1.android":
                        // The single boost shows the store's own formatted price, which is still
                        // passed through the comma replacement at the end.
                        localPriceStr = priceName;
                        break;
                    case "extraflip.5":
                        localPriceStr = currencyInstance.format(amountValue / 5.0d) + "/" + ResourceUtils.getString2(R.string.unit_ea);
                        break;
                    default:
                        localPriceStr = "";
                        break;
                }
                break;
            case "subs":
                switch (skuId) {
                    case "kasualelite.6m.android":
                        localPriceStr = currencyInstance.format(amountValue / 6.0d) + "/" + ResourceUtils.getString2(R.string.unit_mo);
                        break;
                    case "kasualelite.3m.android":
                        localPriceStr = currencyInstance.format(amountValue / 3.0d) + "/" + ResourceUtils.getString2(R.string.unit_mo);
                        break;
                    // 35off.elite is priced per month by base plan. The one-month plan keeps the
                    // full amount and the others divide by 3 or 6, while any other base plan
                    // leaves the label empty.
                    case "35off.elite":
                        if ("discount-1m-android".equals(basePlanId)) {
                            localPriceStr = currencyInstance.format(amountValue) + "/" + string2;
                        } else if ("discount-3m-android".equals(basePlanId)) {
                            localPriceStr = currencyInstance.format(amountValue / 3.0d) + "/" + string2;
                        } else if ("discount-6m-android".equals(basePlanId)) {
                            localPriceStr = currencyInstance.format(amountValue / 6.0d) + "/" + string2;
                        }
                        break;
                    // Other subscription ids, including kasualelite.1m.android, get an empty
                    // label.
                    default:
                        break;
                }
                break;
            default:
                // Unknown types return before the comma replacement.
                return localPriceStr;
        }
        return localPriceStr.replace(",", ".");
    }

    /**
     * Looks up cached details by id. In-app ids are searched in giftSkuDetails when listed in
     * giftIds and in inAppSkuDetails otherwise, and subs ids in subsSkuDetails. It returns null
     * for empty arguments, any other type, or an id not yet loaded, and launchPurchaseFlow reports
     * that as a failed payment.
     */
    private ProductDetails findSkuDetails(String skuId, String skuType) {
        if (!TextUtils.isEmpty(skuId) && !TextUtils.isEmpty(skuType)) {
            List<ProductDetails> tempList = null;
            switch (skuType) {
                case "inapp":
                    if (giftIds.contains(skuId)) {
                        tempList = giftSkuDetails;
                    } else {
                        tempList = inAppSkuDetails;
                    }
                    break;
                case "subs":
                    tempList = subsSkuDetails;
                    break;
            }
            if (tempList != null) {
                for (ProductDetails info : tempList) {
                    if (info != null && skuId.equals(info.getProductId())) {
                        return info;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Clears the pending mark first, on success and failure alike, so a later queryPurchases can
     * retry a consume that failed.
     */
    private void onConsumeResponse(Purchase purchase, BillingResult billingResult, String purchaseToken) {
        pendingPurchases.remove(purchase);
        // Only a successful consume reaches syncToServer. Any other code posts an unsuccessful
        // PaySuccessEvent and uploads nothing.
        if (billingResult.getResponseCode() == 0) {
            AppLog.logDebug(TAG, "Consumption successful. Delivering entitlement.");
            AppLog.logDebug(TAG, "一次性消费产品，确认成功");
            syncToServer(purchase);
        } else {
            AppLog.logVerbose(TAG, "Error while consuming: " + billingResult.getDebugMessage());
            PaySuccessEvent iapEvent = new PaySuccessEvent();
            iapEvent.setSuccess(false);
            EventBus.getDefault().post(iapEvent);

        }
        AppLog.logDebug(TAG, "End consumption flow.");
    }

    /**
     * Mirrors onConsumeResponse for non-consumables. Code 0 saves purchase.getOriginalJson() and syncs; any
     * other code posts a failed PaySuccessEvent.
     */
    private void onAcknowledgeResponse(Purchase purchase, BillingResult result) {
        // Consumable purchases never arrive here, because handlePurchases sends them through
        // consumePurchase instead.
        if (result.getResponseCode() == 0) {
            AppLog.logDebug(TAG, "订阅类产品，确认成功");
            AppCache.setPurchaseJson(purchase.getOriginalJson());
            syncToServer(purchase);
        } else {
            PaySuccessEvent success = new PaySuccessEvent();
            success.setSuccess(false);
            EventBus.getDefault().post(success);

        }
    }

    /**
     * Classifies each purchase. Only purchases whose getPurchaseState() equals 1 are handled; any other value is
     * skipped without an event. A purchase whose ids are all boost or gift ids is consumed. Any
     * other purchase is acknowledged, but only when isAcknowledged() is false. Subscription ids store their
     * token and info in AppCache before acknowledgment is attempted.
     */
    private void handlePurchases(List<Purchase> purchases, boolean accpet) {
        AppLog.logDebug(TAG, "[[[[[处理订单");
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                AppLog.logDebug(TAG, "" + purchase.toString());
                // A purchase in any state other than 1 gets no consume or acknowledgment here.
                // queryPurchases returns it again on the next resume while connected.
                if (purchase.getPurchaseState() != 1) {
                    continue;
                }
                boolean isConsumable = false;
                List<String> productIds = purchase.getProducts();
                boolean consumable = false;
                boolean mixed = false;
                // For each id, a consumable id sets the flag and a subscription id saves the token
                // and JSON to AppCache. A non-consumable id met after a consumable one marks the
                // purchase mixed and stops the loop. So [boost id, subs id] is mixed and goes to
                // acknowledgment, while [subs id, boost id] ends with consumable true and is
                // consumed.
                for (String productId : productIds) {
                    if (boostIds.contains(productId) || giftIds.contains(productId)) {
                        consumable = true;
                        continue;
                    }
                    if (subsIds.contains(productId)) {
                        // Stored before acknowledgment, so AppCache keeps the token even if the
                        // acknowledgment later fails.
                        AppCache.setPurchaseToken(purchase.getPurchaseToken());
                        AppCache.setPurchaseJson(purchase.getOriginalJson());
                    }
                    if (consumable) {
                        AppLog.logVerbose(TAG, "Purchase cannot contain a mixture of consumable" +
                                "and non-consumable items: " + purchase.getProducts().toString());
                        mixed = true;
                        break;
                    }
                }
                // a purchase mixing consumable and non-consumable items is not consumed
                if (!mixed) {
                    isConsumable = consumable;
                }
                if (isConsumable) {
                    // Consumption goes through pendingPurchases, so the same purchase arriving
                    // from both queryPurchases and onPurchasesUpdated starts only one consume.
                    consumePurchase(purchase);
                } else {
                    // An already acknowledged purchase gets neither a request nor syncToServer, so
                    // a subscription acknowledged earlier is not uploaded again when
                    // queryPurchases returns it.
                    if (!purchase.isAcknowledged()) {
                        billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                                (@NonNull BillingResult result) -> onAcknowledgeResponse(purchase, result));
                    }
                }
            }
        } else {
            AppLog.logDebug(TAG, "Empty purchase list.");

        }
        AppLog.logDebug(TAG, "]]]]]]]");
    }

    /**
     * Queries the product details of the subscription, boost and gift products.
     * Results are delivered to {@link #onProductDetailsResponse(BillingResult, List)}.
     */
    private void querySkuDetails() {
        // The id lists only decide whether each query runs, and the product ids sent are fixed
        // here. A new product needs an entry here to be priced and an entry in buildLocalPrice to
        // get a label.
        if (subsIds != null && !subsIds.isEmpty()) {
            ArrayList<QueryProductDetailsParams.Product> list = new ArrayList();
            list.add(QueryProductDetailsParams.Product.newBuilder().setProductId("kasualelite.1m.android").setProductType("subs").build());
            list.add(QueryProductDetailsParams.Product.newBuilder().setProductId("kasualelite.3m.android").setProductType("subs").build());
            list.add(QueryProductDetailsParams.Product.newBuilder().setProductId("kasualelite.6m.android").setProductType("subs").build());
            list.add(QueryProductDetailsParams.Product.newBuilder().setProductId("35off.elite").setProductType("subs").build());
            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(list).build();
            // Each query holds a single product type, and the three answers arrive separately in
            // onProductDetailsResponse. That method depends on this, because it reads the type of
            // a whole batch from its first result.
            billingClient.queryProductDetailsAsync(params, this);
        }
        if (boostIds != null && !boostIds.isEmpty()) {
            ArrayList<QueryProductDetailsParams.Product> list = new ArrayList();
            list.add(QueryProductDetailsParams.Product.newBuilder().setProductId("boost.1.android").setProductType("inapp").build());
            list.add(QueryProductDetailsParams.Product.newBuilder().setProductId("boost.5.android").setProductType("inapp").build());
            list.add(QueryProductDetailsParams.Product.newBuilder().setProductId("boost.10.android").setProductType("inapp").build());
            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(list).build();
            billingClient.queryProductDetailsAsync(params, this);
        }
        // Gift and boost queries both use type inapp. onProductDetailsResponse tells them apart
        // only by whether an id appears in giftIds.
        if (giftIds != null && !giftIds.isEmpty()) {
            ArrayList<QueryProductDetailsParams.Product> list = new ArrayList();
            list.add(QueryProductDetailsParams.Product.newBuilder().setProductId("extraflip.5").setProductType("inapp").build());
            list.add(QueryProductDetailsParams.Product.newBuilder().setProductId("extraflip.25").setProductType("inapp").build());
            list.add(QueryProductDetailsParams.Product.newBuilder().setProductId("extraflip.60").setProductType("inapp").build());
            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(list).build();
            billingClient.queryProductDetailsAsync(params, this);
        }
    }


    /**
     * The current delay is used first, then doubled. Retries wait 1s, 2s, 4s … 512s, then 900s
     * (the 15-minute cap) from then on. A successful setup in onBillingSetupFinished(BillingResult) resets the delay to 1000 ms.
     */
    private void scheduleReconnect() {
        AppLog.logError(TAG, "重连。。。");
        // 如果这个主线程Handler或billingClient为null，就不执行重连操作
        if (mainHandler == null || billingClient == null) {
            return;
        }
        // 使用Handler延迟执行重连操作
        mainHandler.postDelayed(() -> reconnect(), retryDelay);
        retryDelay = Math.min(retryDelay * 2, 15 * 60 * 1000); // 增加到15分钟上限
    }

    /**
     * connected is reset only when a new client is built. A connection is started only when isReady() is
     * false, so repeated calls do not start a second one.
     */
    public void startConnection() {
        // A new client is built only when none exists, with this object as its listener as in the
        // constructor.
        if (billingClient == null) {
            connected = false;
            billingClient = com.android.billingclient.api.BillingClient.newBuilder(AppApplication.getInstance())
                    .setListener(this)
                    .enablePendingPurchases()
                    .build();
        }
        if (!billingClient.isReady()) {
            AppLog.logDebug(TAG, "BillingClient: Start connection...");
            // Unlike the constructor, this call catches no exception, so any exception from
            // startConnection reaches the caller, such as onResume.
            billingClient.startConnection(this);
        }
    }


    /**
     * Code 0 marks the client connected, resets the backoff and starts both the product-details
     * and purchase queries. Every other code only schedules another attempt, so no query runs
     * after a failed setup.
     */
    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        AppLog.logDebug(TAG, "onBillingSetupFinished: " + responseCode + " " + debugMessage);
        switch (responseCode) {
            case 0:
                retryDelay = 1000; // 重置指数退避
                connected = true;
                // Product details are requested before purchases, but both are async, so their
                // answers can interleave.
                querySkuDetails();
                queryPurchases();
                break;
            default:
                scheduleReconnect();
        }
    }

    /**
     * Marks the client unusable, so onResume reconnects instead of querying, and schedules one
     * reconnect. Each failed setup that follows schedules the next one through
     * onBillingSetupFinished.
     */
    @Override
    public void onBillingServiceDisconnected() {
        connected = false;
        AppLog.logError(TAG, "onBillingServiceDisconnected");
        // 断开连接触发重连

        scheduleReconnect();
    }

    /**
     * Turns one product-details answer into SkuBean rows, caches the raw details for
     * findSkuDetails, stores the rows in AppCache by group and posts PaySkuDataFetchSuccessEvent.
     * A code 0 answer with an empty list posts a failed PaySuccessEvent instead. Any non-zero code
     * posts a failed PaySuccessEvent whose cancel flag is true only for code 1, and resets
     * lastSetupTime.
     */
    @Override
    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> skuDetails) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        boolean isUserCanceled = false;
        switch (responseCode) {
            case 0:
                skuSupported = true;
                AppLog.logError(TAG, "onProductDetailsResponse: " + responseCode + " " + debugMessage);
                if (skuDetails.isEmpty()) {
                    AppLog.logVerbose(TAG, "onProductDetailsResponse: Found null or empty SkuDetails. "
                            + "Check to see if the SKUs you requested are correctly published "
                            + "in the Google Play Console.");
                    PaySuccessEvent iapEvent = new PaySuccessEvent();
                    iapEvent.setSuccess(false);
                    EventBus.getDefault().post(iapEvent);
                } else {
                    int size = skuDetails.size();
                    // The whole batch is typed by its first entry, which holds because
                    // querySkuDetails never mixes types in one query. A null first entry or an
                    // empty type leaves every cache untouched and posts no event.
                    ProductDetails tempInfo = skuDetails.get(0);
                    if (tempInfo != null) {
                        String productType = tempInfo.getProductType();
                        if (!TextUtils.isEmpty(productType)) {
                            SkuListBean list = new SkuListBean();
                            List<SkuBean> beans = new ArrayList<>();
                            boolean isGift = false;
                            AppLog.logDebug(TAG, "[Billing]-----------------");
                            AppLog.logDebug(TAG, "[Billing]当前配置productType:" + productType);
                            for (int i = 0; i < size; i++) {
                                ProductDetails info = skuDetails.get(i);
                                if (info != null) {
                                    String sku = info.getProductId();
                                    // One gift id anywhere in the batch sends the whole batch to
                                    // the gift caches.
                                    if (giftIds.contains(sku)) {
                                        isGift = true;
                                    }
                                    if (productType.equals("inapp")) {
                                        ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = info.getOneTimePurchaseOfferDetails();
                                        String priceStr = "";
                                        String currencyCode = "";
                                        long priceAmountMicros = 0L;
                                        // Without offer details, the row keeps an empty price, an
                                        // empty currency and zero micros.
                                        if (oneTimePurchaseOfferDetails != null) {
                                            priceAmountMicros = oneTimePurchaseOfferDetails.getPriceAmountMicros();
                                            priceStr = oneTimePurchaseOfferDetails.getFormattedPrice();
                                            currencyCode = oneTimePurchaseOfferDetails.getPriceCurrencyCode();
                                        }
                                        SkuBean bean = new SkuBean();
                                        bean.setType(productType);
                                        bean.setProductId(sku);
                                        // In-app rows always use offer index 0 and carry no base
                                        // plan.
                                        bean.setSelectedOfferIndex(0);
                                        bean.setPrice(priceStr);
                                        bean.setPriceAmountMicros(priceAmountMicros);
                                        bean.setPriceCurrencyCode(currencyCode);
                                        bean.setPriceLocalStr(buildLocalPrice(productType, sku, "", 0, priceStr, currencyCode, priceAmountMicros, ""));
                                        beans.add(bean);
                                    } else if (productType.equals("subs")) {
                                        // One SkuBean is made per offer rather than per product,
                                        // so a subscription with three base plans gives three rows
                                        // that share one product id.
                                        List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetailsList = new ArrayList<>();
                                        subscriptionOfferDetailsList = info.getSubscriptionOfferDetails();
                                        if (subscriptionOfferDetailsList != null) {
                                            int offersCount = subscriptionOfferDetailsList.size();
                                            for (int j = 0; j < offersCount; j++) {
                                                ProductDetails.SubscriptionOfferDetails subscriptionOfferDetailsBean = subscriptionOfferDetailsList.get(j);
                                                if (subscriptionOfferDetailsBean != null) {
                                                    ProductDetails.PricingPhases pricingPhasesBean = subscriptionOfferDetailsBean.getPricingPhases();
                                                    if (pricingPhasesBean != null) {
                                                        String basePlanId = subscriptionOfferDetailsBean.getBasePlanId();
                                                        List<ProductDetails.PricingPhase> pricingPhaseList = pricingPhasesBean.getPricingPhaseList();
                                                        if (pricingPhaseList != null && pricingPhaseList.size() > 0) {
                                                            // Only the first pricing phase supplies the price,
                                                            // currency and billing period of the row.
                                                            ProductDetails.PricingPhase pricingPhasesListBean = pricingPhaseList.get(0);
                                                            if (pricingPhasesListBean != null) {
                                                                String priceStr = pricingPhasesListBean.getFormattedPrice();
                                                                String currencyCode = pricingPhasesListBean.getPriceCurrencyCode();
                                                                long priceAmountMicros = pricingPhasesListBean.getPriceAmountMicros();
                                                                String billingPeriod = pricingPhasesListBean.getBillingPeriod();
                                                                SkuBean bean = new SkuBean();
                                                                bean.setType(productType);
                                                                bean.setProductId(sku);
                                                                bean.setBasePlanId(basePlanId);
                                                                // j is the position in info.getSubscriptionOfferDetails(). launchPurchaseFlow
                                                                // uses the same index to pick the offer token, so
                                                                // the offer order must not be changed between here
                                                                // and the purchase.
                                                                bean.setSelectedOfferIndex(j);
                                                                bean.setPrice(priceStr);
                                                                bean.setPriceAmountMicros(priceAmountMicros);
                                                                bean.setPriceCurrencyCode(currencyCode);
                                                                bean.setBillingPeriod(billingPeriod);
                                                                bean.setPriceLocalStr(buildLocalPrice(productType, sku, basePlanId, j, priceStr, currencyCode, priceAmountMicros, billingPeriod));
                                                                beans.add(bean);
                                                                AppLog.logDebug(TAG, "[Billing]当前配置[" + (i + 1) + "]-" + (j + 1) + ":" + info.toString());
                                                                AppLog.logDebug(TAG, "[Billing]当前配置[" + (i + 1) + "]-" + (j + 1) + ":" + bean.toString());
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            AppLog.logDebug(TAG, "[Billing]-----------------");
                            list.setList(beans);
                            switch (productType) {
                                case "subs":
                                    // The null guard rebuilds the list before use. The clear that
                                    // follows makes a later answer for the same group replace the
                                    // earlier one instead of adding to it.
                                    if (subsSkuDetails == null) {
                                        subsSkuDetails = new ArrayList<>();
                                    }
                                    subsSkuDetails.clear();
                                    subsSkuDetails.addAll(skuDetails);
                                    // Subscription rows go to saveSkuList, gift rows to
                                    // saveSkuInappList and boost rows to saveSkuInappBoostList, so
                                    // AppCache readers must use the matching list.
                                    AppCache.saveSkuList(list);
                                    break;
                                case "inapp":
                                    if (isGift) {
                                        if (giftSkuDetails == null) {
                                            giftSkuDetails = new ArrayList<>();
                                        }
                                        giftSkuDetails.clear();
                                        giftSkuDetails.addAll(skuDetails);
                                        AppCache.saveSkuInappList(list);
                                    } else {
                                        if (inAppSkuDetails == null) {
                                            inAppSkuDetails = new ArrayList<>();
                                        }
                                        inAppSkuDetails.clear();
                                        inAppSkuDetails.addAll(skuDetails);
                                        AppCache.saveSkuInappBoostList(list);
                                    }
                                    break;
                            }
                            // Posted once per non-empty, typed batch, so a full load of all three
                            // groups posts it three times.
                            PaySkuDataFetchSuccessEvent successEvent = new PaySkuDataFetchSuccessEvent();
                            successEvent.setSuccess(true);
                            EventBus.getDefault().post(successEvent);
                        }
                    }
                }
                break;
            case 1:
                AppLog.logError(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                // Code 1 is the only code that marks the failure event as a cancel.
                isUserCanceled = true;
                break;
            case -1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                AppLog.logVerbose(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            case -2:
                // Code -2 clears skuSupported, and the failure event below is still posted.
                skuSupported = false;
                AppLog.logDebug(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            default:
                AppLog.logDebug(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
        }
        // Runs after the switch for every code, so each non-zero code, including 1 and -2, posts
        // exactly one failed PaySuccessEvent.
        if (responseCode == 0) {
            lastSetupTime = SystemClock.elapsedRealtime();
        } else {
            lastSetupTime = -4 * 60 * 60 * 1000;
            PaySuccessEvent iapEvent = new PaySuccessEvent();
            iapEvent.setSuccess(false);
            iapEvent.setCancel(isUserCanceled);
            EventBus.getDefault().post(iapEvent);
        }
    }


    /**
     * Callback for purchase updates.
     *
     * @param purchases the list of updated purchases.
     */

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        AppLog.logDebug(TAG, String.format("onPurchasesUpdated: %s %s", responseCode, debugMessage));
        // isUserCancel starts true and is cleared for every code except 1, so only code 1 reaches
        // the event as a cancel.
        boolean isUserCancel = true;
        switch (responseCode) {
            case 0:
                // A code 0 answer returns before the event block. Any failure is reported later by
                // the consume or acknowledge callbacks, and a null list here posts nothing at all.
                if (purchases != null) {
                    handlePurchases(purchases, true);
                } else {
                    AppLog.logDebug(TAG, "Null Purchase List Returned from OK response!");
                    isUserCancel = false;
                }
                return;
            case 1:
                AppLog.logError(TAG, "onPurchasesUpdated: User canceled the purchase");
                break;
            case 7:
                AppLog.logError(TAG, "onPurchasesUpdated: The user already owns this item");
                isUserCancel = false;
                break;
            case 5:
                AppLog.logVerbose(TAG, "onPurchasesUpdated: Developer error means that Google Play "
                        + "does not recognize the configuration. If you are just getting started, "
                        + "make sure you have configured the application correctly in the "
                        + "Google Play Console. The SKU product ID must match and the APK you "
                        + "are using must be signed with release keys."
                );
                isUserCancel = false;
                break;
            case -1:
                // A reconnect is tried only while the client is believed connected.
                // startConnection does nothing when the client still reports ready.
                if (connected) {
                    AppLog.logError(TAG, "重连。。。");
                    startConnection();
                }
                isUserCancel = false;
                break;
            default:
                isUserCancel = false;
        }

        // Every code other than 0 posts one failed PaySuccessEvent carrying the cancel flag chosen
        // above.
        if (responseCode != 0) {
            PaySuccessEvent iapEvent = new PaySuccessEvent();
            iapEvent.setSuccess(false);
            iapEvent.setCancel(isUserCancel);
            EventBus.getDefault().post(iapEvent);
        }
    }

    /**
     * Returns true only when isFeatureSupported reports code 0 for the feature string passed. A
     * non-zero code is also logged with Log.w.
     */
    public boolean isProductDetailsSupported() {
        int responseCode = billingClient.isFeatureSupported("fff").getResponseCode();
        if (responseCode != 0) {
            Log.w(TAG, "areProductDetailsSupported() got an error response: " + responseCode);
        }
        return responseCode == 0;
    }


    /**
     * Checks whether subscriptions are supported.
     */

    public boolean isSubscriptionsSupported() {
        // Same check for the subscriptions feature. launchPurchaseFlow needs both checks to pass
        // before any purchase, in-app purchases included.
        int responseCode = billingClient.isFeatureSupported("subscriptions").getResponseCode();
        if (responseCode != 0) {
            Log.w(TAG, "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == 0;
    }


    /**
     * The client is closed and the shared instance cleared only when isReady() is true. Otherwise both
     * are kept.
     */
    public void onDestroy() {
        AppLog.logDebug(TAG, "ON_DESTROY");

        // Release the client after billing work is done.
        if (billingClient != null && billingClient.isReady()) {
            AppLog.logDebug(TAG, "BillingClient can only be used once -- closing connection");
            billingClient.endConnection();
            // Clearing the instance makes the next getInstance build a new manager with a new
            // client.
            instance = null;
        }
    }






    public void launchPurchaseFlow(Activity mActivity, @NonNull String skuId, String skuType, int selectedOfferIndex, String transactionId) {
        try {
            if (mActivity == null || billingClient == null) {
                return;
            }
            if (TextUtils.isEmpty(skuId) || TextUtils.isEmpty(skuType)) {

                return;
            }
            if (!isSubscriptionsSupported() || !isProductDetailsSupported()) {
                // A failed feature check posts ShowSystemDlgEvent and then a failed
                // PaySuccessEvent, in that order.
                ShowSystemDlgEvent error = new ShowSystemDlgEvent();
                EventBus.getDefault().post(error);
                PaySuccessEvent iapEvent = new PaySuccessEvent();
                iapEvent.setSuccess(false);
                EventBus.getDefault().post(iapEvent);
                return;
            }


            ArrayList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
            ProductDetails skuDetails = findSkuDetails(skuId, skuType);
            if (skuDetails == null) {
                PaySuccessEvent iapEvent = new PaySuccessEvent();
                iapEvent.setSuccess(false);
                EventBus.getDefault().post(iapEvent);
                return;
            }
            // Subscriptions need an offer token chosen by index. In-app products, and
            // subscriptions without offer details, are added without one.
            if ("subs".equals(skuDetails.getProductType()) && skuDetails.getSubscriptionOfferDetails() != null) {
                List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetailsBeanList = skuDetails.getSubscriptionOfferDetails();
                // selectedOfferIndex must be a valid index into getSubscriptionOfferDetails(). It matches the index onProductDetailsResponse(BillingResult,
                // List) stored in SkuBean. An out-of-range index adds no product entry.
                if (selectedOfferIndex >= 0 && selectedOfferIndex < subscriptionOfferDetailsBeanList.size()) {
                    String offerToken = subscriptionOfferDetailsBeanList.get(selectedOfferIndex).getOfferToken();
                    productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(skuDetails).setOfferToken(offerToken).build());
                }
            } else {
                productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(skuDetails).build());
            }

            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .setObfuscatedAccountId(transactionId)
                    .setIsOfferPersonalized(true)
                    .build();
            // Launch the billing flow
            BillingResult responseCode = billingClient.launchBillingFlow(mActivity, billingFlowParams);    //传入上面新建的参数对象
            // Only a non-zero launch result posts a failure here. Purchase outcomes arrive later
            // through onPurchasesUpdated(BillingResult, List).
            if (responseCode.getResponseCode() == 0) {
                AppLog.logVerbose(TAG, "Billing ok~");
            } else {
                AppLog.logVerbose(TAG, "Billing failed: + " + responseCode.getDebugMessage());
                PaySuccessEvent iapEvent = new PaySuccessEvent();
                iapEvent.setSuccess(false);
                EventBus.getDefault().post(iapEvent);
            }
        } catch (Exception e) {
            // Exceptions from the checks, the parameter builders or the launch all end here, and
            // no PaySuccessEvent is posted for them.
            ToastUtils.showToastAppContext("Error," + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Queries the in-app and subscription purchases and hands the results to
     * {@link #handlePurchases(List, boolean)}.
     */
    public void queryPurchases() {

        if (inAppListener == null) {
            inAppListener = new PurchasesResponseListener() {

                @Override
                public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                    AppLog.logDebug(TAG, "Inapp商品订单查询完毕！");
                    if (billingResult.getResponseCode() == 0) {
                        AppLog.logDebug(TAG, "Inapp商品订单查询成功！");
                        // Unconsumed in-app purchases come back on each query, so a consume that
                        // failed earlier is retried every time this runs.
                        handlePurchases(list, true);
                    } else {
                        AppLog.logVerbose(TAG, "Problem getting purchases: " + billingResult.getDebugMessage());
                    }
                }
            };
        }
        if (subsListener == null) {
            subsListener = new PurchasesResponseListener() {

                @Override
                public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                    AppLog.logDebug(TAG, "订阅商品订单查询完毕！");
                    if (billingResult.getResponseCode() == 0) {
                        AppLog.logDebug(TAG, "订阅商品订单查询成功！");
                        // An empty subscription answer clears the stored token before
                        // handlePurchases runs, and handlePurchases then has nothing to process.
                        if (list.size() == 0) {
                            AppCache.setPurchaseToken("");
                        }
                        handlePurchases(list, false);
                    } else {
                        AppLog.logVerbose(TAG, "Problem getting subscriptions: " + billingResult.getDebugMessage());
                    }
                }
            };
        }

        AppLog.logDebug(TAG, "查询" + "Inapp" + "商品订单~");
        QueryPurchasesParams inAppParams = QueryPurchasesParams.newBuilder()
                .setProductType("inapp")
                .build();
        // The two queries are sent one after the other without waiting, and each answer calls
        // handlePurchases on its own.
        billingClient.queryPurchasesAsync(inAppParams, inAppListener);
        AppLog.logDebug(TAG, "查询订阅商品订单~");
        QueryPurchasesParams subsParams = QueryPurchasesParams.newBuilder()
                .setProductType("subs")
                .build();
        billingClient.queryPurchasesAsync(subsParams, subsListener);
        AppLog.logDebug(TAG, "Refreshing purchases started.");
    }


    public void onResume() {
        AppLog.logDebug(TAG, "ON_RESUME");
        // A connected client only refreshes purchases. Otherwise a connection is started, and
        // onBillingSetupFinished runs both queries once it succeeds.
        if (connected) {
            // 每次回来都直接查询订单
            queryPurchases();
        } else {
            startConnection();
        }
    }

    /**
     * Runs on the main thread from scheduleReconnect. It calls startConnection on the current
     * client without the isReady check, and the outcome arrives in onBillingSetupFinished.
     */
    private void reconnect() {
        billingClient.startConnection(this);
    }

}
