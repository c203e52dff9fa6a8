/*
 * Settings screen that shows the stored privacy choices and sends every change to the server. init
 * fills four rows from the cached privacy config and sets both switches, then attaches listeners
 * and applies the stored theme. A row tap opens the edit screen with its index as the request
 * code, and onActivityResult maps that index back to the same row and privacy field. The sensitive
 * switch goes through savePrivacySetting; the hide-profile switch goes out as a user-config
 * request instead. Sign-out runs through the account presenter, whose answer arrives in onLogout
 * or onRequestFailed.
 */
package co.lorsalin.hookup.module.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.BindView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.ActivityStack;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.LabelBean;
import co.lorsalin.hookup.entity.common.PrivacyConfigBean;
import co.lorsalin.hookup.entity.request.ModifyPrivacyRequest;
import co.lorsalin.hookup.entity.request.ModifyUserConfigRequest;
import co.lorsalin.hookup.module.blocklist.view.BlockListActivity;
import co.lorsalin.hookup.module.passcode.PassCodeGuideActivity;
import co.lorsalin.hookup.module.passcode.PassCodeSettingActivity;
import co.lorsalin.hookup.module.splash.SplashActivity;
import co.lorsalin.hookup.service.FetchService;
import co.lorsalin.hookup.widgets.custom.CommonItemLayout;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import app.callback.CommonItemClickListener;
import app.presenter.AccountPresenter;
import app.presenter.ExecuteContract;
import app.util.ResourceUtils;

import listener.CommonItemListener;

import statusbar.StatusBarHelper;

/**
 * 隐私与安全
 * Who sees the profile, age, distance and online status (each picked in
 * SettingPrivacyItemEditActivity, whose "edit_type" is also the request code here), the sensitive
 * content and hide-my-profile switches, the passcode lock, the block list, sign out and the
 * account screen.
 */
