/*
 * Shows a random hand gesture and lets the user either go on to take a verification photo or skip
 * verification. The random gesture index is passed to VerificationPhotoActivity. Skipping sends a
 * verified-status update through UploadMediaService unless the intent status already says skipped.
 * Results come back as EventBus events, so the subscriber stays registered from onStart until
 * onDestroy. finishVerification then picks the next page from the intent flags. Ban events and a
 * banned launch block Back and show the rejection dialog; ban events also send the user to
 * BannedActivity.
 */
package co.lorsalin.hookup.module.verification.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.ActivityStack;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.event.BannedEvent;
import co.lorsalin.hookup.entity.event.FaceCheckEvent;
import co.lorsalin.hookup.entity.event.RegisterSuccessEvent;
import co.lorsalin.hookup.entity.event.UpdateUserInfoEvent;
import co.lorsalin.hookup.entity.event.VerifySubmitSuccessEvent;
import co.lorsalin.hookup.entity.request.UpdateUserInfoPartRequest;
import co.lorsalin.hookup.module.banned.view.BannedActivity;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.profileedit.view.ProfileEditActivity;
import co.lorsalin.hookup.module.register.view.RegisterLocationAccessActivity;
import co.lorsalin.hookup.service.UploadMediaService;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import app.dialog.NoPhotoDialog;
import app.util.AppLog;
import app.util.AppUtils;
import app.util.ResourceUtils;

import verification.VerificationView;

import statusbar.StatusBarHelper;

import presentation.PresentationContract;
import presentation.PresentationPresenter;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ui.DialogCallback;

public class VerificationActivity extends BaseActivity implements VerificationView {
    @BindView(R.id.iv_gesture)
    ImageView mIvGesture;
    @BindView(R.id.tv_get_ver_title)
    FontBoldTextView2 mTvGetVerTitle;
    @BindView(R.id.tv_get_ver_info)
    FontMediueTextView2 mTvGetVerInfo;
    @BindView(R.id.tv_take_verification_photo)
    FontSemiBoldTextView mTvTakeVerificationPhoto;
    @BindView(R.id.layout_bottom)
    LinearLayout mLayoutBottom;

    /**
     * Created on first use and reused after that, so repeated taps show the same dialog instead of
     * stacking new ones.
     */
    private NoPhotoDialog photoTipDialog;
    /**
     * Created in initViews and detached in onSubclassDestroy.
     */
    public PresentationContract presenter;
    // 0/1/2 手势
    private int gestureType;
    // 是否来自于注册流程
    private boolean isFromRegister;
    // 是否来自于编辑流程
    private boolean isFromEdit;


