/*
 * Draws seven vertically centred rounded bars whose heights change to random values between 30%
 * and 90% of the view height, giving a level-meter animation. Each onDraw schedules a one-shot
 * task on a java.util.Timer 300 ms later. The task picks new heights on the timer thread and
 * messages a Handler, which invalidates the view; that leads to the next onDraw and the next task.
 * onMeasure sets the bar width, height bounds and corner radius, so a task that runs before it
 * produces heights of 0. Detaching cancels the timer and attaching creates a new one.
 */
package co.lorsalin.hookup.widgets.custom.button.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import co.lorsalin.hookup.app.AppCache;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import app.util.ScreenUtils;

public class VoiceBarView extends View {

    //动画是否运行
    private boolean animating = true;

    private int defaultHeight; //默认高度 1/5

    private float viewWidth;
    private float viewHeight;

    /**
     * Width of each of the seven bars, set in onMeasure from the width left after the eight gaps.
     */
    private float barWidth;

    /**
     * Both bounds are in whole pixels, truncated from the measured height, and are 0 until
     * onMeasure runs; getRandomHeight picks between them.
     */
    private int minHeight; //30%
    /**
     * Current bar heights in pixels, written by the timer task on the Timer's own thread and read
     * by onDraw on the UI thread; all start at 0.
     */
    private int bar1Height; //当前第1根高度
    private int bar2Height;
    private int bar3Height;
    private int bar4Height;
    private int bar5Height;
    private int bar6Height;
    private int bar7Height;
    private int maxHeight; //90%
    private int cornerRadius; //圆角尺寸
    /**
     * Chosen once in initView: black, or white when AppCache reports the dark theme; later theme
     * changes do not recolour an existing view.
     */
    private int barColor; //跟随界面暗黑和高亮

    private int barGap; //柱形间隔 2dp

    /**
     * Created in initView, cancelled and set to null on detach, and recreated on attach; onDraw
     * schedules nothing while it is null.
     */
    private Timer animationTimer;//定时器，用于实现动画效果