public class SettingPrivacyAndSecurityActivity extends BaseActivity implements CommonItemListener,
        CompoundButton.OnCheckedChangeListener, CommonItemClickListener {

    /**
     * Privacy field of each SettingPrivacyItemEditActivity edit type: 0 age, 1 online status,
     * 2 profile, 3 distances.
     */
    private static final String[] PRIVACY_FIELDS = {PrivacyConfigBean.PRIVACY_TYPE_AGE,
            PrivacyConfigBean.PRIVACY_TYPE_ONLINE_STATUS, PrivacyConfigBean.PRIVACY_TYPE_PROFILE,
            PrivacyConfigBean.PRIVACY_TYPE_DISTANCE};

    @BindView(R.id.top_bar)
    TopBar mTopBar;
    @BindView(R.id.cil_block_user)
    CommonItemLayout mCilBlockUser;
    @BindView(R.id.cil_passcode)
    CommonItemLayout mCilPasscode;
    @BindView(R.id.cil_online_status)
    CommonItemLayout mCilOnlineStatus;
    @BindView(R.id.layout_sensitive)
    LinearLayout mLayoutSensitive;
    @BindView(R.id.switch_sensitive)
    Switch mSwitchSensitive;
    @BindView(R.id.cil_sensitive)
    CommonItemLayout mCilSensitive;
    @BindView(R.id.tv_sensitive_tip)
    FontSemiBoldTextView mTvSensitiveTip;
    @BindView(R.id.cil_age)
    CommonItemLayout mCilAge;
    @BindView(R.id.cil_profile)
    CommonItemLayout mCilProfile;
    @BindView(R.id.cil_distances)
    CommonItemLayout mCilDistance;
    @BindView(R.id.cil_hide_my_profile)
    CommonItemLayout mCilHideMyProfile;
    @BindView(R.id.cil_sign_out)
    CommonItemLayout mCilSignOut;
    @BindView(R.id.cil_more_options)
    CommonItemLayout mCilMoreOptions;
    @BindView(R.id.switch_setting_hide_my_profile)
    Switch mSwitchSettingHideMyProfile;
    @BindView(R.id.view_passcode_divider)
    View mViewPassCodeDivider;
    @BindView(R.id.tv_label_privacy)
    FontSemiBoldTextView mTvLabelPrivacy;
    @BindView(R.id.view_divider_line_0)
    View mViewDividerLine0;
    @BindView(R.id.view_divider_line_01)
    View mViewDividerLine01;
    @BindView(R.id.view_divider_line_2)
    View mViewDividerLine2;
    @BindView(R.id.view_divider_line_3)
    View mViewDividerLine3;
    @BindView(R.id.tv_label_account)
    FontSemiBoldTextView mTvLabelAccount;
    @BindView(R.id.view_divider_line_4)
    View mViewDividerLine4;
    @BindView(R.id.view_divider_line_5)
    View mViewDividerLine5;
    @BindView(R.id.layout_root)
    LinearLayout mLayoutRoot;

    /**
     * Created in initViews. Used only for sign-out and detached in onSubclassDestroy.
     */
    private ExecuteContract signOutPresenter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_setting_privacy_and_security;
    }

    @Override
    public void initViews() {
        signOutPresenter = new AccountPresenter(this);
    }

    @Override
    protected void applyImmersive() {
        // Starts from a light status bar. The applyThemeMode call at the end of init turns it dark
        // when the stored theme is 1.
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public void init() {
        mTopBar.setTopBarListener(this);
        // Only the tappable rows get the item listener. The sensitive and hide-profile rows react
        // through their switches instead.
        CommonItemLayout[] items = {mCilBlockUser, mCilPasscode, mCilOnlineStatus, mCilAge, mCilProfile,
                mCilDistance, mCilSignOut, mCilMoreOptions};
        for (CommonItemLayout item : items) {
            item.setCommonItemListener(this);
        }
        PrivacyConfigBean config = AppCache.getPrivacyConfig();
        // Without a cached config, a new bean stands in, so the rows and switches still get a
        // value from its defaults.
        if (config == null) {
            config = new PrivacyConfigBean();
        }
        // Each row's text comes from the label that AppCache pairs with the stored int for that
        // field. The array index here matches the edit type used by that row's tap.
        mCilAge.setDescTextByLabel(AppCache.getPrivacyLabel(PRIVACY_FIELDS[0], config.getAGE()));
        mCilOnlineStatus.setDescTextByLabel(AppCache.getPrivacyLabel(PRIVACY_FIELDS[1], config.getONLINE_STATUS()));
        mCilProfile.setDescTextByLabel(AppCache.getPrivacyLabel(PRIVACY_FIELDS[2], config.getPROFILE()));
        mCilDistance.setDescTextByLabel(AppCache.getPrivacyLabel(PRIVACY_FIELDS[3], config.getDISTANCE()));
        // The switches get their stored state before the listener, so setting it sends nothing.
        mSwitchSensitive.setChecked(config.getSENSITIVE_CONTENT() == 1);
        mSwitchSettingHideMyProfile.setChecked(AppCache.isNotifyProfile());
        mSwitchSensitive.setOnCheckedChangeListener(this);
        mSwitchSettingHideMyProfile.setOnCheckedChangeListener(this);
        // Run last so the theme colours apply to views that are already filled.
        applyThemeMode(AppCache.getThemeMode());
    }

    @Override
    public void applyThemeMode(int themeMode) {
        // Only 1 is dark; any other value gives the light colours.
        boolean dark = themeMode == 1;
        if (dark) {
            StatusBarHelper.setDarkMode(this);
        } else {
            StatusBarHelper.setLightMode(this);
        }
        mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(dark ? R.color.page_background_dark : R.color.page_background));
        int labelColor = ResourceUtils.getColor2(dark ? R.color.color_cbc : R.color.color_bd);
        mTvLabelPrivacy.setTextColor(labelColor);
        mTvLabelAccount.setTextColor(labelColor);
        mTvSensitiveTip.setTextColor(labelColor);
        int lineColor = ResourceUtils.getColor2(dark ? R.color.divider_line_color_dark : R.color.divider_line_color);
        View[] lines = {mViewPassCodeDivider, mViewDividerLine0, mViewDividerLine01, mViewDividerLine2,
                mViewDividerLine3, mViewDividerLine4, mViewDividerLine5};
        for (View line : lines) {
            line.setBackgroundColor(lineColor);
        }
        // The top bar and the rows receive the raw mode value, not the dark flag.
        mTopBar.setTheme(themeMode);
        CommonItemLayout[] items = {mCilBlockUser, mCilPasscode, mCilOnlineStatus, mCilSensitive, mCilAge,
                mCilProfile, mCilDistance, mCilHideMyProfile, mCilSignOut, mCilMoreOptions};
        for (CommonItemLayout item : items) {
            // Every row, including the two switch rows, gets the same white second colour in both
            // modes.
            item.applyTheme(themeMode, ResourceUtils.getColor2(R.color.white));
        }
    }

    @Override
    public void onCommonItemClick(View view) {
        if (view == mCilAge) {
            // The edit type equals the index into PRIVACY_FIELDS. For example, distances is 3, so
            // the result arrives with request code 3, which selects mCilDistance and the distance
            // field.
            openPrivacyItem(0, mCilAge);
        } else if (view == mCilOnlineStatus) {
            openPrivacyItem(1, mCilOnlineStatus);
        } else if (view == mCilProfile) {
            openPrivacyItem(2, mCilProfile);
        } else if (view == mCilDistance) {
            openPrivacyItem(3, mCilDistance);
        } else if (view == mCilPasscode) {
            // With a passcode set the settings open; otherwise the guide leads to setting one.
            startActivitySimple(AppCache.isPassCodeEnabled() ? PassCodeSettingActivity.class : PassCodeGuideActivity.class);
        } else if (view == mCilBlockUser) {
            startActivitySimple(BlockListActivity.class);
        } else if (view == mCilMoreOptions) {
            startActivitySimple(SettingAccountActivity.class);
        } else if (view == mCilSignOut && signOutPresenter != null) {
            // The loading indicator stays up until onLogout or onRequestFailed hides it.
            showLoading();
            signOutPresenter.execute(null);
        }
    }

    /**
     * Passes the row's current label so the edit screen can start from it. editType serves as both
     * the extra and the request code.
     */
    private void openPrivacyItem(int editType, CommonItemLayout item) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("parcelable_obj", item.getLabelBean());
        bundle.putInt("edit_type", editType);
        startActivityForResultWithBundle(SettingPrivacyItemEditActivity.class, editType, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SettingPrivacyItemEditActivity answers 1000 with the pick under "parcelable_obj".
        if (resultCode != 1000 || data == null || requestCode < 0 || requestCode >= PRIVACY_FIELDS.length) {
            return;
        }
        // The bounds check above makes requestCode a safe index into both arrays.
        LabelBean labelBean = data.getParcelableExtra("parcelable_obj");
        CommonItemLayout[] items = {mCilAge, mCilOnlineStatus, mCilProfile, mCilDistance};
        // Picking the label that is already shown sends nothing.
        if (labelBean == null || items[requestCode].isLabelSelected(labelBean)) {
            return;
        }
        items[requestCode].setDescTextByLabel(labelBean);
        // Example: a new age pick arriving with request code 0 updates mCilAge and saves
        // PRIVACY_FIELDS[0] with the pick's int value.
        savePrivacySetting(PRIVACY_FIELDS[requestCode], labelBean.getIntValue());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == mSwitchSensitive) {
            // On is sent as 1 and off as 0, matching the == 1 check that init reads back.
            savePrivacySetting(PrivacyConfigBean.PRIVACY_TYPE_SENSITIVE_CONTENT, isChecked ? 1 : 0);
        } else if (buttonView == mSwitchSettingHideMyProfile) {
            // Hide-profile is a user-config field, so it does not go through savePrivacySetting or
            // the privacy config.
            ModifyUserConfigRequest request = new ModifyUserConfigRequest();
            request.setEnableHideProfile(AppCache.booleanToInt(isChecked));
            FetchService.startModifyUserConfig(AppApplication.getInstance(), request);
        }
    }

    /**
     * Saved locally first, then sent, as ProfileEditActivity does for the age setting.
     */
    private void savePrivacySetting(String field, int value) {
        AppCache.savePrivacyConfig(field, value);
        ModifyPrivacyRequest request = new ModifyPrivacyRequest();
        // The request carries the field name as its type and the chosen int as its code.
        request.setCode(value);
        request.setType(field);
        FetchService.startModifyPrivacyConfig(AppApplication.getInstance(), request);
    }

    @Override
    public void onLogout() {
        // The same teardown as SettingAccountActivity: local data, IM, Firebase, then a fresh
        // splash task.
        AppCache.clearUserData();
        NIMClient.getService(AuthService.class).logout();
        signOutFirebase();
        // Hidden before the new task starts, because ActivityStack.finishAll then closes this
        // screen.
        hideLoading();
        Intent intent = new Intent(this, SplashActivity.class);
        // NEW_TASK with CLEAR_TASK drops the current task, so back cannot return to a signed-in
        // screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        ActivityStack.finishAll();
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        // On failure the user stays on this screen, still signed in.
        hideLoading();
    }

    @Override
    public void onSubclassDestroy() {
        if (signOutPresenter != null) {
            // Null-checked because the presenter exists only once initViews has run.
            signOutPresenter.detachView();
        }
    }
}
