/*
 * Shows three appearance choices with values "0", "1" and "2", marks the one passed in under the
 * "parcelable_obj" extra, and applies a tapped choice at once to AppCache, this screen and
 * EventBus subscribers. Leaving by the top bar's left button or by back returns the current choice
 * under the same extra key with result code 1000. init must call setupRecyclerView before
 * readIntentExtras, because loading the options fills the list the adapter holds and preselects a
 * row from the label read from the intent.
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
import co.lorsalin.hookup.entity.event.ThemeChangeEvent;
import co.lorsalin.hookup.module.profileedit.adapter.ProfileItemEditListAdapter;
import co.lorsalin.hookup.widgets.custom.TopBar;

import app.util.ResourceUtils;
import app.util.ScreenUtils;

import statusbar.StatusBarHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import s0.BasePresenter;
import s0.PresenterImpl;

import co.lorsalin.hookup.widgets.custom.TopBar.TopBarListener;

import listener.OnLabelSelectListener;

public class SettingAppearanceItemEditActivity extends BaseActivity implements
        TopBarListener {

    @BindView(R.id.top_bar)
    TopBar mTopBar;
    @BindView(R.id.layout_root)
    LinearLayout mLayoutRoot;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private ProfileItemEditListAdapter adapter;
    /**
     * Starts as the label from the intent, is replaced on every tap, and is what returnResult
     * sends back; it stays null when there is no extra and no tap.
     */
    private LabelBean selectedLabel;
    public BasePresenter presenter;
    private List<LabelBean> options;

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            selectedLabel = bundle.getParcelable("parcelable_obj");
        }
        // Runs after selectedLabel is read, because setItems uses it to find which row to
        // preselect.
        loadOptions();
    }

    @Override
    public void initViews() {
        presenter = new PresenterImpl(this);
    }

    @Override
    public void onSubclassDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_setting_appearance_item_edit;
    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public void applyThemeMode(int theme) {
        try {
            // Only value 1 takes the dark branch; 0, 2 and any other value get the light status
            // bar and background.
            if (theme == 1) {
                StatusBarHelper.setDarkMode(this);
                mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            } else {
                StatusBarHelper.setLightMode(this);
                mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
            }
            mTopBar.setTheme(theme);
            // Makes the adapter bind its rows again so they pick up the new theme; the null check
            // covers a call made before setupRecyclerView has created the adapter.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init() {
        mTopBar.setTopBarListener(this);
        // The adapter and its list must exist before readIntentExtras fills them, and the theme is
        // applied last so it covers the finished views.
        setupRecyclerView();
        readIntentExtras();
        applyThemeMode(AppCache.getThemeMode());
    }

    @Override
    public void onHttpFailure(int requestCode, String message) {
        super.onHttpFailure(requestCode, message);
    }

    @Override
    public void onLeftClick() {
        saveAndExit();
    }

    @Override
    public void onBackPressed() {
        // Back does not call super here, so both exit paths set the result before the activity
        // finishes.
        saveAndExit();
    }

    private void saveAndExit() {
        hideKeyboard();
        returnResult();
        finish();
    }

    private void setupRecyclerView() {
        ScreenUtils.adjustViewForStatusBar(this, mLayoutRoot);
        // Creates the list the adapter keeps; setItems later refills this same list in place so
        // the adapter sees the new rows.
        if (options == null) {
            options = new ArrayList<>();
        }
        adapter = new ProfileItemEditListAdapter(this, options);
        adapter.setOnItemClickListener(new OnLabelSelectListener() {
            @Override
            public void onLabelSelected(LabelBean item) {
                // The tapped label is kept even if null, so a null item makes the returned extra
                // null without changing the theme.
                selectedLabel = item;
                // Apply theme immediately in real-time
                if (item != null) {
                    String themeValue = item.getValue();
                    applyTheme(themeValue);
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void setItems(List<LabelBean> items) {
        if (items != null) {
            // Contents are replaced rather than the list reassigned, which keeps the adapter's
            // reference valid.
            options.clear();
            options.addAll(items);
            if (selectedLabel != null) {
                String savedLabel = selectedLabel.getValue();
                if (!TextUtils.isEmpty(savedLabel)) {
                    int index = 0;
                    // Finds the first option whose value equals the saved one; for saved "1" the
                    // scan skips Light at 0 and selects Dark at index 1. Null entries still
                    // advance the index, and with no match no position is set.
                    for (LabelBean labelBean : options) {
                        if (labelBean != null) {
                            if (savedLabel.equals(labelBean.getValue())) {
                                adapter.setSelectedPosition(index);
                                break;
                            }
                        }
                        index ++;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void showOptions(List<LabelBean> options) {
        mRecyclerView.setVisibility(View.VISIBLE);
        setItems(options);
    }

    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("parcelable_obj", selectedLabel);
        // The caller must check for result code 1000 to read the chosen label.
        setResult(1000, intent);
    }

    /**
     * Apply theme when user selects an option
     */
    private void applyTheme(String themeValue) {
        if (!TextUtils.isEmpty(themeValue)) {
            try {
                // A non-numeric value throws NumberFormatException, which the catch below absorbs,
                // so nothing is stored or posted. For "2" the cache stores 2, the screen re-themes
                // from whatever AppCache now returns, and subscribers get an event of type 2.
                int type = Integer.parseInt(themeValue);
                AppCache.setThemeMode(type);
                applyThemeMode(AppCache.getThemeMode());
                ThemeChangeEvent event = new ThemeChangeEvent();
                event.setType(type);
                EventBus.getDefault().post(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Load theme options from resources
     */
    private void loadOptions() {
        // This local list shadows the field; setItems copies its entries into the field the
        // adapter uses.
        List<LabelBean> options = new ArrayList<>();
        LabelBean labelBeanLight = new LabelBean();
        labelBeanLight.setLabel(ResourceUtils.getString2(R.string.light));
        labelBeanLight.setValue("0");

        LabelBean labelBeanDark = new LabelBean();
        labelBeanDark.setLabel(ResourceUtils.getString2(R.string.dark));
        labelBeanDark.setValue("1");

        LabelBean labelBeanSystem = new LabelBean();
        labelBeanSystem.setLabel(ResourceUtils.getString2(R.string.automatic));
        labelBeanSystem.setValue("2");

        options.add(labelBeanLight);
        options.add(labelBeanDark);
        options.add(labelBeanSystem);
        showOptions(options);
    }

}
