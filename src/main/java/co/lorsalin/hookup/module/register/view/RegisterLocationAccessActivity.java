/*
 * Runs the location-permission step of sign-up. The allow button checks ACCESS_FINE_LOCATION. If
 * it is already held, LocationService starts at once; otherwise the system dialog is requested
 * with code 1. The result sets mIsDenied or mIsNeverAskAgain and calls updateViews, which ends the
 * step on either denial. The not-now button ends the step directly. finishRegistration picks the
 * next screen: in replenish mode from the photo list, certification and audit or ban state,
 * otherwise from notification access. EventBus events, registered in onStart and unregistered in
 * onDestroy, also end the step, and a failed location posts a dialog 5 s later.
 */
package co.lorsalin.hookup.module.register.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.event.LocationEvent;
import co.lorsalin.hookup.entity.event.LocationInfoEvent;
import co.lorsalin.hookup.entity.event.LocationManualSetFinishEvent;
import co.lorsalin.hookup.entity.event.UploadLocationInfoEvent;
import co.lorsalin.hookup.module.banned.view.BannedActivity;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.verification.view.VerificationActivity;
import co.lorsalin.hookup.module.waitforcheck.view.WaitForCheckActivity;
import co.lorsalin.hookup.service.LocationService;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import statusbar.StatusBarHelper;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import app.util.AppLog;
import app.util.NotificationAccessHelper;
import app.util.ResourceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ui.DialogCallback;

/**
 * desc: 注册流程-定位权限
 */
public class RegisterLocationAccessActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks {

    //================================================================各种UI控件================================================================
    @BindView(R.id.layout_root)
    RelativeLayout mLayoutRoot;
    @BindView(R.id.top_bar)
    TopBar mTopBar;
    @BindView(R.id.tv_title)
    FontBoldTextView2 mTvTitle;
    @BindView(R.id.tv_info)
    FontMediueTextView2 mTvInfo;
    @BindView(R.id.tv_allow)
    FontSemiBoldTextView mTvAllow;
    @BindView(R.id.tv_not_now)
    FontSemiBoldTextView mTvNotNow;
    @BindView(R.id.iv_illustration)
    ImageView mIvIllustration;
    //================================================================各种UI控件================================================================


    //================================================================各种变量================================================================
    private boolean mIsReplenish;//注册流程进入：false 补充资料进入：true
    /**
     * Set by checkLocationPermission or by the grant branch of onRequestPermissionsResult.
     * onAllowClick reads it right after checkLocationPermission to decide whether to start the
     * service immediately.
     */
    private boolean mHasPermission;//是否已授权，true表示已授权，反之未授权
    private boolean mIsDenied;//用户拒绝了权限，但未勾选不再提示
    /**
     * Makes onAllowClick open the app's details settings instead of requesting again, since after
     * "don't ask again" Android no longer shows the dialog; onResume clears it on return from
     * settings.
     */
    private boolean mIsNeverAskAgain;//用户勾选了不再提示
    private boolean mIsFromSettings;//已跳转到应用设置页面
    private boolean mRationaleDenied;//Rationale回调标记
    //================================================================各种变量================================================================


    //================================================================private ================================================================
    private Handler mHandler = new Handler();//延时弹出定位失败提示用
    /**
     * Set at the very start of finishRegistration. The LocationEvent handler calls
     * finishRegistration only while this is still false.
     */
    private boolean mIsRegistrationFinished = false;//是否已执行完成注册流程

    //================================================================private ================================================================
    @Override
    public int getLayoutResId() {
        return R.layout.activity_register_location_access;
    }

