/*
 * Runs a full-screen CameraX photo screen. Once the preview view has a nonzero size and camera
 * permission is held, it fetches the process camera provider and binds a preview and an
 * image-capture use case for the chosen lens. It then wires tap-to-focus, pinch zoom and
 * double-tap zoom onto the preview. The capture button saves a JPEG into an "image" folder under
 * the app cache path and hands its path and lens facing to the editor screen. Switching lenses
 * rebinds both use cases. The screen closes itself when edit-finish, local-media or error
 * image-edit events reach it through the event bus, with which it registers in onStart.
 */
package co.lorsalin.hookup.camera;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.MeteringPoint;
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
import co.lorsalin.hookup.camera.view.FocusImageView;
import co.lorsalin.hookup.entity.event.ImageEditEvent;
import co.lorsalin.hookup.entity.event.MediaEditFinishEvent;
import co.lorsalin.hookup.entity.event.MediaGetLocalSuccessEvent;

import com.google.common.util.concurrent.ListenableFuture;

import statusbar.StatusBarHelper;

import cameracore.ImageUtils;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import mvp.BasePresenter;
import mvp.PresenterImpl;

import app.util.AppLog;
import app.util.ResourceUtils;
import app.util.StorageUtils;

import gesture.TapZoomDetector;

import co.lorsalin.hookup.widgets.custom.TopBar.TopBarListener;

/**
 * The base class drives setup through getLayoutResId, initViews and init, and the permission
 * callbacks branch on the request codes 102, 103 and 106.
 */
public class CameraXActivity extends BaseActivity implements TopBarListener {
    /**
     ********************************************************************
     *  Presenter
     ********************************************************************
     */
    public BasePresenter presenter;

