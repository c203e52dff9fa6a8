/*
 * Captures an identity-verification photo with CameraX while showing the gesture the user must
 * copy, then hands the compressed image path to the host activity. initData picks the gesture
 * images from the "type" argument and waits for the viewfinder to be measured. Once it has a size
 * and camera permission, the provider is fetched on the main thread and a Preview plus
 * ImageCapture pair is bound to the fragment's lifecycle. Binding also installs tap-to-focus and
 * zoom gestures. Shutter, retake and confirm clicks move through the shared canTakePhoto and
 * imagePath state, so a capture is followed either by a retake or by forwarding the path to
 * checkFace.
 */
package co.lorsalin.hookup.module.verification.view;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.MeteringPointFactory;
import androidx.camera.core.Preview;
import androidx.camera.core.ZoomState;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;

import butterknife.BindView;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.base.BaseFragment;
import co.lorsalin.hookup.camera.view.FocusImageView;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;

import com.google.common.util.concurrent.ListenableFuture;

import cameracore.ImageUtils;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import app.util.BitmapUtils;
import app.util.AppLog;
import app.util.ResourceUtils;
import app.util.StorageUtils;

import gesture.TapZoomDetector;

/**
 * Implements the EasyPermissions callbacks so that a grant of the camera request (code 103) can
 * start binding; the other codes only log.
 */
