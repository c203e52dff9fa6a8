/*
 * Runs the discovery filter screen, which holds an age range bar with a verified-only switch, a
 * distance bar with an expand-distance switch, a multi-choice show-me row and a location row, all
 * restored from AppCache on start. init reads the intent extras, builds the views, starts the
 * location list fetch and applies the theme. After that, the control listeners keep minAge,
 * maxAge, verifiedOnly, progress, distance and expandDistance in step with the screen. Leaving
 * through the back key or the top bar's left button runs applyFilter, which posts a
 * FilterChangeEvent if isFilterChanged finds a difference from the cached values, writes the
 * values to AppCache and finishes. When AppCache.isUserLevelOneOrWoman() is false, the age and
 * verified filters are held at defaults, touching them opens a pay plan, and onResume checks
 * access again afterwards.
 */
package co.lorsalin.hookup.module.filter.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.LabelBean;
import co.lorsalin.hookup.entity.common.LocationChooseBean;
import co.lorsalin.hookup.entity.event.FilterChangeEvent;
import co.lorsalin.hookup.entity.event.LocationInfoEvent;
import co.lorsalin.hookup.service.FetchService;
import co.lorsalin.hookup.service.LocationService;
import co.lorsalin.hookup.widgets.custom.CommonItemLayout;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listener.CommonItemListener;
import ui.DialogCallback;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import statusbar.StatusBarHelper;
import app.util.AppLog;
import app.util.AppUtils;
import app.util.UnitConverter2;
import app.util.ResourceUtils;
import app.util.UnitConverter;

/**
 * Acts as the CommonItemListener for the location and show-me rows, so their clicks arrive in
 * onCommonItemClick, and is set as the top bar's listener in init, so its left button arrives in
 * onLeftClick.
 */
public class FilterActivity extends BaseActivity implements CommonItemListener {

    /**
     * Display unit read by updateDistanceDesc, where 0 shows miles and 1 shows kilometres. It is
     * replaced by the cached unit in initFilterViews unless the screen was opened for ads.
     */
    private int unit = 1;

    @BindView(R.id.layout_root)
    RelativeLayout mLayoutRoot;
    @BindView(R.id.top_bar)
    TopBar mTopBar;
    @BindView(R.id.layout_advanced)
    LinearLayout mLayoutAdvanced;
    @BindView(R.id.cil_location)
    CommonItemLayout mCilLocation;
    @BindView(R.id.layout_age_rang)
    LinearLayout mLayoutAgeRange;
    @BindView(R.id.cil_age)
    CommonItemLayout mCilAge;
    @BindView(R.id.seek_bar_age_range)
    RangeSeekBar mSeekBarAgeRange;
    @BindView(R.id.switch_verified_only)
    Switch mSwitchVerifiedOnly;
    @BindView(R.id.view_divider_line_1)
    View mViewDivider1;
    @BindView(R.id.layout_verified_pro)
    RelativeLayout mLayoutVerifiedPro;
    @BindView(R.id.tv_verified_pro)
    FontSemiBoldTextView mTvVerifiedPro;
    @BindView(R.id.cil_show_me)
    CommonItemLayout mCilShowMe;
    @BindView(R.id.view_divider_line_2)
    View mViewDivider2;
    @BindView(R.id.cil_distances)
    CommonItemLayout mCilDistances;
    @BindView(R.id.cil_expand_distance)
    CommonItemLayout mCilExpandDistances;
    @BindView(R.id.seek_bar)
    RangeSeekBar mSeekBar;
    @BindView(R.id.switch_expand_distance)
    Switch mSwitchExpandDistance;

    @BindView(R.id.view_range_seek_bar_bg)
    View mSeekBarRangeBg;
    @BindView(R.id.view_seek_bar_bg_right)
    View mSeekBarRightBg;

    /**
     * Like values parsed from the cached filter string in initLabels. This is the baseline that
     * isFilterChanged compares the current show-me selection against, and it stays null when no
     * string was cached.
     */
    private List<Integer> selectedLikes = null;

    /**
     * Distance in kilometres, always progress + 16 as set by updateDistanceDesc. The unit only
     * changes how it is shown, not what applyFilter saves.
     */
    private int distance;
    private boolean verifiedOnly; // 是否只看有认证的人
    private boolean expandDistance; // 在距离之外探索（是否启用）
    private boolean locationGranted;