    /**
     * Read from the "is_ban" extra. When true, Back is ignored, the rejection dialog appears on
     * start, and finishVerification opens MainActivity.
     */
    private boolean isBanned;
    // 跳转到banned页面
    private void toBannedPage(int bannedType) {
        try {
            if (!AppUtils.isActivityRunning(BannedActivity.class, AppApplication.getInstance())) {
                AppLog.logDebug("isActivityTop", "toBanned = toBanned");

               // close all activities
               ActivityStack.finishAll();

                Bundle bundle = new Bundle();
                bundle.putInt("type", bannedType);
                startActivityWithBundle(BannedActivity.class, bundle);
            } else {
                AppLog.logDebug("isActivityTop", "isActivityTop = BannedActivity");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_verification;
    }

    @Override
    public void initViews() {
        // The presenter receives this activity as its view.
        presenter = new PresentationPresenter(this);
    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this, null);
        StatusBarHelper.setDarkMode(this);
    }

    /**
     * Mode 1 applies the dark colors to the bottom panel, texts and button; any other value
     * applies the light set. Unlike UpgradeActivity, this has no try/catch around it.
     */
    @Override
    public void applyThemeMode(int mode2) {
        if (mode2 == 1) {
            mLayoutBottom.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));

            mTvGetVerTitle.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvGetVerInfo.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));
            mTvTakeVerificationPhoto.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black_dark));

        } else {
            mLayoutBottom.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));

            mTvGetVerTitle.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvGetVerInfo.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
            mTvTakeVerificationPhoto.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black));
        }
    }

    @Override
    public void onSubclassDestroy() {
        // The null check covers the case where teardown runs before initViews has set the
        // presenter.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void init() {
        // The intent flags and the gesture index must be set before initData, which uses both to
        // choose the image and whether to show the rejection dialog.
        parseIntentData();

        initData();

        initListeners();

        applyThemeMode(AppCache.getThemeMode());
    }

    @Override
    public void onBackPressed() {
        // When the user is banned, the back press is swallowed and the user stays on this page.
        if(!isBanned) {
            super.onBackPressed();
        }
    }

    @OnClick({R.id.tv_take_verification_photo, R.id.layout_skip})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_take_verification_photo:
                // 去拍照
                takePhoto();
                break;
            case R.id.layout_skip:
                // 跳过验证
                skipVerification();

                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check is needed because unregistering an object that is not registered makes
        // EventBus throw.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(UpdateUserInfoEvent event) {
        AppLog.logInfo("######UpdateUserInfoEvent事件接收:########\n" + event.toString());
        // Only a failed update hides the loading indicator here; on success it stays up until a
        // VerifySubmitSuccessEvent reaches finishVerification.
        if (!event.isSuccess()) {
            hideLoading();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // EventBus rejects registering the same object twice, and onStart runs again after every
        // return to the foreground. The subscriber is not removed in onStop, so events keep
        // arriving while the page is in the background.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onHttpFailure(int requestFlag, String msg) {
        super.onHttpFailure(requestFlag, msg);

    }

    private long userId;

    private void parseIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // Missing extras keep their defaults: -1 for id and status, and false for the three
            // flags. With no bundle at all, the fields keep their initial values.
            userId = bundle.getLong("id", -1L);
            isFromRegister = bundle.getBoolean("is_from_register", false);
            isBanned = bundle.getBoolean("is_ban", false);
            status = bundle.getInt("status", -1);
            isFromEdit = bundle.getBoolean("is_from_edit", false);
        }
        // nextInt(3) gives 0, 1 or 2, so the clamp on the next line keeps the index in that range.
        // The same index picks the image and is sent to the photo page.
        gestureType = new Random().nextInt(3);
        if (gestureType > 2) gestureType = 2;
        AppLog.logInfo("gestureType = " + gestureType);

    }

    private void setGestureImage() {
        // Index 0 shows gesture image 1, index 1 shows image 2 and index 2 shows image 3. Any
        // other value leaves the layout's image unchanged.
        switch (gestureType) {
            case 0:
                mIvGesture.setImageResource(R.drawable.ic_verification_gesture_1);
                break;
            case 1:
                mIvGesture.setImageResource(R.drawable.ic_verification_gesture_2);
                break;
            case 2:
                mIvGesture.setImageResource(R.drawable.ic_verification_gesture_3);
                break;
        }
    }

    private void initData() {
        setGestureImage();

        if(isBanned){
            showRejectedDialog();
        }

    }

    private void initListeners() {

    }

    /**
     * -1 means no status was supplied. The intent's "status" extra sets it, and so does each
     * VerifySubmitSuccessEvent; 4 marks verification as skipped.
     */
    private int status = -1;

    /**
     * 跳过验证的方法
     */
    public void skipVerification() {
        if (status == 4) {
            // 已跳过验证,无需调用接口
            finishVerification();
        }else {
            // The request marks the user as skipped (verified status 4), with 5 as the service's
            // type argument. The page stays open and waits: a VerifySubmitSuccessEvent finishes
            // the flow, and an UpdateUserInfoEvent that reports failure hides the loading
            // indicator.
            showLoading();
            UpdateUserInfoPartRequest request = new UpdateUserInfoPartRequest();
            request.setVerifiedStatus(4);
            UploadMediaService.startUpdateUserInfoPartWithType(AppApplication.getInstance(), request, 5);
        }
        // The skip is tracked for the sign-up flow whichever branch ran above.
        if(isFromRegister){
            AppApplication.trackEvent("signup_verify_photo_skip", "");
        }
    }

    /**
     * 跳转至拍照页面
     */
    public void takePhoto() {
        if (isPhotoVerified()) {
            AppLog.logInfo("gestureType = " + gestureType);
            Bundle bundle = new Bundle();
            // The photo page receives the gesture index shown here under "type", together with the
            // register flag, so both pages agree on the gesture.
            bundle.putInt("type", gestureType);
            bundle.putBoolean("is_from_register", isFromRegister);
            startActivityWithBundle(VerificationPhotoActivity.class, bundle);
            if(isFromRegister){
                AppApplication.trackEvent("signup_verify_photo_continue", "");
            }
        }else{
            // show dialog tip to add photo
            showPhotoTipDialog();
        }
    }

    private void showPhotoTipDialog() {
        // Tapping add-photo in the dialog opens ProfileEditActivity on top of this page; this page
        // stays open.
        if (photoTipDialog == null) {
            photoTipDialog = new NoPhotoDialog(this, new NoPhotoDialog.NoPhotoListener() {
                @Override
                public void onAddPhoto() {
                    // go to profile edit activity
                    startActivitySimple(ProfileEditActivity.class);
                }
            });
        }
        photoTipDialog.show();
    }

    private boolean isPhotoVerified() {
        return true;
    }

    /**
     * Hides loading first, because the skip request shows it. The edit flow simply closes this
     * page. The register flow marks sign-up step 2 and continues to location access. Banned users
     * or status 4 go to MainActivity. Any other case only closes the page.
     */
    private void finishVerification() {
        hideLoading();
        if(isFromEdit) {
            finish();
        }else {
            // RegisterSuccessEvent is posted before the next page starts, so other subscribers
            // learn that sign-up verification has finished.
            if (isFromRegister) {
                EventBus.getDefault().post(new RegisterSuccessEvent());
                AppCache.setRegisterStep(2);
                startActivitySimple(RegisterLocationAccessActivity.class);
            } else if (isBanned || status == 4) {
                startActivitySimple(MainActivity.class);
            }
            finish();
        }
    }

    @Subscribe
    public void onEventMainThread(VerifySubmitSuccessEvent event) {
        AppLog.logInfo("######VerifySubmitSuccessEvent事件接收:########\n" + event.toString());
        // The status from the event replaces the intent's value before finishVerification runs.
        // For example, status 4 outside the register and edit flows opens MainActivity.
        status = event.getStatus();
        finishVerification();
    }

    @Subscribe
    public void onEventMainThread(BannedEvent event) {
        AppLog.logInfo("######BannedEvent事件接收:########\n" + event.toString());
        try {
            // 根据事件态执行对应的操作
            if (AppCache.containsBannedType(3)) {
                toBannedPage(3);
            } else if (AppCache.containsBannedType(4)) {
                toBannedPage(4);
            }else if (AppCache.containsBannedType(0)) {
                toBannedPage(0);
            }
            // This page finishes even when no known ban type is cached and no banned page was
            // opened.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Subscribe
    public void onEventMainThread(FaceCheckEvent event) {
        AppLog.logInfo("######FaceCheckEvent事件接收:########\n" + event.toString());
        // A failed face check shows the same rejection dialog that a banned launch shows.
        if (!event.isSuccess()) {
            showRejectedDialog();
        }
    }

    private void showRejectedDialog() {
        try {
            String message = ResourceUtils.getString2(R.string.dlg_verification_rejected_info);
            // An empty negative label is passed along with the got-it confirm text; both callbacks
            // are empty, so the dialog only informs the user and changes no state.
            showCustomDialog(this, ResourceUtils.getString2(R.string.dlg_verification_rejected_title), message,
                    ResourceUtils.getString2(R.string.got_it), "", true, true, R.style.MyAlertDialog2, new DialogCallback() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