    /**
     * The no-argument Handler delivers on the looper of the thread that builds the view, which is
     * how the timer task gets invalidate() onto that thread; messages with any other what value
     * are ignored.
     */
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message message){
            //重绘功能
            if (message.what == 4659)
                VoiceBarView.this.invalidate();
        }
    };


    public VoiceBarView(Context context) {
        super(context);
        initView(context);
    }

    public VoiceBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VoiceBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * initView
     *
     * @param context
     */

    private void initView(Context context) {

        barGap = ScreenUtils.dpToPixelsRounded(context,2f);
        barColor = Color.BLACK;
        if (AppCache.isDarkTheme()) {
            barColor = Color.WHITE;
        }

        animationTimer = new Timer();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A Timer cannot take new tasks after cancel(), so re-attaching after a detach needs a
        // fresh instance before onDraw can schedule again.
        if (animationTimer == null) {
            animationTimer = new Timer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animationTimer != null) {
            // cancel() discards tasks that have not run yet, so no new redraw message is queued
            // after detach; a task already running can still send one.
            animationTimer.cancel();
            animationTimer = null;
        }
        super.onDetachedFromWindow();
    }


    /**
     * Each draw schedules one task 300 ms later, and that task posts a redraw, which schedules the
     * next task. The loop keeps going only while animating stays true and the view stays attached
     * and keeps being drawn. Until the first task runs, all heights are 0 and the bars have no
     * height.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        //动画功能
        if (this.animating && animationTimer != null) {
            //每次绘图过后，300ms调用一次数据改变
            animationTimer.schedule(new TimerTask() {
                // Runs on the Timer's thread 300 ms after the draw that scheduled it; it only sets
                // fields and sends a message, because invalidate() must be called on the UI
                // thread.
                @Override
                public void run() {
                    //获取每一个柱子的随机高度
                    bar1Height = getRandomHeight();
                    bar2Height = getRandomHeight();
                    bar3Height = getRandomHeight();
                    bar4Height = getRandomHeight();
                    bar5Height = getRandomHeight();
                    bar6Height = getRandomHeight();
                    bar7Height = getRandomHeight();
                    messageHandler.sendEmptyMessage(4659);
                }
            }, 300);
        } else {
            get_Status();
            //静止
        }

        super.onDraw(canvas);
        Paint borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.BLACK);


//         1 ---------------- 第一个
        RectF dayRect1 = new RectF(
                barGap, //left
                (viewHeight - bar1Height) / 2, //top
                barGap + barWidth, //right
                (viewHeight + bar1Height) / 2  //bottom
        );

        //         2 ---------------- 第2个
        RectF dayRect2 = new RectF(
                barWidth + barGap + barGap,
                (viewHeight - bar2Height) / 2,
                //top
                (barGap + barWidth) * 2,
                //right
                (viewHeight + bar2Height) / 2
                //bottom
        );


        //         3 ---------------- 第3个
        RectF dayRect3 = new RectF(
                barGap + (barGap + barWidth) * 2,
                (viewHeight - bar3Height) / 2,
                //top
                (barGap + barWidth) * 3,
                //right
                (viewHeight + bar3Height) / 2
                //bottom
        );


        //         4 ---------------- 第4个
        RectF dayRect4 = new RectF(
                barGap + (barGap + barWidth) * 3,
                (viewHeight - bar4Height) / 2,
                //top
                (barGap + barWidth) * 4,
                //right
                (viewHeight + bar4Height) / 2
                //bottom
        );


        //         5 ---------------- 第5个
        RectF dayRect5 = new RectF(
                barGap + (barGap + barWidth) * 4,
                (viewHeight - bar5Height) / 2,
                //top
                (barGap + barWidth) * 5,
                //right
                (viewHeight + bar5Height) / 2
                //bottom
        );


        //         6 ---------------- 第6个
        RectF dayRect6 = new RectF(
                barGap + (barGap + barWidth) * 5,
                (viewHeight - bar6Height) / 2,
                //top
                (barGap + barWidth) * 6,
                //right
                (viewHeight + bar6Height) / 2
                //bottom
        );

        //         7 ---------------- 第7个
        RectF dayRect7 = new RectF(
                barGap + (barGap + barWidth) * 6,
                (viewHeight - bar7Height) / 2,
                //top
                (barGap + barWidth) * 7,
                //right
                (viewHeight + bar7Height) / 2
                //bottom
        );

        // 自定义paint
        Paint dayPaint7 = new Paint();
        dayPaint7.setColor(barColor);
        dayPaint7.setStyle(Paint.Style.FILL);
        // 开启抗锯齿
        dayPaint7.setAntiAlias(true);
        // Bar i, counting from 0, spans x from barGap + (barGap + barWidth) * i to (barGap +
        // barWidth) * (i + 1) and is centred vertically: with viewHeight 100 and a bar height of
        // 60, top is 20 and bottom 80. A height of 0 gives an empty rectangle, so no bars show
        // before the first task.
        canvas.drawRoundRect(dayRect1, cornerRadius, cornerRadius, dayPaint7);
        canvas.drawRoundRect(dayRect2, cornerRadius, cornerRadius, dayPaint7);
        canvas.drawRoundRect(dayRect3, cornerRadius, cornerRadius, dayPaint7);
        canvas.drawRoundRect(dayRect4, cornerRadius, cornerRadius, dayPaint7);
        canvas.drawRoundRect(dayRect5, cornerRadius, cornerRadius, dayPaint7);
        canvas.drawRoundRect(dayRect6, cornerRadius, cornerRadius, dayPaint7);
        canvas.drawRoundRect(dayRect7, cornerRadius, cornerRadius, dayPaint7);

    }


    /**
     * resolve onMeasure
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Seven bars share the width with eight gaps, one at each side and six between: width 200
        // with a 6 px gap gives (200 - 48) / 7 ≈ 21.7 per bar, and the seventh bar ends at 194,
        // leaving the last gap.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        //barWidth 总宽度 减去 最左边 + 中间 + 最右边 间隙 除以 柱形个数
        barWidth = (viewWidth - (barGap * 8)) / 7;
        defaultHeight = (int)(viewHeight / 5); //    5分之一的总长度
        minHeight = (int) (viewHeight * 0.3); //    变化的最小高度为 30%
        maxHeight = (int) (viewHeight * 0.9); //    变化的最大高度为 90%

        // Computed from the whole view width: width 200 gives 0.9 * 200 / 2 = 90, truncated to
        // int.
        cornerRadius = (int)(viewWidth * 0.9/2);
    }


    /**
     * get_Status
     *
     * @return
     */

    public boolean get_Status() {
        // Returns whether onDraw keeps scheduling height changes.
        return this.animating;
    }


    /**
     * 随机获取高度 (根据控件高度的最大 90% 和 最小 30% 取值)
     *
     * @return 默认返回
     */

    private int getRandomHeight() {
        Random random = new Random();
        // nextInt(size) yields 0 to size - 1, so adding minHeight gives minHeight to maxHeight
        // inclusive: bounds 30 and 90 give size 61. Before onMeasure both bounds are 0, so size is
        // 1 and the result is 0; size stays at least 1 because maxHeight is never below minHeight
        // for a non-negative height.
        int size = maxHeight - minHeight + 1;
        return random.nextInt(size) + minHeight;
        //取值范围 0-size ,然后再加上最小值，就是区间内任意一个数
    }
}
