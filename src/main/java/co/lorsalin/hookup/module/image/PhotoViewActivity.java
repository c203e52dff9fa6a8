/*
 * Shows one of the user's profile photos full screen and lets the user delete it or replace it,
 * and, when it is the main photo, pick a new one. init reads the MediaBean and two flags from the
 * launch extras. It then shows either the main-photo controls or the normal controls, adds the ban
 * overlay if needed, and loads the image. Replacing opens a choice dialog that leads to the
 * gallery picker, a photos-app picker or the camera screen, and a picked image is handed to
 * EditPhotoActivity. A later MediaGetLocalSuccessEvent of type 1 starts the replace upload, and
 * delete or replace results arrive as EventBus events that close the screen on success. AppCache's
 * session flag is set when the screen opens and cleared in finish, and it gates the local-image
 * event.
 */
package co.lorsalin.hookup.module.image;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.camera.EditPhotoActivity;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.event.DeleteLocalAvatarEvent;
import co.lorsalin.hookup.entity.event.MediaDeleteEvent;
import co.lorsalin.hookup.entity.event.MediaGetLocalSuccessEvent;
import co.lorsalin.hookup.entity.event.MediaUploadEvent;
import co.lorsalin.hookup.photo.ui.AddPhotoActivity;
import co.lorsalin.hookup.service.UploadMediaService;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import co.lorsalin.hookup.widgets.custom.CustomShapeBlurView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import statusbar.StatusBarHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.AppLog;
import app.util.AppUtils;
import app.util.MediaFileUtils;
import app.util.ResourceUtils;
import app.util.StorageUtils;
import app.util.ToastUtils;

import app.dialog.ChoicePhotoDialog;
import app.dialog.CommonBottomDialog;

import ui.DialogCallback;

/**
 * 用户图片查看
 */
public class PhotoViewActivity extends BaseActivity {
    @BindView(R.id.iv_photo)
    ImageView mIvPhoto;
    @BindView(R.id.progress)
    ProgressBar mProgress;

    @BindView(R.id.layout_change_main_photo)
    LinearLayout mLayoutChangeMainPhoto;

    @BindView(R.id.layout_normal_op)
    LinearLayout mLayoutNormalOp;
    @BindView(R.id.tv_replace_photo)
    FontSemiBoldTextView mTvReplace;

    @BindView(R.id.blurring_view)
    CustomShapeBlurView mBlurringView;

    @BindView(R.id.tv_statement)
    FontSemiBoldTextView mTvStatement;


    @BindView(R.id.tv_change_main_photo) FontSemiBoldTextView mTvChangeMainPhoto;

    @BindView(R.id.layout_bottom) LinearLayout mLayoutBottom;

    /**
     * Created on the first show and reused afterwards, so its listener is built only once.
     */
    private ChoicePhotoDialog mPhotoChoiceDialog;

    /**
     * Created lazily like the choice dialog; confirming it runs deletePhoto.
     */
    private CommonBottomDialog mDeleteDialog;

    /**
     * Set by startCrop from the display width, with the height at 4:3 of the width.
     */
    private float mScreenWidth;
    private float mCropHeight;

    /**
     * Comes from the "is_main_photo" extra and decides which bottom control group updateViews
     * shows.
     */
    private boolean mIsMainPhoto;

    /**
     * The photo on screen, taken from the "parcelable_obj" extra; readIntentExtras closes the
     * screen when it is missing.
     */
    private MediaBean mMediaBean;

    /**
     * When true, updateViews blurs the photo and shows the banned notice.
     */
    private boolean mIsBan;

    /**
     * Remembers which picker the user chose, so that onPermissionsGranted for request 102 can
     * resume the same picker.
     */
    private boolean useGooglePhotos = false;

    @Override

    public int getLayoutResId() {
        return R.layout.activity_photo_viewer;
    }

    /**
     * Left empty; view setup happens in init through updateViews and applyThemeMode.
     */
    @Override
    public void initViews() {

    }

