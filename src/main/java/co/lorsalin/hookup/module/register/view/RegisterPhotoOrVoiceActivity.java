/*
 * Runs the registration step where the user fills up to four photo slots, and moves on to the next
 * screen. loadMediaList builds a four-entry slot list from the cached avatar list, and
 * refreshMediaViews draws each slot by its localStatus. A tap on an empty card opens a picker
 * (gallery, a photos app or the camera screen), and picked images go to EditPhotoActivity through
 * startCrop. A MediaGetLocalSuccessEvent then starts ML Kit face detection, and onFaceChecked
 * marks a slot as uploading and asks UploadMediaService to upload or replace it after 500 ms.
 * MediaUploadEvent and MediaDeleteEvent reload the slots from AppCache, so mediaList and the cache
 * must be kept in step through syncMediaList. The presenter chain onUploadSuccess → addMediaRecord
 * → onAddMediaSuccess → updateAvatarColor/updateVoiceColor → onUserInfoUpdated caches the result
 * and calls goNextPage.
 */
package co.lorsalin.hookup.module.register.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.ActivityStack;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.camera.EditPhotoActivity;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.event.BackFinishEvent;
import co.lorsalin.hookup.entity.event.BannedEvent;
import co.lorsalin.hookup.entity.event.DeleteLocalAvatarEvent;
import co.lorsalin.hookup.entity.event.ImageEditEvent;
import co.lorsalin.hookup.entity.event.MediaDeleteEvent;
import co.lorsalin.hookup.entity.event.MediaGetLocalSuccessEvent;
import co.lorsalin.hookup.entity.event.MediaUploadEvent;
import co.lorsalin.hookup.entity.event.NSFWHelperSetupEvent;
import co.lorsalin.hookup.entity.event.RefreshEvent;
import co.lorsalin.hookup.entity.event.RegisterPhotoOrVoiceFinishEvent;
import co.lorsalin.hookup.entity.request.AddMediaWithPathRequest;
import co.lorsalin.hookup.entity.request.UpdateUserInfoRequest;
import co.lorsalin.hookup.entity.response.AddMediaResponse;
import co.lorsalin.hookup.entity.response.UploadFileResponse;
import co.lorsalin.hookup.entity.response.UserInfoResponse;
import co.lorsalin.hookup.module.banned.view.BannedActivity;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.verification.view.VerificationActivity;
import co.lorsalin.hookup.module.waitforcheck.view.WaitForCheckActivity;
import co.lorsalin.hookup.photo.ui.AddPhotoActivity;
import co.lorsalin.hookup.service.UploadMediaService;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;

import statusbar.StatusBarHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import app.util.AppLog;
import app.util.AppUtils;
import app.util.MediaFileUtils;
import app.util.ResourceUtils;
import app.util.StorageUtils;
import app.util.TextViewGradient;
import app.util.ToastUtils;

import app.presenter.AddMediaContract;
import app.presenter.AddMediaPresenter;
import app.presenter.BlankContract;
import app.presenter.BlankPresenter;
import app.presenter.ReservedContract;
import app.presenter.ReservedPresenter;
import app.presenter.UpdateUserInfoPresenter;
import app.presenter.UploadFileContract;
import app.presenter.UploadFilePresenter;
import app.presenter.UserInfoContract2;

import app.callback.BlankView;
import app.callback.FaceCheckCallback;
import app.callback.LocationUploadCallback;
import app.callback.UploadCallback;
import app.callback.UploadCallback3;

import app.dialog.ChoicePhotoDialog;

import ui.DialogCallback;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 注册相册或语音
 */


public class RegisterPhotoOrVoiceActivity extends BaseActivity implements UploadCallback3, LocationUploadCallback, UploadCallback, BlankView, FaceCheckCallback {

    /**
     * Root layout whose background applyThemeMode switches between the light and dark page
     * colours.
     */
    @BindView(R.id.layout_root)
    RelativeLayout mLayoutRoot;
    /**
     * Continue button; refreshContinueButton shows it only once some slot counts as uploaded, and
     * a tap runs goNextPage.
     */
    @BindView(R.id.tv_continue)
    FontSemiBoldTextView mTvContinue;
    @BindView(R.id.tv_info)
    FontMediueTextView2 mTvInfo;
    @BindView(R.id.top_bar)
    TopBar mTopBar;
    /**
     * 添加的头像所在的位置
     */
    @BindView(R.id.iv_avatar_1)
    ImageView mIvAvatar1;
    @BindView(R.id.iv_avatar_2)
    ImageView mIvAvatar2;
    @BindView(R.id.iv_avatar_3)
    ImageView mIvAvatar3;
    @BindView(R.id.iv_avatar_4)
    ImageView mIvAvatar4;
    /**
     * 加载提示图片
     */
    @BindView(R.id.iv_add_2)
    ImageView mIvAdd2;
    @BindView(R.id.iv_add_3)
    ImageView mIvAdd3;
    @BindView(R.id.iv_add_4)
    ImageView mIvAdd4;
    /**
     * 头像加载失败图标
     */
    @BindView(R.id.layout_upload_failed_1)
    LinearLayout mLayoutUploadFailed1;
    @BindView(R.id.layout_upload_failed_2)
    LinearLayout mLayoutUploadFailed2;
    @BindView(R.id.layout_upload_failed_3)
    LinearLayout mLayoutUploadFailed3;
    @BindView(R.id.layout_upload_failed_4)
    LinearLayout mLayoutUploadFailed4;
    /**
     * 覆盖层
     */
    @BindView(R.id.layout_overlay_1)
    FrameLayout mLayoutOverlay1;
    @BindView(R.id.layout_overlay_2)
    FrameLayout mLayoutOverlay2;
    @BindView(R.id.layout_overlay_3)
    FrameLayout mLayoutOverlay3;
    @BindView(R.id.layout_overlay_4)
    FrameLayout mLayoutOverlay4;
    /**
     * card_view
     */
    @BindView(R.id.card_view_1)
    CardView mCardView1;
    @BindView(R.id.card_view_2)
    CardView mCardView2;
    @BindView(R.id.card_view_3)
    CardView mCardView3;
    @BindView(R.id.card_view_4)
    CardView mCardView4;
    /**
     * 加载 progress_
     */
    @BindView(R.id.progress_1)
    ProgressBar mProgressBar1;
    @BindView(R.id.progress_2)
    ProgressBar mProgressBar2;
    @BindView(R.id.progress_3)
    ProgressBar mProgressBar3;
    @BindView(R.id.progress_4)
    ProgressBar mProgressBar4;
    /**
     * 背景点击
     */
    @BindView(R.id.view_cover_all)
    View mViewCoverAll;
    /**
     * Labels inside the four failed-upload layouts; the layouts around them, not these labels, are
     * the retry targets in onClick.
     */
    @BindView(R.id.tv_upload_failed_1)
    FontMediueTextView2 mTvUploadFailed1;
    @BindView(R.id.tv_upload_failed_2)
    FontRegularTextView mTvUploadFailed2;
    @BindView(R.id.tv_upload_failed_3)
    FontRegularTextView mTvUploadFailed3;
    @BindView(R.id.tv_upload_failed_4)
    FontRegularTextView mTvUploadFailed4;
    /**
     * Tip text that gets a gradient in applyThemeMode and is switched to the second tip string
     * once the first slot is uploaded.
     */
    @BindView(R.id.tv_upload_tip)
    FontMediueTextView mTvUploadTip;
    @BindView(R.id.tv_title)
    FontBoldTextView2 mTvTitle;


