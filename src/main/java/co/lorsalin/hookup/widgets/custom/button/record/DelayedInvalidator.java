/*
 * Holds pending redraw requests for one View. flush posts an immediate invalidation, a delayed one
 * after getDelayMillis, or both, through the view's post methods, which may be called off the UI
 * thread. It then clears both flags and the delay so each request is sent once.
 */
package co.lorsalin.hookup.widgets.custom.button.record;

import android.view.View;

/**
 * Forwards pending invalidate() and postInvalidateDelayed() requests to a View.
 */
public class DelayedInvalidator {

	private final View view;
	private boolean invalidateNow;
	private boolean invalidateDelayed;
	private long delayMillis;

	public DelayedInvalidator(View view) {
		this.view = view;
	}

	private void reset() {
		invalidateNow = false;
		invalidateDelayed = false;
		setDelayMillis(0);
	}

	void flush() {
		if (isInvalidateNow()) {
			view.postInvalidate();
		}
		if (isInvalidateDelayed()) {
			view.postInvalidateDelayed(getDelayMillis());
		}
		reset();
	}

	long getDelayMillis() {
		return delayMillis;
	}

	boolean isInvalidateDelayed() {
		return invalidateDelayed;
	}

	public boolean isInvalidateNow() {
		return invalidateNow;
	}

	void setDelayMillis(long delayMillis) {
		this.delayMillis = delayMillis;
	}
}
