/*
 * Draws the items as rows centered on scrollOffsetY and turns touch gestures into changes of that
 * offset. A drag moves the offset directly. On release a Scroller takes over with a fling or a
 * short scroll whose end is snapped to a whole row, and computeScroll copies its position back on
 * each frame. In cyclic mode indices wrap modulo the list size and the offset is not clamped;
 * otherwise it stays between minOffset and 0. Text sizes, spacing and the items set itemHeight,
 * which every offset calculation divides by.
 */
package co.lorsalin.hookup.widgets.custom.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of items: the item in the middle row is the selection. Drag or fling to turn it;
 * it always comes to rest on an item, and a turn by the user reports the new item to the listener.
 */
public class WheelPicker<T> extends View {

	public interface OnWheelChangeListener<T> {
		void onWheelSelected(T item, int position);
	}

	/**
	 * Length in milliseconds of the snap, tap and programmatic scrolls.
	 */
	private static final int SMOOTH_SCROLL_DURATION = 250;

	private List<T> dataList = new ArrayList<>();
	private OnWheelChangeListener<T> onWheelChangeListener;

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint curtainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int textColor = Color.GRAY;
	private int textSize;
	private int selectedItemTextColor = Color.BLACK;
	private int selectedItemTextSize;
	private String indicatorText;
	private int indicatorTextColor = Color.BLACK;
	private int indicatorTextSize;
	private boolean textGradual = true;
	private boolean zoomInSelectedItem = true;
	private boolean showCurtain;
	private boolean showCurtainBorder;
	private int curtainColor = 0x22000000;
	private int curtainBorderColor = Color.BLACK;
	private boolean cyclic;
	/**
	 * Number of rows drawn above and below the middle one; the view asks for 2 *
	 * halfVisibleItemCount + 1 rows of height.
	 */
	private int halfVisibleItemCount = 2;
	private int itemWidthSpace;
	private int itemHeightSpace;
	private String itemMaximumWidthText;

	private int textMaxWidth;
	private int textMaxHeight;
	/**
	 * One row's height: the line height of the larger text paint plus itemHeightSpace. At rest the
	 * offset is a whole multiple of it.
	 */
	private int itemHeight;

	/**
	 * Last reported or set selection; setCurrentPosition changes it without calling the listener.
	 */
	private int currentPosition;
	/** Scroll of the wheel in pixels: item i is in the middle row when it is -i * itemHeight. */
	private int scrollOffsetY;

	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private final int minFlingVelocity;
	private final int maxFlingVelocity;
	private float lastY;
	private float downY;
	private boolean dragging;
	/**
	 * Set when a gesture starts a scroll so computeScroll checks the resting item once;
	 * setCurrentPosition clears it so its own animations end without a report.
	 */
	private boolean userScroll;
	private final Rect drawRect = new Rect();

	public WheelPicker(Context context) {
		this(context, null);
	}

	public WheelPicker(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Default sizes are converted from sp and dp with the display metrics and truncated to
		// whole pixels.
		textSize = sp(16);
		selectedItemTextSize = sp(20);
		itemWidthSpace = dp(16);
		itemHeightSpace = dp(14);
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		textPaint.setTextAlign(Paint.Align.CENTER);
		selectedPaint.setTextAlign(Paint.Align.CENTER);
		indicatorPaint.setTextAlign(Paint.Align.LEFT);
		updatePaints();
		// computeTextSize measures with the paints, so their sizes must be set first.
		computeTextSize();
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	private int sp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
	}

	private void updatePaints() {
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
		selectedPaint.setColor(selectedItemTextColor);
		selectedPaint.setTextSize(selectedItemTextSize);
		indicatorPaint.setColor(indicatorTextColor);
		// An indicator size of 0 means the indicator follows textSize.
		indicatorPaint.setTextSize(indicatorTextSize == 0 ? textSize : indicatorTextSize);
	}

