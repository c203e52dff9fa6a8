/*
 * Height editing screen that uses a two-column picker of feet and inches strings. It takes the
 * starting value from the "data" extra, splits it into feet and inches for the picker, and on each
 * selection joins the two strings and stores what UnitConverter2.parseHeightToCm returns. Leaving
 * through the top-bar left button or back sets that stored number as a string result with code
 * 1000. init wires the top bar, reads the extras, sets up the picker, then applies the theme.
 */
package co.lorsalin.hookup.module.profileedit.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import butterknife.BindView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.LabelBean;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.picker.height.HeightPicker;

import statusbar.StatusBarHelper;

import presenter.BasePresenter;
import presenter.PresenterImpl;

import app.util.AppLog;
import app.util.ResourceUtils;
import app.util.ScreenUtils;
import app.util.UnitConverter2;

import co.lorsalin.hookup.widgets.custom.TopBar.TopBarListener;

public class ProfileHeightEditActivityOrg extends BaseActivity implements TopBarListener {


    @BindView(R.id.top_bar)
    TopBar mTopBar;
    @BindView(R.id.layout_root)
    FrameLayout mLayoutRoot;
    @BindView(R.id.picker_height)
    HeightPicker mPickerHeight;

    private int editType;
    private LabelBean labelBean;
    /**
     * Holds the "data" extra at first, then the number returned by parseHeightToCm for each
     * selection.
     */
    private int inches;


    public BasePresenter presenter;


    /**
     * The result is set before finish so the caller receives it; both exit paths use this method.
     */
    private void finishWithResult() {
        hideKeyboard();
        putResultIntent();
        finish();
    }


    @Override
    public void onSubclassDestroy() {

        // Skips detaching when initViews never created the presenter.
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
        // Only mode 1 is dark; every other value gets the light status bar and background.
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

        applyThemeMode(AppCache.getThemeMode());
    }

    private void readIntentExtras() {
        Bundle bundle = this.getIntent().getExtras();
        // Without extras, editType stays 0 and is not rejected below; inches stays 0, so the
        // picker shows dashes.
        if (bundle != null) {
            editType = bundle.getInt("edit_type", -1);
            labelBean = bundle.getParcelable("parcelable_obj");
            inches = bundle.getInt("data", 0);
        }
        if (editType < 0) {
            AppLog.logInfo("编辑类型异常！！！");
            // finish does not stop init, so setupHeightPicker and the theme step still run.
            finish();
        }
    }

    private void setupHeightPicker() {
        ScreenUtils.adjustViewForStatusBar(this, mLayoutRoot);
        //init picker
        mPickerHeight.setOnHeightSelectedListener((feet, incheStr) -> {
            // An empty column keeps the last stored value rather than storing a partial height.
            if (TextUtils.isEmpty(feet) || TextUtils.isEmpty(incheStr)) {
                return;
            }
            // "-" is the placeholder that updatePickerValue sets when there is no height; it is
            // replaced by 0' or 0" so the joined string keeps its feet-and-inches form, for
            // example "5'" and "-" give "5'0\"".
            if ("-".equals(feet)) {
                feet = "0'";
            }
            if ("-".equals(incheStr)) {
                incheStr = "0\"";
            }
            // For example "5'" and "7\"" join to "5'7\"" before being converted.
            String heightStr = feet + incheStr;
            inches = UnitConverter2.parseHeightToCm(heightStr);
            AppLog.logInfo("[Height]heightStr=" + heightStr + ",inch="
                    + inches);
        });

        // Called after the listener is registered so the picker opens on the incoming value.
        updatePickerValue();
    }

    private void putResultIntent() {
        Intent intent = new Intent();
        intent.putExtra("data", "" + inches);
        // Sent as a String with code 1000; 0 becomes "0".
        setResult(1000, intent);
    }

    /**
     * Splits the stored number as total inches: 70 gives 70 / 12 = 5 and 70 % 12 = 10, shown as
     * "5'" and "10\"".
     */
    private void updatePickerValue() {
        //update UI
        if (inches > 0) {
            int feets = inches / 12;
            int inchs = inches % 12;
            mPickerHeight.setHeight(feets + "'", inchs + "\"");
        } else {
            // Zero or a negative value shows the "-" placeholders, which the listener later maps
            // to 0.
            mPickerHeight.setHeight("-", "-");
        }
    }

    @Override
    public void onHttpFailure(int code, String errorMsg) {
        super.onHttpFailure(code, errorMsg);
    }

    @Override
    public void onLeftClick() {
        finishWithResult();
    }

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
