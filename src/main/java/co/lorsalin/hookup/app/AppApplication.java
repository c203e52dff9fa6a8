/*
 * Sets up the app process at start. onCreate runs initialize, which stores the singleton, installs
 * the crash handler and starts the NetEase IM client in every process. Only in the main process
 * does it go on to bring up Firebase, Realm, analytics, the background NSFW model load, Sentry and
 * the sensitive-word filter. The IM client gets its options and saved login from buildSdkOptions
 * and loginInfo, which read AppCache and may copy a local account into it. Static helpers log
 * Firebase Analytics events tagged with cached age and gender, and skip users who have no Firebase
 * uid.
 */
package co.lorsalin.hookup.app;

import crash.CrashHandler;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import app.db.migration.RealmSchemaMigration;
import app.util.AppLog;
import app.util.DeviceInfo;
import app.util.ResourceUtils;
import app.util.SensitiveWordFilter;
import app.util.StorageUtils;

import account.LocalAccountHelper;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.entity.common.SensitiveWordBean;
import co.lorsalin.hookup.entity.event.NSFWHelperSetupEvent;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.service.UpdateDeviceInfoService;

import com.geek.thread.ThreadPriority;
import com.geek.thread.ThreadType;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

import io.github.devzwy.nsfw.NSFWHelper;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.sentry.Hint;
import io.sentry.Sentry;
import io.sentry.SentryEvent;
import io.sentry.SentryLevel;
import io.sentry.android.core.SentryAndroid;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.protocol.User;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import analytics.AnalyticsManager;
import lifecycle.ForegroundHelper;
import threadpool.ThreadExecutor;
import task.PriorityRunnable;

public class AppApplication extends Application {

    /**
     * Set at the start of initialize and read through getInstance; it stays null until onCreate
     * has run in this process.
     */
    private static AppApplication instance;

    public static boolean flagF = false;

    public static boolean flagG=false;

    /**
     * Created by initSensitiveWordFilter at the end of initSdks, or lazily by setSensitiveWords
     * and filterText in processes that never reach initSdks.
     */
    private SensitiveWordFilter sensitiveWordFilter;

    /**
     * Shared by the static tracking methods; initFirebase assigns it, and each tracking method
     * creates it on first use if that has not happened yet.
     */
    private static FirebaseAnalytics firebaseAnalytics;

    /**
     * Scratch value shared by makeNotifyContent and makeTicker; each call overwrites it before
     * returning it.
     */
    private String notifyContent = null;

    /**
     * Set to true only by the background task in setupNsfwHelper after the model loads, so a
     * failed load leaves later calls free to try again.
     */
    public boolean nsfwSetupDone = false;

