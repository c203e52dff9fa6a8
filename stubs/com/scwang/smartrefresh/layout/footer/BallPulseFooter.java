/*
 * Stand-in for com.scwang.smartrefresh.layout.footer.BallPulseFooter of SmartRefreshLayout (not served
 * by a registry): three dots that pulse one after another while the footer is shown.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

public class BallPulseFooter extends View {

    private static final long PERIOD_MS = 750;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;

    public BallPulseFooter(Context context) {
        super(context);
        mRadius = 4 * getResources().getDisplayMetrics().density;
        mPaint.setColor(Color.GRAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getHeight() == 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < 3; i++) {
            // Each dot grows and shrinks once a period, a third of a period after the one before.
            float phase = ((now + i * PERIOD_MS / 3) % PERIOD_MS) / (float) PERIOD_MS;
            float scale = 0.5f + 0.5f * (float) Math.abs(Math.sin(Math.PI * phase));
            canvas.drawCircle(cx + (i - 1) * mRadius * 3, cy, mRadius * scale, mPaint);
        }
        postInvalidateOnAnimation();
    }
}
