/*
 * Shows the user's current subscription as a bottom sheet. It fills the header, titles and plan
 * details from AppCache and the stored purchase receipt, applies light or dark styling, and then
 * waits for a global layout pass to turn the root layout into a BottomSheetBehavior sheet that
 * peeks at its full measured height. In init, views are sized and filled first and the layout
 * listener is registered after that; the listener creates the sheet at most once and unregisters
 * itself. Back presses request the hidden state, and the hidden-state callback finishes the
 * activity without a transition animation.
 */
package co.lorsalin.hookup.module.pay.view;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.widgets.custom.PlusItemView;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.android.billingclient.api.Purchase;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.json.JSONException;

import statusbar.StatusBarHelper;
import mvp.BasePresenter;
import mvp.PresenterImpl;
import app.util.AppLog;
import app.util.ResourceUtils;
import app.util.ScreenUtils;
import app.util.TimeUtils;

import co.lorsalin.hookup.widgets.custom.TopBar.TopBarListener;

/**
 * Plus 类型详情界面
 */
public class PayDetailActivity extends BaseActivity implements TopBarListener {

    /**
     * These fields are assigned by PayDetailActivity_ViewBinding; init and applyThemeMode
     * dereference them without null checks, so they must be bound before those methods run.
     */
    @BindView(R.id.layout_bg)
    LinearLayout mLayoutBg;
    @BindView(R.id.layout_detail)
    RelativeLayout mLayoutDetail;
    @BindView(R.id.view_top_touch)
    View mViewTopTouch;
    @BindView(R.id.tv_plus_month)
    FontRegularTextView2 mTvPlusMonth;
    @BindView(R.id.tv_month_unit)
    FontSemiBoldTextView mTvMonthUnit;
    @BindView(R.id.tv_expired)
    FontSemiBoldTextView mTvExpired;
    @BindView(R.id.layout_root)
    RelativeLayout mLayoutRoot;
    @BindView(R.id.tv_kasual_title)
    FontBoldTextView2 mTvKasualTitle;
    @BindView(R.id.piv_super_flips)
    PlusItemView mPivSuperFlips;
    @BindView(R.id.piv_boost)
    PlusItemView mPivBoost;
    @BindView(R.id.piv_adv_filter)
    PlusItemView mPivAdvFilter;
    @BindView(R.id.piv_view_more_matches)
    PlusItemView mPivViewMoreMatches;
    @BindView(R.id.piv_who_likes_you)
    PlusItemView mPivWhoLikesYou;
    @BindView(R.id.piv_change_location)
    PlusItemView mPivChangeLocation;
    @BindView(R.id.piv_read_receipts)
    PlusItemView mPivReadReceipts;
    @BindView(R.id.piv_chat)
    PlusItemView mPivChat;
    @BindView(R.id.piv_view_active_status)
    PlusItemView mPivViewActiveStatus;
    @BindView(R.id.piv_privacy)
    PlusItemView mPivPrivacy;
    @BindView(R.id.piv_stand_out)
    PlusItemView mPivStandOut;
    @BindView(R.id.piv_rewind)
    PlusItemView mPivRewind;

    /**
     * Created in initViews and detached in onSubclassDestroy; the null check there covers a
     * destroy that happens before initViews has run.
     */
    public BasePresenter presenter;
    /**
     * Stays null until the layout listener creates the sheet; onBackPressed and the listener both
     * treat null as "sheet not set up yet".
     */
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Read from the launching intent's "id" extra: it is -1 when that extra is missing, and it
     * stays 0 when the intent carries no extras at all.
     */
    private long itemId;
    /**
     * Starts at 0 and is logged by the layout listener next to the visible window frame height.
     */
    public int windowHeight = 0;

    @Override
    protected void applyImmersive() {
        // Pairs with updateHeaderAndTitles, which sizes the top touch strip from the status bar
        // height.
        StatusBarHelper.setTransparent(this, null);
    }

