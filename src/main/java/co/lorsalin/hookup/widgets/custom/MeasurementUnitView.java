/*
 * setData rebuilds one text view per LabelBean and keeps options and optionViews aligned by index.
 * refresh walks both lists together and paints each option by whether its value equals
 * selectedValue. The selection is stored as a value string, so a selected bean from another list
 * still matches by value. A tap, setData and setTheme all end in refresh, which builds fresh
 * backgrounds for every option.
 */
package co.lorsalin.hookup.widgets.custom;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.entity.common.LabelBean;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import java.util.ArrayList;
import java.util.List;

import app.util.ResourceUtils;

/**
 * A row of unit options (e.g. km / mi); the chosen one is filled. Tapping another option selects
 * it and reports it to the listener.
 */
public class MeasurementUnitView extends LinearLayout {

    public interface OnMeasurementUnitViewClickListener {
        void onUnitClicked(LabelBean unit);
    }

    /**
     * Same indexes as optionViews; refresh reads both lists with one index.
     */
    private final List<LabelBean> options = new ArrayList<>();
    private final List<FontSemiBoldTextView> optionViews = new ArrayList<>();
    /**
     * Null when nothing is chosen. TextUtils.equals treats two nulls as equal, so an option whose
     * value is null then shows as selected.
     */
    private String selectedValue;
    private int theme;
    private OnMeasurementUnitViewClickListener listener;

    public MeasurementUnitView(Context context) {
        this(context, null);
    }

    public MeasurementUnitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeasurementUnitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void setOnMeasurementUnitViewClickListener(OnMeasurementUnitViewClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<LabelBean> data, LabelBean selected) {
        options.clear();
        if (data != null) {
            options.addAll(data);
        }
        selectedValue = selected == null ? null : selected.getValue();
        removeAllViews();
        // Old views are dropped along with their click listeners before new ones are built.
        optionViews.clear();
        int padding = dp(12);
        for (int i = 0; i < options.size(); i++) {
            final LabelBean option = options.get(i);
            FontSemiBoldTextView textView = new FontSemiBoldTextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setText(option.getLabel());
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is told even when the tapped option was already selected.
                    selectedValue = option.getValue();
                    refresh();
                    if (listener != null) {
                        listener.onUnitClicked(option);
                    }
                }
            });
            // Width 0 with weight 1 gives every option an equal share of the row.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            if (i > 0) {
                // 8 dp between options and none before the first one.
                params.leftMargin = dp(8);
            }
            addView(textView, params);
            optionViews.add(textView);
        }
        refresh();
    }

    /**
     * @param theme 1 = dark, otherwise light
     */
    public void setTheme(int theme) {
        this.theme = theme;
        refresh();
    }

    private void refresh() {
        boolean dark = theme == 1;
        // Theme 1 makes white the strong color and black the weak one; any other theme swaps them.
        int strong = ResourceUtils.getColor2(dark ? R.color.white : R.color.black);
        int weak = ResourceUtils.getColor2(dark ? R.color.black : R.color.white);
        int border = ResourceUtils.getColor2(R.color.color_bd);
        for (int i = 0; i < optionViews.size(); i++) {
            // Selected: strong fill and border with weak text. Others: weak fill, color_bd border
            // and strong text.
            boolean selected = TextUtils.equals(options.get(i).getValue(), selectedValue);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(dp(24));
            background.setColor(selected ? strong : weak);
            background.setStroke(dp(1), selected ? strong : border);
            FontSemiBoldTextView textView = optionViews.get(i);
            textView.setBackground(background);
            textView.setTextColor(selected ? weak : strong);
            textView.setSelected(selected);
        }
    }

    private int dp(float value) {
        // Converts dp to pixels and truncates: 24 dp at density 1.5 gives 36 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
