/*
 * Draws a one-pixel rectangle outline inside the view's own bounds, in the colour given to the
 * constructor. The outline size is recomputed from the current view size on every draw.
 */
package co.lorsalin.hookup.photo.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DrawFocusRect extends View {
    private int originX;
    private int originY;
    private int rectWidth;
    private int rectHeight;
    private int color;

    public DrawFocusRect(Context context) {
        this(context, null);
    }

    public DrawFocusRect(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This is the only constructor that sets the paint colour; the other two leave it at 0.
     */
    public DrawFocusRect(Context context, int color) {
        super(context);
        this.color = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The box is 10 pixels smaller than the view in each dimension. For example, a 200×100
        // view gives a 190×90 outline whose top-left corner is at (originX, originY).
        rectWidth = this.getWidth() - 10;
        rectHeight = this.getHeight() - 10;
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        canvas.drawLine(originX, originY, originX + rectWidth, originY, paint);
        canvas.drawLine(originX + rectWidth, originY, originX + rectWidth,
                originY + rectHeight, paint);
        canvas.drawLine(originX, originY, originX, originY + rectHeight, paint);
        canvas.drawLine(originX, originY + rectHeight, originX + rectWidth,
                originY + rectHeight, paint);
        super.onDraw(canvas);
    }
}
