/*
 * Shows month names from a string-array resource on a wheel, limited to the months allowed for the
 * current year. A wheel position maps to a 1-based month by adding minMonth, so position 0 is
 * always the first allowed month. setMinDate and setMaxDate only record the bounds and their
 * years; setYear then computes the month window, rebuilds the list and clamps the selection. Each
 * wheel change is reported to the listener as a 1-based month number.
 */
package co.lorsalin.hookup.widgets.custom.picker.date;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.picker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.util.ResourceUtils;

public class MonthPicker extends WheelPicker<String> {
	/**
	 * Full 1-based month range; setYear resets the window to these values before applying any date
	 * bounds.
	 */
	private static int MIN_MONTH = 1;
	private static int MAX_MONTH = 12;

	private MonthSelectedListener listener;
	private int selectedYear;

	/**
	 * Bounds in epoch milliseconds; setYear treats 0 as "no bound".
	 */
	private long maxDate;
	private long minDate;

	private int maxYear;
	private int minYear;

	/**
	 * Current window of selectable months, inclusive on both ends; the list and the position
	 * offset both depend on it.
	 */
	private int minMonth = MIN_MONTH;
	private int maxMonth = MAX_MONTH;
	private int selectedMonth;

	public MonthPicker(Context context) {
		this(context, null);
	}

	public MonthPicker(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MonthPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setItemMaximumWidthText("00000000000");

		Calendar calendar = Calendar.getInstance();
		calendar.clear();

		// Calendar.MONTH is zero-based, so adding 1 gives 1 for January through 12 for December.
		selectedMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;

		populateMonths();
		setSelectedMonth(selectedMonth,false);
		setOnWheelChangeListener(new OnWheelChangeListener<String>() {
			@Override
			public void onWheelSelected(String data, int position) {
				// The offset undoes the trimming of the list: with minMonth 3, position 2 is month
				// 5.
				selectedMonth = position + minMonth;
				if (listener != null) {
					listener.onMonthSelected(selectedMonth);
				}
			}
		});
	}

	public int getSelectedMonth() {
		return selectedMonth;
	}

	public void setSelectedMonth(int month) {
		setSelectedMonth(month, true);
	}

	public void setSelectedMonth(int month, boolean smooth) {
		// The inverse of the listener's mapping: with minMonth 4, month 6 becomes position 2.
		setCurrentPosition(month - minMonth, smooth);
	}

	public void setOnMonthSelectedListener(MonthSelectedListener listener) {
		this.listener = listener;
	}

	public void setMaxDate(long maxDate) {
		this.maxDate = maxDate;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(maxDate);
		maxYear = calendar.get(Calendar.YEAR);
	}

	public void setMinDate(long minDate) {
		this.minDate = minDate;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(minDate);
		minYear = calendar.get(Calendar.YEAR);
	}

	public void setYear(int year) {
		selectedYear = year;

		minMonth = MIN_MONTH;
		maxMonth = MAX_MONTH;

		// The last month is trimmed only when the chosen year equals the max date's year; a max
		// date in June of that year gives maxMonth 6.
		if (maxDate != 0 && maxYear == year) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(maxDate);
			maxMonth = calendar.get(Calendar.MONTH) + 1;
		}

		if (minDate != 0 && minYear == year) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(minDate);
			minMonth = calendar.get(Calendar.MONTH) + 1;
		}

		populateMonths();

		// Keeps the wheel inside the new window: a selected month of 11 with maxMonth 6 moves the
		// wheel to month 6.
		if (selectedMonth > maxMonth) {
			setSelectedMonth(maxMonth,false);
		} else if (selectedMonth < minMonth) {
			setSelectedMonth(minMonth,false);
		} else {
			setSelectedMonth(selectedMonth,false);
		}
	}
	public void populateMonths() {
		try {

			String[] months = ResourceUtils.getStringArray2(R.array.unit_month);


			List<String> monthsList = new ArrayList<>();
			// Indices run from minMonth-1 to maxMonth-1, capped by the array length; minMonth 3
			// and maxMonth 5 give indices 2, 3 and 4.
			for (int i = minMonth - 1; i < maxMonth && i < months.length; i++) {
				monthsList.add(months[i]);
			}
			setDataList(monthsList);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public interface MonthSelectedListener {
		void onMonthSelected(int month);
	}
}
