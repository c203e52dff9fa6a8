/*
 * Shows a screen asking the user to review the app, switching background, text colors, button
 * background and illustration between dark and light themes. onCreate binds the views, init reads
 * the stored theme mode and applies it, and a tap on the review button opens the Play Store,
 * records in AppCache that rating is done and closes the screen.
 */
package co.lorsalin.hookup.module.getmorematches;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import statusbar.StatusBarHelper;

import app.util.ResourceUtils;
import app.util.AppUtils;

public class GetMoreMatchesActivity extends BaseActivity {
    @BindView(R.id.top_bar)
    TopBar mTopBar;
    @BindView(R.id.tv_title)
    FontBoldTextView2 mTvTitle;
    @BindView(R.id.tv_info)
    FontMediueTextView2 mTvInfo;
    @BindView(R.id.iv_illustration_review)
    ImageView mIvIllustrationReview;
    @BindView(R.id.tv_review)
    FontSemiBoldTextView mTvReview;
    @BindView(R.id.layout_bottom)
    FrameLayout mLayoutBottom;
    @BindView(R.id.layout_root)
    RelativeLayout mLayoutRoot;

    /**
     * The flag is stored as soon as the store opens, whether or not the user actually leaves a
     * review; finish then closes this screen.
     */
    private void completeReview() {
        AppUtils.openPlayStore(this);
        AppCache.setRateAndReviewDone(true);
        finish();
    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public void applyThemeMode(int modeResolved) {
        // 1 selects the dark theme
        if (modeResolved == 1) {
            StatusBarHelper.setDarkMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            mTvTitle.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvInfo.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));
            mTvReview.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black_dark));
            mIvIllustrationReview.setImageResource(R.drawable.illustration_review_dark);
        } else {
            StatusBarHelper.setLightMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
            mTvTitle.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvInfo.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
            mTvReview.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black));
            mIvIllustrationReview.setImageResource(R.drawable.illustration_review);
        }
        // The top bar gets the raw mode value after either branch, so it is themed from the same
        // number as the rest of the page.
        mTopBar.setTheme(modeResolved);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_get_more_matches;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void init() {
        mTopBar.setTopBarListener(this);
        // The theme is read from AppCache on each init, so a mode saved elsewhere takes effect the
        // next time this screen initializes.
        final int themeMode = AppCache.getThemeMode();
        applyThemeMode(themeMode);
    }

    @OnClick(R.id.tv_review)
    public void onClick(View view) {
        if (view.getId() == R.id.tv_review) {
            completeReview();
        }
    }

    @Override
    public void onSubclassDestroy() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding comes after super.onCreate, so the content view holding these ids must already
        // be set by then; any missing id makes the binding throw.
        ButterKnife.bind(this);
    }
}
