/*
 * Shows the user's submitted verification photo and its review state, and lets them delete or redo
 * it. Status and avatar come first from intent extras and later from AppCache when a
 * VerifySubmitSuccessEvent arrives. refreshStatusView maps the status to a title, a colored state
 * label and the visible actions, then loads the avatar. A delete passes through a confirmation
 * dialog to deletePresenter; its onDeleteSuccess clears the cached verification, posts a reset
 * event with status 0 and finishes. Presenters are built in initViews and detached in
 * onSubclassDestroy.
 */
package co.lorsalin.hookup.module.verification.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.CertificationBean;
import co.lorsalin.hookup.entity.event.VerifySubmitSuccessEvent;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.font.FontMuse700TextView;

import presentation.PresentationContract;
import presentation.PresentationPresenter;

import verification.VerificationView;

import app.presenter.BaseRequestContract2;
import app.presenter.BaseRequestPresenter2;

import app.dialog.DeleteVerificationDialog;
import app.dialog.VerifyRejectedHelpDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.AppLog;
import app.util.ResourceUtils;
import app.util.ScreenUtils;

import app.callback.BaseRequestView;

import statusbar.StatusBarHelper;

/**
 * 身份验证查看Activity
 */
public class VerificationViewActivity extends BaseActivity implements VerificationView, BaseRequestView {

    @BindView(R.id.iv_verify_avatar)
    ImageView mIvVerifyAvatar;

    @BindView(R.id.tv_state)
    FontMuse700TextView mTvState;

    @BindView(R.id.layout_op_bottom_rejected)
    LinearLayout mLayoutOpBottomRejected;

    @BindView(R.id.tv_delete)
    FontMuse500TextView mTvDelete;

    @BindView(R.id.top_bar)
    TopBar mTopBar;

    @BindView(R.id.tv_tip_title)
    FontMuse700TextView mTvTipTitle;

    @BindView(R.id.layout_root)
    RelativeLayout mLayoutRoot;

    /**
     * Sends the delete request; its outcome returns through onDeleteSuccess or onDeleteFailed.
     */
    private BaseRequestContract2 deletePresenter;

    private String avatar;

    /**
     * Set to -1 when the extra is missing, which matches no case in refreshStatusView, so the
     * views keep their layout defaults and only the avatar is loaded.
     */
    private int status;

    /**
     * Help dialog opened from the top bar's right action, created on first use and then reused.
     */
    private VerifyRejectedHelpDialog progressDialog;

    private DeleteVerificationDialog deleteDialog;

    public PresentationContract presenter;