    /**
     * Has two paths. A photo with a relative server path is deleted through UploadMediaService and
     * keeps the loading state until a MediaDeleteEvent arrives. A photo without one exists only
     * locally, so the screen posts a DeleteLocalAvatarEvent with getPosition() minus one (position
     * 3 gives 2) and closes at once. Nothing happens when mMediaBean is null.
     */
    private void deletePhoto() {
        if (null != mMediaBean) {
            String url = mMediaBean.getRelativeUrlPath();
            if (!TextUtils.isEmpty(url)) {
                mMediaBean.setLocalStatus(4);
                showLoading();
                UploadMediaService.startDeleteMedia(AppApplication.getInstance(), url, 1);
            } else {
                int pos = mMediaBean.getPosition() -1;
                DeleteLocalAvatarEvent deleteLocalAvatarEvent = new DeleteLocalAvatarEvent();
                deleteLocalAvatarEvent.setPos(pos);
                // On this branch url is null or empty.
                deleteLocalAvatarEvent.setUrl(url);
                EventBus.getDefault().post(deleteLocalAvatarEvent);
                finish();
            }
        }
    }

    /**
     * Points the bean at the new file, keeps the old path for the service and shows loading. It
     * then asks UploadMediaService to swap the media by id and position; the result comes back as
     * a MediaUploadEvent of type 1.
     */
    private void replacePhoto(String path) {
        if (null != mMediaBean) {
            String id = mMediaBean.getId();
            String oldPath = mMediaBean.getLocalPath();
            mMediaBean.setLocalPath(path);
            mMediaBean.setLocalStatus(3);
            showLoading();
            UploadMediaService.startRemoveMedia(AppApplication.getInstance(), 1, id, path, oldPath, mMediaBean.getPosition(), 0, 0);
        }
    }

    /**
     * 创建新的裁剪图存放路径
     * @return 新文件的路径
     */
    public static String createCropPhotoPath() {
        // Builds a path of the form IMG_<yyyyMMddHHmmss>_crop.jpg inside the app's "image" cache
        // directory; only the path string is returned here. Two calls in the same second return
        // the same path.
        String dirPath = StorageUtils.getOrCreateCacheDir(AppApplication.getInstance(),
                "image")
                .getAbsolutePath();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String str = sdf.format(new Date());
        String cropPath = dirPath + "/" + "IMG_" + str + "_crop.jpg";
        AppLog.logInfo("[Camera][Image]CropPhotoPath=" + cropPath);
        return cropPath;
    }

    /**
     * A missing boolean extra defaults to false. Without a bean the screen finishes, but init
     * still goes on to updateViews; loadPhoto's null check then stops any image request. The
     * session flag is set only when a bean exists.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mIsMainPhoto = bundle.getBoolean("is_main_photo", false);
            mMediaBean = bundle.getParcelable("parcelable_obj");
            mIsBan = bundle.getBoolean("is_ban", false);
        }
        if (mMediaBean == null) {
            AppLog.logInfo("mMediaBean is null!!!!!!");
            finish();
            return;
        }
        AppCache.setSessionFlag(true);
    }

    /**
     * The two control groups are exclusive, so exactly one is visible. A banned photo gets a blur
     * overlay with radius 1.0 and the terms notice before the image loads.
     */
    private void updateViews() {
        if (mIsMainPhoto) {
            mLayoutChangeMainPhoto.setVisibility(View.VISIBLE);
            mLayoutNormalOp.setVisibility(View.GONE);
        } else {
            mLayoutChangeMainPhoto.setVisibility(View.GONE);
            mLayoutNormalOp.setVisibility(View.VISIBLE);
        }

        if (mIsBan) {
            mBlurringView.setVisibility(View.VISIBLE);
            mBlurringView.setRadius(1.0f);
            showBannedTip(AppCache.getThemeMode());
        } else {
            mBlurringView.setVisibility(View.GONE);
        }



        loadPhoto();
    }

