/*
 * Shows the account-suspended screen and, when a fetch of the user's own info succeeds and the
 * cached banned types no longer include this screen's type, moves the user to the next screen.
 * init sets up the layout, reads the extras, sets the fixed texts, starts the fetch and applies
 * the cached theme. onResume repeats the fetch once a first request has been sent. The activity
 * registers with EventBus in onStart and unregisters in onDestroy. A UserFetchEvent runs a chain
 * of checks on cached gender, location, avatars and certification, and a
 * RegisterPhotoOrVoiceFinishEvent posts a finished BannedEvent and closes the screen.
 */
package co.lorsalin.hookup.module.banned.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.CertificationBean;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.event.BannedEvent;
import co.lorsalin.hookup.entity.event.RegisterPhotoOrVoiceFinishEvent;
import co.lorsalin.hookup.entity.event.UserFetchEvent;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.register.view.RegisterGenderActivity;
import co.lorsalin.hookup.module.register.view.RegisterLocationAccessActivity;
import co.lorsalin.hookup.module.register.view.RegisterPhotoOrVoiceActivity;
import co.lorsalin.hookup.module.verification.view.VerificationActivity;
import co.lorsalin.hookup.service.UserOpService;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import statusbar.StatusBarHelper;

import java.util.List;

import p0.BannedPresenter;
import p0.BannedPresenterImpl;

import q0.BannedView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.AppLog;
import app.util.AppUtils;
import app.util.ResourceUtils;
import app.util.ScreenUtils;

public class BannedActivity extends BaseActivity implements BannedView {

    @BindView(R.id.layout_root)
    RelativeLayout mLayoutRoot;

    @BindView(R.id.tv_banned_title)
    FontBoldTextView2 mTvBannedTitle;
    @BindView(R.id.tv_banned_reason_label)
    FontSemiBoldTextView mTvBannedReasonLabel;
    @BindView(R.id.tv_possible_reasons)
    FontSemiBoldTextView mTvPossibleReasons;
    @BindView(R.id.tv_reasons)
    FontSemiBoldTextView mTvReasons;
    @BindView(R.id.tv_contact_us)
    FontSemiBoldTextView mTvContactUs;
    @BindView(R.id.iv_banned_logo)
    ImageView mIvBannedLogo;


    /**
     * Taken from the "type" extra: it stays 0 when there are no extras at all, and it is -1 when a
     * bundle exists but has no such key.
     */
    private int bannedType;
    private boolean isFromWaitCheck;
    /**
     * Stays false until init sends the first fetch, so onResume sends no request before that
     * point.
     */
    private boolean opSent = false;



    /**
     * Returns false only for status 0 or 2. Any other status, or a missing certification, counts
     * as valid; for example status 1 gives true.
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

    public BannedPresenter presenter;


    /**
     * The answer comes back as a UserFetchEvent, which is handled below.
     */
    private void sendUserOpRequest() {
        UserOpService.startGetOwnUserInfo(AppApplication.getInstance(), true);
        opSent = true;
    }

    private void setupLayout() {
        ScreenUtils.adjustViewForStatusBar(this, mLayoutRoot);
        setBackPressExit(true);
    }

    /**
     * bannedType is read before the fetch is sent, so it is already set when the UserFetchEvent
     * handler compares it with the cache.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bannedType = bundle.getInt("type", -1);
            isFromWaitCheck = bundle.getBoolean("is_from_wait_check", false);
        }
        bindBannedTexts();
        sendUserOpRequest();
    }

    /**
     * The same suspended title and label are shown for every bannedType.
     */
    private void bindBannedTexts() {
        mTvBannedTitle.setText(ResourceUtils.getString2(R.string.banned_title_account_suspended));
        mTvBannedReasonLabel.setText(ResourceUtils.getString2(R.string.banned_info_account_suspended));
    }

    private void onContactUsClick() {
        // Falls back to the in-app feedback dialog when sending the feedback email returns false.
        boolean result = AppUtils.sendFeedbackEmailDefault(this);
        if (!result) {
            showFeedbackDialog();
        }
    }

