/*
 * A settings hub screen. It fills rows for appearance, notifications, units, language, privacy,
 * FAQ, account and subscription restore from values in AppCache, and it sends each row click to
 * another settings screen or to the restore flow. init attaches listeners, shows the version and
 * units, and applies the theme; onResume re-reads the account row each time the screen returns.
 * From onStart until onDestroy it is registered on the default EventBus and handles, on the main
 * thread, payment and purchase-transfer results, unit changes and language changes; a language
 * change closes the screen. The appearance editor is opened for a result, and its reply updates
 * the appearance row.
 */
package co.lorsalin.hookup.module.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.BindView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.LabelBean;
import co.lorsalin.hookup.entity.event.AccountTypeCheckEvent;
import co.lorsalin.hookup.entity.event.IAPInfoTransferSuccessEvent;
import co.lorsalin.hookup.entity.event.LanguageChangeEvent;
import co.lorsalin.hookup.entity.event.MeasurementUnitChangeEvent;
import co.lorsalin.hookup.entity.event.PaySuccessEvent;
import co.lorsalin.hookup.entity.request.IAPUploadInfoRequest;
import co.lorsalin.hookup.entity.response.UserInfoResponse;
import co.lorsalin.hookup.service.FetchService;
import co.lorsalin.hookup.service.IAPFetchService;
import co.lorsalin.hookup.widgets.custom.CommonItemLayout;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import app.util.AppInfo;
import app.util.AppLog;
import app.util.ResourceUtils;
import app.util.ToastUtils;

import app.presenter.UserInfoContract2;
import app.presenter.UpdateUserInfoPresenter;

import app.callback.LocationUploadCallback;

import statusbar.StatusBarHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import listener.CommonItemListener;

public class SettingActivity extends BaseActivity implements LocationUploadCallback, CompoundButton.OnCheckedChangeListener, CommonItemListener {

    @BindView(R.id.layout_root)
    LinearLayout mLayoutRoot;

    @BindView(R.id.top_bar)
    TopBar mTopBar;

    @BindView(R.id.layout_item)
    LinearLayout mLayoutItem;

    @BindView(R.id.tv_version_info)
    FontMediueTextView2 mTvVersionInfo;

    //主题模式
    @BindView(R.id.cil_appearance)
    CommonItemLayout mCilAppearance;

    //推送通知
    @BindView(R.id.cil_notification)
    CommonItemLayout mCilNotification;

    //单位
    @BindView(R.id.cil_measurement_unit)
    CommonItemLayout mCilMeasurementUnit;

    //语言
    @BindView(R.id.cil_language)
    CommonItemLayout mCilLanguage;

    //隐私与安全
    @BindView(R.id.cil_privacy_and_security)
    CommonItemLayout mCilPrivacyAndSecurity;

    //常见问题
    @BindView(R.id.cil_faq)
    CommonItemLayout mCilFaq;

    //账户
    @BindView(R.id.cil_account)
    CommonItemLayout mCilAccount;

    //订阅恢复
    @BindView(R.id.cil_restore)
    CommonItemLayout mCilRestore;

    /**
     * onUserInfoUpdated copies this value into the cache through AppCache.setShowMeOnLucky after a
     * successful update.
     */
    private boolean syncRequested;

    private Handler handler = new Handler();

    /**
     * Created in initViews with this activity as its view, and detached in onSubclassDestroy.
     */
    private UserInfoContract2 presenter;

    /**
     * Two entries, distance first and height second, rebuilt by refreshMeasurementUnitItem and
     * passed to the units screen by openMeasurementUnits.
     */
    private ArrayList<LabelBean> measurementUnitLabels = new ArrayList<>();