    /**
     * Builds str1+str2+str3+"\n\n"+str4 and tracks each part's offsets. For example, with lengths
     * 10, 6 and 8, the terms link covers [10,16) and str4 starts at 10+6+8+2=26, where the +2
     * skips the two newlines. The first color span covers str1, and the second covers the link
     * plus one more character, which is the leading space of str3.
     */
    private void showBannedTip(int themeMode) {
        String str1 = ResourceUtils.getString2(R.string.photo_banned_tip_1) + " ";
        String str2 = ResourceUtils.getString2(R.string.label_terms_of_use) + ".";
        String str3 = " " + ResourceUtils.getString2(R.string.photo_banned_tip_12);
        String str4 = ResourceUtils.getString2(R.string.photo_banned_tip_2);

        int startIndex1 = 0;
        int endIndex1 = str1.length();
        int startIndex2 = endIndex1;
        int endIndex2 = endIndex1 + str2.length();
        int startIndex3 = endIndex2;
        int endIndex3 = endIndex2 + str3.length();
        int startIndex4 = endIndex3 + 2;
        int endIndex4 = endIndex3 + 2 + str4.length();
        String statementText1 = str1+str2+str3+"\n\n"+str4;
        SpannableString spannableStringBuilder1 = new SpannableString(statementText1);

        // Because updateDrawState sets only the underline and does not call super, the link takes
        // its color from the ForegroundColorSpan instead of the theme link color.
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                openTermsOfUse();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };


        spannableStringBuilder1.setSpan(clickableSpan2, startIndex2, endIndex2, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);



