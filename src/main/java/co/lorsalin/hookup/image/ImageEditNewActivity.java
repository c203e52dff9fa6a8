/*
 * Hosts a single-image editor: it decodes the image named by the "path" extra, shrinks it and
 * rotates it upright, then shows it in IMGView with emoji, doodle, mosaic, filter and text modes.
 * init runs setupViews before loadImage, and loadImage fills the emoji list, starts background
 * rendering of the filter previews and opens emoji mode. The radio buttons and the undo buttons go
 * through switchMode and undoCurrentMode, which keep the view's mode and the visible sub-panels in
 * step. Done flattens the canvas to a JPEG in the cache and announces it with a
 * MediaGetLocalSuccessEvent. The upload and user-info callbacks store the returned avatar, then
 * either continue registration or post a refresh.
 */
package co.lorsalin.hookup.image;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.event.MediaGetLocalSuccessEvent;
import co.lorsalin.hookup.entity.event.RefreshEvent;
import co.lorsalin.hookup.entity.event.RegisterPhotoOrVoiceFinishEvent;
import co.lorsalin.hookup.entity.request.UpdateUserInfoRequest;
import co.lorsalin.hookup.entity.response.UploadFileResponse;
import co.lorsalin.hookup.entity.response.UserInfoResponse;
import co.lorsalin.hookup.image.core.IMGMode;
import co.lorsalin.hookup.image.core.emoji.EmojiViewAdapter;
import co.lorsalin.hookup.image.core.filters.FilterViewAdapter;
import co.lorsalin.hookup.image.view.IMGView;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.font.FontMuse700TextView;
import co.lorsalin.hookup.widgets.custom.picker.color.ColorPickerView;

import app.callback.LocationUploadCallback;
import app.callback.UploadCallback3;
import app.filter.FilterClickListener;
import app.filter.FilterFactory;
import app.filter.FilterItem;
import app.presenter.UploadFileContract;
import app.presenter.UploadFilePresenter;
import app.presenter.UpdateUserInfoPresenter;
import app.presenter.UserInfoContract2;
import app.util.AppLog;
import app.util.BitmapUtils;
import app.util.ResourceUtils;
import app.util.ScreenUtils;
import app.util.StorageUtils;
import app.util.ToastUtils;

import com.geek.thread.ThreadPriority;
import com.geek.thread.ThreadType;

import crop.holder.IntHolder;
import text.StyledText;

import emoji.EmojiClickListener;
import emoji.EmojiResources;

import util.MathUtils;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import listener.ModeChangeListener;

import statusbar.StatusBarHelper;

import co.lorsalin.hookup.widgets.custom.TopBar.TopBarListener;

import threadpool.ThreadExecutor;

import task.PriorityRunnable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import org.greenrobot.eventbus.EventBus;

/**
 * The activity is its own listener for the top bar, the text dialog, dialog show and dismiss, mode
 * changes, upload results and the user-info presenters, so each callback below runs on this one
 * instance.
 */