    /**
     * Filled by the generated binding class and set back to null when it unbinds, which is why the
     * layout callback checks mPreviewView for null.
     */
    @BindView(R.id.iv_camera_back) ImageView mIvCameraBack;
    @BindView(R.id.iv_done) ImageView mIvDone;
    @BindView(R.id.iv_camera_switch) ImageView mIvCameraSwitch;
    @BindView(R.id.layout_op_bottom) RelativeLayout mLayoutOpBottom;
    @BindView(R.id.view_finder) PreviewView mPreviewView;
    @BindView(R.id.focus_view) FocusImageView mFocusImageView;
    /**
     * ********************************************************************
     * CameraX
     * ********************************************************************
     */
    private Camera camera;
    /**
     * cameraControl and cameraInfo are taken from the camera bound last, so zoom and focus always
     * act on the lens currently shown.
     */
    private CameraControl cameraControl;
    private CameraInfo cameraInfo;
    private Preview preview;
    /**
     * Null until the first bind; takePhoto returns early while it is null, and switchCamera checks
     * whether it is bound to detect a failed lens change.
     */
    private ImageCapture imageCapture;
    /**
     * Set only once the provider future resolves, so releaseCamera and switchCamera do nothing
     * before that.
     */
    private ProcessCameraProvider cameraProvider;
    /**
     * Last selector used for binding; takePhoto reads its lens facing to pass on to the editor.
     */
    private CameraSelector cameraSelector;
    /**
     * Main-thread executor assigned in initCamera and reused for focus-result callbacks.
     */
    private Executor executor;
    /** 当前显示的摄像头类型：后置/前置 */
    private boolean backCamera = true;
    /** PreviewView宽度 */
    private int previewWidth  = 0;
    /** PreviewView高度 */
    private int previewHeight = 0;
    /**
     * ********************************************************************
     * implements
     * ********************************************************************
     */
    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this, null);
        StatusBarHelper.setLightMode(this);
    }
    /**
     * 打开Editor
     */
    public void openEditor(final String path , final int flag) {
        // A null or empty path opens no editor.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if(isVerify) {
            Bundle bundle = new Bundle();
            bundle.putString("path", path);
            bundle.putInt("type", mediaType);
        } else {
            // Outside verify mode the editor gets the path, from_edit_profile set to false and the
            // lens facing, which is -1 when the selector reported none.
            Bundle bundle = new Bundle();
            bundle.putString("path", path);
            bundle.putBoolean("from_edit_profile", false);
            bundle.putInt("lens_facing", flag);
            startActivityWithBundle(EditPhotoActivity.class, bundle);
        }
    }
    /**
     * Theme
     */
    @Override
    public void applyThemeMode(final int mode) {
        // Mode 1 selects the dark drawables and dark page background; every other value selects
        // the light set.
        if (mode == 1) {
            mIvCameraBack.setImageResource(R.drawable.edit_close_dark);
            mIvDone.setImageResource(R.drawable.camera_done_dark);
            mIvCameraSwitch.setImageResource(R.drawable.camera_switch_dark);
            mLayoutOpBottom.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
        }else{
            mIvCameraBack.setImageResource(R.drawable.edit_close);
            mIvDone.setImageResource(R.drawable.camera_done);
            mIvCameraSwitch.setImageResource(R.drawable.camera_switch);
            mLayoutOpBottom.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
        }
    }
    @Override
    public void onPermissionsDenied(final int requestCode , final List<String> perms) {
        String rationale = "";
        switch (requestCode) {
            case 103: {
                AppLog.logInfo("[Permissions] 已拒绝CAMERA权限");
                rationale = ResourceUtils.getString2(R.string.rationale_camera_rejected);
            }
            break;
            case 102: {
                AppLog.logInfo("[Permissions] 已拒绝WRITE_EXTERNAL_STORAGE和READ_EXTERNAL_STORAGE权限");
                rationale = ResourceUtils.getString2(R.string.rationale_camera_roll_rejected);
            }
            break;
            case 106: {
                AppLog.logInfo("[Permissions] 已拒绝STORAGE_AND_RECORD_CAMERA权限");
            }
            break;
            default:
                break;
        }
        // The settings dialog appears only when a permission can no longer be requested from the
        // system prompt, so the user is sent to app settings with the rationale chosen above.
        if(EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setRationale(rationale).setThemeResId(R.style.MyAlertDialog).build().show();
        }
    }
    @Override
    public void onSubclassDestroy() {
        // The presenter is created in initViews; the null check covers a destroy that happens
        // before that.
        if (presenter != null) {
            presenter.detachView();
        }
    }
    @Override
    public void init() {
        // The layout listener fires only after init returns and layout runs, so the intent extras
        // are already read when the camera starts.
        waitForPreviewLayout();
        initListeners();
        readIntentExtras();
        initViews2();
        applyThemeMode(AppCache.getThemeMode());
    }
    /**
     * 读取传参
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // recordId falls back to -1 and isVerify to false when the extras are missing; with no
            // bundle at all both keep their field defaults of 0 and false.
            recordId = bundle.getLong("id", -1);
            isVerify = bundle.getBoolean("is_verify", false);
        }
    }
    /**
     * 等待 PreviewView 完成布局后再初始化相机
     */
    private void waitForPreviewLayout() {
        mPreviewView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A layout pass may still arrive after unbind has set the view field to null.
                if(mPreviewView == null) {
                    return;
                }
                int measuredWidth = mPreviewView.getWidth();
                int measuredHeight = mPreviewView.getHeight();
                // Layout can pass with a zero size; the listener stays registered until both sides
                // are positive, so a first 0x0 pass is ignored and a later 1080x1920 pass is
                // accepted.
                if (measuredWidth > 0 && measuredHeight > 0) {
                    previewWidth = measuredWidth;
                    previewHeight = measuredHeight;
                    AppLog.logInfo("[CameraX]mPreviewView_width" + previewWidth);
                    AppLog.logInfo("[CameraX]mPreviewView_height" + previewHeight);
                    // Global layout fires on every layout pass, so removing the listener here
                    // keeps the camera from being initialized more than once by it.
                    mPreviewView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Without permission a request is made instead, and the camera starts later
                    // from onPermissionsGranted under code 103.
                    if (ensurePermissions()) {
                        initCamera(mPreviewView);
                    }
                }
            }
        });
    }
    /**
     * 检测权限
     */
    private boolean ensurePermissions() {
        if (hasCameraPermission()) {
            return true;
        }
        requestCameraPermission();
        return false;
    }
    /**
     * 初始化监听
     */
    private void initListeners() {
    }
    /**
     * 初始化 View
     */
    private void initViews2() {
    }
    /**
     * ********************************************************************
     * CameraX
     * ********************************************************************
     */
        private void bindUseCases(ProcessCameraProvider cameraProvider , PreviewView previewView ,  boolean bindToLifecycleFailed) {
            // Each call builds a new Preview and ImageCapture, unbinds everything and binds both
            // to this activity's lifecycle. A failure is only printed, which leaves imageCapture
            // as a fresh instance that is not bound; switchCamera relies on that to detect the
            // failure.
            try {
                Preview.Builder previewBuilder = new Preview.Builder();
                ImageCapture.Builder captureBuilder = new ImageCapture.Builder();
                //获取PreviewView的尺寸
                int mScreenWidth=previewView.getWidth();
                int mScreenHeight=previewView.getHeight();
                AppLog.logInfo("[CameraX]PSize["+mScreenWidth+","+mScreenHeight+"]");

                // Asks for a capture size equal to the preview view's pixels, e.g. 1080x1920;
                // CameraX treats this as a target and may pick the nearest supported size.
                captureBuilder.setTargetResolution(new Size(mScreenWidth, mScreenHeight));
                cameraSelector = backCamera ?
                        CameraSelector.DEFAULT_BACK_CAMERA : CameraSelector.DEFAULT_FRONT_CAMERA;

                configurePreview(previewBuilder, cameraSelector);
                preview = previewBuilder.build();
                configureCapture(captureBuilder, cameraSelector);
                imageCapture = captureBuilder.build();
                // Releases the previous lens's use cases so a switch does not leave two sets
                // bound.
                cameraProvider.unbindAll();
                // When the flag is true, no bind happens and camera keeps its previous value.
                if (!bindToLifecycleFailed) {
                    camera = cameraProvider.bindToLifecycle(
                            this, cameraSelector, preview, imageCapture);
                }

                // The preview renders into the view only after this provider is attached.
                preview.setSurfaceProvider(previewView.getSurfaceProvider());

                // 用于缩放/对焦控制
                cameraInfo = camera.getCameraInfo();
                // Taken from the new camera so zoom and focus control the lens just bound.
                cameraControl = camera.getCameraControl();

                // The touch listener is rebuilt on every bind so that its callbacks read this
                // camera's zoom state.
                setupTouchFocus();
            } catch (Exception e) {
                 e.printStackTrace();
            }
        }

    private void configurePreview(Preview.Builder builder, CameraSelector selector) {
    }

    private void configureCapture(ImageCapture.Builder builder, CameraSelector selector) {
    }

    /**
     * Always requests a real bind, passing false for the failure flag.
     */
    private void bindCamera(ProcessCameraProvider cameraProvider , PreviewView previewView) {
        bindUseCases(cameraProvider, previewView, false);
    }
    /**
     ********************************************************************
     * Common
     ********************************************************************
     */
    /**
     * 初始化CameraX
     */
    private void initCamera(PreviewView previewView) {
        //判断空
        if(previewView == null){
            // Without a preview view the camera is not started.
            return  ;
        }
        /**
         * ProcessCameraProvider是一个单例，它将cameraX的生命周期绑定在应用程序的进程内
         */
        final ListenableFuture<ProcessCameraProvider> cameraProviderFuture =
                ProcessCameraProvider.getInstance(this);

        // The main executor runs the provider callback, so binding and view updates happen on the
        // UI thread.
        executor = ContextCompat.getMainExecutor(this);
        // The listener runs once the future completes, straight away if it is already done.
        cameraProviderFuture.addListener(
                () -> onCameraProviderReady(cameraProviderFuture, previewView),
                executor
        );
    }
    /**
     * CameraProvider 初始化完成回调
     */
    private void onCameraProviderReady(ListenableFuture<ProcessCameraProvider> future, PreviewView previewView) {
        try {
            // get does not block, because the listener only runs after completion; a provider init
            // failure is printed and leaves nothing bound.
            cameraProvider = future.get();
            bindCamera(cameraProvider, previewView);
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Release Camera
     */
    private void releaseCamera() {
        // Unbinds every use case; onDestroy calls this before super.onDestroy.
        try {
            if (cameraProvider != null) {
                cameraProvider.unbindAll();
                AppLog.logInfo("[CameraX]releaseCamera~");
            }
        } catch (Exception e) {
             e.printStackTrace();
        }
    }
    /**
     *  CameraX TouchFocus
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupTouchFocus() {
        // The LiveData value is read synchronously with getValue inside each gesture callback.
        LiveData<ZoomState> zoomState = cameraInfo.getZoomState();
        TapZoomDetector tapZoomDetector = new TapZoomDetector(this.activityContext);
        tapZoomDetector.setTapZoomListener(new TapZoomDetector.TapZoomListener() {
            // get does not block here because this runs from the future's listener; a failed or
            // cancelled focus is only printed and leaves the indicator as it was.
            private void onFocusResult(ListenableFuture<FocusMeteringResult> future) {
                try {
                    if (future.get().isFocusSuccessful()) {
                        mFocusImageView.onFocusSuccess();
                    } else {
                        mFocusImageView.onFocusFailed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onZoom(float percent) {
                // percent is the pinch scale factor, so the new ratio is current times percent,
                // e.g. 2.0 × 1.1 = 2.2; the future that setZoomRatio returns is not observed.
                float current = zoomState.getValue().getZoomRatio();
                cameraControl.setZoomRatio(current * percent);
            }

            @Override
            public void onLongPress(float tx, float ty) {
            }

            @Override
            public void onDoubleTap(float tx, float ty) {
                // Double tap toggles: any zoom above the minimum resets to linear 0 (the minimum),
                // while at the minimum it jumps to linear 0.5, halfway across the zoom range.
                if (zoomState.getValue().getZoomRatio() > zoomState.getValue().getMinZoomRatio()) {
                    cameraControl.setLinearZoom(0.f);
                } else {
                    cameraControl.setLinearZoom(0.5f);
                }
            }

            @Override
            public void onSingleTap(float tx, float ty) {
                // The view's metering point factory maps touch coordinates in the view to the
                // camera's sensor space, taking preview scaling into account.
                MeteringPoint point = mPreviewView.getMeteringPointFactory().createPoint(tx, ty);
                // Autofocus only, with the focus cancelled after 3 seconds so the camera goes back
                // to its default focus mode.
                FocusMeteringAction action = new FocusMeteringAction.Builder(point, FocusMeteringAction.FLAG_AF)
                        .setAutoCancelDuration(3, TimeUnit.SECONDS)
                        .build();
                // The indicator is shown at the tap position before the result is known.
                mFocusImageView.startFocus(new Point((int) tx, (int) ty));
                ListenableFuture<FocusMeteringResult> future = cameraControl.startFocusAndMetering(action);
                // The result is delivered on the main executor, so the focus view is updated on
                // the UI thread.
                future.addListener(() -> onFocusResult(future), executor);
            }
        });
        // Replaces any earlier touch listener on the preview, so only the detector for the current
        // camera is active.
        mPreviewView.setOnTouchListener(tapZoomDetector);
    }
    /**
     * 触发切换摄像头
     */
    private void switchCamera() {
        // Does nothing until the camera provider is ready.
        if (cameraProvider != null) {
            // The flag is flipped before rebinding because bindUseCases picks the lens from
            // backCamera.
            backCamera = !backCamera;
            bindCamera(cameraProvider, mPreviewView);
            // If the new lens could not be bound, the previous lens is bound again.
            if (imageCapture == null || !cameraProvider.isBound(imageCapture)) {
                // Flips the flag back and rebinds the earlier lens; if that bind also fails,
                // imageCapture stays unbound.
                backCamera = !backCamera;
                bindCamera(cameraProvider, mPreviewView);
            }
        }
    }
    /**
     *  拍照
     */
    private int lensFacing;
    /**
     * CameraXExecutors belongs to CameraX's restricted API, hence the lint suppression.
     */
    @SuppressLint("RestrictedApi")
    private void takePhoto() {
        // Nothing is captured before the first bind has created imageCapture.
        if (imageCapture == null) return;
        File outFile;
        try {
            Date date = new Date(System.currentTimeMillis());
            String fileName = ImageUtils.DATE_FORMAT.format(date) + ".jpeg";
            String cachePath =
                    StorageUtils.getCachePath(AppApplication.getInstance()) +
                            File.separator +
                            "image";
            File imgFolder = new File(cachePath);
            // Creates the cache image folder, including missing parents, on the first capture.
            if (!imgFolder.exists()) {
                imgFolder.mkdirs();
            }
            String imgPath = imgFolder.getAbsolutePath() + File.separator + fileName;
            outFile = new File(imgPath);
            AppLog.logInfo("[CameraX]FilePath=" + outFile.getAbsolutePath());
            ImageCapture.OutputFileOptions outputOpt = new ImageCapture.OutputFileOptions.Builder(outFile).build();
            // Reset to -1 for each capture, then set to the selector's lens-facing constant when
            // one is present.
            lensFacing = -1;
            if (cameraSelector != null && null != cameraSelector.getLensFacing()) {
                lensFacing = cameraSelector.getLensFacing();
            }
            // The callback runs on the main thread, so openEditor can start the next activity
            // directly.
            imageCapture.takePicture(outputOpt,
                    CameraXExecutors.mainThreadExecutor(),
                    new ImageCapture.OnImageSavedCallback() {
                        @Override
                        public void onError(ImageCaptureException exc) {
                            // Capture errors are only logged, and no editor is opened.
                            Log.d("Camera", "onError:" + exc.getImageCaptureError());
                            AppLog.logInfo("[CameraX]onError=" + exc.getImageCaptureError());
                        }
                        @Override
                        public void onImageSaved(ImageCapture.OutputFileResults output) {
                            Uri savedUri = output.getSavedUri();
                            // When the result carries no Uri, one is built from outFile; its path
                            // is then the absolute file path.
                            if (savedUri == null) {
                                savedUri = Uri.fromFile(outFile);
                            }
                            String imgFilePath = savedUri.getPath();
                            AppLog.logInfo("[CameraX]onImageSaved FilePath=" + imgFilePath);

                                    openEditor(imgFilePath,lensFacing);

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * ********************************************************************
     * Binding
     * ********************************************************************
     */
    @OnClick({R.id.layout_camera_back, R.id.iv_done, R.id.layout_camera_switch})
    public void onClick(View v) {
        // Dispatches on view id; the binding class routes the done button and the switch and back
        // layouts here.
        switch (v.getId()) {
            case R.id.layout_camera_back:
                finish();
                break;
            case R.id.iv_done:
                takePhoto();
                break;
            case R.id.layout_camera_switch:
                switchCamera();
                break;
        }
    }
    @Override
    public int getLayoutResId() {
        return R.layout.activity_camera_x;
    }
    @Override
    public void initViews() {
        // Creates the presenter with this activity as its view.
        presenter = new PresenterImpl(this);
    }
    //回调返回
    @Override
    public void onCallback(final int requestCode , final String adSource) {
        // Only delegates to the base class.
        super.onCallback(requestCode, adSource);
    }
    /**
     * ********************************************************************
     * Life Cycle
     * ********************************************************************
     */
    @Override
    public void onDestroy() {
        // The camera is unbound before super.onDestroy runs, and the event bus subscription is
        // removed afterwards.
        releaseCamera();
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // Guarded because onStart runs on every return to the foreground; registration lasts until
        // onDestroy, so events also arrive while the screen is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    /**
     ********************************************************************
     * Variables
     ********************************************************************
     */
    private boolean isVerify;
    private int mediaType ;

    /** 传入的记录ID */
    private long recordId;

    @Override
    public void onPermissionsGranted(final int requestCode , final List<String> list) {
        switch (requestCode) {
            case 103: {
                AppLog.logInfo("[Permissions] 已获取CAMERA权限");
                // A granted camera permission starts the camera; initCamera returns early if the
                // preview view is null.
                initCamera(mPreviewView);
            }
            break;
            case 102: {
                AppLog.logInfo("[Permissions] 已获取WRITE_EXTERNAL_STORAGE和READ_EXTERNAL_STORAGE权限");
            }
            break;
            case 106: {
                AppLog.logInfo("[Permissions] 已获取STORAGE_AND_RECORD_CAMERA权限");
            }
            break;
            default:
                break;
        }
    }
    /**
     * Event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MediaEditFinishEvent event) {
        AppLog.logInfo("######事件接收:########\n" + event.toString());
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MediaGetLocalSuccessEvent event) {
        AppLog.logInfo("######事件接收:########\n" + event.toString());
        finish();
    }

    /**
     * With no thread mode this runs on the thread that posted the event; only error type 1 closes
     * the screen.
     */
    @Subscribe
    public void onEventMainThread(ImageEditEvent event) {
        AppLog.logInfo("######CXImageEditEvent事件接收:########\n" + event.toString());
        if (event.getErrorType() == 1) {
            finish();
        }
    }
}
