/*
 * Lets the user crop an image, rotate it in 90-degree steps or undo the rotation, then hands the
 * crop to an editor screen. init() fetches the crop and overlay views, styles the overlay, reads
 * the Uris and crop limits from the launching Intent, starts loading the image, and then attaches
 * the load listener. Tapping done crops to a bitmap, saves it as a JPEG in a cache folder and
 * opens ImageEditNewActivity for a result, and a successful return reloads imagePath. Failures set
 * an error result and finish, and three bus events also close the screen.
 */
package co.lorsalin.hookup.photo.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import co.kevin.crop.view.GestureCropImageView;
import co.kevin.crop.view.OverlayView;
import co.kevin.crop.view.TransformImageView;
import co.kevin.crop.view.UCropView;
import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.event.MediaGetLocalSuccessEvent;
import co.lorsalin.hookup.entity.event.RefreshEvent;
import co.lorsalin.hookup.entity.event.RegisterPhotoOrVoiceFinishEvent;
import co.lorsalin.hookup.image.ImageEditNewActivity;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import statusbar.StatusBarHelper;
import app.util.AppLog;
import app.util.BitmapUtils;
import app.util.ResourceUtils;
import app.util.StorageUtils;

public class CropNewActivity extends BaseActivity {

    @BindView(R.id.layout_root)
    LinearLayout mLayoutRoot;
    @BindView(R.id.crop_view)
    UCropView mUCropView;
    @BindView(R.id.iv_rotate)
    ImageView mIvRotate;
    @BindView(R.id.iv_undo)
    ImageView mIvUndo;
    @BindView(R.id.tv_move_and_scale)
    FontMuse500TextView mTvMoveAndScale;

    /**
     * Taken from mUCropView in setupViews(), and every crop, rotate and listener call goes through
     * it, so nothing here may touch it before init() runs.
     */
    GestureCropImageView cropImageView;
    OverlayView overlayView;

    private Uri inputUri;
    private Uri outputUri;
    /**
     * Static, so the last cropped bitmap outlives this instance until onDestroy() sets it back to
     * null.
     */
    private static Bitmap sCroppedBitmap;

    /**
     * Read from the launching Intent, and null if that extra is absent; resetImage() reloads from
     * it when the editor returns OK.
     */
    private String imagePath;
    /**
     * Holds the overlay colour last applied, so the gesture callback can compare against it and
     * skip redraws that would change nothing.
     */
    private int dimmedColor;
    /**
     * Passed through unchanged to the editor as "from_edit_profile".
     */
    private boolean fromEdit;

    /**
     * onLoadComplete() fades the crop view in and fits the image to the crop bounds when the fade
     * starts. onLoadFailure(Exception) records an error result and closes the screen.
     */
    private TransformImageView.TransformImageListener transformListener = new TransformImageView.TransformImageListener() {
        @Override
        public void onLoadComplete() {
            Animation alphaAniStart = AnimationUtils.loadAnimation(CropNewActivity.this.getApplicationContext(), R.anim.crop_fade_in);
            alphaAniStart.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Showing and fitting the image as the fade starts means it appears already
                    // fitted to the crop bounds, not fitted after it becomes visible.
                    mUCropView.setVisibility(View.VISIBLE);
                    cropImageView.setImageToWrapCropBounds();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mUCropView.startAnimation(alphaAniStart);
        }

        @Override
        public void onLoadFailure(Exception e) {
            setErrorResult(e);
            finish();
        }

        @Override
        public void onScale(float f) {

        }

        @Override
        public void onRotate(float f) {

        }
    };

    /**
     * The throwable goes in as a Serializable extra under result code 96. Callers still call
     * finish(), which is when the result reaches the launching screen.
     */
    private void setErrorResult(Throwable throwable) {
        Intent intent = new Intent().putExtra("co.example.crop.Error", throwable);
        setResult(96, intent);
    }

    private void initData() {
    }

