/*
 * Lets the user pick one or more kinds of partner for a search filter and hands the choice back to
 * the calling screen. init reads the incoming LabelBean list from the extra "parcelable_list_obj"
 * into selectionMap, which maps six fixed keys (1, 2, 4, 8, 16, 32) to a checked flag, then wires
 * listeners and applies the theme. Each item click flips one key and redraws every check mark from
 * the map. On the top-bar left button or back, the checked keys become LabelBeans again, in
 * ascending key order. They are returned under the same extra with RESULT_OK, but only when at
 * least one is checked.
 */
package co.lorsalin.hookup.module.filter.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.LabelBean;
import co.lorsalin.hookup.widgets.custom.CommonItemLayout;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listener.CommonItemListener;

import statusbar.StatusBarHelper;

import app.util.ResourceUtils;

/**
 * <p>
 * 筛选-Looking for-性别多选界面
 * <p>
 */
public class FilterLookingForActivity extends BaseActivity implements CommonItemListener {

    /**
     * These views are filled in by FilterLookingForActivity_ViewBinding; each CommonItemLayout
     * stands for one key in selectionMap.
     */
    @BindView(R.id.layout_root)
    RelativeLayout mLayoutRoot;
    @BindView(R.id.top_bar)
    TopBar mTopBar;
    @BindView(R.id.cil_woman)
    CommonItemLayout mCilWoman;
    @BindView(R.id.cil_man)
    CommonItemLayout mCilMan;
    @BindView(R.id.cil_couple_wm)
    CommonItemLayout mCilCoupleWm;
    @BindView(R.id.cil_couple_ww)
    CommonItemLayout mCilCoupleWw;
    @BindView(R.id.cil_couple_mm)
    CommonItemLayout mCilCoupleMm;
    @BindView(R.id.cil_t)
    CommonItemLayout mCilT;
    @BindView(R.id.tv_title_looking_for)
    FontSemiBoldTextView mTvTitleLookingFor;
    @BindView(R.id.layout_gender_list)
    LinearLayout mLayoutGenderList;

    // 外部传来的选择数据
    private ArrayList<LabelBean> labelList;

    // 当前选择的性别
    private Map<Integer, Boolean> selectionMap;

    //========================================================

    @Override
    public void initViews() {
        // nothing here
    }

    /**
     * Starts with a transparent, light status bar; applyThemeMode, run at the end of init,
     * switches it to dark when the mode is 1.
     */
    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public void applyThemeMode(int mode) {
        // The title embeds the user's own gender title, so it is rebuilt for each theme with that
        // theme's string.
        int myGender = AppCache.getUserGenderValue();
        // 1：深色主题
        if (mode == 1) {
            StatusBarHelper.setDarkMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            // 分割线
            mLayoutGenderList.setDividerDrawable(ResourceUtils.getDrawable2(R.drawable.divider_dark));
            // 标题
            mTvTitleLookingFor.setText(
                    Html.fromHtml(getString(R.string.filter_looking_for_select_title_dark,
                            AppCache.getGenderTitle(myGender))));
        } else {
            // Any mode other than 1 gets the light page.
            StatusBarHelper.setLightMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
            mLayoutGenderList.setDividerDrawable(ResourceUtils.getDrawable2(R.drawable.divider));
            mTvTitleLookingFor.setText(
                    Html.fromHtml(getString(R.string.filter_looking_for_select_title,
                            AppCache.getGenderTitle(myGender))));
        }
        // item
        mTopBar.setTheme(mode);
        // Restyling is followed by refreshItemStates, which reapplies every checked flag from
        // selectionMap.
        mCilWoman.applyThemeMode(mode);
        mCilMan.applyThemeMode(mode);
        mCilCoupleWm.applyThemeMode(mode);
        mCilCoupleWw.applyThemeMode(mode);
        mCilCoupleMm.applyThemeMode(mode);
        mCilT.applyThemeMode(mode);
        // 刷新
        refreshItemStates();
    }

    /**
     * Builds the starting selection: all six keys false, then true for each incoming label whose
     * value parses as an integer. Example: incoming values "2" and "16" leave keys 2 and 16
     * checked and the other four unchecked.
     */
    private void readIntentAndInitState() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // With no extras labelList stays null and every option starts unchecked.
        if (bundle != null) {
            labelList = bundle.getParcelableArrayList("parcelable_list_obj");
        }

