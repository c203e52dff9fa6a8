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
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.g_2;
import com.android.billingclient.api.h_2;
import com.android.billingclient.api.i_2;
import com.android.billingclient.api.o_2;
import com.android.billingclient.api.p_2;
import com.android.billingclient.api.q_2;
import com.android.billingclient.api.r_2;
import com.android.billingclient.api.s_2;
import com.android.billingclient.api.t_2;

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

import r8.c_2;
import app.util.AppLog;
import app.util.Md5Utils;
import app.util.ResourceUtils;
import app.util.ToastUtils;

public class BillingManager implements r_2, f_2, p_2 {
    private static final String TAG = "[Billing]BillingManager";
    private static volatile BillingManager instance;
    /**
     * Reconnect delay in milliseconds. It is doubled by scheduleReconnect and reset on successful
     * setup.
     */
    private long retryDelay = 1000;
    /**
     * Sentinel of minus four hours (-14,400,000 ms). It is replaced by elapsedRealtime after a
     * successful product query and restored after any other result.
     */
    private long lastSetupTime = -4 * 60 * 60 * 1000;

    /**
     * Static handler on the main looper, so delayed reconnects always run on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Billing client, connection, cached data
    private com.android.billingclient.api.d billingClient;
    private boolean connected = false;

    private final List<String> boostIds;
    private final List<String> giftIds;
    private final List<String> subsIds;

    private q_2 inAppListener;

    private q_2 subsListener;


    /**
     * Purchases with a consume call in flight. Entries are removed in onConsumeResponse.
     */
    private final Set<Purchase> pendingPurchases = new HashSet<>();
    /**
     * These caches are replaced wholesale on each successful product query of the matching kind,
     * and are read by findSkuDetails.
     */
    private List<o_2> subsSkuDetails = new ArrayList<>();
    private List<o_2> inAppSkuDetails = new ArrayList<>();
    private List<o_2> giftSkuDetails = new ArrayList<>();

    private boolean skuSupported = true;

