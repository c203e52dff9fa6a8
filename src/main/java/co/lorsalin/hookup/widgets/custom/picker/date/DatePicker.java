/*
 * Builds a two-wheel year and month chooser covering the hundred years that end with the current
 * one. The constructor creates both wheels, starts them on the current year and registers itself
 * as the year wheel's listener. onYearSelected is the only link between the wheels: it passes each
 * newly chosen year to the month wheel. setTheme recolours both wheels together.
 */
package co.lorsalin.hookup.widgets.custom.picker.date;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import co.lorsalin.hookup.R;

import java.util.Calendar;

import app.util.ResourceUtils;

/**
 * A year wheel and a month wheel side by side (the last 100 years up to this month). Turning the
 * year limits the months to those not in the future.
 */
public class DatePicker extends LinearLayout implements YearPicker.YearSelectedListener {
	private final YearPicker yearPicker;
	private final MonthPicker monthPicker;

	public DatePicker(Context context) {
		this(context, null);
	}

	public DatePicker(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DatePicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);

		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);

		yearPicker = new YearPicker(context);
		// The range year - 99 through year, inclusive, is 100 years.
		yearPicker.setYear(year - 99, year);
		yearPicker.setSelectedYear(year, false);
		yearPicker.setOnYearSelectedListener(this);

		monthPicker = new MonthPicker(context);
		// The month wheel receives the current time as its maximum before its first year is set.
		monthPicker.setMaxDate(now.getTimeInMillis());
		monthPicker.setYear(year);

		// Zero width with weight 1 on both children gives each wheel half the width.
		addView(yearPicker, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		addView(monthPicker, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
	}

	@Override
	public void onYearSelected(int year) {
		monthPicker.setYear(year);
	}

	public void setTheme(int theme) {
		int selectedColor;
		int textColor;
		// Theme 1 uses white for the selected item; any other value uses black.
		if (theme == 1) {
			selectedColor = ResourceUtils.getColor2(R.color.white);
			textColor = ResourceUtils.getColor2(R.color.color_cbc);
		} else {
			selectedColor = ResourceUtils.getColor2(R.color.black);
			textColor = ResourceUtils.getColor2(R.color.color_bd);
		}
		yearPicker.setSelectedItemTextColor(selectedColor);
		monthPicker.setSelectedItemTextColor(selectedColor);
		yearPicker.setTextColor(textColor);
		monthPicker.setTextColor(textColor);
	}
}