	private void computeTextSize() {
		textMaxWidth = 0;
		// Uses whichever paint has the larger size, so rows fit the biggest text drawn; on a tie
		// selectedPaint is used.
		Paint measurePaint = textSize > selectedItemTextSize ? textPaint : selectedPaint;
		if (itemMaximumWidthText != null) {
			// A sample text replaces measuring every item, so the width no longer depends on the
			// data.
			textMaxWidth = (int) measurePaint.measureText(itemMaximumWidthText);
		} else {
			for (T item : dataList) {
				textMaxWidth = Math.max(textMaxWidth, (int) measurePaint.measureText(String.valueOf(item)));
			}
		}
		Paint.FontMetrics metrics = measurePaint.getFontMetrics();
		textMaxHeight = (int) (metrics.bottom - metrics.top);
		// Example: a face 30 px from top to bottom with itemHeightSpace 14 gives itemHeight 44.
		itemHeight = textMaxHeight + itemHeightSpace;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The widest text gets itemWidthSpace on each side; an indicator adds twice its width,
		// keeping equal room on both sides of the centered text.
		int width = textMaxWidth + itemWidthSpace * 2 + getPaddingLeft() + getPaddingRight();
		if (indicatorText != null) {
			width += (int) indicatorPaint.measureText(indicatorText) * 2;
		}
		// Example: itemHeight 44 and halfVisibleItemCount 2 give 5 rows, 220 px plus vertical
		// padding.
		int height = itemHeight * (halfVisibleItemCount * 2 + 1) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int size = dataList.size();
		int centerX = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2;
		int centerY = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2;
		// Band of the middle row, used for the curtain fill and its top and bottom lines.
		drawRect.set(getPaddingLeft(), centerY - itemHeight / 2, getWidth() - getPaddingRight(), centerY + itemHeight / 2);
		if (showCurtain) {
			curtainPaint.setStyle(Paint.Style.FILL);
			curtainPaint.setColor(curtainColor);
			canvas.drawRect(drawRect, curtainPaint);
		}
		if (showCurtainBorder) {
			curtainPaint.setStyle(Paint.Style.STROKE);
			curtainPaint.setColor(curtainBorderColor);
			canvas.drawLine(drawRect.left, drawRect.top, drawRect.right, drawRect.top, curtainPaint);
			canvas.drawLine(drawRect.left, drawRect.bottom, drawRect.right, drawRect.bottom, curtainPaint);
		}
		// The curtain is drawn even with no items; a zero itemHeight would break the divisions
		// below.
		if (size == 0 || itemHeight == 0) {
			return;
		}
		// Index of the item at or just above the middle row: itemHeight 44 and scrollOffsetY -100
		// give 100 / 44 = 2.27, floored to 2, whose center is 12 px above the middle.
		int firstIndex = (int) Math.floor(-scrollOffsetY / (float) itemHeight);
		// One more item on each side than halfVisibleItemCount, so rows sliding in at the edges
		// are drawn during a scroll.
		for (int i = firstIndex - halfVisibleItemCount - 1; i <= firstIndex + halfVisibleItemCount + 1; i++) {
			int index = i;
			if (cyclic) {
				// Wraps negative i as well: with size 5, i = -1 gives 4 and i = 7 gives 2.
				index = ((i % size) + size) % size;
			} else if (i < 0 || i >= size) {
				continue;
			}
			// Position uses i, not the wrapped index, so copies in cyclic mode follow one another
			// down the wheel.
			float itemCenterY = centerY + i * itemHeight + scrollOffsetY;
			float distance = Math.abs(itemCenterY - centerY);
			// 0 at the middle, 1 at one full row away or farther.
			float ratio = Math.min(1f, distance / itemHeight);
			String text = String.valueOf(dataList.get(index));
			Paint paint;
			// Items within half a row of the middle use the selected paint.
			if (ratio < 0.5f) {
				paint = selectedPaint;
				if (zoomInSelectedItem) {
					// Size grows linearly toward selectedItemTextSize as the item nears the
					// middle: with sizes 16 and 20 and ratio 0.25, 16 + 4 * 0.75 = 19.
					paint.setTextSize(textSize + (selectedItemTextSize - textSize) * (1f - ratio));
				} else {
					paint.setTextSize(selectedItemTextSize);
				}
				paint.setAlpha(255);
			} else {
				paint = textPaint;
				paint.setTextSize(textSize);
				if (textGradual) {
					float visibleRange = itemHeight * (halfVisibleItemCount + 1f);
					// Alpha falls linearly to 0 at halfVisibleItemCount + 1 rows away: itemHeight
					// 44, half count 2 and distance 88 give range 132 and alpha 255 * (1 - 0.667)
					// = 85.
					paint.setAlpha((int) (255 * Math.max(0f, 1f - distance / visibleRange)));
				} else {
					paint.setAlpha(255);
				}
			}
			Paint.FontMetrics metrics = paint.getFontMetrics();
			// ascent is negative, so subtracting half of ascent + descent puts the glyphs'
			// vertical middle on itemCenterY.
			float baseline = itemCenterY - (metrics.ascent + metrics.descent) / 2;
			canvas.drawText(text, centerX, baseline, paint);
		}
		if (indicatorText != null) {
			Paint.FontMetrics metrics = indicatorPaint.getFontMetrics();
			float baseline = centerY - (metrics.ascent + metrics.descent) / 2;
			// The indicator starts half an itemWidthSpace to the right of the widest text's right
			// edge.
			canvas.drawText(indicatorText, centerX + textMaxWidth / 2f + itemWidthSpace / 2f, baseline, indicatorPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled, empty or zero-height wheel leaves the event to View's default handling.
		if (!isEnabled() || dataList.isEmpty() || itemHeight == 0) {
			return super.onTouchEvent(event);
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// A touch stops any running scroll so the finger takes over from the current
				// offset.
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}
				if (getParent() != null) {
					// Asks the parent not to intercept the rest of this gesture.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				downY = lastY = event.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float y = event.getY();
				// Movement counts as a drag only once it passes touch slop from the down point;
				// after that the offset follows the finger, held at the list ends unless cyclic.
				if (!dragging && Math.abs(y - downY) > touchSlop) {
					dragging = true;
				}
				if (dragging) {
					scrollOffsetY = clampOffset(scrollOffsetY + (int) (y - lastY));
					invalidate();
				}
				lastY = y;
				break;
			case MotionEvent.ACTION_UP:
				if (dragging) {
					// Velocity in pixels per second, capped at the system maximum.
					velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
					int velocity = (int) velocityTracker.getYVelocity();
					userScroll = true;
					if (Math.abs(velocity) > minFlingVelocity) {
						// Cyclic flings get bounds at half the int range, others stop at the list
						// ends; the fling's computed end is then moved to the nearest row so the
						// animation stops on an item.
						scroller.fling(0, scrollOffsetY, 0, velocity, 0, 0,
								cyclic ? Integer.MIN_VALUE / 2 : minOffset(), cyclic ? Integer.MAX_VALUE / 2 : 0);
						scroller.setFinalY(snapOffset(scroller.getFinalY()));
					} else {
						// A slow release just animates to the nearest row.
						scroller.startScroll(0, scrollOffsetY, 0, snapOffset(scrollOffsetY) - scrollOffsetY, SMOOTH_SCROLL_DURATION);
					}
				} else {
					// A tap on a row above or below the middle turns that row into the middle.
					int centerY = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2;
					// Example: itemHeight 44 and a tap 90 px below the middle give round(2.05) = 2
					// rows, so the offset drops by 88 and the item two rows down comes to the
					// middle; a tap in the middle row only snaps.
					int rows = Math.round((event.getY() - centerY) / itemHeight);
					userScroll = true;
					int target = clampOffset(snapOffset(scrollOffsetY) - rows * itemHeight);
					scroller.startScroll(0, scrollOffsetY, 0, target - scrollOffsetY, SMOOTH_SCROLL_DURATION);
				}
				invalidate();
				// The tracker is recycled at the end of each gesture and obtained again on the
				// next event.
				releaseVelocityTracker();
				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled gesture snaps to the nearest row from wherever it left the offset.
				userScroll = true;
				scroller.startScroll(0, scrollOffsetY, 0, snapOffset(scrollOffsetY) - scrollOffsetY, SMOOTH_SCROLL_DURATION);
				invalidate();
				releaseVelocityTracker();
				break;
			default:
				break;
		}
		return true;
	}

	private void releaseVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// While the Scroller runs its position becomes the offset, and invalidate brings
			// another frame, which calls computeScroll again.
			scrollOffsetY = scroller.getCurrY();
			invalidate();
		} else if (userScroll) {
			// The user's turn has come to rest: report the item now in the middle row.
			userScroll = false;
			// Compared against the last position, so a turn that ends on the same item makes no
			// report.
			int position = positionOfOffset(scrollOffsetY);
			if (position != currentPosition) {
				currentPosition = position;
				if (onWheelChangeListener != null) {
					onWheelChangeListener.onWheelSelected(dataList.get(position), position);
				}
			}
		}
	}

