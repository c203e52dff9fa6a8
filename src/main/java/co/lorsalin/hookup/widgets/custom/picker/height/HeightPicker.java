/*
 * Combines a feet wheel and an inch wheel, inflated from a layout, into one height selector. It
 * registers itself as the listener of both wheels. A change on either wheel reads the current
 * labels of both and passes them on as a feet and inch pair. Most setters send the same value to
 * both wheels so they stay styled alike. bindPickers must run right after inflation, because every
 * forwarding method uses the two fields.
 */
package co.lorsalin.hookup.widgets.custom.picker.height;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import co.lorsalin.hookup.R;

import app.util.AppLog;
import app.util.ResourceUtils;

public class HeightPicker extends LinearLayout implements FTPicker.UnitFTSelectedListener, INPicker.INSelectedListener {
	private FTPicker ftPicker;
	private INPicker inPicker;
	private HeightSelectedListener listener;

	public HeightPicker(Context context) {
		this(context, null);
	}

	private void bindPickers() {
		// The layout must provide these ids with these view types; otherwise the casts throw a
		// ClassCastException.
		ftPicker = (FTPicker) findViewById(R.id.picker_ft);
		ftPicker.setOnUnitFTSelectedListener(this);

		inPicker = (INPicker) findViewById(R.id.picker_in);
		inPicker.setOnUnitINSelectedListener(this);
	}

	public HeightPicker(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HeightPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// Inflating with this as the root attaches the wheels directly to this layout.
		LayoutInflater.from(context).inflate(R.layout.layout_height_pick, this);

		bindPickers();
		readAttributes(context, attrs);


		// Copies whatever background the container got during construction onto both wheels.
		ftPicker.setBackgroundDrawable(getBackground());
		inPicker.setBackgroundDrawable(getBackground());
	}