    /**
     * The client is built with this object as its listener. A connection is started only when e()
     * is false. Exceptions from the start are swallowed, leaving connected false until
     * startConnection or onResume runs. querySkuDetails tolerates null id lists, but
     * handlePurchases and syncToServer do not.
     */
    private BillingManager(Application application) {
        this.billingClient = com.android.billingclient.api.d.g(application)
                .d(this)
                .b().a();
        // Start setup. This is asynchronous and the specified listener will be called once setup completes.
        if (!billingClient.e()) {
            AppLog.logDebug(TAG, "BillingClient: Start connection...");
            try {
                billingClient.j(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        boostIds = SkuIdConfig.getBoostIds();
        giftIds = SkuIdConfig.getGiftIds();
        subsIds = SkuIdConfig.getSkuIds("subs");
    }

    /**
     * Returns the sign of the long difference rather than casting it to int, which could overflow.
     * For example, 4,990,000 against 9,990,000 gives -1.
     */
    private static Comparator<SkuBean> priceComparator = new Comparator<SkuBean>() {

        @Override
        public int compare(SkuBean o1, SkuBean o2) {
            final long dif = o1.getPriceAmountMicros() - o2.getPriceAmountMicros();
            return dif == 0 ? 0 : (dif < 0 ? -1 : 1);
        }
    };




    /**
     * The receipt is keyed by the MD5 of its purchase token. Both the hash and the full request go
     * to checkIAPExist. A null request does nothing.
     */
    private void uploadReceipt(IAPUploadInfoRequest iapInfo) {
        if (iapInfo != null) {
            Log.d(TAG, "[IAP]" + "[Billing]" + "main checkIAPExist:" + iapInfo.toString());
            String receiptMd5 = Md5Utils.md5(iapInfo.getPurchaseToken());
            Log.d(TAG, "[IAP]" + "[Billing]" + "main checkIAPExist receiptMd5=" + receiptMd5);
            IAPFetchService.checkIAPExist(AppApplication.getInstance(), receiptMd5, iapInfo);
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
        pendingPurchases.add(purchase);
        AppCache.savePurchase(purchase);

        billingClient.b(i_2.b()
                        .b(purchase.f())
                        .a(),
                (@NonNull h_2 billingResult, @NonNull String purchaseToken) ->
                        onConsumeResponse(purchase, billingResult, purchaseToken));
    }

    /**
     * Each product id in the purchase is routed by the id list that holds it. Subscription ids are
     * checked first, upload only while AppCache.isVip() is false, and go through checkIAPExist.
     * Boost and gift ids upload directly. Empty ids and ids found in no list are skipped. The
     * order id is sent in the packageName field.
     */
    private void syncToServer(Purchase purchase) {
        AppLog.logDebug(TAG, "同步至服务器");
        long time = purchase.e();
        String orderId = purchase.b();
        Date date = new Date(time);
        String purchaseToken = purchase.f();
        final List<String> skuIds = purchase.c();
        for (final String skuId : skuIds) {
            if (TextUtils.isEmpty(skuId)) {
                continue;
            }
            if (subsIds.contains(skuId)) {
                if (!AppCache.isVip()) {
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
                IAPFetchService.uploadPurchase(AppApplication.getInstance(), iapUploadInfoRequest2);
            } else if (giftIds.contains(skuId)) {
                AppLog.logDebug(TAG, "[IAP][Billing]gift订单直接上传！");
                IAPUploadInfoRequest iapUploadInfoRequest3 = new IAPUploadInfoRequest();
                iapUploadInfoRequest3.setPackageName(orderId);
                iapUploadInfoRequest3.setPurchaseToken(purchaseToken);
                iapUploadInfoRequest3.setSubscriptionId(skuId);
                IAPFetchService.uploadPurchase(AppApplication.getInstance(), iapUploadInfoRequest3);
            }
        }
    }

    /**
     * Returns the shared instance, creating it on first use.
     */
    public static BillingManager getInstance(@NonNull Application application) {
        if (instance == null) {
            synchronized (BillingManager.class) {
                if (instance == null) {
                    instance = new BillingManager(application);
                }
            }
        }
        return instance;
    }

    /**
     * Builds the per-unit price string shown next to a product. Micros are divided by 1,000,000 to
     * get a whole-currency amount, so 9,990,000 micros is 9.99. Bundles are divided by their count
     * and given the unit_ea suffix. Subscriptions are divided by their months and given the
     * unit_mo suffix. boost.1.android returns priceName unchanged. An unlisted skuId, or a
     * 35off.elite basePlanId outside the three handled plans, gives an empty string.
     */
    private String buildLocalPrice(String skuType, String skuId, String basePlanId, int offerIndex, String priceName, String currencyCode, long priceAmountMicros, String billingPeriod) {
        String localPriceStr = "";
        Currency instance = Currency.getInstance(currencyCode);
        if (instance == null) {
            return localPriceStr;
        }
        String symbol = instance.getSymbol();
        double amountValue = priceAmountMicros * 1.0d / 1000000;
        NumberFormat currencyInstance = DecimalFormat.getCurrencyInstance();
        currencyInstance.setMinimumFractionDigits(0);
        currencyInstance.setMaximumFractionDigits(2);
        currencyInstance.setGroupingUsed(false);
        currencyInstance.setCurrency(instance);
        String string2 = ResourceUtils.getString2(R.string.unit_mo);
        // Rounding is DOWN, with at most 2 fraction digits, so a per-unit price is never shown
        // above the exact share. For example, boost.10.android at 9,990,000 micros gives 0.999,
        // shown as 0.99. kasualelite.3m.android at 29,990,000 gives 9.9966, shown as 9.99.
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
                        localPriceStr = currencyInstance.format(amountValue / 25.0d) + "/" + ResourceUtils.getString2(R.string.unit_ea);
                        break;
                    case "extraflip.60":
                        localPriceStr = currencyInstance.format(amountValue / 60.0d) + "/" + ResourceUtils.getString2(R.string.unit_ea);
                        break;
                    case "boost.5.android":
                        localPriceStr = currencyInstance.format(amountValue / 5.0d) + "/" + ResourceUtils.getString2(R.string.unit_ea);
                        break;
                    case "boost.1.android":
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
                    case "35off.elite":
                        if ("discount-1m-android".equals(basePlanId)) {
                            localPriceStr = currencyInstance.format(amountValue) + "/" + string2;
                        } else if ("discount-3m-android".equals(basePlanId)) {
                            localPriceStr = currencyInstance.format(amountValue / 3.0d) + "/" + string2;
                        } else if ("discount-6m-android".equals(basePlanId)) {
                            localPriceStr = currencyInstance.format(amountValue / 6.0d) + "/" + string2;
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                return localPriceStr;
        }
        // Grouping is turned off above, so any comma left here is the decimal separator. Replacing
        // it gives a dot in every locale. This also applies to the priceName returned for
        // boost.1.android.
        return localPriceStr.replace(",", ".");
    }

    /**
     * Inapp ids in giftIds are looked up in the gift cache and other inapp ids in the in-app
     * cache. An empty argument or an unknown type returns null.
     */
    private o_2 findSkuDetails(String skuId, String skuType) {
        if (!TextUtils.isEmpty(skuId) && !TextUtils.isEmpty(skuType)) {
            List<o_2> tempList = null;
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
                for (o_2 info : tempList) {
                    if (info != null && skuId.equals(info.b())) {
                        return info;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The pending mark is cleared whatever the result, so a failed consume can be retried on the
     * next purchase query. Server sync happens only after consumption succeeds. Any other code
     * posts a failed PaySuccessEvent.
     */
    private void onConsumeResponse(Purchase purchase, h_2 billingResult, String purchaseToken) {
        pendingPurchases.remove(purchase);
        if (billingResult.b() == 0) {
            AppLog.logDebug(TAG, "Consumption successful. Delivering entitlement.");
            AppLog.logDebug(TAG, "一次性消费产品，确认成功");
            syncToServer(purchase);
        } else {
            AppLog.logVerbose(TAG, "Error while consuming: " + billingResult.a());
            PaySuccessEvent iapEvent = new PaySuccessEvent();
            iapEvent.setSuccess(false);
            c_2.c().l(iapEvent);

        }
        AppLog.logDebug(TAG, "End consumption flow.");
    }

    /**
     * Mirrors onConsumeResponse for non-consumables. Code 0 saves purchase.a() and syncs; any
     * other code posts a failed PaySuccessEvent.
     */
    private void onAcknowledgeResponse(Purchase purchase, h_2 result) {
        if (result.b() == 0) {
            AppLog.logDebug(TAG, "订阅类产品，确认成功");
            AppCache.saveSubsPurchaseInfo(purchase.a());
            syncToServer(purchase);
        } else {
            PaySuccessEvent success = new PaySuccessEvent();
            success.setSuccess(false);
            c_2.c().l(success);

        }
    }

    /**
     * Classifies each purchase. Only purchases whose d() equals 1 are handled; any other value is
     * skipped without an event. A purchase whose ids are all boost or gift ids is consumed. Any
     * other purchase is acknowledged, but only when i() is false. Subscription ids store their
     * token and info in AppCache before acknowledgment is attempted.
     */
    private void handlePurchases(List<Purchase> purchases, boolean accpet) {
        AppLog.logDebug(TAG, "[[[[[处理订单");
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                AppLog.logDebug(TAG, "" + purchase.toString());
                if (purchase.d() != 1) {
                    continue;
                }
                boolean isConsumable = false;
                List<String> productIds = purchase.c();
                boolean consumable = false;
                boolean mixed = false;
                for (String productId : productIds) {
                    if (boostIds.contains(productId) || giftIds.contains(productId)) {
                        consumable = true;
                        continue;
                    }
                    if (subsIds.contains(productId)) {
                        AppCache.saveSubsPurchaseToken(purchase.f());
                        AppCache.saveSubsPurchaseInfo(purchase.a());
                    }
                    // Once a non-consumable id is seen after a consumable one, the purchase is
                    // flagged as mixed and is acknowledged rather than consumed.
                    if (consumable) {
                        AppLog.logVerbose(TAG, "Purchase cannot contain a mixture of consumable" +
                                "and non-consumable items: " + purchase.c().toString());
                        mixed = true;
                        break;
                    }
                }
                // a purchase mixing consumable and non-consumable items is not consumed
                if (!mixed) {
                    isConsumable = consumable;
                }
                if (isConsumable) {
                    consumePurchase(purchase);
                } else {
                    if (!purchase.i()) {
                        billingClient.a(a_2.b().b(purchase.f()).a(),
                                (@NonNull h_2 result) -> onAcknowledgeResponse(purchase, result));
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
     * Results are delivered to {@link #c(h_2, List)}.
     */
    private void querySkuDetails() {
        if (subsIds != null && !subsIds.isEmpty()) {
            ArrayList<s_2.b> list = new ArrayList();
            list.add(s_2.b.a().b("kasualelite.1m.android").c("subs").a());
            list.add(s_2.b.a().b("kasualelite.3m.android").c("subs").a());
            list.add(s_2.b.a().b("kasualelite.6m.android").c("subs").a());
            list.add(s_2.b.a().b("35off.elite").c("subs").a());
            s_2 params = s_2.a().b(list).a();
            billingClient.h(params, this);
        }
        if (boostIds != null && !boostIds.isEmpty()) {
            ArrayList<s_2.b> list = new ArrayList();
            list.add(s_2.b.a().b("boost.1.android").c("inapp").a());
            list.add(s_2.b.a().b("boost.5.android").c("inapp").a());
            list.add(s_2.b.a().b("boost.10.android").c("inapp").a());
            s_2 params = s_2.a().b(list).a();
            billingClient.h(params, this);
        }
        if (giftIds != null && !giftIds.isEmpty()) {
            ArrayList<s_2.b> list = new ArrayList();
            list.add(s_2.b.a().b("extraflip.5").c("inapp").a());
            list.add(s_2.b.a().b("extraflip.25").c("inapp").a());
            list.add(s_2.b.a().b("extraflip.60").c("inapp").a());
            s_2 params = s_2.a().b(list).a();
            billingClient.h(params, this);
        }
    }


    /**
     * The current delay is used first, then doubled. Retries wait 1s, 2s, 4s … 512s, then 900s
     * (the 15-minute cap) from then on. A successful setup in a(h_2) resets the delay to 1000 ms.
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
     * connected is reset only when a new client is built. A connection is started only when e() is
     * false, so repeated calls do not start a second one.
     */
    public void startConnection() {
        if (billingClient == null) {
            connected = false;
            billingClient = com.android.billingclient.api.d.g(AppApplication.getInstance())
                    .d(this)
                    .b()
                    .a();
        }
        if (!billingClient.e()) {
            AppLog.logDebug(TAG, "BillingClient: Start connection...");
            billingClient.j(this);
        }
    }


    @Override
    public void a(@NonNull h_2 billingResult) {
        int responseCode = billingResult.b();
        String debugMessage = billingResult.a();
        AppLog.logDebug(TAG, "onBillingSetupFinished: " + responseCode + " " + debugMessage);
        switch (responseCode) {
            case 0:
                retryDelay = 1000; // 重置指数退避
                connected = true;
                querySkuDetails();
                queryPurchases();
                break;
            default:
                scheduleReconnect();
        }
    }

    @Override
    public void b() {
        connected = false;
        AppLog.logError(TAG, "onBillingServiceDisconnected");
        // 断开连接触发重连

        scheduleReconnect();
    }

    @Override
    public void c(@NonNull h_2 billingResult, @NonNull List<o_2> skuDetails) {
        int responseCode = billingResult.b();
        String debugMessage = billingResult.a();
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
                    c_2.c().l(iapEvent);
                } else {
                    int size = skuDetails.size();
                    o_2 tempInfo = skuDetails.get(0);
                    if (tempInfo != null) {
                        String productType = tempInfo.c();
                        if (!TextUtils.isEmpty(productType)) {
                            SkuListBean list = new SkuListBean();
                            List<SkuBean> beans = new ArrayList<>();
                            boolean isGift = false;
                            AppLog.logDebug(TAG, "[Billing]-----------------");
                            AppLog.logDebug(TAG, "[Billing]当前配置productType:" + productType);
                            for (int i = 0; i < size; i++) {
                                o_2 info = skuDetails.get(i);
                                if (info != null) {
                                    String sku = info.b();
                                    if (giftIds.contains(sku)) {
                                        isGift = true;
                                    }
                                    if (productType.equals("inapp")) {
                                        o_2.b oneTimePurchaseOfferDetails = info.a();
                                        String priceStr = "";
                                        String currencyCode = "";
                                        // If the offer details are missing, the bean keeps an
                                        // empty price, 0 micros and an empty currency code.
                                        long priceAmountMicros = 0L;
                                        if (oneTimePurchaseOfferDetails != null) {
                                            priceAmountMicros = oneTimePurchaseOfferDetails.b();
                                            priceStr = oneTimePurchaseOfferDetails.a();
                                            currencyCode = oneTimePurchaseOfferDetails.c();
                                        }
                                        SkuBean bean = new SkuBean();
                                        bean.setType(productType);
                                        bean.setProductId(sku);
                                        bean.setSelectedOfferIndex(0);
                                        bean.setPrice(priceStr);
                                        bean.setPriceAmountMicros(priceAmountMicros);
                                        bean.setPriceCurrencyCode(currencyCode);
                                        bean.setPriceLocalStr(buildLocalPrice(productType, sku, "", 0, priceStr, currencyCode, priceAmountMicros, ""));
                                        beans.add(bean);
                                    } else if (productType.equals("subs")) {
                                        List<o_2.e> subscriptionOfferDetailsList = new ArrayList<>();
                                        subscriptionOfferDetailsList = info.d();
                                        if (subscriptionOfferDetailsList != null) {
                                            int offersCount = subscriptionOfferDetailsList.size();
                                            for (int j = 0; j < offersCount; j++) {
                                                o_2.e subscriptionOfferDetailsBean = subscriptionOfferDetailsList.get(j);
                                                if (subscriptionOfferDetailsBean != null) {
                                                    o_2.d pricingPhasesBean = subscriptionOfferDetailsBean.c();
                                                    if (pricingPhasesBean != null) {
                                                        String basePlanId = subscriptionOfferDetailsBean.a();
                                                        List<o_2.c_2> pricingPhaseList = pricingPhasesBean.a();
                                                        if (pricingPhaseList != null && pricingPhaseList.size() > 0) {
                                                            // Only the first pricing phase of each offer is
                                                            // priced. Later phases are ignored for display.
                                                            o_2.c_2 pricingPhasesListBean = pricingPhaseList.get(0);
                                                            if (pricingPhasesListBean != null) {
                                                                String priceStr = pricingPhasesListBean.b();
                                                                String currencyCode = pricingPhasesListBean.d();
                                                                long priceAmountMicros = pricingPhasesListBean.c();
                                                                String billingPeriod = pricingPhasesListBean.a();
                                                                SkuBean bean = new SkuBean();
                                                                bean.setType(productType);
                                                                bean.setProductId(sku);
                                                                bean.setBasePlanId(basePlanId);
                                                                // j is the position in info.d(). launchPurchaseFlow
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
                                    if (subsSkuDetails == null) {
                                        subsSkuDetails = new ArrayList<>();
                                    }
                                    subsSkuDetails.clear();
                                    subsSkuDetails.addAll(skuDetails);
                                    AppCache.saveSubsSkuList(list);
                                    break;
                                case "inapp":
                                    if (isGift) {
                                        if (giftSkuDetails == null) {
                                            giftSkuDetails = new ArrayList<>();
                                        }
                                        giftSkuDetails.clear();
                                        giftSkuDetails.addAll(skuDetails);
                                        AppCache.saveGiftSkuList(list);
                                    } else {
                                        if (inAppSkuDetails == null) {
                                            inAppSkuDetails = new ArrayList<>();
                                        }
                                        inAppSkuDetails.clear();
                                        inAppSkuDetails.addAll(skuDetails);
                                        AppCache.saveInAppSkuList(list);
                                    }
                                    break;
                            }
                            PaySkuDataFetchSuccessEvent successEvent = new PaySkuDataFetchSuccessEvent();
                            successEvent.setSuccess(true);
                            c_2.c().l(successEvent);
                        }
                    }
                }
                break;
            case 1:
                AppLog.logError(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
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
                skuSupported = false;
                AppLog.logDebug(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            default:
                AppLog.logDebug(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
        }
        // Only code 0 records a setup time. Every other code posts a failed PaySuccessEvent, with
        // cancel set only for code 1.
        if (responseCode == 0) {
            lastSetupTime = SystemClock.elapsedRealtime();
        } else {
            lastSetupTime = -4 * 60 * 60 * 1000;
            PaySuccessEvent iapEvent = new PaySuccessEvent();
            iapEvent.setSuccess(false);
            iapEvent.setCancel(isUserCanceled);
            c_2.c().l(iapEvent);
        }
    }


    /**
     * Callback for purchase updates.
     *
     * @param purchases the list of updated purchases.
     */

    @Override
    public void d(@NonNull h_2 billingResult, @Nullable List<Purchase> purchases) {
        int responseCode = billingResult.b();
        String debugMessage = billingResult.a();
        AppLog.logDebug(TAG, String.format("onPurchasesUpdated: %s %s", responseCode, debugMessage));
        // Starts as true, so only code 1 reaches the event with cancel set.
        boolean isUserCancel = true;
        switch (responseCode) {
            case 0:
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
                // Restarts the connection only if it was marked connected.
                if (connected) {
                    AppLog.logError(TAG, "重连。。。");
                    startConnection();
                }
                isUserCancel = false;
                break;
            default:
                isUserCancel = false;
        }

        if (responseCode != 0) {
            PaySuccessEvent iapEvent = new PaySuccessEvent();
            iapEvent.setSuccess(false);
            iapEvent.setCancel(isUserCancel);
            c_2.c().l(iapEvent);
        }
    }

    /**
     * Returns true only when the result code is 0. Any other code is logged and reported as
     * unsupported.
     */
    public boolean isProductDetailsSupported() {
        int responseCode = billingClient.d("fff").b();
        if (responseCode != 0) {
            Log.w(TAG, "areProductDetailsSupported() got an error response: " + responseCode);
        }
        return responseCode == 0;
    }


    /**
     * Checks whether subscriptions are supported.
     */

    public boolean isSubscriptionsSupported() {
        int responseCode = billingClient.d("subscriptions").b();
        if (responseCode != 0) {
            Log.w(TAG, "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == 0;
    }


    /**
     * The client is closed and the shared instance cleared only when e() is true. Otherwise both
     * are kept.
     */
    public void onDestroy() {
        AppLog.logDebug(TAG, "ON_DESTROY");

        // Release the client after billing work is done.
        if (billingClient != null && billingClient.e()) {
            AppLog.logDebug(TAG, "BillingClient can only be used once -- closing connection");
            billingClient.c();
            instance = null;
        }
    }






    /**
     * Null activity or client, or an empty id or type, returns silently with no event. An
     * unsupported feature posts a dialog event plus a failure. An uncached product posts a
     * failure. Any exception is shown as a toast instead of being thrown.
     */
    public void launchPurchaseFlow(Activity mActivity, @NonNull String skuId, String skuType, int selectedOfferIndex, String transactionId) {
        try {
            if (mActivity == null || billingClient == null) {
                return;
            }
            if (TextUtils.isEmpty(skuId) || TextUtils.isEmpty(skuType)) {

                return;
            }
            if (!isSubscriptionsSupported() || !isProductDetailsSupported()) {
                ShowSystemDlgEvent error = new ShowSystemDlgEvent();
                c_2.c().l(error);
                PaySuccessEvent iapEvent = new PaySuccessEvent();
                iapEvent.setSuccess(false);
                c_2.c().l(iapEvent);
                return;
            }


            ArrayList<g_2.b> productDetailsParamsList = new ArrayList<>();
            o_2 skuDetails = findSkuDetails(skuId, skuType);
            if (skuDetails == null) {
                PaySuccessEvent iapEvent = new PaySuccessEvent();
                iapEvent.setSuccess(false);
                c_2.c().l(iapEvent);
                return;
            }
            if ("subs".equals(skuDetails.c()) && skuDetails.d() != null) {
                List<o_2.e> subscriptionOfferDetailsBeanList = skuDetails.d();
                // selectedOfferIndex must be a valid index into d(). It matches the index c(h_2,
                // List) stored in SkuBean. An out-of-range index adds no product entry.
                if (selectedOfferIndex >= 0 && selectedOfferIndex < subscriptionOfferDetailsBeanList.size()) {
                    String offerToken = subscriptionOfferDetailsBeanList.get(selectedOfferIndex).b();
                    productDetailsParamsList.add(g_2.b.a().c(skuDetails).b(offerToken).a());
                }
            } else {
                productDetailsParamsList.add(g_2.b.a().c(skuDetails).a());
            }

            g_2 billingFlowParams = g_2.a()
                    .d(productDetailsParamsList)
                    .c(transactionId)
                    .b(true)
                    .a();
            // Launch the billing flow
            h_2 responseCode = billingClient.f(mActivity, billingFlowParams);    //传入上面新建的参数对象
            // Only a non-zero launch result posts a failure here. Purchase outcomes arrive later
            // through d(h_2, List).
            if (responseCode.b() == 0) {
                AppLog.logVerbose(TAG, "Billing ok~");
            } else {
                AppLog.logVerbose(TAG, "Billing failed: + " + responseCode.a());
                PaySuccessEvent iapEvent = new PaySuccessEvent();
                iapEvent.setSuccess(false);
                c_2.c().l(iapEvent);
            }
        } catch (Exception e) {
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
            inAppListener = new q_2() {

                @Override
                public void a(@NonNull h_2 billingResult, @NonNull List<Purchase> list) {
                    AppLog.logDebug(TAG, "Inapp商品订单查询完毕！");
                    if (billingResult.b() == 0) {
                        AppLog.logDebug(TAG, "Inapp商品订单查询成功！");
                        handlePurchases(list, true);
                    } else {
                        AppLog.logVerbose(TAG, "Problem getting purchases: " + billingResult.a());
                    }
                }
            };
        }
        if (subsListener == null) {
            subsListener = new q_2() {

                @Override
                public void a(@NonNull h_2 billingResult, @NonNull List<Purchase> list) {
                    AppLog.logDebug(TAG, "订阅商品订单查询完毕！");
                    if (billingResult.b() == 0) {
                        AppLog.logDebug(TAG, "订阅商品订单查询成功！");
                        // An empty subscription result clears the saved subscription token before
                        // the list is handled.
                        if (list.size() == 0) {
                            AppCache.saveSubsPurchaseToken("");
                        }
                        handlePurchases(list, false);
                    } else {
                        AppLog.logVerbose(TAG, "Problem getting subscriptions: " + billingResult.a());
                    }
                }
            };
        }

        AppLog.logDebug(TAG, "查询" + "Inapp" + "商品订单~");
        t_2 inAppParams = t_2.a()
                .b("inapp")
                .a();
        billingClient.i(inAppParams, inAppListener);
        AppLog.logDebug(TAG, "查询订阅商品订单~");
        t_2 subsParams = t_2.a()
                .b("subs")
                .a();
        billingClient.i(subsParams, subsListener);
        AppLog.logDebug(TAG, "Refreshing purchases started.");
    }


    /**
     * Queries purchases each time when connected; otherwise starts a connection, whose setup
     * callback then queries.
     */
    public void onResume() {
        AppLog.logDebug(TAG, "ON_RESUME");
        if (connected) {
            // 每次回来都直接查询订单
            queryPurchases();
        } else {
            startConnection();
        }
    }

    /**
     * Runs from the delayed handler post and reuses the current billingClient.
     */
    private void reconnect() {
        billingClient.j(this);
    }

}