    @Override
    protected void applyImmersive() {
        // Light status bar by default; applyThemeMode, called from init, switches it to dark when
        // the cached theme is 1.
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void applyThemeMode(int themeMode) {
        // Only theme mode 1 selects the dark palette and dark illustration; any other value,
        // including 0, gets the light one.
        if (themeMode == 1) {
            StatusBarHelper.setDarkMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            mTvTitle.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvInfo.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));
            mTvNotNow.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvAllow.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black_dark));
            mIvIllustration.setImageResource(R.drawable.ic_location_dark);
        } else {
            StatusBarHelper.setLightMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
            mTvTitle.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvInfo.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
            mTvNotNow.setTextColor(ResourceUtils.getColor2(R.color.font_color_9d));
            mTvAllow.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black));
            mIvIllustration.setImageResource(R.drawable.ic_location);
        }

    }

    @Override
    public void onSubclassDestroy() {

    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void init() {
        //获取传递参数
        readIntentExtras();

        //初始化权限标记
        mHasPermission = false;
        setBackPressExit(true);

        initTopBar();
        applyThemeMode(AppCache.getThemeMode());
    }

    private void initTopBar() {
        mTopBar.hideLeft();
    }


    /****************************************获取传递参数*********************************************/
    private void readIntentExtras() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // Missing extras or a missing key leave mIsReplenish false, which is the plain sign-up
            // path.
            mIsReplenish = bundle.getBoolean("is_replenish", false);
        }
    }

    // 点击功能按钮
    @OnClick({R.id.tv_allow, R.id.tv_not_now})
    public void onClick(View view) {
        // Both buttons share this handler; the view binding routes their taps here through
        // debouncing listeners.
        switch (view.getId()) {
            case R.id.tv_allow:
                onAllowClick();//允许定位业务
                break;
            case R.id.tv_not_now:
                onNotNowClick();//暂不允许业务
                break;
        }
    }

    /****************************************点击功能按钮*********************************************/

    /**
     * 点击按钮-允许定位
     */
    private void onAllowClick() {
        // Exceptions from the settings launch or the permission calls are caught and printed, so
        // the click has no further effect.
        try {
            if (mIsNeverAskAgain) {//如果之前有拒绝允许定位，且"不再提示",直接跳转到APP设置页面，引导用户设置
                // Read in onResume so that coming back from settings resets the denial flags and
                // redraws the request text.
                mIsFromSettings = true;
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", "co.lorsalin.hookup", null);
                intent.setData(uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {

                //显示加载动画
                showLoading();
                //检测定位权限
                checkLocationPermission();

                // True here only when checkLocationPermission found the permission already held.
                // Otherwise the request is asynchronous and the service is started from
                // onRequestPermissionsResult.
                if (mHasPermission) {//已有定位权限，直接获取定位信息
                    startLocationService();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击按钮-暂不允许定位
     */
    private void onNotNowClick() {
        AppLog.logInfo("[LOCATION] notNow!!!");
        // Skips the permission request entirely and routes on to the next screen.
        finishRegistration();//完成注册前配置

    }

    /****************************************权限检测*********************************************/

    /**
     * 权限请求结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("lucky_tag", "onRequestPermissionResult");

        // Code 1 matches requestLocationPermission6; results for other codes fall through
        // untouched.
        if (requestCode == 1) {
            try {
                // An empty result, as when the dialog is dismissed, counts as a plain denial
                // rather than never-ask, and updateViews then finishes registration.
                if (grantResults.length <= 0) {
                    // If user interaction was interrupted, the permission request is cancelled and you
                    // receive empty arrays.
                    Log.i("lucky_tag", "User interaction was cancelled.");
                    mIsDenied = true;
                    mIsNeverAskAgain = false;
                    updateViews();
                    AppApplication.trackEvent("signup_location_permission_deny", "");
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 同意之后做的操作
                    mHasPermission = true;
                    // The step then ends through the location or upload events handled below, not
                    // here.
                    startLocationService();
                    AppApplication.trackEvent("signup_location_permission_allow", "");
                } else {
                    //关闭Loading
                    hideLoading();

                    //被拒绝，判断是否勾选了"不再提示"
                    for (String permission : permissions) {
                        // After a denial, shouldShowRequestPermissionRationale returns false only
                        // when the user chose not to be asked again, so false marks never-ask.
                        // With the single permission requested, the loop runs once; with several,
                        // the last one's state would win.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                            // "不再提示"选中了
                            mIsDenied = false;
                            mIsNeverAskAgain = true;
                        } else {
                            //没有勾选"不再提示"
                            mIsDenied = true;
                            mIsNeverAskAgain = false;
                        }
                    }
                    // Both denial outcomes make updateViews call finishRegistration, so the user
                    // moves on without location.
                    updateViews();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    // 当权限请求完成后会被调用
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only request code 101 starts the location service from this EasyPermissions callback;
        // any other code is ignored.
        switch (requestCode) {
            case 101:
                //拿到权限后启动定位
                AppLog.logInfo("[Permissions] " + "已获取ACCESS_FINE_LOCATION和ACCESS_COARSE_LOCATION权限");
                startLocationService();
                break;
        }

    }


    //当权限被拒绝会回调这个方法
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 101:
                AppLog.logInfo("[Permissions] " + "已拒绝ACCESS_FINE_LOCATION和ACCESS_COARSE_LOCATION权限");
                ResourceUtils.getString2(R.string.rationale_location_rejected);
                break;
        }

        // True when any permission in perms was denied with don't-ask-again. Either branch reaches
        // updateViews, which finishes registration.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            mIsDenied = false;
            mIsNeverAskAgain = true;
            updateViews();
        } else {
            //未永久拒绝
            mIsDenied = true;
            mIsNeverAskAgain = false;
            updateViews();
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
        switch (requestCode) {
            case 101:
                AppLog.logInfo("[Permissions][onRationaleDenied] " + "已拒绝ACCESS_FINE_LOCATION和ACCESS_COARSE_LOCATION权限");
                ResourceUtils.getString2(R.string.rationale_location_rejected);
                break;
        }

    }

    @Override
    public void onRationaleDenied(int requestCode) {
        switch (requestCode) {
            case 101:
                AppLog.logInfo("[Permissions][onRationaleDenied]" + "已获取ACCESS_FINE_LOCATION和ACCESS_COARSE_LOCATION权限");
                ResourceUtils.getString2(R.string.rationale_location_rejected);
                mRationaleDenied = true;
                break;
        }

    }

    /****************************************权限检测*********************************************/

    /**
     * 检查定位权限，已授权则关闭加载，否则请求权限
     */
    private void checkLocationPermission() {
        try {
            // When the permission is held, this sets mHasPermission and hides the loading view so
            // onAllowClick can start the service itself. Otherwise the system dialog is requested
            // and the answer arrives in onRequestPermissionsResult.
            if (hasLocationPermission6()) {//已有权限
                mHasPermission = true;
                hideLoading();
                return;
            }
            //未允许 请求系统弹窗处理
            requestLocationPermission6();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查不同版本是否已允许定位权限
     */
    private boolean hasLocationPermission6() {
        // Below API 23 (Android 6.0), permissions are granted at install, so no runtime check is
        // made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {// 6.0版本才需要动态请求权限
            return true;
        }

        // Only fine location is checked, so a device that holds just coarse location counts as not
        // granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 调取系统权限弹窗api
     */
    private void requestLocationPermission6() {
        // Both branches send the same request with code 1, which onRequestPermissionsResult
        // matches; the rationale check only changes the log line.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            Log.i("lucky_tag", "Displaying permission rationale to provide additional context.");

            // Request permission
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
        } else {
            // No explanation needed; request the permission
            Log.i("lucky_tag", "Requesting permission");
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
        }
    }

    /**
     * 启动定位服务
     */
    private void startLocationService() {
        try {
            AppLog.logInfo("[LOCATION] 定位权限获取成功获取位置信息!!");

            Intent intent = new Intent(this, LocationService.class);
            // The static flags are reset before startService so they are already in place when the
            // service runs: not yet located, not reported, from register, upload needed.
            LocationService.sIsLocated = false;
            LocationService.sIsReported = false;
            LocationService.sFromRegister = true;
            LocationService.sNeedUpload = true;
            startService(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * 完成注册前配置
     */
    private void finishRegistration() {

        // Set first, so a LocationEvent arriving after this point goes to the failure-dialog
        // branch instead of finishing again.
        mIsRegistrationFinished = true;
        // Recorded on every path into this method, whether location was granted, denied or
        // skipped.
        AppCache.setIsGetLocationOnce(true);

        if (mIsReplenish) {//补充资料进入
            List<MediaBean> mediaBeanList = AppCache.getUserAvatarLocal_list();//已上传的照片
            // A null or empty photo list sends the user to the photo/voice upload page, marked as
            // replenish.
            if (mediaBeanList != null && mediaBeanList.size() > 0) {
                Bundle params = new Bundle();
                // A null certification means not verified yet, so verification opens flagged as
                // both replenish and coming from register.
                if (AppCache.getCertification() == null) {//判断是否认证过
                    AppLog.logInfo("[START] 没有认证！");
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_replenish", true);
                    bundle.putBoolean("is_from_register", true);//从注册页面跳转过去
                    startActivityWithBundle(VerificationActivity.class, bundle);
                } else {
                    // When checkAuditState is true, ban type 4 leads to BannedActivity and
                    // anything else to the waiting page; when false, the user goes to the main
                    // screen.
                    if (checkAuditState()) {//等待审核中
                        if (AppCache.containsBannedType(4)) {//账号被Ban
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 4);
                            bundle.putBoolean("is_from_wait_check", true);//从等待页面跳转过去
                            startActivityWithBundle(BannedActivity.class, bundle);
                        } else {//认证中
                            startActivitySimple(WaitForCheckActivity.class);
                        }
                    } else {//进入主页
                        startActivitySimple(MainActivity.class);
                    }

                }

            } else {//没有上传照片，跳转到上传
                AppLog.logInfo("[START] 没有上传照片！");
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_replenish", true);
                startActivityWithBundle(RegisterPhotoOrVoiceActivity.class, bundle);
            }
        } else {//注册流程进入
            // The new sign-up path records step 4, then shows the notification-access page only if
            // notifications are off.
            AppCache.setRegisterStep(4);//设置注册步骤为4
            if (NotificationAccessHelper.isNotificationEnabled(this)) {//检查通知权限是否开启
                startActivitySimple(MainActivity.class);
            } else {//未开启，进入通知权限页
                startActivitySimple(RegisterNotificationAccessActivity.class);
            }
        }

        // Dropping all callbacks and messages before finish stops a pending 5 s failure dialog
        // from showing on a finishing activity.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        finish();
    }

    @Subscribe
    public void onEventMainThread(LocationInfoEvent event) {
        AppLog.logInfo("######LocationInfoEvent事件接收:########\n" + event.toString());
        // Only type 1 events end the step, and they do so whether the location succeeded or not.
        if (event.getType() == 1) {
            event.isSuccess();
            finishRegistration();
        }
    }

    @Subscribe
    public void onEventMainThread(LocationEvent event) {
        AppLog.logInfo("######定位事件接收:########\n" + event.toString());

        // The first LocationEvent always finishes registration. Only events after
        // mIsRegistrationFinished is set reach the failure branch.
        if (!mIsRegistrationFinished) {//尚未完成注册流程，直接完成
            finishRegistration();
            return;
        }
        if (!event.isSuccess()) {//监听到定位失败，5s后提示用户手动设置
            if (mHandler == null) {
                // Needed because finishRegistration sets the handler to null.
                mHandler = new Handler();
            }
            AppLog.logInfo("[LOCATION] 定位失败！！需要用户手动设置 5s");
            // Clears any earlier pending dialog, so a burst of failures shows at most one dialog,
            // 5 s after the last failure.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //关闭UI动画
                    hideLoading();
                    AppLog.logInfo("[LOCATION] 定位失败！！需要用户手动设置-");
                    showCustomDialog(RegisterLocationAccessActivity.this,
                            "",
                            ResourceUtils.getString2(R.string.tip_location_not_availability),
                            "Open Settings",
                            "",
                            true,
                            true,
                            R.style.MyAlertDialog2,
                            new DialogCallback() {
                                @Override
                                public void onConfirm() {
                                    //Intent to Settings location source
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    // Opens the system location-source settings; cancelling the
                                    // dialog does nothing.
                                    startActivity(intent);
                                }

                                @Override
                                public void onCancel() {

                                }
                            }
                    );
                }
            }, 5000);

        }


    }

    @Subscribe
    public void onEventMainThread(UploadLocationInfoEvent event) {
        AppLog.logInfo("######UploadLocationInfoSuccessEvent事件接收:########\n" + event.toString());
        //上传结束，完成注册流程
        hideLoading();
        event.isSuccess();
        finishRegistration();
    }

    @Subscribe
    public void onEventMainThread(LocationManualSetFinishEvent event) {
        AppLog.logInfo("######手动设置位置事件接收:########\n" + event.toString());
        // Drops any pending failure dialog, then closes this screen without routing to another
        // one.
        if (mHandler != null) {//移除延时任务
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        finish();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared here so the delayed dialog cannot run against a destroyed activity.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        //注销EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    //从设置页面返回后刷新界面
    @Override
    protected void onResume() {
        super.onResume();
        // Resetting both denial flags makes updateViews show the request text again instead of
        // finishing.
        if (mIsFromSettings) {//标识 点击-跳转到设置页面
            mIsFromSettings = false;
            mIsDenied = false;
            mIsNeverAskAgain = false;
            updateViews();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, and EventBus throws when an
        // already-registered subscriber registers again, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 设置各Views内容
     */
    private void updateViews() {
        // The null checks cover calls that arrive before views are bound or after they are
        // unbound.
        if (mTvTitle != null && mTvInfo != null && mTvAllow != null) {

            // Either denial state ends the step, so a declined user is never stuck on this screen.
            if (mIsNeverAskAgain) {//勾选了"不再提示"，直接完成注册流程
                finishRegistration();

            } else if (mIsDenied) {//拒绝
                finishRegistration();
            } else {//未拒绝，显示申请定位内容
                mTvTitle.setText(ResourceUtils.getString2(R.string.location_access_title));
                mTvInfo.setText(ResourceUtils.getString2(R.string.location_access_info));
                mTvAllow.setText(ResourceUtils.getString2(R.string.allow_location));
                // With not-now hidden, allow is the only button left.
                mTvNotNow.setVisibility(View.GONE);
            }

        }
    }
}
