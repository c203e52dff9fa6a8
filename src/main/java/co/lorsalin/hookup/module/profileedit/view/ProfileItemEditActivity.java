/*
 * Edits one profile attribute chosen by an integer edit type passed in the starting intent: types
 * 0, 7 and 8 show a single-line text field, while 2 to 6 and 9 to 13 show a list of labels taken
 * from the cached user configuration. init wires the top bar, builds the adapter over a list that
 * later label updates refill in place, reads the extras and then applies the theme. The adapter's
 * click callback stores the chosen label in selectedLabel. On back or a top-bar left click,
 * buildResult compares the edit with the starting values and sets result code 1000 only when
 * something changed.
 */
package co.lorsalin.hookup.module.profileedit.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.ConfigurationsBean;
import co.lorsalin.hookup.entity.common.LabelBean;
import co.lorsalin.hookup.module.profileedit.adapter.ProfileItemEditListAdapter;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontEditText;

import statusbar.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

import app.util.AppLog;
import app.util.ResourceUtils;
import app.util.ScreenUtils;
import app.util.StringUtils;

import mvp.BasePresenter;
import mvp.PresenterImpl;

import co.lorsalin.hookup.widgets.custom.TopBar.TopBarListener;

import listener.OnLabelSelectListener;

/**
 * 修改个人数据某一项
 */

public class ProfileItemEditActivity extends BaseActivity implements TopBarListener {

    /**
     * Created in initViews and detached in onSubclassDestroy.
     */
    public BasePresenter presenter;

