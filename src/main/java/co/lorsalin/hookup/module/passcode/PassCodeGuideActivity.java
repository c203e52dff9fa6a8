/*
 * Introduces the passcode feature and opens PassCodeSetActivity when the set-passcode button is
 * tapped. It registers with EventBus in onStart and finishes itself when a PassCodeSetSuccessEvent
 * arrives on the main thread, so a successful setup also closes this guide. Like the other
 * passcode screens, it sets the shared passcodeShowing flag in onResume and clears it in
 * onDestroy. Here the flag is cleared after super.onDestroy, which is also where the screen
 * unregisters from EventBus.
 */
package co.lorsalin.hookup.module.passcode;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.event.PassCodeSetSuccessEvent;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import statusbar.StatusBarHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.AppLog;
import app.util.ResourceUtils;
import app.util.ScreenUtils;

/**
 * 密码锁设置引导页面.
 */

public class PassCodeGuideActivity extends BaseActivity {
  @BindView(R.id.top_bar)
  TopBar mTopBar;
  @BindView(R.id.layout_root)
  RelativeLayout mLayoutRoot;
  @BindView(R.id.iv_ill)
  ImageView mIvIll;
  @BindView(R.id.tv_passcode_title)
  FontBoldTextView2 mTvPasscodeTitle;
  @BindView(R.id.tv_passcode_info)
  FontSemiBoldTextView mTvPasscodeInfo;
  @BindView(R.id.tv_set_a_passcode)
  FontSemiBoldTextView mTvSetAPasscode;
  /**
   * Read from the "id" extra. It is -1 when extras exist without "id", and 0 when there are no
   * extras.
   */
  private long recordId;

  @Override
  public int getLayoutResId() {
    return R.layout.activity_pass_code_guide;
  }

  @Override
  public void initViews() {
  }

  private void readRecordId() {
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      recordId = bundle.getLong("id", -1);
    }
  }

  @Override
  protected void applyImmersive() {
    StatusBarHelper.setTransparent(this);
    StatusBarHelper.setLightMode(this);
  }

  /**
   * Both branches set the same six things: the status bar mode, the root background, the title and
   * info colours, the illustration and the button background. Switching modes therefore fully
   * overwrites the previous look; the top bar then gets the same theme code.
   */
  @Override
  public void applyThemeMode(int theme) {
    // 1 = dark theme
    if (theme == 1) {
      StatusBarHelper.setDarkMode(PassCodeGuideActivity.this);
      mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
      mTvPasscodeTitle.setTextColor(ResourceUtils.getColor2(R.color.white));
      mTvPasscodeInfo.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));
      mIvIll.setImageResource(R.drawable.passcode_set_dark);
      mTvSetAPasscode.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black_dark));
    } else {
      StatusBarHelper.setLightMode(PassCodeGuideActivity.this);
      mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
      mTvPasscodeTitle.setTextColor(ResourceUtils.getColor2(R.color.black));
      mTvPasscodeInfo.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
      mIvIll.setImageResource(R.drawable.passcode_set);
      mTvSetAPasscode.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black));
    }
    mTopBar.setTheme(theme);
  }

  @Override
  public void onSubclassDestroy() {

  }

  @Override
  public void init() {
    mTopBar.setTopBarListener(this);
    setupLayout();
    readRecordId();
    applyThemeMode(AppCache.getThemeMode());

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The passcodeShowing flag is cleared after super.onDestroy() here. The other passcode screens clear it
    // before.
    BaseActivity.passcodeShowing = false;
    // Unregisters only if registered, which covers the case where the screen is destroyed without
    // onStart having registered it.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(PassCodeSetSuccessEvent event) {
    // The event's toString output goes to the log before the guide closes.
    AppLog.logInfo("######事件接收:########\n" + event.toString());
    // 处理事件.
    finish();
  }

  @Override
  protected void onResume() {
    BaseActivity.passcodeShowing = true;
    super.onResume();
  }

  @Override
  public void onStart() {
    super.onStart();
    // onStart runs each time the screen returns to the foreground, and EventBus rejects a second
    // registration of the same subscriber, hence the check.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  public void onHttpFailure(int requestType, String msg) {
    super.onHttpFailure(requestType, msg);
  }

  @OnClick(R.id.tv_set_a_passcode)
  public void onViewClicked(View view) {
    if (view.getId() == R.id.tv_set_a_passcode) {
      openPasscodeSetup();
    }
  }

  private void openPasscodeSetup() {
    Bundle bundle = new Bundle();
    // The guide always sends "type" 0 to PassCodeSetActivity.
    bundle.putInt("type", 0);
    startActivityWithBundle(PassCodeSetActivity.class, bundle);
  }

  private void setupLayout() {
    // Pads the root so its content starts below the transparent status bar set in applyImmersive.
    ScreenUtils.adjustViewForStatusBar(this, mLayoutRoot);
  }

}