    //用于标记是否为当前Activity发起的订阅信息上传
    private boolean restoreInProgress = false;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initViews() {
        presenter = new UpdateUserInfoPresenter(this);
    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public void init() {
        mTopBar.setTopBarListener(this);
        readIntentExtras();
        setupItemListeners();

        // Applies the stored mode; applyThemeMode also fills in the appearance row's description,
        // so no separate refresh is needed here.
        int themeMode = AppCache.getThemeMode();
        applyThemeMode(themeMode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.d("lucky_tag", "onActivityResult");
        // Only result code 1000 is handled, and its reply must carry a LabelBean under
        // "parcelable_obj".
        if (resultCode == 1000) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            LabelBean labelBean = bundle.getParcelable("parcelable_obj");
            // 9001 is the request code that openAppearanceEditor uses, so this branch handles the
            // appearance editor's reply.
            if (requestCode == 9001) {

                if (null != labelBean) {
                    //当label没有变化时不再刷新
                    if (mCilAppearance.isLabelSelected(labelBean)) {
                        return;
                    }
                    mCilAppearance.setDescTextByLabel(labelBean);
                }
            }
        }
    }

    @Override
    public void onCommonItemClick(View view) {
        if (view == null)
            return;

        // Dispatches by identity against the bound rows; null, or a view matching none of them,
        // does nothing.
        if (view == mCilNotification) {
            openNotifications();
        } else if (view == mCilPrivacyAndSecurity) {
            openPrivacySettings();
        } else if (view == mCilFaq) {
            openFaq();
        } else if (view == mCilRestore) {
            restorePurchase();
        } else if (view == mCilAppearance) {
            openAppearanceEditor();
        } else if (view == mCilAccount) {
            openAccountSettings();
        } else if (view == mCilMeasurementUnit) {
            openMeasurementUnits();
        } else if (view == mCilLanguage) {
            openLanguageSettings();
        }
    }

    @Override
    public void onLeftClick() {
        super.onLeftClick();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check keeps a repeated onStart harmless, because EventBus throws when
        // the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered only here, so events posted while the screen is stopped in the background
        // still reach the handlers below.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the account row is re-read from AppCache, for example after
        // returning from the account screen.
        refreshAccountItem();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    @Override
    public void onHttpFailure(int code, String message) {
        super.onHttpFailure(code, message);
    }

    @Override
    public void onUpdateFailed(int code, String message) {
        AppLog.logInfo("更新失败：code=" + code + ",msg=" + message);
    }

    @Override
    public void onUserInfoUpdated(UserInfoResponse userInfo) {
        AppLog.logInfo("更新成功，同步缓存数据");
        // The flag is written to the cache only once the update is confirmed, and then the
        // returned user info is saved.
        AppCache.setShowMeOnLucky(syncRequested);

        onSyncComplete();

        saveUserInfo(userInfo);
    }

    /**
     * 切换主题模式
     */
    @Override
    public void applyThemeMode(int themeMode) {
        // Mode 1 selects the dark palette. Modes 0, 2 and any other value get the light palette,
        // even though the appearance row labels 2 as automatic.
        if (themeMode == 1) {
            StatusBarHelper.setDarkMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            mTvVersionInfo.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));
            mLayoutItem.setDividerDrawable(ResourceUtils.getDrawable2(R.drawable.divider_dark));
        } else {
            StatusBarHelper.setLightMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
            mTvVersionInfo.setTextColor(ResourceUtils.getColor2(R.color.color_41));
            mLayoutItem.setDividerDrawable(ResourceUtils.getDrawable2(R.drawable.divider));
        }

        mTopBar.setTheme(themeMode);

        // Each row receives the mode together with the same white colour value.
        mCilAppearance.applyTheme(themeMode, ResourceUtils.getColor2(R.color.white));
        mCilFaq.applyTheme(themeMode, ResourceUtils.getColor2(R.color.white));
        mCilNotification.applyTheme(themeMode, ResourceUtils.getColor2(R.color.white));
        mCilMeasurementUnit.applyTheme(themeMode, ResourceUtils.getColor2(R.color.white));
        mCilPrivacyAndSecurity.applyTheme(themeMode, ResourceUtils.getColor2(R.color.white));
        mCilAccount.applyTheme(themeMode, ResourceUtils.getColor2(R.color.white));
        mCilRestore.applyTheme(themeMode, ResourceUtils.getColor2(R.color.white));
        mCilLanguage.applyTheme(themeMode, ResourceUtils.getColor2(R.color.white));

        //刷新当前主题
        refreshAppearanceItem();
    }

