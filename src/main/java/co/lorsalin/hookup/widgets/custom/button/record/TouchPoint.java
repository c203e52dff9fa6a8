/*
 * Stores one touch position and tests it against circles.
 */
package co.lorsalin.hookup.widgets.custom.button.record;

/**
 * Position of a touch on a record button.
 */
public class TouchPoint {

	private float x;
	private float y;

	public TouchPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void reset() {
		x = 0;
		y = 0;
	}

	public boolean isInsideCircle(float centerX, float centerY, float radius) {
		float dx = x - centerX;
		float dy = y - centerY;
		// Squared distances avoid a root. (3,4) against radius 5 at the origin gives 25 ≤ 25,
		// which counts as inside.
		return dx * dx + dy * dy <= radius * radius;
	}
}
