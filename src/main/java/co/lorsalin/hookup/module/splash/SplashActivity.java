/*
 * Decides where the app goes on launch and then finishes itself. First it records any push-message
 * type from the launch extras, drops repeated launcher starts, stops on emulators, and caches the
 * screen width plus a card size derived from the screen. With a stored account and a signed-in
 * Firebase user, it routes from cached user data (ban types, gender, photos, certification) to a
 * ban, guide, registration, verification or main screen. Otherwise it goes to the guide. EventBus
 * events received between onStart and onDestroy drive the same routing: a successful login starts
 * a user-info fetch, and UserFetchEvent reruns navigateNext.
 */
package co.lorsalin.hookup.module.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.ActivityStack;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.CertificationBean;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.common.UpgradeInfoBean;
import co.lorsalin.hookup.entity.event.LoginEvent;
import co.lorsalin.hookup.entity.event.RefreshTokenEvent;
import co.lorsalin.hookup.entity.event.RegisterSuccessEvent;
import co.lorsalin.hookup.entity.event.UpgradeEvent;
import co.lorsalin.hookup.entity.event.UserFetchEvent;
import co.lorsalin.hookup.entity.event.UserInfoPerfectEvent;
import co.lorsalin.hookup.entity.response.GetUpgradeInfoResponse;
import co.lorsalin.hookup.module.banned.view.BannedActivity;
import co.lorsalin.hookup.module.guide.GuideStartActivity;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.register.view.RegisterAgeActivity;
import co.lorsalin.hookup.module.register.view.RegisterLocationAccessActivity;
import co.lorsalin.hookup.module.register.view.RegisterPhotoOrVoiceActivity;
import co.lorsalin.hookup.module.upgrade.UpgradeActivity;
import co.lorsalin.hookup.module.verification.view.VerificationActivity;
import co.lorsalin.hookup.service.UpdateDeviceInfoService;
import co.lorsalin.hookup.service.UserOpService;

import app.util.AppLog;
import app.util.DeviceInfo;
import app.util.ScreenUtils;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import statusbar.StatusBarHelper;

import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements Handler.Callback so the handler field can take this activity as its callback.
 * CancelAdapt is the AutoSize marker that opts this activity out of that library's screen-size
 * adaptation.
 */
public class SplashActivity extends BaseActivity implements Handler.Callback, CancelAdapt {

    @BindView(R.id.layout_root)
    RelativeLayout mLayoutRoot;
    @BindView(R.id.layout_loading)
    LinearLayout mLayoutLoading;

    /**
     * Built during construction, so it uses the looper of the constructing thread. In the shown
     * code it only runs the 100 ms delayed guide launch in checkAndNavigate.
     */
    protected Handler handler = new Handler(this);
    // Firebase Auth
    private FirebaseAuth firebaseAuth4;
    private boolean loginFailed;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    public void setThemeStyle() {
        StatusBarHelper.setTransparent(this, null);
        StatusBarHelper.setDarkMode(this);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void init() {
        // Reset on every splash start, before any early return below.
        AppCache.appStarted = false;

        // Check if we were started by an FCM notification
        Intent intent = getIntent();
        // Only a non-empty "message" extra is stored in AppCache.pushMessageType. The "data" extra
        // is only logged. This step runs even when the task-root check below finishes the
        // activity.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                AppLog.logDebug("[FCM]", "Splash bundle=" + bundle.toString());
                String messageType = bundle.getString("message");
                AppLog.logDebug("[FCM]", "messageType=" + messageType);
                if (!TextUtils.isEmpty(messageType)) {
                    AppLog.logDebug("[FCM]", "Splash bundle:subData=" + bundle.getString("data"));
                    AppCache.pushMessageType = messageType;
                }
            }
        }