    @BindView(R.id.top_bar)
    TopBar     mTopBar;
    @BindView(R.id.layout_root)
    LinearLayout mLayoutRoot;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.et_content)
    FontEditText mEtContent;

    private ProfileItemEditListAdapter adapter;
    /**
     * Selects the screen: 0 is titled age, 2 to 6 and 9 to 13 are label lists, 7 is school and 8
     * is job title; -1 from a missing extra closes the screen.
     */
    private int       editType;
    private List<LabelBean> labels;
    /**
     * Starts as the label passed in and is replaced whenever a row is tapped; null means no label
     * has been chosen.
     */
    private LabelBean selectedLabel;
    private String initialData; // 初始传过来的输入框显示的内容
    /**
     * Keeps the starting label's value, because selectedLabel changes on taps and buildResult
     * needs the baseline to detect an unchanged pick.
     */
    private String initialValue = null; // 初始的属性值

    @Override
    public int getLayoutResId() {
        return R.layout.activity_profile_item_edit;
    }

    @Override
    public void initViews() {
        presenter = new PresenterImpl(this);
    }

    @Override
    protected void applyImmersive() {
        // 透明状态栏
        StatusBarHelper.setTransparent(this);
        // 设置状态栏字体颜色
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public void applyThemeMode(int mode) {
        // Mode 1 is the dark theme; any other value falls back to the light colours.
        if (mode == 1) {
            StatusBarHelper.setDarkMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            mEtContent.setTextColor(ResourceUtils.getColor2(R.color.white));
        } else {
            StatusBarHelper.setLightMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
            mEtContent.setTextColor(ResourceUtils.getColor2(R.color.black));
        }
        mTopBar.setTheme(mode);
    }

    @Override
    public void onSubclassDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void init() {
        mTopBar.setTopBarListener(this);
        // Order matters: setupAdapter must run before readIntentExtras, because setupForEditType
        // fills this.labels and the adapter, which are both created there.
        setupAdapter();
        readIntentExtras();
        applyThemeMode(AppCache.getThemeMode());
    }

    @Override
    public void onHttpFailure(int requestCode, String message) {
        super.onHttpFailure(requestCode, message);
    }

    @Override
    public void onLeftClick() {
        saveAndFinish();
    }

    @Override
    public void onBackPressed() {
        // Does not call super; the screen closes through the finish() in saveAndFinish, so the
        // result is set first.
        saveAndFinish();
    }

    private void saveAndFinish() {
        hideKeyboard();
        // 编辑完成返回时手动构造result，数据未改动时不设置result
        buildResult();
        // setResult has already run in buildResult, because a result set after finish() would not
        // reach the caller.
        finish();
    }

    /**
     * Leaves the result unset, so the caller gets the default cancel, when nothing changed;
     * otherwise sets code 1000 with the edited value. For example, editType 4 starting with value
     * "a": tapping "a" again returns at the second check, and tapping "b" sends is_last and the
     * new label.
     */
    private void buildResult() {
        // 如果属性数据未改动，则finish直接返回 Activity.RESULT_CANCELED
        if (selectedLabel == null && TextUtils.isEmpty(initialValue)
                && ((editType >= 2 && editType <= 6) || (editType >= 9 && editType <= 13))) {
            // A list type that started with no value and had no label picked counts as unchanged.
            return;
        }
        if (!TextUtils.isEmpty(initialValue) && selectedLabel != null) {
            String selectedValue = selectedLabel.getValue();
            if (initialValue.equals(selectedValue)) {
                return;
            }
        }
        // Only text that started non-empty is compared, so a text field opened empty always sends
        // a result, even if left empty; the text is compared in the same trimBlank form that is
        // sent back.
        if (!TextUtils.isEmpty(initialData) && mEtContent != null) {
            String currentContent = StringUtils.trimBlank(mEtContent.getText().toString());
            if (initialData.equals(currentContent)) {
                return;
            }
        }
        Intent data = new Intent();
        // Type 1 and unknown types still reach setResult(1000), with an intent carrying no extras.
        switch (editType) {
            case 0:
                data.putExtra("data", StringUtils.trimBlank(mEtContent.getText().toString()));
                break;

            case 2:
            case 3: // 体型
            case 4: // 感情状态
            case 5:
            case 6:
            case 9:
            case 10:
            case 11: // 毒品
            case 12:
            case 13:
                // is_last comes from the adapter's own selection state, while parcelable_obj is
                // the label tracked through the click callback.
                data.putExtra("is_last", adapter.isLastSelected());

                data.putExtra("parcelable_obj", selectedLabel);
                break;

            case 7:
            case 8:
                data.putExtra("data", StringUtils.trimBlank(mEtContent.getText().toString()));
                break;

            default:
                break;
        }
        setResult(1000, data);
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, editType keeps its field default of 0 and the screen sets up as the age
        // editor; with extras but no edit_type, the -1 default closes it below.
        if (bundle != null) {
            editType = bundle.getInt("edit_type", -1);
            selectedLabel = bundle.getParcelable("parcelable_obj");
            initialData = bundle.getString("data", "");
        }

        if (editType < 0) {
            AppLog.logInfo("编辑类型异常！！！");
            finish();
            // The return is needed because finish() does not stop this method; without it the
            // views would still be set up for the invalid type.
            return;
        }
        if (selectedLabel != null) {
            initialValue = selectedLabel.getValue();
        }
        setupForEditType();
    }

    private void setupForEditType() {
        setTitleForType(editType);
        ConfigurationsBean.UserBean userBean = AppCache.getConfigUser();
        switch (editType) {
            case 0:
                // Age: digits only, at most three characters.
                mEtContent.setInputType(InputType.TYPE_CLASS_NUMBER);
                mEtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                setupTextInput();
                break;

            case 2: // 人种
                // With no cached configuration the list stays empty and both views keep the
                // visibility the layout gives them.
                if (userBean != null) {
                    showLabelList(userBean.getEthnicity());
                }
                break;

            case 7:
                // School and job title both allow up to 50 characters.
                mEtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                mEtContent.setHint(ResourceUtils.getString2(R.string.hint_enter_school_name));
                setupTextInput();
                break;

            case 3: // 体型
                if (userBean != null) {
                    showLabelList(userBean.getSomatotype());
                }
                break;

            case 4: // 感情状态
                if (userBean != null) {
                    showLabelList(userBean.getRelationship());
                }
                break;

            case 5:
                if (userBean != null) {
                    showLabelList(userBean.getEducation());
                }
                break;

            case 6:
                if (userBean != null) {
                    showLabelList(userBean.getReligion());
                }
                break;

            case 8:
                mEtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                mEtContent.setHint(ResourceUtils.getString2(R.string.hint_enter_job_title));
                setupTextInput();
                break;

            case 9:
                if (userBean != null) {
                    showLabelList(userBean.getDrinking());
                }
                break;

            case 10:
                if (userBean != null) {
                    showLabelList(userBean.getSmoking());
                }
                break;

            case 11: // 毒品
                if (userBean != null) {
                    showLabelList(userBean.getDrugs());
                }
                break;

            case 12:
                if (userBean != null) {
                    showLabelList(userBean.getStd_status());
                }
                break;

            case 13:
                if (userBean != null) {
                    showLabelList(userBean.getStd_check());
                }
                break;

            // Type 1 and any other value get no input view set up here; only the fallback title is
            // applied.
            default:
                break;
        }
    }

    private void setTitleForType(int type) {
        String title;
        switch (type) {
            case 0:
                title = ResourceUtils.getString2(R.string.age);
                break;

            case 2: // 人种
                title = ResourceUtils.getString2(R.string.ethnicity);
                break;

            case 3: // 体型
                title = ResourceUtils.getString2(R.string.bodyType);
                break;

            case 4: // 感情状态
                title = ResourceUtils.getString2(R.string.relationship);
                break;

            case 5:
                title = ResourceUtils.getString2(R.string.education);
                break;

            case 6:
                title = ResourceUtils.getString2(R.string.religion);
                break;
            case 7:
                title = ResourceUtils.getString2(R.string.school);
                break;
            case 8:
                title = ResourceUtils.getString2(R.string.job_title);
                break;
            case 9:
                title = ResourceUtils.getString2(R.string.drinking);
                break;
            case 10:
                title = ResourceUtils.getString2(R.string.smoking);
                break;
            case 11: // 毒品
                title = ResourceUtils.getString2(R.string.drugs);
                break;
            case 12:
                title = ResourceUtils.getString2(R.string.stdStatus);
                break;
            case 13:
                title = ResourceUtils.getString2(R.string.stdCheck);
                break;
            default:
                title = "Edit Profile";
                break;
        }
        mTopBar.setTitle(title);
    }

    private void showLabelList(List<LabelBean> labels) {
        // The list and the text field are shown one at a time; setupTextInput does the reverse.
        mRecyclerView.setVisibility(View.VISIBLE);
        mEtContent.setVisibility(View.GONE);
        updateLabels(labels);
    }

    private void updateLabels(List<LabelBean> labels) {
        // A null list leaves the current rows and selection untouched.
        if (labels != null) {
            // The list is cleared and refilled rather than replaced, because the adapter holds
            // this same list object from setupAdapter.
            this.labels.clear();
            this.labels.addAll(labels);
            if (selectedLabel != null) {
                String value = selectedLabel.getValue();
                if (!TextUtils.isEmpty(value)) {
                    // position also advances past null entries, so it stays equal to the row
                    // index; for example, value "b" in [a, null, b] selects position 2. With no
                    // match, no position is set.
                    int position = 0;
                    for (LabelBean contentsBean : this.labels) {
                        if (contentsBean != null) {
                            if (value.equals(contentsBean.getValue())) {
                                adapter.setSelectedPosition(position);
                                break;
                            }
                        }
                        position++;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void setupTextInput() {
        mRecyclerView.setVisibility(View.GONE);
        mEtContent.setVisibility(View.VISIBLE);
        mEtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Swallows Enter key-down so the field cannot take a new line; other actions
                // return false and keep their default handling.
                if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
                    AppLog.logInfo("换行拦截！！！");
                    return true;
                }
                return false;
            }
        });
        try {
            if (!TextUtils.isEmpty(initialData)) {
                mEtContent.setText(initialData);
                // The length is read back after setText because the length filter may have cut the
                // text; for example, a 60-character school name keeps 50 characters, so the cursor
                // goes to 50.
                int pos = mEtContent.getText().toString().length();
                mEtContent.setSelection(pos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupAdapter() {
        ScreenUtils.adjustViewForStatusBar(this, mLayoutRoot);

        // Created only once and then kept, so updateLabels can fill it in place.
        if (labels == null) {
            labels = new ArrayList<>();
        }
        adapter = new ProfileItemEditListAdapter(this, labels);
        adapter.setOnItemClickListener(new OnLabelSelectListener() {
            @Override
            public void onLabelSelected(LabelBean label) {
                // Only records the choice; the result is built when the screen closes.
                selectedLabel = label;
            }
        });
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }
}
