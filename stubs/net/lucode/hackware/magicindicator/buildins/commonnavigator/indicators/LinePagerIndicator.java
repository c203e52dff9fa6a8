/*
 * Stand-in for
 * net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
 * (MagicIndicator, not served by a registry): a (rounded) line at the bottom that spans the selected
 * title, or is lineWidth wide and centred on it in MODE_EXACTLY. While pages scroll its left edge
 * follows the start interpolator and its right edge the end interpolator.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {

    /** The line is lineWidth wide, centred on the title. */
    public static final int MODE_EXACTLY = 2;
    /** The line is as wide as the title. */
    private static final int MODE_MATCH_TITLE = 0;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private int mMode = MODE_MATCH_TITLE;
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private float mYOffset;
    private int[] mColors;
    private List<View> mTitles;
    private int mPosition;
    private float mOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = 3 * getResources().getDisplayMetrics().density;
    }

    public void setColors(int... colors) {
        mColors = colors;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
        invalidate();
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
        invalidate();
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        mStartInterpolator = startInterpolator != null ? startInterpolator : new LinearInterpolator();
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator != null ? endInterpolator : new LinearInterpolator();
    }

    @Override
    public void onTitlesProvided(List<View> titleViews) {
        mTitles = titleViews;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTitles == null || mTitles.isEmpty()) {
            return;
        }
        int last = mTitles.size() - 1;
        View from = mTitles.get(Math.max(0, Math.min(mPosition, last)));
        View to = mTitles.get(Math.max(0, Math.min(mPosition + 1, last)));
        float left = lerp(lineLeft(from), lineLeft(to), mStartInterpolator.getInterpolation(mOffset));
        float right = lerp(lineRight(from), lineRight(to), mEndInterpolator.getInterpolation(mOffset));
        mLineRect.set(left, getHeight() - mYOffset - mLineHeight, right, getHeight() - mYOffset);
        if (mColors != null && mColors.length > 0) {
            // The colour is taken from the current position only, whereas the library's indicator
            // blends the colours of this page and the next by the scroll offset.
            mPaint.setColor(mColors[Math.max(0, mPosition) % mColors.length]);
        }
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    /**
     * Any mode but MODE_EXACTLY spans the whole title here, whereas the library's
     * MODE_WRAP_CONTENT (1) fits the line to the title's content instead.
     */
    private float lineLeft(View title) {
        if (mMode == MODE_EXACTLY) {
            return (title.getLeft() + title.getRight()) / 2f - mLineWidth / 2f;
        }
        return title.getLeft();
    }

    private float lineRight(View title) {
        if (mMode == MODE_EXACTLY) {
            return (title.getLeft() + title.getRight()) / 2f + mLineWidth / 2f;
        }
        return title.getRight();
    }

    private static float lerp(float from, float to, float fraction) {
        return from + (to - from) * fraction;
    }
}