public class VerificationCameraNewFragment extends BaseFragment
        implements EasyPermissions.PermissionCallbacks {
    /**
     * Set by computeScreenSize, with the height derived as a 4:3 portrait from the width.
     */
    private float screenWidth;
    private float screenHeight;
    /**
     * Read from the "type" argument in parseArguments; the values 0 to 3 choose a gesture image
     * pair in updateGestureImages.
     */
    private int gestureType;
    /**
     * Viewfinder that receives the preview surface; its measured size also sets the capture target
     * resolution, and its touches go to the tap/zoom detector.
     */
    @BindView(R.id.view_finder)
    PreviewView mPreviewView;
    /**
     * Shows the compressed photo after a capture; onImageSaved returns early when this is null.
     */
    @BindView(R.id.iv_photo)
    ImageView mIvPhoto;
    @BindView(R.id.iv_gesture)
    ImageView mIvGesture;
    @BindView(R.id.iv_text_gesture)
    ImageView mIvTextGesture;
    @BindView(R.id.iv_back)
    ImageView mIvCameraBack;
    @BindView(R.id.iv_cancel)
    ImageView mIvCancel;
    @BindView(R.id.iv_confirm)
    ImageView mIvConfirm;

    @BindView(R.id.iv_done)
    ImageView mIvDone;

    @BindView(R.id.iv_camera_switch)
    ImageView mIvCameraSwitch;

    @BindView(R.id.layout_op_bottom)
    RelativeLayout mLayoutOpBottom;

    /**
     * Flipped by switchCamera before a rebind; bindUseCases turns it into the default back or
     * front selector.
     */
    private boolean useBackCamera = false;// false use front camera

    /**
     * Shutter row, shown while no photo is held; onImageSaved hides it in favour of the upload row
     * and retakePhoto swaps them back.
     */
    @BindView(R.id.layout_op_take_photo)
    LinearLayout mLayoutOpTakePhoto;

    @BindView(R.id.layout_op_upload_photo)
    LinearLayout mLayoutOpUploadPhoto;

    @BindView(R.id.layout_text_gesture_tips)
    LinearLayout mLayoutTextGestureTips;

    /**
     * Draws the focus ring at the tap point and shows whether the metering action succeeded.
     */
    @BindView(R.id.focus_view)
    FocusImageView mFocusImageView;

    @BindView(R.id.tv_tip_inf_1)
    FontMediueTextView2 mTvTip1;

    @BindView(R.id.tv_tip_inf_2)
    FontMediueTextView2 mTvTip2;

    /**
     * Lens of the selector at capture time, or -1 when the selector has no lens filter; passed to
     * compressPhoto along with the saved file.
     */
    private int lensFacing;
    /**
     * Path of the compressed photo; retakePhoto sets it to empty, and confirm forwards it only
     * when it is non-empty.
     */
    private String imagePath;
    private static String photoDirectory;
    private int cameraMode = 1;

    /**
     * Null until the provider future completes, so switchCamera and releaseCamera do nothing
     * before the first bind.
     */
    @Nullable
    private ProcessCameraProvider cameraProvider;

    @Nullable
    private CameraSelector cameraSelector;

    @Nullable
    private Preview preview;

    /**
     * Rebuilt on every bind; takePhoto does nothing while it is null.
     */
    @Nullable
    private ImageCapture imageCapture;

    @Nullable
    private Camera camera;

    @Nullable
    private CameraInfo cameraInfo;

    @Nullable
    private CameraControl cameraControl;

    /**
     * Main-thread executor stored in bindCamera; it runs the provider callback and the
     * focus-result listener, so their view updates happen on the UI thread.
     */
    private Executor mainExecutor;

    public boolean enabled = true;
    /**
     * Shutter gate: set true after a successful bind, a failed capture or a retake, and cleared
     * when a capture starts.
     */
    private boolean canTakePhoto = false;

    /**
     * 预览view的宽
     */
    private int previewWidth = 0;

    /**
     * 预览view的长
     */
    private int previewHeight = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_camera_verification_new;
    }

    @Override
    public void initView() {

    }

    @Override
    public void loadData() {

    }


    /**
     * 预览view初始日，需等待layout的宽高获取到之后才绘制
     */
    private void waitForPreviewLayout() {
        // A global layout listener fires after every layout pass, and early passes can report 0x0,
        // so this one stays registered until both sides are positive.
        mPreviewView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mPreviewView == null) {
                    return;
                }
                // Update the cached width and height
                int width = mPreviewView.getWidth();
                int height = mPreviewView.getHeight();
                // Only a measured view is used, because bindUseCases sizes the capture resolution
                // from these dimensions and would otherwise ask for a 0x0 target.
                if (width > 0 && height > 0) {
                    previewWidth = width;
                    previewHeight = height;
                    AppLog.logInfo("[CameraX]mPreviewView_width" + width);
                    AppLog.logInfo("[CameraX]mPreviewView_height" + height);

                    // 移除监听器，避免重复调用
                    mPreviewView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // 布局准备完成后再启动相机
                    if (checkCameraPermission()) {
                        // When permission is missing, a request has already been made and binding
                        // is left to onPermissionsGranted, which binds on request code 103.
                        bindCamera(mPreviewView);
                    }
                }
            }
        });
    }

    /**
     * The host must be a BaseActivity for the cast; a false result means a permission request was
     * just issued, so the caller must not bind yet.
     */
    private boolean checkCameraPermission() {
        if (((BaseActivity) getActivity()).hasCameraPermission()) {
            // 权限已经获取
            return true;
        } else {
            ((BaseActivity) getActivity()).requestCameraPermission();
            return false;
        }
    }

    /**
     * Asynchronous: it returns at once, and binding happens on the main thread only when the
     * provider future completes.
     */
    private void bindCamera(PreviewView previewView) {
        if (previewView == null) {
            return;
        }
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture =
                ProcessCameraProvider.getInstance(getContext());
        // Kept in a field because the focus listener in setupFocusAndZoom posts its result
        // handling to the same executor.
        mainExecutor = ContextCompat.getMainExecutor(getContext());
        cameraProviderFuture.addListener(
                () -> onCameraProviderReady(cameraProviderFuture, previewView),
                mainExecutor);
    }

    /**
     * get() does not block here because the listener runs only after the future has completed; a
     * failure is printed and leaves the camera unbound.
     */
    private void onCameraProviderReady(
            ListenableFuture<ProcessCameraProvider> cameraProviderFuture, PreviewView previewView) {
        try {
            // CameraProvider绑定至实例
            cameraProvider = cameraProviderFuture.get();
            bindCameraUseCases(cameraProvider, previewView);
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * The type is stored under "type" and read back by parseArguments as gestureType, which
     * defaults to 0.
     */
    public static VerificationCameraNewFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        VerificationCameraNewFragment fragment = new VerificationCameraNewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds a fresh Preview and ImageCapture for the current lens, unbinds everything, and then
     * binds both to this fragment's lifecycle so CameraX opens and closes the camera with it. Any
     * exception is printed, and canTakePhoto is left as it was.
     */
    private void bindUseCases(
            @NonNull ProcessCameraProvider cameraProvider,
            @NonNull PreviewView previewView,
            boolean nativeOnly) {
        try {
            // Setup preview
            Preview.Builder previewBuilder = new Preview.Builder();
            // Capture resolution follows the viewfinder, so a 1080x1440 view requests a 1080x1440
            // target; CameraX treats this as a target size, not an exact one.
            int width = previewView.getWidth();
            int height = previewView.getHeight();
            AppLog.logInfo("[CameraX]PSize[" + width + "," + height + "]");
            ImageCapture.Builder imageBuilder =
                    new ImageCapture.Builder().setTargetResolution(new Size(width, height));
            // Rebuilt from useBackCamera on every bind, so switching lenses only needs the flag
            // flipped and a rebind.
            cameraSelector = useBackCamera ? CameraSelector.DEFAULT_BACK_CAMERA : CameraSelector.DEFAULT_FRONT_CAMERA;
            configurePreview(previewBuilder, cameraSelector);
            preview = previewBuilder.build();
            configureImageCapture(imageBuilder, cameraSelector);
            // configurePreview and configureImageCapture get each builder before build(); both
            // currently leave the defaults unchanged.
            imageCapture = imageBuilder.build();

            // Apply declared configs to CameraX using the same lifecycle owner
            cameraProvider.unbindAll();
            // The unbindAll just before this releases the previous use cases, so a rebind after a
            // lens switch replaces them rather than adding a second pair.
            if (!nativeOnly) {
                camera = cameraProvider.bindToLifecycle(
                        this, cameraSelector, preview, imageCapture);
            }
            // Attach the viewfinder's surface provider to preview use case
            preview.setSurfaceProvider(previewView.getSurfaceProvider());

            // Get camera info
            cameraInfo = camera.getCameraInfo();
            // cameraInfo and cameraControl come from the newly bound camera and are replaced on
            // each bind; setupFocusAndZoom reads them, so they must be set before it runs.
            cameraControl = camera.getCameraControl();

            // Setup camera focusing (tap to focus) and zooming (pinch to zoom)
            setupFocusAndZoom();
            // Reached only when every step above succeeded; an exception skips it, and the shutter
            // stays closed.
            canTakePhoto = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Relies on cameraInfo and cameraControl from the current bind; each bind creates a new
     * detector that replaces the preview's touch listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupFocusAndZoom() {
        // The LiveData is captured once per bind, and its current value is read each time a
        // gesture fires.
        LiveData<ZoomState> zoomState = cameraInfo.getZoomState();

        TapZoomDetector tapZoomDetector = new TapZoomDetector(getContext());
        tapZoomDetector.setTapZoomListener(
                new TapZoomDetector.TapZoomListener() {
                    /**
                     * 用户捏合缩放，调整放大比例
                     */
                    @Override
                    public void onZoom(float scaleFactor) {
                        // Pinch scales the current ratio: for example, a ratio of 2.0 with a
                        // scaleFactor of 1.1 requests 2.2.
                        float ratio = zoomState.getValue().getZoomRatio();
                        cameraControl.setZoomRatio(ratio * scaleFactor);
                    }

                    /**
                     * 用户单击，调整自动对焦
                     */
                    @Override
                    public void onSingleTap(float x, float y) {
                        try {
                            if (mPreviewView != null) {
                                // The factory maps view coordinates onto the camera sensor, so x
                                // and y are the raw touch position inside the PreviewView.
                                MeteringPointFactory factory = mPreviewView.getMeteringPointFactory();
                                if (factory != null) {
                                    MeteringPoint point = factory.createPoint(x, y);
                                    // Autofocus only (FLAG_AF); the action is cancelled
                                    // automatically after 3 seconds.
                                    FocusMeteringAction action =
                                            new FocusMeteringAction.Builder(point,
                                                    FocusMeteringAction.FLAG_AF)
                                                    .setAutoCancelDuration(3, TimeUnit.SECONDS)
                                                    .build();

                                    // The ring is drawn before the result is known; the listener
                                    // below marks it as a success or a failure.
                                    mFocusImageView.startFocus(new Point((int) x, (int) y));
                                    ListenableFuture<FocusMeteringResult> future =
                                            cameraControl.startFocusAndMetering(action);
                                    // Runs on mainExecutor because it touches the focus view;
                                    // get() cannot block since the future has already completed,
                                    // and a cancelled action only prints its exception.
                                    future.addListener(() -> {
                                        try {
                                            FocusMeteringResult result = future.get();
                                            if (result.isFocusSuccessful()) {
                                                mFocusImageView.onFocusSuccess();
                                            } else {
                                                mFocusImageView.onFocusFailed();
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }, mainExecutor);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLongPress(float x, float y) {

                    }

                    /**
                     * 用户双击，切换放大比例
                     */
                    @Override
                    public void onDoubleTap(float x, float y) {
                        // Double tap toggles the zoom: above the minimum ratio it goes back to
                        // linear zoom 0 (the minimum), otherwise it jumps to linear 0.5, halfway
                        // through the zoom range.
                        float ratio = zoomState.getValue().getZoomRatio();
                        // 双击屏幕时恢复默认比例
                        if (ratio > zoomState.getValue().getMinZoomRatio()) {
                            cameraControl.setLinearZoom(0f);
                        } else {
                            cameraControl.setLinearZoom(0.5f);
                        }
                    }
                });
        // The detector handles the preview's touch events
        mPreviewView.setOnTouchListener(tapZoomDetector);
    }

    /**
     * Full binding path used both for the first bind and by switchCamera; it always binds to the
     * lifecycle.
     */
    private void bindCameraUseCases(@NonNull ProcessCameraProvider cameraProvider,
                                    @NonNull PreviewView previewView) {
        bindUseCases(cameraProvider, previewView, false);
    }

    private void configurePreview(Preview.Builder previewBuilder, CameraSelector cameraSelector) {

    }

    private void configureImageCapture(ImageCapture.Builder imageCaptureBuilder, CameraSelector cameraSelector) {

    }

    /**
     * One handler for every listed button, dispatching on the view id.
     */
    @OnClick({R.id.iv_camera_switch, R.id.iv_back, R.id.iv_done, R.id.iv_cancel, R.id.iv_confirm, 2131297618})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_camera_switch:
                switchCamera();
                break;
            case R.id.iv_back:
                // Closes the host activity; the camera use cases are then released in
                // onDestroyView.
                getActivity().finish();
                break;
            case R.id.iv_done:
                // Cleared right away so repeated taps cannot start a second capture. It is
                // re-enabled by retakePhoto, by a failed capture or by the next bind.
                if (canTakePhoto) {
                    takePhoto();
                    canTakePhoto = false;
                }
                break;
            case R.id.iv_cancel:
                retakePhoto();
                break;
            // Confirm forwards the compressed path to the host, which must be a
            // VerificationPhotoActivity for the cast; an empty path, meaning no photo yet or a
            // retake, is only logged.
            case R.id.iv_confirm:
                //图片上传
                if (!TextUtils.isEmpty(imagePath)) {
                    AppLog.logDebug("认证", "图片路径：" + imagePath);
                    ((VerificationPhotoActivity) getActivity()).checkFace(imagePath);
                } else {
                    AppLog.logDebug("认证", "图片路径为null！！！！");
                }
                break;
            default:
                break;
        }
    }


    /**
     * Before the provider is ready the tap is ignored and the lens flag stays as it was;
     * afterwards the whole use-case pair is rebuilt for the other lens, and a successful rebind
     * also reopens the shutter.
     */
    private void switchCamera() {
        if (cameraProvider != null) {
            useBackCamera = !useBackCamera;
            bindCameraUseCases(cameraProvider, mPreviewView);
        }
    }

    private void setGestureVisible(boolean visible) {
        if (visible) {
            mIvGesture.setVisibility(View.VISIBLE);
        } else {
            mIvGesture.setVisibility(View.GONE);
        }
    }

    /**
     * Writes a JPEG named from the current date into the cache's image folder; on success it
     * compresses the file on the main thread and swaps the bottom bar to the upload controls.
     */
    @SuppressLint("RestrictedApi")
    private void takePhoto() {
        if (imageCapture != null) {
            try {
                //照片文件名
                String fileName = ImageUtils.DATE_FORMAT.format(new Date(System.currentTimeMillis())) + ".jpeg";
                String cachePath = StorageUtils.getCachePath(AppApplication.getInstance());
                File parentDir = new File(cachePath + File.separator + "image");
                // If the folder cannot be created, the failed save is reported through onError,
                // which reopens the shutter.
                if (!parentDir.exists()) {
                    parentDir.mkdirs();
                }
                String filePath = parentDir.getAbsolutePath() + File.separator + fileName;
                File photoFile = new File(filePath);
                AppLog.logInfo("[CameraX]FilePath=" + photoFile.getAbsolutePath());
                ImageCapture.OutputFileOptions outputOptions =
                        new ImageCapture.OutputFileOptions.Builder(photoFile).build();
                // Reset before each capture so that a selector without a lens filter gives -1
                // instead of the value from an earlier shot.
                lensFacing = -1;
                if (cameraSelector != null && cameraSelector.getLensFacing() != null) {
                    lensFacing = cameraSelector.getLensFacing();
                }

                // Callbacks run on the main thread, so the view changes in onImageSaved need no
                // posting.
                imageCapture.takePicture(outputOptions,
                        CameraXExecutors.mainThreadExecutor(),
                        new ImageCapture.OnImageSavedCallback() {

                            @Override
                            public void onError(ImageCaptureException error) {
                                Log.d("Camera", "onError:" + error.getImageCaptureError());
                                AppLog.logInfo("[CameraX]onError=" + error.getImageCaptureError());
                                // Reopens the shutter that onClick closed, so the user can try
                                // again.
                                canTakePhoto = true;
                            }

                            @Override
                            public void onImageSaved(
                                    @NonNull ImageCapture.OutputFileResults outputFileResults) {
                                if (mIvPhoto == null) {
                                    return;
                                }
                                // When the result carries no URI, the path falls back to
                                // photoFile, the file this capture was written to.
                                Uri uri = outputFileResults.getSavedUri();
                                String FilePath = "";
                                if (uri != null) {
                                    FilePath = uri.getPath();
                                } else {
                                    FilePath = Uri.fromFile(photoFile).getPath();
                                }
                                AppLog.logInfo("[CameraX]onImageSaved FilePath=" + FilePath);
                                AppLog.logDebug("[CameraX]认证", "拍完照后Img_Path：" + FilePath);

                                //压缩图片路径
                                File compressCacheDir = StorageUtils.getOrCreateCacheDir(AppApplication.getInstance(), "image");
                                String compressPath = compressCacheDir.getAbsolutePath() + File.separator + "image_compress";
                                AppLog.logDebug("[CameraX]认证", "压缩路径：：" + compressPath);
                                // compressPhoto reads the saved file, writes to compressPath with
                                // 300 and the lens facing, and returns the path that confirm later
                                // sends on.
                                imagePath = BitmapUtils.compressPhoto(compressPath, FilePath, 300, lensFacing);
                                GlideImageLoader.displayImage(getContext(), imagePath, mIvPhoto);
                                // The upload row (cancel/confirm) replaces the shutter row;
                                // canTakePhoto stays false until retakePhoto, so a capture cannot
                                // start from the hidden shutter.
                                mIvPhoto.setVisibility(View.VISIBLE);
                                mLayoutOpUploadPhoto.setVisibility(View.VISIBLE);
                                mLayoutOpTakePhoto.setVisibility(View.GONE);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns to shooting: it hides the photo, restores the shutter row and gesture hint, reopens
     * the shutter and empties imagePath so confirm does nothing until a new photo is saved. It
     * also refreshes photoDirectory.
     */
    private void retakePhoto() {
        updatePhotoPath();
        mLayoutOpUploadPhoto.setVisibility(View.GONE);
        mLayoutOpTakePhoto.setVisibility(View.VISIBLE);
        mIvPhoto.setVisibility(View.GONE);
        canTakePhoto = true;
        setGestureVisible(true);
        imagePath = "";
    }

    /**
     * Mode 1 selects the dark drawables and colours and any other value selects the light set;
     * initData passes the cached theme mode.
     */
    public void applyTheme(int mode) {
        // 1: dark theme
        if (mode == 1) {
            mIvCameraBack.setImageResource(R.drawable.edit_close_dark);
            mIvDone.setImageResource(R.drawable.camera_done_dark);
            mIvCameraSwitch.setImageResource(R.drawable.camera_switch_dark);
            mLayoutOpBottom.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            mIvCancel.setImageResource(R.drawable.ic_take_photo_undo_dark);
            mIvConfirm.setImageResource(R.drawable.edit_confirm_dark);

            mTvTip1.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvTip2.setTextColor(ResourceUtils.getColor2(R.color.white));
        } else {
            mIvCameraBack.setImageResource(R.drawable.edit_close);
            mIvDone.setImageResource(R.drawable.camera_done);
            mIvCameraSwitch.setImageResource(R.drawable.camera_switch);
            mLayoutOpBottom.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
            mIvCancel.setImageResource(R.drawable.ic_take_photo_undo);
            mIvConfirm.setImageResource(R.drawable.edit_confirm);

            mTvTip1.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvTip2.setTextColor(ResourceUtils.getColor2(R.color.black));
        }
    }

    /**
     * Without arguments, gestureType keeps its field default of 0, the first gesture.
     */
    @Override
    protected void parseArguments() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            gestureType = bundle.getInt("type", 0);
        }
    }

    /**
     * refreshGestureImages reads gestureType, so the arguments must already be parsed;
     * waitForPreviewLayout delays binding until the preview has been measured.
     */
    @Override
    public void initData() {
        computeScreenSize();
        refreshGestureImages();
        waitForPreviewLayout();
        applyTheme(AppCache.getThemeMode());
    }


    @Override
    public void releaseView() {

    }

    /**
     * The use cases are bound to the fragment's lifecycle, which can outlast its view, so they are
     * unbound here as the view is destroyed.
     */
    @Override
    public void onDestroyView() {
        releaseCamera();
        super.onDestroyView();
    }


    /**
     * Only code 103 (camera) does more than log: it starts binding, which waitForPreviewLayout
     * skipped while permission was missing.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        switch (requestCode) {
            case 102:
                AppLog.logInfo("[Permissions] 已获取WRITE_EXTERNAL_STORAGE和READ_EXTERNAL_STORAGE权限");
                break;
            case 103:
                AppLog.logInfo("[Permissions] 已获取CAMERA权限");
                bindCamera(mPreviewView);
                break;
            case 106:
                AppLog.logInfo("[Permissions] 已获取STORAGE_AND_RECORD_CAMERA权限");
                break;
            default:
                break;
        }
    }

    /**
     * The rationale stays empty for 106 and for unknown codes; the settings dialog appears only
     * when some permission in perms was permanently denied.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        String rationale = "";
        switch (requestCode) {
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
            default:
                break;
        }

        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale(rationale)
                    .build()
                    .show();
        }
    }

    /**
     * Example: a width of 1080 px gives screenHeight 1080*4/3 = 1440, and because the division is
     * on ints, 1081 gives 1441 rather than 1441.33.
     */
    public void computeScreenSize() {
        //窗口宽度
        int width = this.getContext().getResources().getDisplayMetrics().widthPixels;
        updatePhotoPath();
        screenWidth = width;
        screenHeight = width * 4 / 3;
    }

    /**
     * Names the file after elapsedRealtime, the milliseconds since boot, and stores the path in
     * the static photoDirectory, which every instance shares.
     */
    private void updatePhotoPath() {
        File dir = StorageUtils.getOrCreateCacheDir(AppApplication.getInstance(), "image");
        long curTime = SystemClock.elapsedRealtime();
        photoDirectory = dir.getAbsolutePath() + File.separator + curTime + ".jpg";
    }

    @SuppressLint("ClickableViewAccessibility")
    private void refreshGestureImages() {
        updateGestureImages();
    }

    /**
     * Types 0 to 3 map to the first through fourth gesture image and caption; any other value
     * leaves both images untouched.
     */
    private void updateGestureImages() {
        switch (gestureType) {
            case 0:
                mIvTextGesture.setImageResource(R.drawable.ic_verification_text_gesture_1);
                mIvGesture.setImageResource(R.drawable.ic_verification_gesture_1);
                break;
            case 1:
                mIvTextGesture.setImageResource(R.drawable.ic_verification_text_gesture_2);
                mIvGesture.setImageResource(R.drawable.ic_verification_gesture_2);
                break;
            case 2:
                mIvTextGesture.setImageResource(R.drawable.ic_verification_text_gesture_3);
                mIvGesture.setImageResource(R.drawable.ic_verification_gesture_3);
                break;
            case 3:
                mIvTextGesture.setImageResource(R.drawable.ic_verification_text_gesture_4);
                mIvGesture.setImageResource(R.drawable.ic_verification_gesture_4);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFirstInvisible() {

    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onHttpFailure(int method, String errorResponseBody) {
        super.onHttpFailure(method, errorResponseBody);
    }

    /**
     * Unbinding closes the camera but keeps the provider reference for a later bind; any exception
     * is only printed.
     */
    private void releaseCamera() {
        try {
            if (cameraProvider != null) {
                cameraProvider.unbindAll();
                AppLog.logInfo("[CameraX]releaseCamera~");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