    private void deleteCertification() {
        AppLog.logDebug("认证","删除认证！！！！");
        // The presenter is null until initViews has run, in which case the delete is skipped.
        if (deletePresenter != null) {
            deletePresenter.submitBaseRequest(null);
        }
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            status = extras.getInt("status", -1);
            avatar = extras.getString("avatar", "");
        }
        refreshStatusView();
    }

    private void showDeleteDialog() {
        // Created once and reused: its onDelete sends the request and its onCancel does nothing.
        if (deleteDialog == null)
            deleteDialog = new DeleteVerificationDialog(this, new DeleteVerificationDialog.DeleteVerificationListener() {
                @Override
                public void onDelete() {
                    deleteCertification();
                }

                @Override
                public void onCancel() {
                }
            });
        deleteDialog.show();
    }


    private void showProgressDialog() {
        if (progressDialog == null)
            progressDialog = new VerifyRejectedHelpDialog(this, null);
        progressDialog.show();
    }


    private void refreshStatusView() {
        switch (status) {
            // Status 1 is pending: neither delete nor the rejected actions are shown.
            case 1:
                mTvTipTitle.setText(ResourceUtils.getString2(R.string.verification_is));
                mTvState.setText(ResourceUtils.getString2(R.string.pending));
                mTvState.setTextColor(ResourceUtils.getColor2(R.color.color_f6c));
                mTvDelete.setVisibility(View.GONE);
                mLayoutOpBottomRejected.setVisibility(View.GONE);
                mTopBar.setRightText("");
                mTopBar.setRightText2("");
                break;
            // Status 2 is rejected: the bottom actions appear, and the top bar shows "Help", which
            // opens the help dialog through onRightClick.
            case 2:
                mTvTipTitle.setText(ResourceUtils.getString2(R.string.verification_is));
                mTvState.setText(ResourceUtils.getString2(R.string.rejected));
                mTvState.setTextColor(ResourceUtils.getColor2(R.color.color_fd6));
                mTvDelete.setVisibility(View.GONE);
                mLayoutOpBottomRejected.setVisibility(View.VISIBLE);
                mTopBar.setRightText("");
                mTopBar.setRightText2("Help");
                break;
            // Status 3 is verified, the only state that shows the delete action.
            case 3:
                mTvTipTitle.setText(ResourceUtils.getString2(R.string.your_profile_is));
                mTvState.setText(ResourceUtils.getString2(R.string.verified));
                mTvState.setTextColor(ResourceUtils.getColor2(R.color.color_5ad));
                mTvDelete.setVisibility(View.VISIBLE);
                mLayoutOpBottomRejected.setVisibility(View.GONE);
                mTopBar.setRightText("");
                mTopBar.setRightText2("");
                break;
        }
        // The avatar is loaded for every status, including an empty string when the extra was
        // missing.
        GlideImageLoader.displayImageWithActivity(this, avatar, mIvVerifyAvatar);
    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public void init() {
        // This activity is the top bar listener, so right-side taps arrive in onRightClick.
        mTopBar.setTopBarListener(this);
        applyTopBarStyle();

        // readIntentExtras also refreshes the views, so the bound views must exist by this point.
        readIntentExtras();
        setupListeners();
    }

    @Override
    public void initViews() {
        this.presenter = new PresentationPresenter(this);
        this.deletePresenter = new BaseRequestPresenter2(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_verification_view;
    }

    /**
     * Delete and cancel open the same confirmation dialog; update opens the verification flow
     * again.
     */
    @OnClick({R.id.tv_delete, R.id.tv_cancel, R.id.tv_update})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_delete:
                showDeleteDialog();
                break;
            case R.id.tv_cancel:
                onCancelClicked();
                break;
            case R.id.tv_update:
                startActivitySimple(VerificationActivity.class);
                break;
        }
    }

    private void onCancelClicked() {
        showDeleteDialog();
    }

    private void setupListeners() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VerifySubmitSuccessEvent event) {
        AppLog.logDebug("认证","######VerifySubmitSuccessEvent事件接收:########\n" + event.toString());
        // Status and avatar are re-read from the cache rather than from the event, and a null
        // certification leaves the screen unchanged.
        CertificationBean certificationBean = AppCache.getCertification();
        if (certificationBean != null) {
            status = certificationBean.getStatus();
            avatar = AppCache.getVerifyAvatar();
            refreshStatusView();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onSubclassDestroy() {
        if (this.presenter != null) {
            this.presenter.detachView();
        }
        if (this.deletePresenter != null) {
            this.deletePresenter.detachView();
        }
    }

    @Override
    public void onHttpFailure(int code, String msg) {
        super.onHttpFailure(code, msg);
    }

    @Override
    public void onDeleteFailed(int code, String msg) {
        // The failure goes to the base class's HTTP failure handling, and the screen stays open.
        super.onHttpFailure(code, msg);
        AppLog.logDebug("认证","认证删除失败！！！！！");
    }

    @Override
    public void applyThemeMode(int themeMode) {

    }

    @Override
    public void onDeleteSuccess() {
        AppLog.logDebug("认证","认证删除成功！");
        // The cache is cleared before posting because MAIN-mode subscribers posted to from the
        // main thread run at once, and this activity's handler reads AppCache.getVerifyAvatar.
        AppCache.setVerifyAvatar("");
        AppCache.setVerifyInfo("");
        VerifySubmitSuccessEvent event = new VerifySubmitSuccessEvent();
        event.setPath("");
        event.setAvatar("");
        // Status 0 tells other subscribers that no verification remains.
        event.setStatus(0);
        EventBus.getDefault().post(event);
        finish();
    }

    private void applyTopBarStyle() {
        ScreenUtils.adjustViewForStatusBar(this, mLayoutRoot);
    }

    @Override
    public void onRightClick() {
        showProgressDialog();
    }
}
