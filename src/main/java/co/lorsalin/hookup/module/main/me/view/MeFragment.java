/*
 * Drives the account tab: it shows up to four profile photos with an add slot, a
 * profile-completion bar, membership and verification badges, promotion cards with a countdown, a
 * boost entry, and links to feedback and settings. Almost every value is read from AppCache, and
 * the screen is redrawn when EventBus events arrive; registration happens in onStart and ends in
 * onDestroy. A new photo comes from the picker dialog (gallery, Google Photos or camera), goes
 * through onActivityResult and startCrop to EditPhotoActivity, and comes back as a
 * MediaGetLocalSuccessEvent local path. That path is face-checked with ML Kit, placed in a slot by
 * onFaceCheckResult and handed to UploadMediaService, whose MediaUploadEvent then updates the list
 * and the progress. Most event handlers return early until loadData has set visible2, and initData
 * must load the photo list before it builds the adapter over that same list.
 */
package co.lorsalin.hookup.module.main.me.view;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.base.BaseFragment;
import co.lorsalin.hookup.camera.CameraXActivity;
import co.lorsalin.hookup.camera.EditPhotoActivity;
import co.lorsalin.hookup.entity.common.CertificationBean;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.common.ProfileTaskBean;
import co.lorsalin.hookup.entity.common.TaskBean;
import co.lorsalin.hookup.entity.event.AccountTypeCheckEvent;
import co.lorsalin.hookup.entity.event.BannedEvent;
import co.lorsalin.hookup.entity.event.BoostMeEvent;
import co.lorsalin.hookup.entity.event.GotItEvent;
import co.lorsalin.hookup.entity.event.ImageEditEvent;
import co.lorsalin.hookup.entity.event.MediaDeleteEvent;
import co.lorsalin.hookup.entity.event.MediaGetLocalSuccessEvent;
import co.lorsalin.hookup.entity.event.MediaUploadEvent;
import co.lorsalin.hookup.entity.event.PaySuccessEvent;
import co.lorsalin.hookup.entity.event.RefreshEvent;
import co.lorsalin.hookup.entity.event.SuperFlipFetchEvent;
import co.lorsalin.hookup.entity.event.TaskClickEvent;
import co.lorsalin.hookup.entity.event.ThemeChangeEvent;
import co.lorsalin.hookup.entity.event.UpdateKasualPlusUIEvent;
import co.lorsalin.hookup.entity.event.UpdateProfileTaskProgressEvent;
import co.lorsalin.hookup.entity.event.UpdateUserInfoEvent;
import co.lorsalin.hookup.entity.event.UserFetchEvent;
import co.lorsalin.hookup.entity.event.VerifySubmitSuccessEvent;
import co.lorsalin.hookup.module.image.PhotoViewActivity;
import co.lorsalin.hookup.module.pay.view.PayPlanBActivity;
import co.lorsalin.hookup.module.profileedit.adapter.ProfilePhotoListAdapter3;
import co.lorsalin.hookup.module.profileedit.view.ProfileEditActivity;
import co.lorsalin.hookup.module.setting.view.SendUsFeedbackActivity;
import co.lorsalin.hookup.module.setting.view.SettingActivity;
import co.lorsalin.hookup.module.setting.view.SettingPrivacyAndSecurityActivity;
import co.lorsalin.hookup.module.verification.view.VerificationActivity;
import co.lorsalin.hookup.service.UploadMediaService;
import co.lorsalin.hookup.service.UserOpService;
import co.lorsalin.hookup.widgets.custom.TaskProgressView;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.AppInfo;

import app.dialog.BoostDialog;
import app.dialog.ChoicePhotoDialog;
import app.dialog.CommonBottomDialog;
import app.dialog.ProfileCompleteDialog;

import app.util.AppLog;
import app.util.AppUtils;
import app.util.ClickGuard;
import app.util.MediaFileUtils;
import app.util.ResourceUtils;
import app.util.ScreenUtils;
import app.util.StorageUtils;
import app.util.TimeUtils;
import app.util.ToastUtils;

import ui.DialogCallback;

/**
 * Me主页面
 */
public class MeFragment extends BaseFragment {
    private Handler handler;
    /**
     * Root of the page; receives the theme background and the status bar adjustment in
     * initPhotoList.
     */
    @BindView(R.id.layout_me_root)
    LinearLayout mLayoutRoot;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    /**
     * Warning icon shown only while AppCache reports banned types; refreshWarning toggles it.
     */
    @BindView(R.id.iv_warning_edit)
    ImageView mIvWarning;
    @BindView(R.id.layout_edit)
    FrameLayout mLayoutEdit;
    @BindView(R.id.layout_edit_bg)
    LinearLayout mLayoutEditBg;
    @BindView(R.id.iv_edit)
    ImageView mIvEdit;
    /**
     * Badge whose visibility follows AppCache.extraFlipEnabled, set in updateBadge.
     */
    @BindView(R.id.view_badge)
    View mViewBadge;
    @BindView(R.id.tv_name)
    FontBoldTextView2 mTvName;
    @BindView(R.id.iv_plan_b_plus_tip)
    ImageView mIvPlanBPlusTip;
    @BindView(R.id.iv_plus_tip)
    ImageView mIvPlusTip;
    @BindView(R.id.iv_plus)
    ImageView mIvPlus;
    @BindView(R.id.iv_certification)
    ImageView mIvCertification;
    @BindView(R.id.tv_gender)
    FontRegularTextView mTvGender;
    @BindView(R.id.tv_gender_2)
    FontRegularTextView2 mTvGender2;
    @BindView(R.id.tv_age)
    FontMediueTextView mTvAge;
    @BindView(R.id.layout_item)
    LinearLayout mLayoutItem;
    /**
     * Profile-completion bar; refreshTaskProgress hides it once the cached progress reaches 100.
     */
    @BindView(R.id.task_progress)
    TaskProgressView mTaskProgressView;
    @BindView(R.id.tv_edit_profile)
    FontMediueTextView2 mTvEditProfile;
    /**
     * Plus card; setPlanBPlusVisible shows either this card or the Plan B card, except that
     * refreshUi hides both for women who are not level-one.
     */
    @BindView(R.id.layout_get_plus)
    RelativeLayout mLayoutGetPlus;
    @BindView(R.id.tv_get_plus)
    FontSemiBoldTextView mTvGetPlus;
    @BindView(R.id.tv_get_plus_intro)
    FontMediueTextView2 mTvGetPlusIntro;
    /**
     * Plan B card, shown while the first-discount countdown is running and hidden by the timer's
     * onFinish.
     */
    @BindView(R.id.layout_get_plan_b_plus)
    RelativeLayout mLayoutGetPlanBPlus;
    @BindView(R.id.tv_get_plan_b_plus)
    FontSemiBoldTextView mTvGetPlanBPlus;
    /**
     * Receives the HH:MM:SS text built by updateCountdownText on every timer tick.
     */
    @BindView(R.id.tv_get_plan_b_plus_stopwatch)
    FontMediueTextView2 mTvGetPlanBPlusStopwatch;
    @BindView(R.id.tv_get_plan_b_plus_intro)
    FontMediueTextView2 mTvGetPlanBPlusIntro;
    @BindView(R.id.layout_get_boost)
    RelativeLayout mLayoutGetBoost;
    @BindView(R.id.tv_get_boost)
    FontSemiBoldTextView mTvGetBoost;
    @BindView(R.id.tv_get_boost_info)
    FontMediueTextView2 mTvGetBoostInfo;
    @BindView(R.id.tv_send_us_feedback)
    FontSemiBoldTextView mTvSendUsFeedback;
    @BindView(R.id.tv_setting)
    FontSemiBoldTextView mTvSetting;
    /**
     * Horizontal photo strip driven by photoAdapter over mediaList.
     */
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    //用户照片相关
    private int deleteIndex;
    /**
     * Zero-based mediaList index of the last tapped photo; the adapter callbacks subtract one from
     * their position before storing it.
     */
    private int currentPosition;
    /**
     * Same list instance that the adapter is built on, so loadMediaList and the upload handler
     * refill it in place rather than assigning a new list.
     */
    private ArrayList<MediaBean> mediaList;
    /**
     * Cleared to an empty string once a replacement upload has started.
     */
    private String pendingMediaId;
    private ProfilePhotoListAdapter3 photoAdapter;
    /**
     * -1 means the next checked photo fills an empty slot; 0 or more is the index of a photo with
     * status -1 that onPreviewClick picked for replacement, reset to -1 after the replacement
     * upload starts.
     */
    private int uploadIndex = -1;
    /**
     * Cleared whenever the picker opens and on GotItEvent.
     */
    private MediaBean tipMedia;