	private int minOffset() {
		// Offset that centers the last item, where 0 centers the first: 10 items of 44 px give
		// -396.
		return -(dataList.size() - 1) * itemHeight;
	}

	private int clampOffset(int offset) {
		if (cyclic) {
			return offset;
		}
		return Math.max(minOffset(), Math.min(0, offset));
	}

	private int snapOffset(int offset) {
		// Rounds to the nearest whole row, then clamps: -100 with itemHeight 44 rounds -2.27 to
		// -2, giving -88.
		return clampOffset(Math.round(offset / (float) itemHeight) * itemHeight);
	}

	private int positionOfOffset(int offset) {
		int size = dataList.size();
		// Example: offset -88 with itemHeight 44 gives 2; cyclic wraps the index modulo the size,
		// otherwise it is clamped to the list.
		int index = Math.round(-offset / (float) itemHeight);
		return cyclic ? ((index % size) + size) % size : Math.max(0, Math.min(size - 1, index));
	}

	public void setDataList(List<T> dataList) {
		// The given list is kept by reference; null becomes an empty list.
		this.dataList = dataList == null ? new ArrayList<T>() : dataList;
		// A shorter list pulls the position back to its last item; an empty one leaves it at 0.
		if (currentPosition >= this.dataList.size()) {
			currentPosition = Math.max(0, this.dataList.size() - 1);
		}
		computeTextSize();
		// Set after computeTextSize because itemHeight may have changed, so the current item is
		// centered with the new row height.
		scrollOffsetY = -currentPosition * itemHeight;
		requestLayout();
		invalidate();
	}

