/*
 * Final page after a deletion, themed like the step before it, offering two ways out. Close
 * restarts the app at SplashActivity in a fresh task. Continue opens an external web page and sets
 * a flag, and when the user comes back onResume sees the flag and performs the same restart. Back
 * is swallowed, so the user cannot return to the deletion screens.
 */
package co.lorsalin.hookup.module.deleteaccount.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.module.splash.SplashActivity;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import statusbar.StatusBarHelper;

import app.util.AppUtils;
import app.util.ResourceUtils;

/**
 * 删除账号推荐页
 */
public class DeleteAccountRecommendedActivity extends BaseActivity {

    /**
     * Set only after openUrl returns without throwing; onResume reads it to decide whether to
     * restart.
     */
    private boolean openedWebsite = false;

    @BindView(R.id.layout_root)
    RelativeLayout mLayoutRoot;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.tv_title)
    FontBoldTextView2 mTvTitle;
    @BindView(R.id.tv_info)
    FontMediueTextView2 mTvInfo;
    @BindView(R.id.tv_continue)
    FontSemiBoldTextView mTvContinue;

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public void applyThemeMode(int themeMode) {
        // Mode 1 selects the dark palette; any other value uses the light one.
        if (themeMode == 1) {
            StatusBarHelper.setDarkMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            mTvTitle.setTextColor(ResourceUtils.getColor2(R.color.white));
            mIvClose.setImageResource(R.drawable.edit_close_dark);
            mTvInfo.setTextColor(ResourceUtils.getColor2(R.color.color_ac9));
            mTvContinue.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black_dark));
        } else {
            StatusBarHelper.setLightMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
            mTvTitle.setTextColor(ResourceUtils.getColor2(R.color.black));
            mIvClose.setImageResource(R.drawable.edit_close);
            mTvInfo.setTextColor(ResourceUtils.getColor2(R.color.color_575));
            mTvContinue.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black));
        }
    }

    @Override
    public void onSubclassDestroy() {

    }

    @Override
    public void onHttpFailure(int errorCode, String message) {
        super.onHttpFailure(errorCode, message);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_delete_account_recommended;
    }

    @Override
    public void init() {
        initViews3();
        readIntentExtras();
        applyThemeMode(AppCache.getThemeMode());
    }
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
    }
    private void initViews3() {

    }

    @Override
    public void initViews() {

    }

    /**
     * Empty and without a super call, so the back key does nothing and only the two buttons leave
     * this page.
     */
    @Override
    public void onBackPressed() {

    }
    @OnClick({R.id.iv_close, R.id.tv_continue})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                Intent intent = new Intent(this, SplashActivity.class);
                // NEW_TASK together with CLEAR_TASK discards every activity in the task, leaving
                // the splash screen as the only one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_continue:
                // If opening the page throws, the stack trace is printed, the flag stays false,
                // and the user remains on this page.
                try {
                    String url = "https://www.company.example/dating-sites/";
                    AppUtils.openUrl(this, url);
                    openedWebsite = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs when the page first appears, with the flag still false, so no restart
        // happens until a Continue tap succeeded and the user returned.
        if (openedWebsite) {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
