/*
 * Screen for editing a bio, with a live count of the characters left. init reads an optional id
 * from the intent, pads the root layout for the status bar and attaches a text watcher. On each
 * change the watcher recounts the input, shows 140 minus its length clamped at zero, and enables
 * the done button only while the text is non-empty. A click on done shows a toast and a click on
 * the back icon finishes the activity. The presenter is created in initViews and detached on
 * destroy.
 */
package co.lorsalin.hookup.module.bioedit.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.widgets.custom.font.FontEditText;
import co.lorsalin.hookup.widgets.custom.font.FontLightTextView;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView;

import statusbar.StatusBarHelper;

import app.util.ToastUtils;
import app.util.ScreenUtils;

import app.presenter2.ChatPresenterImpl;
import app.presenter2.PresenterContract;
import bioeditview.BioEditListener;

public class BioEditActivity extends BaseActivity implements BioEditListener {

    @BindView(R.id.et_bio)
    FontEditText mEtBio;
    @BindView(R.id.tv_remain_word)
    FontRegularTextView mTvRemainWord;
    @BindView(R.id.btn_done)
    FontLightTextView mBtnDone;
    @BindView(R.id.layout_root)
    LinearLayout mLayoutRoot;

    /**
     * -1 when extras lack an "id" key, and 0 when the intent has no extras, since readIntentId
     * then assigns nothing.
     */
    private long recordId;
    public PresenterContract presenter;

    @Override
    public void applyThemeMode(int mode) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_bio_edit;
    }

    @Override
    public void initViews() {
        presenter = new ChatPresenterImpl(this);
    }


    @Override
    public void onSubclassDestroy() {
        // The presenter is null until initViews assigns it, so the guard avoids a
        // NullPointerException on an early destroy.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void init() {
        readIntentId();
        setupTextWatcher();
        initData();
    }

    /**
     * Both ids are routed here by the binder's debounced listeners; any other id falls to default
     * and does nothing.
     */
    @OnClick({R.id.iv_left, R.id.btn_done})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_done:
                submit();
                break;
            case R.id.iv_left:
                finish();
                break;
            default:
                break;
        }
    }

    private void submit() {
        ToastUtils.showToastAppContext("done");
    }


    private void initData() {

    }

    private void setupTextWatcher() {
        // Besides adding the watcher, this call pads the root layout for the status bar, so init
        // must keep calling it for the layout to sit below the status bar.
        ScreenUtils.adjustViewForStatusBar(this, mLayoutRoot);
        mEtBio.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String inputStr = s.toString();
                // Counts UTF-16 chars of the current text; an empty field gives 0.
                int number = TextUtils.isEmpty(inputStr) ? 0 : inputStr.length();
                updateRemainWords(number);
                // Only text changes update the button. Before the first edit it keeps the state
                // from the layout, and deleting all text disables it again.
                setDoneEnabled(number > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setDoneEnabled(boolean enabled) {
        mBtnDone.setEnabled(enabled);
    }

    // The bio allows at most 140 characters; show how many are left.
    private void updateRemainWords(int currentNumber) {
        // Example: 25 characters give 115 left, and 150 characters give -10, which is clamped to
        // 0. The clamp only affects the number shown.
        int remainNumber = 140 - currentNumber;
        if (remainNumber < 0) {
            remainNumber = 0;
        }
        // Concatenating with "" passes a String, so the setText(CharSequence) overload runs rather
        // than setText(int), which would treat the number as a resource id.
        mTvRemainWord.setText("" + remainNumber);
    }


    private void readIntentId() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            recordId = bundle.getLong("id", -1);
        }
    }

    @Override
    public void onHttpFailure(int taskId, String errorMessage) {
        super.onHttpFailure(taskId, errorMessage);
    }


    @Override
    protected void applyImmersive() {
        // Makes the status bar transparent and sets it to light mode.
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }
}
