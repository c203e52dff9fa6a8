/*
 * Hosts an image editor: it decodes a picture from the "path" intent extra, downsamples it and
 * turns it upright, then hands it to an IMGView canvas for text, doodle, mosaic, filter and emoji
 * edits. Mode buttons go through changeMode, which sets both the canvas mode and the panels shown
 * below it; text entry runs in a dialog whose dismissal resets the mode. Filter previews are
 * rendered on a background thread and posted back to the UI thread one at a time. On done, the
 * canvas bitmap is written as a JPEG to a cache file and its path is returned as the activity
 * result.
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
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.image.core.IMGMode;
import co.lorsalin.hookup.image.core.emoji.EmojiViewAdapter;
import co.lorsalin.hookup.image.core.filters.FilterViewAdapter;
import co.lorsalin.hookup.image.view.IMGView;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.font.FontMuse900TextView;
import co.lorsalin.hookup.widgets.custom.picker.color.ColorPickerView;

import com.geek.thread.ThreadPriority;
import com.geek.thread.ThreadType;

import listener.ModeChangeListener;

import emoji.EmojiClickListener;
import emoji.EmojiResources;

import threadpool.ThreadExecutor;

import app.filter.FilterClickListener;
import app.filter.FilterFactory;
import app.filter.FilterItem;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import crop.holder.IntHolder;
import text.StyledText;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import co.lorsalin.hookup.widgets.custom.TopBar.TopBarListener;

import util.MathUtils;

import statusbar.StatusBarHelper;

import task.PriorityRunnable;

import app.util.AppLog;
import app.util.ScreenUtils;
import app.util.StorageUtils;

public class ImageEditActivity extends BaseActivity implements TopBarListener,
		ImageTextDialog.OnTextConfirmListener, DialogInterface.OnShowListener,
		DialogInterface.OnDismissListener, ModeChangeListener {

	@BindView(R.id.rg_modes)
	RadioGroup mModeGroup;
	@BindView(R.id.rb_text)
	RadioButton mRbText;
	@BindView(R.id.rb_doodle)
	RadioButton mRbDoodle;
	@BindView(R.id.rb_mosaic)
	RadioButton mRbMosaic;
	@BindView(R.id.rb_filter)
	RadioButton mRbFilter;
	@BindView(R.id.rb_emoji)
	RadioButton mRbEmoji;

	private EmojiViewAdapter emojiAdapter;
	private FilterViewAdapter filterAdapter;
	@BindView(R.id.layout_root)
	RelativeLayout mLayoutRoot;
	@BindView(R.id.image_canvas)
	IMGView mImgView;
	@BindView(R.id.layout_sub_op)
	FrameLayout mLayoutSubOp;
	@BindView(R.id.color_picker)
	ColorPickerView mColorPicker;
	@BindView(R.id.layout_doodle)
	LinearLayout mLayoutDoodle;
	@BindView(R.id.recycler_view_filter)
	RecyclerView mRecyclerViewFilter;
	@BindView(R.id.recycler_view_emoji)
	RecyclerView mRecyclerViewEmoji;
	@BindView(R.id.iv_undo)
	ImageView mIvUndo;
	@BindView(R.id.layout_undo)
	FrameLayout mLayoutUndo;
	@BindView(R.id.tv_done)
	FontMuse900TextView mTvDone;
	@BindView(R.id.tv_tip_mosaic)
	FontMuse500TextView mTvTipMosaic;
	@BindView(R.id.layout_op)
	LinearLayout mLayoutOp;
	@BindView(R.id.tv_cancel)
	FontMuse500TextView mTvCancel;
	@BindView(R.id.tv_tip_doodle)
	FontMuse500TextView mTvTipDoodle;

	/**
	 * Filled only from the background preview callbacks, in arrival order, so an item's list
	 * position matches the index of its filter in filters.
	 */
	private List<FilterItem> filterItems = new ArrayList<FilterItem>();
	private Bitmap sourceBitmap;
	private String imagePath;
	private List<IntHolder> emojiHolders = new ArrayList<IntHolder>();
	/**
	 * Counts the previews received so far; it picks the label for the next preview and triggers
	 * the single adapter refresh once it reaches filters.size().
	 */
	int filterIndex = 0;
	/**
	 * Kept parallel to filters: loadFilter appends the label and returns the filter in one step,
	 * so index i in both lists names the same filter.
	 */
	private List<String> filterLabels;
	private List<GPUImageFilter> filters;
	private ImageTextDialog textDialog;
	/**
	 * Set by createOutputFile in initData and again in saveAndFinish if it is still empty.
	 */
	private String outputPath;

	/**
	 * Always filters sourceBitmap, the decoded picture, so choosing one filter replaces the
	 * previous one instead of stacking on it; position comes from the filter list click.
	 */
	private void applyFilter(int position) {
		List<GPUImageFilter> gpuFilters = new ArrayList<GPUImageFilter>();
		gpuFilters.add(filters.get(position));
		GPUImage.getBitmapForMultipleFilters(sourceBitmap, gpuFilters, new GPUImage.ResponseListener<Bitmap>() {
			@Override
			public void response(Bitmap response) {
				Log.d("TAG", "response =Bitmap " + response);
				mImgView.setFilterImageBitmap(response);
			}
		});
	}

	/**
	 * Succeeds only if a path exists, the canvas returns a bitmap and compress reports true; every
	 * other path, including an unopenable file, ends with RESULT_CANCELED. Either way the activity
	 * finishes.
	 */
	private void saveAndFinish() {
		if (TextUtils.isEmpty(outputPath)) {
			createOutputFile();
		}
		if (!TextUtils.isEmpty(outputPath)) {
			Bitmap bitmap = mImgView.saveBitmap();
			if (bitmap != null) {
				FileOutputStream fos = null;
				boolean saved = false;
				try {
					fos = SentryFileOutputStream.Factory.create(new FileOutputStream(outputPath), outputPath);
					// JPEG at quality 80; the stream is closed in the finally block whether or not
					// compress succeeds.
					saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				if (saved) {
					Intent data = new Intent();
					// Callers read the saved file location from the "save_path" extra.
					data.putExtra("save_path", outputPath);
					setResult(RESULT_OK, data);
					finish();
					return;
				}
			}
		}
		// 否则保存图片失败
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * Maps the EXIF Orientation tag to clockwise degrees: 3 gives 180, 6 gives 90, 8 gives 270. A
	 * missing tag defaults to 1, and any other value, mirrored ones included, or a read error,
	 * gives 0, so no rotation is applied.
	 */
	private int readExifRotation(String filePath) {
		int ret = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(filePath);
			int attr = exifInterface.getAttributeInt("Orientation", 1);
			switch (attr) {
			case 3:
				ret = 180;
				break;
			case 6:
				ret = 90;
				break;
			case 8:
				ret = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Runs after initWindow from init. With no path the activity finishes at once; if decoding
	 * fails, filters and emoji are never set up, so those panels stay empty.
	 */
	private void initData() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			imagePath = extras.getString("path");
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
			initFilters(bitmap);
			initEmojiList();
		}
		mImgView.setIMGViewPenCallback(this);
	}

	/**
	 * Rebuilds the emoji list from EmojiResources.ICONS on each call; a click hands the chosen
	 * holder to addEmojiSticker.
	 */
	private void initEmojiList() {
		if (emojiHolders == null)
			emojiHolders = new ArrayList<IntHolder>();
		emojiHolders.clear();
		for (int i = 0, len = EmojiResources.ICONS.length; i < len; i++) {
			emojiHolders.add(new IntHolder(EmojiResources.ICONS[i]));
		}
		emojiAdapter = new EmojiViewAdapter(new EmojiClickListener() {
			@Override
			public void onEmojiClick(IntHolder holder) {
				addEmojiSticker(holder);
			}
		}, emojiHolders);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this,
				LinearLayoutManager.HORIZONTAL, false);
		mRecyclerViewEmoji.setLayoutManager(mLayoutManager);
		mRecyclerViewEmoji.setAdapter(emojiAdapter);
	}

	/**
	 * Stores the bitmap as sourceBitmap for applyFilter, attaches an adapter to the still-empty
	 * filterItems, then builds filterLabels before the loadFilter calls, since those calls append
	 * to it.
	 */
	private void initFilters(final Bitmap bitmap) {
		this.sourceBitmap = bitmap;
		if (filterItems == null)
			filterItems = new ArrayList<FilterItem>();
		filterAdapter = new FilterViewAdapter(new FilterClickListener() {
			@Override
			public void onFilterClick(int position) {
				applyFilter(position);
			}
		}, filterItems);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this,
				LinearLayoutManager.HORIZONTAL, false);
		mRecyclerViewFilter.setLayoutManager(mLayoutManager);
		mRecyclerViewFilter.setAdapter(filterAdapter);

		filterLabels = new ArrayList<String>();
		filters = new ArrayList<GPUImageFilter>();
		filters.add(loadFilter("65"));
		filters.add(loadFilter("66"));
		filters.add(loadFilter("55"));
		filters.add(loadFilter("54"));
		filters.add(loadFilter("17"));
		filters.add(loadFilter("2"));
		filters.add(loadFilter("57"));

		// The preview render runs off the UI thread at low priority; each result is posted back
		// with runOnUiThread, because filterItems and the adapter may only be touched there.
		ThreadExecutor.getInstance().execute(
				new PriorityRunnable(ThreadPriority.LOW) {
					@Override
					public void run() {
						GPUImage.getBitmapForMultipleFilters(bitmap, filters,
								new GPUImage.ResponseListener<Bitmap>() {
									@Override
									public void response(final Bitmap result) {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												// previews arrive one per filter; refresh the list once all are in
												if (filterIndex >= 0
														&& filterIndex < filterLabels
																.size()) {
													String label = filterLabels
															.get(filterIndex);
													filterItems
															.add(new FilterItem(
																	label,
																	result,
																	filterIndex
																			+ ""));
													filterIndex++;
													if (filterIndex == filters
															.size())
														filterAdapter
																.notifyDataSetChanged();
												}
											}
										});
									}
								});
					}
				}, ThreadType.NORMAL_THREAD);
	}

	/**
	 * Requests full screen, lets ScreenUtils adjust the root for the status bar, and forwards
	 * every color picker change straight to the canvas pen color.
	 */
	private void initWindow() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ScreenUtils.adjustViewForStatusBar(this, mLayoutRoot);

		mColorPicker
				.setOnColorPickerChangeListener(new ColorPickerView.OnColorPickerChangeListener() {
					@Override
					public void onStartTrackingTouch(ColorPickerView picker) {

					}

					@Override
					public void onColorChanged(ColorPickerView picker, int color) {
						mImgView.setPenColor(color);
					}

					@Override
					public void onStopTrackingTouch(ColorPickerView picker) {

					}
				});
	}

	private void resetMode() {
		IMGMode mode = IMGMode.NONE;
		updateModeUi(mode);
		mImgView.setMode(mode);
	}

	/**
	 * Returns a rotated copy and recycles the source when a new bitmap was made, so callers must
	 * stop using srcBitmap afterwards. If createBitmap runs out of memory, the unrotated source is
	 * returned and not recycled.
	 */
	public static Bitmap rotateBitmap(Bitmap srcBitmap, int degree) {
		Bitmap newBm = null;
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		try {
			newBm = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(),
					srcBitmap.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		if (newBm == null) {
			newBm = srcBitmap;
		}
		if (srcBitmap != newBm) {
			srcBitmap.recycle();
		}
		return newBm;
	}

	/**
	 * Must be called only after filterLabels exists, because it appends the label for key.
	 */
	private GPUImageFilter loadFilter(String key) {
		GPUImageFilter filter = FilterFactory.create(this, key);
		filterLabels.add(FilterFactory.getLabel(key));
		return filter;
	}

	/**
	 * Names the file image_edit_ followed by the current millisecond time plus .jpg in the "image"
	 * cache directory; outputPath is set even if createNewFile fails, so the failure surfaces only
	 * when saving.
	 */
	private void createOutputFile() {
		File outputDir = StorageUtils.getOrCreateCacheDir(
				AppApplication.getInstance(), "image");
		outputPath = outputDir.getAbsolutePath() + File.separator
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
	 * Returns null for an empty path or a missing file. It reads the bounds first, then decodes
	 * with a sample size so neither side stays far above 1024 px.
	 */
	public Bitmap decodeSampledBitmap(String mImageFile) {
		if (TextUtils.isEmpty(mImageFile)) {
			return null;
		}
		File file = new File(mImageFile);
		if (!file.exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		// Bounds-only decode: fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(mImageFile, options);

		// E.g. a 4000 px width gives 4000 / 1024 = 3.9, rounded to 4 before
		// MathUtils.roundUpToPowerOfTwo.
		if (options.outWidth > 1024) {
			float scaleW = 1.0f * options.outWidth / 1024;
			options.inSampleSize = MathUtils.roundUpToPowerOfTwo(Math.round(scaleW));
		}

		if (options.outHeight > 1024) {
			float scaleH = 1.0f * options.outHeight / 1024;
			// The larger factor wins: for 1500 x 3000, the width gives round(1.46) = 1 and the
			// height gives round(2.93) = 3; after MathUtils rounding, the height value is kept.
			options.inSampleSize = Math.max(options.inSampleSize,
					MathUtils.roundUpToPowerOfTwo(Math.round(scaleH)));
		}

		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(mImageFile, options);
		// Rotation is applied after decoding because BitmapFactory ignores the EXIF orientation.
		int rotation = readExifRotation(mImageFile);
		AppLog.logInfo("图片旋转角度：" + rotation);
		if (rotation != 0 && bitmap != null) {
			bitmap = rotateBitmap(bitmap, rotation);
		}
		return bitmap;
	}

	@Override
	public void onTextConfirmed(StyledText holder) {
		if (mImgView != null && holder != null) {
			mImgView.addText(holder);
		}
	}

	/**
	 * Tapping the active mode again toggles it off to NONE. Only TEXT opens the dialog, and
	 * dismissing that dialog sends the mode back to NONE through onDismiss.
	 */
	public void changeMode(IMGMode mode) {
		if (mImgView.getMode() == mode) {
			mode = IMGMode.NONE;
		}
		updateModeUi(mode);
		mImgView.setMode(mode);
		// 文本编辑弹窗
		if (mode == IMGMode.TEXT) {
			showTextDialog();
		}
	}

	/**
	 * The dialog is created once and reused; this activity listens for its confirmed text, its
	 * show and its dismiss events.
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

	@Override
	public void applyThemeMode(int currentMode) {
	}

	@Override
	public void init() {
		initWindow();
		initData();
	}

	// 获取布局id
	@Override
	public int getLayoutResId() {
		return R.layout.activity_image_edit;
	}

	@Override
	public void initViews() {

	}

	/**
	 * Only doodle and mosaic strokes can be undone; in any other mode a tap on undo does nothing.
	 */
	public void undo() {
		IMGMode mode = mImgView.getMode();
		if (mode == IMGMode.DOODLE) {
			mImgView.undoDoodle();
		} else if (mode == IMGMode.MOSAIC) {
			mImgView.undoMosaic();
		}
	}

	/**
	 * Shows the pressed undo icon while doodle paths exist, as a sign that undo has something to
	 * remove.
	 */
	public void updateDoodleUndoIcon() {
		if (mImgView.hasDoodlePaths()) {
			mIvUndo.setImageResource(R.drawable.image_edit_undo_pressed);
		} else {
			mIvUndo.setImageResource(R.drawable.image_edit_undo);
		}
	}

	/**
	 * Refreshes the undo icon for the current mode whenever the canvas reports a change; a null
	 * mode is ignored.
	 */
	@Override
	public void onModeChanged(IMGMode mode) {
		if (mode != null) {
			switch (mode) {
			case DOODLE:
				updateDoodleUndoIcon();
				break;
			case MOSAIC:
				updateMosaicUndoIcon();
				break;
			}
		}
	}

	/**
	 * Hides every sub-panel first, so each case only has to turn on what its mode needs; TEXT also
	 * hides the sub-operation area because its input happens in the dialog.
	 */
	public void updateModeUi(IMGMode mode) {
		mRecyclerViewFilter.setVisibility(View.GONE);
		mRecyclerViewEmoji.setVisibility(View.GONE);
		mLayoutDoodle.setVisibility(View.GONE);
		mTvTipMosaic.setVisibility(View.GONE);
		mLayoutUndo.setVisibility(View.GONE);
		switch (mode) {
		case NONE:
			mModeGroup.clearCheck();
			mLayoutSubOp.setVisibility(View.GONE);
			break;
		case DOODLE:
			mModeGroup.check(R.id.rb_doodle);
			mLayoutSubOp.setVisibility(View.VISIBLE);
			mLayoutDoodle.setVisibility(View.VISIBLE);
			mLayoutUndo.setVisibility(View.VISIBLE);
			updateDoodleUndoIcon();
			break;
		case MOSAIC:
			mModeGroup.check(R.id.rb_mosaic);
			mLayoutSubOp.setVisibility(View.VISIBLE);
			mTvTipMosaic.setVisibility(View.VISIBLE);
			mLayoutUndo.setVisibility(View.VISIBLE);
			updateMosaicUndoIcon();
			break;
		case FILTER:
			mModeGroup.check(R.id.rb_filter);
			mLayoutSubOp.setVisibility(View.VISIBLE);
			mRecyclerViewFilter.setVisibility(View.VISIBLE);
			break;
		case EMOJI:
			mModeGroup.check(R.id.rb_emoji);
			mLayoutSubOp.setVisibility(View.VISIBLE);
			mRecyclerViewEmoji.setVisibility(View.VISIBLE);
			break;
		case TEXT:
			mModeGroup.check(R.id.rb_text);
			mLayoutSubOp.setVisibility(View.GONE);
			break;
		}
	}

	public void updateMosaicUndoIcon() {
		if (mImgView.hasMosaicPaths()) {
			mIvUndo.setImageResource(R.drawable.image_edit_undo_pressed);
		} else {
			mIvUndo.setImageResource(R.drawable.image_edit_undo);
		}
	}

	/**
	 * Cancel finishes without setting a result; done goes through saveAndFinish, which always sets
	 * one.
	 */
	@OnClick({ R.id.tv_cancel, R.id.tv_done, R.id.rb_text, R.id.rb_doodle,
			R.id.rb_mosaic, R.id.rb_filter, R.id.rb_emoji, R.id.layout_undo })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_undo:
			undo();
			break;
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.tv_done:
			saveAndFinish();
			break;
		case R.id.rb_text:
			changeMode(IMGMode.TEXT);
			break;
		case R.id.rb_doodle:
			changeMode(IMGMode.DOODLE);
			break;
		case R.id.rb_mosaic:
			changeMode(IMGMode.MOSAIC);
			break;
		case R.id.rb_filter:
			changeMode(IMGMode.FILTER);
			break;
		case R.id.rb_emoji:
			changeMode(IMGMode.EMOJI);
			break;
		}
	}

	@Override
	public void onShow(DialogInterface dialog) {
	}

	/**
	 * Only the text dialog resets the mode, so that a dismissed text edit also clears the TEXT
	 * radio button.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (dialog == textDialog) {
			resetMode();
		}
	}

	@Override
	public void onSubclassDestroy() {
	}

	/**
	 * Null holders are ignored; the canvas owns placing the emoji.
	 */
	private void addEmojiSticker(IntHolder holder) {
		if (holder != null) {
			mImgView.addEmoji(holder);
		}
	}

	@Override
	public void onHttpFailure(int action, String result) {
		super.onHttpFailure(action, result);
	}
}
