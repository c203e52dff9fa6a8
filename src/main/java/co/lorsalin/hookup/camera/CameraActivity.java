/*
 * Runs a photo-capture screen: the layout's surface view supplies a CameraProxy, whose preview can
 * be flipped between cameras and whose shots arrive as JPEG bytes. A capture writes the target
 * path into the shared photoPath field. SaveBitmapTask then decodes, rotates and saves the image
 * off the main thread and hands the path to the photo editor. init must fetch the proxy before
 * reading the extras, because verify mode flips the camera at once. The screen listens on EventBus
 * from onStart to onDestroy and closes itself when a MediaEditFinishEvent arrives.
 */
package co.lorsalin.hookup.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.event.MediaEditFinishEvent;

import cameracore.CameraProxy;
import cameracore.ImageUtils;

import java.io.File;
import java.util.Date;
import java.util.List;

import co.lorsalin.hookup.widgets.custom.TopBar.TopBarListener;

import mvp.BasePresenter;
import mvp.PresenterImpl;

import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import statusbar.StatusBarHelper;

import app.util.AppLog;
import app.util.ResourceUtils;
import app.util.StorageUtils;

public class CameraActivity extends BaseActivity implements TopBarListener {
    @BindView(R.id.surfaceView)
    CameraSurfaceView mCameraView;
    @BindView(R.id.iv_done)
    ImageView mIvDone;
    @BindView(R.id.iv_camera_switch)
    ImageView mIvCameraSwitch;
    @BindView(R.id.iv_camera_back)
    ImageView mIvBack;

    /**
     * Obtained from mCameraView in initCameraProxy and fetched again when the camera permission is
     * granted; the capture callback and save task use it without a null check.
     */
    private CameraProxy cameraProxy;
    private float screenWidth, screenHeight;
    private long targetId;

    private boolean isVerify;
    private int mediaType;
    private boolean takingPicture;

    /**
     * Full path of the latest capture, written by pictureCallback on the main thread before the
     * save task starts, then read by that task both in the background and after it finishes.
     */
    private String photoPath;

    private int mCameraTypeIndex = 0;
    private int timeoutMs = 15000;
    private long timeoutLongMs = 15000;
    /**
     * Derived once at construction from timeoutLongMs: 15000 / 100 gives 150.
     */
    private long timeoutStepMs = timeoutLongMs / 100;

