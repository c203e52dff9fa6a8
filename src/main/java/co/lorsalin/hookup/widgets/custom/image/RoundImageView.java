/*
 * Clips the image to a circle. The path is rebuilt whenever the size changes and is applied to the
 * canvas only around the superclass drawing, so only pixels inside it are painted.
 */
package co.lorsalin.hookup.widgets.custom.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView drawn inside a circle (the largest that fits the view), e.g. for avatars.
 */
public class RoundImageView extends AppCompatImageView {

    private final Path clipPath = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        // Centered, with a radius of half the shorter side: a 200 by 120 view gets a circle at
        // (100, 60) with radius 60.
        clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // Restoring to the saved count drops the clip, so later drawing on this canvas is not cut.
        canvas.restoreToCount(save);
    }
}
