/*
 * Shows a camera preview for a verification photo, with touch focus, camera switching, capture of
 * one preview frame, review of the result, and hand-off of the saved file path to the host
 * activity. onResume binds the surface and starts the preview once the surface exists; onPause
 * stops and closes the camera. A single Handler receives the asynchronous camera replies. Message
 * 13 delivers a captured frame to processPreviewFrame, and messages 15 and 11 keep the auto-focus
 * loop going or restart it after a touch. previewStarted gates the shutter, and photoPath holds
 * the last saved image from capture until confirm.
 */
package co.lorsalin.hookup.module.verification.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.base.BaseFragment;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import cameracore.CameraManager;
import cameracore.FocusHelper;
import cameracore.ImageProcessor;

import app.util.AppLog;
import app.util.BitmapUtils;
import app.util.StorageUtils;

public class VerificationCameraFragment extends BaseFragment implements SurfaceHolder.Callback {


    @BindView(R.id.surfaceView)
    SurfaceView mSurfaceView;

    @BindView(R.id.frame_layout)
    FrameLayout mFrameLayout;

    @BindView(R.id.iv_photo)
    ImageView mIvPhoto;
    @BindView(R.id.layout_op_take_photo)
    RelativeLayout mLayoutOpTakePhoto;
    @BindView(R.id.layout_op_upload_photo)
    RelativeLayout mLayoutOpUploadPhoto;
    @BindView(R.id.iv_text_gesture)
    ImageView mIvTextGesture;
    @BindView(R.id.layout_text_gesture_tips)
    LinearLayout mLayoutTextGestureTips;
    @BindView(R.id.iv_gesture)
    ImageView mIvGesture;

    private SurfaceHolder surfaceHolder;
    /**
     * True from surfaceCreated until surfaceDestroyed; bindSurface reads it to decide whether to
     * open the camera at once or wait for the callback.
     */
    private boolean surfaceReady;
    private float screenWidth;
    private float screenHeight;

    private FocusHelper touchHandler;
    // 动作类型
    private int cameraType;
    // 当前摄像头 ID
    private int cameraId = 1;
    // 是否自动对焦
    public boolean autoFocus = true;

    private boolean previewStarted = false;

    private Uri photoUri;
    /**
     * Static, so every instance shares one value; calculateScreenSize and resetCapture regenerate
     * it, and during capture it is only written to the log.
     */
    private static String imagePath;

