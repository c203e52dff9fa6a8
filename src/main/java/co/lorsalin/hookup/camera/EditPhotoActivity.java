/*
 * Loads a photo named by intent extras (a content URI tried first, then a file path), shows it in
 * an IMGView for rotating and sticker placement, and on confirm saves the edited bitmap as a JPEG
 * in the app cache and posts its path on EventBus. init runs loadEditImage, which sets the bitmap,
 * builds the emoji grid and enters CLIP mode; if no bitmap can be decoded, the screen closes. The
 * sticker button shows the emoji bottom sheet and switches to EMOJI mode; picking an emoji adds it
 * to the image and collapses the sheet, and the done button returns to CLIP. The activity is
 * registered on EventBus between onStart and onDestroy so that an ImageEditEvent with error type 1
 * can close it.
 */
package co.lorsalin.hookup.camera;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.camera.adapter.EmojiGridAdapter;
import co.lorsalin.hookup.image.core.IMGMode;
import co.lorsalin.hookup.image.view.IMGView;
import co.lorsalin.hookup.common.decoration.GridMarginDecoration;
import co.lorsalin.hookup.entity.event.ImageEditEvent;
import co.lorsalin.hookup.entity.event.MediaGetLocalSuccessEvent;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import emoji.EmojiResources;

import statusbar.StatusBarHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import presenter.BasePresenter;
import presenter.PresenterImpl;

import app.util.AppLog;
import app.util.BitmapUtils;
import app.util.ClickGuard;
import app.util.ResourceUtils;
import app.util.ScreenUtils;
import app.util.StorageUtils;

import co.lorsalin.hookup.widgets.custom.TopBar.TopBarListener;

import crop.holder.IntHolder;

public class EditPhotoActivity extends BaseActivity implements TopBarListener {

    @BindView(R.id.image_canvas)
    IMGView mImgView;
    @BindView(R.id.layout_emoji_list)
    LinearLayout mLayoutEmojiList;
    @BindView(R.id.emoji_recycler_view)
    RecyclerView mEmojiRecyclerView;
    @BindView(R.id.iv_close_all)
    ImageView mIvCloseAll;
    @BindView(R.id.iv_rotate)
    ImageView mIvRotate;
    @BindView(R.id.iv_confirm)
    ImageView mIvConfirm;
    @BindView(R.id.layout_op_bottom)
    FrameLayout mLayoutOpBottom;
    @BindView(R.id.iv_op_sticker)
    ImageView mIvOpSticker;

    private String imagePath;
    private boolean isFromGallery;
    /**
     * Camera lens value passed on to the path decoder; it stays -1 when the extra is absent.
     */
    private int lensFacing;
    private Uri imageUri;
    private List<IntHolder> emojiList;
    private EmojiGridAdapter emojiAdapter;
    /**
     * Created on first use by getEmojiSheetBehavior and reused after that; read it only through
     * that getter.
     */
    private BottomSheetBehavior emojiSheetBehavior;
    private int rotation;//累加

    public BasePresenter presenter;

    /**
     * Back presses are consumed with nothing done, so the screen is left only through the top bar,
     * the close button or a save.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_edit_photo;
    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this, null);
        StatusBarHelper.setLightMode(EditPhotoActivity.this);
    }

    @Override
    public void applyThemeMode(int themeMode) {
        // Theme mode 1 selects the dark drawables and colours; any other value selects the light
        // set. The views must already be bound, which init ensures by calling this last.
        if (themeMode == 1) {
            mIvCloseAll.setImageResource(R.drawable.edit_close_dark);
            mIvConfirm.setImageResource(R.drawable.edit_confirm_dark);
            mIvRotate.setImageResource(R.drawable.edit_rotate_dark);
            mIvRotate.setBackground(ResourceUtils.getDrawable2(R.drawable.dot_w_dark));
            mLayoutOpBottom.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            mIvOpSticker.setBackground(ResourceUtils.getDrawable2(R.drawable.dot_w_dark));
            mIvOpSticker.setImageResource(R.drawable.edit_sticker_dark);
            mLayoutEmojiList.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_white_rc_tl_tr_dark));

        } else {
            mIvCloseAll.setImageResource(R.drawable.edit_close);
            mIvConfirm.setImageResource(R.drawable.edit_confirm);
            mIvRotate.setImageResource(R.drawable.edit_rotate);
            mIvRotate.setBackground(ResourceUtils.getDrawable2(R.drawable.dot_g));
            mLayoutOpBottom.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
            mIvOpSticker.setBackground(ResourceUtils.getDrawable2(R.drawable.dot_g));
            mIvOpSticker.setImageResource(R.drawable.edit_sticker);
            mLayoutEmojiList.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_white_rc_tl_tr));
        }
    }

    @Override
    public void onLeftClick() {
        // Leaving is blocked while stickers are being placed. Otherwise the first press hides the
        // emoji sheet if it is showing, and the screen only finishes on a press made while the
        // sheet is already hidden.
        if (mImgView.getMode() == IMGMode.EMOJI) {
            return;
        }
        if (hideEmojiList()) {
            finish();
        }
    }

    /******************************************************
     *****************  页面初始化  ***********************
     ******************************************************/
    @Override
    public void init() {
        prepareViews();
        loadEditImage();
        setupListeners();
        int themeMode = AppCache.getThemeMode();
        applyThemeMode(themeMode);
    }