    @Override
    protected void applyImmersive() {
        // Starts with a transparent, light status bar; applyThemeMode may then switch it to dark.
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public void applyThemeMode(int theme) {
        // Only theme 1 selects the dark palette, and every other value gets the light one.
        if (theme == 1) {
            StatusBarHelper.setDarkMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            mTvBannedTitle.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvBannedReasonLabel.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));
            mTvPossibleReasons.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvReasons.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));
            mTvContactUs.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black_dark));
            mIvBannedLogo.setImageResource(R.drawable.banned_logo_dark);
        } else {
            StatusBarHelper.setLightMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
            mTvBannedTitle.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvBannedReasonLabel.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
            mTvPossibleReasons.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvReasons.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
            mTvContactUs.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black));
            mIvBannedLogo.setImageResource(R.drawable.banned_logo);
        }
    }


    @Override
    public void onSubclassDestroy() {
        // presenter is null if initViews never ran, so it is detached only when it exists.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void init() {
        setupLayout();
        readIntentExtras();
        applyThemeMode(AppCache.getThemeMode());
    }

    @OnClick({R.id.tv_contact_us, R.id.layout_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_contact_us:
                onContactUsClick();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check keeps unregister from being called for an activity that never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(BannedActivity.this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again on each return to the foreground; EventBus throws if the same
        // subscriber is registered twice, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(BannedActivity.this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RegisterPhotoOrVoiceFinishEvent Event) {
        AppLog.logInfo("######事件接收:########\n" + Event.toString());
        BannedEvent event = new BannedEvent();
        event.setType(bannedType);
        event.setDone(true);
        EventBus.getDefault().post(event);
        AppCache.setBannedType(-1);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh fetch on each later resume lets the UserFetchEvent handler notice a ban that was
        // lifted while the screen was hidden.
        if(opSent){
            sendUserOpRequest();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserFetchEvent Event) {
        AppLog.logInfo("######UserFetchEvent事件接收:########\n" + Event.toString());
        // A failed fetch, or a bannedType still in the cached set, leaves the user on this screen.
        if (Event.isSuccess()) {
            if (!AppCache.containsBannedType(bannedType)) {
                // The checks run in order and the first one that fails picks the target; a gender
                // value of 0 or less goes to RegisterGenderActivity.
                if (AppCache.getUserGenderValue() <= 0) {
                    startActivitySimple(RegisterGenderActivity.class);
                    finish();
                } else if (TextUtils.isEmpty(AppCache.getLocationCity()) || AppCache.getLocationLatD() >= 360 || AppCache.getLocationLngD() >= 360) {
                    startActivitySimple(RegisterLocationAccessActivity.class);
                    finish();
                } else {
                    List<MediaBean> avatarList = AppCache.getUserAvatarList();
                    // A null or empty avatar list sends the user to add a photo or voice.
                    if (avatarList == null || avatarList.size() == 0) {
                        startActivitySimple(RegisterPhotoOrVoiceActivity.class);
                        finish();
                    } else {
                        CertificationBean certificationBean = AppCache.getCertification();
                        // With no certification at all, verification opens with is_replenish and
                        // is_from_register both set to true.
                        if (certificationBean == null) {
                            AppLog.logInfo("[START] 没有认证！");
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("is_replenish", true);
                            bundle.putBoolean("is_from_register", true);
                            startActivityWithBundle(VerificationActivity.class, bundle);
                            finish();
                        } else {
                            // Status 0 or 2 reopens verification with is_ban set to true; any
                            // other status goes to MainActivity. Each branch then finishes this
                            // screen.
                            boolean certValid = isCertificationValid();
                            if (certValid) {
                                startActivity(new Intent(BannedActivity.this, MainActivity.class));
                                finish();
                            } else {
                                AppLog.logInfo("[START] 认证失效！");
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("is_replenish", false);
                                bundle.putBoolean("is_from_register", false);
                                bundle.putBoolean("is_ban", true);
                                startActivityWithBundle(VerificationActivity.class, bundle);
                                finish();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onHttpFailure(int type, String msg) {
        super.onHttpFailure(type, msg);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_banned;
    }

    @Override
    public void initViews() {
        // The presenter created here is the one onSubclassDestroy detaches.
        presenter = new BannedPresenterImpl(this);
    }
}
