/*
 * Screen for editing height with a single picker. It reads the starting height in inches from the
 * intent extras, shows it in the picker and keeps the picked value when it changes. It returns the
 * value as a string extra when the user leaves through the top-bar left button or the back key.
 * init wires the top bar, reads the extras, sets up the picker and applies the theme last.
 */
package co.lorsalin.hookup.module.profileedit.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.LabelBean;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.picker.height.HeightSinglePicker;

import statusbar.StatusBarHelper;

import presenter.BasePresenter;
import presenter.PresenterImpl;

import app.util.AppLog;
import app.util.ResourceUtils;
import app.util.ScreenUtils;

import co.lorsalin.hookup.widgets.custom.TopBar.TopBarListener;

/**
 * Registers itself as the top bar's listener in init, so onLeftClick is called when the left
 * button is tapped.
 */
public class ProfileHeightEditActivity extends BaseActivity implements TopBarListener {


    @BindView(R.id.top_bar)
    TopBar mTopBar;
    @BindView(R.id.layout_root)
    FrameLayout mLayoutRoot;
    @BindView(R.id.picker_height)
    HeightSinglePicker mPickerHeight;

    /**
     * Read from the "edit_type" extra; -1 when that key is missing, which makes readIntentExtras
     * finish the screen.
     */
    private int editType;
    private LabelBean labelBean;
    private int centimeters;
    /**
     * Starts with the "data" extra and is overwritten by each picker selection; this is the only
     * value returned.
     */
    private int inches;

    /**
     * Created in initViews and detached in onSubclassDestroy.
     */
    public BasePresenter presenter;


    /**
     * Sets the result before calling finish so the caller receives it; both exit paths go through
     * here, so leaving always returns a value.
     */
    private void finishWithResult() {
        hideKeyboard();
        putResultIntent();
        finish();
    }


    @Override
    public void onSubclassDestroy() {

        // The null check covers a destroy that happens before initViews has created the presenter.
        if (presenter != null) {
            presenter.detachView();
        }

    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public void applyThemeMode(int themeMode) {
        // Mode 1 selects the dark colors; any other value falls back to the light ones.
        if (themeMode == 1) {
            StatusBarHelper.setDarkMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
        } else {
            StatusBarHelper.setLightMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
        }
        mTopBar.setTheme(themeMode);
        mPickerHeight.applyTheme(themeMode);
    }

    @Override
    public void init() {
        mTopBar.setTopBarListener(this);
        readIntentExtras();
        setupHeightPicker();

        // Runs after setupHeightPicker because it restyles mPickerHeight as well as the root and
        // top bar.
        applyThemeMode(AppCache.getThemeMode());
    }

    private void readIntentExtras() {
        Bundle bundle = this.getIntent().getExtras();
        // With no extras at all, editType keeps its default 0 and passes the check below, and
        // inches stays 0.
        if (bundle != null) {
            editType = bundle.getInt("edit_type", -1);
            labelBean = bundle.getParcelable("parcelable_obj");
            inches = bundle.getInt("data", 0);
        }
        if (editType < 0) {
            AppLog.logInfo("编辑类型异常！！！");
            // finish does not return from init, so the picker setup and theme steps still run
            // after it.
            finish();
        }
    }

    private void setupHeightPicker() {
        // Needed because applyImmersive makes the status bar transparent, so the root would
        // otherwise sit under it.
        ScreenUtils.adjustViewForStatusBar(this, mLayoutRoot);
        //init picker
        mPickerHeight.initPicker();
        // The lambda parameters share names with the fields, so the fields are assigned through
        // the qualified this.
        mPickerHeight.setOnHeightSingleSelectedListener((inches, cm) -> {
            ProfileHeightEditActivity.this.inches = inches;
            ProfileHeightEditActivity.this.centimeters = cm;
            AppLog.logDebug("[Height]", "height inch=" + inches + ",mCM=" + centimeters);
        });

        // Runs after initPicker so the picker opens on the incoming value, for example 70 inches,
        // or 0 when none was passed.
        restoreSelectedHeight();
    }

    private void restoreSelectedHeight() {
        mPickerHeight.setSelectedValue(inches);
    }


    private void putResultIntent() {
        Intent intent = new Intent();
        // Sent as a String, for example 70 becomes "70", so the receiver must read a string extra
        // and parse it.
        intent.putExtra("data", "" + inches);
        // Uses the fixed code 1000 rather than RESULT_OK, so the caller must check for 1000.
        setResult(1000, intent);
    }

    @Override
    public void onHttpFailure(int code, String errorMsg) {
        super.onHttpFailure(code, errorMsg);
    }

    @Override
    public void onLeftClick() {
        finishWithResult();
    }

    /**
     * Back is handled the same way as the top-bar button, so pressing back also returns the
     * current value.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_profile_height_edit;
    }

    @Override
    public void initViews() {
        presenter = new PresenterImpl(this);
    }
}