    private void prepareViews() {

    }

    private void loadEditImage() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // Missing extras fall back to an empty path, false, -1 and a null URI. If there is no
            // bundle at all, the path and URI both stay null, which the check below treats as
            // empty.
            this.imagePath = bundle.getString("path", "");
            this.isFromGallery = bundle.getBoolean("is_from_gallery", false);
            this.lensFacing = bundle.getInt("lens_facing", -1);
            this.imageUri = bundle.getParcelable("uri");
        }

        if (TextUtils.isEmpty(imagePath) && imageUri == null) {
            AppLog.logWarn("路径为空！！！");
            finish();
            return;
        }
        AppLog.logWarn("mImagePath = " + imagePath);

        Bitmap bitmap = null;
        // The URI is preferred. Any exception or OutOfMemoryError during decoding is caught so
        // that the file path can still be tried below.
        if (imageUri != null) {
            AppLog.logInfo("[PATH]编辑图片：uri=" + imageUri.toString());
            try {
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
            } catch (Exception | OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        if (bitmap == null) {
            AppLog.logInfo("[PATH]编辑图片：path=" + imagePath);
            bitmap = BitmapUtils.decodeScaledBitmap(imagePath, lensFacing);
        }

        AppLog.logInfo("[PATH]编辑图片：bitmap=" + bitmap);

        if (bitmap != null) {
            // The emoji list and the initial CLIP mode are set up only once a bitmap exists; a
            // failed decode closes the screen before any of that is built.
            mImgView.setImageBitmap(bitmap);
            setupEmojiList();
            setEditMode(IMGMode.CLIP);
        } else {
            AppLog.logWarn("[PATH]编辑图片 bitmap is null");
            finish();
        }
    }

    private void setupListeners() {
    }

    private void setupEmojiList() {
        //表情view padding 与item之间的间距为等大
        int paddingOffset = ScreenUtils.dpToPixelsRounded(this, 1.0F);

        emojiList = new ArrayList<>();
        int size = EmojiResources.EMOJI_RES.length;
        for (int i = 0; i < size; i++) {
            // One entry per EmojiResources.EMOJI_RES item, in order. With 4 columns, 10 emojis fill 3
            // rows.
            emojiList.add(new IntHolder(EmojiResources.EMOJI_RES[i]));
        }

        emojiAdapter = new EmojiGridAdapter(this, emojiList, paddingOffset);
        emojiAdapter.setOnItemClickListener(new EmojiGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(IntHolder emoji) {
                // Selecting an emoji both places it and collapses the sheet, so each pick takes a
                // single tap.
                addEmoji(emoji);
                collapseEmojiList();
            }
        });

        // Four columns are used, so N emojis take ceil(N / 4) rows.
        mEmojiRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mEmojiRecyclerView.setAdapter(emojiAdapter);
        mEmojiRecyclerView.addItemDecoration(new GridMarginDecoration(this, paddingOffset));

    }

    private void setEditMode(IMGMode mode) {
        try {
            // Requests made while the view is animating, or that ask for the current mode, are
            // dropped. A dropped request leaves both the view mode and the sheet unchanged.
            if (mImgView.isAnimating()) {
                return;
            }
            if (mImgView.getMode() == mode) {
                return;
            }

            mImgView.setMode(mode);

            // Only EMOJI mode opens the sheet. CLIP and every other mode, NONE included, take the
            // resetClipMode path.
            if (IMGMode.CLIP == mode) {
                resetClipMode();
            } else if (IMGMode.EMOJI == mode) {
                expandEmojiList();

            } else {
                resetClipMode();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void rotateImage(int angle) {
        mImgView.rotate(angle);
        // The stored angle is read back from the view rather than summed here, and the cast
        // truncates any fraction. Each rotate click requests 90.
        rotation = (int) mImgView.getCurRotate();
    }

    @Override
    public void onSubclassDestroy() {
        // Releases the presenter that initViews created.
        if (this.presenter != null) {
            this.presenter.detachView();
        }
    }

    private void resetClipMode() {

    }

    private void expandEmojiList() {
        try {
            if (mLayoutEmojiList != null) {
                // Any exception from creating the sheet behaviour or changing its state is caught
                // here and in collapseEmojiList, so a failure leaves the sheet as it was.
                getEmojiSheetBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                mLayoutEmojiList.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void collapseEmojiList() {
        try {
            if (mLayoutEmojiList != null) {
                getEmojiSheetBehavior().setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setEmojiListVisible(boolean visible) {
        try {
            if (mLayoutEmojiList != null) {
                mLayoutEmojiList.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean hideEmojiList() {
        // Returns true only if the sheet was already hidden. Otherwise it hides the sheet and
        // returns false, so callers act on the second call.
        if (getEmojiSheetBehavior().getState() != BottomSheetBehavior.STATE_HIDDEN) {
            getEmojiSheetBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
            return false;

        } else {
            return true;
        }
    }

    private void saveEditedImage() {
        // Leaves the editing mode before the bitmap is taken from the view; if the view is
        // animating, the mode is kept.
        setEditMode(IMGMode.NONE);

        // The output is written under the cache "image" directory with the fixed name
        // "image_edit", so each save writes to the same target.
        String pathCamera = StorageUtils.getOrCreateCacheDir(AppApplication.getInstance(), "image").getAbsolutePath()
                + File.separator
                + "image_edit";
        if (TextUtils.isEmpty(pathCamera) || mImgView == null) {
            return;
        }
        Bitmap savedImage = mImgView.saveBitmap();
        if (savedImage != null) {
            // If the returned path is empty, nothing is posted and the screen stays open. If the
            // file is not a regular file, the screen closes without posting.
            String filePath = BitmapUtils.saveCompressedJpeg(pathCamera, savedImage, 500);
            AppLog.logInfo("[CameraX]保存图片：" + filePath);
            if (!TextUtils.isEmpty(filePath)) {
                if (StorageUtils.isRegularFile(filePath)) {
                    MediaGetLocalSuccessEvent event = new MediaGetLocalSuccessEvent();
                    // The event carries type 1 and the saved local path to whichever subscribers
                    // are registered.
                    event.setType(1);
                    event.setLocalPath(filePath);
                    EventBus.getDefault().post(event);
                    finish();
                } else {
                    AppLog.logInfo("照片文件不存在：" + filePath);
                    finish();
                }
            }
        }
    }

    private BottomSheetBehavior getEmojiSheetBehavior() {
        if (emojiSheetBehavior == null) {
            // Built lazily from the emoji layout, which must carry a BottomSheetBehavior in its
            // layout params. This getter is not wrapped in a try block when called from
            // hideEmojiList.
            emojiSheetBehavior = BottomSheetBehavior.from(mLayoutEmojiList);
        }
        return emojiSheetBehavior;
    }

    private void addEmoji(IntHolder emoji) {
        if (mImgView != null) {
            mImgView.addEmoji(emoji);
        }
    }

    @Override
    public void initViews() {
        // Created here and detached in onSubclassDestroy.
        presenter = new PresenterImpl(this);
    }

    @OnClick({R.id.iv_close_all, R.id.iv_rotate, R.id.iv_confirm, R.id.iv_op_sticker, R.id.tv_done})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_confirm:
                // Besides the binding's debounce, ClickGuard drops rapid repeat confirms so that
                // one save runs per burst of taps.
                if (!ClickGuard.isFastClick()) {
                    saveEditedImage();
                }
                break;

            case R.id.iv_rotate:
                rotateImage(90);
                break;

            case R.id.iv_close_all:
                finish();

                break;

            case R.id.iv_op_sticker:
                // The sheet is made visible before the mode changes, because setEditMode may
                // return early while the view is animating and then never expand it.
                setEmojiListVisible(true);
                setEditMode(IMGMode.EMOJI);
                break;

            case R.id.tv_done:

                setEditMode(IMGMode.CLIP);
                setEmojiListVisible(false);
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onStart; the isRegistered checks make both calls
        // harmless when repeated.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * With no thread mode given, EventBus calls this on the thread that posts the event, whatever
     * the method name says.
     */
    @Subscribe
    public void onEventMainThread(ImageEditEvent event) {
        AppLog.logInfo("######ImageEditEvent事件接收:########\n" + event.toString());

        // Only error type 1 closes the screen; every event is logged.
        if (event.getErrorType() == 1) {
            finish();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * This method and the two loading overrides below only delegate to BaseActivity.
     */
    @Override
    public void onHttpFailure(int reqCode, String response) {
        super.onHttpFailure(reqCode, response);
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }
}
