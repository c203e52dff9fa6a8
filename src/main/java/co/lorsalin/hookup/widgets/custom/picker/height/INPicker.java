/*
 * Shows inch labels from a string-array resource on a wheel and reports the selected label string
 * to a listener. setUnits keeps the units array in step with the wheel's data list, so a wheel
 * position is also an index into units. That shared index lets labels be converted to positions
 * and back.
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

public class INPicker extends WheelPicker<String> {
	private INSelectedListener listener;
	private String[] units;
	public INPicker(Context context) {
		this(context, null);
	}

	public INPicker(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public INPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setItemMaximumWidthText("999");

		loadInchUnits();

		setOnWheelChangeListener(new OnWheelChangeListener<String>() {
			@Override
			public void onWheelSelected(String in, int position) {
				// Passes the label as shown; HeightPicker ignores it and reads both wheels.
				if(listener != null){
					listener.onUnitINSelected(in);
				}
			}
		});
	}


	public void setOnUnitINSelectedListener(INSelectedListener listener) {
		this.listener = listener;
	}

	public interface INSelectedListener {
		void onUnitINSelected(String in);
	}
	private void loadInchUnits() {
		try {
			// If loading fails, units stays null and getCurrentIN returns "".
			setUnits(ResourceUtils.getStringArray2(R.array.unit_in));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getCurrentIN() {
		if(units != null){
			int currentPosition = getCurrentPosition();
			// Guards against a position that lies beyond the label array.
			if(currentPosition < units.length){
				return units[currentPosition];
			}
		}
		return "";
	}

	public void setSelectedIN(String in) {
		// A null, empty or unmatched label leaves index 0, so the wheel moves to the first entry.
		int selectedIndex = 0;
		if(units != null && !TextUtils.isEmpty(in)){
			int size = units.length;
			for(int i=0;i<size;i++){
				if(in.equals(units[i])){
					selectedIndex = i;
					break;
				}
			}
		}

		setSelectedIN(selectedIndex,true);
	}
	public void setSelectedIN(int position, boolean smooth) {
		setCurrentPosition(position, smooth);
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
