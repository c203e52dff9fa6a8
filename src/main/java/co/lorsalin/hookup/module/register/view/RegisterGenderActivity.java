/*
 * Shows six selectable items on a signup screen and passes the single chosen code to the next
 * registration step. Item taps arrive in onCommonItemClick, which maps each item view to a
 * power-of-two code and hands it to selectGender. That method keeps at most one item checked,
 * stores the code in selectedGender and shows the continue button. Pressing continue sends the
 * stored code in a Bundle to RegisterLookingForActivity. The screen registers with EventBus in
 * onStart, unregisters in onDestroy, and closes itself when a RegisterSuccessEvent arrives.
 */
package co.lorsalin.hookup.module.register.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.event.RegisterSuccessEvent;
import co.lorsalin.hookup.module.guide.GuideStartActivity;
import co.lorsalin.hookup.widgets.custom.CommonItemLayout;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import app.util.AppLog;
import app.util.ResourceUtils;

import listener.CommonItemListener;

import statusbar.StatusBarHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterGenderActivity extends BaseActivity implements CommonItemListener {

    @BindView(R.id.layout_root) RelativeLayout mLayoutRoot;
    @BindView(R.id.top_bar) TopBar mTopBar;
    @BindView(R.id.cil_woman) CommonItemLayout mCilWoman;
    @BindView(R.id.cil_man) CommonItemLayout mCilMan;
    @BindView(R.id.cil_couple_wm) CommonItemLayout mCilCoupleWm;
    @BindView(R.id.cil_couple_ww) CommonItemLayout mCilCoupleWw;
    @BindView(R.id.cil_couple_mm) CommonItemLayout mCilCoupleMm;
    @BindView(R.id.cil_t) CommonItemLayout mCilT;
    @BindView(R.id.tv_continue) FontSemiBoldTextView mTvContinue;
    @BindView(R.id.tv_title_i_am) FontBoldTextView2 mTvTitleIAm;
    @BindView(R.id.tv_info) FontMediueTextView2 mTvInfo;
    @BindView(R.id.layout_gender_list) LinearLayout mLayoutGenderList;

    /**
     * Code of the currently checked item, and the value openLookingForPage receives from the
     * continue button; -1 means no item has been picked yet.
     */
    private int selectedGender = -1;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_register_gender;
    }

    /**
     * The screen starts with a transparent, light status bar; applyThemeMode switches it to dark
     * when the theme mode is 1.
     */
    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    /**
     * Mode 1 selects the dark palette and any other value the light one. In both cases each of the
     * six items is also given the mode, so their own colours match the page.
     */
    @Override
    public void applyThemeMode(int themeMode) {
        if (1 == themeMode) {
            StatusBarHelper.setDarkMode(this);

            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            mTvTitleIAm.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvInfo.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));
            mLayoutGenderList.setDividerDrawable(ResourceUtils.getDrawable2(R.drawable.divider_dark));

            mTvContinue.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black_dark));
        } else {
            StatusBarHelper.setLightMode(this);

            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
            mTvTitleIAm.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvInfo.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
            mLayoutGenderList.setDividerDrawable(ResourceUtils.getDrawable2(R.drawable.divider));

            mTvContinue.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black));
        }

        mCilWoman.applyThemeMode(themeMode);
        mCilMan.applyThemeMode(themeMode);
        mCilCoupleWm.applyThemeMode(themeMode);
        mCilCoupleWw.applyThemeMode(themeMode);
        mCilCoupleMm.applyThemeMode(themeMode);
        mCilT.applyThemeMode(themeMode);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void init() {
        setupListeners();
        setBackPressExit(true);

        // Without a stored id token the user is sent to GuideStartActivity and this screen
        // finishes, so the theme is never applied on that path.
        if (TextUtils.isEmpty(AppCache.getUserIdToken())) {
            AppLog.logInfo("[Login]idToken is null");
            AppLog.logInfo("[Firebase][Login][GuideStartActivity]888]");
            startActivitySimple(GuideStartActivity.class);
            finish();
        } else {
            applyThemeMode(AppCache.getThemeMode());
        }
    }

    @Override
    public void onSubclassDestroy() {

    }

    /**
     * Sets this activity as the listener for the top bar and for all six items, so every item tap
     * ends up in onCommonItemClick; the top bar's left element is hidden.
     */
    private void setupListeners() {
        mTopBar.setTopBarListener(this);
        mTopBar.hideLeft();
        mCilWoman.setCommonItemListener(this);
        mCilMan.setCommonItemListener(this);
        mCilCoupleWm.setCommonItemListener(this);
        mCilCoupleWw.setCommonItemListener(this);
        mCilCoupleMm.setCommonItemListener(this);
        mCilT.setCommonItemListener(this);
    }

    /**
     * Only the continue view is bound to this handler, so the switch has a single live case.
     */
    @OnClick(R.id.tv_continue)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_continue: {
                openLookingForPage(selectedGender);
            }
            break;
            default:
                break;
        }
    }

    /**
     * The code is stored under the key "gender". The tracking event is sent after the next screen
     * has been requested, with an empty value.
     */
    private void openLookingForPage(int gender) {
        Bundle bundle = new Bundle();
        bundle.putInt("gender", gender);
        startActivityWithBundle(RegisterLookingForActivity.class, bundle);

        // 埋点统计-判断性别后点击continue
        AppApplication.trackEvent("signup_gender_continue", "");
    }

    /**
     * Maps the tapped item to its code: mCilWoman 1, mCilMan 2, mCilCoupleWm 4, mCilCoupleWw 8,
     * mCilCoupleMm 16, mCilT 32. Any other view, or null, is ignored.
     */
    @Override
    public void onCommonItemClick(View view) {
        if (view != null) {
            if (view == mCilWoman) {
                selectGender(1);
            } else if (view == mCilMan) {
                selectGender(2);
            } else if (view == mCilCoupleWm) {
                selectGender(4);
            } else if (view == mCilCoupleMm) {
                selectGender(16);
            } else if (view == mCilCoupleWw) {
                selectGender(8);
            } else if (view == mCilT) {
                selectGender(32);
            }
        }
    }

    /**
     * Tapping the already selected item returns early, so a second tap never unchecks it.
     * Otherwise all six items are cleared before the matching one is checked. For example,
     * selectGender(16) after 1 unchecks mCilWoman, checks mCilCoupleMm, stores 16 and enables and
     * shows continue. A code outside the six leaves every item unchecked but is still stored and
     * still shows the button.
     */
    private void selectGender(int gender) {
        if (gender == selectedGender) {
            return;
        }

        mCilWoman.setChecked(false);
        mCilMan.setChecked(false);
        mCilCoupleWm.setChecked(false);
        mCilCoupleWw.setChecked(false);
        mCilCoupleMm.setChecked(false);
        mCilT.setChecked(false);

        switch (gender) {
            case 1:
                mCilWoman.setChecked(true);
                break;
            case 2:
                mCilMan.setChecked(true);
                break;
            case 4:
                mCilCoupleWm.setChecked(true);
                break;
            case 8:
                mCilCoupleWw.setChecked(true);
                break;
            case 16:
                mCilCoupleMm.setChecked(true);
                break;
            case 32:
                mCilT.setChecked(true);
                break;
            default:
                break;
        }

        selectedGender = gender;
        mTvContinue.setEnabled(true);
        mTvContinue.setVisibility(View.VISIBLE);
    }

    /**
     * Unregisters only if still registered, matching the guarded registration in onStart.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * onStart runs each time the screen becomes visible again. The isRegistered check prevents a
     * second registration, which EventBus would reject with an exception.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Delivered on the main thread. Any RegisterSuccessEvent posted while this activity is
     * registered finishes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RegisterSuccessEvent registerSuccessEvent) {
        AppLog.logInfo("######事件接收:########\n" + registerSuccessEvent.toString());

        finish();
    }
}
