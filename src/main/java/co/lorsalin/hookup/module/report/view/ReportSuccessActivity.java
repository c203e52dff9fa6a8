/*
 * Confirmation page shown after a report succeeds. It applies the current theme to its title, info
 * text and button, and the Got it button closes it. Like the report steps, it registers with
 * EventBus in onStart and unregisters in onDestroy.
 */
package co.lorsalin.hookup.module.report.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import statusbar.StatusBarHelper;

import org.greenrobot.eventbus.EventBus;

import app.util.ResourceUtils;

/**
 *  Description: 举报成功页面
 */
public class ReportSuccessActivity extends BaseActivity {

    /**
     * These views are assigned by the view binding for this activity.
     */
    @BindView(R.id.layout_root)
    LinearLayout mLayoutRoot;
    @BindView(R.id.tv_title)
    FontBoldTextView2 mTvTitle;
    @BindView(R.id.tv_info)
    FontRegularTextView mTvInfo;
    @BindView(R.id.tv_got_it)
    FontSemiBoldTextView mTvGotIt;


    private void readArguments() {
        //获取参数
        getIntent().getExtras();
    }

    private void setupViews() {

    }


    @Override
    public void onSubclassDestroy() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_report_success;
    }

    @Override
    public void initViews() {

    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(ReportSuccessActivity.this);
        StatusBarHelper.setLightMode(ReportSuccessActivity.this);
    }

    /**
     * A value of 1 selects the dark resources with white info text. Any other value uses the light
     * resources with color_bd info text.
     */
    @Override
    public void applyThemeMode(int themeResolved) {
        if (themeResolved == 1) {
            StatusBarHelper.setDarkMode(ReportSuccessActivity.this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            mTvTitle.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvInfo.setTextColor(ResourceUtils.getColor2(R.color.white));

            mTvGotIt.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black_dark));
        } else {
            StatusBarHelper.setLightMode(ReportSuccessActivity.this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
            mTvTitle.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvInfo.setTextColor(ResourceUtils.getColor2(R.color.color_bd));

            mTvGotIt.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black));
        }
    }

    /**
     * The theme is applied last, after the views are bound and set up.
     */
    @Override
    public void init() {

        readArguments();

        setupViews();

        applyThemeMode(AppCache.getThemeMode());
    }

    /**
     * Only the Got it button is bound to this handler, and it simply closes the page.
     */
    @OnClick(R.id.tv_got_it)
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_got_it) {
            finish();
        }
    }

    /**
     * Unregisters only if onStart registered this page.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }



    @Override
    public void onStart() {
        super.onStart();

        // The check avoids a second registration when onStart runs again before onDestroy.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }


}