public class ImageEditNewActivity extends BaseActivity implements TopBarListener,
		ImageTextDialog.OnTextConfirmListener, DialogInterface.OnShowListener,
		DialogInterface.OnDismissListener, ModeChangeListener,
		UploadCallback3, LocationUploadCallback {

	/**
	 * ButterKnife injects these views by id, and updateModeUi touches them without null checks.
	 */
	@BindView(R.id.layout_root)
	RelativeLayout mLayoutRoot;
	@BindView(R.id.image_canvas)
	IMGView mImgView;
	@BindView(R.id.layout_op)
	LinearLayout mLayoutOp;
	@BindView(R.id.rg_modes)
	RadioGroup mModeGroup;
	@BindView(R.id.recycler_view_filter)
	RecyclerView mRecyclerViewFilter;
	@BindView(R.id.recycler_view_emoji)
	RecyclerView mRecyclerViewEmoji;
	@BindView(R.id.layout_doodle)
	LinearLayout mLayoutDoodle;
	@BindView(R.id.view_line)
	View mViewLine;
	@BindView(R.id.color_picker)
	ColorPickerView mColorPicker;
	@BindView(R.id.layout_sub_op)
	FrameLayout mLayoutSubOp;
	@BindView(R.id.tv_tip_mosaic)
	FontMuse500TextView mTvTipMosaic;
	@BindView(R.id.iv_undo_doodle)
	ImageView mIvUndoDoodle;
	@BindView(R.id.iv_undo_mosaic)
	ImageView mIvUndoMosaic;
	@BindView(R.id.tv_cancel)
	FontMuse700TextView mTvCancel;
	@BindView(R.id.tv_done)
	FontMuse700TextView mTvDone;
	@BindView(R.id.rb_doodle)
	RadioButton mRbDoodle;
	@BindView(R.id.rb_emoji)
	RadioButton mRbEmoji;
	@BindView(R.id.rb_filter)
	RadioButton mRbFilter;
	@BindView(R.id.rb_mosaic)
	RadioButton mRbMosaic;
	@BindView(R.id.tv_tip_doodle)
	FontMuse500TextView mTvTipDoodle;

	/**
	 * imagePath comes from the "path" extra; outputPath is the JPEG target, made in loadImage and
	 * remade by saveImage if it is empty.
	 */
	private String imagePath;
	private String outputPath;

	/**
	 * sourceBitmap is the decoded, rotated original. applyFilter always filters this bitmap, not
	 * the edited canvas, so choosing a second filter replaces the first instead of stacking on it.
	 */
	private Bitmap sourceBitmap;
	/**
	 * filterItems is shared with filterAdapter; previews are appended to it on the UI thread as
	 * they finish rendering.
	 */
	private List<FilterItem> filterItems = new ArrayList<>();
	private FilterViewAdapter filterAdapter;
	private EmojiViewAdapter emojiAdapter;
	private List<IntHolder> emojiItems = new ArrayList<>();
	private ImageTextDialog textDialog;
	/**
	 * gpuFilters and filterNames are parallel lists: createFilter appends a label each time a
	 * filter is built, so index i names filter i.
	 */
	private List<GPUImageFilter> gpuFilters;
	private List<String> filterNames;
	private UploadFileContract fileUploadPresenter;
	private UserInfoContract2 userInfoPresenter;
	/**
	 * avatarUrl and thumbUrl hold the URLs from the last successful upload.
	 */
	private String avatarUrl;
	private String thumbUrl;
	/**
	 * fromEditProfile picks what onUserInfoUpdated does after success: refresh the profile, or
	 * continue registration into the main screen.
	 */
	private boolean fromEditProfile;
	/**
	 * pendingAvatar is remembered when the update request is sent, and is cached locally only
	 * after the server confirms.
	 */
	private String pendingAvatar;

	/**
	 * Cancel and back both end here with RESULT_OK and an empty Intent; an edited image only
	 * leaves through the event posted in saveImage.
	 */
	private void finishWithResult() {
		Intent i = new Intent();
		setResult(RESULT_OK, i);
		finish();
	}

	/**
	 * The single chosen filter is wrapped in a list to reuse the multi-filter API. The position
	 * comes from the adapter, whose items were added in gpuFilters order, so it indexes the same
	 * filter.
	 */
	private void applyFilter(int position) {
		List<GPUImageFilter> filters = new ArrayList<>();
		filters.add(gpuFilters.get(position));
		GPUImage.getBitmapForMultipleFilters(sourceBitmap, filters, new GPUImage.ResponseListener<Bitmap>() {
			@Override
			public void response(Bitmap response) {
				Log.d("TAG", "response =Bitmap " + response);
				mImgView.setFilterImageBitmap(response);
			}
		});
	}

	/**
	 * Flattens the canvas and writes it as a JPEG. The activity closes after a non-empty save path
	 * whether or not the file exists, but stays open if the output path, the bitmap or the
	 * returned path is empty.
	 */
	private void saveImage() {
		if (TextUtils.isEmpty(outputPath)) {
			createOutputFile();
		}
		String savePath = outputPath;
		// If the path is still empty after trying to create it, nothing is saved and the editor
		// stays open.
		if (TextUtils.isEmpty(savePath)) {
			return;
		}

		Bitmap bitmap = mImgView.saveBitmap();
		if (bitmap != null) {
			// The helper returns the path it wrote; an empty result skips both the event and
			// finish.
			String saveImagePath = BitmapUtils.saveCompressedJpeg(savePath, bitmap, 150);
			if (!TextUtils.isEmpty(saveImagePath)) {
				if (StorageUtils.isRegularFile(saveImagePath)) {
					MediaGetLocalSuccessEvent event = new MediaGetLocalSuccessEvent();
					// Type 1 on the event, together with the local path, is what listeners receive
					// for this edited photo.
					event.setType(1);
					event.setLocalPath(saveImagePath);
					EventBus.getDefault().post(event);
					finish();
				} else {
					AppLog.logInfo("照片文件不存在：" + saveImagePath);
					finish();
				}
			}
		}
	}

	/**
	 * Rotates by alpha degrees and recycles origin only when a distinct new bitmap was made. On
	 * OutOfMemoryError, or when createBitmap returns the same instance (for example alpha 0),
	 * origin comes back unrecycled. Callers must use only the return value afterwards.
	 */
	public static Bitmap rotateBitmap(Bitmap origin, int alpha) {
		int width = origin.getWidth();
		int height = origin.getHeight();
		Matrix matrix = new Matrix();
		matrix.postRotate(alpha);
		Bitmap newBM = null;
		try {
			newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		if (newBM == null) {
			newBM = origin;
		}
		if (origin != newBM) {
			origin.recycle();
		}
		return newBM;
	}

	/**
	 * Maps the EXIF orientation tag to 0, 90, 180 or 270 degrees. Mirrored orientations, a missing
	 * tag or an IOException all give 0.
	 */
	private int readExifRotation(String path) {
		int r = 0;
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					r = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					r = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					r = 270;
					break;
				default:
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return r;
	}

	/**
	 * The extras must carry a non-empty "path", otherwise the activity finishes at once. If
	 * decoding returns null, the canvas, filter list and emoji list stay unset, but the pen
	 * callback and the starting mode are still applied.
	 */
	private void loadImage() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			imagePath = bundle.getString("path");
			fromEditProfile = bundle.getBoolean("from_edit_profile");
		}
		if (TextUtils.isEmpty(imagePath)) {
			AppLog.logInfo("图片地址为null！！");
			finish();
			return;
		}
		createOutputFile();
		AppLog.logInfo("编辑图片：path=" + imagePath);
		Bitmap bitmap = decodeSampledBitmap(imagePath);
		if (bitmap != null) {
			mImgView.setImageBitmap(bitmap);
			setupFilters(bitmap);
			setupEmojiList();
		}
		mImgView.setIMGViewPenCallback(this);

		// switchMode turns EMOJI into NONE if the view already reports EMOJI.
		switchMode(IMGMode.EMOJI);
	}

	/**
	 * Builds one IntHolder per entry of EmojiResources.EMOJI_RES; a tap adds that emoji to the
	 * canvas through addEmoji.
	 */
	private void setupEmojiList() {
		if (emojiItems == null) {
			emojiItems = new ArrayList<>();
		}
		emojiItems.clear();
		for (int i = 0, size = EmojiResources.EMOJI_RES.length; i < size; i++) {
			emojiItems.add(new IntHolder(EmojiResources.EMOJI_RES[i]));
		}

		emojiAdapter = new EmojiViewAdapter(new EmojiClickListener() {
			@Override
			public void onEmojiClick(IntHolder intHolder) {
				addEmoji(intHolder);
			}
		}, emojiItems);

		LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		mRecyclerViewEmoji.setLayoutManager(llm);
		mRecyclerViewEmoji.setAdapter(emojiAdapter);
	}

	/**
	 * filterLoadIndex counts preview callbacks. Each response is taken as the preview of the next
	 * filter in gpuFilters order, so the count doubles as the name index and the item id.
	 */
	int filterLoadIndex = 0;

	/**
	 * The adapter is attached while filterItems is still empty; previews are rendered off the UI
	 * thread, and each result is added on the UI thread.
	 */
	private void setupFilters(Bitmap bitmap) {
		sourceBitmap = bitmap;
		if (filterItems == null) {
			filterItems = new ArrayList<>();
		}
		filterAdapter = new FilterViewAdapter(new FilterClickListener() {
			@Override
			public void onFilterClick(int i) {
				applyFilter(i);
			}
		}, filterItems);
		LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		mRecyclerViewFilter.setLayoutManager(llm);
		mRecyclerViewFilter.setAdapter(filterAdapter);
		filterNames = new ArrayList<>();
		gpuFilters = new ArrayList<>();

		// This order fixes the index that applyFilter and the preview labels use. createFilter
		// must run after filterNames is created above, because it appends to that list.
		gpuFilters.add(createFilter("65"));
		gpuFilters.add(createFilter("66"));
		gpuFilters.add(createFilter("55"));
		gpuFilters.add(createFilter("54"));
		gpuFilters.add(createFilter("17"));
		gpuFilters.add(createFilter("2"));
		gpuFilters.add(createFilter("57"));

		// Render a preview for each filter in the background; the list is refreshed once all are done
		ThreadExecutor.getInstance().execute(new PriorityRunnable(ThreadPriority.LOW) {
			@Override
			public void run() {
				GPUImage.getBitmapForMultipleFilters(bitmap, gpuFilters, new GPUImage.ResponseListener<Bitmap>() {
					@Override
					public void response(final Bitmap response) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The bounds check stops extra callbacks from reading past
								// filterNames. With seven filters, the adapter is notified only
								// when the seventh preview arrives, so the whole list appears at
								// once.
								if (filterLoadIndex >= 0 && filterLoadIndex < filterNames.size()) {
									// The item id is the index as a string, "0" to "6" here.
									FilterItem fi = new FilterItem(filterNames.get(filterLoadIndex), response, "" + filterLoadIndex);
									filterItems.add(fi);
									if (++filterLoadIndex == gpuFilters.size()) {
										filterAdapter.notifyDataSetChanged();
									}
								}
							}
						});
					}
				});
			}
		}, ThreadType.NORMAL_THREAD);
	}

	/**
	 * Besides building the filter, it appends the filter's label to filterNames; this keeps that
	 * list aligned with gpuFilters.
	 */
	private GPUImageFilter createFilter(String code) {
		GPUImageFilter f = FilterFactory.create(this, code);
		filterNames.add(FilterFactory.getLabel(code));
		return f;
	}

	/**
	 * Sets fullscreen and pads the root for the status bar. Every color picked on the picker
	 * becomes the pen color right away.
	 */
	private void setupViews() {
		//全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ScreenUtils.adjustViewForStatusBar(this, mLayoutRoot);

		mColorPicker.setOnColorPickerChangeListener(new ColorPickerView.OnColorPickerChangeListener() {
			@Override
			public void onStartTrackingTouch(ColorPickerView colorPicker) {

			}

			@Override
			public void onColorChanged(ColorPickerView colorPicker, int color) {
				mImgView.setPenColor(color);
			}

			@Override
			public void onStopTrackingTouch(ColorPickerView colorPicker) {

			}
		});
		if (AppCache.isDarkTheme()) {
			mViewLine.setBackgroundColor(ResourceUtils.getColor2(R.color.color_41));
		}
	}

	private void addEmoji(IntHolder item) {
		if (item != null) {
			mImgView.addEmoji(item);
		}
	}

	/**
	 * Builds a name from the current time in the "image" cache directory and creates an empty
	 * file. An IOException is only printed, and outputPath is kept anyway.
	 */
	private void createOutputFile() {
		outputPath = StorageUtils.getOrCreateCacheDir(AppApplication.getInstance(), "image").getAbsolutePath()
				+ File.separator
				+ "image_edit_" + System.currentTimeMillis() + ".jpg";
		File file = new File(outputPath);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null for an empty path or a missing file; otherwise it decodes at most once with
	 * sampling, then applies EXIF rotation.
	 */
	public Bitmap decodeSampledBitmap(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		options.inJustDecodeBounds = true;
		// This bounds-only pass fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeFile(path, options);

		int fileWidth = 1024;
		int fileHeight = 1024;
		// Sample size is driven by whichever side is further over 1024. For example, 4000x3000
		// gives round(3.906)=4 for width and round(2.93)=3 for height, each passed through
		// roundUpToPowerOfTwo; the larger result is kept.
		if (options.outWidth > fileWidth) {
			options.inSampleSize = MathUtils.roundUpToPowerOfTwo(Math.round(
					options.outWidth * 1.0f / fileWidth));
		}
		if (options.outHeight > fileHeight) {
			int sampleSize = MathUtils.roundUpToPowerOfTwo(Math.round(
					options.outHeight * 1.0f / fileHeight));
			options.inSampleSize = Math.max(options.inSampleSize, sampleSize);
		}
		// The second pass decodes the real pixels at the chosen sample size. Rotation comes after,
		// so sampling is based on the stored, unrotated size.
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		int rotation = readExifRotation(path);
		AppLog.logInfo("图片旋转角度：" + rotation);
		if (rotation != 0 && bitmap != null) {
			bitmap = rotateBitmap(bitmap, rotation);
		}
		return bitmap;
	}

	/**
	 * Called by ImageTextDialog on confirm; null text or an unbound view is ignored.
	 */
	@Override
	public void onTextConfirmed(StyledText text) {
		if (mImgView != null && text != null) {
			mImgView.addText(text);
		}
	}

	/**
	 * Choosing the mode already active switches to NONE instead. The UI is updated before the
	 * view's mode, and TEXT also opens the dialog, whose dismissal sets NONE again.
	 */
	public void switchMode(IMGMode mode) {
		//重复选择当前模式时，切换为None模式
		if (mImgView.getMode() == mode) {
			mode = IMGMode.NONE;
		}
		updateModeUi(mode);
		mImgView.setMode(mode);
		if (mode == IMGMode.TEXT) {
			showTextDialog();
		}
	}

	/**
	 * One dialog is created lazily and reused, so onDismiss can recognise it by identity.
	 */
	public void showTextDialog() {
		if (textDialog == null) {
			textDialog = new ImageTextDialog(this, this);
			textDialog.setOnShowListener(this);
			textDialog.setOnDismissListener(this);
		}
		textDialog.show();
	}

	@Override
	protected void applyImmersive() {
		StatusBarHelper.setTransparent(this);
		StatusBarHelper.setLightMode(this);
	}

	/**
	 * The local avatar is cached only for a non-null response, but navigation and finish happen
	 * regardless. The registration path sets register step 4, opens MainActivity and posts
	 * RegisterPhotoOrVoiceFinishEvent; the edit-profile path posts a RefreshEvent of type 1.
	 */
	@Override
	public void onUserInfoUpdated(UserInfoResponse response) {
		AppLog.logInfo("更新成功，数据缓存");
		if (response != null) {
			AppCache.setUserAvatarLocal(pendingAvatar);
			saveUserInfo(response);
		}
		if (!fromEditProfile) {
			AppCache.setRegisterStep(4);
			this.startActivitySimple(MainActivity.class);
			EventBus.getDefault().post(new RegisterPhotoOrVoiceFinishEvent());
		} else {
			RefreshEvent refreshEvent = new RefreshEvent();
			refreshEvent.setType(1);
			EventBus.getDefault().post(refreshEvent);
		}
		finish();
	}

	/**
	 * Both undo buttons call this; it acts on the current mode, so in any mode other than DOODLE
	 * or MOSAIC it does nothing.
	 */
	public void undoCurrentMode() {
		IMGMode mode = mImgView.getMode();
		if (mode == IMGMode.DOODLE) {
			mImgView.undoDoodle();
		} else if (mode == IMGMode.MOSAIC) {
			mImgView.undoMosaic();
		}
	}

	/**
	 * Only DOODLE and MOSAIC changes refresh their undo icon, so it shows whether an undo is
	 * available; the other modes need no UI update here.
	 */
	@Override
	public void onModeChanged(IMGMode mode) {
		if (mode != null) {
			switch (mode) {
				case DOODLE:
					updateDoodleUndoIcon();
					break;
				case EMOJI:
					break;
				case TEXT:
					break;
				case MOSAIC:
					updateMosaicUndoIcon();
					break;
				case FILTER:
					break;
				case NONE:
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Shows the black undo icon when a doodle can be undone and the gray one when it can't, using
	 * the dark variants under the dark theme.
	 */
	public void updateDoodleUndoIcon() {
		if (mIvUndoDoodle == null || mImgView == null) {
			return;
		}
		if (mImgView.canUndoDoodle()) {
			if (AppCache.isDarkTheme()) {
				mIvUndoDoodle.setImageResource(R.drawable.image_edit_undo_black_dark);
			} else {
				mIvUndoDoodle.setImageResource(R.drawable.image_edit_undo_black);
			}
		} else {
			if (AppCache.isDarkTheme()) {
				mIvUndoDoodle.setImageResource(R.drawable.image_edit_undo_gray_dark);
			} else {
				mIvUndoDoodle.setImageResource(R.drawable.image_edit_undo_gray);
			}
		}
	}

	/**
	 * Hides every sub-panel and both undo icons, then shows only those for the mode. The
	 * mLayoutSubOp container is not reset, so TEXT leaves its visibility and the radio selection
	 * as they were; NONE clears the selection and hides the container.
	 */
	public void updateModeUi(IMGMode mode) {
		mRecyclerViewFilter.setVisibility(View.GONE);
		mRecyclerViewEmoji.setVisibility(View.GONE);
		mLayoutDoodle.setVisibility(View.GONE);
		mTvTipMosaic.setVisibility(View.GONE);
		mIvUndoDoodle.setVisibility(View.GONE);
		mIvUndoMosaic.setVisibility(View.GONE);

		switch (mode) {
			case EMOJI:
				mModeGroup.check(R.id.rb_emoji);
				mLayoutSubOp.setVisibility(View.VISIBLE);
				mRecyclerViewEmoji.setVisibility(View.VISIBLE);
				break;
			case TEXT:
				break;
			case DOODLE:
				mModeGroup.check(R.id.rb_doodle);
				mLayoutSubOp.setVisibility(View.VISIBLE);
				mLayoutDoodle.setVisibility(View.VISIBLE);
				mIvUndoDoodle.setVisibility(View.VISIBLE);
				updateDoodleUndoIcon();
				break;
			case MOSAIC:
				mModeGroup.check(R.id.rb_mosaic);
				mLayoutSubOp.setVisibility(View.VISIBLE);
				mTvTipMosaic.setVisibility(View.VISIBLE);
				mIvUndoMosaic.setVisibility(View.VISIBLE);
				updateMosaicUndoIcon();
				break;
			case FILTER:
				mModeGroup.check(R.id.rb_filter);
				mLayoutSubOp.setVisibility(View.VISIBLE);
				mRecyclerViewFilter.setVisibility(View.VISIBLE);
				break;
			case NONE:
				mModeGroup.clearCheck();
				mLayoutSubOp.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	/**
	 * Same black-or-gray icon rule as updateDoodleUndoIcon, driven by canUndoMosaic.
	 */
	public void updateMosaicUndoIcon() {
		if (mIvUndoMosaic == null || mImgView == null) {
			return;
		}
		if (mImgView.canUndoMosaic()) {
			if (AppCache.isDarkTheme()) {
				mIvUndoMosaic.setImageResource(R.drawable.image_edit_undo_black_dark);
			} else {
				mIvUndoMosaic.setImageResource(R.drawable.image_edit_undo_black);
			}
		} else {
			if (AppCache.isDarkTheme()) {
				mIvUndoMosaic.setImageResource(R.drawable.image_edit_undo_gray_dark);
			} else {
				mIvUndoMosaic.setImageResource(R.drawable.image_edit_undo_gray);
			}
		}
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_image_edit_new;
	}

	/**
	 * Detaches whichever presenters initViews created; each is null-checked before the call.
	 */
	@Override
	public void onSubclassDestroy() {
		if (fileUploadPresenter != null) {
			fileUploadPresenter.detachView();
		}
		if (userInfoPresenter != null) {
			userInfoPresenter.detachView();
		}
	}

	@Override
	public void applyThemeMode(int mode) {

	}

	/**
	 * Views are configured before loadImage, because loadImage ends in switchMode, which drives
	 * the bound panels.
	 */
	@Override
	public void init() {
		setupViews();
		loadImage();
	}

	@Override
	public void onShow(DialogInterface dialog) {

	}

	/**
	 * Only the text dialog resets the mode. resetMode sets NONE directly, bypassing switchMode's
	 * toggle and dialog logic.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (dialog == textDialog) {
			resetMode();
		}
	}

	private void resetMode() {
		IMGMode mode = IMGMode.NONE;
		updateModeUi(mode);
		mImgView.setMode(mode);
	}

	@Override
	public void initViews() {
		// Both presenters report back to this activity through the upload and user-info callbacks
		// below.
		fileUploadPresenter = new UploadFilePresenter(this);
		userInfoPresenter = new UpdateUserInfoPresenter(this);
	}

	/**
	 * A null response does nothing; otherwise the URLs are stored and sent on as an avatar update.
	 */
	@Override
	public void onUploadSuccess(UploadFileResponse response, String s, int i, int i1, int i2) {
		AppLog.logInfo("上传成功：" + response);
		if (response != null) {
			avatarUrl = response.getAvatar();
			thumbUrl = response.getThumb();
			updateUserAvatar(avatarUrl, thumbUrl);
		}
	}

	/**
	 * Skips the request when both URLs are empty. pendingAvatar is set before the request, so
	 * onUserInfoUpdated can cache it.
	 */
	private void updateUserAvatar(String avatar, String thumb) {
		if (TextUtils.isEmpty(avatar) && TextUtils.isEmpty(thumb)) {
			return;
		}
		if (userInfoPresenter != null) {
			pendingAvatar = avatar;
			UpdateUserInfoRequest request = new UpdateUserInfoRequest();
			UpdateUserInfoRequest.SettingBean sb = new UpdateUserInfoRequest.SettingBean();
			sb.setAvatar(avatar);
			sb.setThumb(thumbUrl);
			request.setSetting(sb);
			userInfoPresenter.updateUserInfo(request);
		}
	}

	/**
	 * An upload failure is only logged; the editor stays open with no message to the user.
	 */
	@Override
	public void onUploadFailed(int i, String s, int i1, int i2, int i3) {
		AppLog.logError("lucky_tag", "媒体上传失败！code=" + i + ",msg=" + s);
	}

	@Override
	public void onHttpFailure(int code, String msg) {
		super.onHttpFailure(code, msg);
	}

	@Override
	public void onUpdateFailed(int what, String msg) {
		// Concatenating with "" turns a null message into the text "null" instead of throwing.
		ToastUtils.showToastAppContext("" + msg);
	}

	@Override
	public void showLoading() {
		super.showLoading();
	}

	/**
	 * ButterKnife routes all listed ids here. The mode buttons go through switchMode, so tapping
	 * the checked mode clears it back to NONE.
	 */
	@OnClick({R.id.iv_undo_doodle, R.id.tv_cancel, R.id.tv_done, R.id.rb_doodle,
			R.id.rb_emoji, R.id.rb_mosaic, R.id.rb_filter, R.id.iv_undo_mosaic})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_undo_doodle:
			case R.id.iv_undo_mosaic:
				undoCurrentMode();
				break;
			case R.id.tv_cancel:
				finishWithResult();
				break;
			case R.id.tv_done:
				saveImage();
				break;
			case R.id.rb_doodle:
				switchMode(IMGMode.DOODLE);
				break;
			case R.id.rb_emoji:
				switchMode(IMGMode.EMOJI);
				break;
			case R.id.rb_filter:
				switchMode(IMGMode.FILTER);
				break;
			case R.id.rb_mosaic:
				switchMode(IMGMode.MOSAIC);
				break;
			default:
				break;
		}
	}

	/**
	 * Back behaves like cancel: the activity closes without saving.
	 */
	@Override
	public void onBackPressed() {
		finishWithResult();
	}
}