    @Override
    public void onSubclassDestroy() {
        // The null check covers teardown when initViews never created the presenter.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    private void readIntentExtras() {
        getIntent().getExtras();
    }

    private void setupItemListeners() {
        int versionCode = AppInfo.getVersionCode(this);
        // Shows the version name and version code through the version_info format string, in that
        // order.
        showVersionInfo(AppInfo.getVersionName(this), versionCode);

        // The language row is hidden here and, unlike the rows below, is given no item listener.
        mCilLanguage.setVisibility(View.GONE);

        mCilAppearance.setCommonItemListener(this);
        mCilNotification.setCommonItemListener(this);
        mCilPrivacyAndSecurity.setCommonItemListener(this);
        mCilMeasurementUnit.setCommonItemListener(this);
        mCilAccount.setCommonItemListener(this);
        mCilFaq.setCommonItemListener(this);
        mCilRestore.setCommonItemListener(this);

        // Restore is hidden for level-one users, or when the check-account flag is set, which
        // openAccountSettings sets to true.
        if (AppCache.isUserLevelOne() || AppCache.isCheckAccount()) {
            mCilRestore.setVisibility(View.GONE);
        }

        refreshMeasurementUnitItem();
    }

    //界面展示数据处理方法

    private void refreshAccountItem() {
        // Guards calls made before binding or after unbind.
        if (mCilAccount == null)
            return;

        initFirebaseAuth();
        // When the flag is true the badge is shown, and when it is false the badge is hidden.
        boolean showBadge = AppCache.extraFlipEnabled;
        mCilAccount.setBadgeVisible(showBadge);

        String connectedAccount = "";
        // extraFlipEnabled is read as a field, not through a getter; it alone decides between
        // the anonymous and the Google text.
        if (AppCache.extraFlipEnabled) {
            connectedAccount = ResourceUtils.getString2(R.string.account_anonymous);
        } else {
            connectedAccount = ResourceUtils.getString2(R.string.connected_account_google);
        }

        mCilAccount.setDescText(connectedAccount);
    }

    /**
     * The label comes from getThemeModeSetting rather than the applied mode, so it can read
     * automatic while a light or dark palette is in use. A stored value outside 0 to 2 gives a
     * null label.
     */
    private void refreshAppearanceItem() {
        int themeMode = AppCache.getThemeModeSetting();
        LabelBean labelBean = createAppearanceLabel(themeMode);
        mCilAppearance.setDescTextByLabel(labelBean);
    }

    private void refreshMeasurementUnitItem() {
        // The same list object is refilled in place, keeping distance at index 0 and height at
        // index 1.
        if (measurementUnitLabels == null) {
            measurementUnitLabels = new ArrayList<>();
        } else {
            measurementUnitLabels.clear();
        }

        //距离
        LabelBean distanceBean = new LabelBean();
        if (AppCache.isMileDistanceUnit()) {
            distanceBean.setLabel(ResourceUtils.getString2(R.string.unit_mi));
            // For both units, "0" marks the first choice (miles or feet) and "1" the second
            // (kilometres or centimetres). For example, miles with centimetres gives the values
            // "0" and "1".
            distanceBean.setValue("0");
        } else {
            distanceBean.setLabel(ResourceUtils.getString2(R.string.unit_km));
            distanceBean.setValue("1");
        }
        measurementUnitLabels.add(distanceBean);

        //身高
        LabelBean heightBean = new LabelBean();
        if (AppCache.isFeetHeightUnit()) {
            heightBean.setLabel(ResourceUtils.getString2(R.string.unit_ft));
            heightBean.setValue("0");
        } else {
            heightBean.setLabel(ResourceUtils.getString2(R.string.unit_cm));
            heightBean.setValue("1");
        }
        measurementUnitLabels.add(heightBean);

        mCilMeasurementUnit.setDescTextByLabelList(measurementUnitLabels, null, null);
    }

