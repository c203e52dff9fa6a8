/*
 * Shows feet labels from a string-array resource on a wheel and reports the selected label string
 * to a listener. The units array is kept in step with the wheel's data list by setUnits, so a
 * wheel position is also an index into units. That shared index lets labels be converted to
 * positions and back.
 */
package co.lorsalin.hookup.widgets.custom.picker.height;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.picker.WheelPicker;

import java.util.Arrays;

import app.util.ResourceUtils;

public class FTPicker extends WheelPicker<String> {
	private UnitFTSelectedListener listener;
	private String[] units;
	public FTPicker(Context context) {
		this(context, null);
	}

	public FTPicker(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FTPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setItemMaximumWidthText("999");
		loadFeetUnits();
		setOnWheelChangeListener(new OnWheelChangeListener<String>() {
			@Override
			public void onWheelSelected(String data, int position) {
				// The listener receives the label as shown, not a parsed number.
				if(listener != null){
					listener.onUnitFTSelected(data);
				}
			}
		});
	}

	public void setSelectedFT(int position, boolean smooth) {
		setCurrentPosition(position, smooth);
	}

	public void setOnUnitFTSelectedListener(UnitFTSelectedListener listener) {
		this.listener = listener;
	}

	public interface UnitFTSelectedListener {
		void onUnitFTSelected(String ft);
	}
	private void loadFeetUnits() {
		try {
			// If loading fails, units stays null and getCurrentFT returns "".
			setUnits(ResourceUtils.getStringArray2(R.array.unit_ft));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	public String getCurrentFT() {
		if(units != null){
			int currentIndex = getCurrentPosition();
			// Guards against a position that lies beyond the label array.
			if(currentIndex < units.length){
				return units[currentIndex];
			}
		}
		return "";

	}

	public void setSelectedFT(String ft) {
		// A null, empty or unmatched label leaves index 0, so the wheel moves to the first entry.
		int selectedIndex = 0;
		if(units != null && !TextUtils.isEmpty(ft)){
			int size = units.length;
			for(int i=0;i<size;i++){
				if(ft.equals(units[i])){
					selectedIndex = i;
					break;
				}
			}
		}

		setSelectedFT(selectedIndex,true);
	}

	public void setUnits(String[] units) {
		this.units = units;
		if(units != null){
			setDataList(Arrays.asList(units));
			// Replacing the labels always resets the wheel to the first entry.
			setCurrentPosition(0, true);
		}
	}
}