    /**
     * Picker dialog, built once with its listener and reused on every later show.
     */
    private ChoicePhotoDialog photoDialog;
    /**
     * Main-thread handler created with the fragment; it delays new uploads by 500 ms and is
     * emptied and nulled in onDestroy.
     */
    private Handler mainHandler = new Handler();
    /**
     * Built once; its confirm callback reads deleteIndex at click time, so the index must be
     * stored before each show.
     */
    private CommonBottomDialog deleteDialog;
    private ProfileCompleteDialog taskDialog;

    /**
     * Stays false until loadData runs; handlers for payment, refresh, ban, media and Plus-title
     * events do nothing while it is false.
     */
    private boolean visible2 = false;
    /**
     * Set through setPendingFlag: false when the gallery is chosen, true when Google Photos is
     * chosen.
     */
    private boolean isMainPhotoPick = false;
    /**
     * True from the moment the picker opens until it is cancelled, the profile editor opens, or
     * the image-too-large dialog has been shown; ImageEditEvent only reacts while it is true.
     */
    private boolean awaitingImage;
    private float screenWidth, cropHeight;

    //上次强制刷新用户信息的时间
    private long lastRefreshTime;

    //Boost Me相关
    private BoostDialog boostDialog;
    /**
     * 86400 * 1000 = 86,400,000 ms, one day, which still fits in int arithmetic before widening;
     * boostMeStartTime first gets the server time, then the BoostMeEvent value divided by 1000.
     */
    private long boostDuration = 86400 * 1000, boostMeStartTime;
    /**
     * Tick period for the discount countdown, so the stopwatch text changes once per second.
     */
    private long tickInterval = 1000;
    /**
     * At most one timer exists at a time, because startCountdown cancels the previous one first.
     */
    private CountDownTimer countDownTimer;

    /**
     * Factory that stores the given text in the arguments under the key "info".
     */
    public static MeFragment newInstance(String text) {
        Bundle args = new Bundle();
        args.putString("info", text);
        MeFragment fragment = new MeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 认证状态为2或0时，跳转认证页面
     */
    private void checkVerificationStatus() {
        // A null certification does nothing; status 2 or 0 opens VerificationActivity with is_ban
        // true. This runs on each refreshWarning, so every onVisible with such a status opens the
        // page again.
        CertificationBean bean = AppCache.getCertification();
        if (bean != null) {
            int status = bean.getStatus();
            if (status != 3 && (status == 2 || status == 0)) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_ban", true);
                openActivity(VerificationActivity.class, bundle);
            }
        }
    }

