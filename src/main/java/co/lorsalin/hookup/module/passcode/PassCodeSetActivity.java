/*
 * Runs the passcode entry screen for three flows, chosen by the "type" extra: first-time setup
 * (0), checking the stored code to switch the lock on or off (1), and changing the code (2). init
 * reads the extras first. setupView then gives the PassCodeView its target and the step counter,
 * wires a hidden EditText whose keystrokes are fed into the view, and shows the keyboard. Each
 * finished entry reaches onPasscodeEntered, which moves step forward within the current type. The
 * last step writes AppCache, posts a PassCodeSetSuccessEvent and finishes, so type and step are
 * the state every callback branches on.
 */
package co.lorsalin.hookup.module.passcode;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.event.PassCodeSetSuccessEvent;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import co.lorsalin.hookup.widgets.custom.passcode.PassCodeView;

import statusbar.StatusBarHelper;

import org.greenrobot.eventbus.EventBus;

import app.util.AppLog;
import app.util.ResourceUtils;
import app.util.ScreenUtils;

/**
 * 密码设置
 */
public class PassCodeSetActivity extends BaseActivity {
    @BindView(R.id.top_bar)
    TopBar mTopBar;
    @BindView(R.id.layout_root)
    LinearLayout mLayoutRoot;
    @BindView(R.id.passcode_view)
    PassCodeView mPassCodeView;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.tv_input_tip)
    FontSemiBoldTextView mTvInputTip;
  /*
    类型：
         type = 0  第一次启用密码  1) 输入password  2）再次输入确认
         type = 1 on/off 密码验证   验证原来密码正确即可
         type = 2 修改密码   1)输入原密码  2) 输入新密码 3）重复输入新密码
     */
    //第一次设置密码、2次校验、修改密码
    private int type; //当前类型
    private boolean isChange; //是否有过修改
    /**
     * Position within the current flow: 0 while the stored code is checked (types 1 and 2), 1
     * while a new code is typed, 2 while it is retyped for confirmation.
     */
    private int step;
    /**
     * Holds the first entry of a new code between step 1 and step 2; this, not the confirming
     * entry, is what gets saved.
     */
    private String newPassCode; // 新密码

    /**
     * Without extras, type stays 0 and the screen runs first-time setup; this must run before
     * setupView, which branches on type.
     */
    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isChange = bundle.getBoolean("is_change", false);
            type = bundle.getInt("type", 0);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_pass_code_set;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onHttpFailure(int statusCode, String apiName) {
        super.onHttpFailure(statusCode, apiName);
    }

    @Override
    public void onSubclassDestroy() {

    }


    /**
     * For types 1 and 2 the stored passcode becomes the view's target and step starts at 0, with
     * the tip chosen by type. Type 0 starts at step 1 with no target, since there is no old code
     * to check. Error tips start hidden and are switched on only when the confirmation step
     * begins.
     */
    private void setupView() {
        //设置top bar padding
        ScreenUtils.adjustViewForStatusBar(this, mLayoutRoot);
        mPassCodeView.setInputVisible(false);
        if (isSwitchType() || isChangeType()) {
            //原始密码验证
            String passCode = AppCache.getPassCode();
            AppLog.logInfo("[PASSCODE]原始密码：");
            mPassCodeView.setTargetValuesByStr(passCode);
            step = 0;
            if (isChangeType()) {
                if (mTvInputTip != null) {
                    mTvInputTip.setText(ResourceUtils.getString2(R.string.enter_original_passcode));
                }
            } else {
                if (mTvInputTip != null) {
                    mTvInputTip.setText(ResourceUtils.getString2(R.string.enter_your_kasual_passcode));
                }
            }
        } else {
            // 第一次设置要求 2次输入
            step = 1;
        }
        mPassCodeView.setShowErrorTip(false);
        mPassCodeView.setOnPassCodeInputErrorListener(new PassCodeView.PassCodeErrorListener() {
            @Override
            public void onValuesChanged() {

            }


            @Override
            public void onPasscodeEntered(String value) {
                AppLog.logInfo("[PASSCODE]输入完成：");
                switch (type) {
                    case 0://激活
                        switch (step) {
                            case 1: //激活密码，需要2次确认
                                // First entry of a new code: it is kept in newPassCode and made
                                // the view's target, then the input is cleared and error tips are
                                // enabled, so the second entry is measured against it.
                                step = 2;
                                AppLog.logInfo("[PASSCODE]第二次输入确认！");
                                newPassCode = value;
                                if (mTvInputTip != null) {
                                    mTvInputTip.setText(ResourceUtils.getString2(R.string.reenter_passcode));
                                }
                                mPassCodeView.setTargetValuesByStr(newPassCode);
                                mPassCodeView.clearValues();
                                mPassCodeView.setShowErrorTip(true);
                                break;

                            case 2:

                                // Confirmation done: the first entry is saved, the lock is
                                // switched on, and the settings screen is opened before this one
                                // closes. For type 0 the prompts run enter, then reenter, then
                                // this branch.
                                AppCache.setPassCode(newPassCode);
                                AppCache.setPassCodeEnable(true);

                                PassCodeSetSuccessEvent event = new PassCodeSetSuccessEvent();
                                event.setType(type);
                                event.setSuccess(true);
                                EventBus.getDefault().post(event);
                                AppLog.logInfo("[PASSCODE]密码设置完成：");
                                startActivitySimple(PassCodeSettingActivity.class);
                                finish();
                                break;
                        }
                        break;
                    case 1://on/off 验证
                    {
                        // Type 1 ends as soon as the stored code is entered; the settings screen
                        // flips the enabled flag when it receives this type-1 event.
                        AppLog.logInfo("[PASSCODE]ON/OFF密码正确：");
                        PassCodeSetSuccessEvent event = new PassCodeSetSuccessEvent();
                        event.setType(type);
                        event.setSuccess(true);
                        EventBus.getDefault().post(event);
                        finish();
                        break;
                    }
                    case 2://修改
                        switch (step) {
                            case 0://原始密码验证成功，修改需要输入密码一次
                                // Old code accepted: the target is reset to empty and the input
                                // cleared, so the new code can be typed freely at step 1.
                                step = 1;
                                AppLog.logInfo("[PASSCODE]原始密码输入成功！修改提示");
                                if (mTvInputTip != null) {
                                    mTvInputTip.setText(ResourceUtils.getString2(R.string.enter_new_passcode));
                                }
                                mPassCodeView.setTargetValuesByStr("");
                                mPassCodeView.clearValues();
                                break;
                            case 1: //修改密码，需要2次确认
                                step = 2;
                                AppLog.logInfo("[PASSCODE]第二次输入确认！");
                                newPassCode = value;
                                if (mTvInputTip != null) {
                                    mTvInputTip.setText(ResourceUtils.getString2(R.string.reenter_new_passcode));
                                }
                                mPassCodeView.setTargetValuesByStr(newPassCode);
                                mPassCodeView.clearValues();
                                mPassCodeView.setShowErrorTip(true);
                                break;

                            case 2:

                                // Unlike type 0, a change only replaces the code in AppCache and
                                // leaves the enabled flag as it was.
                                AppCache.setPassCode(newPassCode);
                                PassCodeSetSuccessEvent event = new PassCodeSetSuccessEvent();
                                event.setType(type);
                                event.setSuccess(true);
                                EventBus.getDefault().post(event);
                                AppLog.logInfo("[PASSCODE]密码设置完成：");
                                finish();
                                break;
                        }
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onErrorAnimationEnd() {
                // After the error animation the partial entry is wiped, so the user starts that
                // entry again.
                mPassCodeView.clearValues();
            }
        });


        // The EditText only collects keyboard input; each chunk is moved into the PassCodeView,
        // which displays it.
        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The setText("") below fires this watcher again with empty text; this early
                // return stops that nested call from adding anything.
                if (editable == null || editable.length() <= 0) {
                    return;
                }
                mEtCode.setText("");
                String data = editable.toString();
                mPassCodeView.addValue(data);
            }
        });
        mEtCode.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Key code 67 on key-down is forwarded to the view as the literal "d" and
                // consumed, so the EditText never handles it itself.
                if (keyCode == 67 &&
                        keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    mPassCodeView.addValue("d");
                    return true;
                }

                return false;
            }
        });
        // Focus has to reach the hidden EditText before showKeyboard, so that typed keys land in
        // the watcher above.
        mEtCode.setFocusable(true);
        mEtCode.setFocusableInTouchMode(true);
        mEtCode.requestFocus();
        showKeyboard();
    }

    private boolean isChangeType() {
        return type == 2;
    }

    private boolean isSwitchType() {
        return type == 1;
    }


    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public void applyThemeMode(int themeMode) {
        // themeMode 1 selects the dark palette; any other value falls back to the light one.
        if (themeMode == 1) {
            StatusBarHelper.setDarkMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            mTvInputTip.setTextColor(ResourceUtils.getColor2(R.color.white));
        } else {
            StatusBarHelper.setLightMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
            mTvInputTip.setTextColor(ResourceUtils.getColor2(R.color.black));
        }

        mTopBar.setTheme(themeMode);
    }

    @Override
    public void init() {
        mTopBar.setTopBarListener(this);
        // readExtras must set type before setupView branches on it.
        readExtras();
        setupView();
        applyThemeMode(AppCache.getThemeMode());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // passcodeShowing is raised on each resume and lowered only on destroy, so it stays true
        // while this screen is merely paused or stopped.
        passcodeShowing = false;
    }

    @Override
    protected void onResume() {
        passcodeShowing = true;
        super.onResume();
    }
}