    /**
     * Presenters are created in initViews, so none of them exist before that callback runs; the
     * avatar, profile, voice and media ones are detached in onSubclassDestroy.
     */
    private UploadFileContract avatarPresenter;
    private UserInfoContract2 profilePresenter;
    private ReservedContract voicePresenter;
    private BlankContract verifyPresenter;
    private AddMediaContract mediaPresenter;
    /**
     * Set only in onAddMediaSuccess; onUserInfoUpdated checks avatarMedia before voiceMedia, so
     * when both are set only the avatar branch runs.
     */
    private MediaBean voiceMedia;
    private MediaBean avatarMedia;

    /**
     * Index of the slot whose retry was last tapped; onUploadFailedClick writes it before its own
     * null check.
     */
    private int currentPosition = -1;      //当前选取的头像目前
    /**
     * Remembers which picker the user chose, so that onPermissionsGranted (case 102) and the
     * failed-retrieve path in onActivityResult reopen the same source.
     */
    private boolean pickFromGooglePhotos = false;
    /**
     * Slot list that loadMediaList always pads to four entries; removeMediaAt appends an empty
     * entry for each one it removes, so the size stays at four.
     */
    private ArrayList<MediaBean> mediaList;  //本地头像信息列表
    /**
     * Copied into the voice MediaBean as its length in onAddMediaSuccess.
     */
    private int videoLength = 0;
    /**
     * Local paths copied onto the MediaBean built from the server URL in onAddMediaSuccess.
     */
    private String voiceLocalPath;
    private String avatarLocalPath;

    /**
     * Crop size computed from the screen width in startCrop, at a 3:4 width-to-height ratio.
     */
    private float cropWidth;
    private float cropHeight;

    /**
     * When non-empty, onFaceChecked replaces the media with this id instead of filling an empty
     * slot; the delayed runnable clears it after starting the replacement.
     */
    private String pendingMediaId;       //待处理的媒体id
    /**
     * Path and source that NSFWHelperSetupEvent hands back to checkFace once setup reports it has
     * finished.
     */
    private String nsfwPendingPath;      //NSFW检测的本地路径，等待初始化完成
    private boolean nsfwPendingFromCamera;
    /**
     * Created on the thread that builds the activity, so the delayed upload and replace runnables
     * run on that thread's looper.
     */
    private Handler handler = new Handler();

    //跳转页面数据
    private boolean isReplenish;      //是否是补充照片
    private boolean isBanned;             //是否从Banned进入
    private int toPage;                       //跳转页面