    public BasePresenter presenter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_camera;
    }

    @Override
    public void initViews() {
        presenter = new PresenterImpl(this);
    }

    @Override
    public void applyThemeMode(int themeMode) {

    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this, null);
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public void onHttpFailure(int requestId, String error) {
        super.onHttpFailure(requestId, error);
    }

    @Override
    public void onSubclassDestroy() {
        if (null != presenter) {
            presenter.detachView();
        }
    }

    /**
     * Order matters: initCameraProxy must run before readIntentExtras, because verify mode calls
     * switchCamera, which returns early while cameraProxy is still null. The permission check's
     * result is not used here; a later grant re-fetches the proxy in onPermissionsGranted.
     */
    @Override
    public void init() {
        checkCameraPermission();
        initCameraProxy();
        readIntentExtras();
        setupCamera();
        setupListeners();
    }

    private void setupCamera() {
    }

    private void setupListeners() {
    }

    private void initCameraProxy() {
        cameraProxy = mCameraView.getCameraProxy();
    }

    /**
     * iv_done is the image itself, while switch and back are bound through their surrounding
     * layouts, so the ids in the cases must match those listed in the annotation.
     */
    @OnClick({R.id.iv_done, R.id.layout_camera_switch, R.id.layout_camera_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_camera_switch:
                switchCamera();
                break;
            case R.id.iv_done:
                takePicture();
                break;
            case R.id.layout_camera_back:
                finish();
                break;
        }
    }

    private void releaseCamera() {
        if (cameraProxy != null) {
            cameraProxy.releaseCamera();
        }
    }


    private void openSavedPhoto(String path) {
        Uri uri = getPhotoUri(new File(path));
        startEditPhoto(uri, path);
    }

    public void startEditPhoto(Uri fileUri, String path) {
        // A null or empty path does nothing, since TextUtils.isEmpty is true for both.
        if (!TextUtils.isEmpty(path)) {
            if (isVerify) {
                Bundle bundle = new Bundle();
                bundle.putString("path", path);
                bundle.putInt("type", mediaType);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("path", path);
                bundle.putBoolean("from_edit_profile", false);
                startActivityWithBundle(EditPhotoActivity.class, bundle);
            }
        }
    }


    private void switchCamera() {
        if (cameraProxy == null)
            return;

        if (mCameraView == null)
            return;

        // switchCamera only selects the other camera; the preview has to be restarted on the same
        // surface holder before its frames show.
        cameraProxy.switchCamera();
        cameraProxy.startPreview(mCameraView.getHolder());
    }

    private void takePicture() {
        AppLog.logInfo("拍照：。。。。");
        takingPicture = false;

        if (cameraProxy != null) {
            cameraProxy.takePicture(pictureCallback);
        }
    }

    private final Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // The legacy Camera API stops the preview once a picture is taken, so it is restarted
            // here before the slower file work.
            cameraProxy.startPreview(mCameraView.getHolder());
            String fileName = ImageUtils.DATE_FORMAT.format(new Date(System.currentTimeMillis())) + ".jpg";
            // This local shadows the field: it holds only the cache image directory, while the
            // field receives directory plus file name.
            String photoPath = StorageUtils.getCachePath(AppApplication.getInstance()) + File.separator + "image";
            File photoDir = new File(photoPath);
            // mkdirs also creates any missing parent directories.
            if (!photoDir.exists()) {
                photoDir.mkdirs();
            }
            photoPath = photoDir.getAbsolutePath();
            // For example, a cache path of /cache gives /cache/image/<formatted time>.jpg.
            CameraActivity.this.photoPath = photoPath + File.separator + fileName;

            // The byte array is passed as the task's single vararg and read back as data[0].
            new SaveBitmapTask().execute(data);
        }
    };

    private class SaveBitmapTask extends AsyncTask<byte[], Void, Void> {
        @Override
        protected Void doInBackground(byte[]... data) {
            long startTime1 = System.currentTimeMillis();
            // Decoding the full JPEG is slow, which is why this runs in doInBackground rather than
            // in the camera callback.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data[0], 0, data[0].length);
            AppLog.logDebug("camera_tag", "BitmapFactory.decodeByteArray time: " + (System.currentTimeMillis() - startTime1));
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            if (cameraProxy.isFrontCamera()) {
                Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, cameraInfo);
            } else {
                Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, cameraInfo);
            }
            // The proxy's rotation and its front-camera flag decide how the decoded bitmap is
            // turned before saving.
            int rotation = cameraProxy.getRotation();

            AppLog.logDebug("camera_tag", "rotation: " + rotation);
            bitmap = ImageUtils.rotateBitmap(bitmap, rotation, cameraProxy.isFrontCamera(), true);
            long startTime2 = System.currentTimeMillis();
            AppLog.logDebug("camera_tag", "rotateBitmap time: " + (System.currentTimeMillis() - startTime2));
            long startTime = System.currentTimeMillis();

            // Writes to the path fixed by pictureCallback; onPostExecute reads the same field to
            // open the result.
            ImageUtils.saveBitmap(bitmap, photoPath);

            AppLog.logDebug("camera_tag", "saveBitmap time: " + (System.currentTimeMillis() - startTime));
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute and onPostExecute run on the main thread, so the loading indicator is
            // shown and hidden around the background save.
            showLoading();
        }

        @Override
        protected void onPostExecute(Void result) {
            hideLoading();

            openSavedPhoto(photoPath);
        }
    }

    private boolean checkCameraPermission() {
        if (hasCameraPermission()) {
            return true;
        }

        requestCameraPermission();
        return false;
    }

    private Uri getPhotoUri(File path) {
        // Below Android N a plain file URI is returned. From N on, handing a file URI to another
        // app throws, so a content URI is built through FileProvider instead; getUriForFile fails
        // unless a provider with this authority is declared.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(path);
        } else {
            String authority = getPackageName() + ".file.provider";
            return FileProvider.getUriForFile(this, authority, path);
        }
    }


    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras, targetId keeps its default 0 and isVerify stays false; a bundle
            // lacking "id" gives -1.
            targetId = extras.getLong("id", -1);
            isVerify = extras.getBoolean("is_verify", false);
        }
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        screenWidth = widthPixels;
        // Integer arithmetic gives a 3:4 area; for example, 1080 wide becomes 1080 * 4 / 3 = 1440
        // high. Multiplying before dividing keeps the truncation error below one pixel.
        screenHeight = widthPixels * 4 / 3;

        if (isVerify) {
            // Verify mode starts on the camera other than the one the proxy opened with.
            switchCamera();
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Request code 103 is treated as the camera permission; its grant re-fetches the proxy
        // from the surface view. Codes 102 and 106 are only logged.
        switch (requestCode) {
            case 102:
                AppLog.logInfo("[Permissions] 已获取WRITE_EXTERNAL_STORAGE和READ_EXTERNAL_STORAGE权限");
                break;

            case 106:
                AppLog.logInfo("[Permissions] 已获取STORAGE_AND_RECORD_CAMERA权限");
                break;

            case 103:
                AppLog.logInfo("[Permissions] 已获取CAMERA权限");
                initCameraProxy();
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        // Stays empty for 106, which has no rationale text.
        String rationale = "";
        switch (requestCode) {
            case 102:
                AppLog.logInfo("[Permissions] 已拒绝WRITE_EXTERNAL_STORAGE和READ_EXTERNAL_STORAGE权限");
                rationale = ResourceUtils.getString2(R.string.rationale_camera_roll_rejected);
                break;

            case 106:
                AppLog.logInfo("[Permissions] 已拒绝STORAGE_AND_RECORD_CAMERA权限");
                break;

            case 103:
                AppLog.logInfo("[Permissions] 已拒绝CAMERA权限");
                rationale = ResourceUtils.getString2(R.string.rationale_camera_rejected);
                break;
        }

        // Offer the app settings dialog
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // This is reached only for permanently denied permissions, which the system no longer
            // prompts for, so the user must grant them in app settings.
            new AppSettingsDialog.Builder(this)
                    .setRationale(rationale)
                    .setThemeResId(R.style.MyAlertDialog)
                    .build()
                    .show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The camera is released after the base teardown, and the EventBus registration made in
        // onStart is undone here as well.
        releaseCamera();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Any MediaEditFinishEvent closes this screen too; delivery is forced onto the main thread so
     * finish runs there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MediaEditFinishEvent event) {
        AppLog.logInfo("######事件接收:########\n" + event.toString());
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible, and EventBus rejects registering
        // the same subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }
}
