/*
 * Animates a loading label by appending zero to three dots to a fixed text. startLoading resets to
 * no dots and posts ticker on a main-thread Handler. ticker then advances step, redraws through
 * showStep and reposts itself while loading is true. Detaching removes the pending tick, and
 * attaching posts it again if loading is still set.
 */
package co.lorsalin.hookup.widgets.custom.text;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows a text followed by "", ".", "..", "..." in turn while loading; each step lasts a
 * quarter of the set duration.
 */
public class LoadingTextView extends AppCompatTextView {

    private static final int DOT_STEPS = 4;

    private String textContent = "";
    private long during = 1000;
    private int step;
    private boolean loading;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!loading) {
                return;
            }
            // step cycles 0, 1, 2, 3, 0; with during 1000 each step lasts 250 ms.
            step = (step + 1) % DOT_STEPS;
            showStep();
            handler.postDelayed(this, during / DOT_STEPS);
        }
    };

    public LoadingTextView(Context context) {
        super(context);
    }

    public LoadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextContent(String textContent) {
        // Null becomes empty, and the current dot count is redrawn at once.
        this.textContent = textContent == null ? "" : textContent;
        showStep();
    }

    /**
     * @param during time in ms for one round of dots
     */
    public void setDuring(long during) {
        // At least DOT_STEPS, so the tick delay is never 0 ms; for example, 2 becomes 4 and each
        // step takes 1 ms. A new value takes effect from the next tick.
        this.during = Math.max(DOT_STEPS, during);
    }

    /**
     * @param textSize size in sp
     */
    public void setTextSizeAndColor(float textSize, int color) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        setTextColor(color);
    }

    public void startLoading() {
        // Removing the pending tick first stops repeated calls from running several tickers at
        // once.
        handler.removeCallbacks(ticker);
        loading = true;
        step = 0;
        showStep();
        handler.postDelayed(ticker, during / DOT_STEPS);
    }

    private void showStep() {
        StringBuilder builder = new StringBuilder(textContent);
        for (int i = 0; i < step; i++) {
            builder.append('.');
        }
        setText(builder);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loading) {
            handler.removeCallbacks(ticker);
            handler.postDelayed(ticker, during / DOT_STEPS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }
}