    static {
        // Runs once at class load, before any SmartRefreshLayout is built, so every refreshable
        // list gets this Material header and ball-pulse footer without setting them per screen.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            layout.setPrimaryColorsId(R.color.base_color_red, android.R.color.white);
            return new MaterialHeader(context).setColorSchemeColors(0xffff589f);
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new BallPulseFooter(context));
    }

    /**
     * Builds the IM SDK options from AppCache and resources; it calls getInstance, so it only
     * works after initialize has assigned instance.
     */
    private SDKOptions buildSdkOptions() {
        SDKOptions options = new SDKOptions();
        MixPushConfig pushConfig = new MixPushConfig();
        pushConfig.fcmCertificateName = "YOUR_FCM_CERTIFICATE_NAME";
        options.mixPushConfig = pushConfig;

        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationEntrance = MainActivity.class;
        config.ledARGB = Color.GREEN;
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;
        config.titleOnlyShowAppName = true;
        config.notificationSmallIconId = R.drawable.ic_launcher;
        config.notificationFolded = false;

        // getInstance rather than this is used here, which is why initialize sets instance before
        // calling initNim.
        options.sdkStorageRootPath = StorageUtils.getCacheFilePath(getInstance(), "nim");
        options.preloadAttach = true;
        options.sessionReadAck = true;
        // Thumbnails are half the screen width; a missing width of 0 falls back to 480, giving
        // 240, while a 1080 screen gives 540.
        int width = AppCache.getScreenWidth();
        if (width <= 0) {
            width = 480;
        }
        options.thumbnailSize = width / 2;

        options.userInfoProvider = null;
        // notifierCustomization is a field initialiser, so it already exists when onCreate reaches
        // this point.
        options.messageNotifierCustomization = notifierCustomization;
        options.statusBarNotificationConfig = config;
        return options;
    }

    /**
     * Logs one event with an optional product, but only once a Firebase uid is cached; without a
     * uid nothing is sent or logged.
     */
    public static void trackEvent(String eventName, String product) {
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(getInstance());
        }

        int age = AppCache.getAge();
        String gender = AppCache.getGenderKey();
        if (TextUtils.isEmpty(AppCache.getFirebaseUid())) {
            return;
        }

        AppLog.logInfo("[eventTrack]========事件追踪========");
        AppLog.logInfo("[eventTrack]eventName：" + eventName);

        // User id and default parameters are reset on every call, so they follow whatever AppCache
        // holds at that moment rather than at start.
        firebaseAnalytics.setUserId(AppCache.getFirebaseUid());
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(gender)) {
            bundle.putString("ka_gender", gender);
        }
        // Out-of-range ages are left out: 25 is sent as "25", while 0 or 130 add no ka_age at all.
        if (age > 0 && age < 120) {
            bundle.putString("ka_age", age + "");
        }
        firebaseAnalytics.setDefaultEventParameters(bundle);
        AppLog.logInfo("[eventTrack]age：" + age);
        AppLog.logInfo("[eventTrack]gender：" + gender);

        Bundle eventBundle = new Bundle();
        if (!TextUtils.isEmpty(product)) {
            eventBundle.putString("ka_product", product);
        }
        firebaseAnalytics.logEvent(eventName, eventBundle);
        if (!TextUtils.isEmpty(product)) {
            AppLog.logInfo("[eventTrack]product：" + product);
        }

        AppLog.logInfo("[eventTrack]========事件追踪========");
    }

    /**
     * Works like trackEvent plus an optional ka_from source tag, but here gender and age go in
     * unconditionally, so an unset age is sent as "0".
     */
    public static void trackEventFrom(String eventName, String product, String from) {
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(getInstance());
        }

        int age = AppCache.getAge();
        String gender = AppCache.getGenderKey();
        String uid = AppCache.getFirebaseUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        AppLog.logInfo("[eventTrack]========事件追踪========");
        AppLog.logInfo("[eventTrack]eventName：" + eventName);

        firebaseAnalytics.setUserId(uid);
        Bundle bundle = new Bundle();
        bundle.putString("ka_gender", gender);
        bundle.putString("ka_age", age + "");
        firebaseAnalytics.setDefaultEventParameters(bundle);
        AppLog.logInfo("[eventTrack]uid：" + uid);
        AppLog.logInfo("[eventTrack]age：" + age);
        AppLog.logInfo("[eventTrack]gender：" + gender);

        Bundle eventBundle = new Bundle();
        if (!TextUtils.isEmpty(product)) {
            AppLog.logInfo("[eventTrack]product：" + product);
            eventBundle.putString("ka_product", product);
        }
        if (!TextUtils.isEmpty(from)) {
            AppLog.logInfo("[eventTrack]from：" + from);
            eventBundle.putString("ka_from", from);
        }
        firebaseAnalytics.logEvent(eventName, eventBundle);

        AppLog.logInfo("[eventTrack]========事件追踪========");
    }

    /**
     * Order matters: instance is set first because initNim and the SDK helpers call getInstance,
     * and the crash handler is installed before anything that could throw.
     */
    private void initialize() {
        instance = this;
        CrashHandler.getInstance().init(this);
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());
        ForegroundHelper.with(this);
        // initNim runs in every process, while the rest runs only in the main process; an
        // exception here is printed and stops the steps after it.
        try {
            // 初始化IM SDK
            initNim();
            if (isMainProcess()) {
                // 初始化 第三方sdk
                initSdks();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initFirebase() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);

        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

    }


    /**
     * Opens the default Realm file at schema version 23; a stored file with a lower version is
     * passed to RealmSchemaMigration, so any model change needs both a higher version and a
     * matching migration step.
     */
    private void initRealm() {
        Realm.init(this);
        RealmConfiguration configuration = new RealmConfiguration.Builder()
                .name("lucky.realm")
                .schemaVersion(23)
                .migration(new RealmSchemaMigration())
                .build();
        Realm.setDefaultConfiguration(configuration);
    }

    /**
     * loginInfo may return null, in which case the client starts without an automatic login.
     */
    private void initNim() {
        try {
            NIMClient.init(this, loginInfo(), buildSdkOptions());
            NIMClient.toggleNotification(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each step runs in turn inside one try, so a throw skips the later ones; the sensitive-word
     * filter is created outside it so it exists even then.
     */
    private void initSdks() {
        try {
            initPlaceholderP();
            initPlaceholderL();
            fetchFcmToken();
            initRealm();
            initPlaceholderR();
            initFirebase();
            registerEventBus();
            // 本地模型
            setupNsfwFromAsset();
            initSentry();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initSensitiveWordFilter();
    }

    /**
     * Asks for the FCM token asynchronously; the listener runs later, after onCreate has returned.
     */
    private void fetchFcmToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    AppLog.logDebug("[Firebase]", "Fetching FCM registration token failed:" + task.getException());
                    return;
                }
                // Get new FCM registration token
                String token = task.getResult();

                // Only the first token seen, when none is cached, flags a refresh and starts
                // UpdateDeviceInfoService; a changed token seen later is just stored.
                if (TextUtils.isEmpty(AppCache.getFirebaseToken())) {
                    AppCache.setNeedRefreshFirebaseToken(true);
                    AppCache.setFirebaseToken(token);
                    UpdateDeviceInfoService.startUpdate(getInstance());
                }
                AppCache.setFirebaseToken(token);
                AppLog.logDebug("[Firebase]", "Firebase token received");
            }
        });
    }

    /**
     * Both callbacks clear the shared notifyContent field first, so a type outside the listed
     * ones gets the app name rather than the previous message's text.
     */
    private final MessageNotifierCustomization notifierCustomization = new MessageNotifierCustomization() {
        // Maps the message type to notification text: text messages show their own content, media
        // and location get fixed phrases, and tip becomes "Tips". An empty result, such as an
        // empty text message, falls back to the app name.
        @Override
        public String makeNotifyContent(String nick, IMMessage message) {
            notifyContent = null;
            if (message.getMsgType().equals(MsgTypeEnum.text)) {
                notifyContent = message.getContent();
            } else if (message.getMsgType().equals(MsgTypeEnum.image)) {
                notifyContent = "Someone sent you an image.";
            } else if (message.getMsgType().equals(MsgTypeEnum.audio)) {
                notifyContent = "Someone sent you a voice message. ";
            } else if (message.getMsgType().equals(MsgTypeEnum.video)) {
                notifyContent = "Someone sent you a video.";
            } else if (message.getMsgType().equals(MsgTypeEnum.location)) {
                notifyContent = "Someone sent you their location.";
            }
            // A separate if rather than another else branch; tip is not among the types above, so
            // the outcome is the same.
            if (message.getMsgType().equals(MsgTypeEnum.tip)) {
                notifyContent = "Tips";
            }
            if (TextUtils.isEmpty(notifyContent)) {
                notifyContent = ResourceUtils.getString2(R.string.app_name);
            }
            return notifyContent;
        }

        // Gives the same recalled-message text whatever account or message is passed.
        @Override
        public String makeRevokeMsgTip(String account, IMMessage item) {
            return ResourceUtils.getString2(R.string.tip_msg_recalled);
        }

        @Override
        public String makeCategory(IMMessage message) {
            return "";
        }

        // Uses the same mapping as makeNotifyContent, so the ticker text matches the notification
        // body for every type.
        @Override
        public String makeTicker(String nick, IMMessage message){
            notifyContent = null;
            if (message.getMsgType().equals(MsgTypeEnum.text)) {
                notifyContent = message.getContent();
            } else if (message.getMsgType().equals(MsgTypeEnum.image)) {
                notifyContent = "Someone sent you an image.";
            } else if (message.getMsgType().equals(MsgTypeEnum.audio)) {
                notifyContent = "Someone sent you a voice message. ";
            } else if (message.getMsgType().equals(MsgTypeEnum.video)) {
                notifyContent = "Someone sent you a video.";
            } else if (message.getMsgType().equals(MsgTypeEnum.location)) {
                notifyContent = "Someone sent you their location.";
            }
            if (message.getMsgType().equals(MsgTypeEnum.tip)) {
                notifyContent = "Tips";
            }
            if (TextUtils.isEmpty(notifyContent)) {
                notifyContent = ResourceUtils.getString2(R.string.app_name);
            }
            return notifyContent;
        }
    };

    /**
     * Creates the filter at most once; the null check lets the three callers share it without
     * replacing words loaded earlier.
     */
    private void initSensitiveWordFilter() {
        if (sensitiveWordFilter == null) {
            sensitiveWordFilter = new SensitiveWordFilter();
        }
    }


    /**
     * Starts Sentry with configureSentry and tags later reports with the device id as the user;
     * failures are printed and leave the app running.
     */
    private void initSentry() {
        try {
            SentryAndroid.init(this, options -> configureSentry(options));

            User user = new User();
            user.setId(DeviceInfo.getDeviceId());
            Sentry.setUser(user);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否在主进程
     */
    private boolean isMainProcess() {
        // Finds this pid among the running processes and compares its name with the package name;
        // a secondary process, or a pid that is not found, yields false.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        String mainProcessName = "";
        if (activityManager != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    mainProcessName = appProcess.processName;
                }
            }
        }
        return getPackageName().equals(mainProcessName);
    }

    /**
     * Fixes the environment, chooses the DSN, routes events through beforeSendEvent and asks for a
     * screenshot with each error.
     */
    private static void configureSentry(SentryAndroidOptions options) {
        options.setEnvironment("production");
        // The setting hookup.sentry.dsn points error reports elsewhere (the start points it at this machine).
        options.setDsn(System.getProperty("hookup.sentry.dsn", "https://YOUR_SENTRY_KEY@sentry.example/9"));

        options.setBeforeSend((event, hint) -> beforeSendEvent(event, hint));

        options.setAttachScreenshot(true);

    }

    /**
     * Returns saved IM credentials from AppCache if both are set. Otherwise, while the register
     * step is below 0 and a local account exists, it copies that account into AppCache and returns
     * it. In any other case it returns null.
     */
    private LoginInfo loginInfo() {
        String account = AppCache.getImAccount();
        String token = AppCache.getImToken();
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            LoginInfo info = new LoginInfo(account, token);
            return info;
        } else {
            if (LocalAccountHelper.hasLocalAccount(getInstance()) && AppCache.getRegisterStep() < 0) {
                LoginInfo loginInfo = LocalAccountHelper.getLoginInfo(getInstance());
                if (loginInfo != null) {
                    AppCache.setImAccount(loginInfo.getAccount());
                    AppCache.setImToken(loginInfo.getToken());
                    AppCache.setUserAccount(loginInfo.getAccount());
                    AppCache.setUserToken(loginInfo.getToken());
                    AppCache.setClientId(LocalAccountHelper.getClientId(getInstance()));
                    AppCache.setUserAvatar(LocalAccountHelper.getAvatar(getInstance()));
                    AppCache.setBio(LocalAccountHelper.getBio(getInstance()));
                    // Storing the credentials means the next start takes the first branch instead
                    // of reading the local account again.
                    AppCache.setRegisterStep(4);
                }
                // May still be null here if the local account had no login info, in which case
                // AppCache is left unchanged.
                return loginInfo;
            }
        }
        return null;
    }

    /**
     * 初始化模型文件
     *
     * @param modelPath 模型文件路径
     */
    public void setupNsfwHelper(String modelPath) {
        // Returns at once after a successful load. Otherwise it loads the model at low priority
        // off the main thread and reports through an NSFWHelperSetupEvent: finish is true on
        // success, and false if loading or queuing throws.
        try {
            if (nsfwSetupDone) {
                return;
            }
            ThreadExecutor.getInstance().execute(new PriorityRunnable(ThreadPriority.LOW) {
                @Override
                public void run() {
                    try {
                        NSFWHelper.INSTANCE.initHelper(getInstance(), modelPath, false, 4);
                        // Set before the event is posted, so a subscriber reacting to it already
                        // sees nsfwSetupDone as true.
                        nsfwSetupDone = true;
                        NSFWHelperSetupEvent setupEvent = new NSFWHelperSetupEvent();
                        setupEvent.setFinish(true);
                        EventBus.getDefault().post(setupEvent);
                        AppLog.logDebug("[NSFW][本地模型]", "setupNSFWHelper 成功！");
                    } catch (Exception e) {
                        e.printStackTrace();
                        NSFWHelperSetupEvent setupEvent = new NSFWHelperSetupEvent();
                        setupEvent.setFinish(false);
                        EventBus.getDefault().post(setupEvent);
                    }
                }
            }, ThreadType.NORMAL_THREAD);
        } catch (Exception e) {
            // Covers a failure to queue the task, so subscribers still get a false result instead
            // of waiting for one.
            e.printStackTrace();
            NSFWHelperSetupEvent setupEvent = new NSFWHelperSetupEvent();
            setupEvent.setFinish(false);
            EventBus.getDefault().post(setupEvent);
        }
    }

    /**
     * Replaces the filter's word list, creating the filter first if this process never ran
     * initSdks.
     */
    public void setSensitiveWords(List<SensitiveWordBean> list) {
        if (sensitiveWordFilter == null) {
            initSensitiveWordFilter();
        }
        sensitiveWordFilter.updateWords(list);
    }

    /**
     * MultiDex is installed here, before onCreate, so classes in secondary dex files can load
     * during initialization.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Returns whatever findSensitiveWord gives for content, creating the filter first if needed.
     */
    public String filterText(String content) {
        if (sensitiveWordFilter == null) {
            initSensitiveWordFilter();
        }
        content = sensitiveWordFilter.findSensitiveWord(content);
        return content;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initialize();
    }

    // 设置内置模型文件
    public void setupNsfwFromAsset() {
        // Hands this path to setupNsfwHelper; the call returns before loading finishes, so callers
        // learn the result from the NSFWHelperSetupEvent.
        String modelPath = "";
        AppLog.logDebug("[NSFW][本地模型]", "模型filePath=" + "Asset");
        setupNsfwHelper(modelPath);
    }

    /**
     * Synchronized static accessor; returns null before onCreate has run initialize.
     */
    public static synchronized AppApplication getInstance() {
        return instance;
    }

    private void initPlaceholderL() {
    }

    /**
     * Only initialises the AnalyticsManager singleton with this application.
     */
    private void registerEventBus() {
        AnalyticsManager manager = AnalyticsManager.getInstance();
        manager.init(this);
    }

    /**
     * Returns the event it receives for every level, so no report is dropped or altered here.
     */
    private static SentryEvent beforeSendEvent(SentryEvent event, Hint hint) {
        SentryLevel level = event.getLevel();
        if (SentryLevel.DEBUG.equals(level)) {
            return event;
        }
        return event;
    }

    /**
     * Can be null in a process that has not run initSdks and has not called setSensitiveWords or
     * filterText.
     */
    public SensitiveWordFilter getSensitiveWordFilter() {
        return sensitiveWordFilter;
    }

    private void initPlaceholderP() {
    }

    private void initPlaceholderR() {
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