    /**
     * Both views must be fetched before setupCropView(), which configures both of them and loads
     * the image.
     */
    private void setupViews() {
        cropImageView = mUCropView.getCropImageView();
        overlayView = mUCropView.getOverlayView();

        setupCropView();

        // Only the dark theme swaps the rotate icon and text colour; the light theme keeps the
        // layout's defaults.
        if (AppCache.isDarkTheme()) {
            mIvRotate.setImageResource(R.drawable.image_edit_rotate_dark);
            mTvMoveAndScale.setTextColor(ResourceUtils.getColor2(R.color.color_41));
        }
    }

    /**
     * Replaces inputUri and reloads the crop view. Load success or failure is then reported
     * through transformListener, while an exception thrown right here records an error and closes
     * the screen.
     */
    private void resetImage(String imagePath) {
        AppLog.logInfo("resetImage path=" + imagePath);
        File originFile = new File(imagePath);

        Uri imageUri = toUri(originFile);
        if (null == imageUri) return;

        inputUri = imageUri;

        try {
            cropImageView.setImageUri(imageUri);
        } catch (Exception e) {
            setErrorResult(e);
            finish();
        }
    }

    private void resetRotation() {
        // The angle is read before the call and its negation is passed to postRotate. The undo button is
        // then set from 0 rather than from a re-read angle.
        cropImageView.postRotate(-cropImageView.getCurrentAngle());
        cropImageView.setImageToWrapCropBounds();
        updateUndoButton(0);
    }

    /**
     * Refits the image after each turn and sets the undo state from the angle read after rotating,
     * so a rotation that leaves a non-zero angle enables undo.
     */
    private void rotateBy(int rotateBy) {
        cropImageView.postRotate(rotateBy);
        cropImageView.setImageToWrapCropBounds();
        updateUndoButton(cropImageView.getCurrentAngle());
    }

    /**
     * Because finish() only schedules closing, the aspect-ratio and size extras below are still
     * read even after a missing Uri has been reported.
     */
    private void readIntentExtras(Intent intent) {
        fromEdit = intent.getBooleanExtra("co.example.crop.FromEdit", false);
        imagePath = intent.getStringExtra("co.example.crop.ImagePath");
        inputUri = intent.getParcelableExtra("co.example.crop.InputUri");
        outputUri = intent.getParcelableExtra("co.example.crop.OutputUri");

        if (null != inputUri && null != outputUri) {
            try {
                cropImageView.setImageUri(inputUri);
            } catch (Exception e) {
                setErrorResult(e);
                finish();
            }
        } else {
            setErrorResult(new NullPointerException("Both input and output Uri must be specified"));
            finish();
        }

        // For example, X=4 and Y=3 gives a target ratio of 1.333. If either value is zero or
        // negative, including the default of 0 for a missing extra, 0 is passed instead.
        if (intent.getBooleanExtra("co.example.crop.AspectRatioSet", false)) {
            float aspectRatioX = intent.getFloatExtra("co.example.crop.AspectRatioX", 0);
            float aspectRatioY = intent.getFloatExtra("co.example.crop.AspectRatioY", 0);
            if (aspectRatioX > 0 && aspectRatioY > 0) {
                cropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY);
            } else {
                cropImageView.setTargetAspectRatio(0);
            }
        }

