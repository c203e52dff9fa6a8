/*
 * Lets the user pick distance and height units and reports the choice when leaving the screen.
 * init loads the current selection from intent extras or, if absent, from AppCache, snapshots it
 * as the originals, fills the two selector views and applies the theme. Each selector tap updates
 * the working LabelBean's value and writes the unit type to AppCache at once. On back or top-bar
 * left click, hasChanged compares working values with the snapshots, and if either differs
 * saveUnits sends a user-config request and posts a MeasurementUnitChangeEvent before the screen
 * closes.
 */
package co.lorsalin.hookup.module.setting.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import butterknife.BindView;

import app.util.ResourceUtils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.LabelBean;
import co.lorsalin.hookup.entity.event.MeasurementUnitChangeEvent;
import co.lorsalin.hookup.entity.request.ModifyUserConfigRequest;
import co.lorsalin.hookup.service.FetchService;
import co.lorsalin.hookup.widgets.custom.MeasurementUnitView;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import statusbar.StatusBarHelper;

import java.util.ArrayList;
import org.greenrobot.eventbus.EventBus;

public class MeasurementUnitsActivity extends BaseActivity {

    @BindView(R.id.layout_root)
    LinearLayout mLayoutRoot;
    @BindView(R.id.layout_item)
    LinearLayout mLayoutItem;
    @BindView(R.id.top_bar)
    TopBar mTopBar;
    @BindView(R.id.tv_dis)
    FontSemiBoldTextView mTvUnitDis;
    @BindView(R.id.tv_height)
    FontSemiBoldTextView mTvUnitHeight;
    @BindView(R.id.measurement_unit_dis)
    MeasurementUnitView mMeasurementUnitViewDis;
    @BindView(R.id.measurement_unit_height)
    MeasurementUnitView mMeasurementUnitViewHeight;

    /**
     * Working selections, whose values are "0" or "1" as in the option lists built in loadUnits;
     * the tap listeners change them in place.
     */
    private LabelBean distanceUnit;
    private ArrayList<LabelBean> distanceOptions = new ArrayList<>();
    private LabelBean heightUnit;
    private ArrayList<LabelBean> heightOptions = new ArrayList<>();

    /**
     * Copies taken in loadUnits as separate objects, so in-place edits of the working selections
     * do not reach them.
     */
    private LabelBean originalDistanceUnit;
    private LabelBean originalHeightUnit;

