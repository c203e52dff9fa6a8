/*
 * Shows the passcode settings page with three rows: switching the lock, changing the code, and
 * choosing the auto-lock delay. The first two open PassCodeSetActivity with type 1 or 2; the third
 * opens PassCodeAutoLockActivity for a result under ACTION_AUTO_LOCK_SETTING. Results come back
 * two ways: the auto-lock choice through onActivityResult, and a verified switch request through a
 * PassCodeSetSuccessEvent on EventBus, after which togglePassCode flips the enabled flag. All
 * state lives in AppCache, and row labels are refreshed from it after each change.
 */
package co.lorsalin.hookup.module.passcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.event.PassCodeSetSuccessEvent;
import co.lorsalin.hookup.widgets.custom.CommonItemLayout;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.AppLog;
import app.util.ResourceUtils;

import statusbar.StatusBarHelper;

import listener.CommonItemListener;

/**
 * 密码设置
 */
public class PassCodeSettingActivity extends BaseActivity implements CommonItemListener {
    @BindView(R.id.top_bar)
    TopBar mTopBar;
    @BindView(R.id.layout_root)
    LinearLayout mLayoutRoot;
    @BindView(R.id.cil_passcode_switch)
    CommonItemLayout mCilPassCodeSwitch;
    @BindView(R.id.cil_passcode_change)
    CommonItemLayout mCilPassCodeChange;
    @BindView(R.id.cil_auto_lock)
    CommonItemLayout mCilAutoLock;
    @BindView(R.id.tv_tips)
    FontSemiBoldTextView mTvTips;
    @BindView(R.id.view_divider_line_1)
    View mViewDividerLine1;
    @BindView(R.id.view_divider_line_2)
    View mViewDividerLine2;
    @BindView(R.id.view_divider_line_3)
    View mViewDividerLine3;

    /**
     * All three rows share this activity as their listener, and onCommonItemClick tells them apart
     * by reference. The labels are filled here from AppCache so they are right on first display.
     */
    private void bindListeners() {
        mCilPassCodeSwitch.setCommonItemListener(this);
        mCilPassCodeChange.setCommonItemListener(this);
        mCilAutoLock.setCommonItemListener(this);
        updatePassCodeLabel();
        updateAutoLockDesc();

    }

    private void readExtras() {
        Bundle bundle = getIntent().getExtras();

    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_pass_code_setting;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onSubclassDestroy() {

    }

    @Override
    public void onHttpFailure(int statusCode, String apiName) {
        super.onHttpFailure(statusCode, apiName);
    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public void onLeftClick() {
        super.onLeftClick();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void applyThemeMode(int themeMode) {
        // themeMode 1 uses the dark colours and any other value the light ones; each row also
        // receives themeMode and white as its default colour.
        if (themeMode == 1) {
            StatusBarHelper.setDarkMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            mTvTips.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));
            mViewDividerLine1.setBackgroundColor(ResourceUtils.getColor2(R.color.divider_line_color_dark));
            mViewDividerLine2.setBackgroundColor(ResourceUtils.getColor2(R.color.divider_line_color_dark));
            mViewDividerLine3.setBackgroundColor(ResourceUtils.getColor2(R.color.divider_line_color_dark));
        } else {
            StatusBarHelper.setLightMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
            mTvTips.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
            mViewDividerLine1.setBackgroundColor(ResourceUtils.getColor2(R.color.divider_line_color));
            mViewDividerLine2.setBackgroundColor(ResourceUtils.getColor2(R.color.divider_line_color));
            mViewDividerLine3.setBackgroundColor(ResourceUtils.getColor2(R.color.divider_line_color));
        }

        mTopBar.setTheme(themeMode);

        int colorDef = ResourceUtils.getColor2(R.color.white);

        mCilPassCodeSwitch.applyTheme(themeMode, colorDef);
        mCilPassCodeChange.applyTheme(themeMode, colorDef);
        mCilAutoLock.applyTheme(themeMode, colorDef);
    }


    @Override
    public void init() {
        mTopBar.setTopBarListener(this);
        readExtras();
        bindListeners();
        applyThemeMode(AppCache.getThemeMode());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("lucky_tag", "onActivityResult");
        // Only RESULT_OK results are read. The chosen lock type comes back in the "type" extra,
        // defaulting to 0 (shown as disabled), and is stored only for ACTION_AUTO_LOCK_SETTING.
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            int autoLockType = bundle.getInt("type", 0);

            switch (requestCode) {
                case ACTION_AUTO_LOCK_SETTING: {
                    AppCache.setPassCodeLockType(autoLockType);
                    updateAutoLockDesc();
                    break;
                }

            }


        }
    }

