/*
 * Draws RealtimeBlurView's blurred bitmap inside a rounded rectangle. drawBlurredBitmap stretches
 * the bitmap over the whole view with a scaled BitmapShader and fills a rounded rectangle with it.
 * It then fills the same shape with the overlay colour. A negative radius, the default, uses the
 * view height as the corner radius.
 */
package co.lorsalin.hookup.widgets.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.github.mmin18.widget.RealtimeBlurView;

public class CustomShapeBlurView extends RealtimeBlurView {
    private float cornerRadius = -1;
    Paint paint = new Paint();
    RectF bounds = new RectF();

    public CustomShapeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawBlurredBitmap(Canvas canvas, Bitmap bitmap, int overlayColor) {
        if (bitmap != null) {
            // left and top stay 0, and only the far edges follow the current view size.
            bounds.right = getWidth();
            bounds.bottom = getHeight();
            // The shared paint is reset so that no shader or colour from the previous pass carries
            // over.
            paint.reset();
            paint.setAntiAlias(true);
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            // Sets the scale to view size over bitmap size: a 300 px wide view over a 75 px bitmap
            // scales by 4.
            float scaleX = bounds.width() / bitmap.getWidth();
            float scaleY = bounds.height() / bitmap.getHeight();
            matrix.postScale(scaleX, scaleY);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            if (cornerRadius < 0) {
                canvas.drawRoundRect(bounds, getHeight(), getHeight(), paint);
            } else {
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
            }

            // The overlay fills the same rounded shape on top, so its tint stays inside the
            // rounded corners.
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(overlayColor);
            if (cornerRadius < 0) {
                canvas.drawRoundRect(bounds, getHeight(), getHeight(), paint);
            } else {
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
            }
        }
    }

    /**
     * A value of zero or more fixes the radius, and a negative value returns to the height-based
     * radius.
     */
    public void setRadius(float radius) {
        cornerRadius = radius;
        invalidate();
    }


}
