/*
 * Shows a 24-hour countdown while the user's profile waits for review, plus the avatar, a
 * push-notification switch and an edit-profile link. initData restores or starts the countdown
 * from a start time kept in AppCache. A CountDownTimer then refreshes the time text each second
 * and marks the wait as over when it reaches zero. Each resume re-reads whether notifications are
 * allowed. Every resume after the first one requests the user's info again. A UserFetchEvent then
 * sends the user on to the banned screen or the main screen, depending on the cached status.
 */
package co.lorsalin.hookup.module.waitforcheck.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.ConfigurationsBean;
import co.lorsalin.hookup.entity.event.UserFetchEvent;
import co.lorsalin.hookup.module.banned.view.BannedActivity;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.profileedit.view.ProfileEditActivity;
import co.lorsalin.hookup.service.UserOpService;
import co.lorsalin.hookup.widgets.custom.AvatarView;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.font.FontMuse700TextView;

import app.callback.ActivityLifecycle;
import config.ConfigPresenter;
import config.ConfigPresenterImpl;
import app.contract.ViewContract;
import app.presenter.ConfigurationsContract;
import app.presenter.ConfigurationsPresenter;
import app.util.AppLog;
import app.util.NotificationAccessHelper;
import app.util.ScreenUtils;
import app.util.TimeUtils;
import app.util.TimeUtils2;