    @Override
    public void setThemeStyle() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_pay_detail_new;
    }

    @Override
    public void initViews() {
        presenter = new PresenterImpl(this);
    }

    @Override
    public void init() {
        // The views are filled before addLayoutListener, so the layout pass that follows measures
        // mLayoutRoot with its final content; the peek height comes from that measurement.
        updateHeaderAndTitles();
        updatePlanInfo();
        setupListeners();
        addLayoutListener();

        // The theme mode is read from AppCache at this point, after all views have been filled.
        applyThemeMode(AppCache.getThemeMode());
    }

    @Override
    public void onBackPressed() {
        // Back does not finish directly: it hides the sheet and lets the hidden-state callback
        // call finish. Before the listener has created the behavior, a back press does nothing.
        BottomSheetBehavior behavior = bottomSheetBehavior;
        if (behavior != null) {
            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    @Override
    public void onHttpFailure(int code, String msg) {
        super.onHttpFailure(code, msg);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations suppresses the window transition when the activity closes.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onSubclassDestroy() {
        if (this.presenter != null) {
            this.presenter.detachView();
        }
    }

    /**
     * 设置监听器
     */
    private void setupListeners() {
    }

    /**
     * 更新标题和头部
     */
    private void updateHeaderAndTitles() {
        // 顶部触摸区域高度 = 状态栏高度 + 10dp
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mViewTopTouch.getLayoutParams();
        // Example: with a 63 px status bar and a density of 2.625, 10 dp rounds to 26 px, so the
        // strip is 89 px tall. The cast assumes view_top_touch sits in a LinearLayout; any other
        // parent type would throw ClassCastException.
        params.height = ScreenUtils.getStatusBarHeight(PayDetailActivity.this) + ScreenUtils.dpToPixelsRounded(PayDetailActivity.this, 10.0F);
        mViewTopTouch.setLayoutParams(params);

        AppCache.isDarkTheme();

        // The flag chooses between two wordings, one for the title and one for the flips item; of
        // the item views, only mPivSuperFlips gets text here.
        if (AppCache.useKasualPlusTitle) {

            mTvKasualTitle.setText(ResourceUtils.getString2(R.string.my_kasual_plus));
            mPivSuperFlips.setTitleText(ResourceUtils.getString2(R.string.plus_type_7_extra_flips_a_day_title));
            mPivSuperFlips.setDescText(ResourceUtils.getString2(R.string.plus_type_7_extra_flips_a_day_desc));

        } else {

            mTvKasualTitle.setText(ResourceUtils.getString2(R.string.my_kasual_elite));
            mPivSuperFlips.setTitleText(ResourceUtils.getString2(R.string.plus_type_7_extra_flips_title));
            mPivSuperFlips.setDescText(ResourceUtils.getString2(R.string.plus_type_7_extra_flips_desc));

        }
    }

    /**
     * 更新 Plan 信息
     */
    private void updatePlanInfo() {
        Bundle args = getIntent().getExtras();
        if (null != args)
            itemId = args.getLong("id", -1);

        // The cached purchase JSON decides whether the plan length can be shown. With no receipt,
        // only the expiry line is filled and the month views keep whatever text they already have.
        String impReceipt = AppCache.getPurchaseJson();

        if (!TextUtils.isEmpty(impReceipt)){

            try {
                // Purchase parses the JSON in its constructor and throws JSONException on
                // malformed input; the second argument is the signature, passed as "".
                Purchase purchase = new Purchase(impReceipt, "");

                // The defaults are 1 and the singular unit, so a receipt with no recognised
                // product shows "1" with the singular word.
                int plus = 1;
                String plusStr = ResourceUtils.getString2((plus > 1 ? R.string.months : R.string.month));

                // Each recognised product id overwrites both values, so when a receipt lists
                // several, the last recognised one wins; the regular and discount ids of the same
                // length give the same count. For example, a receipt whose only product is
                // discount-3m-android yields 3 and the plural unit.
                for (String sku : purchase.getProducts()) {

                    // 仅处理Plus套餐
                    switch (sku) {

                        case "kasualelite.1m.android":
                            plus = 1;
                            plusStr = ResourceUtils.getString2(R.string.month);
                            break;

                        case "discount-1m-android":
                            plus = 1;
                            plusStr = ResourceUtils.getString2(R.string.month);
                            break;

                        case "kasualelite.3m.android":
                            plus = 3;
                            plusStr = ResourceUtils.getString2(R.string.months);
                            break;

                        case "discount-3m-android":
                            plus = 3;
                            plusStr = ResourceUtils.getString2(R.string.months);
                            break;

                        case "kasualelite.6m.android":
                            plus = 6;
                            plusStr = ResourceUtils.getString2(R.string.months);
                            break;

                        case "discount-6m-android":
                            plus = 6;
                            plusStr = ResourceUtils.getString2(R.string.months);
                            break;

                    }

                }

                mTvPlusMonth.setText(String.valueOf(plus));
                mTvMonthUnit.setText(plusStr);

                // The cached expiry value is divided by 1000 before formatting; the no-receipt
                // branch does the same, so both paths show the date the same way.
                String expiredAt = TimeUtils.formatMonthDayYear(AppCache.getExpiredAtDisplay() / 1000);

                // The format string is chosen by theme, the date fills its placeholder, and
                // Html.fromHtml renders the result, so the resource may contain markup.
                if (AppCache.isDarkTheme())
                    mTvExpired.setText(Html.fromHtml(String.format(ResourceUtils.getString2(R.string.plus_expire_on_dark), expiredAt)));
                else
                    mTvExpired.setText(Html.fromHtml(String.format(ResourceUtils.getString2(R.string.plus_expire_on), expiredAt)));

            } catch (JSONException e) {
                // On a parse failure nothing is set: unlike the empty-receipt branch, neither the
                // month views nor the expiry line are updated.
                e.printStackTrace();
            }

        }else{

            String expiredAt = TimeUtils.formatMonthDayYear(AppCache.getExpiredAtDisplay() / 1000);

            if (AppCache.isDarkTheme())
                mTvExpired.setText(Html.fromHtml(String.format(ResourceUtils.getString2(R.string.plus_expire_on_dark), expiredAt)));
            else
                mTvExpired.setText(Html.fromHtml(String.format(ResourceUtils.getString2(R.string.plus_expire_on), expiredAt)));

        }

    }

    /**
     * 主题模式回调
     *
     * @param themeMode 1=暗黑模式，其他=亮色模式
     */
    @Override
    public void applyThemeMode(int themeMode) {

        // Only the value 1 selects the dark resources; 0 and any other value give the light ones.
        if (themeMode == 1) {

            mLayoutBg.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_white_rc_tl_tr_dark));
            mTvKasualTitle.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvMonthUnit.setTextColor(ResourceUtils.getColor2(R.color.white));
            mLayoutDetail.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_frame_pay_detail_dark));

        } else {

            mLayoutBg.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_white_rc_tl_tr));
            mTvKasualTitle.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvMonthUnit.setTextColor(ResourceUtils.getColor2(R.color.black));
            mLayoutDetail.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_frame_pay_detail));

        }

        // The item views read the mode from AppCache rather than from the themeMode argument, so
        // if the two differ, the items and the rest of the sheet are styled differently.
        mPivSuperFlips.setTheme(AppCache.getThemeMode());
        mPivBoost.setTheme(AppCache.getThemeMode());
        mPivAdvFilter.setTheme(AppCache.getThemeMode());
        mPivViewMoreMatches.setTheme(AppCache.getThemeMode());
        mPivWhoLikesYou.setTheme(AppCache.getThemeMode());
        mPivChangeLocation.setTheme(AppCache.getThemeMode());
        mPivReadReceipts.setTheme(AppCache.getThemeMode());
        mPivChat.setTheme(AppCache.getThemeMode());
        mPivViewActiveStatus.setTheme(AppCache.getThemeMode());
        mPivPrivacy.setTheme(AppCache.getThemeMode());
        mPivStandOut.setTheme(AppCache.getThemeMode());
        mPivRewind.setTheme(AppCache.getThemeMode());

    }

    /**
     * Runs after layout passes of the window until it removes itself; the first call made while
     * mLayoutRoot is bound turns that layout into the bottom sheet.
     */
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // 计算窗口可见区域
            Rect r = new Rect();
            // The visible frame is only logged; the sheet's sizing uses mLayoutRoot's measured
            // height instead.
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            AppLog.logInfo("[KB]原始的窗口高度 height = " + (r.height() + r.top));
            AppLog.logInfo("[KB]原始的窗口高度 mWindowHeight = " + windowHeight);

            // The double guard keeps sheet setup to at most one run, and removing the listener
            // first stops later layout passes from reaching this code.
            if (mLayoutRoot != null && bottomSheetBehavior == null) {
                removeLayoutListener();
                int measuredHeight = mLayoutRoot.getMeasuredHeight();
                // BottomSheetBehavior.from throws IllegalArgumentException unless layout_root is a
                // CoordinatorLayout child whose layout params carry a BottomSheetBehavior.
                bottomSheetBehavior = BottomSheetBehavior.from(mLayoutRoot);
                // Setting the peek height to the full measured height makes the collapsed state
                // show the whole sheet; for example, a root measured at 900 px peeks at 900 px.
                bottomSheetBehavior.setPeekHeight(measuredHeight);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        AppLog.logInfo("[BottomSheet] newState=" + newState);
                        // The hidden state is the only one acted on; onBackPressed requests it,
                        // and reaching it closes the activity.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            AppLog.logInfo("[BottomSheet]关闭！！！");
                            finish();
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                    }
                });
            }

        }
    };

    /**
     * 添加布局监听器
     */
    public void addLayoutListener() {
        // Once removeLayoutListener has run, the field is null, so calling this again does nothing
        // and the sheet cannot be set up twice.
        if (globalLayoutListener != null) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        }
    }

    /**
     * 移除布局监听器
     */
    public void removeLayoutListener() {
        if (globalLayoutListener != null) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);

            // Clearing the field turns every later call to addLayoutListener or
            // removeLayoutListener into a no-op.
            globalLayoutListener = null;

        }
    }

}
