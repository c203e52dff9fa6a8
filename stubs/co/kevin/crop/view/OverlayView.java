/*
 * Stand-in for co.kevin.crop.view.OverlayView of the co.kevin crop library (a uCrop fork, not
 * served by a registry): dims everything outside the crop rectangle (or oval) and draws its frame
 * and a 3x3 grid.
 */
package co.kevin.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class OverlayView extends View {
    private final RectF cropViewRect = new RectF();
    private final Path clip = new Path();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dimmedColor = 0x8c000000;
    private boolean ovalDimmedLayer;
    private boolean showCropFrame = true;
    private boolean showCropGrid = true;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.WHITE);
    }

    public void setDimmedColor(int dimmedColor) {
        this.dimmedColor = dimmedColor;
    }

    public void setOvalDimmedLayer(boolean ovalDimmedLayer) {
        this.ovalDimmedLayer = ovalDimmedLayer;
    }

    public void setShowCropFrame(boolean showCropFrame) {
        this.showCropFrame = showCropFrame;
    }

    public void setShowCropGrid(boolean showCropGrid) {
        this.showCropGrid = showCropGrid;
    }

    void setCropViewRect(RectF rect) {
        cropViewRect.set(rect);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropViewRect.isEmpty()) {
            return;
        }
        clip.reset();
        if (ovalDimmedLayer) {
            clip.addOval(cropViewRect, Path.Direction.CW);
        } else {
            clip.addRect(cropViewRect, Path.Direction.CW);
        }
        canvas.save();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipOutPath(clip);
        } else {
            canvas.clipPath(clip, Region.Op.DIFFERENCE);
        }
        canvas.drawColor(dimmedColor);
        canvas.restore();
        float density = getResources().getDisplayMetrics().density;
        if (showCropGrid) {
            linePaint.setStrokeWidth(density);
            for (int i = 1; i < 3; i++) {
                float x = cropViewRect.left + cropViewRect.width() * i / 3;
                float y = cropViewRect.top + cropViewRect.height() * i / 3;
                canvas.drawLine(x, cropViewRect.top, x, cropViewRect.bottom, linePaint);
                canvas.drawLine(cropViewRect.left, y, cropViewRect.right, y, linePaint);
            }
        }
        if (showCropFrame) {
            linePaint.setStrokeWidth(2 * density);
            canvas.drawRect(cropViewRect, linePaint);
        }
    }
}
