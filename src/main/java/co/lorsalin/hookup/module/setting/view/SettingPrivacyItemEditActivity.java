/*
 * Lets the user pick one privacy level for a single setting (age, online status, profile or
 * distance, chosen by the edit_type extra) and hands the choice back to the caller. init wires the
 * top bar and builds the adapter over a shared items list, then reads the extras, builds the
 * options for the edit type and highlights the passed-in choice by its value. A choice other than
 * value "0" is taken directly only when AppCache.isUserLevelOneOrWoman() is true; otherwise a pay
 * page opens and onResume restores the original choice if the user still doesn't qualify. Leaving
 * by back or the top bar's left button returns the current choice with result code 1000.
 */
package co.lorsalin.hookup.module.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.LabelBean;
import co.lorsalin.hookup.module.profileedit.adapter.ProfileItemEditListAdapter;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import statusbar.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

import app.util.AppLog;
import app.util.ResourceUtils;
import app.util.ScreenUtils;

import co.lorsalin.hookup.widgets.custom.TopBar.TopBarListener;

import listener.OnLabelSelectListener;

import presenter.PresenterImpl;
import presenter.SettingPresenter;

public class SettingPrivacyItemEditActivity extends BaseActivity
        implements TopBarListener {
    @BindView(R.id.top_bar)
    TopBar mTopBar;
    @BindView(R.id.layout_root)
    LinearLayout mLayoutRoot;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_setting_title)
    FontSemiBoldTextView mTvSettingTitle;
    /**
     * The same list instance the adapter receives in setupList; replaceItems refills it in place
     * so the adapter sees the new options.
     */
    private List<LabelBean> items;
    /**
     * The current choice, sent back by returnResult; it stays null if the caller passed none.
     */
    private LabelBean selectedBean;
    /**
     * The choice passed in by the caller, restored by onResume when a restricted option was tried
     * without qualifying.
     */
    private LabelBean originalBean;
    private ProfileItemEditListAdapter adapter;
    private String extraData;
    public SettingPresenter presenter;
    /**
     * 0 age, 1 online status, 2 profile, 3 distance, as read in updateTitles; a negative value
     * closes the screen.
     */
    private int editType;
    /**
     * True from opening a pay page until the next onResume; while set, further restricted clicks
     * are ignored.
     */
    private boolean awaitingResult = false;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_setting_privacy_item_edit;
    }

    @Override
    public void initViews() {
        presenter = new PresenterImpl(this);
    }


    /**
     * Switches on the editType field, not the parameter. For 2 the subtitle view is hidden and its
     * text left empty; an unknown type gives empty titles.
     */
    private void updateTitles(int type) {
        String title, settingTitle = "";
        switch (editType) {
            case 1:
                title = ResourceUtils.getString2(R.string.label_online_status);
                settingTitle = ResourceUtils.getString2(R.string.privacy_online_status_title);
                break;
            case 2:
                title = ResourceUtils.getString2(R.string.privacy_profile_title);
                mTvSettingTitle.setVisibility(View.GONE);
                break;
            case 3:
                title = ResourceUtils.getString2(R.string.distances);
                settingTitle = ResourceUtils.getString2(R.string.privacy_distance_title);
                break;
            case 0:
                title = ResourceUtils.getString2(R.string.age);
                settingTitle = ResourceUtils.getString2(R.string.privacy_age_title);
                break;
            default:
                title = "";
                break;
        }
        mTvSettingTitle.setText(settingTitle);
        mTopBar.setTitle(title);
    }

    /**
     * Uses the same "parcelable_obj" key that readExtras reads, so the caller can pass the result
     * straight back in next time.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("parcelable_obj", selectedBean);
        setResult(1000, intent);
    }

    @Override
    public void onLeftClick() {
        saveAndFinish();
    }

    /**
     * Does not call super, so the default back handling is replaced by returning the result and
     * finishing.
     */
    @Override
    public void onBackPressed() {
        saveAndFinish();
    }

    /**
     * Values carry the level: "0" free, "1" middle, "2" only me. Age, online status and distance
     * get always visible, matches and only me; profile gets everyone, verified users and only me;
     * any other type gets an empty list.
     */
    private void buildOptions() {
        updateTitles(editType);
        List<LabelBean> items = new ArrayList<>();
        LabelBean alwaysVisible = new LabelBean();
        alwaysVisible.setLabel(ResourceUtils.getString2(R.string.privacy_item_always_visible));
        alwaysVisible.setValue("0");
        LabelBean everyone = new LabelBean();
        everyone.setLabel(ResourceUtils.getString2(R.string.privacy_item_everyone));
        everyone.setValue("0");
        LabelBean matches = new LabelBean();
        matches.setLabel(ResourceUtils.getString2(R.string.privacy_item_matches));
        matches.setValue("1");
        LabelBean verified = new LabelBean();
        verified.setLabel(ResourceUtils.getString2(R.string.privacy_item_verified_users));
        verified.setValue("1");
        LabelBean onlyMe = new LabelBean();
        onlyMe.setLabel(ResourceUtils.getString2(R.string.privacy_item_only_me));
        onlyMe.setValue("2");
        switch (editType) {
            case 1:
            case 0:
                items.add(alwaysVisible);
                items.add(matches);
                items.add(onlyMe);
                break;
            case 2:
                items.add(everyone);
                items.add(verified);
                items.add(onlyMe);
                break;
            case 3:
                items.add(alwaysVisible);
                items.add(matches);
                items.add(onlyMe);
                break;
            default:
                break;
        }
        showOptions(items);
    }

    /**
     * A null list leaves the current items untouched and skips reselection.
     */
    private void replaceItems(List<LabelBean> list) {
        if (list != null) {
            items.clear();
            items.addAll(list);
            selectItem(this.selectedBean);
        }
    }


    private void saveAndFinish() {
        super.hideKeyboard();
        returnResult();
        finish();
    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.editType = extras.getInt("edit_type", -1);
            this.selectedBean = extras.getParcelable("parcelable_obj");
            this.extraData = extras.getString("data", "");
        }
        // An invalid type logs and finishes before originalBean is set or options are built.
        if (this.editType < 0) {
            AppLog.logInfo("编辑类型异常！！！");
            finish();
            return;
        }
        // Kept by reference as the fallback that onResume restores.
        this.originalBean = this.selectedBean;
        buildOptions();
    }


    /**
     * Highlights the first item whose value equals the bean's; with value "1" in the age list that
     * is index 1. If nothing matches, or the bean or its value is null or empty, the adapter's
     * position is left as is, but the list is still refreshed.
     */
    private void selectItem(LabelBean itemBean) {
        if (itemBean != null) {
            String value = itemBean.getValue();
            if (!TextUtils.isEmpty(value)) {
                int index = 0;
                for (LabelBean bean : items) {
                    if (bean != null && value.equals(bean.getValue())) {
                        adapter.setSelectedPosition(index);
                        break;
                    }
                    index++;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Must run before readExtras, since buildOptions ends in replaceItems and selectItem, which
     * use items and adapter.
     */
    private void setupList() {
        ScreenUtils.adjustViewForStatusBar(this, mLayoutRoot);
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.adapter = new ProfileItemEditListAdapter(this, this.items);
        adapter.setShowPlus(true);
        this.adapter.setOnItemClickListener(new OnLabelSelectListener() {

            @Override
            public void onLabelSelected(LabelBean labelBean) {
                // Value "0" is free for every user; any other value needs
                // AppCache.isUserLevelOneOrWoman().
                if (AppCache.isUserLevelOneOrWoman() || (labelBean != null && "0".equals(labelBean.getValue()))) {
                    selectedBean = labelBean;
                } else {
                    // Restricted option: open the pay page matching the edit type
                    if (awaitingResult) {
                        return;
                    }
                    awaitingResult = true;
                    // Pay page type per edit type: 0 gives 19, 1 gives 20, 2 gives 21, 3 gives 23;
                    // any other type keeps 19.
                    int type = 19;
                    switch (editType) {
                        case 0:
                            type = 19;
                            break;
                        case 1:
                            type = 20;
                            break;
                        case 2:
                            type = 21;
                            break;
                        case 3:
                            type = 23;
                            break;
                    }
                    openPayPage(type);
                    // The choice is kept tentatively; onResume reverts it if the user still
                    // doesn't qualify.
                    selectedBean = labelBean;
                }
            }
        });
        mRecyclerView.setAdapter(this.adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }


    private void showOptions(List<LabelBean> list) {
        mRecyclerView.setVisibility(View.VISIBLE);
        replaceItems(list);
    }

    /**
     * Order matters: setupList creates the items list and adapter that readExtras then fills
     * through buildOptions.
     */
    @Override
    public void init() {
        mTopBar.setTopBarListener(this);
        setupList();
        readExtras();
        applyThemeMode(AppCache.getThemeMode());
    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    /**
     * 1 selects the dark background, text color and status bar; any other value selects the light
     * ones.
     */
    @Override
    public void applyThemeMode(int darkEnable) {
        if (darkEnable == 1) {
            StatusBarHelper.setDarkMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            mTvSettingTitle.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));
        } else {
            StatusBarHelper.setLightMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
            mTvSettingTitle.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
        }
        mTopBar.setTheme(darkEnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the pay page without upgrading: restore the previous choice
        if (awaitingResult) {
            awaitingResult = false;
            // If the user now qualifies, the tentative restricted choice stays selected.
            if (!AppCache.isUserLevelOneOrWoman()) {
                selectItem(originalBean);
                selectedBean = originalBean;
            }
        }
    }

    @Override
    public void onHttpFailure(int code, String msg) {
        super.onHttpFailure(code, msg);
    }

    @Override
    public void onSubclassDestroy() {
        // Detaches the presenter created in initViews, if one was made.
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
