/*
 * Frame layout that paints a speech-bubble background behind its children: a rounded rectangle
 * inset by the padding, plus a triangular arrow in the padding of one side. init reads the colour,
 * corner radius, arrow side and arrow offset. onSizeChanged computes the content rectangle and the
 * arrow tip base point, and onDraw builds one path from both and fills it. The setters change the
 * paint or the geometry fields and then invalidate; setArrowPosition also recomputes the geometry
 * through onSizeChanged.
 */
package co.lorsalin.hookup.widgets.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import res.StyleableIds;

public class BubbleLayout extends FrameLayout {
    private Paint paint;
    private Path path;
    private Path outlinePath;
    private RectF contentRect;
    private Point arrowPoint;
    /**
     * triangleOffset shifts the arrow along its edge, on y for the left and right sides and on x
     * for the top and bottom. arrowPosition uses 1 left, 2 top, 3 right, 4 bottom.
     */
    private int triangleOffset;

    private int arrowPosition;
    private int cornerRadius;


    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // arrowPoint stays at (0,0) until onSizeChanged runs, so nothing is drawn before the first
        // layout. Nothing is drawn either when a computed coordinate is zero or negative.
        if (arrowPoint.x <= 0 || arrowPoint.y <= 0) {
            return;
        }

        // Any other position value draws neither arrow nor rectangle.
        switch (arrowPosition) {
            case 1:
                drawLeftArrow(canvas);
                break;
            case 2:
                drawTopArrow(canvas);
                break;
            case 3:
                drawRightArrow(canvas);
                break;
            case 4:
                drawBottomArrow(canvas);
                break;
            default:
                break;
        }
    }

    private void init(Context context, AttributeSet attrs) {
        // Index 0 is the fill colour (white by default), 1 the arrow side (bottom by default), 2
        // the arrow offset and 3 the corner radius (0 by default).
        TypedArray t = context.obtainStyledAttributes(attrs, StyleableIds.BubbleLayout);
        int bgColor = t.getColor(0, Color.WHITE);
        int borderColor = t.getColor(4, Color.parseColor("#999999"));
        int borderWidth = t.getDimensionPixelSize(5, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 4, getResources().getDisplayMetrics()));
        cornerRadius = t.getDimensionPixelSize(3, 0);
        arrowPosition = t.getInt(1, 4);
        triangleOffset = t.getDimensionPixelOffset(2, 0);

        t.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(bgColor);
        path = new Path();
        outlinePath = new Path();
        contentRect = new RectF();
        arrowPoint = new Point();
        // drawn on a software layer
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Each arrow is as deep as half the padding on its side and twice that wide, so it fits inside
     * the padding. If that padding is 0, nothing is drawn at all, not even the rectangle.
     */
    private void drawLeftArrow(Canvas canvas) {
        int paddingLeft = getPaddingLeft();
        if (paddingLeft == 0) {
            return;
        }
        path.reset();
        // The rectangle and the triangle go into one path, so a single drawPath fills both with
        // the same paint and shadow.
        path.addRoundRect(contentRect, cornerRadius, cornerRadius, Path.Direction.CCW);
        path.moveTo(arrowPoint.x, arrowPoint.y - paddingLeft / 2);
        path.lineTo(arrowPoint.x - paddingLeft / 2, arrowPoint.y);
        path.lineTo(arrowPoint.x, arrowPoint.y + paddingLeft / 2);
        path.close();
        canvas.drawPath(path, paint);
    }

    private void drawTopArrow(Canvas canvas) {
        int paddingTop = getPaddingTop();
        if (paddingTop == 0) {
            return;
        }
        path.reset();
        path.addRoundRect(contentRect, cornerRadius, cornerRadius, Path.Direction.CCW);
        path.moveTo(arrowPoint.x + paddingTop / 2, arrowPoint.y);
        path.lineTo(arrowPoint.x, arrowPoint.y - paddingTop / 2);
        path.lineTo(arrowPoint.x - paddingTop / 2, arrowPoint.y);
        path.close();
        canvas.drawPath(path, paint);
    }

    private void drawRightArrow(Canvas canvas) {
        int paddingRight = getPaddingRight();
        if (paddingRight == 0) {
            return;
        }

        path.reset();
        path.addRoundRect(contentRect, cornerRadius, cornerRadius, Path.Direction.CCW);
        path.moveTo(arrowPoint.x, arrowPoint.y - paddingRight / 2);
        path.lineTo(arrowPoint.x + paddingRight / 2, arrowPoint.y);
        path.lineTo(arrowPoint.x, arrowPoint.y + paddingRight / 2);
        path.close();
        canvas.drawPath(path, paint);
    }

    private void drawBottomArrow(Canvas canvas) {
        int paddingBottom = getPaddingBottom();
        if (paddingBottom == 0) {
            return;
        }

        path.reset();
        path.addRoundRect(contentRect, cornerRadius, cornerRadius, Path.Direction.CCW);
        // With paddingBottom 20 and arrowPoint (100,80), the triangle runs from (110,80) down to
        // the tip at (100,90) and back to (90,80), a base 20 wide and 10 deep.
        path.moveTo(arrowPoint.x + paddingBottom / 2, arrowPoint.y);
        path.lineTo(arrowPoint.x, arrowPoint.y + paddingBottom / 2);
        path.lineTo(arrowPoint.x - paddingBottom / 2, arrowPoint.y);
        path.close();
        canvas.drawPath(path, paint);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rectangle is the view bounds minus the padding, so the padding on the arrow side is
        // the room left for the arrow.
        contentRect.left = getPaddingLeft();
        contentRect.top = getPaddingTop();
        contentRect.right = w - getPaddingRight();
        contentRect.bottom = h - getPaddingBottom();

        switch (arrowPosition) {
            case 1:
                arrowPoint.x = getPaddingLeft();
                arrowPoint.y = h / 2;
                break;
            case 2:
                arrowPoint.x = w / 2;
                arrowPoint.y = getPaddingTop();
                break;
            case 3:
                arrowPoint.x = w - getPaddingRight();
                arrowPoint.y = h / 2;
                break;
            // Bottom arrow: with w 200, h 100 and paddingBottom 20, arrowPoint becomes (100,80),
            // the midpoint of the rectangle's bottom edge; a triangleOffset of 15 then moves it to
            // (115,80).
            case 4:
                arrowPoint.x = w / 2;
                arrowPoint.y = h - getPaddingBottom();
                break;
            default:
                break;

        }
        if (triangleOffset != 0) {
            applyTriangleOffset();
        }
    }

    /**
     * Adds onto the current point rather than recomputing from the edge midpoint, so only
     * onSizeChanged resets the base position.
     */
    private void applyTriangleOffset() {
        switch (arrowPosition) {
            case 1:
            case 3:
                arrowPoint.y += triangleOffset;
                break;
            case 2:
            case 4:
                arrowPoint.x += triangleOffset;
                break;
            default:
                break;
        }
    }


    /**
     * Repeated calls add up until the next onSizeChanged: offsets of 10 and then 10 move the arrow
     * 20 from the midpoint.
     */
    public void setTriangleOffset(int triangleOffset) {
        this.triangleOffset = triangleOffset;
        applyTriangleOffset();
        invalidate();
    }

    public void setBubbleColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * A colour of 0 draws no shadow.
     */
    public void setShadowColor(int color) {
        if (color == 0) {
            paint.clearShadowLayer();
        } else {
            // The shadow has a 4 dp blur radius and no x or y offset, so it spreads evenly around
            // the bubble and arrow.
            paint.setShadowLayer(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 0, 0, color);
        }
        invalidate();
    }

    /**
     * Only the corners change; contentRect and the arrow stay as they were.
     */
    public void setBubbleRadius(int radius) {
        cornerRadius = radius;
        invalidate();
    }

    /**
     * @param arrowPosition 1 left, 2 top, 3 right, 4 bottom (as the attribute)
     */
    public void setArrowPosition(int arrowPosition) {
        // Calls onSizeChanged with the current size to rebuild contentRect and arrowPoint for the
        // new side. Before the first layout the size is 0, so onDraw skips drawing until a real
        // size arrives.
        this.arrowPosition = arrowPosition;
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        requestLayout();
        invalidate();
    }
}
