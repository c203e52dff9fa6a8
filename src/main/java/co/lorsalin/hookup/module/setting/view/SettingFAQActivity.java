/*
 * Shows a settings page of three rows (FAQ, privacy policy and terms of use), each opening a web
 * page through openWebPage with a title from string resources. init wires the top bar and the row
 * listeners, then applies the stored theme mode. The activity registers itself with the default
 * EventBus in onStart and unregisters in onDestroy, checking isRegistered each time so repeated
 * lifecycle calls neither register twice nor unregister when not registered.
 */
package co.lorsalin.hookup.module.setting.view;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.BindView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.widgets.custom.CommonItemLayout;
import co.lorsalin.hookup.widgets.custom.TopBar;

import app.util.AppInfo;
import app.util.ResourceUtils;

import statusbar.StatusBarHelper;

import org.greenrobot.eventbus.EventBus;

import listener.CommonItemListener;

public class SettingFAQActivity extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener, CommonItemListener {

    @BindView(R.id.top_bar)
    TopBar mTopBar;
    @BindView(R.id.layout_root)
    LinearLayout mLayoutRoot;
    /**
     * Holds the rows; its divider drawable is swapped to match the theme.
     */
    @BindView(R.id.layout_item)
    LinearLayout mLayoutItem;
    @BindView(R.id.cil_faq)
    CommonItemLayout mCilFAQ;
    @BindView(R.id.cil_privacy_policy)
    CommonItemLayout mCilPrivacyPolicy;
    @BindView(R.id.cil_terms)
    CommonItemLayout mCilTerms;

    private void readIntentExtras() {
        getIntent().getExtras();
    }

    @Override
    public void initViews() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_setting_faq;
    }

    @Override
    public void onSubclassDestroy() {
    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public void applyThemeMode(int theme) {
        // Only value 1 picks the dark status bar, background and divider; every other value uses
        // the light ones.
        if (theme == 1) {
            StatusBarHelper.setDarkMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            mLayoutItem.setDividerDrawable(ResourceUtils.getDrawable2(R.drawable.divider_dark));
        } else {
            StatusBarHelper.setLightMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
            mLayoutItem.setDividerDrawable(ResourceUtils.getDrawable2(R.drawable.divider));
        }
        mTopBar.setTheme(theme);
        // Each row gets the theme plus white as a color, passed the same way in both branches.
        mCilFAQ.applyTheme(theme, ResourceUtils.getColor2(R.color.white));
        mCilTerms.applyTheme(theme, ResourceUtils.getColor2(R.color.white));
        mCilPrivacyPolicy.applyTheme(theme, ResourceUtils.getColor2(R.color.white));
    }

    @Override
    public void init() {
        mTopBar.setTopBarListener(this);
        readIntentExtras();
        // Must run before any row is tapped, or onCommonItemClick is never reached.
        setListeners();
        applyThemeMode(AppCache.getThemeMode());
    }

    @Override
    public void onHttpFailure(int requestCode, String message) {
        super.onHttpFailure(requestCode, message);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {}

    @Override
    public void onCommonItemClick(View view) {
        if (view != null) {
            // Rows are matched by identity against the bound views, so a null view or any other
            // view does nothing.
            if (view == mCilPrivacyPolicy) {
                openPrivacyPolicy();
            } else if (view == mCilFAQ) {
                openFaq();
            } else if (view == mCilTerms) {
                openTerms();
            }
        }
    }

    @Override
    public void onLeftClick() {
        super.onLeftClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so the check keeps the activity from
        // registering more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void setListeners() {
        mCilFAQ.setCommonItemListener(this);
        mCilPrivacyPolicy.setCommonItemListener(this);
        mCilTerms.setCommonItemListener(this);
    }

    private void openFaq() {
        String version = AppInfo.getVersionName(this);
        // The app's version name is appended as a query parameter without encoding; version 3.1
        // ends the address with "?version=3.1".
        String url = "https://www.appsite.example/custom/html/faq.html" + "?version="+ version;
        openWebPage(url, ResourceUtils.getString2(R.string.faq));
    }

    private void openPrivacyPolicy() {
        String url = "https://www.appsite.example/custom/html/privacy.html";
        openWebPage(url, ResourceUtils.getString2(R.string.label_privacy_policy));
    }

    private void openTerms() {
        String url = "https://www.appsite.example/custom/html/terms.html";
        openWebPage(url, ResourceUtils.getString2(R.string.label_terms_of_use));
    }

}