    /**
     * Request code that ties PassCodeAutoLockActivity's result to its branch in onActivityResult.
     */
    private static final int ACTION_AUTO_LOCK_SETTING = 7001;

    @Override
    public void onCommonItemClick(View view) {
        if (view == null) {
            return;
        }
        if (view == mCilPassCodeSwitch) {
            openEnablePassCode();
        } else if (view == mCilPassCodeChange) {
            openChangePassCode();
        } else if (view == mCilAutoLock) {
            openAutoLockSetting();
        }
    }

    /**
     * Type 2 makes PassCodeSetActivity check the old code, then take the new one twice.
     */
    private void openChangePassCode() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        startActivityWithBundle(PassCodeSetActivity.class, bundle);
    }

    /**
     * Flips the stored enabled flag and relabels the switch row. Turning it off also empties the
     * stored code, resets the lock type to 1 and closes this page; turning it on changes only the
     * flag.
     */
    private void togglePassCode() {
        boolean isEnable = !AppCache.isPassCodeEnabled();
        AppCache.setPassCodeEnable(isEnable);
        updatePassCodeLabel();
        if (!isEnable) {
            AppCache.setPassCode("");
            AppCache.setPassCodeLockType(1);
            finish();
        }

    }

    /**
     * Type 1 asks PassCodeSetActivity to verify the stored code; its success event comes back to
     * onEventMainThread, which does the actual toggle.
     */
    private void openEnablePassCode() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);

        startActivityWithBundle(PassCodeSetActivity.class, bundle);
    }

    private void openAutoLockSetting() {
        // The current lock type is passed along so the picker can start from it.
        int type = AppCache.getPassCodeLockType();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        startActivityForResultWithBundle(PassCodeAutoLockActivity.class, ACTION_AUTO_LOCK_SETTING, bundle);
    }


    /**
     * Maps the lock type to its description: 1 is the background option, 2 to 5 are the options
     * named 1_min to 4_mins, and 0 or any unknown value shows disabled. For example, type 3 shows
     * pass_code_auto_lock_2_mins.
     */
    private void updateAutoLockDesc() {
        int type = AppCache.getPassCodeLockType();
        String text = ResourceUtils.getString2(R.string.disabled);
        switch (type) {
            case 1:
                text = ResourceUtils.getString2(R.string.pass_code_auto_lock_background);
                break;
            case 2:
                text = ResourceUtils.getString2(R.string.pass_code_auto_lock_1_min);
                break;
            case 3:
                text = ResourceUtils.getString2(R.string.pass_code_auto_lock_2_mins);
                break;
            case 4:
                text = ResourceUtils.getString2(R.string.pass_code_auto_lock_3_mins);
                break;
            case 5:
                text = ResourceUtils.getString2(R.string.pass_code_auto_lock_4_mins);
                break;
            case 0:
                text = ResourceUtils.getString2(R.string.disabled);
                break;
            default:
                break;
        }
        mCilAutoLock.setDescText(text);

    }

    /**
     * The label names the action the row will take, so an enabled lock reads as turn off.
     */
    private void updatePassCodeLabel() {
        boolean isEnable = AppCache.isPassCodeEnabled();
        if (isEnable) {
            mCilPassCodeSwitch.setLabelText(ResourceUtils.getString2(R.string.pass_code_turn_off));

        } else {
            mCilPassCodeSwitch.setLabelText(ResourceUtils.getString2(R.string.pass_code_turn_on));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields through the generated PassCodeSettingActivity_ViewBinding.
        ButterKnife.bind(this);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registration starts in onStart and lasts until destroy, so events posted by
        // PassCodeSetActivity still arrive while this page is stopped behind it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread, so the views can be updated directly. Only successful type-1
     * events act here; every other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PassCodeSetSuccessEvent event) {
        AppLog.logInfo("######事件接收:########\n" + event.toString());
        if (!event.isSuccess()) {
            return;
        }
        switch (event.getType()) {
            case 1: //确认后关闭
                togglePassCode();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check prevents a second register, which EventBus rejects, each time onStart runs
        // again when the page returns to view.
        if (!EventBus.getDefault().isRegistered(this)) {

            EventBus.getDefault().register(this);
        }
    }

}