    // 附加参数
    private boolean fromAds; // 是否来自广告的过滤  isAds

    /**
     * Current age bounds. initAgeFilter keeps maxAge within 18..81, where 81 is shown as 80+, and
     * applyFilter writes both bounds to AppCache only for users who pass isUserLevelOneOrWoman.
     */
    private int minAge;
    private int maxAge;

    /**
     * Set by triggerUnlock when the pay plan opens, so repeated touches open it only once.
     * onResume clears it after checking access again.
     */
    private boolean unlockPending = false;

    /**
     * The listeners are kept in fields so onResume can detach them during a programmatic reset and
     * then reattach the same instances.
     */
    private CompoundButton.OnCheckedChangeListener verifiedListener;
    private OnRangeChangedListener ageRangeListener;
    private CompoundButton.OnCheckedChangeListener expandListener;
    @BindView(R.id.layout_unlock_advance_filters)
    FrameLayout mLayoutUnlockAdvanced;

    /**
     * allLabels holds all six show-me options and is passed to the show-me row alongside the
     * current selection.
     */
    private List<LabelBean> allLabels = null;
    private List<LabelBean> selectedLabels = null;

    /**
     * Both handlers are cleared in onDestroy, where their pending callbacks are removed before the
     * references are dropped.
     */
    private Handler delayHandler = new Handler();
    private Handler uiHandler = new Handler();

    // 1 ： women
    // 2 ：men
    // 4 ：w+m
    // 8 ：w+w
    // 16 ：m+m
    private Map<Integer, Boolean> likedMap;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_filter;
    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    /**
     * Mode 1 applies the dark palette and any other value applies the light one. The top bar and
     * the five item rows receive the mode itself, so they pick their own colours.
     */
    @Override
    public void applyThemeMode(int mode) {
        switch (mode) {
            case 1:
                StatusBarHelper.setDarkMode(this);
                mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));

                mTvVerifiedPro.setTextColor(ResourceUtils.getColor2(R.color.white));

                mViewDivider1.setBackgroundColor(ResourceUtils.getColor2(R.color.divider_line_color_dark));
                mViewDivider2.setBackgroundColor(ResourceUtils.getColor2(R.color.divider_line_color_dark));

                mSeekBar.setProgressDefaultColor(ResourceUtils.getColor2(R.color.color_5a3));
                mSeekBarAgeRange.setProgressDefaultColor(ResourceUtils.getColor2(R.color.color_5a3));

                mSeekBarRightBg.setBackgroundResource(R.drawable.bg_range_seek_bar_dark);
                mSeekBarRangeBg.setBackgroundResource(R.drawable.bg_range_seek_bar_dark);

