/*
 * Shows a live camera preview on a SurfaceView through CameraManager and keeps autofocus running
 * through a loop of Handler messages. The loop pauses for 5 seconds after each touch-to-focus. The
 * done button requests a single preview frame. That frame is converted from NV21 to JPEG and then
 * to a bitmap, rotated for the current camera, saved to a cache file and handed to a 3:4 crop
 * screen. onResume attaches the surface and starts the preview, onPause stops it and closes the
 * camera, and previewStarted gates each capture.
 */
package co.lorsalin.hookup.photo.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import cameracore.CameraManager;
import cameracore.FocusHelper;
import cameracore.ImageProcessor;
import cameracore.ImageSaver;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseFragment;

import crop.CropBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.util.AppLog;
import app.util.StorageUtils;

/**
 * 照相摄影的入口
 */

public class CameraFragment extends BaseFragment implements SurfaceHolder.Callback{

    /**
     * Static, so it is shared by all instances. initLayoutAndPath replaces it on every initData
     * with a name built from elapsedRealtime, for example ".../image/123456.jpg".
     */
    private static String imagePath;
    @BindView(R.id.surfaceView)
    SurfaceView mSurfaceView;
    @BindView(R.id.frame_layout)
    FrameLayout mFrameLayout;
    @BindView(R.id.iv_camera_switch)
    ImageView    mIvCameraSwitch;
    @BindView(R.id.iv_done)
    ImageView    mIvDone;

    private SurfaceHolder surfaceHolder;
    /**
     * True between surfaceCreated and surfaceDestroyed; it decides whether attachSurface starts
     * the preview at once or waits for the callback.
     */
    private boolean surfaceReady;
    /**
     * Replaced in initData by the default camera id from CameraManager.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Preview width and height are used as the maximum crop size.
     */
    private float previewWidth;
    private float previewHeight;
    private Uri cropCacheUri;
    private FocusHelper focusHelper;
    private boolean fromEditProfile;
    /**
     * False for 5 seconds after a touch, which stops the autofocus loop in the handler.
     */
    public boolean isAutoFocus = true;
    private boolean previewStarted = false;

    @Override
    public void initData() {
        initLayoutAndPath();
        setupTouchAndButtons();

        // The crop result goes to a file in the external cache dir whose name comes from a string
        // resource.
        cropCacheUri = Uri.fromFile(new File(getContext().getExternalCacheDir(), getString(R.string.ysq_album_zoom)));
        // CameraManager is initialised here, before the default camera id is read and before any
        // preview starts.
        CameraManager.init(getContext());
        cameraId = CameraManager.getDefaultCameraId();
        focusHelper = new FocusHelper();
    }