    /**
     * Maps mode 0, 1 or 2 to the light, dark or automatic label, whose value is the mode as text;
     * any other mode returns null. All three labels are built on each call, but only one is
     * returned.
     */
    private LabelBean createAppearanceLabel(int themeMode) {
        LabelBean labelBean = null;

        LabelBean lightBean = new LabelBean();
        lightBean.setLabel(ResourceUtils.getString2(R.string.light));
        lightBean.setValue("0");

        LabelBean darkBean = new LabelBean();
        darkBean.setLabel(ResourceUtils.getString2(R.string.dark));
        darkBean.setValue("1");

        LabelBean autoBean = new LabelBean();
        autoBean.setLabel(ResourceUtils.getString2(R.string.automatic));
        autoBean.setValue("2");

        switch (themeMode) {
            case 0:
                labelBean = lightBean;
                break;
            case 1:
                labelBean = darkBean;
                break;
            case 2:
                labelBean = autoBean;
                break;
            default:
        }
        return labelBean;
    }

    //页面跳转方法

    private void openNotifications() {
        startActivitySimple(NotificationsActivity.class);
    }

    private void openPrivacySettings() {
        startActivitySimple(SettingPrivacyAndSecurityActivity.class);
    }

    private void openLanguageSettings() {
        startActivitySimple(SettingLanguageActivity.class);
    }

    private void openAccountSettings() {
        startActivitySimple(SettingAccountActivity.class);
        // The flag is set after the account screen is started, and an AccountTypeCheckEvent is
        // then posted on the default bus. The flag also hides the restore row the next time
        // setupItemListeners runs.
        AppCache.setIsCheckAccount(true);
        AccountTypeCheckEvent accountTypeCheckEvent = new AccountTypeCheckEvent();
        EventBus.getDefault().post(accountTypeCheckEvent);
    }

    private void openAppearanceEditor() {
        // The row's current label goes under "parcelable_obj", the same key that onActivityResult
        // reads back.
        Bundle bundle = new Bundle();
        LabelBean labelBean = mCilAppearance.getLabelBean();
        bundle.putParcelable("parcelable_obj", labelBean);
        startActivityForResultWithBundle(SettingAppearanceItemEditActivity.class,
                9001, bundle);
    }

    private void openMeasurementUnits() {
        Bundle bundle = new Bundle();
        // No result is requested; this screen instead rebuilds the list when a
        // MeasurementUnitChangeEvent arrives.
        bundle.putParcelableArrayList("parcelable_list_obj", measurementUnitLabels);
        startActivityWithBundle(MeasurementUnitsActivity.class, bundle);
    }

    private void openFaq() {
        startActivitySimple(SettingFAQActivity.class);
    }

    private void onSyncComplete() {
    }

    public void showVersionInfo(String versionName, int versionCode) {
        AppLog.logInfo("当前版本：v" + versionName + " build " + versionCode);
        mTvVersionInfo.setText(String.format(ResourceUtils.getString2(R.string.version_info),
                versionName, versionCode));
    }

