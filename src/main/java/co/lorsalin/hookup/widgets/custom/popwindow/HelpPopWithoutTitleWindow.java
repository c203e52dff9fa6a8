/*
 * Help popup with a single text and no title or touch handling. It inflates pop_help_without_title
 * into itself and shows the text given to setData.
 */
package co.lorsalin.hookup.widgets.custom.popwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;

/**
 * 提示帮助弹窗
 */
public class HelpPopWithoutTitleWindow extends RelativeLayout {
    private Context context;
    private LayoutInflater inflater = null;
    private View contentView;
    private FontMuse500TextView infoView;

    public HelpPopWithoutTitleWindow(Context context) {
        this(context, null);
    }

    public HelpPopWithoutTitleWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HelpPopWithoutTitleWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Inflated without a parent and attached with addView's default layout params.
        contentView = inflater.inflate(R.layout.pop_help_without_title, null);

        infoView = contentView.findViewById(R.id.tv_info);

        addView(contentView);
    }

    public void setData(String info) {
        if (infoView != null) {
            infoView.setText(info);

            // Lays the view out again only when the info view was found; without tv_info in the
            // layout, setData has no effect.
            requestLayout();
        }
    }
}
