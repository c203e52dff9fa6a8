/*
 * Shows four switches, for match, like and message notifications and for profile hiding, and sends
 * them to the server when the user leaves with changes. init loads the current values from
 * AppCache into working and original fields and onto the switches. Toggling a switch updates only
 * its working field, except the messages switch, which also writes AppCache at once. On back or
 * left click, hasChanges compares working against original values; if any differs, saveSettings
 * sends a user-config request and finishes the activity, otherwise the normal back handling runs.
 */
package co.lorsalin.hookup.module.setting.view;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.BindView;

import app.util.ResourceUtils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.request.ModifyUserConfigRequest;
import co.lorsalin.hookup.service.FetchService;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import statusbar.StatusBarHelper;

public class NotificationsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.layout_root)
    LinearLayout mLayoutRoot;
    @BindView(R.id.layout_item)
    LinearLayout mLayoutItem;
    @BindView(R.id.top_bar)
    TopBar mTopBar;
    @BindView(R.id.tv_new_matches)
    FontSemiBoldTextView mTvNewMatches;
    @BindView(R.id.switch_setting_new_matches)
    Switch mSwitchSettingNewMatches;
    @BindView(R.id.tv_messages)
    FontSemiBoldTextView mTvMessages;
    @BindView(R.id.switch_setting_messages)
    Switch mSwitchSettingMessages;
    @BindView(R.id.tv_new_likes)
    FontSemiBoldTextView mTvNewLikes;
    @BindView(R.id.switch_setting_new_likes)
    Switch mSwitchSettingNewLikes;
    @BindView(R.id.switch_setting_profile_status)
    Switch mSwitchSettingProfileStatus;


    /**
     * Working values, changed by the switches through onCheckedChanged.
     */
    private boolean matchNotice, likeNotice, messageNotice, profileHidden;
    /**
     * Snapshot read from AppCache at load time, which hasChanges compares against.
     */
    private boolean originalMatchNotice, originalLikeNotice, originalMessageNotice, originalProfileHidden;

    private void bindSwitches() {
        // Listeners are attached before loadSettings sets the checked states, so each setChecked
        // that moves a switch from its layout default calls onCheckedChanged, which assigns the
        // same value just read.
        mSwitchSettingNewMatches.setOnCheckedChangeListener(this);
        mSwitchSettingNewLikes.setOnCheckedChangeListener(this);
        mSwitchSettingMessages.setOnCheckedChangeListener(this);
        mSwitchSettingProfileStatus.setOnCheckedChangeListener(this);
        loadSettings();
    }

    private void loadSettings() {

        matchNotice = AppCache.isNotifyNewMatch();
        likeNotice = AppCache.isNotifyNewLiked();
        messageNotice = AppCache.isNotifyMessage();
        profileHidden = AppCache.isNotifyProfile();

        originalMatchNotice = matchNotice;
        originalLikeNotice = likeNotice;
        originalMessageNotice = messageNotice;
        originalProfileHidden = profileHidden;

        mSwitchSettingNewMatches.setChecked(matchNotice);
        mSwitchSettingNewLikes.setChecked(likeNotice);
        mSwitchSettingMessages.setChecked(messageNotice);
        mSwitchSettingProfileStatus.setChecked(profileHidden);
    }

    private void saveSettings() {
        ModifyUserConfigRequest userConfigRequest = new ModifyUserConfigRequest();
        // Each flag is converted by AppCache.booleanToInt, and all four are sent together, not
        // just the changed ones.
        userConfigRequest.setEnabledBeLikedNotice(AppCache.booleanToInt(likeNotice));
        userConfigRequest.setEnabledImNotice(AppCache.booleanToInt(messageNotice));
        userConfigRequest.setEnabledMatchNotice(AppCache.booleanToInt(matchNotice));
        userConfigRequest.setEnableHideProfile(AppCache.booleanToInt(profileHidden));

        FetchService.startModifyUserConfig(AppApplication.getInstance(), userConfigRequest);
        // finish is called here instead of the superclass back handling, so leaving with changes
        // does not also run super.onLeftClick or super.onBackPressed.
        finish();
    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public void applyThemeMode(int mode) {
        // Mode 1 selects the dark palette and any other value the light one.
        if (mode == 1) {
            StatusBarHelper.setDarkMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            mLayoutItem.setDividerDrawable(ResourceUtils.getDrawable2(R.drawable.divider_dark));
            mTvNewMatches.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvMessages.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvNewLikes.setTextColor(ResourceUtils.getColor2(R.color.white));
        } else {
            StatusBarHelper.setLightMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
            mLayoutItem.setDividerDrawable(ResourceUtils.getDrawable2(R.drawable.divider));
            mTvNewMatches.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvMessages.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvNewLikes.setTextColor(ResourceUtils.getColor2(R.color.black));
        }

        mTopBar.setTheme(mode);
    }

    @Override
    public void onLeftClick() {
        if (hasChanges()) {
            saveSettings();
        } else {
            super.onLeftClick();
        }

    }

    @Override
    public void onSubclassDestroy() {

    }

    @Override
    public void onHttpFailure(int errCode, String msg) {
        super.onHttpFailure(errCode, msg);

    }

    @Override
    public void initViews() {


    }

    @Override
    public void init() {
        mTopBar.setTopBarListener(this);
        readExtras();
        bindSwitches();
        applyThemeMode(AppCache.getThemeMode());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_notifications;
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        // Switches are told apart by view ID; an ID not listed is ignored.
        switch (compoundButton.getId()) {
            case R.id.switch_setting_new_matches:
                matchNotice = isChecked;
                break;
            case R.id.switch_setting_new_likes:
                likeNotice = isChecked;
                break;
            case R.id.switch_setting_profile_status:
                profileHidden = isChecked;
                break;
            case R.id.switch_setting_messages:
                messageNotice = isChecked;
                // Only this setting is written to AppCache on toggle; the other three stay in
                // fields until saveSettings sends them.
                AppCache.setNotifyMessage(messageNotice);
                break;
        }

    }

    private boolean hasChanges() {
        // True if any of the four differs, so toggling a switch off and back on counts as no
        // change.
        return matchNotice != originalMatchNotice ||
                likeNotice != originalLikeNotice ||
                messageNotice != originalMessageNotice ||
                profileHidden != originalProfileHidden;
    }

    @Override
    public void onBackPressed() {
        if (hasChanges()) {
            saveSettings();
        } else {
            super.onBackPressed();
        }
    }

    private void readExtras() {
        getIntent().getExtras();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The messages switch writes AppCache at once, so its original is kept across recreation.
        outState.putBoolean("original_message_notice", originalMessageNotice);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the original saved above, so hasChanges compares against the value from before
        // the first toggle and not the one AppCache now holds; if the key is absent the current
        // value is kept.
        originalMessageNotice = savedInstanceState.getBoolean("original_message_notice", originalMessageNotice);
    }
}
