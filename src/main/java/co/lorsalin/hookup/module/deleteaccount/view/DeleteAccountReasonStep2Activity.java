/*
 * Collects an optional free-text comment to go with the deletion reason chosen earlier, then
 * deletes the account after the user confirms. The reason arrives in the "reason" intent extra,
 * and the activity finishes at once if that extra is missing or empty. A text watcher shows the
 * Done button only while the comment field has text. Tapping Done opens a bottom confirmation
 * dialog, and confirming sends the reason and comment to the presenter. When
 * onDeleteAccountSuccess runs, the activity broadcasts the deletion, clears cached and local user
 * data, logs out of the IM and Firebase sessions, and opens the recommended page.
 */
package co.lorsalin.hookup.module.deleteaccount.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.db.migration.LocalUserDao;

import butterknife.BindView;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.event.DeleteAccountEvent;
import co.lorsalin.hookup.entity.request.DeleteReasonRequest;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontEditText;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import app.dialog.CommonBottomDialog;

import app.util.AppLog;
import app.util.ResourceUtils;
import app.util.ToastUtils;

import deletereason.DeleteReasonPresenter;
import deletereason.DeleteReasonView;

import deleteaccount.DeleteAccountView;

import statusbar.StatusBarHelper;
import org.greenrobot.eventbus.EventBus;

/**
 * 删除账号原因页
 */