    /**
     * Path of the last saved capture; null before the first shot and empty after a retake, and
     * confirm treats both as nothing to send.
     */
    private String photoPath;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_camera_verification;
    }

    @Override
    protected void parseArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Defaults to 0 when absent; updateGestureImages maps 0 to 3 to gesture images.
            cameraType = bundle.getInt("type", 0);
        }
    }

    @Override
    public void initView() {

    }

    public void calculateScreenSize() {
        int widthPixels = getContext().getResources().getDisplayMetrics().widthPixels;
        screenWidth = widthPixels;
        // Integer math for a 4:3 frame: a 1080 px wide screen gives 1080 * 4 / 3 = 1440.
        screenHeight = widthPixels * 4 / 3;
        generateImagePath();
    }

    @Override
    public void initData() {
        calculateScreenSize();
        // updateGestureImages, reached from here, reads cameraType, so parseArguments must already
        // have set it; touchHandler is assigned below but is read only when a touch arrives.
        initTouchFocus();

        photoUri = Uri.fromFile(new File(getContext().getExternalCacheDir(), getString(R.string.ysq_album_zoom)));

        CameraManager.init(getContext());
        // Replaces the field's initial value of 1.
        cameraId = CameraManager.getDefaultCameraId();

        touchHandler = new FocusHelper();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initTouchFocus() {
        mSurfaceView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch pauses the auto-focus loop and re-arms message 11 five seconds ahead.
                // Removing the pending message first makes repeated touches postpone the resume
                // instead of stacking it: touches at 0 s and 3 s resume auto focus at 8 s.
                autoFocus = false;
                handler.removeMessages(11);
                handler.sendEmptyMessageDelayed(11, 5000);
                return touchHandler.handleTouchFocus(event, CameraManager.getInstance().getCamera(),
                        mSurfaceView.getWidth(), mSurfaceView.getHeight(),
                        mFrameLayout);
            }
        });

        updateGestureImages();
    }

    private void updateGestureImages() {
        // Any other type leaves the layout's default images in place.
        switch (cameraType) {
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
    public void loadData() {

    }

    @Override
    public void releaseView() {

    }

    @Override
    public void onHttpFailure(int requestId, String msg) {
        super.onHttpFailure(requestId, msg);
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
    public void surfaceCreated(SurfaceHolder holder) {
        // Keeps a repeated callback from opening the camera twice for the same surface.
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
        // With this cleared, the next bindSurface waits for surfaceCreated instead of opening the
        // camera on a destroyed surface.
        surfaceReady = false;
    }

    @OnClick({R.id.iv_done, R.id.iv_back, R.id.iv_camera_switch, R.id.tv_help, R.id.iv_cancel, R.id.iv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.iv_done:
                // Acts as a one-shot latch: only one frame is requested per shot. resetCapture, a
                // failed capture or a fresh startPreview sets it again.
                if (previewStarted) {
                    takePicture();
                    previewStarted = false;
                }
                break;
            case R.id.iv_camera_switch:
                switchCamera();
                break;
            case R.id.iv_cancel:
                resetCapture();
                break;
            case R.id.iv_confirm:
                // isEmpty covers both null (nothing captured yet) and the empty string set by
                // resetCapture.
                if (!TextUtils.isEmpty(photoPath)) {
                    AppLog.logDebug("认证", "图片路径：" + photoPath);
                    ((VerificationPhotoActivity) getActivity()).onFaceChecked(photoPath, true);
                } else {
                    AppLog.logDebug("认证", "图片路径为null！！！！");
                }
                break;
            default:
                break;
        }
    }


    public void switchCamera() {
        // The current camera is stopped and closed before the next id is opened.
        CameraManager.getInstance().stopPreview();
        CameraManager.getInstance().closeCamera();
        cameraId = CameraManager.nextCameraId(cameraId);
        Log.i("CameraId", String.valueOf(cameraId));
        // Only bindSurface sets surfaceHolder, so before the first onResume the new id is stored
        // but no preview starts.
        if (surfaceHolder != null) {
            startPreview(surfaceHolder, cameraId);
        }
    }

    /**
     * 拍照
     */
    private void takePicture() {
        // 获取拍照的数据流
        CameraManager.getInstance().requestPreviewFrame(handler, 13);
    }

    /**
     * Converts one NV21 preview frame into a saved photo. It compresses the full frame to JPEG at
     * quality 100, decodes that as RGB_565, rotates it for cameraId, re-saves it in the temp cache
     * folder and shows it.
     */
    private void processPreviewFrame(byte[] previewFrames, int width, int height) {
        AppLog.logInfo("decode: data " + previewFrames.length);
        String imgDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date());
        try {
            AppLog.logInfo("img_path-" + imagePath);
            // The byte array must be NV21 at exactly width by height, the values that message 13
            // carries in arg1 and arg2.
            YuvImage yuvimage = new YuvImage(previewFrames, ImageFormat.NV21, width, height,
                    null);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();// 创建输出流
            yuvimage.compressToJpeg(new Rect(0, 0, width, height), 100, baos); // 格式转换
            // 重新加载
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(),
                    0, baos.toByteArray().length, newOpts);
            baos.close();
            bitmap = ImageProcessor.getInstance().rotateBitmap(cameraId, bitmap);
            // 保存
            String tmp = BitmapUtils.saveCompressedJpeg(
                    StorageUtils.getOrCreateCacheDir(AppApplication.getInstance(), "temp").getAbsolutePath() + File.separator,
                    bitmap, 150);
            this.showPhoto(imgDate, tmp);
        } catch (Exception e) {
            e.printStackTrace();
            // Re-arms the shutter that onClick cleared, because no photo is shown after a failure.
            previewStarted = true;
        }
    }

    private void startPreview(SurfaceHolder mSurfaceHolder, int id) {
        try {
            CameraManager.getInstance().openCamera(mSurfaceHolder, id);
            CameraManager.getInstance().startPreview();
            // Starts the focus loop: the reply comes back as message 15, which asks again while
            // autoFocus is true.
            CameraManager.getInstance().requestAutoFocus(handler, 15);
            // Reached only when opening and starting succeed; after an exception the flag keeps
            // its earlier value.
            previewStarted = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopPreview() {
        try {
            CameraManager.getInstance().stopPreview();
            CameraManager.getInstance().closeCamera();
            // When the surface is already gone, the fragment unregisters as its callback;
            // bindSurface adds it again on resume.
            if (mSurfaceView != null && !surfaceReady) {
                mSurfaceView.getHolder().removeCallback(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新拍照
     */
    private void resetCapture() {
        generateImagePath();
        mLayoutOpUploadPhoto.setVisibility(View.GONE);
        mLayoutOpTakePhoto.setVisibility(View.VISIBLE);
        mIvPhoto.setVisibility(View.GONE);
        // Re-arms the shutter only; the preview is not restarted here.
        previewStarted = true;
        setGestureVisible(true);
        photoPath = "";
    }

    private void generateImagePath() {
        // File name is milliseconds since boot, e.g. 123456789.jpg, in the cache's image folder.
        imagePath = StorageUtils.getOrCreateCacheDir(AppApplication.getInstance(), "image").getAbsolutePath() + File.separator + SystemClock.elapsedRealtime() + ".jpg";
    }

    private void bindSurface() {
        try {
            if (mSurfaceView != null) {
                surfaceHolder = mSurfaceView.getHolder();
                // An existing surface will not raise surfaceCreated again, so the preview starts
                // here; otherwise it waits for the callback.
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

    private void showPhoto(String imgDate, String tmp) {
        AppLog.logDebug("认证", "拍完照后Img_Path：" + tmp);
        // Stored before the UI switches, so confirm can read it.
        photoPath = tmp;
        GlideImageLoader.displayImage(getContext(), tmp, mIvPhoto);
        mIvPhoto.setVisibility(View.VISIBLE);
        mLayoutOpUploadPhoto.setVisibility(View.VISIBLE);
        mLayoutOpTakePhoto.setVisibility(View.GONE);
        setGestureVisible(false);
    }

    private void setGestureVisible(boolean visible) {
        if (visible) {
            mIvGesture.setVisibility(View.VISIBLE);
        } else {
            mIvGesture.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera on every pause; onResume reopens it through bindSurface.
        stopPreview();
    }

    @Override
    public void onResume() {
        super.onResume();
        bindSurface();
    }

    /**
     * Bound to the looper of the thread that creates the fragment, so the camera replies run
     * there.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg == null) {
                return false;
            }
            switch (msg.what) {
                case 13: // 拍摄照片结果处理
                    // obj holds the frame bytes, arg1 its width and arg2 its height.
                    processPreviewFrame((byte[]) msg.obj, msg.arg1, msg.arg2);
                    return true;
                case 11:
                    // 手动对焦结束，恢复自动对焦后继续往下执行
                    autoFocus = true;
                    AppLog.logInfo("mIsAutoFocus: " + autoFocus);
                case 15: // 自动聚焦
                    // While this is false the loop is not renewed, so it stops after a touch until
                    // case 11 falls through to restart it.
                    if (autoFocus) {
                        CameraManager.getInstance().requestAutoFocus(handler,
                                15);
                    }
                    return true;
            }
            // Message codes not listed here are reported as unhandled.
            return false;
        }
    });
}
