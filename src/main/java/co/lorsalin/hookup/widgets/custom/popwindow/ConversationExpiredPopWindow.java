/*
 * Custom view that inflates the pop_conversation_expired layout into itself and paints its arrow
 * view with a drawable built from a white color. Callers replace the title text through setData.
 */
package co.lorsalin.hookup.widgets.custom.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;

import widget.TextEditDialog;

public class ConversationExpiredPopWindow extends RelativeLayout {
    private Context context;
    private LayoutInflater inflater = null;
    private View contentView;

    private FontMuse500TextView titleView;

    public ConversationExpiredPopWindow(Context context) {
        this(context, null);
    }

    public ConversationExpiredPopWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConversationExpiredPopWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the layout root's own layout params are not applied; addView
        // below attaches it with the RelativeLayout defaults.
        contentView = inflater.inflate(R.layout.pop_conversation_expired, null);

        titleView = contentView.findViewById(R.id.tv_title);

        View arrow = contentView.findViewById(R.id.v_arrow);
        // A TextEditDialog instance serves as the arrow's background drawable, built from 12 and
        // opaque white.
        Drawable arrowBg = new TextEditDialog(
                12, Color.parseColor("#ffffffff"));
        arrow.setBackground(arrowBg);

        addView(contentView);
    }

    public void setData(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }

        // Measures the view again, since the new title can change its size.
        requestLayout();
    }
}