                mLayoutAgeRange.setBackgroundResource(R.drawable.bg_common_item_2_r30_dark);
                mLayoutVerifiedPro.setBackgroundResource(R.drawable.bg_common_item_2_r30_dark);
                break;
            default:
                StatusBarHelper.setLightMode(this);
                mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));

                mTvVerifiedPro.setTextColor(ResourceUtils.getColor2(R.color.black));

                mViewDivider1.setBackgroundColor(ResourceUtils.getColor2(R.color.divider_line_color));
                mViewDivider2.setBackgroundColor(ResourceUtils.getColor2(R.color.divider_line_color));

                mSeekBar.setProgressDefaultColor(ResourceUtils.getColor2(R.color.color_f6));
                mSeekBarAgeRange.setProgressDefaultColor(ResourceUtils.getColor2(R.color.color_f6));

                mLayoutAgeRange.setBackgroundResource(R.drawable.bg_common_item_2_r30);
                mLayoutVerifiedPro.setBackgroundResource(R.drawable.bg_common_item_2_r30);
                break;
        }

        mTopBar.setTheme(mode);

        mCilLocation.applyTheme(mode, ResourceUtils.getColor2(R.color.white));
        mCilAge.applyTheme(mode, ResourceUtils.getColor2(R.color.white));
        mCilDistances.applyTheme(mode, ResourceUtils.getColor2(R.color.white));
        mCilExpandDistances.applyTheme(mode, ResourceUtils.getColor2(R.color.white));
        mCilShowMe.applyTheme(mode, ResourceUtils.getColor2(R.color.white));
    }

    /**
     * readIntentExtras must run before initFilterViews, because fromAds decides whether the
     * distance controls are set up at all.
     */
    @Override
    public void init() {
        mTopBar.setTopBarListener(this);
        readIntentExtras();
        initFilterViews();

        startFetchService();

        applyThemeMode(AppCache.getThemeMode());
    }

    /**
     * The age and show-me rows are always set up, but the distance bar and expand switch only when
     * the screen was not opened for ads. In ads mode progress and savedProgress therefore both
     * stay 0, and distance never counts as a change.
     */
    private void initFilterViews() {
        // 年龄范围筛选
        initAgeFilter();
        mCilLocation.setCommonItemListener(this);
        mCilShowMe.setCommonItemListener(this);

        // 距离筛选
        if (!fromAds) {
            // The range 0..143 matches the mapping in updateDistanceDesc. A cached value above 143
            // is clamped, so the bar and the savedProgress baseline agree.
            mSeekBar.setRange(0, 143);

            savedUnit = AppCache.getDistanceUnitType();

            savedProgress = AppCache.getFilterDistanceProgress();
            if (savedProgress > 143) {
                savedProgress = 143;
            }
            int progress = savedProgress;
            unit = savedUnit;
            mSeekBar.setProgress(progress);

            mSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
                @Override
                public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
                }

                @Override
                public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                    updateDistanceDesc();
                }

                @Override
                public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                }
            });

            initExpandDistance();

        }

        AppCache.getUserGenderValue();
        initLabels();

        // This first call stores the current cached location, which later calls compare against.
        updateLocation(true);

        // 升级高级功能
        mLayoutUnlockAdvanced.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPayPage(27);
            }
        });
    }

    private void readIntentExtras() {
        // Missing extras leave fromAds false, so the full filter including distance is shown.
        Bundle extras = getIntent().getExtras();
        if (extras == null)
            return;
        fromAds = extras.getBoolean("is_ads_filter", false);
    }

    // ============================== 年龄范围筛选 ===============================
    private void initAgeFilter() {
        // Users without access get the age and verified filters reset in AppCache and in the
        // fields, and the unlock overlay is shown; other users get their cached values back. The
        // bounds are then clamped. For example, cached 15 and 90 give maxAge 81 while minAge stays
        // 15, and updateAgeDesc shows 18 - 80+.
        if (!AppCache.isUserLevelOneOrWoman()) {
            AppCache.setFilterAgeMin(18);
            AppCache.setFilterAgeMax(81);
            AppCache.setFilterVerifiedOnly(false);
            AppCache.setFilterRecentlyActive(false);
            verifiedOnly = false;
            minAge = 18;
            maxAge = 81;
            mLayoutUnlockAdvanced.setVisibility(View.VISIBLE);
        } else {
            minAge = AppCache.getFilterAgeMin();
            maxAge = AppCache.getFilterAgeMax();
            verifiedOnly = AppCache.isFilterVerifiedOnly();
            mLayoutUnlockAdvanced.setVisibility(View.GONE);
        }

        mLayoutAdvanced.setVisibility(View.VISIBLE);
        mCilAge.setVisibility(View.VISIBLE);
        mSeekBarAgeRange.setVisibility(View.VISIBLE);

        if (maxAge > 81)
            maxAge = 81;

        if (maxAge < 18) {
            maxAge = 18;
        }
        if (minAge > maxAge)
            minAge = maxAge;
        updateAgeDesc(minAge, maxAge);

        // 恢复 UI
        mSeekBarAgeRange.setProgress(minAge, maxAge);

        // The listener is created once and reused, because onResume reattaches this same instance
        // after its reset.
        if (ageRangeListener == null) {
            ageRangeListener = new OnRangeChangedListener() {
                @Override
                public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
                    // Starting a drag without access opens the pay plan. The drag itself is not
                    // blocked, so onRangeChanged can still move minAge and maxAge until onResume
                    // resets them.
                    if (!AppCache.isUserLevelOneOrWoman()) {
                        triggerUnlock(1);
                    }
                }

                @Override
                public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                    // The bar reports floats, and they are truncated to whole years.
                    minAge = (int) leftValue;
                    maxAge = (int) rightValue;
                    updateAgeDesc(minAge, maxAge);
                }

                @Override
                public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                }
            };
        }
        mSeekBarAgeRange.setOnRangeChangedListener(ageRangeListener);

        mSwitchVerifiedOnly.setChecked(verifiedOnly);

        if (verifiedListener == null) {
            verifiedListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // verifiedOnly follows the switch before the access check. onResume puts it
                    // back to false if access is still missing after the pay page.
                    verifiedOnly = isChecked;
                    if (!AppCache.isUserLevelOneOrWoman()) {
                        triggerUnlock(3);
                    }
                }
            };
        }
        mSwitchVerifiedOnly.setOnCheckedChangeListener(verifiedListener);
    }

    /**
     * 初始化距离额外控制
     */
    private void initExpandDistance() {
        // Shows the restored distance on the row before any user input, and sets progress and
        // distance from the bar's initial position.
        updateDistanceDesc();

        // The cache stores the switch as an int, and only 1 means on.
        expandDistance = AppCache.getFilterExpandDistance() == 1;
        mSwitchExpandDistance.setChecked(expandDistance);

        if (expandListener == null) {
            expandListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    expandDistance = isChecked;
                }
            };
        }
        mSwitchExpandDistance.setOnCheckedChangeListener(expandListener);
    }

    private void initLabels() {
        // Builds the full option list with titles, then the selected list from the cached like
        // string, and hands both to the show-me row.
        likedMap = new HashMap<>();
        likedMap.put(1, false);
        likedMap.put(2, false);
        likedMap.put(4, false);
        likedMap.put(8, false);
        likedMap.put(16, false);
        likedMap.put(32, false);

        allLabels = new ArrayList<>();
        LabelBean bean1 = new LabelBean();
        bean1.setLabel(AppCache.getGenderTitle(1));
        bean1.setValue("1");
        LabelBean bean2 = new LabelBean();
        bean2.setLabel(AppCache.getGenderTitle(2));
        bean2.setValue("2");
        LabelBean bean3 = new LabelBean();
        bean3.setLabel(AppCache.getGenderTitle(4));
        bean3.setValue("4");
        LabelBean bean4 = new LabelBean();
        bean4.setLabel(AppCache.getGenderTitle(8));
        bean4.setValue("8");
        LabelBean bean5 = new LabelBean();
        bean5.setLabel(AppCache.getGenderTitle(16));
        bean5.setValue("16");
        LabelBean bean6 = new LabelBean();
        bean6.setLabel(AppCache.getGenderTitle(32));
        bean6.setValue("32");
        allLabels.add(bean1);
        allLabels.add(bean2);
        allLabels.add(bean3);
        allLabels.add(bean4);
        allLabels.add(bean5);
        allLabels.add(bean6);

        List<LabelBean> selectedLabels = new ArrayList<>();
        // A missing filter string falls back to the user's own liked-gender string. The string
        // that applyFilter writes through joinWithUnderscore is read back here through
        // splitOnUnderscore.
        String filterLikeGender = AppCache.getFilterLikeGender();
        if (TextUtils.isEmpty(filterLikeGender))
            filterLikeGender = AppCache.getUserLikedGender();

        if (!TextUtils.isEmpty(filterLikeGender)) {
            selectedLikes = UnitConverter2.splitOnUnderscore(filterLikeGender);
        }
        // Each known value becomes a selected label with display text. Null entries and values
        // other than 1, 2, 4, 8, 16 and 32 are skipped.
        if (selectedLikes != null) {
            for (Integer i : selectedLikes) {
                if (i == null)
                    continue;
                switch (i) {
                    case 1: {
                        LabelBean labelBean = new LabelBean();
                        labelBean.setLabel(ResourceUtils.getString2(R.string.seeking_women));
                        labelBean.setValue("1");
                        selectedLabels.add(labelBean);
                        break;
                    }
                    case 2: {
                        LabelBean labelBean = new LabelBean();
                        labelBean.setLabel(ResourceUtils.getString2(R.string.seeking_men));
                        labelBean.setValue("2");
                        selectedLabels.add(labelBean);
                        break;
                    }
                    case 4: {
                        LabelBean labelBean = new LabelBean();
                        labelBean.setLabel(ResourceUtils.getString2(R.string.seeking_couple_wm));
                        labelBean.setValue("4");
                        selectedLabels.add(labelBean);
                        break;
                    }
                    case 8: {
                        LabelBean labelBean = new LabelBean();
                        labelBean.setLabel(ResourceUtils.getString2(R.string.seeking_couple_ww));
                        labelBean.setValue("8");
                        selectedLabels.add(labelBean);
                        break;
                    }
                    case 16: {
                        LabelBean labelBean = new LabelBean();
                        labelBean.setLabel(ResourceUtils.getString2(R.string.seeking_couple_mm));
                        labelBean.setValue("16");
                        selectedLabels.add(labelBean);
                        break;
                    }
                    case 32: {
                        LabelBean labelBean = new LabelBean();
                        labelBean.setLabel(AppCache.getGenderTitle(32));
                        labelBean.setValue("32");
                        selectedLabels.add(labelBean);
                        break;
                    }
                }
            }
        }

        // The row receives the selected labels, copies of them rebuilt with gender labels by
        // buildLabelBeans, and the full option list.
        if (mCilShowMe != null) {
            mCilShowMe.setDescTextByLabelList(selectedLabels, buildLabelBeans(selectedLabels), allLabels);
        }

        onLabelsLoaded();
    }

    private void onLabelsLoaded() {

    }

    private int savedUnit;
    private int savedProgress;
    private LocationChooseBean location;
    private int progress;

    /**
     * The change check must run before anything is written, because isFilterChanged reads the old
     * age, verified and expand values from AppCache. Writing first would make those comparisons
     * always equal.
     */
    private void applyFilter() {
        int progress = this.progress;
        List<Integer> collectShowMeValues = collectShowMeValues();
        if (isFilterChanged(progress, collectShowMeValues)) {
            AppLog.logDebug("[Filter]", "过滤信息变更！");
            EventBus.getDefault().post(new FilterChangeEvent());
        } else {
            AppLog.logDebug("[Filter]", "过滤条件没有改变！");
        }

        AppLog.logDebug("[Filter]", "========过滤条件==========");
        // In ads mode the cached distance settings are left untouched.
        if (!fromAds) {
            AppCache.setDistanceUnitType(unit);
            AppCache.setFilterDistance(distance);
            AppCache.setFilterDistanceProgress(progress);
        }
        // The show-me selection is saved even in ads mode, as the string that initLabels reads
        // back on the next open.
        String showList = UnitConverter2.joinWithUnderscore(collectShowMeValues);
        AppCache.setFilterLikeGender(showList);
        AppLog.logDebug("[Filter]", "unit=" + unit);
        AppLog.logDebug("[Filter]", "distance=" + distance);
        AppLog.logDebug("[Filter]", "progress=" + progress);
        AppLog.logDebug("[Filter]", "likedGender=" + showList);
        // Age and verified settings are saved only for users with access. For other users the
        // defaults written by initAgeFilter or onResume remain.
        if (AppCache.isUserLevelOneOrWoman()) {
            AppLog.logDebug("[Filter]", "ageRange=" + minAge + "-" + maxAge);
            AppLog.logDebug("[Filter]", "VerifiedOnly=" + verifiedOnly);
            AppCache.setFilterAgeMin(minAge);
            AppCache.setFilterAgeMax(maxAge);
            AppCache.setFilterVerifiedOnly(verifiedOnly);
        }
        if (!fromAds) {
            AppCache.setFilterExpandDistance(expandDistance ? 1 : 0);
        }
        AppLog.logDebug("[Filter]", "========过滤条件==========");
        // Every exit through the back key or the top bar passes here, so the screen always saves
        // before it closes.
        finish();
    }

    /**
     * Returns true at the first difference, checking in this order: distance progress against
     * savedProgress, the show-me values against selectedLikes, then the age bounds, verified flag
     * and expand flag against AppCache.
     */
    private boolean isFilterChanged(int progress_, List<Integer> collectSelectedGender) {
        if (progress_ != savedProgress) {
            return true;
        }

        // The like lists are compared as sets, by equal size and by every old value appearing in
        // the new list. For example, old [1, 4] and new [4, 1] count as unchanged, while old [1]
        // and new [1, 2] differ by size.
        if (selectedLikes != null && collectSelectedGender != null) {
            if (selectedLikes.size() != collectSelectedGender.size()) {
                return true;
            }
            for (Integer ls : selectedLikes) {
                boolean find = false;
                for (Integer lb : collectSelectedGender) {
                    if (ls != null && lb != null && ls.intValue() == lb.intValue()) {
                        find = true;
                        break;
                    }
                }
                if (!find)
                    return true;
            }
        }
        if (selectedLikes != null && collectSelectedGender == null) {
            return true;
        }

        // collectShowMeValues always returns a list. So when no like string was cached and
        // selectedLikes is null, this branch reports a change even if nothing was picked.
        if (selectedLikes == null && collectSelectedGender != null) {
            return true;
        }

        // These read the cached values at call time, which is why applyFilter calls this before
        // writing.
        int filterAgeMin = AppCache.getFilterAgeMin();
        int filterAgeMax = AppCache.getFilterAgeMax();
        boolean filterVerifiedOnly = AppCache.isFilterVerifiedOnly();
        if (filterAgeMin != minAge) {
            return true;
        }
        if (filterAgeMax != maxAge) {
            return true;
        }
        if (filterVerifiedOnly != verifiedOnly) {
            return true;
        }

        int filterExpandDistance = AppCache.getFilterExpandDistance();
        if ((filterExpandDistance == 1) != expandDistance) {
            return true;
        }
        return false;
    }

    /**
     * super is not called; applyFilter saves and then finishes the activity itself.
     */
    @Override
    public void onBackPressed() {
        applyFilter();
    }

    /**
     * Any result other than RESULT_OK is ignored, so a cancelled picker leaves the rows unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 6001 returns from FilterLookingForActivity with the chosen labels under the same key
            // they were sent with. The row is rebuilt from them, and that is where
            // collectShowMeValues reads the selection on exit.
            case 6001:
                Bundle extras = data.getExtras();
                if (extras == null)
                    return;
                ArrayList<LabelBean> selectedLabels = extras.getParcelableArrayList("parcelable_list_obj"); // 已选

                if (selectedLabels != null) {
                    List<LabelBean> beanList = buildLabelBeans(selectedLabels);
                    mCilShowMe.setDescTextByLabelList(selectedLabels, beanList, allLabels);
                }
                break;
            // 3001 returns from LocationActivity, and updateLocation then compares the newly
            // cached location with the first one stored.
            case 3001:
                updateLocation(false);
                break;
        }
    }

    @Override
    public void onCommonItemClick(View view) {
        // The location row opens LocationActivity with from_filter set. The show-me row opens
        // FilterLookingForActivity with the current selection. Their request codes match the cases
        // in onActivityResult.
        if (view == null)
            return;
        if (view == mCilLocation) {
            hasLocation();
            Bundle extras = new Bundle();
            extras.putBoolean("from_filter", true);
            startActivityForResultWithBundle(LocationActivity.class, 3001, extras);
        } else if (view == mCilShowMe) {
            Bundle bundle = new Bundle();
            ArrayList<LabelBean> selectedLabel = mCilShowMe.getLabelBeanList();
            if (selectedLabel != null)
                bundle.putParcelableArrayList("parcelable_list_obj", selectedLabel);
            startActivityForResultWithBundle(FilterLookingForActivity.class, 6001, bundle);
        }
    }

    /**
     * True once updateLocation has stored a location. onEventMainThread uses it to decide whether
     * to fetch the location list again.
     */
    private boolean hasLocation() {
        return this.location != null;
    }

    private void updateDistanceDesc() {
        // This guards calls made before the views are bound.
        if (mSeekBar == null) {
            return;
        }
        // seek bar progress 0..143 maps to 16..159 km
        int progress = (int) mSeekBar.getLeftSeekBar().getProgress();
        // For example, progress 34 gives distance 50, shown as 50 km with unit 1, or as
        // kmToMilesCeil(50) mi with unit 0. At progress 143 a plus is appended to the unit, so the
        // far end reads 159 km+.
        distance = (progress + 16);
        this.progress = progress;
        String distanceDesc = "";
        String unitDesc = "";

        switch (unit) {
            case 0:
                distanceDesc = UnitConverter.kmToMilesCeil(distance) + "";
                unitDesc = "mi";
                break;
            case 1:
                distanceDesc = distance + "";
                unitDesc = "km";
                break;
        }

        // 末端加"+"
        unitDesc = (progress == 143) ? (unitDesc + "+") : unitDesc;
        if (mCilDistances != null) {
            mCilDistances.setDescText(distanceDesc + " " + unitDesc);
        }
    }

    /**
     * Clamps only the local copies used for the text; the minAge and maxAge fields are not
     * changed. For example, (82, 79) first raises max to 82, then lowers min to 80, then caps max
     * at 81, and is shown as 80 - 80+.
     */
    private void updateAgeDesc(int minAge, int maxAge) {
        if (mCilAge == null)
            return;

        if (minAge > maxAge) {
            maxAge = minAge;
        }
        if (minAge < 18)
            minAge = 18;
        else if (minAge >= 81) {
            minAge = 80;
        }

        if (maxAge > 81) {
            maxAge = 81;
        }

        String minAgeStr = minAge + "";
        String maxAgeStr = "" + maxAge;
        if (maxAge == 81) {
            maxAgeStr = "80+";
        }
        mCilAge.setDescText(minAgeStr + " - " + maxAgeStr);
    }

    private boolean loading;

    /**
     * The first call stores the cached current location. Later calls post FilterChangeEvent when
     * AppCache.isSameLocation finds the cached location differs from that first one, and the
     * stored value is not replaced afterwards. Any exception is printed and swallowed, so the row
     * keeps its previous text.
     */
    private void updateLocation(boolean fromOnCreate) {
        try {
            // started lets onResume refresh the location on every later resume.
            started = true;
            LocationChooseBean locationCurrent = AppCache.getLocationCurrent();
            if (locationCurrent != null) {
                String city = locationCurrent.getCity();
                AppLog.logDebug("[Filter][LOCATION]", "updateLocation city=" + city);

                if (location == null) {
                    this.location = locationCurrent;
                } else {
                    AppLog.logDebug("[Filter][LOCATION]", "updateLocation Lastcity=" + location.getCity());
                    if (!AppCache.isSameLocation(locationCurrent, this.location)) {
                        AppLog.logDebug("[Filter][LOCATION]", "位置有变，刷新！！");
                        EventBus.getDefault().post(new FilterChangeEvent());
                    } else {
                        AppLog.logDebug("[Filter][LOCATION]", "位置未变，不刷新！！");
                    }
                }
                if (mCilLocation != null)
                    mCilLocation.setDescText(city);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onHttpFailure(int requestType, String reason) {
        super.onHttpFailure(requestType, reason);
        // Clears the loading flag after the base class has handled the failure.
        loading = false;
    }

    @Override
    public void onLeftClick() {
        // The top bar's left button exits the same way as the back key, saving through
        // applyFilter.
        applyFilter();
    }

    // 权限获取
    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("[Filter]", "onRequestPermissionResult");
        // Only request code 1 is handled, and only the first grant result decides the outcome. An
        // empty result array means the request was interrupted.
        if (requestCode == 1) {
            if (grantResults.length <= 0) {
                // an interrupted permission request returns empty arrays
                Log.i("[Filter]", "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限通过--> 启动定位服务
                locationGranted = true;
                startLocationService();
            } else {
                // One dialog is shown for each permission that can no longer be asked for, so
                // several such permissions give several dialogs.
                for (final String permission : permissions) {
                    // 用户选择拒绝且不再提示时：权限弹框不再弹出，提示机制用OS startActivity
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(FilterActivity.this, permission)) {
                        showCustomDialog(this,
                                "",
                                ResourceUtils.getString2(R.string.location_not_allow_info_not_tip),
                                "Open Settings",
                                "Cancel",
                                true, true,
                                R.style.MyAlertDialog2,
                                new DialogCallback() {
                                    @Override
                                    public void onConfirm() {
                                        AppUtils.openAppSettings(FilterActivity.this);
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the location on each resume after the first updateLocation call, which picks up
        // changes made while another screen was open.
        if (started) {
            updateLocation(false);
        }
        // Runs on the return from the pay plan opened by triggerUnlock. If access is still
        // missing, the age and verified filters are forced back to their defaults in AppCache, in
        // the fields and on the controls.
        if (unlockPending) { // 重置视图数据
            if (!AppCache.isUserLevelOneOrWoman()) {
                AppCache.setFilterAgeMin(18);
                AppCache.setFilterAgeMax(81);
                AppCache.setFilterVerifiedOnly(false);
                AppCache.setFilterRecentlyActive(false);
                mLayoutUnlockAdvanced.setVisibility(View.VISIBLE);
                verifiedOnly = false;
                minAge = 18;
                maxAge = 81;
                if (mSeekBarAgeRange != null) {
                    // The listeners are detached while the controls are set, so the programmatic
                    // change is not handled as user input, which would rewrite the fields or go
                    // through the unlock path again.
                    mSeekBarAgeRange.setOnRangeChangedListener(null);
                    mSeekBarAgeRange.setProgress(minAge, maxAge);
                    updateAgeDesc(minAge, maxAge);
                    mSeekBarAgeRange.setOnRangeChangedListener(ageRangeListener);
                }
                if (mSwitchVerifiedOnly != null) {
                    mSwitchVerifiedOnly.setOnCheckedChangeListener(null);
                    mSwitchVerifiedOnly.setChecked(false);
                    mSwitchVerifiedOnly.setOnCheckedChangeListener(verifiedListener);
                }
            } else {
                // Access was gained meanwhile, so the overlay is hidden and whatever the controls
                // now hold is kept.
                mLayoutUnlockAdvanced.setVisibility(View.GONE);
            }
            unlockPending = false;
        }
    }

    /**
     * Called only after the location permission is granted. Exceptions from starting the service
     * are printed and ignored.
     */
    private void startLocationService() {
        try {
            AppLog.logInfo("[LOCATION] 定位权限获取成功获取位置信息!!");
            Intent serviceIntent = new Intent(FilterActivity.this,
                    LocationService.class);
            startService(serviceIntent);
            showLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from init and again from onEventMainThread when no location has been stored yet.
     */
    private void startFetchService() {
        FetchService.startLocationList(AppApplication.getInstance());
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times over the activity's life, so registration is guarded to avoid
        // registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Delivered on the main thread. An event of type 1 triggers a new location list fetch only
     * when updateLocation has not yet stored a location.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocationInfoEvent event) {

        AppLog.logInfo("######LocationInfoEvent事件接收:########\n" + event.toString());
        int type = event.getType();
        if (type == 1) {
            if (!hasLocation()) {
                FetchService.startLocationList(AppApplication.getInstance());
            }
        }
    }

    @Override
    public void onSubclassDestroy() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onStart. The handlers' pending
        // callbacks are removed so none run after destruction.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }
    }

    /**
     * The source passed on to the pay plan is 1 from the age bar and 3 from the verified switch.
     * While unlockPending is set, further calls do nothing until onResume clears it.
     */
    private void triggerUnlock(int source) {
        if (unlockPending)
            return;

        unlockPending = true;
        openPayPlan(8, source);
    }

    /**
     * Reads the row's current labels and keeps the known values as integers in row order. Nulls,
     * empty values and unknown values are dropped, and the result is never null; it is empty when
     * nothing is selected.
     */
    private List<Integer> collectShowMeValues() {
        List<Integer> result = new ArrayList<>();
        ArrayList<LabelBean> beanList = mCilShowMe.getLabelBeanList();
        if (beanList != null) {
            for (int i = 0, len = beanList.size(); i < len; i++) {
                if (beanList.get(i) != null) {
                    String value = beanList.get(i).getValue();
                    if (!TextUtils.isEmpty(value)) {
                        switch (value) {
                            case "1":
                                result.add(1);
                                break;
                            case "2":
                                result.add(2);
                                break;
                            case "4":
                                result.add(4);
                                break;
                            case "8":
                                result.add(8);
                                break;
                            case "16":
                                result.add(16);
                                break;
                            case "32":
                                result.add(32);
                                break;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Makes new beans carrying each non-empty value, labelled through AppCache.getGenderLabel. A
     * value outside the six known ones is still added, but without a label, and null or empty
     * entries are dropped.
     */
    private List<LabelBean> buildLabelBeans(List<LabelBean> selectedLabels) {
        List<LabelBean> beanList = new ArrayList<>();
        if (selectedLabels != null) {
            for (int i = 0; i < selectedLabels.size(); i++) {
                if (selectedLabels.get(i) != null) {
                    String value = selectedLabels.get(i).getValue();
                    if (!TextUtils.isEmpty(value)) {
                        LabelBean bean = new LabelBean();
                        bean.setValue(value);
                        switch (value) {
                            case "1":
                                bean.setLabel(AppCache.getGenderLabel(1));
                                break;
                            case "2":
                                bean.setLabel(AppCache.getGenderLabel(2));
                                break;
                            case "4":
                                bean.setLabel(AppCache.getGenderLabel(4));
                                break;
                            case "8":
                                bean.setLabel(AppCache.getGenderLabel(8));
                                break;
                            case "16":
                                bean.setLabel(AppCache.getGenderLabel(16));
                                break;
                            case "32":
                                bean.setLabel(AppCache.getGenderLabel(32));
                                break;
                        }
                        beanList.add(bean);
                    }
                }
            }
        }
        return beanList;
    }
}