    /**
     * Returns true when either unit's value differs from its original. For example, opening with
     * distance "0" (miles) and tapping kilometres gives "1" against "0", so true. A null or empty
     * working value counts as unchanged.
     */
    private boolean hasChanged() {

        if (originalDistanceUnit != null && distanceUnit != null) {
            String newUnit = distanceUnit.getValue();
            if (!TextUtils.isEmpty(newUnit) && !newUnit.equals(originalDistanceUnit.getValue())) {
                return true;
            }
        }

        if (originalHeightUnit != null && heightUnit != null) {
            String newHer = heightUnit.getValue();
            if (!TextUtils.isEmpty(newHer) && !newHer.equals(originalHeightUnit.getValue())) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    /**
     * Mode 1 selects the dark palette and every other value the light one; the top bar and both
     * selectors receive the raw mode.
     */
    @Override
    public void applyThemeMode(int mode) {
        if (mode == 1) {
            StatusBarHelper.setDarkMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            mLayoutItem.setDividerDrawable(ResourceUtils.getDrawable2(R.drawable.divider_dark));
            mTvUnitDis.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvUnitHeight.setTextColor(ResourceUtils.getColor2(R.color.white));
        } else {
            StatusBarHelper.setLightMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
            mLayoutItem.setDividerDrawable(ResourceUtils.getDrawable2(R.drawable.divider));
            mTvUnitDis.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvUnitHeight.setTextColor(ResourceUtils.getColor2(R.color.black));
        }
        mTopBar.setTheme(mode);
        mMeasurementUnitViewDis.setTheme(mode);
        mMeasurementUnitViewHeight.setTheme(mode);
    }

    @Override
    public void onLeftClick() {
        // Saving runs before super, so the request and event go out before the normal left-click
        // handling.
        if (hasChanged()) {
            saveUnits();
        }
        super.onLeftClick();
    }

    @Override
    public void onSubclassDestroy() {

    }


    @Override
    public void onHttpFailure(int errCode, String msg) {
        super.onHttpFailure(errCode, msg);

    }

    @Override
    public void initViews() {

    }

    @Override
    public void init() {
        // Units must be loaded before bindUnitViews hands them to the selectors, and the theme
        // comes last because it restyles the bound views.
        mTopBar.setTopBarListener(this);
        loadUnits();
        bindUnitViews();
        applyThemeMode(AppCache.getThemeMode());
    }

    private void loadUnits() {
        // Units passed by the caller take precedence; each missing one is filled from AppCache
        // below.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            distanceUnit = extras.getParcelable("parcelable_obj");
            heightUnit = extras.getParcelable("parcelable_obj_2");
        }

        if (distanceOptions == null) {
            distanceOptions = new ArrayList<>();
        }
        // Option values are "0" for miles or feet and "1" for kilometres or centimetres; the
        // defaults, the tap listeners and saveUnits use the same codes.
        LabelBean labelBean1 = new LabelBean();
        labelBean1.setLabel(ResourceUtils.getString2(R.string.unit_mi));
        labelBean1.setValue("0");
        LabelBean labelBean2 = new LabelBean();
        labelBean2.setLabel(ResourceUtils.getString2(R.string.unit_km));
        labelBean2.setValue("1");
        distanceOptions.add(labelBean1);
        distanceOptions.add(labelBean2);

        if (heightOptions == null) {
            heightOptions = new ArrayList<>();
        }
        LabelBean labelBean3 = new LabelBean();
        labelBean3.setLabel(ResourceUtils.getString2(R.string.unit_ft));
        labelBean3.setValue("0");
        LabelBean labelBean4 = new LabelBean();
        labelBean4.setLabel(ResourceUtils.getString2(R.string.unit_cm));
        labelBean4.setValue("1");
        heightOptions.add(labelBean3);
        heightOptions.add(labelBean4);

        // With no extra, the default follows AppCache: if the mile flag is true the unit is miles
        // "0", otherwise kilometres "1".
        if (distanceUnit == null) {
            distanceUnit = new LabelBean();
            if (AppCache.isMileDistanceUnit()) {
                distanceUnit.setLabel(ResourceUtils.getString2(R.string.unit_mi));
                distanceUnit.setValue("0");
            } else {
                distanceUnit.setLabel(ResourceUtils.getString2(R.string.unit_km));
                distanceUnit.setValue("1");
            }
        }

        if (heightUnit == null) {
            heightUnit = new LabelBean();
            if (AppCache.isFeetHeightUnit()) {
                heightUnit.setLabel(ResourceUtils.getString2(R.string.unit_ft));
                heightUnit.setValue("0");
            } else {
                heightUnit.setLabel(ResourceUtils.getString2(R.string.unit_cm));
                heightUnit.setValue("1");
            }
        }

        // Remember the initial selection to detect changes on leaving
        if (distanceUnit != null) {
            // Built as a new LabelBean instead of sharing distanceUnit, because the tap listener
            // mutates distanceUnit and a shared object would make hasChanged always see equal
            // values.
            originalDistanceUnit = new LabelBean();
            originalDistanceUnit.setLabel(distanceUnit.getLabel());
            originalDistanceUnit.setValue(distanceUnit.getValue());
        }
        if(heightUnit != null) {
            originalHeightUnit = new LabelBean();
            originalHeightUnit.setLabel(heightUnit.getLabel());
            originalHeightUnit.setValue(heightUnit.getValue());
        }

    }

    private void bindUnitViews() {
        mMeasurementUnitViewDis.setData(distanceOptions, distanceUnit);
        mMeasurementUnitViewDis.setOnMeasurementUnitViewClickListener(new MeasurementUnitView.OnMeasurementUnitViewClickListener() {
            @Override
            public void onUnitClicked(LabelBean unit) {
                if (unit != null) {
                    String value = unit.getValue();

                    // Only the string "1" maps to type 1; "0", any other string or null maps to 0.
                    int type = "1".equals(value) ? 1 : 0;

                    // Only the value is updated, not the label; hasChanged and saveUnits read only
                    // the value.
                    distanceUnit.setValue(value);

                    // AppCache changes at tap time, so the local setting holds even if saveUnits
                    // never runs.
                    AppCache.setDistanceUnitType(type);
                }
            }
        });

        mMeasurementUnitViewHeight.setData(heightOptions, heightUnit);
        mMeasurementUnitViewHeight.setOnMeasurementUnitViewClickListener(new MeasurementUnitView.OnMeasurementUnitViewClickListener() {
            @Override
            public void onUnitClicked(LabelBean unit) {
                if (unit != null) {
                    String value = unit.getValue();

                    int type = "1".equals(value) ? 1 : 0;

                    heightUnit.setValue(value);

                    AppCache.setHeightUnitType(type);
                }
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_measure_unit;
    }

    /**
     * An empty value leaves that unit unset on the request, and any non-empty value other than "0"
     * is sent as 1. The request is started through FetchService with the application context, then
     * the change event is posted on the default EventBus.
     */
    private void saveUnits() {

        try {
            ModifyUserConfigRequest userConfigRequest = new ModifyUserConfigRequest();
            String heightUnitValue = heightUnit.getValue();
            if (!TextUtils.isEmpty(heightUnitValue)) {
                if ("0".equals(heightUnitValue)) {
                    userConfigRequest.setHeightUnit(0);
                } else {
                    userConfigRequest.setHeightUnit(1);
                }
            }

            String distanceUnitValue = distanceUnit.getValue();
            if (!TextUtils.isEmpty(distanceUnitValue)) {
                if ("0".equals(distanceUnitValue)) {
                    userConfigRequest.setDistanceUnit(0);
                } else {
                    userConfigRequest.setDistanceUnit(1);
                }
            }

            FetchService.startModifyUserConfig(AppApplication.getInstance(), userConfigRequest);
            MeasurementUnitChangeEvent event = new MeasurementUnitChangeEvent();
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Same save-then-leave order as onLeftClick.
        if (hasChanged()) {
            saveUnits();
        }
        super.onBackPressed();
    }
}