	public void applyTheme(int theme) {
		// Theme 1 uses white for the selected and indicator text; any other value uses black, with
		// a different colour for the other items in each case.
		if (theme == 1) {
			ftPicker.setSelectedItemTextColor(ResourceUtils.getColor2(R.color.white));
			inPicker.setSelectedItemTextColor(ResourceUtils.getColor2(R.color.white));
			ftPicker.setIndicatorTextColor(ResourceUtils.getColor2(R.color.white));
			inPicker.setIndicatorTextColor(ResourceUtils.getColor2(R.color.white));

			ftPicker.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));
			inPicker.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));
		} else {
			ftPicker.setSelectedItemTextColor(ResourceUtils.getColor2(R.color.black));
			inPicker.setSelectedItemTextColor(ResourceUtils.getColor2(R.color.black));
			ftPicker.setIndicatorTextColor(ResourceUtils.getColor2(R.color.black));
			inPicker.setIndicatorTextColor(ResourceUtils.getColor2(R.color.black));

			ftPicker.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
			inPicker.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
		}
	}

	/**
	 * The View constructor can set a background before bindPickers runs, so the child fields may
	 * still be null here.
	 */
	@Override
	public void setBackgroundColor(int color) {
		super.setBackgroundColor(color);

		if (ftPicker != null) {
			ftPicker.setBackgroundColor(color);
		}

		if (inPicker != null) {
			inPicker.setBackgroundColor(color);
		}
	}

	@Override
	public void setBackgroundDrawable(Drawable background) {
		super.setBackgroundDrawable(background);
		if (ftPicker != null) {
			ftPicker.setBackgroundDrawable(background);
		}

		if (inPicker != null) {
			inPicker.setBackgroundDrawable(background);
		}
	}

	@Override
	public void setBackgroundResource(int resid) {
		super.setBackgroundResource(resid);
		if (ftPicker != null) {
			ftPicker.setBackgroundResource(resid);
		}

		if (inPicker != null) {
			inPicker.setBackgroundResource(resid);
		}
	}

	/**
	 * These forwarding setters skip the null checks that the background overrides use; this works
	 * because the constructor binds both wheels before it returns.
	 */
	public void setCurtainBorderColor(@ColorInt int curtainBorderColor) {
		ftPicker.setCurtainBorderColor(curtainBorderColor);
		inPicker.setCurtainBorderColor(curtainBorderColor);
	}

	public void setCurtainColor(@ColorInt int curtainColor) {
		ftPicker.setCurtainColor(curtainColor);
		inPicker.setCurtainColor(curtainColor);
	}

	public void setCyclic(boolean cyclic) {
		ftPicker.setCyclic(cyclic);
		inPicker.setCyclic(cyclic);
	}

	public void setHalfVisibleItemCount(int halfVisibleItemCount) {
		ftPicker.setHalfVisibleItemCount(halfVisibleItemCount);
		inPicker.setHalfVisibleItemCount(halfVisibleItemCount);
	}

	/**
	 * Each label is matched exactly against its wheel's labels; an unmatched label moves that
	 * wheel to its first entry.
	 */
	public void setHeight(String ft, String in) {
		ftPicker.setSelectedFT(ft);
		inPicker.setSelectedIN(in);
	}

	public void setIndicatorText(String indicatorFt, String indicatorIn) {
		ftPicker.setIndicatorText(indicatorFt);
		inPicker.setIndicatorText(indicatorIn);
	}

	public void setIndicatorTextColor(@ColorInt int indicatorTextColor) {
		ftPicker.setIndicatorTextColor(indicatorTextColor);
		inPicker.setIndicatorTextColor(indicatorTextColor);
	}

	public void setIndicatorTextSize(int indicatorTextSize) {
		ftPicker.setIndicatorTextSize(indicatorTextSize);
		inPicker.setIndicatorTextSize(indicatorTextSize);
	}

	public void setItemHeightSpace(int itemHeightSpace) {
		ftPicker.setItemHeightSpace(itemHeightSpace);
		inPicker.setItemHeightSpace(itemHeightSpace);
	}

	public void setItemWidthSpace(int itemWidthSpace) {
		ftPicker.setItemWidthSpace(itemWidthSpace);
		inPicker.setItemWidthSpace(itemWidthSpace);
	}

	public void setSelectedItemTextColor(@ColorInt int selectedItemTextColor) {
		ftPicker.setSelectedItemTextColor(selectedItemTextColor);
		inPicker.setSelectedItemTextColor(selectedItemTextColor);
	}

	public void setSelectedItemTextSize(int selectedItemTextSize) {
		ftPicker.setSelectedItemTextSize(selectedItemTextSize);
		inPicker.setSelectedItemTextSize(selectedItemTextSize);
	}

	public void setShowCurtain(boolean showCurtain) {
		ftPicker.setShowCurtain(showCurtain);
		inPicker.setShowCurtain(showCurtain);
	}

	public void setShowCurtainBorder(boolean showCurtainBorder) {
		ftPicker.setShowCurtainBorder(showCurtainBorder);
		inPicker.setShowCurtainBorder(showCurtainBorder);
	}

	public void setTextColor(@ColorInt int textColor) {
		ftPicker.setTextColor(textColor);
		inPicker.setTextColor(textColor);
	}

	public void setTextGradual(boolean textGradual) {
		ftPicker.setTextGradual(textGradual);
		inPicker.setTextGradual(textGradual);
	}

	public void setTextSize(int textSize) {
		ftPicker.setTextSize(textSize);
		inPicker.setTextSize(textSize);
	}

	public void setZoomInSelectedItem(boolean zoomInSelectedItem) {
		ftPicker.setZoomInSelectedItem(zoomInSelectedItem);
		inPicker.setZoomInSelectedItem(zoomInSelectedItem);
	}

	private void readAttributes(Context context, @Nullable AttributeSet attrs) {

	}

	@Override
	public void onUnitFTSelected(String ft) {
		// Both wheel callbacks ignore their argument and report the full pair, so the listener
		// always gets both current values.
		notifyHeightChanged();
	}

	@Override
	public void onUnitINSelected(String in) {
		notifyHeightChanged();
	}

	private void notifyHeightChanged() {
		if (listener != null) {
			// Logs the pair only when a listener is set, just before the callback.
			AppLog.logInfo("选中：" + getFT() + " " + getIN());
			// Either value can be "" if its wheel's label array failed to load.
			listener.onHeightSelected(getFT(), getIN());
		}
	}

	/**
	 * Gives callers direct access to a wheel for settings that have no forwarder here.
	 */
	public FTPicker getFTPicker() {
		return ftPicker;
	}

	public INPicker getINPicker() {
		return inPicker;
	}

	public String getFT() {
		return ftPicker.getCurrentFT();
	}

	public String getIN() {
		return inPicker.getCurrentIN();
	}

	public void setOnHeightSelectedListener(HeightSelectedListener listener) {
		this.listener = listener;
	}

	public interface HeightSelectedListener {
		void onHeightSelected(String ft, String in);
	}
}
