/*
 * Hosts the verification photo step. It reads the gesture type from the intent and shows the
 * camera fragment once camera permission is held. checkFace runs ML Kit face detection on a photo
 * file and passes the path and whether a face was found to onFaceChecked, which stores the path
 * and starts the upload service. A loading indicator stays up until a MediaUploadEvent arrives.
 * The activity is registered on EventBus from onStart to onDestroy and closes itself when a type 4
 * upload succeeds.
 */
package co.lorsalin.hookup.module.verification.view;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import butterknife.BindView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.event.MediaUploadEvent;
import co.lorsalin.hookup.entity.event.RefreshEvent;
import co.lorsalin.hookup.module.register.view.RegisterAddVoiceActivity;
import co.lorsalin.hookup.service.UploadMediaService;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;

import statusbar.StatusBarHelper;

import java.io.File;
import java.util.List;

import app.util.AppLog;
import app.util.ResourceUtils;
import app.util.SentryUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class VerificationPhotoActivity extends BaseActivity {

    @BindView(R.id.layout_root)
    LinearLayout mLayoutRoot;

    /**
     * Last path passed to onFaceChecked, set just before the upload starts.
     */
    private String photoPath;

    /**
     * Read from the "type" extra, 0 when absent; passed both to the camera fragment and to the
     * upload service.
     */
    private int verifyType;

    private boolean isFromRegister;

    /**
     * Created at most once by showCameraFragment, so a later permission grant does not add a
     * second fragment.
     */
    private VerificationCameraNewFragment cameraFragment;

    /**
     * 检查权限
     *
     * @return false 不符合条件
     */
    private boolean ensurePermissions() {
        // When permission is missing, a request is started and false is returned; the fragment is
        // then shown from onPermissionsGranted, where case 103 calls showCameraFragment.
        if (!hasCameraPermission()) {
            requestCameraPermission();
            return false;
        }
        return true;
    }

    /**
     * 获取文件对应的Uri
     *
     * @return 文件的Uri
     */
    private Uri getPhotoUri(File file) {
        // Below API 24 a file Uri is returned directly. From 24 on, a content Uri comes from
        // FileProvider with the authority package name plus ".file.provider", and getUriForFile
        // throws if no provider configured for that authority covers the file.
        if (Build.VERSION.SDK_INT < 24) {
            return Uri.fromFile(file);
        }
        return FileProvider.getUriForFile(
                this, getPackageName() + ".file.provider", file);
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // With no extras at all, verifyType stays 0 and isFromRegister stays false.
            verifyType = extras.getInt("type", 0);
            isFromRegister = extras.getBoolean("is_from_register", false);
        }
        AppLog.logDebug("认证", "手势类型：type=" + verifyType);
    }

    private void showCameraFragment() {
        if (cameraFragment == null) {
            cameraFragment = VerificationCameraNewFragment.newInstance(verifyType);
            addFragment(R.id.frame_content, cameraFragment);
        }
    }

    private void startCameraIfPermitted() {
        if (ensurePermissions()) {
            showCameraFragment();
        }
    }

    private void uploadPhoto(String path, boolean hasFace) {
        // Loading is hidden again in onEventMainThread(MediaUploadEvent) when the service reports
        // back.
        showLoading();
        UploadMediaService.startUploadVerifyAvatar(AppApplication.getInstance(), path, verifyType, hasFace);
    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this, null);
        StatusBarHelper.setDarkMode(this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only codes 103 and 102 assign a rationale; every other code leaves it empty for the
        // settings dialog below.
        String rationale = "";
        switch (requestCode) {
            case 103:
                AppLog.logInfo("[Permissions] 已拒绝CAMERA权限");
                rationale = ResourceUtils.getString2(R.string.rationale_camera_rejected);
                // A camera denial finishes the activity, and the permanent-denial check below
                // still runs afterwards.
                finish();
                break;
            case 102:
                AppLog.logInfo("[Permissions] 已拒绝WRITE_EXTERNAL_STORAGE和READ_EXTERNAL_STORAGE权限");
                rationale = ResourceUtils.getString2(R.string.rationale_camera_roll_rejected);
                break;
            case 100:
                AppLog.logInfo("[Permissions] 已拒绝READ_PHONE_STATE");
                break;
            case 101:
                AppLog.logInfo("[Permissions] 已拒绝ACCESS_FINE_LOCATION和ACCESS_COARSE_LOCATION权限");
                break;
            case 104:
                AppLog.logInfo("[Permissions] 已拒绝RECORD_AUDIO权限");
                ResourceUtils.getString2(R.string.rationale_record_audio_rejected);
                break;
            case 106:
                AppLog.logInfo("[Permissions] 已拒绝STORAGE_AND_RECORD_CAMERA权限");
                break;
        }

        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale(rationale)
                    .setThemeResId(R.style.MyAlertDialog)
                    .build()
                    .show();
        }
    }

    @Override
    public void init() {
        // Extras are read first because showCameraFragment passes verifyType to the new fragment.
        readIntentExtras();
        startCameraIfPermitted();
        setupViews();
        applyThemeMode(AppCache.getThemeMode());
    }

    private void setupViews() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded to match the conditional register in onStart.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MediaUploadEvent event) {
        AppLog.logInfo("######MediaUploadSuccessEvent事件接收:########\n" + event.toString());
        hideLoading();
        boolean isSuccess = event.isSuccess();
        int type = event.getType();
        // Only a successful type 4 upload closes the screen; other successful types just hide
        // loading. A failure is reported to Sentry with its code and message, and the activity
        // stays open.
        if (isSuccess) {
            if (type == 4) {
                finish();
            }
        } else {
            SentryUtils.report("认证照片上传失败！", "code=" + event.getCode() + ",msg=" + event.getMsg());
        }
    }

    @Override
    public void initViews() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_verification_photo;
    }

    @Override
    public void onHttpFailure(int code, String msg) {
        super.onHttpFailure(code, msg);
    }

    @Override
    public void onSubclassDestroy() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if a subscriber is registered twice, and onStart can run again after
        // onStop, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent event) {
        AppLog.logInfo("######事件接收:########\n" + event.toString());
    }

    @Override
    public void applyThemeMode(int themeMode) {
    }

    /**
     * Starts asynchronous detection and returns before it completes; the result reaches
     * onFaceChecked later. For example, a photo with one face gives a list of size 1, so hasFace
     * is true and the upload is flagged with a face, while a detection error uploads with false.
     */
    public boolean checkFace(String path) {
        //初始化检测器参数
        AppLog.logDebug("认证","checkFace path = " + path);
        showLoading();
        try {
            // Accurate performance mode; all other detector options keep the builder defaults.
            FaceDetectorOptions realTimeOpts = new FaceDetectorOptions.Builder()
                    .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
                    .build();

            File file = new File(path);
            Uri photoUri = getPhotoUri(file);
            AppLog.logDebug("认证","checkFace uri = " + photoUri.toString());
            // fromFilePath can throw IOException if the image can't be read; the catch then hides
            // loading, and no upload is started.
            InputImage image = InputImage.fromFilePath(this,photoUri);
            final FaceDetector detector2 = FaceDetection.getClient(realTimeOpts);
            if (detector2 != null){
                detector2.process(image).addOnSuccessListener(new OnSuccessListener<List<Face>>() {
                    @Override
                    public void onSuccess(List<Face> faces) {
                        // The detector is closed in both callbacks because each client is used for
                        // a single image.
                        detector2.close();
                        boolean hasFace = false;
                        if(faces != null && faces.size() > 0){
                            hasFace = true;
                            AppLog.logDebug("认证","checkFace 检测到人脸 = ");
                        }else {
                            AppLog.logDebug("认证","checkFace 未检测到人脸!!!!!");
                        }
                        onFaceChecked(path,hasFace);
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        detector2.close();
                        AppLog.logDebug("认证","checkFace 检测失败~ 未检测到人脸!!!!!");
                        // A failed detection still leads to an upload, with hasFace false, so the
                        // flow does not stall.
                        onFaceChecked(path,false);

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideLoading();
        }
        // Returns true whether or not detection was started.
        return true;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 103:
                AppLog.logInfo("[Permissions] 已获取CAMERA权限");
                showCameraFragment();
                break;
            case 102:
                AppLog.logInfo("[Permissions] 已获取WRITE_EXTERNAL_STORAGE和READ_EXTERNAL_STORAGE权限");
                break;
            case 100:
                AppLog.logInfo("[Permissions] 已获取READ_PHONE_STATE");
                break;
            case 101:
                AppLog.logInfo("[Permissions] 已获取ACCESS_FINE_LOCATION和ACCESS_COARSE_LOCATION权限");
                break;
            case 104:
                AppLog.logInfo("[Permissions] 已获取RECORD_AUDIO权限");
                // A record-audio grant moves straight on to the voice step.
                startActivitySimple(RegisterAddVoiceActivity.class);
                break;
            case 106:
                AppLog.logInfo("[Permissions] 已获取STORAGE_AND_RECORD_CAMERA权限");
                break;
        }
    }

    /**
     * Common continuation for both detection outcomes; it records the path and hands it to
     * uploadPhoto.
     */
    public void onFaceChecked(String path,boolean hasFace){
        AppLog.logDebug("认证","verify:takePhoto path = " + path);
        photoPath = path;
        uploadPhoto(photoPath,hasFace);
    }
}