        // The same launcher test as in shouldSkipInit. A MAIN/LAUNCHER intent arriving when this
        // activity is not the task root means the app's task already exists, so this splash closes
        // instead of routing again.
        if (!this.isTaskRoot()) {
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_MAIN)) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    AppLog.logInfo("Splash bundle=" + bundle.toString());
                }
                finish();
                AppLog.logInfo("[Share]:Splash Finish!!!");
                return;
            }
        }

        setNetListenEnabled(false);
        AppCache.isDarkMode(this);

        // Runs before any screen or colour values are cached, so an emulator start leaves AppCache
        // untouched apart from the flags set above.
        if (DeviceInfo.isEmulator(this)) {
            AppLog.logInfo("检测到模拟器！！！！禁止使用！！！！！！！");
            finish();
            return;
        }

        // Worked example at density 3 with a 1080x2340 screen: 15dp=45, 30dp=90 and 230dp=690.
        // That gives cardMaxWidth=(1080-90)/2=495 and cardMaxHeight=(2340-690)/2-45=780. Any
        // exception is only printed, which leaves the earlier cached card sizes in place.
        try {
            ScreenUtils.ScreenInfo screenInfo = ScreenUtils.getActivityScreenInfo(this);
            AppLog.logInfo("[Card][Size][Screen][Real]=>[" + screenInfo.getWidthPixels() + "," + screenInfo.getHeightPixels() + "]");
            int h = screenInfo.getHeightPixels();
            int w = screenInfo.getWidthPixels();
            AppCache.setScreenWidth(w);
            int expandHeight = ScreenUtils.dpToPixelsRounded(this, 15.0F);
            int cardMaxWidth = w - ScreenUtils.dpToPixelsRounded(this, 30.0F);
            int cardMaxHeight = h - ScreenUtils.dpToPixelsRounded(this, 230.0F);
            cardMaxWidth = cardMaxWidth / 2;
            cardMaxHeight = cardMaxHeight / 2 - expandHeight;
            AppLog.logInfo("[Card][Size][Screen]=>[" + w + "," + h + "]");
            AppLog.logInfo("[Card][Size]=>[" + cardMaxWidth + "," + cardMaxHeight + "]");
            AppCache.setCardW1(cardMaxWidth);
            AppCache.setCardH1(cardMaxHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 更新设备信息
        UpdateDeviceInfoService.startUpdate(AppApplication.getInstance());
        // A random avatar background is picked only while none is stored, so later starts keep the
        // first choice.
        if (TextUtils.isEmpty(AppCache.getDefaultColor())) {
            AppCache.setDefaultColor(AppCache.getRandomAvatarBg());
        }
        // Called last so the screen, card and colour values are cached before any next screen
        // starts.
        checkAndNavigate();
    }

    /**
     * Returns true after calling finish() in two cases: a launcher MAIN intent when this activity
     * is not the task root, or a splash already present in ActivityStack. In every other case it
     * returns false. The push-message type is captured here too, because the first case ends
     * before init could record it.
     */
    @Override
    public boolean shouldSkipInit() {
        super.shouldSkipInit();

        Intent intent = getIntent();
        if (!this.isTaskRoot()) {
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_MAIN)) {
                AppLog.logError("[ACTIVITY][GuideStartActivity]", "fixedSplashMultipleLaunch~~~~~~~~");
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    AppLog.logDebug("[FCM]", "Splash bundle=" + bundle.toString());

                    String messageType = bundle.getString("message");
                    AppLog.logDebug("[FCM]", "messageType=" + messageType);
                    if (!TextUtils.isEmpty(messageType)) {
                        AppLog.logDebug("[FCM]", "Splash bundle:subData=" + bundle.getString("data"));
                        AppCache.pushMessageType = messageType;
                    }
                }
                finish();
                return true;
            }
        }

        // Catches a second SplashActivity instance that is already registered in the activity
        // stack.
        if (ActivityStack.isInStack(this)) {
            AppLog.logError("[ACTIVITY][GuideStartActivity]", "Splash已经存在就直接关闭~~~~~~~~~~");
            finish();
            return true;
        }

        return false;
    }

    @Override
    protected void applyImmersive() {

    }

    @Override
    public void applyThemeMode(int state) {

    }

    @Override
    public void onSubclassDestroy() {

    }

    /**
     * Returning false leaves messages to the Handler's own handling. Runnables posted with
     * postDelayed still run, because Handler dispatches a message's callback before consulting the
     * Callback.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered guards matter because EventBus throws when an already-registered
        // subscriber registers again. Registration lasts from onStart until onDestroy, so events
        // also arrive while the activity is stopped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Acts only when AppCache holds upgrade info; otherwise the event is ignored. The forced value
     * is turned into a string with + "" because the response type stores it as text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpgradeEvent event) {
        AppLog.logInfo("######[UpgradeEvent]" + "推送事件接收:########\n" + event.toString());

        UpgradeInfoBean beanEntity = AppCache.getUpgradeInfo();
        if (beanEntity != null) {
            GetUpgradeInfoResponse response = new GetUpgradeInfoResponse();
            response.setDl_link(beanEntity.getDlLink());
            response.setUpdate_note(beanEntity.getUpdateNote());
            response.setForced(beanEntity.getForced() + "");
            Bundle bundle = new Bundle();
            bundle.putParcelable("parcelable_obj", response);
            startActivityWithBundle(UpgradeActivity.class, bundle);
            finish();
        }
    }

    /**
     * The media status is refreshed before routing so that navigateNext reads the current avatar
     * list. navigateNext returns without navigating when no account is stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserFetchEvent event) {
        AppLog.logInfo("######[UserFetchEvent事件]" + "推送事件接收:########\n" + event.toString());
        AppCache.updateLocalMediaStatus();
        AppCache.updateMediaStatus();
        navigateNext();
    }

    /**
     * Only a successful token refresh starts the app-server login, whose outcome comes back as a
     * LoginEvent. A failed refresh leaves the splash on screen with no navigation from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTokenEvent event) {
        AppLog.logInfo("######[FirebaseToken刷新事件]" + "推送事件接收:########\n" + event.toString());
        boolean hasToken = event.isSuccess();
        event.isForLogin();
        if (hasToken) {
            UserOpService.startLogin(AppApplication.getInstance(), true);
        }

    }

    /**
     * On success the own-user-info fetch is started. On failure: codes 451 and 1004 record ban
     * type 3 and open BannedActivity with type 3, while 1006 clears local data, logs out of NIM
     * and Firebase, and returns to the guide. Any other failure code only sets loginFailed and
     * does not navigate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        int code = event.getCode();
        if (event.isSuccess()) {
            AppLog.logInfo("[Firebase][Login][App]老用户，登录app服务器成功！");
            syncUserOnline();
        } else {
            loginFailed = true;
            AppLog.logInfo("[Firebase][Login][App]登录app服务器失败！code=" + code);
            if (code == 451 || code == 1004) {
                // 这个账号封禁，无法登陆和注册
                try {
                    // Ban type 3 is stored before posting and navigating, so a later navigateNext
                    // sees it through isBannedType3.
                    AppCache.addBannedType(3);
                    EventBus.getDefault().post(new RegisterSuccessEvent());
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 3);
                    startActivityWithBundle(BannedActivity.class, bundle);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (code == 1006) {
                AppCache.clearUserData();
                NIMClient.getService(AuthService.class).logout();
                signOutFirebase();
                AppLog.logInfo("[Firebase][Login][GuideStartActivity]5555]");
                startActivity(new Intent(this, GuideStartActivity.class));
                finish();
            }
        }
    }

    /**
     * Handles codes 1007 to 1010, each opening a registration or verification screen with
     * is_replenish=true. Code 1009 sends the same three flags as the invalid-certification case in
     * navigateNext. Any other code is ignored, and the splash stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoPerfectEvent event) {
        AppLog.logInfo("[Login][User]用户信息获取失败！！");
        Bundle bundle;
        switch (event.getCode()) {
            case 1010:
                AppLog.logInfo("[Login][User][START] 年龄没有设置！");
                bundle = new Bundle();
                bundle.putBoolean("is_replenish", true);
                startActivityWithBundle(RegisterAgeActivity.class, bundle);
                finish();
                break;
            case 1009:
                AppLog.logInfo("[Login][User][START] 认证失效！");
                bundle = new Bundle();
                bundle.putBoolean("is_replenish", true);
                bundle.putBoolean("is_from_register", true);
                bundle.putBoolean("is_ban", true);
                startActivityWithBundle(VerificationActivity.class, bundle);
                finish();
                break;
            case 1008:
                AppLog.logInfo("[Login][User][START] 没有上传照片！");
                bundle = new Bundle();
                bundle.putBoolean("is_replenish", true);
                startActivityWithBundle(RegisterPhotoOrVoiceActivity.class, bundle);
                finish();
                break;
            case 1007:
                // The location-once flag is cleared so the location screen will request location
                // again.
                AppCache.setIsGetLocationOnce(false);
                AppLog.logInfo("[Login][User][START] 定位权限没开启");
                bundle = new Bundle();
                bundle.putBoolean("is_replenish", true);
                startActivityWithBundle(RegisterLocationAccessActivity.class, bundle);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order: account, ban, gender, photos, certification missing,
     * certification invalid, and finally MainActivity. Each branch that navigates also finishes
     * this activity.
     */
    private void navigateNext() {
        if (!AppCache.hasUserAccount()) {
            return;
        }
        // 判断是否是被封禁的用户，跳转到封禁提醒界面
        if (isBannedType3() || isBannedType4() || isBannedType0()) {
            try {
                NIMClient.getService(AuthService.class).logout();
                Bundle bundle = new Bundle();
                if (isBannedType3()) {
                    bundle.putInt("type", 3);
                } else if (isBannedType4()) {
                    bundle.putInt("type", 4);
                } else {
                    bundle.putInt("type", 0);
                }
                startActivityWithBundle(BannedActivity.class, bundle);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // A gender value of zero or below counts as unset and restarts at the guide.
        if (AppCache.getUserGenderValue() <= 0) {
            AppLog.logInfo("[Firebase][Login][GuideStartActivity]44444]");
            startActivity(new Intent(this, GuideStartActivity.class));
            finish();
            return;
        }
        List<MediaBean> photoList = AppCache.getUserAvatarList();
        // A null list and an empty list both count as no photos.
        if (photoList == null || photoList.size() == 0) {
            startActivitySimple(RegisterPhotoOrVoiceActivity.class);
            finish();
        } else {
            if (AppCache.getCertification() == null) {
                AppLog.logInfo("[START] 没有认证！");
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_replenish", true);
                bundle.putBoolean("is_from_register", true);
                startActivityWithBundle(VerificationActivity.class, bundle);
                finish();
            } else if (!isCertificationValid()) {
                AppLog.logInfo("[START] 认证失效！");
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_replenish", true);
                bundle.putBoolean("is_from_register", true);
                bundle.putBoolean("is_ban", true);
                startActivityWithBundle(VerificationActivity.class, bundle);
                finish();
            } else {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        }
    }

    /**
     * Returns false only for status 0 or 2; any other status, or a null certification, counts as
     * valid. Example: status 1 gives true. navigateNext tests for null first, so here only the
     * status values decide.
     */
    private boolean isCertificationValid() {
        CertificationBean certificationBean = AppCache.getCertification();
        if (certificationBean != null) {
            int status = certificationBean.getStatus();
            if (status == 0 || status == 2) {
                return false;
            }
        }
        return true;
    }

    private boolean isBannedType0() {
        return AppCache.containsBannedType(0);
    }

    private boolean isBannedType3() {
        return AppCache.containsBannedType(3);
    }

    private boolean isBannedType4() {
        return AppCache.containsBannedType(4);
    }

    private void syncUserOnline() {
        // Starts the fetch of the signed-in user's own info, the step that follows a successful
        // app-server login.
        UserOpService.startGetOwnUserInfo(AppApplication.getInstance(), true);
    }

    @Override
    public void onHttpFailure(int type, String message) {
        super.onHttpFailure(type, message);
    }

    /**
     * Routing has three outcomes. An account plus a Firebase current user clears needRelogin and
     * routes immediately. An account without a Firebase user goes to the guide. No account goes to
     * the guide after 100 ms on the handler. Any exception also falls back to the guide.
     */
    private void checkAndNavigate() {
        try {
            if (AppCache.hasUserAccount()) {
                AppLog.logDebug("[Auth][Firebase][Token]", "checkAndToNext !! mAuth=" + firebaseAuth4);
                firebaseAuth4 = FirebaseAuth.getInstance();
                AppLog.logDebug("[Auth][Firebase][Token]", "checkAndToNext !! mAuth.getCurrentUser()=" + firebaseAuth4.getCurrentUser());
                FirebaseUser currentUser = firebaseAuth4.getCurrentUser();
                if (currentUser == null) {
                    AppLog.logInfo("[Firebase][Login]refreshIdToken user=null!!!!!!!!!!!!!!!!!!!");
                    AppLog.logInfo("[Firebase][Login][GuideStartActivity]2222]");
                    startActivity(new Intent(SplashActivity.this, GuideStartActivity.class));
                    finish();
                } else {
                    AppCache.needRelogin = false;
                    navigateNext();
                }
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.logInfo("[Firebase][Login][GuideStartActivity]1111]");
                        startActivity(new Intent(SplashActivity.this, GuideStartActivity.class));
                        finish();
                    }
                }, 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logInfo("[Firebase][Login][GuideStartActivity]3333]");
            startActivity(new Intent(SplashActivity.this, GuideStartActivity.class));
            finish();
        }
    }

}