import statusbar.StatusBarHelper;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WaitForCheckActivity extends BaseActivity implements ViewContract, ActivityLifecycle {
    @BindView(R.id.layout_root)
    LinearLayout mLayoutRoot;
    @BindView(R.id.switch_enable_push_notifications)
    ImageView mSwitchEnablePushNotifications;
    @BindView(R.id.iv_avatar)
    AvatarView mIvAvatar;
    @BindView(R.id.view_ban_overlay)
    View mViewBanOverlay;
    @BindView(R.id.tv_time)
    FontMuse700TextView mTvTime;
    @BindView(R.id.tv_edit_profile)
    FontMuse500TextView mTvEditProfile;
    @BindView(R.id.layout_notify)
    RelativeLayout mLayoutNotify;
    @BindView(R.id.tv_notify_tip)
    FontMuse500TextView mTvNotifyTip;

    private ConfigurationsContract presenter;
    public ConfigPresenter configPresenter;

    private CountDownTimer countDownTimer;
    // 默认倒计时时间（24小时）
    private long countdownMillis = 24 * 60 * 60 * 1000;
    /**
     * Padding added to the timer length. The first onTick arrives a few ms after start, so without
     * it 86,400,000 ms would show as 86,399 seconds. With the padding, 86,400,500 minus the delay
     * still divides to 86,400.
     */
    private int extraMillis = 500;
    private long extraId;
    /**
     * This flag stays false until the first onResume completes. It lets the user-info refresh skip
     * the initial resume.
     */
    private boolean hasResumed;

    /**
     * Opens the system notification settings for this app. API 26 and above take the package
     * through the platform extra. Older versions get the package name and uid through the
     * "app_package" and "app_uid" extras.
     */
    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            //这种方案适用于 API 26, 即8.0（含8.0）以上可以用
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        context.startActivity(intent);
    }

    @OnClick(R.id.tv_edit_profile)
    public void onClick() {
        // When the cache holds any ban types, the profile editor opens in ban mode, with an
        // animation. It also receives type 4 when that particular ban type is present.
        if (AppCache.hasBannedTypes()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_ban", true);
            if (AppCache.containsBannedType(4)) {
                bundle.putInt("type", 4);
            }
            startActivityWithAnim(ProfileEditActivity.class, bundle);
        } else {
            startActivitySimple(ProfileEditActivity.class);
        }
    }

    /**
     * The new value takes effect only when resetCountDownTimer builds the next timer, because the
     * timer copies the length when it is created.
     */
    public void setCountdownMillis(long millis) {
        this.countdownMillis = millis;
    }

    /**
     * The time view is checked for null because the binding sets it to null on unbind, and a tick
     * could still arrive afterwards. The remaining time is passed to the formatter in whole
     * seconds.
     */
    private void updateTimeText(long millisUntilFinished) {
        if (millisUntilFinished > 0) {
            if (mTvTime != null) {
                String timeStr = TimeUtils2.formatDuration(millisUntilFinished / 1000);
                mTvTime.setText(timeStr);
            }
        } else {
            if (mTvTime != null) {
                mTvTime.setText("00:00:00");
            }
            // Storing -1 marks the wait as expired. The next initData will then show 00:00:00
            // instead of starting a new 24-hour countdown.
            AppCache.setWaitForCheckTime(-1L);
        }
    }

    /**
     * Runs on every resume, so the switch catches any change the user made in system settings. The
     * prompt layout and its tip show only while notifications are off, and the off image follows
     * the dark or light theme.
     */
    private void updatePushSwitch() {
        if (mSwitchEnablePushNotifications != null) {
            boolean enableStatus = isPushEnabled();
            if (enableStatus) {
                mSwitchEnablePushNotifications.setImageResource(R.drawable.switch_turn_on);
                mLayoutNotify.setVisibility(View.GONE);
                mTvNotifyTip.setVisibility(View.GONE);
            } else {
                if (AppCache.isDarkTheme()) {
                    mSwitchEnablePushNotifications.setImageResource(R.drawable.switch_turn_off_dark);
                } else {
                    mSwitchEnablePushNotifications.setImageResource(R.drawable.switch_turn_off);
                }
                mLayoutNotify.setVisibility(View.VISIBLE);
                mTvNotifyTip.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Any running timer is cancelled before a new one replaces it, so only one timer ever updates
     * the time text.
     */
    private void resetCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // Ticks every 1000 ms. onFinish passes 0, so the zero branch of updateTimeText both shows
        // 00:00:00 and stores -1.
        countDownTimer = new CountDownTimer(countdownMillis + extraMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateTimeText(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                updateTimeText(0);
            }
        };
    }

    /**
     * Calls loadConfigurations with a null argument whenever a presenter exists.
     */
    private void detachPresenter() {
        if (presenter != null) {
            presenter.loadConfigurations(null);
        }
    }

    /**
     * The cached start time picks one of three cases: a positive value resumes the wait, 0 starts
     * a new one, and any negative value means the wait is over. The arithmetic treats server time
     * as seconds.
     */
    private void initData() {

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            extraId = bundle.getLong("id", -1);
        }

        long endTime = TimeUtils.getServerTime();
        long startTime = AppCache.getWaitForCheckTime();
        if (startTime > 0) {
            // Remaining seconds equal 86,400 minus the time since the start. For example, a start
            // 3,600 s ago leaves 82,800 s, and the countdown then runs for 82,800,000 ms.
            long time = (24 * 60 * 60) - (TimeUtils.getServerTime() - startTime);
            if (time <= 0) {
                AppCache.setWaitForCheckTime(-1L);
                if (mTvTime != null) {
                    mTvTime.setText("00:00:00");
                }
            } else {
                setCountdownMillis(time * 1000);
                startCountDown();
            }
        } else {
            if (startTime == 0) {
                // The current server time is recorded as the start, so later launches resume from
                // it instead of restarting at 24 hours.
                AppCache.setWaitForCheckTime(endTime);
                setCountdownMillis(24 * 60 * 60 * 1000);
                startCountDown();
            } else {
                if (mTvTime != null) {
                    mTvTime.setText("00:00:00");
                }
            }
        }

        // With no avatar URL, the cached default color stands in. If that is empty too, a random
        // background is picked and cached, so the same one is shown next time. In those cases the
        // URL and key passed to setData are the same value.
        String userUrl = AppCache.getUserAvatarBestUrl();
        if (mIvAvatar != null) {
            String defKey = AppCache.getDefaultColor();
            if (TextUtils.isEmpty(userUrl)) {
                if (TextUtils.isEmpty(defKey)) {
                    userUrl = AppCache.getRandomAvatarBg();
                    AppCache.setDefaultColor(userUrl);
                } else {
                    userUrl = defKey;
                }
                defKey = userUrl;
            }

            mIvAvatar.setData(userUrl, defKey);
        }

        detachPresenter();

    }

    private void setupViews() {
        ScreenUtils.adjustViewForStatusBar(this, mLayoutRoot);
        mSwitchEnablePushNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNotificationSettings(WaitForCheckActivity.this);
            }
        });
    }

    /**
     * The timer is rebuilt on every call, so it always uses the latest countdownMillis.
     */
    public void startCountDown() {
        resetCountDownTimer();
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    public void applyThemeMode(int mode) {

    }

    @Override
    public void showLoading() {

    }

    /**
     * setupViews needs the bound views. initData can start the timer and writes the time text and
     * the avatar.
     */
    @Override
    public void init() {
        setupViews();
        initData();
        initLayout();
    }

    @Override
    public void onConfigLoaded(ConfigurationsBean config) {
        if (config != null) {
            AppLog.logInfo("====================配置信息获取成功，缓存配置信息======================");

            String jsonStr = ConfigurationsBean.getJsonStr(config);
            AppLog.logInfo("config：" + jsonStr);
            AppCache.setConfigurations(jsonStr);

            AppLog.logInfo("==========================================");
        }
    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    private boolean isPushEnabled() {
        return NotificationAccessHelper.isNotificationEnabled(this);
    }

    private void initLayout() {

    }

    /**
     * Requests the user's own info through UserOpService, using the application context and the
     * flag true.
     */
    private void refreshUserInfo() {
        UserOpService.startGetOwnUserInfo(AppApplication.getInstance(), true);
    }

    /**
     * Detaches both presenters, checking each for null.
     */
    @Override
    public void onSubclassDestroy() {
        if (configPresenter != null) {
            configPresenter.detachView();
        }
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_wait_for_check;
    }

    @Override
    public void initViews() {
        configPresenter = new ConfigPresenterImpl(this);
        presenter = new ConfigurationsPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled here so it stops posting ticks once the activity is destroyed.
        cancelCountDown();
    }

    @Override
    public void onHttpFailure(int method, String message) {
        super.onHttpFailure(method, message);

    }

    /**
     * Runs on the main thread, so it can start activities and finish this one. Only the cached
     * status is read, not the event's contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserFetchEvent event) {
        AppLog.logInfo("######TUserFetchEvent事件接收:########" + event.toString());
        String status = AppCache.getUserStatus();
        if (!TextUtils.isEmpty(status)) {
            switch (status) {
                // Status "-2" leads to the banned screen with type 4, plus a flag saying it came
                // from this screen. This activity is then closed.
                case "-2":
                    int banType = 4;
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", banType);
                    bundle.putBoolean("is_from_wait_check", true);
                    startActivityWithBundle(BannedActivity.class, bundle);
                    finish();
                    break;
                // Status "1" means the user passed the check, so the main screen opens and this
                // one closes. Any other status leaves the user waiting here.
                case "1":
                    startActivitySimple(MainActivity.class);
                    finish();

                    break;
                default:
                    break;
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updatePushSwitch();
        // The first resume comes right after the activity is created and is skipped. Later ones,
        // such as returning from settings or the profile editor, ask for the user's info again.
        if (hasResumed) {
            refreshUserInfo();
        }
        hasResumed = true;
    }

    /**
     * Safe to call more than once, because the reference is set to null after cancelling.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
