/*
 * Shows a photo-ban tip as a bottom sheet under a transparent status bar. init sizes a top touch
 * strip, sets the photo-banned-guide flag in AppCache, and registers a global layout listener. On
 * the first layout where the root view exists, that listener removes itself and attaches a
 * BottomSheetBehavior collapsed at the root's measured height. Hiding the sheet finishes the
 * activity; the "got it" button posts a GotItEvent on EventBus and then hides the sheet, and back
 * hides it too. finish turns off the exit animation.
 */
package co.lorsalin.hookup.module.profileedit.view;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.event.GotItEvent;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import co.lorsalin.hookup.widgets.custom.TopBar.TopBarListener;
import mvp.BasePresenter;
import mvp.PresenterImpl;
import statusbar.StatusBarHelper;
import app.util.AppLog;
import app.util.ScreenUtils;
import org.greenrobot.eventbus.EventBus;

public class PhotoBanTipActivity extends BaseActivity implements TopBarListener {

    public int windowHeight = 0;
    public BasePresenter presenter;
    @BindView(R.id.view_top_touch)
    View mViewTopTouch;
    @BindView(R.id.layout_root)
    RelativeLayout mLayoutRoot;

    /**
     * Stays null until the first layout pass builds it; onViewClicked and onBackPressed check it
     * for that reason.
     */
    private BottomSheetBehavior bottomSheet;

    /*
    监听整个内容视图的高度变化
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The visible frame is only logged; the sheet size comes from the root's measured
            // height below.
            Rect rect = new Rect();
            // 获取整个的 Activity 的显示区域
            PhotoBanTipActivity.this.getWindow().getDecorView()
                    .getWindowVisibleDisplayFrame(rect);
            AppLog.logInfo("[KB]原始的窗口高度 height = " + (rect.height() + rect.top));
            AppLog.logInfo("[KB]原始的窗口高度 mWindowHeight = " + windowHeight);

            if (mLayoutRoot != null && bottomSheet == null) {
                removeLayoutListener();
                // The root is measured by this point, and using its full height as the peek height
                // makes the collapsed sheet show the whole tip.
                int measuredHeight = mLayoutRoot.getMeasuredHeight();
                bottomSheet = BottomSheetBehavior.from(mLayoutRoot);
                bottomSheet.setPeekHeight(measuredHeight);
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        AppLog.logInfo("[BottomSheet] newState=" + newState);
                        // Both "got it" and back end here, so the activity closes only after the
                        // sheet reaches the hidden state.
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

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the closing screen has no exit animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void setThemeStyle() {

    }

    @Override
    protected void applyImmersive() {
        // Makes the status bar transparent; the top touch strip sized in init fills that area.
        StatusBarHelper.setTransparent(this, null);
    }

    @Override
    public void applyThemeMode(int colorRes) {

    }

    @Override
    public void onSubclassDestroy() {
        // Detaches the presenter created in initViews.
        if (presenter != null)
            presenter.detachView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_photo_ban_tip;
    }

    @Override
    public void initViews() {
        presenter = new PresenterImpl(this);
    }

    @Override
    public void init() {
        // The layout listener is added last, after the view sizes are set, so the first layout
        // pass it sees uses the final heights.
        applyTopTouchHeight();
        applyIntentExtras();
        initViews11();
        addLayoutListener();
    }

    private void applyTopTouchHeight() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mViewTopTouch.getLayoutParams();
        // Strip height is the status bar height plus 10 dp converted to pixels.
        layoutParams.height = ScreenUtils.getStatusBarHeight(this) + ScreenUtils.dpToPixelsRounded(this, 10.0F);
        mViewTopTouch.setLayoutParams(layoutParams);

        // 目前无用
        if (AppCache.isDarkTheme()) {

        } else {

        }
    }

    private void initViews11() {

    }

    private void applyIntentExtras() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // Sets the flag as soon as the screen opens, whether or not the user taps "got it".
        AppCache.setShowPhotoBannedGuide(true);
    }

    @Override
    public void onHttpFailure(int httpType, String error) {
        super.onHttpFailure(httpType, error);
    }

    @OnClick(R.id.tv_got_it)
    public void onViewClicked() {
        // The event is posted before the sheet is hidden, so subscribers get it before the
        // activity finishes.
        GotItEvent event = new GotItEvent();
        EventBus.getDefault().post(event);
        // If the sheet is not built yet, the activity finishes at once.
        if (bottomSheet != null) {
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes the activity directly; before the sheet
        // exists it does nothing, and afterwards closing goes through the hidden callback.
        if (bottomSheet != null) {
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    public void addLayoutListener() {
        // removeLayoutListener nulls the field, so once removed the listener cannot be added
        // again.
        if (layoutListener != null) {
            this.getWindow().getDecorView().getViewTreeObserver()
                    .addOnGlobalLayoutListener(layoutListener);
        }
    }

    public void removeLayoutListener() {
        if (layoutListener != null) {
            ViewTreeObserver obs = this.getWindow().getDecorView().getViewTreeObserver();
            // The listener is removed from the same decor view observer that addLayoutListener
            // used.
            obs.removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
    }
}
