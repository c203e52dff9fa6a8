/*
 * Draws a row of rounded bars for a voice volume level. Each bar has a full-height background and
 * a fill that rises from the bottom by the current level times that bar's scale factor. onMeasure
 * splits the width into bars and gaps, onLayout derives the vertical scale from the measured
 * height, and setCurVol stores a new level, reshuffles the factors and redraws.
 */
package co.lorsalin.hookup.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import co.lorsalin.hookup.app.AppCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.AppLog;

/**
 * 典型的信号强度展示统计，用于语音讲话音量展示
 */
public class VoiceIndicator extends View {

    float mBarWidth;
    float mBarSpacing;
    float mBarStride;

    private float mCornerRadius = 5.0F;
    private int mHeight;
    private int mWidth;

    private int mBarCount = 3;
    /**
     * Static, so all instances share one list; each constructor replaces it, and each shuffle
     * reorders it for every indicator.
     */
    private static List<Float> sScaleFactors;
    float mHeightScale = 0f;

    private Paint mBackgroundPaint;
    private Paint mLevelPaint;

    private int mLevelColor = 0xff000000;
    private int mBackgroundColor = 0xffe8e8e8;

    private int mVolume;
    private float mVolumeLevel;

    public VoiceIndicator(Context context) {
        super(context);
        initView();
    }

    public VoiceIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VoiceIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void drawBars(Canvas canvas, int barCount) {

        for (int index = 0; index < barCount; index++) {
            canvas.drawRoundRect(index * mBarStride, 0, index * mBarStride + mBarWidth, mHeight, mCornerRadius, mCornerRadius, mBackgroundPaint);
            // Fill height is level × factor × height/200, so level 100 with factor 1 reaches half
            // the view: at height 80 that is 100 × 1 × 0.4 = 40.
            float levels = (float) mVolumeLevel * sScaleFactors.get(index);
            float ratio = levels * mHeightScale;
            float top = mHeight - ratio;
            canvas.drawRoundRect(index * mBarStride, top, index * mBarStride + mBarWidth, mHeight, mCornerRadius, mCornerRadius, mLevelPaint);
        }
    }

    private void initView() {
        if (AppCache.isDarkTheme()) {
            mLevelColor = 0xff777777;
            mBackgroundColor = 0xff5b5b5b;
        }
        mLevelPaint = new Paint();
        mLevelPaint.setColor(mLevelColor);

        mBackgroundPaint = new Paint();
        mBackgroundPaint.setColor(mBackgroundColor);

        sScaleFactors = new ArrayList<>();
        sScaleFactors.add(0.51F);
        sScaleFactors.add(0.31F);
        sScaleFactors.add(0.81F);
        sScaleFactors.add(0.41F);
        sScaleFactors.add(0.14F);
        sScaleFactors.add(0.22F);
        sScaleFactors.add(0.94F);
        sScaleFactors.add(1F);
        sScaleFactors.add(0.72F);
        sScaleFactors.add(0.61F);

        mBarCount = sScaleFactors.size();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBars(canvas, mBarCount);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Uses mHeight from onMeasure; until the first layout the scale is 0 and the fills have no
        // height.
        mHeightScale = mHeight / 200F;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Bars and gaps each take half the width: at width 200 with 10 bars, gap = 100/9 ≈ 11.1
        // and bar = 10, so the last bar ends at 9 × 21.1 + 10 ≈ 200.
        mBarSpacing = (mWidth *0.5F) / (mBarCount - 1);
        mBarWidth = (mWidth *0.5F) / mBarCount;

        mBarStride = mBarSpacing + mBarWidth;

        mCornerRadius = mBarWidth / 2;

        setMeasuredDimension(mWidth, mHeight);

        // super.onMeasure sets the measured size again from its defaults, which equal the spec
        // sizes for exact and at-most specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCurVol(int mCurVol) {

        if (mCurVol < 0) {
            mCurVol = 0;
        } else if (mCurVol > 10000) {
            mCurVol = 10000;
        }
        mVolume = mCurVol;
        Collections.shuffle(sScaleFactors);
        AppLog.logInfo("音量：mCurVol=" + mVolume);
        // Integer division: 10000 gives level 100, while 250 gives 2 and anything under 100 gives
        // 0.
        mVolumeLevel = mVolume / 100;
        invalidate();
    }
}