    /**
     * Created on first use in showPhotoPicker and reused after that, so its listener is bound only
     * once.
     */
    private ChoicePhotoDialog photoPickerDialog;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_register_photo_or_voice;
    }

    /**
     * Returns true only when the camera permission is already held; otherwise it requests it and
     * returns false, and a later grant comes back through onPermissionsGranted, whose camera cases
     * open the add-photo screen.
     */
    private boolean ensureCameraPermission() {
        if (hasCameraPermission()) {
            return true;
        }
        requestCameraPermission();
        return false;
    }

    /**
     * Read in onUserInfoUpdated; when it is true on a banned entry, the cached avatar and voice
     * lists are left as they are.
     */
    private boolean isFromBannedFlow;

    /**
     * Records the picker source before the permission check, so that a grant arriving later in
     * onPermissionsGranted case 102 opens the matching picker.
     */
    private boolean ensureStoragePermission(boolean googlePhotos) {
        pickFromGooglePhotos = googlePhotos;
        if (hasStoragePermission()) {
            return true;
        }
        requestStoragePermission();
        return false;
    }

    @Override
    public void init() {
        // Must run before setupTopBar: readIntentExtras builds mediaList, and setupTopBar →
        // refreshContinueButton returns early, without drawing any slot, while mediaList is null.
        readIntentExtras();
        setupTopBar();
        // Back press exits, which is why setupTopBar hides the left button of the top bar.
        setBackPressExit(true);
        applyThemeMode(AppCache.getThemeMode());
    }

    /**
     * With no extras bundle, the flags keep their field defaults (false and 0); with a bundle but
     * a missing key, to_page becomes -1.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isBanned = extras.getBoolean("is_ban", false);
            toPage = extras.getInt("to_page", -1);
            isReplenish = extras.getBoolean("is_replenish", false);
        }
        // Runs with or without extras; passing true shows any slot cached as 3 (uploading) as 2
        // (failed), so it displays the retry overlay instead of a progress bar.
        loadMediaList(true);
    }

    /**
     * Runs face detection on the image at path and forwards the result to onFaceChecked. Both
     * listeners and the catch block end in onFaceChecked, so the result only decides the hasFace
     * flag given to the upload, not whether the upload happens. A failed detection or any thrown
     * exception counts as no face.
     */
    private void checkFace(String path, final boolean fromCamera) {
        AppLog.logDebug("[FaceCheck]", "checkFace path = " + path);
        try {
            // Accurate mode trades speed for detection quality; a new detector client is built for
            // each call.
            FaceDetectorOptions detectorOptions = new FaceDetectorOptions.Builder()
                    .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
                    .build();

            File file = new File(path);
            // InputImage.fromFilePath needs a Uri, so the file is wrapped by getFileUri; on API 24
            // and above that goes through the FileProvider authority.
            Uri url = getFileUri(file);
            AppLog.logDebug("[FaceCheck]", "checkFace uri = " + url.toString());
            // fromFilePath can throw an IOException when the file cannot be read; the catch below
            // then reports no face.
            final InputImage inputImage = InputImage.fromFilePath(this, url);
            final FaceDetector detector = FaceDetection.getClient(detectorOptions);
            if (detector != null) {
                detector.process(inputImage)
                        .addOnSuccessListener(new OnSuccessListener<List<Face>>() {
                            @Override
                            public void onSuccess(List<Face> faces) {
                                boolean hasFace = false;
                                // Any non-empty face list counts as a face: one face or several
                                // both give true.
                                if (faces != null && faces.size() > 0) {
                                    AppLog.logDebug("[FaceCheck]", "checkFace 检测到人脸 = " );
                                    hasFace = true;
                                } else {
                                    AppLog.logDebug("[FaceCheck]", "checkFace 未检测到人脸!!!!!");
                                    hasFace = false;
                                }
                                // The detector is closed in both listeners after its single use,
                                // since each call builds its own client.
                                detector.close();
                                onFaceChecked(path, fromCamera, hasFace);
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                AppLog.logDebug("[FaceCheck]", "checkFace 检测失败~ 未检测到人脸!!!!!");
                                detector.close();
                                onFaceChecked(path, fromCamera, false);
                            }
                        });

            }
        } catch (Exception e) {
            e.printStackTrace();
            onFaceChecked(path, fromCamera, false);
        }
    }

    /**
     * Applies the face-check result in one of two modes. If pendingMediaId names a known slot,
     * that slot takes the new path and status 3, and after 500 ms the service replaces the old
     * file (originUrl) with the new one. Otherwise the slot is chosen and an upload is started. If
     * no slot is found, nothing is uploaded and the views are not refreshed.
     */
    private void onFaceChecked(final String path, boolean fromCamera, boolean hassFace) {
        if (!TextUtils.isEmpty(pendingMediaId)) {
            final MediaBean mediaBean = findMediaById(pendingMediaId);
            if (mediaBean != null) {
                // The old local path is saved before it is overwritten, because the replace call
                // needs both the new and the old path.
                final String originUrl = mediaBean.getLocalPath();
                mediaBean.setLocalPath(path);
                // Status 3 makes bindMediaSlot show the overlay and progress bar while the service
                // works.
                mediaBean.setLocalStatus(3);
                refreshMediaViews();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pendingMediaId is read when the runnable runs, not when it is posted,
                        // and is then cleared so the next face check fills a slot instead of
                        // replacing one.
                        UploadMediaService.startRemoveMedia(AppApplication.getInstance(), 1, pendingMediaId, path, originUrl, mediaBean.getPosition(), 0, 0);
                        pendingMediaId = "";
                    }
                }, 500);
            }
        } else {
            // Camera and retry calls look up the slot that already holds this path; gallery calls
            // take the first empty slot. Example: slots 1 and 2 filled and a gallery pick →
            // findEmptySlot returns index 2, so position is 3.
            MediaBean targetMedia = fromCamera ? findMediaByLocalPath(path) : findEmptySlot();
            if (targetMedia != null) {
                final int position = targetMedia.getPosition();
                targetMedia.setLocalPath(path);
                targetMedia.setLocalStatus(3);
                // Saved to the cache before the upload starts, because MediaUploadEvent and
                // MediaDeleteEvent rebuild mediaList from the cache; without this the slot could
                // reload as empty.
                syncMediaList();
                refreshMediaViews();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Position and path are captured in final locals, so the delayed upload
                        // uses the values from the time of posting.
                        UploadMediaService.startUploadAvatar(AppApplication.getInstance(), path, position, hassFace);
                    }
                }, 500);
            }
        }
    }

    private Uri getFileUri(File file) {
        Uri picUri;
        if (Build.VERSION.SDK_INT < 24) {
            picUri = Uri.fromFile(file);
        } else {
            final String providerName = this.getPackageName() + ".file.provider";
            picUri = FileProvider.getUriForFile(this, providerName, file);
        }
        return picUri;
    }

    /**
     * Builds a path in the "image" cache directory named IMG_<yyyyMMddHHmmss>_crop.jpg. The
     * timestamp has only second resolution, so two calls within the same second return the same
     * path.
     */
    public static String createCropFilePath() {
        File cropFile = StorageUtils.getOrCreateCacheDir(AppApplication.getInstance(), "image");
        String fileName = "IMG";
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
                .format(new Date());
        String filePath = cropFile.getAbsolutePath() + "/" + fileName + "_" + timeStamp + "_crop.jpg";
        AppLog.logInfo("[Camera][Image]CropPhotoPath=" + filePath);
        return filePath;
    }

    /**
     * Rebuilds mediaList in place from the cached avatar list: it skips null entries, takes at
     * most four, and pads the list with empty type-1 beans. Example: the cache holds two beans, so
     * two empty beans with positions 3 and 4 are appended. Padding numbers positions from size +
     * 1, so it relies on the cached beans holding positions 1..size.
     */
    private void loadMediaList(boolean refreshLocal) {
        if (mediaList == null) {
            mediaList = new ArrayList<>();
        }

        mediaList.clear();
        List<MediaBean> list = AppCache.getUserAvatarLocal_list();

        if (list != null) {
            for (MediaBean mediaBean : list) {
                if (mediaBean != null) {
                    // Only the first load on entry passes true; reloads after upload or delete
                    // events keep status 3, so a slot still uploading keeps its progress bar.
                    if (refreshLocal && mediaBean.getLocalStatus() == 3) {
                        mediaBean.setLocalStatus(2);
                    }
                    mediaList.add(mediaBean);
                }
                // Checked after every cached item, null or not, so the loop stops as soon as four
                // slots are filled and extra cached entries are ignored.
                if (mediaList.size() == 4) {
                    break;
                }
            }
        }

        //补充到4张图片
        int size = mediaList.size();
        MediaBean mediaBean;
        if (size < 4) {
            for (int i = 0; i < 4 - size; i++) {
                mediaBean = new MediaBean();
                mediaBean.setType(1);
                mediaBean.setStatus(0);
                // Example: size 1 → the loop runs three times and assigns positions 2, 3 and 4.
                mediaBean.setPosition(size + i + 1);
                mediaList.add(mediaBean);
            }
        }
    }

    private void setupTopBar() {
        mTopBar.hideLeft();
        // Draws the slots and sets the continue button state for the list just loaded.
        refreshContinueButton();
    }

    /**
     * Only a slot whose status is 0 opens the picker; taps on filled slots do nothing. The index
     * is bounds-checked because onClick passes fixed indices 0 to 3.
     */
    private void onMediaCardClick(int index) {
        if (mediaList == null || index < 0 || index >= mediaList.size()) {
            return;
        }
        MediaBean mediaBean = mediaList.get(index);
        if (mediaBean == null) {
            return;
        }
        if (mediaBean.getStatus() == 0) {
            showPhotoPicker();
        }
    }

    /**
     * Retries a failed slot by re-running the face check on its stored local path. Passing
     * fromCamera = true makes onFaceChecked find the slot by that same path, instead of taking the
     * first empty slot.
     */
    private void onUploadFailedClick(int index) {
        currentPosition = index;
        if (mediaList == null || mediaList.get(index) == null) {
            return;
        }
        checkFace(mediaList.get(index).getLocalPath(), true);
    }

    /**
     * Draws one slot. All overlays are hidden first and then shown by status: 2 shows the failed
     * layout, 3 and 4 show the progress bar, and any other status (for example 1 or 10) shows no
     * overlay. The local path takes priority over the URL for the image, and a slot with neither
     * has its image cleared.
     */
    private void bindMediaSlot(MediaBean mediaBean, FrameLayout overlayView, ProgressBar progressBar, LinearLayout failedLayout, ImageView imageView) {

        if (mediaBean == null) return;
        String localPath = mediaBean.getLocalPath();  //回显path
        String url = mediaBean.getUrl();
        int localStatus = mediaBean.getLocalStatus();   //上传状态

        //隐藏蒙版
        overlayView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        failedLayout.setVisibility(View.GONE);

        //处理上传中 和上传失败状态
        switch (localStatus) {
            case 2: //上传失败
                overlayView.setVisibility(View.VISIBLE);
                failedLayout.setVisibility(View.VISIBLE);
                break;

            case 3:    //上传中
            case 4:
                overlayView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                break;
        }

        //处理图片设置问题
        if (TextUtils.isEmpty(localPath) && TextUtils.isEmpty(url)) {
            imageView.setImageDrawable(null);
        } else {
            // A slot that has an image stops taking clicks on its ImageView.
            imageView.setClickable(false);
            if (TextUtils.isEmpty(localPath)) {
                GlideImageLoader.displayImageWithActivity((Activity) activityContext, url, imageView);
            } else {
                GlideImageLoader.displayImageWithActivity((Activity) activityContext, localPath, imageView);
            }
        }

    }

    /**
     * Shows the source chooser, building it once. markPickSource always returns true, so the
     * gallery and photos-app options open their pickers at once and only record the source. The
     * camera option waits for the camera permission first.
     */
    private void showPhotoPicker() {
        if (photoPickerDialog == null) {
            photoPickerDialog = new ChoicePhotoDialog(this, new ChoicePhotoDialog.ChoicePhotoListener() {
                @Override
                public void onChooseCameraRoll() {
                    if (markPickSource(false)) {
                        openGalleryPicker();
                    }
                }

                @Override
                public void onTakePhoto() {
                    if (ensureCameraPermission()) {
                        showAddPhoto("camera");
                    }
                }

                @Override
                public void onChooseLocation() {

                }

                @Override
                public void onChooseGooglePhotos() {
                    if (markPickSource(true)) {
                        openGooglePhotos();
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
        // The theme is applied on every show, not only on creation, so a reused dialog follows the
        // current theme mode.
        photoPickerDialog.applyTheme(AppCache.getThemeMode());
        photoPickerDialog.show();
    }

    private void setContinueVisible(boolean visible) {
        if (mTvContinue != null) {
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // when it appears.
            mTvContinue.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void showAddPhoto(String source) {
        Bundle bundle = new Bundle();
        // The source string reaches AddPhotoActivity as its "fragment_tag" extra.
        bundle.putString("fragment_tag", source);
        startActivityWithBundle(AddPhotoActivity.class, bundle);
    }

    /**
     * Clears the activity stack and opens BannedActivity with the given type, unless
     * BannedActivity is already running, in which case it only logs. Exceptions are caught and
     * printed, so a failed navigation does not stop the caller's finish().
     */
    private void navigateToBanned(int toPage) {
        try {
            if (!AppUtils.isActivityRunning(BannedActivity.class, AppApplication.getInstance())) {
                AppLog.logDebug("isActivityTop", "toBanned = toBanned");
                ActivityStack.finishAll();
                Bundle bundle = new Bundle();
                bundle.putInt("type", toPage);
                startActivityWithBundle(BannedActivity.class, bundle);
            } else {
                AppLog.logDebug("isActivityTop", "isActivityTop = BannedActivity");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Launches a generic image picker with request code 2, which onActivityResult matches; the
     * static passcodeShowing flag is set after the launch call returns.
     */
    private void openGalleryPicker() {
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, 2);
            BaseActivity.passcodeShowing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a specific photos app for picking a JPEG or PNG with request code 3. If the app is
     * installed, the resolved activity from its package is pinned as the component. If no resolved
     * entry matches that package, the unpinned intent is launched and any picker may answer. When
     * nothing can handle it, or the app is absent, a dialog offers its store page.
     */
    private void openGooglePhotos() {

        if (AppUtils.hasGooglePhotos(AppApplication.getInstance())) {
            Intent googlePhotosIntent = new Intent();
            googlePhotosIntent.setAction(Intent.ACTION_PICK);
            googlePhotosIntent.setType("image/*");
            googlePhotosIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png"});

            PackageManager pm = AppApplication.getInstance().getPackageManager();
            // Lists every activity able to handle the pick intent, so the package loop below can
            // pick out the one from the wanted app.
            List<ResolveInfo> list = pm.queryIntentActivities(googlePhotosIntent, 0);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == null) continue;
                String packageName = list.get(i).activityInfo.packageName;
                if ("com.google.android.apps.photos".equals(packageName)) {
                    googlePhotosIntent.setComponent(new ComponentName(packageName, list.get(i).activityInfo.name));
                    startActivityForResult(googlePhotosIntent, 3);
                    BaseActivity.passcodeShowing = true;
                    return;
                }
            }
            try {
                startActivityForResult(googlePhotosIntent, 3);
                BaseActivity.passcodeShowing = true;
            } catch (ActivityNotFoundException e) {
                // Reached only when no activity at all handles the unpinned intent.
                showDialog(RegisterPhotoOrVoiceActivity.this, "", "You don't have Google Photos installed! Download it from the play store today.",
                        ResourceUtils.getString2(R.string.ok), ResourceUtils.getString2(R.string.cancel), true, new DialogCallback() {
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
        } else {
            showDialog(RegisterPhotoOrVoiceActivity.this, "", "You don't have Google Photos installed! Download it from the play store today.",
                    ResourceUtils.getString2(R.string.ok), ResourceUtils.getString2(R.string.cancel), true, new DialogCallback() {
                        @Override
                        public void onConfirm() {
                            AppUtils.openMarketUrl(AppApplication.getInstance(), "https://play.google.com/store/apps/details?id=com.google.android.apps.photos");
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }

    }

    /**
     * Chooses the next screen and then always finishes this one. A banned entry clears banned type
     * 4 and goes to WaitForCheck or Main depending on checkAuditState. A replenish entry without
     * certification goes to Verification; one with certification goes to Banned type 4,
     * WaitForCheck or Main. A normal registration records register step 6 and goes to
     * Verification.
     */
    private void goNextPage() {
        if (isBanned) {
            AppCache.removeBannedType(4);
            boolean isChecking = checkAuditState();
            if (isChecking) {
                startActivitySimple(WaitForCheckActivity.class);
            } else {
                startActivitySimple(MainActivity.class);
            }
        } else if (isReplenish) {

            // Filled only in the branch that opens BannedActivity; the other branches start their
            // screens without it.
            Bundle bundle = new Bundle();
            if (AppCache.getCertification() == null) {
                AppLog.logInfo("[START] 没有认证！");
                Bundle bundleC = new Bundle();
                bundleC.putBoolean("is_replenish", true);
                bundleC.putBoolean("is_from_register", true);
                startActivityWithBundle(VerificationActivity.class, bundleC);
            } else {
                if (checkAuditState()) {
                    // With an audit pending, a cached banned type 4 takes priority over the
                    // waiting screen.
                    if (AppCache.containsBannedType(4)) {
                        bundle.putInt("type", 4);
                        bundle.putBoolean("is_from_wait_check", true);
                        startActivityWithBundle(BannedActivity.class, bundle);
                    } else {
                        //跳转到等待审核页
                        startActivitySimple(WaitForCheckActivity.class);
                    }
                } else {
                    startActivitySimple(MainActivity.class);
                }
            }

        } else {
            // Register step 6 is saved before Verification opens, so the cached step reflects the
            // screen being entered.
            AppCache.setRegisterStep(6);
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_from_register", true);
            startActivityWithBundle(VerificationActivity.class, bundle);
        }
        finish();
    }

    /**
     * Redraws the slots and then shows the continue button only if some type-1 slot has
     * localStatus 1 or 10 and status other than -1. Example: slots [10, 2, 0, 0] with status 0 →
     * visible; [2, 3, 0, 0] → hidden. While mediaList is null the button's visibility is left
     * unchanged.
     */
    private void refreshContinueButton() {
        refreshMediaViews();
        if (mediaList != null) {
            boolean hasUploadMedia = false;
            for (int i = 0; i < mediaList.size(); i++) {
                MediaBean mediaBean = mediaList.get(i);
                int type = mediaBean.getType();
                int localStatus = mediaBean.getLocalStatus();
                int status = mediaBean.getStatus();
                if (type == 1) {
                    if ((localStatus == 10 || localStatus == 1)
                            && status != -1) {
                        hasUploadMedia = true;
                        break;
                    }
                }
            }
            setContinueVisible(hasUploadMedia);
        }
    }

    /**
     * The URL is only a guard here: the request carries just a colour setting, taken from the
     * cached default or, when that is empty, from a random avatar background. The response arrives
     * in onUserInfoUpdated, which caches avatarMedia and navigates.
     */
    private void updateAvatarColor(String url, String avatarId) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (profilePresenter != null) {
            UpdateUserInfoRequest request = new UpdateUserInfoRequest();
            UpdateUserInfoRequest.SettingBean setting = new UpdateUserInfoRequest.SettingBean();
            String defaultColor = AppCache.getDefaultColor();
            if (TextUtils.isEmpty(defaultColor)) {
                defaultColor = AppCache.getRandomAvatarBg();
            }
            setting.setColor(defaultColor);
            request.setSetting(setting);
            profilePresenter.updateUserInfo(request);
        }
    }

    /**
     * Same request as updateAvatarColor; onUserInfoUpdated takes the voice branch only when
     * avatarMedia is null.
     */
    private void updateVoiceColor(String url, String voiceId) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (profilePresenter != null) {
            UpdateUserInfoRequest request = new UpdateUserInfoRequest();
            UpdateUserInfoRequest.SettingBean setting = new UpdateUserInfoRequest.SettingBean();
            String defaultColor = AppCache.getDefaultColor();
            if (TextUtils.isEmpty(defaultColor)) {
                defaultColor = AppCache.getRandomAvatarBg();
            }
            setting.setColor(defaultColor);
            request.setSetting(setting);
            profilePresenter.updateUserInfo(request);
        }
    }

    /**
     * Registers an uploaded file as media, but only when the presenter exists and the URL is
     * non-empty. The request is passed back to onAddMediaSuccess, where its type (1 avatar, 3
     * voice) selects the branch.
     */
    private void addMediaRecord(int type, String url, String localPath) {
        if (mediaPresenter != null && !TextUtils.isEmpty(url)) {
            AddMediaWithPathRequest request = new AddMediaWithPathRequest();
            request.setType(type);
            request.setUrl(url);
            request.setPath(localPath);
            mediaPresenter.addMediaWithPath(request);
        }
    }

    /**
     * 重置本地所有的位置顺序
     */
    public void normalizeMediaPositions() {
        // Numbers the entries 1..n in list order and forces type 1 on each. Example: after index 1
        // is removed from [A,B,C,D] and an empty bean E is appended, [A,C,D,E] get positions 1 to
        // 4.
        if (mediaList == null) {
            return;
        }
        for (int i = 0; i < mediaList.size(); i++) {
            MediaBean mediaBean = mediaList.get(i);
            if (mediaBean == null) {
                continue;
            }
            mediaBean.setType(1);
            mediaBean.setPosition(i + 1);
        }
    }

    /**
     * Returns the first entry with an empty best URL, but only when the list holds exactly four
     * entries; it returns null for any other size or when all four are filled.
     */
    public MediaBean findEmptySlot() {
        if (mediaList == null || mediaList.size() != 4) {
            return null;
        }
        for (int i = 0; i < 4; i++) {
            MediaBean mediaBean = mediaList.get(i);
            if (mediaBean != null && TextUtils.isEmpty(mediaBean.getBestUrl())) {
                return mediaBean;
            }
        }
        return null;
    }

    /**
     * First entry whose id equals mediaId; returns null for an empty id, a null list or no match.
     */
    public MediaBean findMediaById(String mediaId) {
        if (mediaList == null || TextUtils.isEmpty(mediaId)) {
            return null;
        }
        for (MediaBean mediaBean : mediaList) {
            if (mediaBean != null && mediaId.equals(mediaBean.getId())) {
                return mediaBean;
            }
        }
        return null;
    }

    /**
     * First entry whose local path equals the given path; returns null for an empty path or no
     * match.
     */
    public MediaBean findMediaByLocalPath(String localPath) {
        if (mediaList == null || TextUtils.isEmpty(localPath)) {
            return null;
        }
        int size = mediaList.size();
        for (int i = 0; i < size; i++) {
            MediaBean mediaBean = mediaList.get(i);
            if (localPath.equals(mediaBean.getLocalPath())) {
                return mediaBean;
            }
        }
        return null;
    }

    //==============================View端回调===============================//

    @Override
    protected void applyImmersive() {
        //设置沉浸式
        StatusBarHelper.setTransparent(this);
        // Starts in light mode; applyThemeMode switches the status bar to dark for theme 1.
        StatusBarHelper.setLightMode(this);
    }

    /**
     * Runs after the colour update succeeds and stores the new media in the cache before
     * navigating. For the avatar: on a banned entry (when isFromBannedFlow is false) the first
     * cached entry is replaced, e.g. [X,Y] → [avatar,Y], or a one-item list is created. A normal
     * entry replaces the whole cache with just the avatar. For voice, the list is saved unless the
     * entry is both banned and from the banned flow. A null response does nothing.
     */
    @Override
    public void onUserInfoUpdated(UserInfoResponse response) {
        AppLog.logInfo("更新成功，数据缓存");
        if (response != null) {
            if (avatarMedia != null) {
                if (isBanned) {
                    if (!isFromBannedFlow) {
                        List<MediaBean> list = AppCache.getUserAvatarLocal_list();
                        if (list != null && list.size() > 0) {
                            list.remove(0);
                            list.add(0, avatarMedia);
                            AppCache.saveUserAvatarLocalList(list);
                        } else {
                            List<MediaBean> mediaBeanList = new ArrayList<>();
                            mediaBeanList.add(avatarMedia);
                            AppCache.saveUserAvatarLocalList(mediaBeanList);
                        }
                    }
                } else {
                    List<MediaBean> mediaBeanList = new ArrayList<>();
                    mediaBeanList.add(avatarMedia);
                    AppCache.saveUserAvatarLocalList(mediaBeanList);
                }
                saveUserInfo(response);
                goNextPage();
            } else if (voiceMedia != null) {
                saveUserInfo(response);
                if (!isBanned || !isFromBannedFlow) {
                    ArrayList<MediaBean> mediaBeans = new ArrayList<>();
                    mediaBeans.add(voiceMedia);
                    AppCache.saveUserVoiceLocal(mediaBeans);
                }
                goNextPage();
            } else {
                AppLog.logInfo("媒体文件不存在！！！");
            }
        }
    }

    @Override
    public void applyThemeMode(int themeMode) {
        // Theme 1 is the dark branch; any other value gets the light colours.
        if (themeMode == 1) {
            StatusBarHelper.setDarkMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            mTvTitle.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvInfo.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));
            mTvContinue.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black_dark));
        } else {
            StatusBarHelper.setLightMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
            mTvTitle.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvInfo.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
            mTvContinue.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black));
        }

        // The gradient does not depend on the theme, so it is applied after either branch.
        int startColor = ResourceUtils.getColor2(R.color.text_gradient_start_color);
        int endColor = ResourceUtils.getColor2(R.color.text_gradient_end_color);
        TextViewGradient.applyGradient(mTvUploadTip, startColor, endColor);
    }

    /**
     * Removes the slot at index and appends an empty type-1 bean, so the list keeps its size.
     * Positions are then renumbered from list order, and an index out of range is ignored.
     * Example: removing index 0 from [A,B,C,D] gives [B,C,D,empty] with positions 1 to 4.
     */
    public void removeMediaAt(int index) {
        if (mediaList == null || index >= mediaList.size() || index < 0) return;
        mediaList.remove(index);
        MediaBean mediaBean = new MediaBean();
        mediaBean.setType(1);
        mediaBean.setStatus(0);
        mediaList.add(mediaBean);
        normalizeMediaPositions();
        refreshMediaViews();
    }

    /**
     * After a failed delete, puts the first slot with a matching URL back to status 10, so it
     * shows as uploaded again; it redraws only when a match is found.
     */
    public void resetMediaByUrl(String url) {
        if (mediaList == null || TextUtils.isEmpty(url)) {
            return;
        }

        MediaBean mediaBean;
        int size = mediaList.size();
        for (int i = 0; i < size; i++) {
            mediaBean = mediaList.get(i);
            if (mediaBean != null) {
                if (url.equals(mediaBean.getUrl())) {
                    mediaBean.setType(1);
                    mediaBean.setLocalStatus(10);
                    refreshMediaViews();
                    return;
                }
            }
        }
    }


    /**
     * Needs at least a path or a Uri, and EditPhotoActivity receives both. The crop height is
     * computed in int before it is stored: width 1080 → 1080*4/3 = 1440, while width 1081 gives
     * 4324/3 = 1441, with the fraction dropped.
     */
    public void startCrop(String path, Uri uri) {
        if (TextUtils.isEmpty(path) && uri == null) {
            return;
        }

        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        cropWidth = screenWidth;
        cropHeight = screenWidth * 4 / 3;

        String cropPath = createCropFilePath();
        if (uri != null) {
            AppLog.logInfo("[Camera][Image][Crop]startCrop uri =" + uri.getPath());
        }
        AppLog.logInfo("[Camera][Image][Crop]startCrop cropPath =" + cropPath);
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putParcelable("uri", uri);
        bundle.putBoolean("from_edit_profile", false);
        startActivityWithBundle(EditPhotoActivity.class, bundle);
    }

    /**
     * Redraws all four slots. The first slot also drives the shared state: if its status is not 1
     * or 10, the full cover view is hidden and the other add icons use the _g variant; otherwise
     * the cover is shown with the plain icons. Each later slot is drawn only if the list is long
     * enough to hold it.
     */
    public void refreshMediaViews() {
        if (mediaList == null) {
            return;
        }
        int mediaCount = mediaList.size();

        //相册1
        MediaBean mediaBean = null;
        if (mediaCount > 0) {
            mediaBean = mediaList.get(0);
            if (mediaBean != null) {
                int localStatus = mediaBean.getLocalStatus();
                if (localStatus != 1 && localStatus != 10) {
                    mViewCoverAll.setVisibility(View.GONE);
                    mIvAdd2.setImageResource(R.drawable.ic_add_photo_g);
                    mIvAdd3.setImageResource(R.drawable.ic_add_photo_g);
                    mIvAdd4.setImageResource(R.drawable.ic_add_photo_g);
                } else {
                    mViewCoverAll.setVisibility(View.VISIBLE);
                    mIvAdd2.setImageResource(R.drawable.ic_add_photo);
                    mIvAdd3.setImageResource(R.drawable.ic_add_photo);
                    mIvAdd4.setImageResource(R.drawable.ic_add_photo);
                }
            }

            bindMediaSlot(mediaBean, mLayoutOverlay1, mProgressBar1, mLayoutUploadFailed1, mIvAvatar1);

            if (mediaBean != null) {
                int localStatus = mediaBean.getLocalStatus();
                if (localStatus == 10 || localStatus == 1) {
                    // Switches the tip to the second text once slot 1 is uploaded; no branch here
                    // switches it back.
                    mTvUploadTip.setText(ResourceUtils.getString2(R.string.reg_photo_upload_tip_2));
                }
            }
        }

        //相册2
        if (mediaCount > 1) {
            mediaBean = mediaList.get(1);
            bindMediaSlot(mediaBean, mLayoutOverlay2, mProgressBar2, mLayoutUploadFailed2, mIvAvatar2);
        }

        //相册3
        if (mediaCount > 2) {
            mediaBean = mediaList.get(2);
            bindMediaSlot(mediaBean, mLayoutOverlay3, mProgressBar3, mLayoutUploadFailed3, mIvAvatar3);
        }

        //相册4
        if (mediaCount > 3) {
            mediaBean = mediaList.get(3);
            bindMediaSlot(mediaBean, mLayoutOverlay4, mProgressBar4, mLayoutUploadFailed4, mIvAvatar4);
        }
    }

    /**
     * Marks the first slot whose local path matches as 2 (failed), which shows its retry layout. A
     * path that no slot holds is ignored.
     */
    public void markUploadFailed(String localPath) {
        if (mediaList == null || TextUtils.isEmpty(localPath)) {
            return;
        }
        MediaBean mediaBean;
        for (int i = 0; i < mediaList.size(); i++) {
            mediaBean = mediaList.get(i);
            if (mediaBean != null && localPath.equals(mediaBean.getLocalPath())) {
                mediaBean.setLocalStatus(2);
                refreshMediaViews();
                return;
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // 102 reopens the picker chosen earlier, 103 and 106 open the camera screen, 104 opens
        // voice recording, and 100 and 101 are only logged.
        switch (requestCode) {
            case 100:
                AppLog.logInfo("[Permissions] 已获取READ_PHONE_STATE");
                break;

            case 101:
                AppLog.logInfo("[Permissions] 已获取ACCESS_FINE_LOCATION和ACCESS_COARSE_LOCATION权限");
                break;

            case 102:
                AppLog.logInfo("[Permissions] 已获取WRITE_EXTERNAL_STORAGE和READ_EXTERNAL_STORAGE权限");
                if (pickFromGooglePhotos) {
                    openGooglePhotos();
                } else {
                    openGalleryPicker();
                }
                break;

            case 103:
                AppLog.logInfo("[Permissions] 已获取CAMERA权限");
                showAddPhoto("camera");
                break;
            case 104:
                AppLog.logInfo("[Permissions] 已获取RECORD_AUDIO权限");
                startActivitySimple(RegisterAddVoiceActivity.class);
                break;
            case 106:
                AppLog.logInfo("[Permissions] 已获取STORAGE_AND_RECORD_CAMERA权限");
                showAddPhoto("camera");
                break;
            default:
                break;
        }
    }


    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A rationale message is set only for 102, 103 and 104; the other codes show the settings
        // dialog with an empty message.
        String message = "";
        switch (requestCode) {
            case 100:
                AppLog.logInfo("[Permissions] 已拒绝READ_PHONE_STATE");
                break;

            case 101:
                AppLog.logInfo("[Permissions] 已拒绝ACCESS_FINE_LOCATION和ACCESS_COARSE_LOCATION权限");
                break;

            case 102:
                AppLog.logInfo("[Permissions] 已拒绝WRITE_EXTERNAL_STORAGE和READ_EXTERNAL_STORAGE权限");
                message = ResourceUtils.getString2(R.string.rationale_camera_roll_rejected);
                break;

            case 103:
                AppLog.logInfo("[Permissions] 已拒绝CAMERA权限");
                message = ResourceUtils.getString2(R.string.rationale_camera_rejected);
                break;
            case 104:
                AppLog.logInfo("[Permissions] 已拒绝RECORD_AUDIO权限");
                message = ResourceUtils.getString2(R.string.rationale_record_audio_rejected);
                break;

            case 106:
                AppLog.logInfo("[Permissions] 已拒绝STORAGE_AND_RECORD_CAMERA权限");
                break;
            default:
                break;
        }
        // The settings dialog appears only when some permission has been permanently denied; after
        // an ordinary denial only the log line is written.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setRationale(message).setThemeResId(R.style.MyAlertDialog).build().show();
        }
    }

    @Override
    public void onSubclassDestroy() {
        if (avatarPresenter != null) avatarPresenter.detachView();
        if (profilePresenter != null) profilePresenter.detachView();
        if (voicePresenter != null) voicePresenter.detachView();
        if (mediaPresenter != null) mediaPresenter.detachView();
    }

    @Override
    public void onAddMediaSuccess(AddMediaResponse response, AddMediaWithPathRequest request) {
        AppLog.logInfo("addMediaSuccess: request type= " + request.getType() + ", url= " + request.getUrl());
        AppLog.logInfo("addMediaSuccess: mid= " + response.getMid());
        // Type 1 is an avatar and type 3 a voice; any other type is ignored.
        int type = request.getType();

        switch (type) {
            case 1:
                // The media id is appended as a query parameter before parsing, e.g. URL u and mid
                // 42 → "u?mid=42", so that AppCache.parseMedia can build the MediaBean from this
                // one string.
                String url = request.getUrl() + "?mid=" + response.getMid();
                final MediaBean newAvatar = AppCache.parseMedia(url);
                if (newAvatar != null) {
                    avatarMedia = newAvatar;
                    avatarMedia.setType(1);
                    // Position 1 and status 10 mark the new avatar as the first slot and as
                    // uploaded, which refreshContinueButton treats as done.
                    avatarMedia.setPosition(1);//头像位置是第一个
                    avatarMedia.setLocalStatus(10);
                    avatarMedia.setLocalPath(avatarLocalPath);
                    updateAvatarColor(newAvatar.getUrl(), newAvatar.getId());
                }
                break;

            case 3:
                url = request.getUrl() + "?mid=" + response.getMid();

                MediaBean newVoice = AppCache.parseMedia(url);
                if (newVoice != null) {
                    voiceMedia = newVoice;
                    voiceMedia.setType(3);
                    voiceMedia.setLocalStatus(10);
                    voiceMedia.setLength(videoLength);
                    voiceMedia.setPosition(1);
                    voiceMedia.setLocalPath(voiceLocalPath);
                    updateVoiceColor(newVoice.getUrl(), newVoice.getId());
                }
                break;
        }
    }

    @Override
    public void onUpdateFailed(int code, String msg) {
        // Both failures go to the base class's HTTP failure handling, and nothing here is rolled
        // back.
        super.onHttpFailure(code, msg);
    }

    @Override
    public void onAddMediaFailed(int code, String msg, AddMediaWithPathRequest request) {
        super.onHttpFailure(code, msg);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; cancelled picks are ignored.
        if (resultCode == -1) {
            // 2 is the gallery picker and 3 the photos app, as set in openGalleryPicker and
            // openGooglePhotos.
            if (requestCode == 2 || requestCode == 3){

                try {
                    if (data != null) {
                        BaseActivity.resetTouchGuard();
                        Uri uri = data.getData();
                        String filePath = MediaFileUtils.getFilePath(this, data.getData());
                        // Gives up only when neither a file path nor a Uri came back;
                        // ensureStoragePermission then re-requests storage access if it is
                        // missing, and the grant reopens the same picker.
                        if (TextUtils.isEmpty(filePath) && uri == null) {
                            ToastUtils.showToastAppContext(ResourceUtils.getString2(R.string.toast_cannot_retrieve_selected_image));
                            ensureStoragePermission(pickFromGooglePhotos);
                            return;
                        }
                        // Either value is enough, since startCrop forwards both to
                        // EditPhotoActivity.
                        startCrop(filePath, uri);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }


    @OnClick({2131296409, 2131296410, 2131296411, 2131296412, 2131297007, 2131297008, 2131297009, 2131297010,
            2131297101, 2131297102, 2131297103, 2131297104, 2131297555})
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {

        // Views whose id matches no case are ignored.
        switch (view.getId()) {
            case R.id.tv_continue:
                goNextPage();
                break;
            case R.id.card_view_1:  //相册1
                onMediaCardClick(0);
                break;
            case R.id.card_view_2:  //相册2
                onMediaCardClick(1);
                break;
            case R.id.card_view_3:  //相册3
                onMediaCardClick(2);
                break;
            case R.id.card_view_4:  //相册4
                onMediaCardClick(3);
                break;
            case R.id.layout_upload_failed_1:  //相册1上传失败
                onUploadFailedClick(0);
                break;
            case R.id.layout_upload_failed_2:  //相册2上传失败
                onUploadFailedClick(1);
                break;
            case R.id.layout_upload_failed_3:  //相册3上传失败
                onUploadFailedClick(2);
                break;
            case R.id.layout_upload_failed_4:  //相册4上传失败
                onUploadFailedClick(3);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onStart; the isRegistered check keeps a second
        // unregister from happening.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * ======事件消息监听===
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImageEditEvent event) {
        AppLog.logInfo("######MEImageEditEvent事件接收:########\n" + event.toString());
        // Only error type 1 shows the too-large dialog; other events are just logged.
        if (event.getErrorType() == 1) {
            showDialog(this, "Oops!", "This image is too large and cannot be uploaded. Please try another one.",
                    "OK", "", true, new DialogCallback() {
                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws when a subscriber registers twice, so the check lets onStart run again
        // after onStop without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initViews() {
        // Each presenter takes this activity as its view, which is why the class implements
        // several callback interfaces.
        avatarPresenter = new UploadFilePresenter(this);
        profilePresenter = new UpdateUserInfoPresenter(this);
        voicePresenter = new ReservedPresenter(this);
        verifyPresenter = new BlankPresenter(this);
        mediaPresenter = new AddMediaPresenter(this);
    }

    /**
     * A non-empty avatar URL wins over a voice URL; the chosen one is recorded through
     * addMediaRecord with type 1 or 3. A null response, or one with neither URL, stops the chain
     * here.
     */
    @Override
    public void onUploadSuccess(UploadFileResponse response, String localPath, int failedMessage, int failedCode, int network) {
        AppLog.logInfo("上传成功：");
        if (response != null) {
            String avatar = response.getAvatar();
            String voice = response.getVoice();
            if (!TextUtils.isEmpty(avatar)) {
                AppLog.logInfo("上传成功：avatar=" + avatar);
                addMediaRecord(1, avatar, localPath);
            } else if (!TextUtils.isEmpty(voice)) {
                AppLog.logInfo("上传成功：voice=" + voice);
                addMediaRecord(3, voice, localPath);
            } else {
                AppLog.logInfo("文件上传成功！但是返回数据异常！");
            }
        }
    }

    @Override
    public void onUploadFailed(int code, String msg, int failedMessage, int failedCode, int network) {
        // Only logged; the slot state is changed through MediaUploadEvent, not here.
        AppLog.logDebug("lucky_tag", "媒体上传失败！" + "code=" + code + ",msg=" + msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RegisterPhotoOrVoiceFinishEvent event) {
        AppLog.logInfo("######事件接收:########\n" + event.toString());
        // Lets another screen close this one when the step is finished.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BackFinishEvent event) {
        AppLog.logInfo("######BackFinishEvent事件接收:########\n" + event.toString());
        finish();
    }

    /**
     * Opens the banned screen for the first cached type found, checking 3, then 4, then 0. The
     * activity finishes whether or not any of these types is present.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BannedEvent event) {
        AppLog.logInfo("######MainBannedEvent事件接收:########\n" + event.toString());
        try {
            if (AppCache.containsBannedType(3)) {
                navigateToBanned(3);

            } else if (AppCache.containsBannedType(4)) {
                navigateToBanned(4);
            } else if (AppCache.containsBannedType(0)) {
                navigateToBanned(0);
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Ignored while the session flag is set. For type 1, the list is saved first and the face
     * check runs with fromCamera = false, so the new image fills the first empty slot; other types
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MediaGetLocalSuccessEvent event) {
        AppLog.logInfo("######MediaGetLocalSuccessEvent事件接收:########\n" + event.toString());
        if (AppCache.isSessionFlag()) {
            return;
        }
        int mediaType = event.getType();
        String localPath = event.getLocalPath();
        if (mediaType == 1) {
            syncMediaList();
            checkFace(localPath, false);
        }
    }

    /**
     * On a successful delete of type 1, the slots are reloaded from the cache, redrawn and
     * announced with RefreshEvent type 1; a banned entry also clears banned type 1. A successful
     * delete of type 3 only clears banned type 2. A failed delete puts the slot with that URL back
     * to uploaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MediaDeleteEvent event) {
        AppLog.logInfo("######MediaDeleteEvent事件接收:########\n" + event.toString());
        String mid = event.getMid();
        boolean deleteSuccess = event.isSuccess();
        int type = event.getType();
        String url = event.getUrl();

        if (deleteSuccess) {
            AppLog.logInfo("删除成功！");
            switch (type) {
                case 1:
                    if (mediaList != null) {
                        // Passing false keeps a status 3 slot as uploading, instead of showing it
                        // as failed as on first entry.
                        loadMediaList(false);
                        refreshContinueButton();
                        RefreshEvent refreshEvent = new RefreshEvent();
                        refreshEvent.setType(1);
                        EventBus.getDefault().post(refreshEvent);
                    }
                    if (isBanned) {
                        AppCache.removeBannedType(1);
                    }
                    break;

                case 3:
                    if (isBanned) {
                        AppCache.removeBannedType(2);
                    }
                    break;

                default:
                    break;
            }
        } else {
            AppLog.logInfo("删除失败！");
            resetMediaByUrl(url);
        }
    }


    //相册选择
    private boolean markPickSource(boolean googlePhotosSource) {
        pickFromGooglePhotos = googlePhotosSource;
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NSFWHelperSetupEvent event) {
        AppLog.logInfo("【NSFW】######NSFWHelperSetupEvent事件接收:########\n" + event.toString());
        // The NSFW setup call runs on every event, finished or not.
        AppApplication.getInstance().setupNsfwFromAsset();
        // The face check is retried only once setup reports finished and a path is waiting.
        if (event.isFinish() && !TextUtils.isEmpty(nsfwPendingPath)) {
            checkFace(nsfwPendingPath, nsfwPendingFromCamera);
        }
    }

    private void syncMediaList() {
        // Writes all four entries, padded empty beans included, so a later loadMediaList sees the
        // same slot layout.
        AppCache.saveUserAvatarLocalList(mediaList);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteLocalAvatarEvent event) {
        AppLog.logInfo("######DeleteLocalAvatarEvent事件接收:########\n" + event.toString());
        // The event's position is used directly as a list index; removeMediaAt ignores values
        // outside 0..size-1.
        int position = event.getPos();
        String url = event.getUrl();
        // The list is written to the cache after removeMediaAt runs, so the removal is saved.
        removeMediaAt(position);
        syncMediaList();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MediaUploadEvent event) {
        AppLog.logInfo("######MediaUploadSuccessEvent事件接收:########\n" + event.toString());
        // On success, the slots are rebuilt from the cache (which the upload service updated) and
        // listeners are told through RefreshEvent type 1. On failure, only the slot holding that
        // local path is marked as failed.
        if (event.isSuccess()) {
            if (mediaList != null) {
                loadMediaList(false);
                refreshContinueButton();
                RefreshEvent refreshEvent = new RefreshEvent();
                refreshEvent.setType(1);
                EventBus.getDefault().post(refreshEvent);
                // The analytics event is sent only when mediaList exists, since it sits inside the
                // same check as the reload.
                AppApplication.trackEvent("signup_upload_pictures_continue", "");
            }
        } else {
            String localPath = event.getLocalPath();
            AppLog.logInfo("上传失败：localPath=" + localPath);
            markUploadFailed(localPath);
        }
    }
}
