/*
 * Abstract base activity for the app's screens. onCreate applies the theme, sets the layout,
 * colors the navigation bar, binds ButterKnife views and then calls the subclass hooks initViews
 * and init, pushes the activity onto ActivityStack and starts the passcode timer. Static fields
 * are shared by every instance: the passcode, dialog and network flags, and the main handler that
 * schedules the passcode lock. dispatchTouchEvent restarts that timer on each touch, and onResume
 * and onPause add and remove the network listener that drives the network error dialog. The class
 * also wraps IM login and status observation, Firebase ID-token refresh and sign-out,
 * EasyPermissions requests, popups, dialogs and launch helpers for the pay, media and web screens.
 */
package co.lorsalin.hookup.base;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.entity.common.UpgradeInfoBean;
import co.lorsalin.hookup.entity.event.DeleteAccountEvent;
import co.lorsalin.hookup.entity.event.IMLoginSuccessEvent;
import co.lorsalin.hookup.entity.event.OtherDevicesLoginEvent;
import co.lorsalin.hookup.entity.event.RefreshTokenEvent;
import co.lorsalin.hookup.entity.event.ThemeChangeEvent;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.entity.response.GetUpgradeInfoResponse;
import co.lorsalin.hookup.entity.response.UserInfoResponse;
import co.lorsalin.hookup.module.guide.GuideStartActivity;
import co.lorsalin.hookup.module.passcode.PassCodeLockedActivity;
import co.lorsalin.hookup.module.pay.view.PayActivity;
import co.lorsalin.hookup.module.pay.view.PayDetailActivity;
import co.lorsalin.hookup.module.pay.view.PayForBoostActivity;
import co.lorsalin.hookup.module.pay.view.PayForSuperFlipsActivity;
import co.lorsalin.hookup.module.pay.view.PayPlanBActivity;
import co.lorsalin.hookup.module.photoview.view.PhotoViewActivity;
import co.lorsalin.hookup.module.photoview.view.VideoViewerActivity;
import co.lorsalin.hookup.module.splash.SplashActivity;
import co.lorsalin.hookup.module.upgrade.UpgradeActivity;
import co.lorsalin.hookup.receiver.NetStateChangeReceiver;
import co.lorsalin.hookup.service.UserOpService;
import co.lorsalin.hookup.utils.network.NetworkUtil;
import co.lorsalin.hookup.widgets.custom.TopBar;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.UserInfo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

import app.util.ToastUtils;
import app.util.DeviceInfo;
import app.util.AppLog;
import app.util.AppInfo;
import app.util.ResourceUtils;
import app.util.ScreenUtils;
import app.util.SentryUtils;
import app.util.AppUtils;

import app.dialog.FeedbackDialog;
import app.dialog.LoadingDialog;
import app.dialog.NetworkErrorDialog;

