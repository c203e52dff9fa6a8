/*
 * Shows consecutive integer years, from startYear to endYear inclusive, on a wheel. A wheel
 * position maps to a year by adding startYear. When built from XML (attrs not null), the range
 * defaults to the 100 years ending at the current year, and that year is selected. setStartYear
 * and setEndYear each rebuild the list and clamp the selection toward the new bound. Wheel changes
 * are reported to the listener as the year value itself.
 */
package co.lorsalin.hookup.widgets.custom.picker.date;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import co.lorsalin.hookup.widgets.custom.picker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class YearPicker extends WheelPicker<Integer> {
	private YearSelectedListener listener;
	private int selectedYear;

	public YearPicker(Context context) {
		this(context, null);
	}

	private int startYear;
	private int endYear;
	public YearPicker(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initDefaultRange(Context context, @Nullable AttributeSet attrs) {
		if (attrs == null) {
			return;
		}

		selectedYear = Calendar.getInstance().get(Calendar.YEAR);

		// Current year minus 99 through the current year gives 100 entries.
		startYear = selectedYear - 99;
		endYear = Calendar.getInstance().get(Calendar.YEAR);
	}

	private void populateYears() {
		List<Integer> years = new ArrayList<>();
		// The inclusive loop adds endYear - startYear + 1 entries; the list is empty if startYear
		// is greater than endYear.
		for (int i = startYear; i <= endYear; i++) {
			years.add(i);
		}
		setDataList(years);
	}
	public YearPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initDefaultRange(context, attrs);
		setItemMaximumWidthText("0000");

		populateYears();
		setSelectedYear(selectedYear,false);
		setOnWheelChangeListener(new OnWheelChangeListener<Integer>() {
			@Override
			public void onWheelSelected(Integer data, int position) {
				// The wheel data is the year itself, so no position offset is needed here.
				selectedYear = data;
				if (listener != null) {
					listener.onYearSelected(selectedYear);
				}
			}
		});
	}


	public int getSelectedYear() {
		return selectedYear;
	}

	public void setSelectedYear(int year) {
		setSelectedYear(year, true);
	}

	public void setSelectedYear(int year, boolean smooth) {
		// With startYear 1950, year 1990 becomes position 40.
		setCurrentPosition(year - startYear, smooth);
	}

	public void setOnYearSelectedListener(YearSelectedListener listener) {
		this.listener = listener;
	}

	public void setYear(int startYear, int endYear) {
		// Sets the start first, then the end; each call rebuilds the list and repositions the
		// wheel.
		setStartYear(startYear);
		setEndYear(endYear);
	}

	public void setStartYear(int startYear) {
		this.startYear = startYear;
		populateYears();
		// Only clamps upward; setEndYear handles the opposite bound.
		if (this.startYear > selectedYear) {
			setSelectedYear(this.startYear,false);
		} else {
			setSelectedYear(selectedYear,false);
		}
	}

	public void setEndYear(int endYear) {
		this.endYear = endYear;
		populateYears();

		if (selectedYear > endYear) {
			setSelectedYear(this.endYear,false);
		} else {
			setSelectedYear(selectedYear,false);
		}
	}

	public interface YearSelectedListener {
		void onYearSelected(int year);
	}
}