    @Override
    protected void parseArguments() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            fromEditProfile = bundle.getBoolean("from_edit_profile", false);
        }
    }

    public void initLayoutAndPath() {
        int widthPixels = getContext().getResources().getDisplayMetrics().widthPixels;
        previewWidth = widthPixels;
        // This gives a portrait 3:4 frame using integer division, for example 1080 → 1440 and 1081
        // → 4324 / 3 = 1441.
        previewHeight = widthPixels * 4 / 3;
        imagePath = StorageUtils.getOrCreateCacheDir(AppApplication.getInstance(), "image").getAbsolutePath()
                + File.separator + SystemClock.elapsedRealtime() + ".jpg";
    }

    public static CameraFragment newInstance(String info, boolean fromEditProfile) {
        Bundle args = new Bundle();
        args.putString("info", info);
        // parseArguments reads this flag back.
        args.putBoolean("from_edit_profile", fromEditProfile);
        CameraFragment fragment = new CameraFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
    }


    @OnClick({R.id.layout_camera_back, R.id.iv_done, R.id.layout_camera_switch})
    public void onClick(View view) {
        switch (view.getId()) {
            //返回按钮
            case R.id.layout_camera_back:
                getActivity().finish();
                break;
            case R.id.layout_camera_switch:
                switchCamera();
                break;
            case R.id.iv_done:
                // Cleared after one request so repeated taps cannot queue more frames. It is set
                // again when a preview starts or when processing a captured frame fails.
                if (previewStarted) {
                    takePicture();
                    previewStarted = false;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpFailure(int requestCode, String errorMessage) {
        super.onHttpFailure(requestCode, errorMessage);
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
    public void onPause() {
        super.onPause();
        // The camera is stopped and closed whenever the fragment pauses; onResume reopens it
        // through attachSurface.
        stopPreview();
    }

    @Override
    public void onResume() {
        super.onResume();
        attachSurface();
    }

    @Override
    public void loadData() {

    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupTouchAndButtons() {
        mSurfaceView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch cancels any pending resume and restarts the 5-second timer. For
                // example, touches at 0 s and 3 s resume the loop at 8 s.
                isAutoFocus = false;
                handler.removeMessages(CAMERA_AUTO_FOCUS);
                handler.sendEmptyMessageDelayed(CAMERA_AUTO_FOCUS, 5000);
                // The focus helper's return value decides whether the touch counts as consumed.
                return focusHelper.handleTouchFocus(event, CameraManager.getInstance().getCamera(),
                        mSurfaceView.getWidth(), mSurfaceView.getHeight(), mFrameLayout);
            }
        });

        // Dark theme swaps in dark variants of the switch and done icons.
        if (AppCache.isDarkTheme()) {
            mIvCameraSwitch.setImageResource(R.drawable.camera_switch_dark);
            mIvDone.setImageResource(R.drawable.camera_done_dark);
        }
    }



    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case CAMERA_DECODE:
                        decodeFrame((byte[]) msg.obj, msg.arg1, msg.arg2);
                        return true;
                    case CAMERA_AUTO_FOCUS:
                        isAutoFocus = true;
                        AppLog.logInfo("mIsAutoFocus: " + isAutoFocus);
                        // fall through
                    case CAMERA_RESTART_POREVIEW:
                        if (isAutoFocus) {
                            CameraManager.getInstance().requestAutoFocus(handler, CAMERA_RESTART_POREVIEW);
                        }
                        return true;
                }
            }

            // A null or unknown message returns false, so the Handler's own handleMessage then
            // runs.
            return false;
        }
    });

    /**
     * The three message ids only need to differ from each other.
     */
    public static final int    CAMERA_DECODE                = 13;
    public static final int    CAMERA_AUTO_FOCUS            = 11;
    public static final int    CAMERA_RESTART_POREVIEW      = 15;

    private void takePicture() {
        // The frame arrives asynchronously as a CAMERA_DECODE message on the handler.
        CameraManager.getInstance().requestPreviewFrame(handler, CAMERA_DECODE);
    }

    public void switchCamera() {
        // The current camera is closed before the next id is chosen; the preview restarts only if
        // attachSurface has already stored a holder.
        CameraManager.getInstance().stopPreview();
        CameraManager.getInstance().closeCamera();
        cameraId = CameraManager.nextCameraId(cameraId);
        Log.i("CameraId", String.valueOf(cameraId));
        if (surfaceHolder != null) {
            startPreview(surfaceHolder, cameraId);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag stops a second surfaceCreated from opening the camera again.
        if (!surfaceReady) {
            surfaceReady = true;
            startPreview(holder, cameraId);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared here; onPause is what stops the preview and closes the camera.
        surfaceReady = false;
    }

    @Override
    public void releaseView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_camera;
    }

    private void startPreview(SurfaceHolder holder, int cameraId) {
        try {
            // The camera is opened, the preview started and autofocus begun, in that order.
            // previewStarted is set only after all three succeed; an exception is printed and
            // leaves the flag as it was.
            CameraManager.getInstance().openCamera(holder, cameraId);
            CameraManager.getInstance().startPreview();
            CameraManager.getInstance().requestAutoFocus(handler, CAMERA_RESTART_POREVIEW);
            previewStarted = true;
        } catch (Exception e) {           e.printStackTrace(); } }

    private void stopPreview() {
        try {
            CameraManager.getInstance().stopPreview();
            CameraManager.getInstance().closeCamera();
            // attachSurface adds the callback again when the surface is gone, so it is removed
            // here to avoid registering it twice.
            if (mSurfaceView != null && !surfaceReady) {
                mSurfaceView.getHolder().removeCallback(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void attachSurface() {
        try {
            if (mSurfaceView != null) {
                surfaceHolder = mSurfaceView.getHolder();
                // If the surface survived the pause, the preview starts right away; otherwise
                // startPreview waits for surfaceCreated.
                if (surfaceReady) {
                    startPreview(surfaceHolder, cameraId);
                } else {
                    surfaceHolder.addCallback(this);
                    surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void decodeFrame(byte[] frame, int width, int height) {
        AppLog.logInfo("decode: data " + frame.length);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = format.format(new Date());
        try {
            AppLog.logInfo("img_path-" + imagePath);
            // The frame is compressed whole at quality 100 and then decoded as RGB_565, which uses
            // 2 bytes per pixel; for example, 1280×720 gives about 1.8 MB.
            YuvImage yuvimage = new YuvImage(frame, ImageFormat.NV21, width, height, null);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            yuvimage.compressToJpeg(new Rect(0, 0, width, height), 100, baos);// JPG图片的质量[0-100],100最高
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0,
                    baos.toByteArray().length, options);
            baos.close();
            //旋转照片
            bitmap = ImageProcessor.getInstance().rotateBitmap(cameraId, bitmap);
            // Every capture in one instance overwrites the same file at imagePath.
            ImageSaver.saveBitmap(getContext(), bitmap, imagePath, 100);
            cropPhoto(time, imagePath);
        } catch (Exception e) {
            e.printStackTrace();
            // The preview keeps running, so the done button can request another frame.
            previewStarted = true;
        }
    }

    /**
     * 由file得到Uri， 兼容android 7.0
     */
    private Uri toUri(File file) {
        if (Build.VERSION.SDK_INT < 24) {
            return Uri.fromFile(file);
        } else {
            return FileProvider.getUriForFile(getContext(),
                    getContext().getPackageName() + ".file.provider",
                    file);
        }
    }

    private void cropPhoto(String time, String iamgepath) {

        startCrop(toUri(new File(iamgepath)), iamgepath);
    }

    public void startCrop(Uri uri, String imagepath) {
        // The crop is fixed at 3:4, matching the preview, and capped at the preview size, for
        // example 1080×1440. It writes to cropCacheUri and opens CropNewActivity from the host
        // activity.
        CropBuilder.of(uri, cropCacheUri).setAspectRatio(3.0F, 4.0F)
                .setMaxSize((int) previewWidth, (int) previewHeight)
                .setFromEdit(fromEditProfile).setImagePath(imagepath)
                .setActivityClass(CropNewActivity.class).start(getActivity());
    }
}
