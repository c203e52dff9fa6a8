/*
 * Shows heights on a single wheel, either as generated centimetre labels from 92cm to 242cm or as
 * labels from a string-array resource. A "prefer not to say" entry is inserted at position 0, so
 * wheel position p maps to units[p - 1]. The constructor does no setup: initPicker must be called
 * to pick the unit system from AppCache and attach the wheel listener. The listener reports both
 * inches and centimetres, and in metric mode it also caches the centimetre value. setSelectedValue
 * can later use that cached value to restore the exact centimetre selection.
 */
package co.lorsalin.hookup.widgets.custom.picker.height;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.widgets.custom.picker.WheelPickerForHeight;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.UnitConverter2;
import app.util.ResourceUtils;

public class HeightSinglePicker extends WheelPickerForHeight<String> {
	private HeightSingleSelectedListener listener;
	private String[] units;
	/**
	 * Chooses between the resource labels (true) and the generated centimetre labels (false).
	 */
	private boolean useInches = false;
	public HeightSinglePicker(Context context) {
		this(context, null);
	}

	public HeightSinglePicker(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HeightSinglePicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setOnHeightSingleSelectedListener(HeightSingleSelectedListener listener) {
		this.listener = listener;
	}


	public interface HeightSingleSelectedListener {
		void onHeightSingleSelected(int inch, int cm);
	}
	
	public int getCurrentCMValue() {
		// 默认返回92cm
		int defaultCm = 92;
		try {
			if (units != null) {
				int currentIndex = getCurrentPosition();
				int size = units.length;
				// 索引0为"不想说"
				if (currentIndex == 0) {
					return 0;
				}
				// Subtracts 1 to skip the inserted entry; position 1 reads "92cm" and returns 92.
				// Labels without "cm", such as the resource labels, fall through to the default.
				if (currentIndex - 1 < size) {
					String selectedItem = units[currentIndex - 1];
					if (!TextUtils.isEmpty(selectedItem) && selectedItem.contains("cm")) {
						String numberStr = selectedItem.replace("cm", "");
						return Integer.parseInt(numberStr);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 如果获取失败，返回默认值
		return defaultCm;
	}
	
	public int getCurrentInchValue() {
		int inch = 36;
		try {
			if (units != null) {
				int currentIndex = getCurrentPosition();
				int size = units.length;
				// 索引0为"不想说"
				if (currentIndex == 0) {
					return 0;
				}
				// Position p reads units[p - 1]; in metric mode the label is converted from
				// centimetres, otherwise the resource label is parsed.
				if (currentIndex - 1 < size) {
					String selectedItem = units[currentIndex - 1];
					if (!TextUtils.isEmpty(selectedItem)) {
						// 如果已经是cm格式，转换为英寸
						if (selectedItem.contains("cm")) {
							String numberStr = selectedItem.replace("cm", "");
							int cmValue = Integer.parseInt(numberStr);
							inch = UnitConverter2.cmToInches(cmValue);
						} else {
							// 如果是英寸格式，解析
							inch = UnitConverter2.parseHeightToCm(selectedItem);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// 确保在有效范围内:
		if (inch < 36) {
			inch = 36;
		} else if (inch > 95) {
			inch = 95;
		}
		return inch;
	}
	
	public void setSelectedValue(int inch) {
		int selectedIndex = 0;
		// A non-positive height, or no labels, selects position 0, the "prefer not to say" entry.
		if (units != null && inch > 0) {
			if (useInches) {
				String heightStr = UnitConverter2.formatHeight(inch);
				int size = units.length;
				for (int i = 0; i < size; i++) {
					if (heightStr.equals(units[i])) {
						// Adds 1 because the list shown on the wheel has the extra entry at index
						// 0.
						selectedIndex = i + 1;
						break;
					}
				}
				setSelected(selectedIndex, true);
			} else {
				int defaultCM = UnitConverter2.inchesToCm(inch);
				// A cached centimetre value takes priority over the converted inches, so the
				// previous metric choice comes back unchanged.
				int localCM = AppCache.getUserHeightCmCache();
				if(localCM > 0){
					defaultCM = localCM;
				}
				// Clamping to the generated range means an exact label always exists: 250 becomes
				// 242, "242cm" is units[150], and the wheel moves to position 151.
				if (defaultCM < 92) {
					defaultCM = 92;
				} else if (defaultCM > 242) {
					defaultCM = 242;
				}
				String heightStr = defaultCM + "cm";
				int size = units.length;
				for (int i = 0; i < size; i++) {
					if (heightStr.equals(units[i])) {
						selectedIndex = i + 1;
						break;
					}
				}
				setSelected(selectedIndex, true);
			}
		}else{
			selectedIndex = 0;
			setSelected(selectedIndex, true);
		}
	}
	public void applyTheme(int theme) {
		if (theme == 1) {
			setSelectedItemTextColor(ResourceUtils.getColor2(R.color.white));
			setIndicatorTextColor(ResourceUtils.getColor2(R.color.white));
			setTextColor(ResourceUtils.getColor2(R.color.color_cbc));
		} else {
			setSelectedItemTextColor(ResourceUtils.getColor2(R.color.black));
			setIndicatorTextColor(ResourceUtils.getColor2(R.color.black));
			// Unlike HeightPicker, any theme other than 1 uses black for the other items too.
			setTextColor(ResourceUtils.getColor2(R.color.black));
		}
	}

	public void initPicker() {
		setItemMaximumWidthText("9999");
		// Loads the labels before the listener is attached.
		setUnitSystem(AppCache.isFeetHeightUnit());

		setOnWheelChangeListener(new OnWheelChangeListener<String>() {
			@Override
			public void onWheelSelected(String data, int position) {
				if (listener != null) {
					// Both values are read again from the current position rather than from the
					// data argument.
					int selectedInch = getCurrentInchValue();
					int selectedCM = getCurrentCMValue();
					if(!useInches){
						// The cache is written only in metric mode and only when a listener is
						// set.
						AppCache.setUserHeightCmCache(selectedCM);
					}
					listener.onHeightSingleSelected(selectedInch, selectedCM);
				}
			}
		});
	}
	
	public void setUnitSystem(boolean useInches) {
		try {
			this.useInches = useInches;
			String[] units_array;
			if (useInches) {
				units_array = ResourceUtils.getStringArray2(R.array.unit_ft_2);
			} else {
				// 151 entries give 92 + 0 through 92 + 150, that is 92cm to 242cm inclusive.
				units_array = new String[151];
				for (int i = 0; i < 151; i++) {
					units_array[i] = (92 + i) + "cm";
				}
			}
			setUnits(units_array);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	public void setUnits(String[] units) {
		this.units = units;
		if (units != null) {
			// Copies the labels into an ArrayList because the list from Arrays.asList is
			// fixed-size, and add would throw UnsupportedOperationException.
			List<String> unitsList = new ArrayList<String>(Arrays.asList(units));
			// 在第一个位置添加"不想说"
			unitsList.add(0, ResourceUtils.getString2(R.string.prefer_not_to_say));
			setDataList(unitsList);
			// Every new label set starts on "prefer not to say".
			setCurrentPosition(0, true);
		}
	}
	public void setSelected(int position, boolean smooth) {
		setCurrentPosition(position, smooth);
	}
}
