/*
 * Shows a three-dot typing indicator whose dots bob up and down in a staggered wave. init inflates
 * the layout, builds one AnimatorSet of three looping translationY animators, and applies light or
 * dark backgrounds based on AppCache. show and hide toggle visibility and start or stop the set.
 * The isAnimating flag records whether the animation was requested, and the attach and detach
 * callbacks use it to pause the set while the view is off-window and resume it when the view is
 * attached again.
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
import android.widget.LinearLayout;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;

import java.util.ArrayList;

import app.util.ScreenUtils;

public class MsgInputtingLayout extends FrameLayout {
	private View dot1, dot2, dot3;
	private AnimatorSet animatorSet;
	private ArrayList<Animator> animators;
	private boolean isAnimating = false;
	
	public MsgInputtingLayout(Context context) {
		super(context);
		init(context, null);
	}
	
	public MsgInputtingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	public MsgInputtingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs) {
		// In the layout editor nothing is inflated and animatorSet stays null, so the preview
		// shows an empty frame.
		if(isInEditMode()) {
			return;
		}else {
			LayoutInflater.from(context).inflate(R.layout.layout_msg_inputting, this);
			dot1 = findViewById(R.id.view_1);
			dot2 = findViewById(R.id.view_2);
			dot3 = findViewById(R.id.view_3);
			
			// Each dot travels from +2dp to -2dp, a 4dp swing, converted to whole pixels for the
			// current density.
			int anchorDistance = ScreenUtils.dpToPixelsRounded(context, 2f);
			animatorSet = new AnimatorSet();
			// Each animator runs 400 ms one way and, with INFINITE repeat in REVERSE mode, 400 ms
			// back, so each dot has an 800 ms cycle.
			ObjectAnimator animator1 = ObjectAnimator.ofFloat(dot1, "translationY", anchorDistance, -anchorDistance);
			animator1.setDuration(400);
			animator1.setRepeatCount(ValueAnimator.INFINITE);
			animator1.setRepeatMode(ValueAnimator.REVERSE);
			
			ObjectAnimator animator2 = ObjectAnimator.ofFloat(dot2, "translationY", anchorDistance, -anchorDistance);
			animator2.setDuration(400);
			// Start delays of 0, 100 and 200 ms apply only before the first run, so the three dots
			// stay 100 ms out of phase on every later cycle and form a wave.
			animator2.setStartDelay(100);
			animator2.setRepeatCount(ValueAnimator.INFINITE);
			animator2.setRepeatMode(ValueAnimator.REVERSE);
			
			ObjectAnimator animator3 = ObjectAnimator.ofFloat(dot3, "translationY", anchorDistance, -anchorDistance);
			animator3.setDuration(400);
			animator3.setStartDelay(200);
			animator3.setRepeatCount(ValueAnimator.INFINITE);
			animator3.setRepeatMode(ValueAnimator.REVERSE);
			
			animators = new ArrayList<>();
			animators.add(animator1);
			animators.add(animator2);
			animators.add(animator3);
			
			animatorSet.playTogether(animators);
			
			LinearLayout rootLayout = findViewById(R.id.layout_root);
			// Theme backgrounds are applied only when the inflated layout contains layout_root;
			// otherwise the layout's own drawables stay.
			if(rootLayout != null) {
				if(AppCache.isDarkTheme()) {
					rootLayout.setBackgroundResource(R.drawable.bg_msg_inputting_dark);
					dot1.setBackgroundResource(R.drawable.dot_msg_inputting_dark);
					dot2.setBackgroundResource(R.drawable.dot_msg_inputting_dark);
					dot3.setBackgroundResource(R.drawable.dot_msg_inputting_dark);
				}else {
					rootLayout.setBackgroundResource(R.drawable.bg_msg_inputting);
					dot1.setBackgroundResource(R.drawable.dot_msg_inputting);
					dot2.setBackgroundResource(R.drawable.dot_msg_inputting);
					dot3.setBackgroundResource(R.drawable.dot_msg_inputting);
				}
			}
		}
	}
	
	public void hide() {
		stopAnimation();
		setVisibility(GONE);
	}
	
	public void show() {
		setVisibility(VISIBLE);
		startAnimation();
	}
	
	public void startAnimation() {
		// The flag keeps repeated show calls from restarting the set and resetting the wave.
		if(!isAnimating()) {
			animatorSet.start();
			isAnimating = true;
		}
	}
	
	public void stopAnimation() {
		if(isAnimating()) {
			animatorSet.end();
			isAnimating = false;
		}
	}
	
	public boolean isAnimating() {
		return isAnimating;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Detaching ends the set but leaves isAnimating true, so reattaching restarts the wave
		// that was requested earlier.
		if(isAnimating() && !animatorSet.isStarted()) {
			animatorSet.start();
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Only the animator is ended here; the flag is kept so that onAttachedToWindow can resume
		// it.
		if(isAnimating()) {
			animatorSet.end();
		}
		super.onDetachedFromWindow();
	}
}