    /**
     * @param millis 待更新的时间
     */
    private void updateCountdownText(long millis) {
        // Splits the remaining milliseconds into hours, minutes and seconds without wrapping the
        // hours; for 3,723,500 ms: 1 hour, 123,500 ms left gives 2 minutes, 3,500 ms left gives 3
        // seconds, shown as "01:02:03".
        try {
            long hours = TimeUnit.MILLISECONDS.toHours(millis);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(millis - TimeUnit.HOURS.toMillis(hours));
            long seconds = TimeUnit.MILLISECONDS.toSeconds(millis - (TimeUnit.HOURS.toMillis(hours) + TimeUnit.MINUTES.toMillis(minutes)));
            // Only single digits get a leading zero, so 25 hours shows as "25" and 100 hours or
            // more uses three digits.
            String hh = hours > 9 ? hours + "" : "0" + hours;
            String mm = minutes > 9 ? minutes + "" : "0" + minutes;
            String ss = seconds > 9 ? seconds + "" : "0" + seconds;
            showStopwatch(hh + ":" + mm + ":" + ss);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends an empty slot (type 1, status 0) when the list has fewer than four entries, fewer
     * than four photos are uploaded and no empty slot exists yet; the adapter is notified whether
     * or not a slot was added.
     */
    private void addUploadPlaceholder() {
        try {
            if (mediaList != null && photoAdapter != null) {
                int size = mediaList.size();
                int uploadedSize = photoAdapter.getUploadedMedias().size();
                if (size < 4 && uploadedSize < 4 && !photoAdapter.hasEmptyMedia()) {
                    MediaBean bean = new MediaBean();
                    bean.setType(1);
                    bean.setStatus(0);
                    // Slot positions are one-based: with two uploaded photos the new slot gets
                    // position 3, which findMediaByPosition later matches against upload results.
                    bean.setPosition(uploadedSize + 1);
                    mediaList.add(bean);
                }
                photoAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从本地缓存加载照片列表，最多4张
     */
    private void loadMediaList() {
        // Rebuilds mediaList from the cached avatar list, skipping null beans and beans without a
        // best URL, and stops at four; a cache of six valid beans keeps the first four.
        if (mediaList == null) {
            // Created only if absent, so an adapter already built over this list sees the new
            // contents.
            mediaList = new ArrayList<>();
        }
        mediaList.clear();
        List<MediaBean> medias = AppCache.getUserAvatarLocal_list();
        if (medias != null) {
            for (MediaBean bean : medias) {
                if (bean != null) {
                    String url = bean.getBestUrl();
                    if (!TextUtils.isEmpty(url)) {
                        mediaList.add(bean);
                        if (mediaList.size() == 4) {
                            //已经达到最大照片数，结束
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void onFirstInvisible() {

    }

    @Override
    public void onInvisible() {

    }

    /**
     * Below API 24 a plain file Uri is used; from API 24 on, FileProvider builds a content Uri
     * whose authority is the application id plus ".file.provider", which has to match a provider
     * declared in the manifest or getUriForFile throws.
     */
    private Uri getFileUri(File file) {
        Uri uri = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);
        } else {
            uri = FileProvider.getUriForFile(getContext(),
                    AppInfo.getApplicationId() + ".file.provider",
                    file);
        }
        return uri;
    }

    /**
     * Requires mediaList to be loaded already, because the adapter keeps the list reference it is
     * given here; callbacks receive adapter positions that are one above the mediaList index.
     */
    private void initPhotoList() {
        ScreenUtils.adjustViewForStatusBar(getContext(), mLayoutRoot);
        photoAdapter = new ProfilePhotoListAdapter3(getContext(), mediaList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(photoAdapter);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);//不滚动
        photoAdapter.setListener(new ProfilePhotoListAdapter3.PhotoActionListener() {
            @Override
            public void onAddClick(int position) {
                showPhotoDialog();
            }

            @Override
            public void onPreviewClick(int position) {
                // Adapter position 1 maps to mediaList index 0.
                position = position - 1;
                currentPosition = position;
                if (mediaList != null && mediaList.get(position) != null) {
                    MediaBean bean = mediaList.get(position);
                    int localStatus = bean.getStatus();
                    // A photo with status -1 reopens the picker instead of the viewer and records
                    // its index, so the next face check replaces this slot rather than filling an
                    // empty one.
                    if (localStatus == -1) {
                        //待重试
                        uploadIndex = position;
                        showPhotoDialog();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("parcelable_obj", bean);
                        // The viewer is told this is the main photo when exactly one uploaded
                        // photo remains.
                        bundle.putBoolean("is_main_photo", photoAdapter.getUploadedMedias().size() == 1);
                        bundle.putBoolean("is_ban", bean.getStatus() == -1);
                        openActivity(PhotoViewActivity.class, bundle);
                    }
                }
            }

            @Override
            public void onDeleteClick(int position) {
                position = position - 1;
                currentPosition = position;
                showDeleteDialogAt(position);
            }

            @Override
            public void onRetryClick(int position) {
                //重试
                position = position - 1;
                currentPosition = position;
                if (mediaList != null && mediaList.get(position) != null) {
                    String path = mediaList.get(position).getLocalPath();
                    checkFace(path, true);
                }
            }

            @Override
            public void onDataChanged() {
            }
        });
        // Tapping the bar opens the profile editor once all tasks are done, otherwise the task
        // checklist.
        mTaskProgressView.setOnTaskProgressClickListener(new TaskProgressView.TaskProgressClickListener() {
            @Override
            public void onProgressClick() {
                if (AppCache.isProfileTaskComplete()) {
                    openProfileEdit(false);
                } else {
                    showTaskDialog();
                }
            }
        });
        // Draws the bar immediately from the cached progress so it does not wait for an event.
        refreshTaskProgress();
    }

    /**
     * Only the certification icon is bound here; unlike onViewClicked, this path does not go
     * through ClickGuard.
     */
    @OnClick(R.id.iv_certification)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_certification:
                onCertificationIconClick();
                break;
        }
    }

    /**
     * Runs ML Kit face detection in accurate mode on the file; any face count above zero counts as
     * a pass, while detection failure or an exception (for example from building the Uri or
     * reading the image) counts as no face. Every outcome still reaches onFaceCheckResult, so the
     * upload starts either way, carrying the result flag.
     */
    private void checkFace(String path, boolean isRetry) {
        AppLog.logDebug("[FaceCheck]", "checkFace path = " + path);
        try {
            FaceDetectorOptions options =
                    new FaceDetectorOptions.Builder()
                            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
                            .build();

            Uri uri = getFileUri(new File(path));
            AppLog.logDebug("[FaceCheck]", "checkFace uri = " + uri.toString());
            InputImage image = InputImage.fromFilePath(getContext(), uri);
            FaceDetector detector = FaceDetection.getClient(options);
            if (detector != null) {
                // Task listeners added without an executor run on the main thread, so
                // onFaceCheckResult can update the adapter directly; each listener closes the
                // detector before continuing.
                detector.process(image)
                        .addOnSuccessListener(
                                new OnSuccessListener<List<Face>>() {
                                    @Override
                                    public void onSuccess(List<Face> faces) {
                                        detector.close();
                                        if (faces != null && faces.size() > 0) {
                                            AppLog.logDebug("[FaceCheck]", "checkFace 检测到人脸 = ");
                                            onFaceCheckResult(path, isRetry, true);
                                        } else {
                                            AppLog.logDebug("[FaceCheck]", "checkFace 未检测到人脸!!!!!");
                                            onFaceCheckResult(path, isRetry, false);
                                        }
                                    }
                                })
                        .addOnFailureListener(
                                new OnFailureListener() {
                                    @Override
                                    public void onFailure(Exception e) {
                                        detector.close();
                                        AppLog.logDebug("[FaceCheck]", "checkFace 检测失败~ 未检测到人脸!!!!!");
                                        onFaceCheckResult(path, isRetry, false);
                                    }
                                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            onFaceCheckResult(path, isRetry, false);
        }
    }
    /**
     * Picks the target slot and starts the upload; with uploadIndex set, the bean at that index
     * loses its server id and URLs and gets status 0 and local status 3 before the upload begins
     * right away, and uploadIndex goes back to -1.
     */
    private void onFaceCheckResult(String path, boolean isRetry, boolean isCheckSuccess) {
        if (uploadIndex >= 0) {
            // Looked up through the adapter with the same zero-based index that onPreviewClick
            // stored.
            MediaBean bean = photoAdapter.getMediaAt(uploadIndex);
            if (bean != null) {
                int pos = bean.getPosition();
                bean.setId("");
                bean.setUrl("");
                bean.setFullUrl("");
                bean.setStatus(0);
                bean.setLocalPath(path);
                bean.setLocalStatus(3);
                photoAdapter.notifyDataSetChanged();
                //方便获取新上传的图片
                saveMediaList();
                //上传
                UploadMediaService.startUploadAvatar(AppApplication.getInstance(), path, pos, isCheckSuccess);
                uploadIndex = -1;
                pendingMediaId = "";
            }
        } else {
            // Without a replacement index, a retry finds the bean by its local path and a new
            // photo takes the adapter's empty slot; if neither exists, nothing is uploaded.
            MediaBean bean;
            if (isRetry) {
                bean = photoAdapter.findMediaByLocalPath(path);
            } else {
                bean = photoAdapter.getEmptyMedia();
            }
            if (bean != null) {
                // The bean's one-based position is passed to the upload service, and
                // MediaUploadEvent reports it back so findMediaByPosition can locate the slot.
                int pos = bean.getPosition();
                bean.setLocalPath(path);
                bean.setLocalStatus(3);
                photoAdapter.notifyDataSetChanged();
                //方便获取新上传的图片
                saveMediaList();
                //上传
                // onDestroy sets the handler to null. A check that ends after it starts no upload,
                // as with the uploads onDestroy drops.
                if (mainHandler != null) {
                    mainHandler.postDelayed(() -> UploadMediaService.startUploadAvatar(AppApplication.getInstance(), path, pos, isCheckSuccess), 500);
                }
            }
        }
    }
    /**
     * Throttles user-info refreshes to one per 15 seconds; the timestamp starts at 0, so the first
     * onVisible always refreshes, and a visit 10 s after a refresh is skipped while one 16 s after
     * is not.
     */
    private void refreshUserInfoIfStale() {
        long intervalSeconds = 15;
        if (System.currentTimeMillis() - lastRefreshTime > intervalSeconds * 1000) {
            AppLog.logDebug("[Me]", "强制刷新最新用户信息信息");
            // The timestamp is set before the request starts, so the throttle applies even if that
            // request fails.
            lastRefreshTime = System.currentTimeMillis();
            refreshUserInfo();
        }
    }

    private void refreshUserInfo() {
        //更新用户信息
        UserOpService.startGetOwnUserInfo(AppApplication.getInstance(), false);
    }

    /**
     * Persists the whole list, empty slots included, to the avatar cache that loadMediaList and
     * the upload success handler read back.
     */
    private void saveMediaList() {
        AppCache.saveUserAvatarLocalList(mediaList);
    }

    /**
     * Ignores indexes outside the list. A photo with a server id is marked local status 4 and a
     * delete request is started, whose result arrives as MediaDeleteEvent; a photo without an id
     * is removed from the adapter and the cache at once.
     */
    private void deleteMedia(int position) {
        if (mediaList != null && mediaList.size() > position && position >= 0) {
            MediaBean media = mediaList.get(position);
            if (media != null) {
                String id = media.getId();
                if (!TextUtils.isEmpty(id)) {
                    //正常图片删除
                    media.setLocalStatus(4);
                    if (photoAdapter != null) {
                        photoAdapter.notifyItemChanged(position);
                    }
                    //删除服务开启操作
                    UploadMediaService.startDeleteMedia(AppApplication.getInstance(), id, 1);
                } else {
                    photoAdapter.removeMediaAt(position);
                    //保存列表
                    saveMediaList();
                }
            }
        }
    }

    /**
     * Adds a signed step to the cached completion value and redraws; uploads pass +10 and deletes
     * -10, so 40 becomes 50 after an upload.
     */
    private void addTaskProgress(int progress) {
        int profileTaskProgress = AppCache.getProfileTaskProgress() + (progress);
        AppCache.setProfileTaskProgress(profileTaskProgress);
        refreshTaskProgress();
    }

    /**
     * Shows the bar below 100 and hides it at 100 or more; exceptions are caught so a missing view
     * cannot break callers.
     */
    private void refreshTaskProgress() {
        try {
            if (mTaskProgressView != null) {
                int progress = AppCache.getProfileTaskProgress();
                mTaskProgressView.setData(progress);
                if (progress < 100) {
                    mTaskProgressView.setVisibility(View.VISIBLE);
                } else {
                    mTaskProgressView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes by certification status: 3 shows the success dialog, 2 opens verification with is_ban
     * true, 1 shows the under-review dialog, and 4 tracks a click and opens verification; any
     * other status does nothing. With no certification at all, the same click is tracked and
     * verification opens with status 0.
     */
    private void onCertificationIconClick() {
        CertificationBean bean = AppCache.getCertification();
        if (bean != null) {
            int status = bean.getStatus();
            if (status == 3) {
                showVerifySuccessDialog();
            } else {
                if (status == 2) {
                    openVerificationPage(true, status);
                } else if (status == 1) {
                    //认证审核中~
                    showVerifyReviewDialog();
                } else if (status == 4) {
                    //去认证
                    AppApplication.trackEvent("Me_un_verify_icon_click", "");
                    openVerificationPage(false, status);
                }
            }
        } else {
            AppLog.logInfo("[认证]认证信息空~~~~");
            AppApplication.trackEvent("Me_un_verify_icon_click", "");
            openVerificationPage(false, 0);
        }
    }

    private void showDeleteDialogAt(int position) {
        showDeleteDialog(position);
    }

    /**
     * Returns true only when the camera permission is already granted; otherwise it asks for it
     * and returns false, so this tap does not open the camera.
     */
    private boolean checkLoggedIn() {
        if (getBaseActivity().hasCameraPermission()) {
            return true;
        }
        getBaseActivity().requestCameraPermission();
        return false;
    }

    /**
     * Stores the given flag in isMainPhotoPick and always returns true, so the picker callbacks
     * that test it always go on.
     */
    private boolean setPendingFlag(boolean isBanned) {
        this.isMainPhotoPick = isBanned;
        return true;
    }

    /**
     * Calls initFirebaseAuth on the host activity each time, then shows the badge from
     * AppCache.extraFlipEnabled; applyTheme only calls this in the light branch, and
     * AccountTypeCheckEvent calls it too.
     */
    private void updateBadge() {
        if (mViewBadge != null) {
            getBaseActivity().initFirebaseAuth();
            boolean showBadge = AppCache.extraFlipEnabled;
            mViewBadge.setVisibility(showBadge ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * With true, the boost starts at once. With false, an unexpired boost end time opens the
     * dialog in state 1; otherwise a count of 0 or less opens the boost purchase screen with
     * argument 5, and a positive count opens the dialog in state 0.
     */
    public void onBoostClicked(boolean isSuccess) {
        if (isSuccess) {
            showBoostMeDialog();
        } else {
            long boostingEndTime = AppCache.getBoostingEndTime();
            if (boostingEndTime > System.currentTimeMillis()) {
                //已经Boosting状态
                //显示Boost dialog
                showBoostDialog(1);
            } else {
                //boost counts>0 显示Boost dialog
                //没boost张数跳转
                int boostCount = AppCache.getBoostCount();
                if (boostCount <= 0) {
                    getBaseActivity().startBoostActivity(5, true);
                } else {
                    //显示Boost dialog
                    showBoostDialog(0);
                }
            }
        }
    }

    /**
     * Order matters: prepareData fills mediaList before initPhotoList builds the adapter over it,
     * and because refreshUi inside prepareData runs while the adapter is still null, the add slot
     * is only appended by the later addUploadPlaceholder call.
     */
    @Override
    public void initData() {
        prepareData();
        initPhotoList();
        applyTheme(AppCache.getThemeMode());
        addUploadPlaceholder();
        initEmptyState();

        handler = new Handler();
    }

    private void initEmptyState() {
    }

    /**
     * Loads photos from the cache, then redraws the header, then applies the ban and verification
     * state.
     */
    public void prepareData() {
        loadMediaList();
        refreshUi();
        refreshWarning();
    }

    /**
     * May open the verification page first, then redraws the header.
     */
    public void refreshVerification() {
        checkVerificationStatus();
        refreshUi();
    }

    /**
     * Redraws the whole header through refreshVerification; with banned types the adapter loads
     * its banned media and the warning icon shows.
     */
    public void refreshWarning() {
        refreshVerification();

        if (AppCache.hasBannedTypes()) {
            mIvWarning.setVisibility(View.VISIBLE);
            if (photoAdapter != null) {
                photoAdapter.loadBanMedias();
                photoAdapter.notifyDataSetChanged();
            }
        } else {
            mIvWarning.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {

    }

    @Override
    protected void parseArguments() {
        getArguments();
    }

    /**
     * Cancels and drops the running timer; safe to call when none exists, as startCountdown and
     * onDestroy do.
     */
    public void cancelCountdown() {
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks that the page has been shown once; the flag is never reset here.
     */
    @Override
    public void loadData() {
        visible2 = true;
    }

    /**
     * Runs each time the tab becomes visible: re-checks bans and verification, then refreshes user
     * info at most every 15 seconds.
     */
    @Override
    public void onVisible() {
        refreshWarning();
        refreshUserInfoIfStale();
    }

    @Override
    public void releaseView() {

    }

    /**
     * Mode 1 applies dark colours, and any other value applies light ones. In dark mode the gender
     * text is dimmed to 0.9 and grey badges to 0.4 opacity, while the light branch also refreshes
     * the badge; both finish by theming the progress bar.
     */
    public void applyTheme(int theme) {
        if (theme == 1) {
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            mLayoutItem.setDividerDrawable(ResourceUtils.getDrawable2(R.drawable.divider_dark));
            mIvEdit.setImageResource(R.drawable.ic_edit_dark);
            mLayoutEditBg.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_frame_c15_dark));
            //plus升级背景
            mLayoutGetPlus.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_green_2_dark));
            mTvGetPlus.setTextColor(ResourceUtils.getColor2(R.color.color_58c));
            mTvGetPlusIntro.setTextColor(ResourceUtils.getColor2(R.color.color_a7b));
            //plan b+
            mLayoutGetPlanBPlus.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_red_3_dark));
            mTvGetPlanBPlus.setTextColor(ResourceUtils.getColor2(R.color.color_d79));
            mTvGetPlanBPlusIntro.setTextColor(ResourceUtils.getColor2(R.color.color_a7b));
            //Boost to get more view
            mLayoutGetBoost.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_red_2_dark));
            mTvGetBoost.setTextColor(ResourceUtils.getColor2(R.color.color_e88));
            mTvGetBoostInfo.setTextColor(ResourceUtils.getColor2(R.color.color_b8a5));
            //普通基本信息
            mTvName.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvGender.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvGender2.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvGender.setAlpha(0.90F);
            mTvGender2.setAlpha(0.90F);
            mTvAge.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvEditProfile.setTextColor(ResourceUtils.getColor2(R.color.white));
            //会员标识
            if (AppCache.isCheckAccount()) {
                mIvPlus.setVisibility(View.GONE);
            } else {
                mIvPlus.setVisibility(View.VISIBLE);
                if (AppCache.isUserLevelOne()) {
                    mIvPlus.setImageResource(R.drawable.ic_plus_card);
                    mIvPlus.setAlpha(1.0f);

                } else {
                    mIvPlus.setImageResource(R.drawable.ic_plus_card_gray_2);
                    mIvPlus.setAlpha(0.40f);
                }
            }
            if (isVerified()) {
                mIvCertification.setImageResource(R.drawable.ic_verification_label_for_card);
                mIvCertification.setAlpha(1.0f);
            } else {
                mIvCertification.setImageResource(R.drawable.ic_verification_card_gray_2);
                mIvCertification.setAlpha(0.40f);
            }
            //send us feed back
            mTvSendUsFeedback.setTextColor(ResourceUtils.getColor2(R.color.white));
            //setting
            mTvSetting.setTextColor(ResourceUtils.getColor2(R.color.white));
            // The adapter can still be null if the theme is applied before initPhotoList;
            // otherwise its icons are switched and it is redrawn.
            if( photoAdapter !=null){
                photoAdapter.setLightIcons(true);
                photoAdapter.notifyDataSetChanged();
            }
        } else {
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
            mLayoutItem.setDividerDrawable(ResourceUtils.getDrawable2(R.drawable.divider));
            mIvEdit.setImageResource(R.drawable.ic_edit);
            mLayoutEditBg.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_frame_c15));
            //plus升级背景
            mLayoutGetPlus.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_green_2));
            mTvGetPlus.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvGetPlusIntro.setTextColor(ResourceUtils.getColor2(R.color.black));
            //plan b+
            mLayoutGetPlanBPlus.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_red_3));
            mTvGetPlanBPlus.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvGetPlanBPlusIntro.setTextColor(ResourceUtils.getColor2(R.color.black));
            //Boost to get more view
            mLayoutGetBoost.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_red_2));
            mTvGetBoost.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvGetBoostInfo.setTextColor(ResourceUtils.getColor2(R.color.black));
            //普通基本信息
            mTvName.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvGender.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvGender2.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvAge.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvEditProfile.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvGender.setAlpha(1.0F);
            mTvGender2.setAlpha(1.0F);
            //会员标识
            if (AppCache.isCheckAccount()) {
                mIvPlus.setVisibility(View.GONE);
            } else if (AppCache.isUserLevelOne()) {
                mIvPlus.setImageResource(R.drawable.ic_plus_card_b);
                mIvPlus.setAlpha(1.0f);
            } else {
                mIvPlus.setImageResource(R.drawable.ic_plus_card_gray);
            }
            if (isVerified()) {
                mIvCertification.setImageResource(R.drawable.ic_verification_label_for_card_b);
                mIvCertification.setAlpha(1.0f);
            } else {
                mIvCertification.setImageResource(R.drawable.ic_verification_card_gray);
                mIvCertification.setAlpha(1.0f);
            }
            //send us feed back
            mTvSendUsFeedback.setTextColor(ResourceUtils.getColor2(R.color.black));
            //setting
            mTvSetting.setTextColor(ResourceUtils.getColor2(R.color.black));
            if( photoAdapter !=null){
                photoAdapter.setLightIcons(false);
                photoAdapter.notifyDataSetChanged();
            }
            updateBadge();
        }
        //任务进度
        mTaskProgressView.setTheme(theme);
    }

    /**
     * Replaces any running timer, so the many refreshUi calls restart one countdown from the
     * cached remaining time instead of stacking timers; when it ends, the Plan B card is hidden
     * and the Plus card shown.
     */
    public void startCountdown(long millisInFuture) {
        cancelCountdown();
        countDownTimer = new CountDownTimer(millisInFuture, tickInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateCountdownText(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                setPlanBPlusVisible(false);
            }
        };
        countDownTimer.start();
    }

    /**
     * Only certification status 3 counts as verified; a missing certification does not.
     */
    private boolean isVerified() {
        CertificationBean bean = AppCache.getCertification();
        return bean != null && bean.getStatus() == 3;
    }

    /**
     * Keeps the two promotion cards mutually exclusive.
     */
    private void setPlanBPlusVisible(boolean isShow) {
        if (isShow) {
            mLayoutGetPlanBPlus.setVisibility(View.VISIBLE);
            mLayoutGetPlus.setVisibility(View.GONE);
        } else {
            mLayoutGetPlanBPlus.setVisibility(View.GONE);
            mLayoutGetPlus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inserts the time into the theme's string resource with String.format and renders it as HTML;
     * dark mode also dims it to 0.75.
     */
    private void showStopwatch(String text) {
        if (AppCache.isDarkTheme()) {
            mTvGetPlanBPlusStopwatch.setAlpha(0.75f);
            mTvGetPlanBPlusStopwatch.setText(Html.fromHtml(String.format(ResourceUtils.getString2(R.string.get_plan_b_plus_stopwatch_dark), text)));
        } else {
            mTvGetPlanBPlusStopwatch.setAlpha(1.0f);
            mTvGetPlanBPlusStopwatch.setText(Html.fromHtml(String.format(ResourceUtils.getString2(R.string.get_plan_b_plus_stopwatch), text)));
        }
    }

    /**
     * Returns early when the fragment is detached. It then refreshes the add slot, gender and age,
     * picks which promotion card shows, and redraws the badge icons by theme; any exception is
     * caught and printed.
     */
    private void refreshUi() {
        try {
            if (getActivity() == null) {
                AppLog.logInfo("getActivity is null!!!!!!!!!!!!");
                return;
            }
            initEmptyHook();
            addUploadPlaceholder();
            //更新基本信息
            String gender = AppCache.getGenderTitle(AppCache.getUserGenderValue());
            int age = TimeUtils.getAgeInYears(AppCache.getBirthday());
            mTvGender.setText(gender);
            mTvAge.setText(age + "");
            // Level-one members get the Plus card with a title chosen by useKasualPlusTitle; the
            // Plan B card is hidden.
            if (AppCache.isUserLevelOne()) {
                setPlanBPlusVisible(false);
                if (AppCache.useKasualPlusTitle) {
                    mTvGetPlus.setText(ResourceUtils.getString2(R.string.my_kasual_plus));
                } else {
                    mTvGetPlus.setText(ResourceUtils.getString2(R.string.my_kasual_elite));
                }
                mTvGetPlusIntro.setText(ResourceUtils.getString2(R.string.my_kasual_plus_intro));
            } else {
                mTvGetPlus.setText(ResourceUtils.getString2(R.string.get_plus));
                mTvGetPlusIntro.setText(ResourceUtils.getString2(R.string.get_plus_intro));
                // For non-members, women see neither card; others see the Plan B card with a
                // running countdown while the cached first-discount time is above 0, otherwise the
                // Plus card.
                if (AppCache.isWomanGender()) {
                    mLayoutGetPlus.setVisibility(View.GONE);
                    mLayoutGetPlanBPlus.setVisibility(View.GONE);
                } else {
                    long countDown = AppCache.getFirstDiscountCountdown();
                    if (countDown > 0) {
                        setPlanBPlusVisible(true);
                        startCountdown(countDown);
                    } else {
                        setPlanBPlusVisible(false);
                    }
                }
            }
            //Boost
            refreshBoostState();
            //按主题设置图标
            if (AppCache.isDarkTheme()) {
                if (AppCache.isUserLevelOne()) {
                    mIvPlus.setImageResource(R.drawable.ic_plus_card);
                    mIvPlus.setAlpha(1.0f);
                } else {
                    mIvPlus.setImageResource(R.drawable.ic_plus_card_gray_2);
                    mIvPlus.setAlpha(0.40f);
                }
                //认证状态
                if (isVerified()) {
                    mIvCertification.setImageResource(R.drawable.ic_verification_label_for_card);
                    mIvCertification.setAlpha(1.0f);
                } else {
                    mIvCertification.setImageResource(R.drawable.ic_verification_card_gray_2);
                    mIvCertification.setAlpha(0.40f);
                }
            } else {
                if (AppCache.isUserLevelOne()) {
                    mIvPlus.setImageResource(R.drawable.ic_plus_card_b);
                    mIvPlus.setAlpha(1.0f);
                } else {
                    mIvPlus.setImageResource(R.drawable.ic_plus_card_gray);
                }
                //认证状态
                if (isVerified()) {
                    mIvCertification.setImageResource(R.drawable.ic_verification_label_for_card_b);
                    mIvCertification.setAlpha(1.0f);
                } else {
                    mIvCertification.setImageResource(R.drawable.ic_verification_card_gray);
                    mIvCertification.setAlpha(1.0f);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始Boost Me并上报会员类型
     */
    private void showBoostMeDialog() {
        // Starts the boost request rather than showing a dialog: it stores the server time, asks
        // UserOpService to boost, and tracks the member type; the reply arrives as BoostMeEvent,
        // which calls hideLoading.
        try {
            showLoading();
            boostMeStartTime = TimeUtils.getServerTime();
            updateUserOp(boostMeStartTime);
            String memberType = AppCache.isUserLevelOne() ? "Paid member" : "Free member";
            Map<String, String> params = new HashMap<>();
            params.put("属性", memberType);
            BaseActivity.trackEvent("展示Boost Me弹窗", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initEmptyHook() {

    }

    /**
     * Needs a non-empty path or a Uri and passes both to EditPhotoActivity with from_edit_profile
     * false; the local path that later reaches checkFace comes back through
     * MediaGetLocalSuccessEvent.
     */
    public void startCrop(String path, Uri origUri) {
        if (!TextUtils.isEmpty(path) || origUri != null) {
            int widthPixels = getResources().getDisplayMetrics().widthPixels;
            this.screenWidth = widthPixels;
            // Integer arithmetic: a 1080-pixel width gives 1440.
            this.cropHeight = widthPixels * 4 / 3;
            String cropPath = createCropPhotoPath();
            if (origUri != null) {
                AppLog.logInfo("[PATH][Camera][Image][Crop]" + "startCrop uri =" + origUri.getPath());
            }
            AppLog.logInfo("[PATH][Camera][Image][Crop]" + "startCrop cropPath =" + cropPath);
            Bundle bundle = new Bundle();
            bundle.putString("path", path);
            bundle.putParcelable("uri", origUri);
            bundle.putBoolean("from_edit_profile", false);
            openActivity(EditPhotoActivity.class, bundle);
        }
    }

    /**
     * Builds a file name in the cache "image" folder from the current time down to the second, so
     * two calls within the same second return the same path.
     */
    public static String createCropPhotoPath() {
        File cacheDir = StorageUtils.getOrCreateCacheDir(AppApplication.getInstance(), "image");
        String path = cacheDir.getAbsolutePath() + "/IMG_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "_crop.jpg";
        AppLog.logInfo("[Camera][Image]" + "CropPhotoPath=" + path);
        return path;
    }

    /**
     * Opens any app that handles ACTION_GET_CONTENT for images with request code 2, then sets the
     * shared static passcodeShowing flag.
     */
    private void pickImageFromGallery() {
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
     * When Google Photos is installed, the pick intent for JPEG or PNG images is pointed at its
     * activity explicitly, with request code 3. If no resolver matches, the intent is launched for
     * any handler, and ActivityNotFoundException shows the install prompt; when Google Photos is
     * absent, that prompt is shown directly.
     */
    private void openGooglePhotos() {
        if (AppUtils.hasGooglePhotos(AppApplication.getInstance())) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            String[] mimeTypes = {"image/jpeg", "image/png"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            PackageManager mPackageManager = AppApplication.getInstance().getPackageManager();
            List<ResolveInfo> mResolveInfos = mPackageManager.queryIntentActivities(intent, 0);
            // Only the first resolver from the Google Photos package is used; the method returns
            // right after starting it.
            for (int i = 0; i < mResolveInfos.size(); i++) {
                if (mResolveInfos.get(i) != null && "com.google.android.apps.photos".equals(mResolveInfos.get(i).activityInfo.packageName)) {
                    intent.setComponent(new ComponentName(mResolveInfos.get(i).activityInfo.packageName, mResolveInfos.get(i).activityInfo.name));
                    startActivityForResult(intent, 3);
                    BaseActivity.passcodeShowing = true;
                    return;
                }
            }
            // 未找到Google Photos，使用其它可处理的应用
            try {
                startActivityForResult(intent, 3);
                BaseActivity.passcodeShowing = true;
            } catch (ActivityNotFoundException e) {
                getBaseActivity().showDialog(getContext(), "", "You don't have Google Photos installed! Download it from the play store today.",
                        ResourceUtils.getString2(R.string.ok),
                        ResourceUtils.getString2(R.string.cancel), true, new DialogCallback() {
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
            getBaseActivity().showDialog(getContext(), "", "You don't have Google Photos installed! Download it from the play store today.",
                    ResourceUtils.getString2(R.string.ok),
                    ResourceUtils.getString2(R.string.cancel), true, new DialogCallback() {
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
     * Creates the checklist dialog once, then reapplies the theme and reloads the cached tasks on
     * every show; the FROM_ME tag lets the TaskClickEvent handler here ignore clicks from other
     * screens.
     */
    private void showTaskDialog() {
        if (taskDialog == null) {
            taskDialog = new ProfileCompleteDialog(getContext());
        }
        taskDialog.applyTheme(AppCache.getThemeMode());
        List<TaskBean> taskList = ProfileTaskBean.asTaskBeanList(AppCache.getProfileTaskBean());
        taskDialog.showTasks(taskList, TaskClickEvent.FROM_ME);
    }

    /**
     * Creates the picker once and reuses it. Every show sets awaitingImage and clears tipMedia,
     * and the location option does nothing.
     */
    private void showPhotoDialog() {
        if (photoDialog == null) {
            photoDialog = new ChoicePhotoDialog(getContext(), new ChoicePhotoDialog.ChoicePhotoListener() {
                @Override
                public void onChooseCameraRoll() {
                    if (setPendingFlag(false)) {
                        pickImageFromGallery();
                    }
                }

                @Override
                public void onTakePhoto() {
                    if (checkLoggedIn()) {
                        openActivity(CameraXActivity.class);
                    }
                }

                @Override
                public void onChooseLocation() {
                }

                @Override
                public void onChooseGooglePhotos() {
                    if (setPendingFlag(true)) {
                        openGooglePhotos();
                    }
                }

                @Override
                public void onCancel() {
                    awaitingImage = false;
                }
            });
        }
        awaitingImage = true;
        photoDialog.applyTheme(AppCache.getThemeMode());
        photoDialog.show();
        tipMedia = null;
    }

    /**
     * The index is stored in a field because the dialog and its listener are built only on the
     * first call, so the listener cannot capture a later position.
     */
    private void showDeleteDialog(int position) {
        this.deleteIndex = position;
        if (deleteDialog == null) {
            String title = ResourceUtils.getString2(R.string.dlg_del_avatar);
            String confirm = ResourceUtils.getString2(R.string.yes);
            String cancel = ResourceUtils.getString2(R.string.cancel);
            deleteDialog = new CommonBottomDialog(getContext()
                    , title, "", cancel, confirm, new CommonBottomDialog.CommonBottomListener() {
                @Override
                public void onConfirm() {
                    deleteMedia(deleteIndex);
                }

                @Override
                public void onCancel() {
                }
            });
        }
        deleteDialog.applyTheme(AppCache.getThemeMode());
        deleteDialog.show();
    }

    /**
     * Information-only dialog for a certification under review; both callbacks are empty.
     */
    private void showVerifyReviewDialog() {
        try {
            String message = ResourceUtils.getString2(R.string.dlg_verify_review_info);
            String title = ResourceUtils.getString2(R.string.dlg_verify_review_title);
            getBaseActivity().showCustomDialog(getContext(), title, message,
                    ResourceUtils.getString2(R.string.ok), "",
                    true, true, R.style.MyAlertDialog2,
                    new DialogCallback() {
                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Information-only dialog for a verified account; both callbacks are empty.
     */
    private void showVerifySuccessDialog() {
        try {
            String message = ResourceUtils.getString2(R.string.dlg_verify_success_info);
            String title = ResourceUtils.getString2(R.string.dlg_verify_success_title);
            getBaseActivity().showCustomDialog(getContext(), title, message,
                    ResourceUtils.getString2(R.string.ok), "",
                    true, true, R.style.MyAlertDialog2,
                    new DialogCallback() {
                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the Plus or Elite title from useKasualPlusTitle; exceptions are caught and printed.
     */
    public void updateKasualPlusText() {
        try {
            if (AppCache.useKasualPlusTitle && mTvGetPlus != null) {
                mTvGetPlus.setText(ResourceUtils.getString2(R.string.my_kasual_plus));
            } else {
                mTvGetPlus.setText(ResourceUtils.getString2(R.string.my_kasual_elite));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches on the bean's stored one-based slot position, not on its list index; the first match
     * wins and null means none.
     */
    private MediaBean findMediaByPosition(int pos) {
        if (mediaList != null) {
            for (MediaBean media : mediaList) {
                if (media != null && (media.getPosition() == pos)) {
                    return media;
                }
            }
        }
        return null;
    }

    /**
     * State 1 while the cached boost end time is in the future, else 0; does nothing if the boost
     * dialog was never created.
     */
    public void refreshBoostDialog() {
        int state = AppCache.getBoostingEndTime() > System.currentTimeMillis() ? 1 : 0;
        int remain = AppCache.getBoostCount();
        if (boostDialog != null) {
            boostDialog.updateBoostState(state, remain);
        }
    }

    /**
     * 显示Boost dialog
     */
    private void showBoostDialog(int state) {
        if (boostDialog == null) {
            boostDialog = new BoostDialog(getContext(), state, new BoostDialog.BoostListener() {
                @Override
                public void onUseBoost() {
                    showBoostMeDialog();
                }

                @Override
                public void onBuyMore() {
                    //购买boost me跳转支付
                    getBaseActivity().startBoostActivity(5, false);
                }

                @Override
                public void onDismiss() {

                }
            });
        }
        int boostCount = AppCache.getBoostCount();
        boostDialog.updateBoostState(state, boostCount);
        boostDialog.applyTheme(AppCache.getThemeMode());
        boostDialog.show();
    }

    private void refreshBoostState() {
    }

    /**
     * Starts the boost request through UserOpService.
     */
    private void updateUserOp(long boostMeStartTime) {
        UserOpService.startBoostMe(AppApplication.getInstance());
    }

    /**
     * Handles only RESULT_OK (-1) from the gallery (2) or Google Photos (3). The path from
     * MediaFileUtils may be empty for some Uris, so cropping goes ahead when either the path or
     * the Uri exists, and a toast shows when both are missing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1 && (requestCode == 2 || requestCode == 3)) {
            try {
                BaseActivity.resetTouchGuard();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Uri uri = data.getData();
            String path = MediaFileUtils.getFilePath(getContext(), data.getData());
            if (TextUtils.isEmpty(path) && uri == null) {
                ToastUtils.showToastAppContext(ResourceUtils.getString2(R.string.toast_cannot_retrieve_selected_image));
            } else {
                startCrop(path, uri);
            }
        }
    }

    /**
     * Handlers without a threadMode use EventBus's default POSTING mode and run on the posting
     * thread; this one adds the event's delta through AppCache and redraws the bar.
     */
    @Subscribe
    public void onEventMainThread(UpdateProfileTaskProgressEvent event) {
        AppLog.logInfo("#####UpdateProfileTaskProgressEvent########\n" + event.toString());
        //刷新任务进度
        AppCache.addProfileTaskProgress(event.getProgress());
        refreshTaskProgress();
    }

    /**
     * The isRegistered check stops a second register on repeated starts, which EventBus rejects;
     * unregistering only happens in onDestroy, so events keep arriving while the fragment is
     * stopped.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Drops pending delayed uploads, stops event delivery and cancels the countdown so nothing
     * touches the views after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        //取消倒计时
        cancelCountdown();
    }

    /**
     * ClickGuard drops quick repeat taps before any branch runs.
     */
    @OnClick({R.id.layout_edit, R.id.layout_get_plus, R.id.layout_get_plan_b_plus, R.id.layout_get_boost
            , R.id.tv_send_us_feedback, R.id.tv_setting})
    public void onViewClicked(View view) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.layout_edit:
                // With banned types, the editor opens with is_ban true so it can show the ban
                // details.
                if (AppCache.hasBannedTypes()) {
                    //编辑资料页面 弹窗展示BAN图信息
                    openProfileEdit(true);
                } else {
                    //编辑资料
                    openProfileEdit(false);
                }
                break;
            case R.id.layout_get_plus:
                onGetPlusClicked();
                break;
            case R.id.layout_get_plan_b_plus:
                onPlanBPlusClicked();
                break;
            case R.id.layout_get_boost:
                onBoostClicked(false);
                break;
            case R.id.tv_send_us_feedback:
                openFeedback();
                break;
            case R.id.tv_setting:
                openSettings();
                break;
        }
    }

    /**
     * Adds type 4 when that banned type is present, and clears awaitingImage so a later image-edit
     * error is not shown here.
     */
    private void openProfileEdit(boolean hasBanned) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_ban", hasBanned);
        if (AppCache.containsBannedType(4)) {
            bundle.putInt("type", 4);
        }
        openActivity(ProfileEditActivity.class, bundle);
        awaitingImage = false;
        AppApplication.trackEvent("Me_edit", "");
    }

    private void openPrivacySettings() {
        openActivity(SettingPrivacyAndSecurityActivity.class);
    }

    private void openFeedback() {
        openActivity(SendUsFeedbackActivity.class);
    }

    private void openSettings() {
        openActivity(SettingActivity.class);
    }

    /**
     * Always marks the page as opened from editing, not from registration, and passes the current
     * status.
     */
    private void openVerificationPage(boolean hasBanned, int status) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_from_register", false);
        bundle.putBoolean("is_ban", hasBanned);
        bundle.putBoolean("is_from_edit", true);
        bundle.putInt("status", status);
        openActivity(VerificationActivity.class, bundle);
    }

    /**
     * Check accounts do nothing; members open pay details and others open pay page 14.
     */
    private void onGetPlusClicked() {
        try {
            if (AppCache.isCheckAccount()) return;
            if (AppCache.isUserLevelOne()) {
                getBaseActivity().openPayDetail();
            } else {
                //跳转支付页面 type:14 plus
                getBaseActivity().openPayPage(14);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Members open pay details; others open PayPlanBActivity with type 14 and the start animation.
     */
    private void onPlanBPlusClicked() {
        try {
            if (AppCache.isUserLevelOne()) {
                getBaseActivity().openPayDetail();
            } else {
                //跳转支付页面 type:14 plus
                Bundle bundle = new Bundle();
                bundle.putInt("type", 14);
                getBaseActivity().startActivityWithAnim(PayPlanBActivity.class, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only clicks from this screen's checklist count: types 1 and 2 open the photo picker, type 6
     * opens verification, and every other type opens the profile editor flagged as coming from a
     * task.
     */
    @Subscribe
    public void onEventMainThread(TaskClickEvent event) {
        AppLog.logInfo("#####TaskClickEvent########\n" + event.toString());
        if (event.getFrom() == TaskClickEvent.FROM_ME) {
            int type = event.getType();
            if (type == 1 || type == 2) {
                //显示照片上传窗口
                showPhotoDialog();
            } else if (type == 6) {
                openVerificationPage(false, 0);
            } else {
                //编辑资料
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_ban", false);
                bundle.putBoolean("is_from_task", true);
                bundle.putInt("type", type);
                openActivity(ProfileEditActivity.class, bundle);
            }
        }
    }

    /**
     * Redraws the header from the cache; unlike most handlers it does not wait for visible2.
     */
    @Subscribe
    public void onEventMainThread(UserFetchEvent event) {
        AppLog.logInfo("######UserFetchEvent事件接收:########" + event.toString());
        refreshUi();
    }

    /**
     * Same full redraw, also without the visible2 check.
     */
    @Subscribe
    public void onEventMainThread(SuperFlipFetchEvent event) {
        AppLog.logInfo("######SuperFlipFetchEvent事件接收:########" + event.toString());
        refreshUi();
    }

    /**
     * After the redraw, the plus badge is set to ic_plus_card_b at full opacity in both themes.
     */
    @Subscribe
    public void onEventMainThread(PaySuccessEvent event) {
        AppLog.logInfo("######支付成功事件接收:########\n" + event.toString());
        if (!visible2) {
            AppLog.logInfo("当前页面从未可见！");
            return;
        }
        refreshUi();
        if (AppCache.isDarkTheme()) {
            mIvPlus.setImageResource(R.drawable.ic_plus_card_b);
            mIvPlus.setAlpha(1.0f);
        } else {
            mIvPlus.setImageResource(R.drawable.ic_plus_card_b);
            mIvPlus.setAlpha(1.0f);
        }
    }

    /**
     * Only clears tipMedia.
     */
    @Subscribe
    public void onEventMainThread(GotItEvent event) {
        AppLog.logInfo("######GotItEvent:########\n" + event.toString());
        if (tipMedia != null) {
            tipMedia = null;
        }
    }

    /**
     * Type 1 reloads the photo list from the cache and redraws; the delete and upload success
     * handlers here post this same type, so the fragment reloads after its own changes.
     */
    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        AppLog.logInfo("######事件接收:########\n" + event.toString());
        if (!visible2) {
            AppLog.logInfo("当前页面从未可见！");
            return;
        }
        int type = event.getType();
        if (type == 1) {
            loadMediaList();
            refreshUi();
        }
    }

    /**
     * A ban change redraws the warning, verification and header state.
     */
    @Subscribe
    public void onEventMainThread(BannedEvent event) {
        AppLog.logInfo("######事件接收:########\n" + event.toString());
        if (!visible2) {
            AppLog.logInfo("当前页面从未可见！");
            return;
        }
        //刷新编辑按钮显示
        refreshWarning();
    }

    /**
     * Empty override, so the showLoading call in showBoostMeDialog has no visible effect on this
     * screen.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void onHttpFailure(int requestCode, String msg) {
        super.onHttpFailure(requestCode, msg);
    }

    @Subscribe
    public void onEventMainThread(VerifySubmitSuccessEvent event) {
        AppLog.logDebug("认证", "######VerifySubmitSuccessEvent事件接收:########\n" + event.toString());
    }

    /**
     * Refreshes only the Plus card title once the page has been shown.
     */
    @Subscribe
    public void onEventMainThread(UpdateKasualPlusUIEvent event) {
        AppLog.logDebug("认证", "######UpdateKasualPlusUIEvent事件接收:########\n" + event.toString());
        if (!visible2) {
            AppLog.logInfo("当前页面从未可见！");
            return;
        }
        updateKasualPlusText();
    }

    /**
     * Does nothing while either AppCache flag is set or before loadData. For type 1 it saves the
     * list, then face-checks the new file as a fresh photo (isRetry false), which leads to the
     * upload.
     */
    @Subscribe
    public void onEventMainThread(MediaGetLocalSuccessEvent event) {
        AppLog.logInfo("######MediaGetLocalSuccessEvent事件接收:########\n" + event.toString());
        if (AppCache.isSessionFlag() || AppCache.isAppStateFlag()) {
            return;
        }
        if (!visible2) {
            AppLog.logInfo("当前页面从未可见！");
            return;
        }
        int type = event.getType();
        String path = event.getLocalPath();
        if (type == 1) {
            //防止数据不同步
            saveMediaList();
            //检测人脸 上传路径
            checkFace(path, false);
        }
    }

    /**
     * On success, removes the photo by URL, restores an add slot, takes 10 off the progress and
     * posts RefreshEvent type 1 so the list reloads from the cache; on failure, the adapter resets
     * the photo with that id.
     */
    @Subscribe
    public void onEventMainThread(MediaDeleteEvent event) {
        AppLog.logInfo("######MediaDeleteEvent事件接收:########\n" + event.toString());
        if (!visible2) {
            AppLog.logInfo("当前页面从未可见！");
            return;
        }
        //删除结果
        String mid = event.getMid();
        boolean isSuccess = event.isSuccess();
        String url = event.getUrl();
        if (isSuccess) {
            AppLog.logInfo("删除成功！");
            if (photoAdapter != null) {
                photoAdapter.removeMediaByUrl(url);
            }
            addUploadPlaceholder();
            addTaskProgress(-10);
            RefreshEvent mRefreshEvent = new RefreshEvent();
            mRefreshEvent.setType(1);
            EventBus.getDefault().post(mRefreshEvent);
        } else {
            AppLog.logInfo("删除失败！");
            if (photoAdapter != null) {
                photoAdapter.resetMediaById(mid);
            }
        }
    }

    /**
     * On success, the list is refilled from the cache without the four-photo cap or URL filter,
     * then the RefreshEvent posted here makes loadMediaList apply both; progress goes up by 10.
     */
    @Subscribe
    public void onEventMainThread(MediaUploadEvent event) {
        AppLog.logInfo("######MediaUploadSuccessEvent事件接收:########\n" + event.toString());
        if (!visible2) {
            AppLog.logInfo("当前页面从未可见！");
            return;
        }
        boolean success = event.isSuccess();
        boolean replace = event.isReplace();
        int type = event.getType();
        if (success) {
            mediaList.clear();
            mediaList.addAll(AppCache.getUserAvatarLocal_list());
            addUploadPlaceholder();
            RefreshEvent mRefreshEvent = new RefreshEvent();
            mRefreshEvent.setType(1);
            EventBus.getDefault().post(mRefreshEvent);
            addTaskProgress(10);
        } else {
            String mUrl = event.getMediaUrl();
            String mid = event.getMediaId();
            String localPath = event.getLocalPath();
            int pos = event.getPos();
            event.getLength();
            if (type == 1) {
                // On failure of a type 1 upload, the slot is found by the reported position;
                // positions above the list size are ignored.
                if (mediaList != null && pos <= mediaList.size()) {
                    //更新UI
                    MediaBean media = findMediaByPosition(pos);
                    if (media != null) {
                        media.setType(1);
                        if (success) {
                            media.setLocalPath(localPath);
                            media.setUrl(mUrl);
                            media.setId(mid);
                            media.setStatus(0);
                            if (replace) {
                                media.setLocalStatus(10);
                            } else {
                                media.setLocalStatus(1);
                            }
                        } else {
                            // A failed replacement keeps the new local path and id with local
                            // status 10; any other failure sets local status 2. Afterwards an add
                            // slot is ensured and the list is saved.
                            if (replace) {
                                media.setLocalPath(localPath);
                                media.setId(mid);
                                media.setLocalStatus(10);
                            } else {
                                media.setLocalStatus(2);
                            }
                        }
                    }
                    addUploadPlaceholder();
                    //保存到本地
                    saveMediaList();
                    if (success) {
                        RefreshEvent mRefreshEvent = new RefreshEvent();
                        mRefreshEvent.setType(1);
                        EventBus.getDefault().post(mRefreshEvent);
                    }
                }
            }
        }
    }

    /**
     * Always hides loading. On success, the start time in milliseconds is divided by 1000, cached
     * as the boosting time, and the dialog switches to state 1; on failure, only code 1013 reacts,
     * offering to open privacy settings so the hidden profile can be shown.
     */
    @Subscribe
    public void onEventMainThread(BoostMeEvent event) {
        AppLog.logInfo("######BoostMeEvent事件接收:########\n" + event.toString());
        hideLoading();
        if (event.isSuccess()) {
            long boostMeStart = event.getBoostMeStartAt() / 1000;
            AppLog.logDebug("[Boost]", "boost me time=" + TimeUtils.formatTimestampInZone(boostMeStart, "GMT"));
            boostMeStartTime = boostMeStart;
            AppCache.setBoostingTime(boostMeStartTime);
            refreshBoostState();
            BaseActivity.trackEvent("Boost Me成功");
            if (boostDialog != null) {
                int boostCount = AppCache.getBoostCount();
                boostDialog.updateBoostState(1, boostCount);
            }
        } else {
            if (event.getCode() == 1013) {//Profile隐藏
                AppLog.logDebug("[Boost]", "用户隐藏了profile，跳转开启！");
                getBaseActivity().showDialog(getActivity(), "Your Profile is Hidden", "Display your profile to boost yourself and get more views.",
                        "Display", "Cancel", true, new DialogCallback() {
                            @Override
                            public void onConfirm() {
                                openPrivacySettings();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }
        }

    }

    /**
     * Starts a new user-info request without the 15-second throttle.
     */
    @Subscribe
    public void onEventMainThread(UpdateUserInfoEvent event) {
        AppLog.logInfo("######UpdateUserInfoEvent事件接收:########\n" + event.toString());
        refreshUserInfo();
    }

    /**
     * Re-evaluates the badge after the account type check.
     */
    @Subscribe
    public void onEventMainThread(AccountTypeCheckEvent event) {
        AppLog.logInfo("######AccountTypeCheckEvent事件接收:########\n");
        updateBadge();
    }

    /**
     * Runs on the main thread and reads the mode from AppCache, not from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ThemeChangeEvent event) {
        AppLog.logInfo("######[THEME]themeMode事件接收:########");
        int themeMode = AppCache.getThemeMode();
        //主题
        AppLog.logInfo("[THEME]Change themeMode => " + themeMode);
        applyTheme(themeMode);
    }

    /**
     * Error type 1 shows the too-large dialog only while the picker flow is active, then clears
     * awaitingImage so repeated events show it once.
     */
    @Subscribe
    public void onEventMainThread(ImageEditEvent event) {
        AppLog.logInfo("######MEImageEditEvent事件接收:########\n" + event.toString());
        int type = event.getErrorType();
        if (type == 1 && awaitingImage) {
            getBaseActivity().showDialog(getActivity(), "Oops!", "This image is too large and cannot be uploaded. Please try another one.",
                    "OK", "",
                    true, new DialogCallback() {
                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
            awaitingImage = false;
        }
    }
}
