/*
 * Shows the registration screen that asks for location access and runs the permission flow behind
 * its allow button. A tap checks the permission; if it is missing, EasyPermissions requests it,
 * retries once after a plain denial, and sends the user to app settings after a permanent one.
 * Once granted, LocationService starts with IP location enabled and a loading indicator shows.
 * Results come back as EventBus events: a failed location opens a dialog leading to system
 * location settings, and a successful upload records register step 4, posts RegisterSuccessEvent
 * and opens WaitForCheckActivity or MainActivity. A manual-location finish event closes the
 * screen.
 */
package co.lorsalin.hookup.module.register.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.event.LocationEvent;
import co.lorsalin.hookup.entity.event.LocationManualSetFinishEvent;
import co.lorsalin.hookup.entity.event.RegisterSuccessEvent;
import co.lorsalin.hookup.entity.event.UploadLocationInfoEvent;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.waitforcheck.view.WaitForCheckActivity;
import co.lorsalin.hookup.service.LocationService;
import co.lorsalin.hookup.widgets.custom.TopBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import statusbar.StatusBarHelper;

import app.util.AppLog;
import app.util.ResourceUtils;

public class RegisterNotAllowLocationAccessActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks {

    /********************************Field Begin*********************************/
    private boolean permissionDenied;

    private boolean isRequesting;

    /********************************Field END*********************************/
    @BindView(R.id.top_bar)
    TopBar mTopBar;


    /********************************沉浸式状态栏Begin******************************/
    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }
    /********************************沉浸式状态栏END******************************/

    /********************************点击事件Begin******************************/
    @OnClick({R.id.tv_allow})
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_allow) {
            onAllowClicked();
        }
    }

    private void onAllowClicked() {
        // The service starts right away only when the permission is already held; otherwise
        // onPermissionsGranted starts it later.
        if (checkLocationPermission()) {
            this.startLocationServiceAndProceed();
        }
    }

    private boolean checkLocationPermission() {

        // Setting permissionDenied before the request arms one automatic re-request in
        // onPermissionsDenied.
        if (this.hasLocationPermission()) {
            //有定位权限
            return true;
        } else {
            permissionDenied = true;
            // 请求定位权限
            requestLocationPermission();
        }

        return false;
    }

    private void startLocationServiceAndProceed() {
        AppLog.logInfo("[LOCATION] 定位权限获取成功跳转到下一个页面!!");
        //开启一个定位的服务,接收定位消息
        Intent intent = new Intent(RegisterNotAllowLocationAccessActivity.this, LocationService.class);
        // The static flag is set before startService so it is already in place when the service
        // runs.
        LocationService.canUseIpLocation = true;
        startService(intent);
        // Loading stays up until a failed LocationEvent or an UploadLocationInfoEvent hides it.
        showLoading();
    }

    /********************************点击事件END******************************/


    /********************************业务处理Begin******************************/

    //用户没有同意
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The rationale stays empty for request codes other than 101.
        String rationale = "";
        if (requestCode == 101) {
            AppLog.logInfo("[Permissions] 已拒绝ACCESS_FINE_LOCATION和ACCESS_COARSE_LOCATION权限");
            rationale = ResourceUtils.getString2(R.string.rationale_location_rejected);
        }

        // A permanent denial cannot be requested again, so the app settings dialog is shown
        // instead. A plain denial retries only while permissionDenied is armed, and clearing it
        // first limits each tap to one retry.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale(rationale)
                    .setThemeResId(R.style.MyAlertDialog)
                    .build()
                    .show();
        } else {
            if (permissionDenied) {
                permissionDenied = false;
                requestLocationPermission();
            }
        }
    }

    //用户同意
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only request code 101 continues to the location service.
        if (requestCode == 101) {
            AppLog.logInfo("[Permissions] 已获取ACCESS_FINE_LOCATION和ACCESS_COARSE_LOCATION权限");
            //权限获取成功
            startLocationServiceAndProceed();
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
        if (requestCode == 101) {
            AppLog.logInfo("[Permissions][onRationaleDenied]已获取ACCESS_FINE_LOCATION和ACCESS_COARSE_LOCATION权限");
            ResourceUtils.getString2(R.string.rationale_location_rejected);
            // Accepting the rationale re-arms the single retry in onPermissionsDenied.
            permissionDenied = true;
        }
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        if (requestCode == 101) {
            AppLog.logInfo("[Permissions][onRationaleDenied] 已拒绝ACCESS_FINE_LOCATION和ACCESS_COARSE_LOCATION权限");
            ResourceUtils.getString2(R.string.rationale_location_rejected);
        }
    }
    /********************************业务处理END******************************/

        /********************************切换皮肤Begin******************************/
        @Override
        public void applyThemeMode(int themeMode) {
        }

    /********************************切换皮肤END******************************/


    /********************************初始化Begin******************************/

    @Override
    public int getLayoutResId() {
        return R.layout.activity_register_not_allow_location_access;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void init() {
        // No permission check runs at start; the flow begins only with the allow tap.
        isRequesting = false;
        this.setBackPressExit(true);

        this.setupTopBar();

    }

    /********************************初始化END******************************/

    /********************************复写方法Begin******************************/

    @Override
    public void onSubclassDestroy() {

    }
    /********************************复写方法END******************************/

    /********************************订阅EventBus Begin *********************************/
    @Override
    public void onDestroy() {
        // Registration happens in onStart but unregistering waits until onDestroy, so events still
        // arrive while the screen is stopped.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEventMainThread(UploadLocationInfoEvent event) {
        AppLog.logInfo("######UploadLocationInfoSuccessEvent事件接收:########\n" + event.toString());
        // The loading shown by startLocationServiceAndProceed ends here whatever the result.
        this.hideLoading();

        if (event.isSuccess()) {

            // Register step 4 is recorded before the success event is posted and the next screen
            // starts.
            AppCache.setRegisterStep(4);
            EventBus.getDefault().post(new RegisterSuccessEvent());
            // When checkAuditState returns true the waiting screen opens; otherwise the main
            // screen opens.
            if (this.checkAuditState()) {
                this.startActivitySimple(WaitForCheckActivity.class);
            } else {
                this.startActivitySimple(MainActivity.class);
            }
            // The screen finishes only on success; a failed upload writes a log line and leaves
            // the screen open with loading hidden.
            finish();
        } else {
            AppLog.logInfo("[LOCATION] 位置上传失败！！");
        }

    }


    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check keeps repeated onStart calls from registering twice, which
        // EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onEventMainThread(LocationEvent event) {
        AppLog.logInfo("######定位事件接收:########\n" + event.toString());
        // Only failed location events are handled here; a success is left to the upload event.
        if (!event.isSuccess()) {
            this.hideLoading();
            AppLog.logInfo("[LOCATION] 定位失败！！需要用户手动设置");

            final AlertDialog.Builder builder = new AlertDialog.Builder(RegisterNotAllowLocationAccessActivity.this);
            builder.setMessage("GPS not enabled");
            // Ok opens the system location source settings; the dialog does not close this screen.
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    //如果gps功能是关闭的
                    Intent i1 = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(i1);
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    @Subscribe
    public void onEventMainThread(LocationManualSetFinishEvent event) {
        AppLog.logInfo("######手动设置位置事件接收:########\n" + event.toString());
        // A finished manual location setting closes this screen.
        this.finish();
    }


    /********************************订阅EventBus END *********************************/

    /********************************私有方法Begin******************************/

    private void setupTopBar() {
        this.mTopBar.hideLeft();
    }
    /********************************私有方法END******************************/
}
