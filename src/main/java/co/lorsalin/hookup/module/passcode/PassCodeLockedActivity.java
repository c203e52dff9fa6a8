/*
 * Full-screen lock that closes only after the stored passcode is entered, unless the caller
 * allowed leaving with the back key through the "can_exit" extra. init reads that flag, gives the
 * PassCodeView the code from AppCache as its target, and applies the cached theme. When the code
 * is entered, the listener clears the shared passcodeShowing flag, restarts the passcode timer and
 * finishes with a slide-down exit. After a wrong entry, the digits are cleared once the error
 * animation ends.
 */
package co.lorsalin.hookup.module.passcode;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import co.lorsalin.hookup.widgets.custom.passcode.PassCodeView;

import statusbar.StatusBarHelper;

import app.util.AppLog;
import app.util.ResourceUtils;
import app.util.ScreenUtils;

/**
 * 密码锁锁定页面.
 */

public class PassCodeLockedActivity extends BaseActivity {
  @BindView(R.id.layout_root)
  RelativeLayout mLayoutRoot;
  @BindView(R.id.passcode_view)
  PassCodeView mPassCodeView;
  @BindView(R.id.iv_locked)
  ImageView mIvLocked;
  @BindView(R.id.tv_input_tip)
  FontSemiBoldTextView mTvInputTip;
  /**
   * False unless the "can_exit" extra is true. It decides whether onBackPressed does anything and
   * is also passed to setBackPressExit.
   */
  private boolean canExit;

  @Override
  public int getLayoutResId() {
    return R.layout.activity_pass_code_locked;
  }

  @Override
  public void initViews() {

  }

  private void readCanExit() {
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      canExit = bundle.getBoolean("can_exit", false);
    }
    setBackPressExit(canExit);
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
      StatusBarHelper.setDarkMode(PassCodeLockedActivity.this);
      mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
      mTvInputTip.setTextColor(ResourceUtils.getColor2(R.color.white));
    } else {
      StatusBarHelper.setLightMode(PassCodeLockedActivity.this);
      mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
      mTvInputTip.setTextColor(ResourceUtils.getColor2(R.color.black));
    }
  }

  @Override
  public void finish() {
    super.finish();
    // Zero gives the screen underneath no enter animation while this one slides out to the bottom.
    overridePendingTransition(0, R.anim.slide_out_to_bottom);
  }

  @Override
  public void onSubclassDestroy() {

  }

  @Override
  public void init() {
    readCanExit();
    setupPasscodeView();
    applyThemeMode(AppCache.getThemeMode());
  }

  @Override
  public void onBackPressed() {
    // Without canExit the back key is ignored, so entering the passcode is the only way out.
    if (canExit) {
      super.onBackPressed();
    }
  }

  @Override
  protected void onDestroy() {
    // Also cleared here, which covers leaving by the back key when canExit allows it.
    BaseActivity.passcodeShowing = false;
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

  private void setupPasscodeView() {
    ScreenUtils.adjustViewForStatusBar(this, mLayoutRoot);
    mPassCodeView.setOnPassCodeInputErrorListener(new PassCodeView.PassCodeErrorListener() {
      @Override
      public void onValuesChanged() {

      }

      @Override
      public void onPasscodeEntered(String code) {
        AppLog.logInfo("[PASSCODE]解锁成功！");
        // Before closing, the passcodeShowing flag is cleared and the timer restarted, so the lock does not
        // fire again straight away.
        BaseActivity.passcodeShowing = false;
        BaseActivity.resetPasscodeTimer();
        finish();
      }

      @Override
      public void onErrorAnimationEnd() {
        // Clears the input after the error animation so the next attempt starts empty.
        mPassCodeView.clearValues();
      }
    });
    String passcodeStr = AppCache.getPassCode();
    mPassCodeView.setTargetValuesByStr(passcodeStr);
    // No error tip is shown on this screen for a wrong entry.
    mPassCodeView.setShowErrorTip(false);
  }

}