        // 数据结构、初始化默认未选择 false
        selectionMap = new HashMap<>();
        // All six keys must exist before any toggle or read, because toggleOption and
        // getSelectedKeys unbox the map's Boolean values and a missing key gives null.
        selectionMap.put(1, false);
        selectionMap.put(2, false);
        selectionMap.put(4, false);
        selectionMap.put(8, false);
        selectionMap.put(16, false);
        selectionMap.put(32, false);
        // 覆盖外部给的结果
        if (labelList != null) {
            int size = labelList.size();
            for (int i = 0; i < size; i++) {
                LabelBean labelBean = labelList.get(i);
                if (labelBean != null) {
                    try {
                        // A null or non-numeric value throws NumberFormatException and that label
                        // is skipped; a number outside the six keys becomes an extra entry that
                        // neither getSelectedKeys nor refreshItemStates acts on.
                        int index = Integer.parseInt(labelBean.getValue());
                        selectionMap.put(index, true);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        refreshItemStates();
    }

    /**
     * Registers this activity as listener for the top bar and all six items, and sets the
     * light-theme title, which applyThemeMode later replaces for the current theme.
     */
    private void initViews4() {
        mTopBar.setTopBarListener(this);
        mCilWoman.setCommonItemListener(this);
        mCilMan.setCommonItemListener(this);
        mCilCoupleWm.setCommonItemListener(this);
        mCilCoupleWw.setCommonItemListener(this);
        mCilCoupleMm.setCommonItemListener(this);
        mCilT.setCommonItemListener(this);

        // 标题
        int myGender = AppCache.getUserGenderValue();
        mTvTitleLookingFor.setText(
                Html.fromHtml(getString(R.string.filter_looking_for_select_title,
                        AppCache.getGenderTitle(myGender))));
    }

    /**
     * Turns checked keys into LabelBeans holding a localized label and the key as a string value,
     * in ascending key order because getSelectedKeys checks keys from 1 up to 32. Example: keys 4
     * and 32 checked give two beans, values "4" then "32". Nothing checked gives an empty list.
     */
    private List<LabelBean> buildLabelBeans() {
        List<Integer> selectedKeys = getSelectedKeys();
        List<LabelBean> list = new ArrayList<>();

        int size = selectedKeys.size();
        for (int i = 0; i < size; i++) {
            int index = selectedKeys.get(i);
            switch (index) {
                case 1:
                    // label
                    LabelBean women = new LabelBean();
                    women.setLabel(ResourceUtils.getString2(R.string.seeking_women));
                    women.setValue("1");
                    list.add(women);
                    break;
                case 2:
                    LabelBean men = new LabelBean();
                    men.setLabel(ResourceUtils.getString2(R.string.seeking_men));
                    men.setValue("2");
                    list.add(men);
                    break;
                case 4:
                    LabelBean coupleWM = new LabelBean();
                    coupleWM.setLabel(ResourceUtils.getString2(R.string.seeking_couple_wm));
                    coupleWM.setValue("4");
                    list.add(coupleWM);
                    break;
                case 8:
                    LabelBean coupleWW = new LabelBean();
                    coupleWW.setLabel(ResourceUtils.getString2(R.string.seeking_couple_ww));
                    coupleWW.setValue("8");
                    list.add(coupleWW);
                    break;
                case 16:
                    LabelBean coupleMM = new LabelBean();
                    coupleMM.setLabel(ResourceUtils.getString2(R.string.seeking_couple_mm));
                    coupleMM.setValue("16");
                    list.add(coupleMM);
                    break;
                case 32:
                    LabelBean trans = new LabelBean();
                    trans.setLabel(ResourceUtils.getString2(R.string.seeking_t));
                    trans.setValue("32");
                    list.add(trans);
                    break;
            }
        }
        return list;
    }

    /**
     * Checks the keys in the fixed order 1, 2, 4, 8, 16, 32; if any lookup throws, the error is
     * logged and the keys collected so far are returned.
     */
    private List<Integer> getSelectedKeys() {
        List<Integer> list = new ArrayList<>();
        try {
            if (selectionMap.get(1)) {
                list.add(1);
            }
            if (selectionMap.get(2)) {
                list.add(2);
            }
            if (selectionMap.get(4)) {
                list.add(4);
            }
            if (selectionMap.get(8)) {
                list.add(8);
            }
            if (selectionMap.get(16)) {
                list.add(16);
            }
            if (selectionMap.get(32)) {
                list.add(32);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Flips the flag for one key and redraws all items; index must be one of the six keys put in
     * readIntentAndInitState, or unboxing the null lookup throws NullPointerException.
     */
    private void toggleOption(int index) {
        // 切换该按钮的状态。
        boolean curSelected = selectionMap.get(index);
        selectionMap.put(index, !curSelected);
        refreshItemStates();
    }

    // 离开前回传结果
    private void returnResult(List<LabelBean> list) {
        // Uses the same extra key that readIntentAndInitState reads; the cast holds because
        // buildLabelBeans builds an ArrayList. This only sets the result and leaves closing to the
        // caller.
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("parcelable_list_obj",
                (ArrayList<LabelBean>) list);
        setResult(RESULT_OK, intent);
    }

    /**
     * Sets each item's check mark from its key's flag; HashMap order does not matter because each
     * key drives its own item. When every flag is false, all six items are unchecked explicitly.
     */
    private void refreshItemStates() {
        boolean allFalse = true;
        for (Map.Entry<Integer, Boolean> entry : selectionMap.entrySet()) {
            int key = entry.getKey();
            boolean value = entry.getValue();
            if (allFalse && value) {
                allFalse = false;
            }
            switch (key) {
                case 1:
                    if (value) {
                        mCilWoman.setChecked(true);
                    } else {
                        mCilWoman.setChecked(false);
                    }
                    break;
                case 2:
                    if (value) {
                        mCilMan.setChecked(true);
                    } else {
                        mCilMan.setChecked(false);
                    }
                    break;
                case 4:
                    if (value) {
                        mCilCoupleWm.setChecked(true);
                    } else {
                        mCilCoupleWm.setChecked(false);
                    }
                    break;
                case 8:
                    if (value) {
                        mCilCoupleWw.setChecked(true);
                    } else {
                        mCilCoupleWw.setChecked(false);
                    }
                    break;
                case 16:
                    if (value) {
                        mCilCoupleMm.setChecked(true);
                    } else {
                        mCilCoupleMm.setChecked(false);
                    }
                    break;
                case 32:
                    if (value) {
                        mCilT.setChecked(true);
                    } else {
                        mCilT.setChecked(false);
                    }
                    break;
            }
        }
        if (allFalse) {
            mCilWoman.setChecked(false);
            mCilMan.setChecked(false);
            mCilCoupleWm.setChecked(false);
            mCilCoupleWw.setChecked(false);
            mCilCoupleMm.setChecked(false);
            mCilT.setChecked(false);
        }
    }

    //========================================================

    @Override
    public void onLeftClick() {
        // At least one option must be checked: with an empty list no result is set and
        // super.onLeftClick is not called, so this click does nothing.
        List<LabelBean> list = buildLabelBeans();
        if (list != null && list.size() > 0) {
            // 将数据回传回到上一个页面
            returnResult(list);
            // The result is set before the base class handles the left button.
            super.onLeftClick();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_filter_looking_for;
    }

    @Override
    public void init() {
        // Order matters: selectionMap must exist before applyThemeMode, which ends in
        // refreshItemStates and reads it, and the theme pass then overwrites the title set in
        // initViews4.
        readIntentAndInitState();
        // 初始化视图
        initViews4();
        setBackPressExit(true);
        // 应用当前主题
        applyThemeMode(AppCache.getThemeMode());
    }

    @Override
    public void onHttpFailure(int errorCode, String msg) {
        super.onHttpFailure(errorCode, msg);
    }

    @Override
    public void onSubclassDestroy() {
        // nothing here
    }

    //========================================================

    /**
     * {@inheritDoc}
     *
     * @see CommonItemListener
     */
    @Override
    public void onCommonItemClick(View v) {
        // Maps each item view to its key by identity; this must match the switch in
        // refreshItemStates. Clicks from any other view are ignored.
        if (v != null) {
            if (v == mCilWoman) {
                toggleOption(1);
            } else if (v == mCilMan) {
                toggleOption(2);
            } else if (v == mCilCoupleWm) {
                toggleOption(4);
            } else if (v == mCilCoupleMm) {
                toggleOption(16);
            } else if (v == mCilCoupleWw) {
                toggleOption(8);
            } else if (v == mCilT) {
                toggleOption(32);
            }
        }
    }

    //========================================================

    @Override
    public void onBackPressed() {
        // Back goes through the same check as the left button and never calls super.onBackPressed,
        // so with nothing checked back has no effect here.
        onLeftClick();
    }

}