        // Limits are applied only when both are positive. Otherwise a warning is logged and the
        // view keeps its own limits.
        if (intent.getBooleanExtra("co.example.crop.MaxSizeSet", false)) {
            int maxSizeX = intent.getIntExtra("co.example.crop.MaxSizeX", 0);
            int maxSizeY = intent.getIntExtra("co.example.crop.MaxSizeY", 0);
            if (maxSizeX > 0 && maxSizeY > 0) {
                cropImageView.setMaxResultImageSizeX(maxSizeX);
                cropImageView.setMaxResultImageSizeY(maxSizeY);
            } else {
                Log.w("CropNewActivity", "EXTRA_MAX_SIZE_X and EXTRA_MAX_SIZE_Y must be greater than 0");
            }
        }
    }

    /**
     * Any non-zero angle, negative or positive, enables undo with the black icon, and exactly 0
     * disables it with the gray icon. Each case picks the _dark drawable under the dark theme.
     */
    private void updateUndoButton(float angle) {
        if (Math.abs(angle) > 0) {
            if (AppCache.isDarkTheme()) {
                mIvUndo.setImageResource(R.drawable.image_edit_undo_black_dark);
            } else {
                mIvUndo.setImageResource(R.drawable.image_edit_undo_black);
            }
            mIvUndo.setEnabled(true);
        } else {
            if (AppCache.isDarkTheme()) {
                mIvUndo.setImageResource(R.drawable.image_edit_undo_gray_dark);
            } else {
                mIvUndo.setImageResource(R.drawable.image_edit_undo_gray);
            }
            mIvUndo.setEnabled(false);
        }
    }

    /**
     * The order matters: setupViews() assigns cropImageView, which setTransformListener() then
     * needs.
     */
    @Override
    public void init() {
        initData();
        setupViews();
        setTransformListener();
    }

    @Override
    public void initViews() {
    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result carrying the request code that openEditor() used triggers a reload. A
        // cancelled editor leaves the current crop state as it is.
        if (resultCode == Activity.RESULT_OK) {
            // returning from the image editor: reload the edited image
            if (requestCode == 4002) {
                resetImage(imagePath);
            }
        }
    }

    @Override
    public void applyThemeMode(int mode) {
    }

    protected void setTransformListener() {
        cropImageView.setTransformImageListener(transformListener);
    }

    /**
     * Clicks on all four ids arrive here through the binding class, and any other id falls through
     * and is ignored.
     */
    @OnClick({R.id.layout_back, R.id.iv_rotate, R.id.iv_undo, R.id.tv_done})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.iv_rotate:
                rotateBy(90);
                break;
            case R.id.iv_undo:
                resetRotation();
                break;
            case R.id.tv_done:
                cropAndEdit();
                break;
            default:
                break;
        }
    }

    /**
     * From API 24 the code builds a content Uri through FileProvider. Its authority, the package
     * name plus ".file.provider", must match a provider declared for this app, or getUriForFile
     * throws.
     */
    private Uri toUri(File originFile) {
        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        if (sdkVersion < 24) {
            return Uri.fromFile(originFile);
        } else {
            return FileProvider.getUriForFile(this, getPackageName() + ".file.provider", originFile);
        }
    }

    /**
     * Cropping runs synchronously on the click's thread between showLoading() and hideLoading().
     */
    private void cropAndEdit() {
        try {
            // hideLoading runs in finally, so the loading state is cleared even when cropping
            // throws. A null bitmap or an exception records an error result and closes the
            // screen.
            showLoading();

            sCroppedBitmap = cropImageView.cropImage();
            if (null != sCroppedBitmap) {
                openEditor(sCroppedBitmap);
            } else {
                setErrorResult(new NullPointerException("CropImageView.cropImage() returned null."));
                finish();
            }
        } catch (Exception e) {
            setErrorResult(e);
            finish();
        } finally {
            hideLoading();
        }
    }

    /**
     * The JPEG goes into the "temp" cache directory. If saving yields an empty path, the method
     * returns with no error result, and the user stays on the crop screen.
     */
    private void openEditor(final Bitmap bmp) {
        String cachePath = BitmapUtils.saveJpegToPath(StorageUtils.getOrCreateCacheDir(AppApplication.getInstance(), "temp").getAbsolutePath() + File.separator, bmp);
        if (TextUtils.isEmpty(cachePath)) return;

        Bundle extras = new Bundle();
        extras.putString("path", cachePath);
        extras.putBoolean("from_edit_profile", fromEdit);
        // 4002 is the request code that onActivityResult() checks before reloading.
        startActivityForResultWithBundle(ImageEditNewActivity.class, 4002, extras);
    }

    /**
     * Scaling is enabled, but gesture rotation is disabled, so the angle changes only through
     * rotateBy() and resetRotation(). The intent extras are read last, after the overlay is
     * configured.
     */
    private void setupCropView() {
        cropImageView.setScaleEnabled(true);
        cropImageView.setRotateEnabled(false);
        cropImageView.setGestureCropImageViewListener(new GestureCropImageView.b() {
            @Override
            public void a(int alpha) {
                // Values 0 and 1 always set the colour and schedule a redraw. Value 2 does so only
                // when the stored colour differs, and any other value is ignored.
                switch (alpha) {
                    case 0: {
                        if (AppCache.isDarkTheme()) {
                            dimmedColor = Color.parseColor("#66000000");
                        } else {
                            dimmedColor = Color.parseColor("#66ffffff");
                        }
                        overlayView.setDimmedColor(dimmedColor);
                        overlayView.postInvalidate();
                    }
                    break;
                    case 1: {
                        if (AppCache.isDarkTheme()) {
                            dimmedColor = Color.parseColor("#000000");
                        } else {
                            dimmedColor = Color.parseColor("#ffffffff");
                        }
                        overlayView.setDimmedColor(dimmedColor);
                        overlayView.postInvalidate();
                    }
                    break;
                    case 2: {
                        if (AppCache.isDarkTheme()) {
                            if (dimmedColor != Color.parseColor("#66000000")) {
                                dimmedColor = Color.parseColor("#66000000");
                                overlayView.setDimmedColor(dimmedColor);
                                overlayView.postInvalidate();
                            }
                        } else {
                            if (dimmedColor != Color.parseColor("#66ffffff")) {
                                dimmedColor = Color.parseColor("#66ffffff");
                                overlayView.setDimmedColor(dimmedColor);
                                overlayView.postInvalidate();
                            }
                        }
                    }
                    break;
                }
            }

            @Override
            public void b() {

            }

            @Override
            public void c() {

            }

            @Override
            public void d() {

            }

            @Override
            public void onDoubleTap() {

            }
        });

        // The starting colour equals the case 1 colour, so the first case 2 event does change it
        // and triggers a redraw.
        if (AppCache.isDarkTheme()) {
            dimmedColor = Color.parseColor("#000000");
        } else {
            dimmedColor = Color.parseColor("#ffffffff");
        }
        overlayView.setDimmedColor(dimmedColor);
        overlayView.setOvalDimmedLayer(false);
        overlayView.setShowCropFrame(true);
        overlayView.setShowCropGrid(true);

        readIntentExtras(getIntent());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_crop_new;
    }

    /**
     * Releases the static bitmap and unregisters from the bus. Registration lasts from the first
     * onStart() until here, including while the activity is stopped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        sCroppedBitmap = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Each of the three bus subscriptions is delivered on the main thread, logs the event and
     * closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RegisterPhotoOrVoiceFinishEvent event) {
        AppLog.logInfo("######RegisterPhotoOrVoiceFinishEvent事件接收:########\n" + event.toString());
        finish();
    }

    /**
     * onStart() runs each time the activity becomes visible. The isRegistered guard is needed
     * because EventBus throws if the same subscriber registers twice.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent refreshEvent) {
        AppLog.logInfo("######RefreshEvent事件接收:########\n" + refreshEvent.toString());
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MediaGetLocalSuccessEvent mediaGetLocalSuccessEvent) {
        AppLog.logInfo("######MediaGetLocalSuccessEvent 事件接收:########\n" + mediaGetLocalSuccessEvent.toString());
        finish();
    }

    @Override
    public void onSubclassDestroy() {

    }

    @Override
    public void showLoading() {
        super.showLoading();
    }
}
