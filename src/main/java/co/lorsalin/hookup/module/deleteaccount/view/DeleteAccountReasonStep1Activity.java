/*
 * First step of deleting the account: the user picks one reason from a string-array resource, and
 * Continue opens the step-2 activity with that reason's text under the key "reason". init builds
 * the list, then reads the intent extras, then applies the theme colours. Continue becomes visible
 * once a reason is chosen, and any DeleteAccountEvent closes the screen.
 */
package co.lorsalin.hookup.module.deleteaccount.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.common.decoration.DividerItemDecoration;
import co.lorsalin.hookup.entity.common.LabelBean;
import co.lorsalin.hookup.entity.event.DeleteAccountEvent;
import co.lorsalin.hookup.module.deleteaccount.adapter.ReasonListAdapter;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import java.util.ArrayList;
import java.util.List;

import listener.OnLabelSelectListener;

import org.greenrobot.eventbus.Subscribe;

import statusbar.StatusBarHelper;

import app.util.AppLog;
import app.util.ResourceUtils;
import app.util.ScreenUtils;

public class DeleteAccountReasonStep1Activity extends BaseActivity {

  @BindView(R.id.layout_root)
  RelativeLayout mLayoutRoot;
  @BindView(R.id.tv_continue)
  FontSemiBoldTextView mTvContinue;
  @BindView(R.id.recycler_view)
  RecyclerView mRecyclerView;
  @BindView(R.id.iv_close)
  ImageView mIvClose;
  @BindView(R.id.tv_title)
  FontBoldTextView2 mTvTitle;
  /**
   * Read from the "id" extra and -1 when the extra is missing; it keeps its default of 0 when
   * there are no extras at all.
   */
  private long targetId;
  private ReasonListAdapter adapter;
  private List<LabelBean> reasons;
  private LabelBean selectedReason;

  /**
   * Besides reading the extras, this resets AppCache.unusedFlag to false every time the screen
   * starts.
   */
  private void readIntentExtras() {
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      targetId = bundle.getLong("id", -1L);
    }
    AppCache.unusedFlag = false;
  }

  /**
   * Blank entries in the array are skipped, so an array of four strings with one empty gives three
   * rows. Rows are appended to any existing list, which assumes a single call. The divider is 1 dp
   * thick, and its colour follows the dark or light theme.
   */
  private void setupReasonList() {
    if (reasons == null) {
      reasons = new ArrayList<>();
    }
    String[] reasonArray = ResourceUtils.getStringArray2(R.array.delete_account_reason);
    for (String reason : reasonArray) {
      if (!TextUtils.isEmpty(reason)) {
        LabelBean entry = new LabelBean();
        entry.setLabel(reason);
        reasons.add(entry);
      }
    }
    adapter = new ReasonListAdapter(this, reasons);
    adapter.setCheckable(true);
    adapter.setReasonListener(new OnLabelSelectListener() {
      @Override
      public void onLabelSelected(LabelBean entry) {
        selectedReason = entry;
        updateContinueButton();
      }
    });
    mRecyclerView.setAdapter(adapter);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    if (AppCache.isDarkTheme()) {
      mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1,
          (int) ScreenUtils.dpToPixels(this, 1.0F), R.color.divider_line_color_dark));
    } else {
      mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1,
          (int) ScreenUtils.dpToPixels(this, 1.0F), R.color.divider_line_color));
    }
  }

  /**
   * selectedReason is set only through the adapter's listener, and the same listener is what makes
   * Continue visible.
   */
  private void openStep2() {
    Bundle bundle = new Bundle();
    bundle.putString("reason", selectedReason.getLabel());
    startActivityWithBundle(DeleteAccountReasonStep2Activity.class, bundle);
  }

  /**
   * INVISIBLE rather than GONE keeps the button's space in the layout, so nothing shifts when it
   * appears.
   */
  private void updateContinueButton() {
    if (mTvContinue != null) {
      if (selectedReason != null) {
        mTvContinue.setVisibility(View.VISIBLE);
      } else {
        mTvContinue.setVisibility(View.INVISIBLE);
      }
    }
  }

  @Override
  protected void applyImmersive() {
    StatusBarHelper.setTransparent(this);
    StatusBarHelper.setLightMode(this);
  }

  @Override
  public void onSubclassDestroy() {
  }

  @Override
  public void initViews() {
  }

  /**
   * Mode 1 selects the dark palette; any other value falls back to the light one.
   */
  @Override
  public void applyThemeMode(int mode) {
    if (mode == 1) {
      StatusBarHelper.setDarkMode(this);
      mLayoutRoot.setBackgroundColor(
          ResourceUtils.getColor2(R.color.page_background_dark));
      mTvTitle.setTextColor(ResourceUtils.getColor2(R.color.white));
      mIvClose.setImageResource(R.drawable.edit_close_dark);
      mTvContinue.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black_dark));
    } else {
      StatusBarHelper.setLightMode(this);
      mLayoutRoot.setBackgroundColor(
          ResourceUtils.getColor2(R.color.page_background));
      mTvTitle.setTextColor(ResourceUtils.getColor2(R.color.black));
      mIvClose.setImageResource(R.drawable.edit_close);
      mTvContinue.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black));
    }
  }

  @Override
  public void init() {
    setupReasonList();
    readIntentExtras();
    applyThemeMode(AppCache.getThemeMode());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
  }

  @Override
  public int getLayoutResId() {
    return R.layout.activity_delete_account_reason_step_1;
  }

  /**
   * Both clicks arrive through the binding's debounced listeners; iv_close just closes this step.
   */
  @OnClick({R.id.iv_close, R.id.tv_continue})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_close:
        finish();
        break;
      case R.id.tv_continue:
        openStep2();
        break;
    }
  }

  @Subscribe
  public void onEventMainThread(DeleteAccountEvent event) {
    AppLog.logInfo(
        "######事件接收:########" + "\n" + event.toString());
    finish();
  }

  @Override
  public void onHttpFailure(int requestCode, String error) {
    super.onHttpFailure(requestCode, error);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
