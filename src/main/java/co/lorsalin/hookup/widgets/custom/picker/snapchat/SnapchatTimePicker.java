/*
 * Wraps the generic wheel picker so it shows a list of time strings. The constructor loads the
 * default list from the snapchat_time array resource, and setTimes hands that list to the wheel
 * and selects its last entry. Each wheel selection goes to the registered OnTimeSelectedListener
 * as the plain string. The times field mirrors the wheel's data, so a position can be mapped back
 * to its string.
 */
package co.lorsalin.hookup.widgets.custom.picker.snapchat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import co.lorsalin.hookup.R;

import java.util.Arrays;
import java.util.List;

import app.util.ResourceUtils;

public class SnapchatTimePicker extends co.lorsalin.hookup.widgets.custom.picker.WheelPicker<String> {

    public interface OnTimeSelectedListener {
        void onTimeSelected(String value);
    }

    private String[] times;
    private OnTimeSelectedListener onTimeSelectedListener;

    public SnapchatTimePicker(Context context) {
        this(context, null);
    }

    public SnapchatTimePicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SnapchatTimePicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizing sample handed to the base wheel before any data is set.
        setItemMaximumWidthText("999");
        loadDefaultTimes();
        setOnWheelChangeListener(new co.lorsalin.hookup.widgets.custom.picker.WheelPicker.OnWheelChangeListener<String>() {
            @Override
            public void onWheelSelected(String value, int position) {
                // Only the value is forwarded and the position is dropped; with no listener set
                // the selection is ignored.
                if (onTimeSelectedListener != null) {
                    onTimeSelectedListener.onTimeSelected(value);
                }
            }
        });
    }

    private void loadDefaultTimes() {
        try {
            String[] times = ResourceUtils.getStringArray2(R.array.snapchat_time);
            setTimes(times);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getCurrentSnapchatTime() {
        // Returns "" when no list was loaded or the wheel position lies past the end of the array.
        if (times != null && getCurrentPosition() < times.length) {
            return times[getCurrentPosition()];
        }
        return "";
    }

    public void setSelectedSnapchatTime(int position, boolean smooth) {
        setCurrentPosition(position, smooth);
    }

    public void setSelectedSnapchatTime(String time) {
        // Stays 0 when the list is missing, the time is null or empty, or no entry matches; with
        // duplicate entries the first match wins.
        int position = 0;
        if (times != null && !TextUtils.isEmpty(time)) {
            for (int i = 0, len = times.length; i < len; i++) {
                if (time.equals(times[i])) {
                    position = i;
                    break;
                }
            }
        }
        setSelectedSnapchatTime(position, true);
    }

    public void setTimes(String[] times) {
        this.times = times;
        if (times != null) {
            // Arrays.asList wraps the array without copying, so the wheel and the times field see
            // the same entries.
            List<String> data = Arrays.asList(times);
            setDataList(data);
            // For example, 5 entries select position 4, and an empty array selects 0.
            int size = data.size();
            // Select the last entry by default
            setCurrentPosition(size > 0 ? size - 1 : 0, true);
        }
    }

    public void setOnSnapchatTimeSelectedListener(OnTimeSelectedListener listener) {
        this.onTimeSelectedListener = listener;
    }
}
