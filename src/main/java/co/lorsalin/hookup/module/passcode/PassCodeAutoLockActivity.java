/*
 * Lets the user choose how soon the passcode lock engages and returns that choice to the caller.
 * The incoming "type" extra is read first. setupOptions then builds the option rows, maps the type
 * to its label and marks the matching row in the adapter; tapping a row parses its string value
 * back into selectedType. Leaving by the top-bar left button or the system back key both go
 * through finishWithResult, which returns selectedType under "type" with RESULT_OK. While resumed,
 * the screen sets the shared passcodeShowing flag; on destroy it clears the flag and restarts the
 * passcode timer.
 */
package co.lorsalin.hookup.module.passcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

import statusbar.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

import mvp.BasePresenter;
import mvp.PresenterImpl;

import app.util.ResourceUtils;
import app.util.ScreenUtils;

import co.lorsalin.hookup.widgets.custom.TopBar.TopBarListener;

import listener.OnLabelSelectListener;

/**
 * 密码锁-自动锁定设置.
 */

public class PassCodeAutoLockActivity extends BaseActivity implements TopBarListener {
  @BindView(R.id.top_bar)
  TopBar mTopBar;
  @BindView(R.id.layout_root)
  LinearLayout mLayoutRoot;
  @BindView(R.id.recycler_view)
  RecyclerView mRecyclerView;

  /**
   * Built over labelList, the same list instance that populateLabels edits in place before calling
   * notifyDataSetChanged.
   */
  private ProfileItemEditListAdapter adapter;
  private List<LabelBean> labelList;
  private LabelBean selectedLabel;
  /**
   * The lock code, from 0 to 5 as listed in setupOptions. It stays 0 when the activity starts with
   * no extras, and becomes -1 when extras exist without "type".
   */
  private int selectedType;
  /**
   * Created in initViews and detached in onSubclassDestroy.
   */
  public BasePresenter presenter;

  @Override
  public int getLayoutResId() {
    return R.layout.activity_pass_code_auto_lock;
  }

  @Override
  public void initViews() {
    presenter = new PresenterImpl(this);
  }

  @Override
  protected void applyImmersive() {
    StatusBarHelper.setTransparent(this);
    StatusBarHelper.setLightMode(this);
  }

  @Override
  public void applyThemeMode(int theme) {
    // 1 = dark theme
    if (theme == 1) {
      StatusBarHelper.setDarkMode(PassCodeAutoLockActivity.this);
      mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
    } else {
      StatusBarHelper.setLightMode(PassCodeAutoLockActivity.this);
      mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
    }
    mTopBar.setTheme(theme);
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
    readTypeExtra();
    setupOptions();
    // The theme is applied after the list is built. applyThemeMode changes only the status bar,
    // the root background and the top bar.
    applyThemeMode(AppCache.getThemeMode());
  }

  @Override
  protected void onDestroy() {
    // The shared static passcodeShowing flag is set while this screen is resumed and cleared here. The
    // passcode timer restarts on leaving.
    BaseActivity.passcodeShowing = false;
    BaseActivity.resetPasscodeTimer();
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    BaseActivity.passcodeShowing = true;
    super.onResume();
  }

  @Override
  public void onHttpFailure(int requestType, String msg) {
    super.onHttpFailure(requestType, msg);
  }

  private void readTypeExtra() {
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      // A value of -1 matches no case in setupOptions, so selectedLabel stays null and no row is
      // marked.
      selectedType = bundle.getInt("type", -1);
    }
  }

  private void setupOptions() {
    ScreenUtils.adjustViewForStatusBar(this, mLayoutRoot);
    if (labelList == null) {
      labelList = new ArrayList<>();
    }
    adapter = new ProfileItemEditListAdapter(this, labelList);
    adapter.setOnItemClickListener(new OnLabelSelectListener() {
      @Override
      public void onLabelSelected(LabelBean labelBean) {
        selectedLabel = labelBean;
        String value = labelBean.getValue();
        /**
         * 0：关闭密码锁，不锁定任何时间
         1：app切换到后台后立即锁定密码屏
         2：1分钟
         3：2分钟
         4：3分钟
         5：4分钟
         */
        try {
          // For example, value "4" sets selectedType to 4. A non-numeric value is logged and
          // leaves the earlier selection unchanged.
          int type = Integer.parseInt(value);
          selectedType = type;
        } catch (NumberFormatException exception) {
          exception.printStackTrace();
        }
      }
    });
    mRecyclerView.setAdapter(adapter);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

    LabelBean disable = new LabelBean();
    disable.setLabel(ResourceUtils.getString2(R.string.disabled));
    disable.setValue("0");
    LabelBean background = new LabelBean();
    background.setLabel(ResourceUtils.getString2(R.string.pass_code_auto_lock_background));
    background.setValue("1");
    LabelBean min1 = new LabelBean();
    min1.setLabel(ResourceUtils.getString2(R.string.pass_code_auto_lock_1_min));
    min1.setValue("2");
    LabelBean min2 = new LabelBean();
    min2.setLabel(ResourceUtils.getString2(R.string.pass_code_auto_lock_2_mins));
    min2.setValue("3");
    LabelBean min3 = new LabelBean();
    min3.setLabel(ResourceUtils.getString2(R.string.pass_code_auto_lock_3_mins));
    min3.setValue("4");
    LabelBean min4 = new LabelBean();
    min4.setLabel(ResourceUtils.getString2(R.string.pass_code_auto_lock_4_mins));
    min4.setValue("5");

    List<LabelBean> list = new ArrayList<>();
    list.add(background);
    list.add(min1);
    list.add(min2);
    list.add(min3);
    list.add(min4);

    // Maps the type to the label object whose value string equals it; populateLabels then searches
    // the rows by that string. For example, type 3 picks min2 with value "3", which is found at
    // index 2, after background and min1.
    switch (selectedType) {
      case 0:
        selectedLabel = disable;
        break;
      case 1:
        selectedLabel = background;
        break;
      case 2:
        selectedLabel = min1;
        break;
      case 3:
        selectedLabel = min2;
        break;
      case 4:
        selectedLabel = min3;
        break;
      case 5:
        selectedLabel = min4;
        break;
    }

    // The rows are copied into labelList, so the adapter sees them without being rebuilt.
    populateLabels(list);
  }

  private void populateLabels(List<LabelBean> labelBeanList) {
    // A null list leaves both the adapter and its selection untouched.
    if (labelBeanList != null) {
      labelList.clear();
      labelList.addAll(labelBeanList);
      if (selectedLabel != null) {
        String value = selectedLabel.getValue();
        if (!TextUtils.isEmpty(value)) {
          // A linear search where the first row with an equal value wins. Null rows still advance
          // index, so positions stay in line with the adapter.
          int index = 0;
          for (LabelBean labelBean : labelList) {
            if (labelBean != null) {
              if (value.equals(labelBean.getValue())) {
                // If no row matches, setSelectedPosition is never called, and the adapter keeps
                // whatever selection it already had.
                adapter.setSelectedPosition(index);
                break;
              }
            }
            index++;
          }
        }
      }
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onLeftClick() {
    finishWithResult();
  }

  @Override
  public void onBackPressed() {
    // super.onBackPressed is not called. The screen closes through finish after the result has
    // been set.
    finishWithResult();
  }

  private void finishWithResult() {
    putResult();
    finish();
  }

  private void putResult() {
    Intent intent = new Intent();
    // If the user tapped nothing, this is still the type read at start, or 0 or -1 as described on
    // the field.
    intent.putExtra("type", selectedType);
    setResult(Activity.RESULT_OK, intent);
  }

}