public class DeleteAccountReasonStep2Activity extends BaseActivity implements DeleteAccountView {
    @BindView(R.id.layout_root)
    RelativeLayout mLayoutRoot;
    @BindView(R.id.et_content)
    FontEditText mEtContent;
    @BindView(R.id.tv_done)
    FontSemiBoldTextView mTvDone;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.tv_title)
    FontBoldTextView2 mTvTitle;

    /**
     * Reason key from the previous step; stays null when the intent has no extras, which
     * readReasonFromIntent treats the same as an empty string.
     */
    private String reason;
    /**
     * Created in initViews; callers null-check it so nothing is sent and nothing is detached if it
     * was never created.
     */
    public DeleteReasonView presenter;
    /**
     * Created in setupInputViews, used on success to clear the stored local user, and closed in
     * onDestroy.
     */
    private LocalUserDao taskRunner;
    /**
     * Built lazily on the first confirmed Done tap and reused afterwards, so its listener is only
     * created once.
     */
    private CommonBottomDialog confirmDialog;

    /**
     * TextUtils.isEmpty only checks for null or zero length, so whitespace counts as content: " "
     * returns true here.
     */
    private boolean isContentNotEmpty() {
        String contentStr = mEtContent.getText().toString();
        return !TextUtils.isEmpty(contentStr);
    }
    /**
     * Reached only from the dialog's onConfirm; a null presenter makes it a silent no-op, and the
     * outcome comes back through the DeleteAccountView callbacks.
     */
    private void submitDeleteRequest() {
        if (presenter != null) {
            AppCache.unusedFlag = true;
            DeleteReasonRequest request = new DeleteReasonRequest();
            String comment = mEtContent.getText().toString();
            request.setComment(comment);
            request.setReason(reason);
            AppLog.logInfo("deleteAccount:comment:" + comment + ",reason=" + reason);
            presenter.deleteReason(request);
        }
    }
    /**
     * finish() only schedules the close, so the log line after it and the rest of init still run.
     */
    private void readReasonFromIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            reason = bundle.getString("reason", "");
        }
        // Covers both a missing bundle (reason left null) and an explicit empty or absent extra
        // (default "").
        if (TextUtils.isEmpty(reason)) {
            finish();
            AppLog.logInfo("reason 为null！！！！！！");
        }
    }
    private void setupInputViews() {
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (!TextUtils.isEmpty(str)) {
                    int length = str.length();
                }
                updateDoneButton();
            }
        });
        // Focus is requested before showKeyboard so the soft keyboard opens on this field and the
        // user can type straight away.
        mEtContent.setFocusable(true);
        mEtContent.setFocusableInTouchMode(true);
        mEtContent.requestFocus();
        showKeyboard();

        taskRunner = new LocalUserDao(this);
    }

    private void showConfirmDialog() {
        if (confirmDialog == null) {
            String topTitle = ResourceUtils.getString2(R.string.dlg_del_account);
            String okBtn = ResourceUtils.getString2(R.string.yes);
            String noBtn = ResourceUtils.getString2(R.string.cancel);
            confirmDialog = new CommonBottomDialog(this, topTitle, "", noBtn, okBtn, new CommonBottomDialog.CommonBottomListener() {
                // Only confirm triggers the request; onCancel is empty, so cancelling leaves the
                // screen and input unchanged.
                @Override
                public void onConfirm() {
                    submitDeleteRequest();
                }

                @Override
                public void onCancel() {
                }
            });
        }
        // The theme is reapplied on each show, so a dialog built earlier still follows the current
        // mode.
        confirmDialog.applyTheme(AppCache.getThemeMode());
        confirmDialog.show();
    }

    /**
     * Empty input both disables the button and uses GONE, so it takes no layout space; onClick
     * still checks the text for taps that reach it anyway.
     */
    private void updateDoneButton() {
        if (isContentNotEmpty()) {
            mTvDone.setEnabled(true);
            mTvDone.setVisibility(View.VISIBLE);
        } else {
            mTvDone.setEnabled(false);
            mTvDone.setVisibility(View.GONE);
        }
    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public void applyThemeMode(int themeMode) {
        // Mode 1 selects the dark palette; any other value falls through to the light one.
        if (themeMode == 1) {
            StatusBarHelper.setDarkMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            mTvTitle.setTextColor(ResourceUtils.getColor2(R.color.white));
            mIvClose.setImageResource(R.drawable.edit_close_dark);
            mEtContent.setTextColor(ResourceUtils.getColor2(R.color.white));
            mEtContent.setHintTextColor(ResourceUtils.getColor2(R.color.color_ac9));
            mTvDone.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black_dark));
        } else {
            StatusBarHelper.setLightMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
            mTvTitle.setTextColor(ResourceUtils.getColor2(R.color.black));
            mIvClose.setImageResource(R.drawable.edit_close);
            mEtContent.setTextColor(ResourceUtils.getColor2(R.color.black));
            mEtContent.setHintTextColor(ResourceUtils.getColor2(R.color.color_bd));
            mTvDone.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black));
        }
    }
    @Override
    public void onSubclassDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Adds no handling of its own; failures go to the base class behaviour.
     */
    @Override
    public void onHttpFailure(int errorCode, String message) {
        super.onHttpFailure(errorCode, message);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_delete_account_reason_step_2;
    }

    @Override
    public void init() {
        // The watcher and keyboard are set up before the reason is checked, so they are set up
        // even when the activity then finishes.
        setupInputViews();
        readReasonFromIntent();
        applyThemeMode(AppCache.getThemeMode());
    }

    @Override
    public void initViews() {
        presenter = new DeleteReasonPresenter(this);
    }

    @OnClick({R.id.iv_close,  R.id.tv_done})
    public void onClick(View view) {
        // Close leaves without sending anything; Done only opens the confirmation when the field
        // has text, otherwise it shows a toast asking for more detail.
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_done:
                if (isContentNotEmpty()) {
                    showConfirmDialog();
                } else {
                    ToastUtils.showToastAppContext(ResourceUtils.getString2(R.string.tip_enter_additional));
                }
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when setupInputViews never ran.
        if (taskRunner != null) {
            taskRunner.close();
        }
    }
    @Override
    public void onDeleteAccountSuccess() {
        // Other subscribers are notified before this screen clears the cached data.
        EventBus.getDefault().post(new DeleteAccountEvent());
        AppCache.clearUserData();
        //退出网易云数据
        NIMClient.getService(AuthService.class).logout();
        signOutFirebase();

        // Both callbacks are empty, so navigation below does not wait for the local user to be
        // cleared or for an error.
        taskRunner.clearLocalUser(this, new LocalUserDao.SaveCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Throwable e) {
            }
        });

        AppLog.logInfo("/******************创建一个默认color***************/");
        // A new random avatar background colour is stored as the default right after user data is
        // cleared.
        String defColor = AppCache.getRandomAvatarBg();
        AppCache.setDefaultColor(defColor);
        AppLog.logInfo("defColor = " + defColor);
        AppLog.logInfo("/***********************************************/");

        // Finishing after starting the next page removes this screen from the back stack.
        startActivitySimple(DeleteAccountRecommendedActivity.class);
        finish();
    }
}
