package co.lorsalin.hookup.widgets.custom.picker;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * The wheel that the single-column height picker turns (same behaviour as {@link WheelPicker}).
 */
public class WheelPickerForHeight<T> extends WheelPicker<T> {

	public WheelPickerForHeight(Context context) {
		this(context, null);
	}

	public WheelPickerForHeight(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelPickerForHeight(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
