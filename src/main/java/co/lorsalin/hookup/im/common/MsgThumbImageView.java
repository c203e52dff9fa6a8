/*
 * Image view that draws its content clipped to a rounded rectangle covering the whole view. The
 * corner radius is fixed once in the constructor, the clip path is rebuilt on each size change,
 * and onDraw applies the clip before letting the image view draw.
 */
package co.lorsalin.hookup.im.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Thumbnail of a picture or video message, drawn with rounded corners.
 */
public class MsgThumbImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final float radius;

    public MsgThumbImageView(Context context) {
        this(context, null);
    }

    public MsgThumbImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsgThumbImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The 12dp radius is converted to pixels once. At density 3 it becomes 36px, and it does
        // not follow later display changes.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilding the path only here keeps onDraw free of allocations. The rectangle tracks the
        // view's full size and ignores padding.
        bounds.set(0, 0, w, h);
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring keeps the clip limited to the image. Without it, whatever View.draw
        // paints after onDraw, such as the foreground and scrollbars, would also be clipped.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