import ui.DialogCallback;
import listener.BaseCallback;
import listener.NetworkListener;
import lifecycle.ForegroundHelper;
import statusbar.StatusBarHelper;
import app.db.migration.LocalUserDao;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Subclasses must supply getLayoutResId, initViews, init, onSubclassDestroy and applyThemeMode.
 * The base class provides default callbacks for TopBar, EasyPermissions, the network listener and
 * HTTP failures, and subclasses may override them.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView, BaseCallback, TopBar.TopBarListener,
        EasyPermissions.PermissionCallbacks, NetworkListener {
    /**
     * The permission groups are passed both to EasyPermissions.requestPermissions and to
     * hasPermissions, so a check and the matching request cover the same set. The location group
     * includes both fine and coarse location.
     */
    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};
    public static final String[] AUDIO_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};
    public static final String[] PHONE_STATE_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};
    public static final String[] STORAGE_AUDIO_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO};
    public static final String[] STORAGE_CAMERA_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * Shared by all activities. It holds the pending runnable that launches the passcode screen.
     * removeCallbacksAndMessages(null) is used to cancel that runnable, and it also drops
     * everything else posted here, so other work should not be posted on this handler.
     * onBackPressed sets it to null on exit and onCreate recreates it, which is why each use is
     * null-checked.
     */
    public static Handler mainHandler = new Handler();
    /**
     * Used only by resetTouchGuard to clear passcodeShowing after a delay.
     */
    public static Handler delayHandler = new Handler();
    /**
     * While true, launchPasscode returns at once, touches do not restart the passcode timer, and
     * resetPasscodeTimer only cancels pending launches. resetTouchGuard clears it one second after
     * it is called.
     */
    public static boolean passcodeShowing = false;
    /**
     * Process-wide guard so that at most one of the guarded dialogs (billing unsupported,
     * other-device login) is shown at a time, even across activities. The dialog callbacks reset
     * it.
     */
    public static boolean dialogShowing = false;
    /**
     * Becomes true on the first onResume that has network listening enabled, so the no-network
     * check on resume runs once per process rather than once per activity.
     */
    public static boolean netChecked = false;
    /**
     * Written by onNetworkLost and onNetworkRestored. It reflects the most recent event from the
     * network receiver.
     */
    public static boolean networkAvailable = true;
    /**
     * Set by registerPasscodeLock so that dispatchTouchEvent adds the foreground listener only
     * once per process.
     */
    private static boolean netListenerRegistered = false;
    /**
     * Set when the app goes to the background and consumed on the next foreground, so the
     * foreground passcode check runs only after a real return from the background.
     */
    private static boolean foregroundFlag = false;
    /**
     * Counts IM login failures across all instances. Each failed or exceptional login increments
     * it before logLoginFailure reads it, and a successful login resets it to 0.
     */
    private static int loginFailCount = 0;
    protected Context activityContext;
    protected Unbinder unbinder;
    public PopupWindow popupWindow;
    /**
     * resumed is set in onResume and cleared in onDestroy. paused is true between onPause and the
     * next onResume, and the guarded dialogs check it so they are not shown on a paused screen.
     */
    public boolean resumed;
    public boolean started;
    public boolean paused;
    /**
     * When true, onBackPressed requires two presses within 2 seconds and then exits the whole app.
     * setBackPressExit sets it.
     */
    public boolean doubleBackExit;
    public LayoutInflater layoutInflater = null;
    /**
     * When false, onResume and onPause skip registering and removing the network receiver and
     * listener for this activity.
     */
    public boolean netListenEnabled = true;
    /**
     * Network error dialog, created lazily once per activity by showNetworkDialog and reused after
     * that.
     */
    public NetworkErrorDialog themeDialog;
    private FirebaseAuth firebaseAuth;
    private LoadingDialog loadingDialog;
    /**
     * Time of the last back press that showed the exit toast. It is compared against the 2000 ms
     * window.
     */
    private long lastBackPressTime;
    private int immersiveFlags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    /**
     * Cached by getFragmentManagerLazy on first use.
     */
    private FragmentManager fragmentManager;
    private FeedbackDialog copyInfoDialog;

    /**
     * IM online-status observer, added and removed through observeImStatus. Most states are only
     * logged. UNLOGIN triggers a new login, and FORBIDDEN tears down the user session and restarts
     * the app at the splash screen.
     */
    Observer<StatusCode> imStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode status) {
            /**
             * 判断网络是否可用
             */
            if (status == StatusCode.NET_BROKEN) {
                AppLog.logInfo("[IM]当前网络不可用");
            } else if (status == StatusCode.UNLOGIN) {
                /**
                 * 连接未登录之前的状态
                 */
                AppLog.logInfo("[IM]未登录/登录失败!!!!!");
                // The cached IM account is preferred, and if it is empty the app user account is
                // used. The token is used as cached, even if empty.
                String account = AppCache.getImAccount();
                String token = AppCache.getImToken();
                if (TextUtils.isEmpty(account)) {
                    account = AppCache.getUserAccount();
                }
                // Each UNLOGIN event starts a new asynchronous login attempt. Failures raise
                // loginFailCount, which throttles error reporting.
                loginIm(account, token);
            } else if (status == StatusCode.CONNECTING) {
                /**
                 * 正在连接到服务器
                 */
                AppLog.logInfo("[IM]连接中...");
            } else if (status == StatusCode.LOGINING) {
                /**
                 * 正在登录
                 */
                AppLog.logInfo("[IM]登录中...");
            } else if (status == StatusCode.LOGINED) {
                /**
                 * 登录成功
                 */
                AppLog.logInfo("[IM]登录成功！");
            } else if (status == StatusCode.FORBIDDEN) {
                /**
                 * 登录失败
                 */
                try {
                    AppLog.logInfo("[IM]登录失败！用户被禁！！！");
                    // When AppCache.unusedFlag is set, the handler returns before any cleanup, so
                    // the session is left as it is.
                    if (AppCache.unusedFlag) {
                        AppLog.logInfo("[IM]当前是删除账户！");
                        return;
                    }
                    //发送删除账号事件
                    EventBus.getDefault().post(new DeleteAccountEvent());
                    AppCache.clearUserData();
                    NIMClient.getService(AuthService.class).logout();
                    //firebase登出
                    signOutFirebase();
                    // The DAO is closed in finally, so it is released even if clearAll throws.
                    // Both clearAll callbacks are empty, so its outcome does not affect the rest
                    // of the teardown.
                    LocalUserDao localUserDao = new LocalUserDao(BaseActivity.this);
                    try {
                        localUserDao.clearAll(BaseActivity.this, new LocalUserDao.SaveCallback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        localUserDao.close();
                    }
                    AppLog.logInfo("/******************创建一个默认color***************/");
                    // A new color from AppCache.getRandomAvatarBg is stored as the default after
                    // the user data has been cleared.
                    String defColor = AppCache.getRandomAvatarBg();
                    AppCache.setDefaultColor(defColor);
                    AppLog.logInfo("defColor = " + defColor);
                    AppLog.logInfo("/***********************************************/");
                    Intent intent = new Intent(BaseActivity.this, SplashActivity.class);
                    // NEW_TASK together with CLEAR_TASK discards the existing back stack, so the
                    // splash screen becomes the only activity. finish() then ends this one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                AppLog.logInfo("[IM]登录异常：" + status);
            }
        }
    };
    private boolean initialized = true;

    /**
     * Reports to SentryUtils only when loginFailCount % 4 == 3. Callers increment the count first,
     * so reports go out on the 3rd, 7th, 11th and later failures. For example, count 3 gives 3 % 4
     * == 3 and is reported, while count 4 gives 0 and is not.
     */
    private void logLoginFailure(int code, String msg) {
        if (loginFailCount % 4 == 3) {
            SentryUtils.reportEvent("[IM]", "登录失败: code = " + code + ",msg = " + msg);
        }
    }

    /**
     * Cancels any pending reset and schedules passcodeShowing = false for 1000 ms later, so
     * repeated calls push the deadline back. For example, calls at t=0 and t=600 ms clear the flag
     * at t=1600 ms.
     */
    public static void resetTouchGuard() {
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
            // 1秒后重置passcode显示标记
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    passcodeShowing = false;
                }
            }, 1000L);
        }
    }

    /**
     * Static so it can run from the handler without an activity reference. It starts
     * PassCodeLockedActivity from the top of ActivityStack and does nothing if the stack is empty
     * or the passcode is already showing. isExit adds can_exit=true to the intent. This method
     * never sets passcodeShowing itself, and exceptions are swallowed.
     */
    public static void launchPasscode(boolean isExit) {
        try {
            if (passcodeShowing) {
                return;
            }
            Activity activity = ActivityStack.top();
            if (activity != null) {
                Intent intent = new Intent(activity, PassCodeLockedActivity.class);
                if (isExit) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("can_exit", true);
                    intent.putExtras(bundle);
                }
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inactivity lock timer, restarted on every touch. For lock type 1, pending launches are
     * cancelled because that type locks on return to the foreground instead. Type 0 leaves the
     * handler as it is. Any other type with a positive delay reschedules launchPasscode. For
     * example, with a 60000 ms delay and touches at 0 and 30000 ms, the passcode appears at 90000
     * ms.
     */
    public static void resetPasscodeTimer() {
        if (passcodeShowing) {
            if (mainHandler != null) {
                mainHandler.removeCallbacksAndMessages(null);
            }
            return;
        }
        if (AppCache.isPassCodeEnabled()) {
            int type = AppCache.getPassCodeLockType();
            int duration = AppCache.getLockDelay(type);
            if (type == 1) {
                if (mainHandler != null) {
                    mainHandler.removeCallbacksAndMessages(null);
                }
            } else if (type != 0) {
                /**
                 * 指定时间后弹出passcode界面
                 */
                if (mainHandler != null && duration > 0) {
                    mainHandler.removeCallbacksAndMessages(null);
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            launchPasscode(false);
                        }
                    }, duration);
                }
            }
        }
    }

    /**
     * Finishes each task of the app and removes it from recents. getAppTasks needs API 21, as the
     * annotation declares.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void finishAllTasks() {
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        for (ActivityManager.AppTask task : tasks) {
            task.finishAndRemoveTask();
        }
    }

    /**
     * Sets the guard flag before adding the listener to the app-wide ForegroundHelper. On
     * foreground, it proceeds only if onBackground ran since the last check. Then, only for lock
     * type 1, it cancels any timer and shows the passcode immediately. The result of getLockDelay
     * is not used on this path.
     */
    public static void registerPasscodeLock() {
        netListenerRegistered = true;
        ForegroundHelper.with(AppApplication.getInstance()).addListener(new ForegroundHelper.ForegroundListener() {
            @Override
            public void onForeground() {
                if (foregroundFlag) {
                    foregroundFlag = false;
                } else {
                    return;
                }
                if (AppCache.isPassCodeEnabled()) {
                    int type = AppCache.getPassCodeLockType();
                    AppCache.getLockDelay(type);
                    if (type == 1) {
                        if (mainHandler != null) {
                            mainHandler.removeCallbacksAndMessages(null);
                        }
                        launchPasscode(false);
                    }
                }
            }

            @Override
            public void onBackground() {
                foregroundFlag = true;
            }
        });
    }

    /**
     * Refreshes the current Firebase user's ID token with login=false. Note that refreshIdToken
     * takes forceRefresh before sendEvent. With no signed-in user nothing is refreshed and no
     * event is posted.
     */
    public void refreshFirebaseToken(boolean sendEvent, boolean forceTokenRefresh) {
        firebaseAuth = FirebaseAuth.getInstance();
        AppLog.logDebug("[Auth][Firebase][Token]", "刷新idtoken!! mAuth=" + firebaseAuth);
        refreshIdToken(firebaseAuth.getCurrentUser(), forceTokenRefresh, sendEvent, false);
    }

    /**
     * Result of a request started with a request code (CameraXActivity passes it on).
     */
    public void onCallback(int requestCode, String adSource) {
    }

    /**
     * Central HTTP failure handling. Code 1001 restarts login through UserOpService. Code 1002
     * opens UpgradeActivity when upgrade info is cached, and does nothing otherwise. 404 is
     * ignored, and any other code is only logged.
     */
    @Override
    public void onHttpFailure(int statusCode, String failureMessage) {
        switch (statusCode) {
            case 1001:
                AppLog.logInfo("[Firebase][Token] Token过期~~~重新登录！");
                UserOpService.startLogin(AppApplication.getInstance(), false);
                break;
            case 1002:
                UpgradeInfoBean upgradeBean = AppCache.getUpgradeInfo();
                if (upgradeBean != null) {
                    GetUpgradeInfoResponse upgradeInfoResponse = new GetUpgradeInfoResponse();
                    upgradeInfoResponse.setDl_link(upgradeBean.getDlLink());
                    upgradeInfoResponse.setUpdate_note(upgradeBean.getUpdateNote());
                    // getForced() + "" turns the cached value into its string form. For example, 1
                    // becomes "1".
                    upgradeInfoResponse.setForced(upgradeBean.getForced() + "");
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("parcelable_obj", upgradeInfoResponse);
                    startActivityWithBundle(UpgradeActivity.class, bundle);
                }
                break;
            case 404:
                //不做任何处理
                break;
            default:
                AppLog.logInfo("[okhttp response Failure] code=" + statusCode + ",msg=" + failureMessage);
                break;
        }
    }

    /**
     * true adds imStatusObserver to the SDK's online-status stream and false removes it. onDestroy
     * passes false. Exceptions from the SDK call are only printed.
     */
    public void observeImStatus(boolean register) {
        try {
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(imStatusObserver, register);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 申请相机权限
     */
    public void requestCameraPermission() {
        // The request codes are 101 for location, 102 for storage, 103 for camera and 104 for
        // audio. onPermissionsGranted and onPermissionsDenied switch on these same values.
        String message = ResourceUtils.getString2(R.string.rationale_camera);
        requestPermissions(CAMERA_PERMISSIONS, message, 103);
    }

    /**
     * 申请存储权限
     */
    public void requestStoragePermission() {
        String message = ResourceUtils.getString2(R.string.rationale_camera_roll);
        requestPermissions(STORAGE_PERMISSIONS, message, 102);
    }

    /**
     * 申请定位权限
     */
    public void requestLocationPermission() {
        String message = ResourceUtils.getString2(R.string.rationale_location);
        requestPermissions(LOCATION_PERMISSIONS, message, 101);
    }

    /**
     * 申请权限
     */
    public void requestPermissions(String[] perms, String rationale, int type) {
        // EasyPermissions shows the rationale with the MyAlertDialog style when needed. The result
        // comes back through onRequestPermissionsResult, which forwards it so that
        // onPermissionsGranted or onPermissionsDenied of this activity is called with the same
        // code.
        EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, type, perms)
                .setRationale(rationale)
                .setTheme(R.style.MyAlertDialog)
                .build());
    }

    /**
     * 申请录音权限
     */
    public void requestAudioPermission() {
        String message = ResourceUtils.getString2(R.string.rationale_record_audio);
        requestPermissions(AUDIO_PERMISSIONS, message, 104);
    }

    /**
     * Alpha 1 clears the dim-behind flag and any other value sets it. The popups dim with 0.5 to
     * 0.8 and restore 1 when dismissed.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        if (alpha == 1f) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }

    /**
     * Called from setContentView(View), so each layout set through it gets a transparent status
     * bar and the light status bar style (type 1).
     */
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        applySystemUi(1);
    }

    /**
     * 设定当前页面的顶部Bar色调，有两种：深色和浅色
     *
     * @param type 0为暗色
     */
    protected void applySystemUi(int type) {
        // Types other than 0 and 1 change nothing. On M and above the decor view flags are
        // replaced outright, so flags set earlier on the decor view are lost. Below M,
        // StatusBarHelper is used instead. Type 1 adds LIGHT_STATUS_BAR, which gives dark status
        // bar icons.
        switch (type) {
            case 0:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getWindow().getDecorView().setSystemUiVisibility(1024);
                } else {
                    StatusBarHelper.setDarkMode(this);
                }
                break;
            case 1:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getWindow().getDecorView().setSystemUiVisibility(1024 | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    StatusBarHelper.setLightMode(this);
                }
                break;
        }
    }

    public void setNavigationBarColor2() {
        try {
            // The translucent navigation flag must be cleared for setNavigationBarColor to take
            // effect. Any exception from these window calls is swallowed.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            if (AppCache.isDarkTheme()) {
                getWindow().setNavigationBarColor(ResourceUtils.getColor2(R.color.black));
            } else {
                getWindow().setNavigationBarColor(ResourceUtils.getColor2(R.color.black));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by onThemeChanged with the theme mode read from AppCache.
     */
    public abstract void applyThemeMode(int themeMode);

    /**
     * 显示一个信息提示窗口，并且有两个按钮
     *
     * @param context          Context
     * @param title            标题
     * @param message          内容
     * @param positiveBtnText  确定按钮的文本，null或""表示无此按钮
     * @param negativeBtnText  取消按钮的文本，null或""表示无此按钮
     * @param cancelable       窗口是否可取消
     * @param returnCancelable 是否返回取消信息
     * @param themeStyle       窗口主题
     * @param callback         回调接口对象
     */
    public void showCustomDialog(Context context, String title, String message,
                                 String positiveBtnText, String negativeBtnText,
                                 boolean cancelable, boolean returnCancelable, int themeStyle, final DialogCallback callback) {
        try {
            // The dialog theme follows AppCache.isDarkTheme.
            int theme = AppCache.isDarkTheme() ? 4 : 5;

            AlertDialog.Builder builder = new AlertDialog.Builder(context, theme);
            if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title);
            }
            if (!TextUtils.isEmpty(message)) {
                builder.setMessage(message);
            }
            // returnCancelable chooses how clicks work. When it is true, normal DialogInterface
            // listeners call the callback and the dialog then dismisses itself. When it is false,
            // the buttons are added with no listener here and are wired in onShow instead.
            if (!returnCancelable) {
                if (!TextUtils.isEmpty(positiveBtnText)) {
                    builder.setPositiveButton(positiveBtnText, null);
                }
                if (!TextUtils.isEmpty(negativeBtnText)) {
                    builder.setNegativeButton(negativeBtnText, null);
                }
            } else {
                if (!TextUtils.isEmpty(positiveBtnText)) {
                    builder.setPositiveButton(positiveBtnText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (callback != null) {
                                callback.onConfirm();
                            }
                        }
                    });
                }
                if (!TextUtils.isEmpty(negativeBtnText)) {
                    builder.setNegativeButton(negativeBtnText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (callback != null) {
                                callback.onCancel();
                            }
                        }
                    });
                }
            }
            builder.setCancelable(cancelable);
            final AlertDialog dialog = builder.create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // The buttons exist only once the dialog is shown, so the typeface and text
                    // color are applied in onShow, which is the earliest point they can be set.
                    Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    Button negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

                    positive.setTypeface(Typeface.DEFAULT);
                    negative.setTypeface(Typeface.DEFAULT);

                    if (AppCache.isDarkTheme()) {
                        positive.setTextColor(ResourceUtils.getColor2(R.color.white));
                        negative.setTextColor(ResourceUtils.getColor2(R.color.white));
                    } else {
                        positive.setTextColor(ResourceUtils.getColor2(R.color.black));
                        negative.setTextColor(ResourceUtils.getColor2(R.color.black));
                    }
                    if (!returnCancelable) {
                        Button positive2 = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        if (positive2 != null) {
                            // A View.OnClickListener on the button replaces AlertDialog's own
                            // click handling, so in this mode the callback runs but the dialog
                            // stays open.
                            positive2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (callback != null) {
                                        callback.onConfirm();
                                    }
                                }
                            });
                        }
                        Button negative2 = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        if (negative2 != null) {
                            negative2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (callback != null) {
                                        callback.onCancel();
                                    }
                                }
                            });
                        }
                    }
                }
            });
            dialog.show();
            Window window = dialog.getWindow();
            Display display = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            //宽度为屏幕宽度的95%
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;

            window.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onCreate calls it before setContentView, so the theme applies to the inflated layout.
     * Subclasses can override it to use another theme.
     */
    public void setThemeStyle() {
        setTheme(R.style.LightModeAppTheme);
    }

    /**
     * Skipped while another guarded dialog is up or while this activity is paused. The empty title
     * and empty negative text mean only a message and an OK button are shown. Since the dialog is
     * not cancelable and showDialog uses dismissing buttons, OK both closes it and resets
     * dialogShowing.
     */
    public void showBillingUnsupported() {
        if (dialogShowing || paused) {
            return;
        }
        dialogShowing = true;
        String title = "";
        String msg = ResourceUtils.getString2(R.string.dlg_billing_feature_not_supported_msg);
        String btnText = ResourceUtils.getString2(R.string.ok);
        showDialog(this, title, msg, btnText, "", false, new DialogCallback() {
            @Override
            public void onConfirm() {
                dialogShowing = false;
            }

            @Override
            public void onCancel() {
                dialogShowing = false;
            }
        });
    }

    /**
     * 显示可复制的设备信息窗口
     */
    public void showFeedbackDialog() {
        // Builds a new FeedbackDialog on each call, replacing the field. The text holds four
        // newline-separated lines: User ID, Devices ID, Version ("v" + version name + " build " +
        // version code) and OS (Android release + " - " + model). Copy puts the text on the
        // clipboard, while empty text is only logged.
        try {
            copyInfoDialog = new FeedbackDialog(this, new FeedbackDialog.FeedbackListener() {
                @Override
                public void onCopy(String text) {
                    if (!TextUtils.isEmpty(text)) {
                        AppUtils.copyToClipboard(AppApplication.getInstance(), text);
                    } else {
                        AppLog.logInfo("复制文本信息为null！！！");
                    }
                }

                @Override
                public void onCancel() {

                }
            });
            String uid = AppCache.getCurrentUid();
            String deviceId = DeviceInfo.getDeviceId();
            String model = Build.MODEL;
            String osVersion = Build.VERSION.RELEASE;
            String appVersion = "v" + AppInfo.getVersionName(this) + " build " + AppInfo.getVersionCode(this);

            StringBuffer tempStrBuffer = new StringBuffer();
            tempStrBuffer.append("User ID: ").append(uid).append("\n")
                    .append("Devices ID: ").append(deviceId).append("\n")
                    .append("Version: ").append(appVersion).append("\n")
                    .append("OS: ").append("Android " + osVersion + " - " + model).append("\n");
            String info = tempStrBuffer.toString();
            copyInfoDialog.setInfo(info);
            copyInfoDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showKeyboard() {
        try {
            AppLog.logInfo("[KB][BS]打开软键盘");
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard state, so if the keyboard is already visible this
            // call hides it.
            manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            AppLog.logInfo("[KB][BS]打开软键盘异常！！！");
            e.printStackTrace();
        }
    }

    public void showNetworkDialog() {
        // The dialog is created once, but applyTheme runs before every show, so theme changes made
        // since it was created are applied. Settings opens the wireless settings, and Later and
        // Cancel do nothing.
        if (themeDialog == null) {
            themeDialog = new NetworkErrorDialog(this, new NetworkErrorDialog.NetworkErrorListener() {
                @Override
                public void onLater() {

                }

                @Override
                public void onSettings() {
                    AppUtils.openWirelessSettings(AppApplication.getInstance());
                }

                @Override
                public void onCancel() {

                }
            });
        }
        themeDialog.applyTheme(AppCache.getThemeMode());
        themeDialog.show();
    }

    /**
     * 显示图片
     */
    public void showImage(String url) {
        // A single URL is wrapped in a one-item list under "url_array" for PhotoViewActivity. A
        // null or empty URL is only logged. The new screen slides in from the bottom while the
        // current one stays in place.
        if (!TextUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            ArrayList<String> urlArray = new ArrayList<>();
            urlArray.add(url);
            bundle.putStringArrayList("url_array", urlArray);
            startActivityWithBundle(PhotoViewActivity.class, bundle);
            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_no);
        } else {
            AppLog.logInfo("图片地址获取失败！暂时无法查看大图！");
        }
    }

    /**
     * Delivered only while the listener is added, which is from onResume to onPause when network
     * listening is enabled.
     */
    @Override
    public void onNetworkLost() {
        showNetworkDialog();
        networkAvailable = false;
    }

    /**
     * popupWindow显示在toView下方
     */
    public void showPopupAbove(View popupView, View toView) {
        // One popup per activity: if popupWindow is showing, the call is ignored. The popup is
        // anchored as a drop-down under toView, the window is dimmed to 0.6, and on dismiss the
        // field is cleared and alpha is set back to 1. Focusable and outside-touchable with a
        // background lets outside taps and the back key dismiss it.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        popupWindow = new PopupWindow(popupView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //显示在toView下方
        popupWindow.showAsDropDown(toView);
        setWindowAlpha(0.6f);
        //设置dismiss监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow = null;
                setWindowAlpha(1);
            }
        });
        hideKeyboard();
    }

    /**
     * 播放视频
     */
    public void showVideo(String videoUrl) {
        // The URL is passed under the key "url". A null or empty URL only writes a log line.
        if (!TextUtils.isEmpty(videoUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", videoUrl);
            startActivityWithBundle(VideoViewerActivity.class, bundle);
            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_no);
        } else {
            AppLog.logInfo("图片地址获取失败！暂时无法查看大图！");
        }
    }

    /**
     * 携带参数启动Activity
     */
    public void startActivityWithBundle(Class<?> clazz, Bundle bundle) {
        // A null bundle is allowed, and the activity then starts with no extras.
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Unless the passcode is showing, each touch restarts the inactivity timer, and the first such
     * touch in the process adds the foreground listener. The event is always passed on to super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!passcodeShowing) {
            resetPasscodeTimer();
            if (!netListenerRegistered) {
                registerPasscodeLock();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Logs gender, checked-once and status values from AppCache, and always returns false.
     */
    public boolean checkAuditState() {
        AppLog.logDebug("[CHECK]等待审核", "g=" + AppCache.getUserGenderValue() + ",h=" + AppCache.hasCheckedOnce() + ",u=" + AppCache.getUserStatus());
        return false;
    }

    public void addFragment(@IdRes int viewId, Fragment fragment) {
        // commit() runs asynchronously and, like any commit, must happen before the activity saves
        // its state, or FragmentTransaction throws IllegalStateException.
        FragmentTransaction fragmentTransaction = beginFragmentTransaction();
        fragmentTransaction.add(viewId, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Hides the network error dialog if it is showing and marks the network as available.
     */
    @Override
    public void onNetworkRestored(NetworkUtil.NetworkType networkType) {
        dismissThemeDialog();
        networkAvailable = true;
    }

    /**
     * Starts with linked = true and sets it to false if any linked provider id contains
     * "facebook", "google" or "phone". The result is stored in AppCache.extraFlipEnabled. For
     * example, providers "firebase" and "google.com" give false, while "firebase" and "password"
     * give true. With no signed-in user the flag is left unchanged.
     */
    public void initFirebaseAuth() {
        try {
            AppLog.logInfo("[Auth]initAuth...");
            firebaseAuth = FirebaseAuth.getInstance();
            if (firebaseAuth != null) {
                FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
                if (firebaseUser != null) {
                    String providerId = firebaseUser.getProviderId();
                    String email = firebaseUser.getEmail();
                    AppLog.logInfo("[Auth] 当前账号信息：providerId=" + providerId + "，email=" + email);
                    List<? extends UserInfo> userInfoList = firebaseUser.getProviderData();
                    //未关联fb,google,phone时为true
                    boolean linked = true;
                    for (UserInfo userInfo : userInfoList) {
                        String providerIdUi = userInfo.getProviderId();
                        String emailUi = userInfo.getEmail();
                        String phoneNumberUi = userInfo.getPhoneNumber();
                        AppLog.logInfo("[Auth] 已关联账号信息：providerId=" + providerIdUi + "，email=" + emailUi);
                        if (!TextUtils.isEmpty(providerIdUi)) {
                            if (providerIdUi.contains("facebook") || providerIdUi.contains("google") || providerIdUi.contains("phone")) {
                                linked = false;
                            }
                        }
                    }
                    AppCache.extraFlipEnabled = linked;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 携带参数启动Activity并返回结果
     */
    public void startActivityForResultWithBundle(Class<?> clazz, int requestCode, Bundle bundle) {
        // Same as startActivityWithBundle, but the result returns to onActivityResult with
        // requestCode.
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Hides the keyboard only when the input method is active and a focused view with a window
     * token exists. Otherwise only a log line is written. The numbered logs show which branch was
     * taken.
     */
    public void hideKeyboard() {
        try {
            AppLog.logInfo("[KB][BS]关闭软键盘！！！");
            InputMethodManager inputMethodManager = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive()) {
                AppLog.logInfo("[KB][BS]关闭软键盘！！！1111");
                if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null) {
                    AppLog.logInfo("[KB][BS]关闭软键盘！！！2222");
                    inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    AppLog.logInfo("[KB][BS]关闭软键盘！！！3333");
                }
            } else {
                AppLog.logInfo("[KB][BS]关闭软键盘！！！4444");
            }
        } catch (Exception e) {
            AppLog.logInfo("[KB][BS]关闭软键盘异常！！！");
            e.printStackTrace();
        }
    }

    /**
     * 携带参数启动Activity，从底部滑入
     */
    public void startActivityWithAnim(Class<?> clazz, Bundle bundle) {
        // Like startActivityWithBundle, and the new screen slides in from the bottom.
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    /**
     * Logs which request was denied, then asks EasyPermissions whether any of the denied
     * permissions was permanently denied.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 102:
                AppLog.logInfo("[Permissions] 已拒绝WRITE_EXTERNAL_STORAGE和READ_EXTERNAL_STORAGE权限");
                break;
            case 103:
                AppLog.logInfo("[Permissions] 已拒绝CAMERA权限");
                break;
            case 100:
                AppLog.logInfo("[Permissions] 已拒绝READ_PHONE_STATE");
                break;
            case 104:
                AppLog.logInfo("[Permissions] 已拒绝RECORD_AUDIO权限");
                break;
            case 101:
                AppLog.logInfo("[Permissions] 已拒绝ACCESS_FINE_LOCATION和ACCESS_COARSE_LOCATION权限");
                break;
            case 106:
                AppLog.logInfo("[Permissions] 已拒绝STORAGE_AND_CAMERA权限");
                break;
        }
        EasyPermissions.somePermissionPermanentlyDenied(this, perms);
    }

    /**
     * 主题模式改变后的回调函数
     */
    public void onThemeChanged(int themeMode) {
        AppLog.logInfo("[THEME]Change themeMode => " + themeMode);
        applyThemeMode(themeMode);
    }

    /**
     * The screen depends on the first-discount countdown: 0 or less opens PayActivity, and any
     * time remaining opens PayPlanBActivity. For example, 5000 ms left opens PayPlanBActivity.
     * typeContinue is passed under "type".
     */
    public void openPayPage(int typeContinue) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", typeContinue);
        long remainMilliSeconds = AppCache.getFirstDiscountCountdown();
        if (remainMilliSeconds <= 0) {
            startActivityWithAnim(PayActivity.class, bundle);
        } else {
            startActivityWithAnim(PayPlanBActivity.class, bundle);
        }
    }

    @Override
    public void showLoading() {
        // The dialog is created on the calling thread, but show() runs on the UI thread. It is
        // shown only if it is not already showing, so repeated calls do not stack dialogs.
        try {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (loadingDialog != null && !loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets the FirebaseAuth instance if it has not been set yet, and signs out only when a user is
     * signed in.
     */
    public void signOutFirebase() {
        if (firebaseAuth == null) {
            firebaseAuth = FirebaseAuth.getInstance();
        }

        if (firebaseAuth.getCurrentUser() != null) {
            firebaseAuth.signOut();
        }
        AppLog.logDebug("[Auth][Firebase][Token]", "firebaseSignOut!");
    }

    /**
     * Passes type, auto_use and just_refresh to PayForBoostActivity, which opens with the bottom
     * slide.
     */
    public void startBoostActivity(int type, boolean payForSuperBoost, boolean boosting) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("auto_use", payForSuperBoost);
        bundle.putBoolean("just_refresh", boosting);
        startActivityWithAnim(PayForBoostActivity.class, bundle);
    }

    /**
     * Same as the three-argument form with just_refresh set to false.
     */
    public void startBoostActivity(int type, boolean payForSuperBoost) {
        startBoostActivity(type, payForSuperBoost, false);
    }

    /**
     * payForSuperBoost is stored under "type" and type under "filter_type". The screen is chosen
     * by the same discount-countdown rule as openPayPage.
     */
    public void openPayPlan(int payForSuperBoost, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", payForSuperBoost);
        bundle.putInt("filter_type", type);
        long remainMilliSeconds = AppCache.getFirstDiscountCountdown();
        if (remainMilliSeconds <= 0) {
            startActivityWithAnim(PayActivity.class, bundle);
        } else {
            startActivityWithAnim(PayPlanBActivity.class, bundle);
        }
    }

    public void openPayDetail() {
        startActivityWithAnim(PayDetailActivity.class, null);
    }

    /**
     * Runs on the UI thread. It clears the tip before dismissing, so the next showLoading starts
     * with no tip text. If the dialog was never created, nothing happens.
     */
    @Override
    public void hideLoading() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.setTip("");
                            loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns getSupportFragmentManager, cached on first call.
     */
    public FragmentManager getFragmentManagerLazy() {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        return fragmentManager;
    }

    /**
     * Passes planType under "type" and the id under "id".
     */
    public void openSuperFlipsPay(int planType, String superFlipId) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", planType);
        bundle.putString("id", superFlipId);
        startActivityWithAnim(PayForSuperFlipsActivity.class, bundle);
    }

    @Override
    public void onBackPressed() {
        // With doubleBackExit on, the first press shows a toast and starts a 2000 ms window. A
        // second press inside it exits. For example, presses at 0 and 1500 ms exit, while a press
        // at 2500 ms shows the toast again and restarts the window.
        if (doubleBackExit) {
            if ((System.currentTimeMillis() - lastBackPressTime) < 2000) {
                super.onBackPressed();

                // On exit the shared handler is cleared and set to null so a pending passcode
                // launch cannot fire. onCreate creates a new one for the next activity. Then every
                // stacked activity and app task is finished.
                if (mainHandler != null) {
                    mainHandler.removeCallbacksAndMessages(null);
                    mainHandler = null;
                }
                finish();
                ActivityStack.finishAll();
                finishAllTasks();
            } else {
                ToastUtils.showToast(this, ResourceUtils.getString2(R.string.tip_exit_app));
                lastBackPressTime = System.currentTimeMillis();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * @return 当前活动是否应该跳过本次初始化
     */
    public boolean shouldSkipInit() {
        // Subclasses return true to run only super.onCreate and set activityContext. Such
        // activities get no layout, binding or init calls, are not pushed onto ActivityStack and
        // do not restart the passcode timer.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        if (shouldSkipInit()) {
            return;
        }
        // The theme must be set before setContentView. ButterKnife binds after the layout exists.
        // initViews runs before init, so init can use the views.
        setThemeStyle();
        setContentView(getLayoutResId());
        setNavigationBarColor2();
        // 绑定
        unbinder = ButterKnife.bind(this);
        // 初始化布局加载器
        layoutInflater = LayoutInflater.from(this);
        //初始化views
        initViews();
        //逻辑操作
        init();
        //将当前Activity加入管理堆栈
        ActivityStack.push(this);
        // Recreates the shared handler if a previous double-back exit set it to null, before the
        // passcode timer uses it.
        if (mainHandler == null) {
            mainHandler = new Handler();
        }
        //重置密码锁计时
        resetPasscodeTimer();
        ActivityStack.clear();
    }

    /**
     * 初始化view
     */
    public abstract void initViews();

    /**
     * 逻辑操作
     */
    public abstract void init();

    /**
     * onDestroy操作
     */
    public abstract void onSubclassDestroy();

    /**
     * Starts a transaction on the cached support fragment manager.
     */
    public FragmentTransaction beginFragmentTransaction() {
        return getFragmentManagerLazy().beginTransaction();
    }

    /**
     * 获取布局
     *
     * @return 布局资源
     */
    public abstract int getLayoutResId();

    /**
     * Each check asks EasyPermissions for the same group that the matching request method asks
     * for.
     */
    public boolean hasCameraPermission() {
        return EasyPermissions.hasPermissions(this, CAMERA_PERMISSIONS);
    }

    public boolean hasLocationPermission() {
        return EasyPermissions.hasPermissions(this, LOCATION_PERMISSIONS);
    }

    public boolean hasAudioPermission() {
        return EasyPermissions.hasPermissions(this, AUDIO_PERMISSIONS);
    }

    public boolean hasStoragePermission() {
        return EasyPermissions.hasPermissions(this, STORAGE_PERMISSIONS);
    }

    @Override
    protected void onDestroy() {
        // The subclass cleans up first, while the bound views are still valid. Then the keyboard
        // is hidden, the IM observer is removed, views are unbound and the activity leaves
        // ActivityStack. Exceptions are swallowed so super.onDestroy always runs.
        try {
            resumed = false;
            onSubclassDestroy();
            hideKeyboard();
            observeImStatus(false);
            if (unbinder != null) {
                unbinder.unbind();
            }
            ActivityStack.remove(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Received on the main thread. It is ignored while another guarded dialog is up or this
     * activity is paused. OK clears cached user data, logs out of IM and Firebase, and relaunches
     * GuideStartActivity in a new, cleared task.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OtherDevicesLoginEvent o) {
        AppLog.logInfo("######[DEVICE]OtherDevicesLoginEvent事件接收:########");
        if (dialogShowing || paused) {
            return;
        }
        dialogShowing = true;
        String title = "";
        String msg = ResourceUtils.getString2(R.string.dlg_other_devices_logged);
        String btnText = "Ok";
        showDialog(this, title, msg, btnText, "", false, new DialogCallback() {
            @Override
            public void onConfirm() {
                dialogShowing = false;
                AppCache.clearUserData();
                NIMClient.getService(AuthService.class).logout();
                //firebase登出
                signOutFirebase();
                AppLog.logInfo("[Firebase][Login][GuideStartActivity]9999]");
                Intent intent = new Intent(BaseActivity.this, GuideStartActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }

            @Override
            public void onCancel() {
                dialogShowing = false;
            }
        });
    }

    /**
     * The mode is read from AppCache rather than from the event, then passed to onThemeChanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ThemeChangeEvent event) {
        AppLog.logInfo("######[THEME]themeMode事件接收:########");
        int themeMode = AppCache.getThemeMode();
        AppLog.logInfo("[THEME]Change themeMode => " + themeMode);
        onThemeChanged(themeMode);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set after super.onPause. The receiver and listener are removed only when network
        // listening is enabled, mirroring onResume.
        paused = true;
        try {
            if (netListenEnabled) {
                NetStateChangeReceiver.unregister(this);
                NetStateChangeReceiver.removeListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // EasyPermissions turns the raw result into calls to onPermissionsGranted or
            // onPermissionsDenied on this activity.
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        resumed = true;
        try {
            if (netListenEnabled) {
                // Because netChecked is static, the no-network dialog can appear on resume only
                // once per process. Later changes arrive through the receiver listener, which is
                // registered again on each resume.
                if (!netChecked) {
                    netChecked = true;
                    NetworkUtil.NetworkType networkType = NetworkUtil.getNetworkType(AppApplication.getInstance());
                    switch (networkType) {
                        case NETWORK_NO:
                            showNetworkDialog();
                            break;
                        default:
                            break;
                    }
                }
                NetStateChangeReceiver.register(this);
                NetStateChangeReceiver.addListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openWebPage(String url, String title) {
        // Passes the URL and title as the extras "url" and "title".
        Intent intent = new Intent(this, WebNormalActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResId) {
        // Inflates the layout and sends it through the View overload, so applyImmersive runs for
        // layout resources as well.
        setContentView(View.inflate(this, layoutResId, null));
    }

    @Override
    public void setContentView(View view) {
        // applyImmersive runs after super.setContentView, so the window's decor view exists when
        // the status bar is styled.
        super.setContentView(view);
        applyImmersive();
    }

    /**
     * Fills an empty slogan on the passed object with the cached bio, converts it to UserBean and
     * saves it with no callback. The DAO is closed in finally, and failures are only printed.
     */
    public void saveUserInfo(UserInfoResponse userInfoBean) {
        LocalUserDao localUserDao = new LocalUserDao(this);
        try {
            if (TextUtils.isEmpty(userInfoBean.getSlogan())) {
                userInfoBean.setSlogan(AppCache.getBio());
            }
            UserBean userBean = UserBean.userInfoBeanConvertToUserBean(userInfoBean);
            localUserDao.saveUser(userBean, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            localUserDao.close();
        }
    }

    /**
     * 全屏显示popupWindow
     */
    public void showPopwindow(View view) {
        // Full-screen popup with no dimming. Because it is focusable with a background, the back
        // key and outside taps can dismiss it. The soft input mode lets the popup resize for the
        // keyboard.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
        //设置dismiss监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow = null;
            }
        });
        hideKeyboard();
    }

    /**
     * Not focusable, not touchable and not outside-touchable, so taps and the back key do not
     * close it. It stays until code calls dismiss on popupWindow.
     */
    public void showPopwindowCannotCancel(View view) {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
        //设置dismiss监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow = null;
            }
        });
        hideKeyboard();
    }

    /**
     * popupWindow显示在底部
     */
    public void showPopwindowFromBottom(View popupView) {
        // Clipping is disabled so the popup can extend past the window bounds. The window is
        // dimmed to 0.5 before showing and restored to 1 on dismiss.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setClippingEnabled(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置动画效果
        popupWindow.setAnimationStyle(R.style.AnimBottom);

        setWindowAlpha(0.5f);
        popupWindow.showAtLocation(popupView, Gravity.CENTER_HORIZONTAL, 0, 0);
        //设置dismiss监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow = null;
                setWindowAlpha(1.0f);
            }
        });
        hideKeyboard();
    }

    /**
     * popupWindow显示在顶部
     */
    public void showPopwindowFromTop(View popupView) {
        // Wrap-content popup at the top with outside-tap dismissal. It uses the AnimTop style and
        // dims the window to 0.8 until it is dismissed.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置动画效果
        popupWindow.setAnimationStyle(R.style.AnimTop);
        popupWindow.setClippingEnabled(false);
        setWindowAlpha(0.8f);
        //显示在顶部
        ScreenUtils.getStatusBarHeight(this);
        popupWindow.showAtLocation(popupView, Gravity.TOP, 0, 0);
        //设置dismiss监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow = null;
                setWindowAlpha(1.0f);
            }
        });
        hideKeyboard();
    }

    /**
     * ------------------运行时权限回调方法---------------
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only logs which request code was granted. Any follow-up action is left to subclass
        // overrides.
        switch (requestCode) {
            case 102:
                AppLog.logInfo("[Permissions] 已获取WRITE_EXTERNAL_STORAGE和READ_EXTERNAL_STORAGE权限");
                break;
            case 103:
                AppLog.logInfo("[Permissions] 已获取CAMERA权限");
                break;
            case 100:
                AppLog.logInfo("[Permissions] 已获取READ_PHONE_STATE");
                break;
            case 104:
                AppLog.logInfo("[Permissions] 已获取RECORD_AUDIO权限");
                break;
            case 101:
                AppLog.logInfo("[Permissions] 已获取ACCESS_FINE_LOCATION和ACCESS_COARSE_LOCATION权限");
                break;
            case 106:
                AppLog.logInfo("[Permissions] 已获取STORAGE_AND_CAMERA权限");
                break;
        }
    }

    /**
     * 隐藏网络错误对话框
     */
    public void dismissThemeDialog() {
        // Dismisses the network dialog only if it exists and is showing.
        if (themeDialog != null && themeDialog.isShowing()) {
            themeDialog.dismiss();
        }
    }

    /**
     * Asynchronous login through the IM SDK. On success it caches the account and token returned
     * by the SDK and posts IMLoginSuccessEvent. The failure count is reset even if loginInfo is
     * null.
     */
    public void loginIm(String account, String token) {
        AppLog.logInfo("[IM] 登录:account=" + account);
        LoginInfo loginInfo = new LoginInfo(account, token);
        RequestCallback<LoginInfo> callback = new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                AppLog.logInfo("[IM] 登录成功");
                if (loginInfo != null) {
                    String account = loginInfo.getAccount();
                    String token = loginInfo.getToken();
                    String appKey = loginInfo.getAppKey();
                    AppCache.setImAccount(account);
                    AppCache.setImToken(token);
                    AppLog.logInfo("[IM] Account = " + account);
                    AppLog.logInfo("[IM] AppKey = " + appKey);
                    //发布IM登录成功事件
                    EventBus.getDefault().post(new IMLoginSuccessEvent(loginInfo));
                }
                loginFailCount = 0;
            }

            @Override
            public void onFailed(int code) {
                // Codes 302 and 404 get their own log text, but every failure counts toward
                // loginFailCount the same way.
                if (code == 302 || code == 404) {
                    AppLog.logInfo("[IM]登录失败:帐号或密码错误" + code);
                } else {
                    AppLog.logInfo("[IM]登录失败:" + code);
                }
                loginFailCount++;
                logLoginFailure(code, "");
            }

            @Override
            public void onException(Throwable throwable) {
                AppLog.logInfo("[IM]登录异常");
                loginFailCount++;
                // The exception path reports with code -1 and the throwable's message.
                String msg = throwable.getMessage();
                logLoginFailure(-1, msg);
            }
        };
        NIMClient.getService(AuthService.class).login(loginInfo).setCallback(callback);
    }

    public void refreshIdToken(FirebaseUser firebaseUser, boolean forceRefresh, boolean sendEvent, boolean login) {
        // With a null user the method returns at once, so no RefreshTokenEvent is posted even if
        // sendEvent is true.
        if (firebaseUser == null) {
            AppLog.logInfo("[Firebase][Login]refreshIdToken user=null");
            return;
        }
        // The Firebase uid is stored right away, before the asynchronous token request finishes.
        AppCache.setFirebaseUid(firebaseUser.getUid());
        AppLog.logInfo("[Firebase][Login]刷新id token forceRefresh=" + forceRefresh);
        firebaseUser.getIdToken(forceRefresh).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
            @Override
            public void onComplete(@NonNull Task<GetTokenResult> task) {
                try {
                    // On success the token is stored and the marked time is updated. On failure
                    // neither is touched. In both cases the event, if requested, carries the
                    // success flag, the login flag and the force flag. Exceptions inside the
                    // callback are only printed.
                    if (task.isSuccessful()) {
                        String idToken = task.getResult().getToken();
                        AppLog.logInfo("[Firebase][Token][Auth][Login]刷新id token成功");
                        AppCache.setUserIdToken(idToken);

                        if (sendEvent) {
                            RefreshTokenEvent refreshTokenEvent = new RefreshTokenEvent();
                            refreshTokenEvent.setSuccess(true);
                            refreshTokenEvent.setForLogin(login);
                            refreshTokenEvent.setForceRefresh(forceRefresh);
                            EventBus.getDefault().post(refreshTokenEvent);
                        }

                        AppCache.setMarkedTime(System.currentTimeMillis());
                    } else {
                        AppLog.logInfo("[Firebase][Token][Auth][Login]刷新id token失败！！");
                        if (sendEvent) {
                            RefreshTokenEvent refreshTokenEvent = new RefreshTokenEvent();
                            refreshTokenEvent.setSuccess(false);
                            refreshTokenEvent.setForLogin(login);
                            refreshTokenEvent.setForceRefresh(forceRefresh);
                            EventBus.getDefault().post(refreshTokenEvent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public static void trackEvent(String event) {
    }

    public static void trackEvent(String event, Map<String, String> params) {
    }

    /**
     * Turns the double-press exit behavior in onBackPressed on or off.
     */
    public void setBackPressExit(boolean canBackExit) {
        doubleBackExit = canBackExit;
    }

    /**
     * 显示默认的Dialog
     */
    public void showDialog(Context context, String title, String message,
                           String positiveBtnText, String negativeBtnText,
                           boolean cancelable, final DialogCallback callback) {
        // Passes isReturn=true, so the buttons use dismissing listeners that then call the
        // callback.
        showDialogWithFlag(context, title, message, positiveBtnText, negativeBtnText, cancelable, true, callback);
    }

    /**
     * 显示一个信息提示窗口，并且有两个按钮
     *
     * @param context         Context
     * @param title           标题
     * @param message         内容
     * @param positiveBtnText 确定按钮的文本，null或""表示无此按钮
     * @param negativeBtnText 取消按钮的文本，null或""表示无此按钮
     * @param cancelable      窗口是否可取消
     * @param isReturn        是否返回方法
     * @param callback        回调接口对象
     */
    public void showDialogWithFlag(Context context, String title, String message,
                                   String positiveBtnText, String negativeBtnText,
                                   boolean cancelable, boolean isReturn, final DialogCallback callback) {
        // isReturn becomes showCustomDialog's returnCancelable. With false, the buttons call the
        // callback but leave the dialog open.
        showCustomDialog(context, title, message, positiveBtnText, negativeBtnText, cancelable, isReturn, R.style.MyAlertDialog, callback);
    }

    /**
     * TopBar right action: does nothing by default.
     */
    @Override
    public void onRightClick() {
    }

    /**
     * TopBar left action: finishes the activity.
     */
    @Override
    public void onLeftClick() {
        finish();
    }

    public void startActivitySimple(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    /**
     * 启动Activity
     *
     * @param clazz 要启动的Activity
     */
    public void startActivityForResultSimple(Class<?> clazz, int requestID) {
        // Starts clazz with no extras. The result comes back to onActivityResult with requestID.
        startActivityForResult(new Intent(this, clazz), requestID);
    }

    /**
     * 设置是否监听网络状态
     */
    public void setNetListenEnabled(boolean flag) {
        // Takes effect at the next onResume or onPause, since only those methods read it.
        netListenEnabled = flag;
    }
}