	public List<T> getDataList() {
		return dataList;
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	/**
	 * Turns the wheel to the item at position, at once or in a short animation. The listener
	 * only hears of turns made by the user.
	 */
	public void setCurrentPosition(int position, boolean smoothScroll) {
		if (dataList.isEmpty()) {
			currentPosition = 0;
			return;
		}
		// Positions outside the list are clamped to its ends.
		position = Math.max(0, Math.min(dataList.size() - 1, position));
		currentPosition = position;
		// Cleared so an animation started here ends without a listener call.
		userScroll = false;
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		int target = -position * itemHeight;
		if (cyclic && itemHeight > 0) {
			// Keep the turn short: move to the copy of the item nearest to the current scroll.
			int round = dataList.size() * itemHeight;
			// Example: 10 items of 44 px give round 440; from -4000 toward position 1 (target
			// -44), round(-3956 / 440) = -9, so the target becomes -4004, 4 px away.
			int turns = Math.round((scrollOffsetY - target) / (float) round);
			target += turns * round;
		}
		// Without a window no frames would drive computeScroll, so the offset is set at once.
		if (smoothScroll && isAttachedToWindow()) {
			scroller.startScroll(0, scrollOffsetY, 0, target - scrollOffsetY, SMOOTH_SCROLL_DURATION);
		} else {
			scrollOffsetY = target;
		}
		invalidate();
	}

	public void setOnWheelChangeListener(OnWheelChangeListener<T> onWheelChangeListener) {
		this.onWheelChangeListener = onWheelChangeListener;
	}

	/**
	 * A sample text fixes the measured width; null goes back to measuring every item.
	 */
	public void setItemMaximumWidthText(String itemMaximumWidthText) {
		this.itemMaximumWidthText = itemMaximumWidthText;
		computeTextSize();
		requestLayout();
		invalidate();
	}

	public void setTextColor(@ColorInt int textColor) {
		this.textColor = textColor;
		updatePaints();
		invalidate();
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
		updatePaints();
		computeTextSize();
		requestLayout();
		invalidate();
	}

	public void setIndicatorTextSize(int indicatorTextSize) {
		this.indicatorTextSize = indicatorTextSize;
		updatePaints();
		requestLayout();
		invalidate();
	}

	public void setSelectedItemTextColor(@ColorInt int selectedItemTextColor) {
		this.selectedItemTextColor = selectedItemTextColor;
		updatePaints();
		invalidate();
	}

	public void setSelectedItemTextSize(int selectedItemTextSize) {
		this.selectedItemTextSize = selectedItemTextSize;
		updatePaints();
		computeTextSize();
		requestLayout();
		invalidate();
	}

	/**
	 * Null hides the indicator and removes its extra width.
	 */
	public void setIndicatorText(String indicatorText) {
		this.indicatorText = indicatorText;
		requestLayout();
		invalidate();
	}

	public void setIndicatorTextColor(@ColorInt int indicatorTextColor) {
		this.indicatorTextColor = indicatorTextColor;
		updatePaints();
		invalidate();
	}

	public void setItemWidthSpace(int itemWidthSpace) {
		this.itemWidthSpace = itemWidthSpace;
		requestLayout();
		invalidate();
	}

	public void setItemHeightSpace(int itemHeightSpace) {
		this.itemHeightSpace = itemHeightSpace;
		computeTextSize();
		// The row height changed, so the offset is rebuilt from currentPosition to keep that item
		// centered.
		scrollOffsetY = -currentPosition * itemHeight;
		requestLayout();
		invalidate();
	}

	public void setZoomInSelectedItem(boolean zoomInSelectedItem) {
		this.zoomInSelectedItem = zoomInSelectedItem;
		invalidate();
	}

	public void setShowCurtain(boolean showCurtain) {
		this.showCurtain = showCurtain;
		invalidate();
	}

	public void setCurtainColor(@ColorInt int curtainColor) {
		this.curtainColor = curtainColor;
		invalidate();
	}

	public void setShowCurtainBorder(boolean showCurtainBorder) {
		this.showCurtainBorder = showCurtainBorder;
		invalidate();
	}

	public void setCurtainBorderColor(@ColorInt int curtainBorderColor) {
		this.curtainBorderColor = curtainBorderColor;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		// Resets to the plain offset of the current item, dropping any extra turns from cyclic
		// mode so the offset is in range when cyclic is off.
		scrollOffsetY = -currentPosition * itemHeight;
		invalidate();
	}

	public void setHalfVisibleItemCount(int halfVisibleItemCount) {
		// Changes how many rows the view asks for and how far the fade reaches.
		this.halfVisibleItemCount = halfVisibleItemCount;
		requestLayout();
		invalidate();
	}

	public void setTextGradual(boolean textGradual) {
		this.textGradual = textGradual;
		invalidate();
	}
}
