package co.lorsalin.hookup.widgets.happybubble;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import co.lorsalin.hookup.widgets.custom.BubbleLayout;

/**
 * A dialog that shows its content in a speech bubble whose arrow points at a view on the screen
 * (the bubble appears below that view). Tapping outside closes it.
 */
public class BubbleDialog extends Dialog {

    public enum Position {
        BOTTOM
    }

    private View contentView;
    private View clickedView;
    private BubbleLayout bubbleLayout;
    private Position position = Position.BOTTOM;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int margin;
    private boolean softShowUp;

    public BubbleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
    }

    public BubbleDialog setBubbleContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    public BubbleDialog setPosition(Position position) {
        this.position = position;
        return this;
    }

    /**
     * @param width  width of the bubble (a size or MATCH_PARENT / WRAP_CONTENT)
     * @param height height of the bubble
     * @param margin space kept between the bubble and the screen edges, in px
     */
    public BubbleDialog setLayout(int width, int height, int margin) {
        this.width = width;
        this.height = height;
        this.margin = margin;
        return this;
    }

    public BubbleDialog setBubbleLayout(BubbleLayout bubbleLayout) {
        this.bubbleLayout = bubbleLayout;
        return this;
    }

    /**
     * Shows the bubble without taking the keyboard away from the input that has it.
     */
    public BubbleDialog softShowUp() {
        this.softShowUp = true;
        return this;
    }

    public BubbleDialog setClickedView(View clickedView) {
        this.clickedView = clickedView;
        return this;
    }

    @Override
    public void show() {
        if (bubbleLayout == null) {
            bubbleLayout = new BubbleLayout(getContext());
        }
        if (contentView != null && contentView.getParent() == null) {
            bubbleLayout.addView(contentView);
        }
        if (bubbleLayout.getParent() == null) {
            int arrow = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics());
            // The arrow is drawn inside the padding of its side: the bubble sits below the view,
            // so its arrow is on top.
            bubbleLayout.setArrowPosition(2);
            bubbleLayout.setPadding(0, arrow, 0, 0);
            setContentView(bubbleLayout);
        }
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);
            if (softShowUp) {
                window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
            int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP | Gravity.START;
            params.width = width == ViewGroup.LayoutParams.MATCH_PARENT ? screenWidth - 2 * margin : width;
            params.height = height;
            params.x = margin;
            if (clickedView != null && position == Position.BOTTOM) {
                int[] location = new int[2];
                clickedView.getLocationOnScreen(location);
                params.y = location[1] + clickedView.getHeight();
                // Turn the arrow to the middle of the clicked view (once: the layout keeps it).
                int bubbleCenter = margin + params.width / 2;
                if (params.width > 0 && bubbleLayout.getWidth() == 0) {
                    bubbleLayout.setTriangleOffset(location[0] + clickedView.getWidth() / 2 - bubbleCenter);
                }
            }
            window.setAttributes(params);
        }
        super.show();
    }
}