    private void restorePurchase() {
        String purchaseToken = AppCache.getPurchaseToken();
        // Without a stored purchase token there is nothing to restore, so the user only sees a
        // toast.
        if (TextUtils.isEmpty(purchaseToken)) {
            ToastUtils.showToastAppContext(ResourceUtils.getString2(R.string.no_purchase_tip));
            return;
        }

        String purchaseInfo = AppCache.getPurchaseJson();
        // Empty stored purchase JSON ends the method silently, with no toast and no loading
        // indicator.
        if (!TextUtils.isEmpty(purchaseInfo)) {
            try {
                String productId = "";
                // Builds a billing Purchase from the cached JSON with an empty signature, only to
                // read its product ids. Malformed JSON throws JSONException, which is printed and
                // ends the restore.
                Purchase purchase = new Purchase(purchaseInfo, "");
                List<String> productList = purchase.getProducts();
                // The first non-empty product id becomes the subscription id; for example,
                // products ["", "sub_a"] yield "sub_a". If none is non-empty, the method returns
                // before loading is shown.
                for (String id : productList) {
                    if (!TextUtils.isEmpty(id)) {
                        productId = id;
                        break;
                    }
                }
                if (TextUtils.isEmpty(productId)) {
                    return;
                }

                // hideLoading is called only in the two purchase-event handlers below, so the
                // indicator stays up until one of those events arrives.
                showLoading();
                restoreInProgress = true;
                IAPUploadInfoRequest iapUploadInfoRequest = new IAPUploadInfoRequest();
                iapUploadInfoRequest.setPackageName(AppApplication.getInstance().getPackageName());
                iapUploadInfoRequest.setPurchaseToken(purchaseToken);
                iapUploadInfoRequest.setSubscriptionId(productId);

                AppLog.logDebug("[Billing]",
                        "[Billing]RestorePurchase 上传订阅订单:" + iapUploadInfoRequest.toString());
                // The upload is started with the application instance rather than this activity.
                IAPFetchService.startUpload(AppApplication.getInstance(), iapUploadInfoRequest);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 支付结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaySuccessEvent cSuccessEvent) {
        AppLog.logInfo("######事件接收PaySuccessEvent:########\n" + cSuccessEvent.toString());

        // On success, the cached user level becomes "1", super-flip info is fetched again and the
        // restore row is hidden. On either outcome the loading indicator is hidden, even if this
        // screen did not show it.
        if (cSuccessEvent.isSuccess()) {
            Log.d("lucky_tag", "[IAP][Billing]支付凭证更新成功!");
            //更新本地缓存的用户等级
            AppCache.setUserLevel("1");
            FetchService.startSuperFlipInfo(AppApplication.getInstance());

            if (mCilRestore != null) {
                mCilRestore.setVisibility(View.GONE);
            }
        } else {
            Log.d("lucky_tag", "[IAP][Billing]支付凭证更新失败!");
        }
        hideLoading();
    }

    /**
     * IAP信息转移结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IAPInfoTransferSuccessEvent iapInfoTransferSuccessEvent) {
        AppLog.logInfo("######事件接收IAPInfoTransferSuccessEvent:########\n" + iapInfoTransferSuccessEvent.toString());

        // Behaves like the payment handler, except that the cached user level is left unchanged.
        if (iapInfoTransferSuccessEvent.isSuccess()) {
            Log.d("lucky_tag", "[IAP][Billing]支付凭证转移成功!");
            FetchService.startSuperFlipInfo(AppApplication.getInstance());
            if (mCilRestore != null) {
                mCilRestore.setVisibility(View.GONE);
            }
        } else {
            Log.d("lucky_tag", "[IAP][Billing]支付凭证转移失败!");
        }
        hideLoading();
    }

    /**
     * 单位数据变动
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeasurementUnitChangeEvent measurementUnitChangeEvent) {
        AppLog.logInfo("######事件接收MeasurementUnitChangeEvent########\n" + measurementUnitChangeEvent.toString());
        // Rebuilds the unit row from AppCache, so the new units must already be stored there when
        // the event is posted.
        refreshMeasurementUnitItem();
    }

    /**
     * 语言切换成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LanguageChangeEvent languageChangeEvent) {
        AppLog.logInfo("######LanguageChangeEvent事件接收:########");
        // A language change finishes this screen instead of refreshing it in place.
        finish();
    }
}
