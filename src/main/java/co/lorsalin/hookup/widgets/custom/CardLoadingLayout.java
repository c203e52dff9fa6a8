/*
 * Shows a loading indicator of four child views that bob vertically, with neighbours moving in
 * opposite directions; the inflation and the animators are built once at construction. One
 * AnimatorSet plays four endlessly repeating translation animators together. show and hide pair a
 * visibility change with starting or ending that set, and the animating flag, kept by
 * startAnimation and stopAnimation, records whether it should run. Detaching ends the set but
 * leaves the flag set, and re-attaching starts the set again from that flag.
 */
package co.lorsalin.hookup.widgets.custom;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import co.lorsalin.hookup.R;

import java.util.ArrayList;

import app.util.ScreenUtils;

public class CardLoadingLayout extends FrameLayout {

    /**
     * These four views come from layout_card_loading. They and animatorSet stay null when the view
     * is built in the layout editor, because initViews returns early there.
     */
    private View dot1;
    private View dot2;
    private View dot3;
    private View dot4;
    private AnimatorSet animatorSet;
    private ArrayList<Animator> animators;
    /**
     * Records that the indicator was asked to run, not whether the set is playing right now: it
     * stays true across a detach, during which the set is ended.
     */
    private boolean animating = false;

    public CardLoadingLayout(Context context) {
        super(context);
        initViews(context, null);
    }

    public CardLoadingLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context, attributeSet);
    }

    public CardLoadingLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews(context, attributeSet);
    }

    private void initViews(Context context, AttributeSet attributeSet) {
        if (isInEditMode()) return;

        LayoutInflater.from(context).inflate(R.layout.layout_card_loading, this);
        dot1 = findViewById(R.id.view_1);
        dot2 = findViewById(R.id.view_2);
        dot3 = findViewById(R.id.view_3);
        dot4 = findViewById(R.id.view_4);

        // Dots 1 and 3 move to +value and dots 2 and 4 to -value, so neighbours travel in opposite
        // directions. Each animator goes from the view's current translationY to that target in
        // 800 ms, then REVERSE plays it back, repeating forever.
        int value = ScreenUtils.dpToPixelsRounded(context, 10f);
        animatorSet = new AnimatorSet();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(dot1, "translationY", value);
        animator1.setDuration(800);
        animator1.setRepeatCount(ValueAnimator.INFINITE);
        animator1.setRepeatMode(ValueAnimator.REVERSE);

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(dot2, "translationY", -value);
        animator2.setDuration(800);
        animator2.setRepeatCount(ValueAnimator.INFINITE);
        animator2.setRepeatMode(ValueAnimator.REVERSE);

        ObjectAnimator animator3 = ObjectAnimator.ofFloat(dot3, "translationY", value);
        animator3.setDuration(800);
        animator3.setRepeatCount(ValueAnimator.INFINITE);
        animator3.setRepeatMode(ValueAnimator.REVERSE);

        ObjectAnimator animator4 = ObjectAnimator.ofFloat(dot4, "translationY", -value);
        animator4.setDuration(800);
        animator4.setRepeatCount(ValueAnimator.INFINITE);
        animator4.setRepeatMode(ValueAnimator.REVERSE);

        animators = new ArrayList<>();
        animators.add(animator1);
        animators.add(animator2);
        animators.add(animator3);
        animators.add(animator4);
        // Because they start together and share one duration, the four stay in step for as long as
        // the set runs.
        animatorSet.playTogether(animators);
    }

    public void hide() {
        stopAnimation();
        setVisibility(View.GONE);
    }

    public void show() {
        setVisibility(View.VISIBLE);
        startAnimation();
    }

    public void startAnimation() {
        // The flag check turns repeated show() calls into no-ops instead of restarting the set
        // mid-cycle.
        if (!isAnimating()) {
            animatorSet.start();
            animating = true;
        }
    }

    public void stopAnimation() {
        if (isAnimating()) {
            animatorSet.end();
            animating = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resume the set if it was running when the view left the window.
        if (isAnimating() && !animatorSet.isStarted()) {
            animatorSet.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The flag stays set so that re-attaching starts the set again.
        if (isAnimating()) {
            animatorSet.end();
        }
        super.onDetachedFromWindow();
    }

    public boolean isAnimating() {
        return animating;
    }
}
