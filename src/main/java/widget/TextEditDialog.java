/*
 * Draws a filled, anti-aliased triangle across the drawable's bounds. draw rebuilds one reused
 * path on every call from the current bounds and from the direction fixed at construction. Alpha
 * and colour-filter changes go to the shared paint and ask for a redraw.
 */
package widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;

/**
 * Triangle filling its bounds, pointing in one direction (the arrow of a pop-up), in one colour.
 */
public class TextEditDialog extends android.graphics.drawable.Drawable {

    /**
     * Only TOP, BOTTOM and LEFT are matched in draw; RIGHT and any other value take the default
     * branch and point right.
     */
    public static final int TOP = 12;
    public static final int BOTTOM = 13;
    public static final int LEFT = 14;
    public static final int RIGHT = 15;

    private final int arrowDirection;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public TextEditDialog(int arrowDirection, int bgColor) {
        this.arrowDirection = arrowDirection;
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The path is a field kept across draws, so it is cleared before each rebuild, or old
        // triangles would pile up in it.
        path.reset();
        // The apex sits at the middle of the named edge and the base lies along the opposite edge.
        // For bounds 0..20 by 0..10, TOP gives the points (0,10), (10,0) and (20,10).
        switch (arrowDirection) {
            case TOP:
                path.moveTo(b.left, b.bottom);
                path.lineTo(b.exactCenterX(), b.top);
                path.lineTo(b.right, b.bottom);
                break;
            case BOTTOM:
                path.moveTo(b.left, b.top);
                path.lineTo(b.exactCenterX(), b.bottom);
                path.lineTo(b.right, b.top);
                break;
            case LEFT:
                path.moveTo(b.right, b.top);
                path.lineTo(b.left, b.exactCenterY());
                path.lineTo(b.right, b.bottom);
                break;
            default:
                path.moveTo(b.left, b.top);
                path.lineTo(b.right, b.exactCenterY());
                path.lineTo(b.left, b.bottom);
                break;
        }
        // Closing the path joins the last corner back to the first, which draws the base edge.
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the corners outside the triangle stay unpainted and
        // setAlpha can lower the paint's alpha.
        return PixelFormat.TRANSLUCENT;
    }
}
