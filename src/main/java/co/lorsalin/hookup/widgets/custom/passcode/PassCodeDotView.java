/*
 * Shows four dot images whose filled state follows how many passcode entries exist: the first N
 * dots get the filled image and the rest the "_c" image, with a separate dark-theme pair of
 * drawables. The constructor inflates the layout and finds the four images by id, and in dark
 * theme sets all four to the dark "_c" image. setValue copies the caller's list into its own,
 * compares the old and new sizes, and redraws all four dots only when the count has changed.
 */
package co.lorsalin.hookup.widgets.custom.passcode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;

import java.util.ArrayList;

/**
 * <p>Used to show passcode dots</p>
 */
public class PassCodeDotView extends LinearLayout {

    /**
     * Holds a copy of the list last given to setValue; its size before the copy is what tells
     * setValue whether the dots need redrawing.
     */
    private ArrayList<String> values = new ArrayList<>();

    /**
     * The four dot images are found by ids iv_p1 to iv_p4, and dotN gets the filled image once the
     * count reaches N.
     */
    private ImageView dot1;
    private ImageView dot2;
    private ImageView dot3;
    private ImageView dot4;

    public PassCodeDotView(Context context) {
        this(context, null);
    }

    public PassCodeDotView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PassCodeDotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //创建View布局
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with this view as the root attaches the layout's children directly to this
        // LinearLayout, so the findViewById calls below only work after this line.
        LayoutInflater.from(context).inflate(R.layout.pass_code_dot_layout, this);

        //查找View
        dot1 = findViewById(R.id.iv_p1);
        dot2 = findViewById(R.id.iv_p2);
        dot3 = findViewById(R.id.iv_p3);
        dot4 = findViewById(R.id.iv_p4);

        //初始化界面主题
        if (AppCache.isDarkTheme()) {
            // In light theme the images are left as the layout inflates them; dark theme replaces
            // all four with the dark unfilled image so the start state matches a count of zero.
            dot1.setImageResource(R.drawable.pass_code_dot_c_dark);
            dot2.setImageResource(R.drawable.pass_code_dot_c_dark);
            dot3.setImageResource(R.drawable.pass_code_dot_c_dark);
            dot4.setImageResource(R.drawable.pass_code_dot_c_dark);
        }
    }

    /**
     * Set passcode
     * @param newValues New passcode values max 4
     */
    public void setValue(ArrayList<String> newValues) {
        // Guards the stored list so the size read below never fails.
        if (values == null) values = new ArrayList<>();
        // The old count must be read before the list is replaced, because it is compared with the
        // new count to decide whether to redraw.
        int countS = values.size();
        // Copying the elements, rather than keeping the caller's list, matters because
        // PassCodeView passes its own live list: sharing that reference would make the old and new
        // counts always equal, so the dots would never update. A null argument simply empties the
        // stored list.
        if (newValues != null) {
            values.clear();
            values.addAll(newValues);
        } else {
            values.clear();
        }
        int countNormal = values.size();
        // Redraws only on a count change. For example, going from 2 entries to 3 sets dot3 to the
        // filled image, while calling twice with 3 entries does nothing the second time. A count
        // above 4 matches no branch and leaves the dots as they were.
        if (countS != countNormal) {
            if (AppCache.isDarkTheme()) {
                if (countNormal == 0) {
                    dot1.setImageResource(R.drawable.pass_code_dot_c_dark);
                    dot2.setImageResource(R.drawable.pass_code_dot_c_dark);
                    dot3.setImageResource(R.drawable.pass_code_dot_c_dark);
                    dot4.setImageResource(R.drawable.pass_code_dot_c_dark);
                } else if (countNormal == 1) {
                    dot1.setImageResource(R.drawable.pass_code_dot_dark);
                    dot2.setImageResource(R.drawable.pass_code_dot_c_dark);
                    dot3.setImageResource(R.drawable.pass_code_dot_c_dark);
                    dot4.setImageResource(R.drawable.pass_code_dot_c_dark);
                } else if (countNormal == 2) {
                    dot1.setImageResource(R.drawable.pass_code_dot_dark);
                    dot2.setImageResource(R.drawable.pass_code_dot_dark);
                    dot3.setImageResource(R.drawable.pass_code_dot_c_dark);
                    dot4.setImageResource(R.drawable.pass_code_dot_c_dark);
                } else if (countNormal == 3) {
                    dot1.setImageResource(R.drawable.pass_code_dot_dark);
                    dot2.setImageResource(R.drawable.pass_code_dot_dark);
                    dot3.setImageResource(R.drawable.pass_code_dot_dark);
                    dot4.setImageResource(R.drawable.pass_code_dot_c_dark);
                } else if (countNormal == 4) {
                    dot1.setImageResource(R.drawable.pass_code_dot_dark);
                    dot2.setImageResource(R.drawable.pass_code_dot_dark);
                    dot3.setImageResource(R.drawable.pass_code_dot_dark);
                    dot4.setImageResource(R.drawable.pass_code_dot_dark);
                }
            } else {
                if (countNormal == 0) {
                    dot1.setImageResource(R.drawable.pass_code_dot_c);
                    dot2.setImageResource(R.drawable.pass_code_dot_c);
                    dot3.setImageResource(R.drawable.pass_code_dot_c);
                    dot4.setImageResource(R.drawable.pass_code_dot_c);
                } else if (countNormal == 1) {
                    dot1.setImageResource(R.drawable.pass_code_dot);
                    dot2.setImageResource(R.drawable.pass_code_dot_c);
                    dot3.setImageResource(R.drawable.pass_code_dot_c);
                    dot4.setImageResource(R.drawable.pass_code_dot_c);
                } else if (countNormal == 2) {
                    dot1.setImageResource(R.drawable.pass_code_dot);
                    dot2.setImageResource(R.drawable.pass_code_dot);
                    dot3.setImageResource(R.drawable.pass_code_dot_c);
                    dot4.setImageResource(R.drawable.pass_code_dot_c);
                } else if (countNormal == 3) {
                    dot1.setImageResource(R.drawable.pass_code_dot);
                    dot2.setImageResource(R.drawable.pass_code_dot);
                    dot3.setImageResource(R.drawable.pass_code_dot);
                    dot4.setImageResource(R.drawable.pass_code_dot_c);
                } else if (countNormal == 4) {
                    dot1.setImageResource(R.drawable.pass_code_dot);
                    dot2.setImageResource(R.drawable.pass_code_dot);
                    dot3.setImageResource(R.drawable.pass_code_dot);
                    dot4.setImageResource(R.drawable.pass_code_dot);
                }
            }
        }
    }

}