        spannableStringBuilder1.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4A80")), startIndex1, endIndex1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder1.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4A80")), startIndex2, endIndex2+1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);


        mTvStatement.setText(spannableStringBuilder1);
        // Replaces the press highlight that LinkMovementMethod draws over a tapped span with this
        // value.
        mTvStatement.setHighlightColor(Color.parseColor("#00FFFFFF"));
        // Without LinkMovementMethod the TextView never sends taps to the ClickableSpan, so the
        // terms link would do nothing.
        mTvStatement.setMovementMethod(LinkMovementMethod.getInstance());
        mTvStatement.setVisibility(View.VISIBLE);


    }


    /**
     * The dialog is built once, but its theme is applied again on every show so a theme change in
     * between is picked up.
     */
    private void showPhotoChoiceDialog() {
        if (null == mPhotoChoiceDialog) {
            mPhotoChoiceDialog = new ChoicePhotoDialog(this, new ChoicePhotoDialog.ChoicePhotoListener() {
                @Override
                public void onChooseCameraRoll() {
                    // The choice is recorded before picking, so a permission grant for request 102
                    // reopens the same picker.
                    if (setUseGooglePhotos(false)) {
                        pickFromGallery();
                    }
                }

                @Override
                public void onTakePhoto() {
                    // If the camera permission is missing, the request is made now and
                    // onPermissionsGranted (103 or 106) opens the camera screen later.
                    if (checkCameraPermission()){
                        openAddPhoto("camera");
                    }
                }

                @Override
                public void onChooseGooglePhotos() {
                    if (setUseGooglePhotos(true)) {
                        pickFromGooglePhotos();
                    }
                }

                @Override
                public void onChooseLocation() {

                }

                @Override
                public void onCancel() {

                }
            });
        }
        // Runs on every show, not only when the dialog is created.
        mPhotoChoiceDialog.applyTheme(AppCache.getThemeMode());
        mPhotoChoiceDialog.show();
    }

    private void showDeleteDialog() {
        if (null == mDeleteDialog) {
            String content = ResourceUtils.getString2(R.string.dlg_del_avatar);
            String ok = ResourceUtils.getString2(R.string.yes);
            String cancel = ResourceUtils.getString2(R.string.cancel);
            mDeleteDialog = new CommonBottomDialog(this, content, "",
                    cancel, ok, new CommonBottomDialog.CommonBottomListener() {
                @Override
                public void onConfirm() {
                    deletePhoto();
                }

                @Override
                public void onCancel() {

                }
            });
        }
        mDeleteDialog.applyTheme(AppCache.getThemeMode());
        mDeleteDialog.show();
    }

    /**
     * Prefers the full URL and falls back to getUrl() when the full URL is empty.
     */
    private void loadPhoto() {
        if (null != mMediaBean) {
            String fullPath = mMediaBean.getFullUrl();
            String url = mMediaBean.getUrl();
            if(TextUtils.isEmpty(fullPath)) {
                GlideImageLoader.displayImageWithActivity((Activity) activityContext, url, mIvPhoto);
            }else {
                GlideImageLoader.displayImageWithActivity((Activity) activityContext, fullPath, mIvPhoto);
            }
        }
    }

    /**
     * Passes the fragment tag and from_edit_profile=true to AddPhotoActivity; this class passes
     * only "camera".
     */
    private void openAddPhoto(String fragmentTag) {
        Bundle bundle = new Bundle();
        bundle.putString("fragment_tag", fragmentTag);
        bundle.putBoolean("from_edit_profile", true);
        startActivityWithBundle(AddPhotoActivity.class,bundle);
    }

    /**
     * Starts the system content picker with request code 2, which onActivityResult matches.
     * passcodeShowing is set only if the start did not throw.
     */
    private void pickFromGallery() {
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);

            startActivityForResult(intent, 2);
            passcodeShowing = true;

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Runs only when AppUtils.hasGooglePhotos reports the app is present. The ACTION_PICK intent
     * is limited to JPEG and PNG and is pinned to the first resolving activity from the package
     * named in the check, under request code 3. If no such activity resolves, the intent is
     * launched unpinned, and when nothing can handle it a dialog offers the store page instead.
     */
    private void pickFromGooglePhotos() {
        if (AppUtils.hasGooglePhotos(AppApplication.getInstance())) {
            final Intent intent = new Intent();

            intent.setAction(Intent.ACTION_PICK);
            intent.setType("image/*");
            final String[] mimetypes = {"image/jpeg", "image/png"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);

            final PackageManager packageManager = AppApplication.getInstance().getPackageManager();
            final List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);

            for (int i = 0; i < list.size(); i++) {
                // Null entries in the resolve list are skipped rather than dereferenced.
                if (list.get(i) == null) continue;
                String packageName = list.get(i).activityInfo.packageName;

                if ("com.google.android.apps.photos".equals(packageName)) {
                    intent.setComponent(new ComponentName(packageName, list.get(i).activityInfo.name));
                    startActivityForResult(intent, 3);
                    passcodeShowing = true;
                    // Returns so that the unpinned launch below does not also run.
                    return;
                }
            }
            try {
                startActivityForResult(intent, 3);
                passcodeShowing = true;
            } catch (ActivityNotFoundException e) {
                showDialog(PhotoViewActivity.this, "", "You don't have Google Photos installed! Download it from the play store today.", ResourceUtils.getString2(R.string.ok), ResourceUtils.getString2(R.string.cancel), true, new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        AppUtils.openMarketUrl(AppApplication.getInstance(), "https://play.google.com/store/apps/details?id=com.google.android.apps.photos");
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns true only if the permission is already held; otherwise it starts the request and
     * returns false, and the caller waits for the permission callback.
     */
    private boolean checkCameraPermission() {
        // 检测是否获取了相机权限
        if (hasCameraPermission()) {
            return true;
        } else {
            requestCameraPermission();
        }
        return false;
    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this, null);
        StatusBarHelper.setDarkMode(this);
    }

    /**
     * Does nothing when both the path and the uri are missing; either one alone is enough, because
     * EditPhotoActivity receives both.
     */
    public void startCrop(String srcPath, Uri uri) {
        if (TextUtils.isEmpty(srcPath) && uri == null) {
            return;
        }
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        mScreenWidth = widthPixels;
        // Integer arithmetic happens before the float store: a width of 1080 gives 1080*4/3 =
        // 1440, and 1081 gives 4324/3 = 1441 after truncation.
        mCropHeight = widthPixels * 4 / 3;
        String cropPath = createCropPhotoPath();
        if (uri != null) {
            AppLog.logInfo("[PATH][Camera][Image][Crop]startCrop uri =" + uri.getPath());
        }
        AppLog.logInfo("[PATH][Camera][Image][Crop]startCrop cropPath =" + cropPath);

        Bundle bundle = new Bundle();
        bundle.putString("path", srcPath);
        bundle.putParcelable("uri", uri);
        bundle.putBoolean("from_edit_profile", false);

        startActivityWithBundle(EditPhotoActivity.class, bundle);
    }

    @Override
    public void applyThemeMode(int themeMode) {

        // A themeMode of 1 selects the dark background and drawable; any other value gets the
        // non-dark resources.
        if(themeMode==1){
            mLayoutBottom.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            mTvChangeMainPhoto.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black_dark));
        }else {
            mLayoutBottom.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
            mTvChangeMainPhoto.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black));
        }

    }

    /**
     * Every exit path (back, delete success, replace success, missing bean) comes through here, so
     * clearing the flag stops the local-image handler from acting after the screen closes.
     */
    @Override
    public void finish() {
        AppCache.setSessionFlag(false);
        super.finish();
    }

    /**
     * Request 102 resumes whichever picker useGooglePhotos recorded, and 103 and 106 open the
     * camera screen; the other codes only log.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 100:
                AppLog.logInfo("[Permissions] 已获取READ_PHONE_STATE");
                break;
            case 101:
                AppLog.logInfo("[Permissions] 已获取ACCESS_FINE_LOCATION和ACCESS_COARSE_LOCATION权限");
                break;
            case 102:
                AppLog.logInfo("[Permissions] 已获取WRITE_EXTERNAL_STORAGE和READ_EXTERNAL_STORAGE权限");
                // 进入相册
                if (useGooglePhotos) {
                    pickFromGooglePhotos();
                } else {
                    pickFromGallery();
                }
                break;
            case 103:
                AppLog.logInfo("[Permissions] 已获取CAMERA权限");
                openAddPhoto("camera");
    
                break;
            case 106:
                AppLog.logInfo("[Permissions] 已获取STORAGE_AND_RECORD_CAMERA权限");
                openAddPhoto("camera");
                break;
            case 104:
                AppLog.logInfo("[Permissions] 已获取RECORD_AUDIO权限");
                break;
            default:
                break;
        }
    
    }

    /**
     * A rationale text exists only for 102 and 103; the other codes leave it empty. The settings
     * dialog appears only when one of the denied permissions is marked permanent.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        String rationale = "";
        switch (requestCode) {
            case 100:
                AppLog.logInfo("[Permissions] 已拒绝READ_PHONE_STATE");
                break;
            case 101:
                AppLog.logInfo("[Permissions] 已拒绝ACCESS_FINE_LOCATION和ACCESS_COARSE_LOCATION权限");
                break;
            case 102:
                AppLog.logInfo("[Permissions] 已拒绝WRITE_EXTERNAL_STORAGE和READ_EXTERNAL_STORAGE权限");
                rationale = ResourceUtils.getString2(R.string.rationale_camera_roll_rejected);
                break;
            case 103:
                AppLog.logInfo("[Permissions] 已拒绝CAMERA权限");
                rationale = ResourceUtils.getString2(R.string.rationale_camera_rejected);
                break;
            case 106:
                AppLog.logInfo("[Permissions] 已拒绝STORAGE_AND_RECORD_CAMERA权限");
               
                break;
            case 104:
                AppLog.logInfo("[Permissions] 已拒绝RECORD_AUDIO权限");
                break;
            default:
                break;
        }
        if (EasyPermissions.somePermissionPermanentlyDenied(PhotoViewActivity.this, perms)) {
            //用户已经永久拒绝，弹出前往设置的对话框
            new AppSettingsDialog.Builder(PhotoViewActivity.this)
                .setRationale(rationale)
                .setThemeResId(R.style.MyAlertDialog)
                .build()
                .show();
        }
    }


    /**
     * The order matters: the extras must be read before updateViews uses the flags and the bean.
     */
    @Override
    public void init() {
        readIntentExtras();
        updateViews();
        applyThemeMode(AppCache.getThemeMode());
    }

    /**
     * Only successful results for request codes 2 and 3 are handled, so a cancelled pick does
     * nothing. Both the content uri and a resolved file path are passed on, and the toast appears
     * only when both are missing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.d("lucky_tag", "onActivityResult");
        if (resultCode == RESULT_OK) {

            if (requestCode == 2 || requestCode == 3) {
                try {
                    BaseActivity.resetTouchGuard();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Uri imageUri = intent.getData();
                String picturePath = MediaFileUtils.getFilePath(PhotoViewActivity.this, intent.getData());
                if (TextUtils.isEmpty(picturePath) && null == imageUri) {
                    ToastUtils.showToastAppContext(ResourceUtils.getString2(R.string.toast_cannot_retrieve_selected_image));
                } else {
                    startCrop(picturePath, imageUri);
                }
            }

        }
    }

    @Override
    public void onSubclassDestroy() {

    }

    /**
     * Unregistering happens here rather than in onStop, so events still reach the screen while it
     * is in the background.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Acts only while the session flag is set and the event type is 1, and then starts a replace
     * with the event's local path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MediaGetLocalSuccessEvent e) {
        AppLog.logInfo("######MediaGetLocalSuccessEvent事件接收:########\n" + e.toString());
        if (AppCache.isSessionFlag()) {
            int type = e.getType();
            String localPath = e.getLocalPath();
            if (type == 1) {
                replacePhoto(localPath);
            }
        }
    }

    /**
     * The isRegistered check stops a second registration when onStart runs again after the screen
     * comes back from the background.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The four ids are wired by the view binding with debounced listeners; all clicks arrive here
     * and are dispatched by id.
     */
    @OnClick({R.id.iv_back, R.id.layout_delete, R.id.tv_change_main_photo, R.id.tv_replace_photo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.layout_delete:
                onDeleteClick();
                break;
            case R.id.tv_change_main_photo:
                onChangeMainPhotoClick();
                break;
            case R.id.tv_replace_photo:
                onReplaceClick();
                break;
            default:
                break;
        }
    }


    /**
     * Always returns true, so the pickers in the choice dialog always open after the flag is
     * stored.
     */
    private boolean setUseGooglePhotos(boolean useGooglePhotos) {
        this.useGooglePhotos = useGooglePhotos;
        return true;
    }

    private void onDeleteClick() {
        showDeleteDialog();
    }

    private void onReplaceClick() {
        showPhotoChoiceDialog();
    }


    /**
     * Opens the terms page in the app's web page screen with a fixed title.
     */
    private void openTermsOfUse() {
        openWebPage("https://www.datingapp.example/custom/html/terms.html", "Terms of Use");
    }

    /**
     * Uses the same choice dialog as replace, so a new main photo goes through the same pick, edit
     * and upload event path.
     */
    private void onChangeMainPhotoClick() {
        showPhotoChoiceDialog();
    }


    /**
     * Hides loading whatever the outcome. On success the screen closes; on failure it stays open
     * and the failure is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MediaDeleteEvent e) {
        AppLog.logInfo("######MediaDeleteEvent事件接收:########\n" + e.toString());
        hideLoading();

        e.getMid();
        boolean success = e.isSuccess();
        if (success) {
            AppLog.logInfo("删除成功！");
            finish();
        } else {
            AppLog.logInfo("删除失败！");
        }
    }

    /**
     * 媒体文件上传结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MediaUploadEvent e) {
        // Hides loading for every upload event, but closes the screen only when a type 1 upload
        // succeeds; other types leave the screen as it is.
        AppLog.logInfo("######MediaUploadSuccessEvent事件接收:########\n" + e.toString());
        hideLoading();
        boolean success = e.isSuccess();
        e.isReplace();
        int type = e.getType();
        String url = e.getMediaUrl();
        e.getMediaId();
        e.getLocalPath();
        e.getPos();
        e.getLength();

        if (type == 1) {
            if (success) {
                AppLog.logInfo("媒体替换成功 url=" + url);
                finish();
            } else {
                AppLog.logInfo("媒体替换失败");
            }
        }
    }
}
