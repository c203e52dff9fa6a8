/*
 * Registration screen that asks the user to allow notifications and then moves on to MainActivity.
 * A tap on the allow button first checks whether notifications are already on. If they are not, on
 * API 33 and above it requests POST_NOTIFICATIONS with request code 1, and below that it opens the
 * system settings. The answer comes back through onRequestPermissionsResult or, after a trip to
 * settings, through onResume, which acts only when pendingSettingsCheck was set. Granting, and
 * declining in the cases handled below, ends in onNotificationAllowed, which records the step and
 * closes this screen.
 */
package co.lorsalin.hookup.module.register.view;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import statusbar.StatusBarHelper;

import app.util.AppLog;
import app.util.NotificationAccessHelper;
import app.util.ResourceUtils;

public class RegisterNotificationAccessActivity extends BaseActivity {

    @BindView(R.id.layout_root)         RelativeLayout mLayoutRoot;
    @BindView(R.id.top_bar)             TopBar mTopBar;
    @BindView(R.id.tv_title)            FontBoldTextView2 mTvTitle;
    @BindView(R.id.tv_info)             FontMediueTextView2 mTvInfo;
    @BindView(R.id.tv_allow)            FontSemiBoldTextView mTvAllow;
    @BindView(R.id.iv_illustration)     ImageView mIvIllustration;

    /**
     * Set just before the user is sent to the system notification settings; onResume reads it so
     * that resuming from any other pause does not trigger the enabled check.
     */
    private boolean pendingSettingsCheck = false;
    /**
     * Taken from the "is_replenish" intent extra; stays false when the activity was started
     * without extras or without that key.
     */
    private boolean replenishMode = false;

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public void applyThemeMode(int mode) {
        // Mode 1 selects the dark palette and any other value the light one; both branches set the
        // same illustration, so only colours, backgrounds and status bar mode differ.
        if (mode == 1) {
            StatusBarHelper.setDarkMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            mTvTitle.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvInfo.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));
            mTvAllow.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black_dark));
            mIvIllustration.setImageResource(R.drawable.ic_ill_notify);
        } else {
            StatusBarHelper.setLightMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
            mTvTitle.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvInfo.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
            mTvAllow.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black));
            mIvIllustration.setImageResource(R.drawable.ic_ill_notify);
        }
    }

    @Override
    public void initViews() {}

    @Override
    public void init() {
        setBackPressExit(true);
        readIntentExtras();
        bindClickListeners();
        // applyThemeMode writes to bound views, so it must run only once view binding has filled
        // those fields.
        applyThemeMode(AppCache.getThemeMode());
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            replenishMode = extras.getBoolean("is_replenish", false);
        }
    }

    private void bindClickListeners() {
        mTopBar.hideLeft();

        mTvAllow.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // If notifications are already enabled there is nothing to request and the flow
                // moves straight on.
                if (NotificationManagerCompat.from(RegisterNotificationAccessActivity.this).areNotificationsEnabled()) {
                    onNotificationAllowed();
                } else {
                    requestNotificationPermission();
                }
            }
        });
    }

    private void requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API level 33, so only there can the
        // system permission prompt be requested.
        if (Build.VERSION.SDK_INT >= 33) {
            // Both branches issue the same request with code 1; the rationale check only changes
            // what is logged, and code 1 is what onRequestPermissionsResult matches on.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.POST_NOTIFICATIONS")) {
                Log.i("lucky_tag", "Displaying permission rationale to provide additional context.");
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, 1);
            } else {
                Log.i("lucky_tag", "Requesting permission");
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, 1);
            }
        } else {
            // Before Android 13 there is no runtime permission; open the system settings instead
            pendingSettingsCheck = true;
            NotificationAccessHelper.openNotificationSettings(this);
        }
    }

    /**
     * Shared exit of the accepted path: marks registration step 1 in AppCache, starts MainActivity
     * and finishes this activity so Back does not return here. Declined paths call it too, so
     * missing notification access does not block registration.
     */
    private void onNotificationAllowed() {
        AppLog.logInfo("[NOTIFICATION] 通知权限获取成功跳转到下一个页面!!");
        AppCache.setRegisterStep(1);
        startActivitySimple(MainActivity.class);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("[Notify]", "onRequestPermissionResult requestCode=" + requestCode);
        // Only results for request code 1, the code used in requestNotificationPermission, are
        // handled.
        if (requestCode == 1) {
            // An empty result array means the request was interrupted; the user stays on this
            // screen and can tap allow again.
            if (grantResults.length <= 0) {
                Log.i("lucky_tag", "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onNotificationAllowed();
                // The event is tracked after onNotificationAllowed has already called finish; the
                // activity object stays usable for the rest of this method.
                AppApplication.trackEvent("signup_notified_permission_allow", "");
            } else if (permissions.length > 0) {
                // After a denial, a false rationale answer usually means the system will not show
                // the prompt again, so the dialog offers the settings screen instead. OK sets
                // pendingSettingsCheck so onResume can finish the flow; Cancel proceeds without
                // the permission.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(ResourceUtils.getString2(R.string.notification_access_title));
                    builder.setMessage(ResourceUtils.getString2(R.string.notification_access_info));
                    builder.setPositiveButton(ResourceUtils.getString2(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            pendingSettingsCheck = true;
                            NotificationAccessHelper.openNotificationSettings(RegisterNotificationAccessActivity.this);
                        }
                    });
                    builder.setNegativeButton(ResourceUtils.getString2(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            onNotificationAllowed();
                        }
                    });
                    builder.create().show();
                } else {
                    // The user denied but can still be asked later; the denial is tracked and
                    // registration continues anyway.
                    AppApplication.trackEvent("signup_notified_permission_deny", "");
                    onNotificationAllowed();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Acts only after a trip to settings; if notifications are still off, the user remains
        // here and can tap allow again.
        if (pendingSettingsCheck && NotificationAccessHelper.isNotificationEnabled(this)) {
            onNotificationAllowed();
        }
    }

    @Override
    public void onSubclassDestroy() {}

    @Override
    public int getLayoutResId() {
        // The layout must supply the six ids bound to the fields above.
        return R.layout.activity_register_notification_access;
    }
}
