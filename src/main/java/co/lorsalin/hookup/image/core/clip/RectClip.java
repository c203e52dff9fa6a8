/*
 * Keeps a crop rectangle in bounds, lets touch points near its edge select an Anchor to drag, and
 * draws a guide grid and corner handles over it. setBaseSize fixes the frame in tempBounds, and
 * setRotatedBounds sizes the rectangle through initRect. During a drag, findAnchor and moveAnchor
 * reshape bounds. refreshChanged then computes a fitted targetBounds, and interpolate moves bounds
 * from the anchored copy toward that target for fractions 0 to 1. Nothing is drawn while frozen,
 * which is the initial state.
 */
package co.lorsalin.hookup.image.core.clip;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import util.MathUtils;

public class RectClip implements IMGClip {
    /**
     * bounds is the live rectangle, anchorBounds and targetBounds are the start and end of an
     * animation, and tempBounds is the frame that fitting and anchor moves work against.
     */
    private RectF bounds = new RectF();
    private RectF anchorBounds = new RectF();
    private RectF targetBounds = new RectF();
    private RectF tempBounds = new RectF();
    private RectF originBounds = new RectF();

    /**
     * drawLines takes four floats per segment, so these arrays hold 4 grid segments and 8 handle
     * segments.
     */
    private float[] lineVertices = new float[16];
    private float[] handleVertices = new float[32];
    /**
     * Row 0 holds offsets along the width and row 1 offsets along the height, each scaled by the
     * same four ratios.
     */
    private float[][] handleOffsets = new float[2][4];

    private boolean modified = false;
    /**
     * Starts frozen, so draw does nothing until setFrozen(false) is called.
     */
    private boolean frozen = true;
    private boolean locked = false;
    private boolean changed = false;

    private Matrix matrix = new Matrix();
    private Path path = new Path();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    {
        paint.setStyle(Paint.Style.STROKE);
        // A square cap extends each stroke past its endpoints, so the thick handle lines meet
        // fully at the corners.
        paint.setStrokeCap(Paint.Cap.SQUARE);
    }

    /**
     * Puts the rectangle at the origin with the given size, adjusts it through fitCenter against
     * tempBounds, and copies the result to targetBounds. It also freezes the clip, hiding the
     * handles.
     */
    private void initRect(float width, float height) {
        setFrozen(true);
        bounds.set(0F, 0F, width, height);
        MathUtils.fitCenter(tempBounds, bounds, 60F);
        targetBounds.set(bounds);
    }

    public Anchor findAnchor(float x, float y) {
        // A point passes only when the cohesion test at -48 holds and the one at 48 fails, which
        // confines hits to a band around the edge.
        if (Anchor.isCohesionContains(bounds, -48F, x, y)
                && !Anchor.isCohesionContains(bounds, 48F, x, y)) {
            float[] coo = Anchor.cohesion(bounds, 0F);
            float[] arr = new float[] {x, y};
            int state = 0;
            for (int i = 0; i < coo.length; i++) {
                // The index i >> 1 compares the first two cohesion values with x and the next two
                // with y, setting bit i on each match within 48. For example, matches at i = 0 and
                // i = 2 give state 0b0101 = 5.
                if (Math.abs(coo[i] - arr[i >> 1]) < 48F) {
                    state |= 1 << i;
                }
            }
            // valueOf returns null for bit combinations with no anchor; the changed flag is reset
            // only when an anchor is found.
            Anchor a = Anchor.valueOf(state);
            if (a != null) {
                changed = false;
            }
            return a;
        }

        return null;
    }

    public RectF getOffsetBounds(float x, float y) {
        // A shifted copy is returned, and bounds itself is left unchanged.
        RectF offset = new RectF(bounds);
        offset.offset(x, y);
        return offset;
    }

    /**
     * This is a linear blend. With anchorBounds.left = 0, targetBounds.left = 100 and per = 0.25,
     * left becomes 25. It does nothing unless refreshChanged reported a difference.
     */
    public void interpolate(float per) {
        if (changed) {
            bounds.set(anchorBounds.left + (targetBounds.left - anchorBounds.left) * per,
                    anchorBounds.top + (targetBounds.top - anchorBounds.top) * per,
                    anchorBounds.right + (targetBounds.right - anchorBounds.right) * per,
                    anchorBounds.bottom + (targetBounds.bottom - anchorBounds.bottom) * per);
        }
    }

    /**
     * Starts an animation from the current bounds. The target is fitted against tempBounds, and
     * the return value tells whether interpolating would move anything.
     */
    public boolean refreshChanged() {
        anchorBounds.set(bounds);
        targetBounds.set(bounds);
        MathUtils.fitCenter(tempBounds, targetBounds, 60F);
        return changed = !targetBounds.equals(anchorBounds);
    }

    public void draw(Canvas canvas) {
        if (!frozen) {
            float[] size = new float[] {bounds.width(), bounds.height()};
            for (int i = 0; i < handleOffsets.length; i++) {
                for (int j = 0; j < handleOffsets[i].length; j++) {
                    // Each row scales one dimension, width for i = 0 and height for i = 1, by the
                    // four ratios.
                    handleOffsets[i][j] = size[i] * SIZE_RATIOS[j];
                }
            }
            for (int i = 0; i < lineVertices.length; i++) {
                // Even indices are x values and odd indices are y values. Two bits of the packed
                // constant per vertex choose which of the four offsets to use.
                lineVertices[i] = handleOffsets[i & 0x1][0x7362DC98 >>> (i << 1) & 0x3];
            }
            for (int i = 0; i < handleVertices.length; i++) {
                // j picks the x or y offsets, k one of the first two of them
                int j = i & 0x1;
                int k = 0xAAFF550 >>> i & 0x1;

                // Each handle coordinate starts from one of the first two offsets and adds a size
                // and a step, both chosen by CORNER_CODES.
                handleVertices[i] = handleOffsets[j][k] + CORNER_SIZES[CORNER_CODES[i] & 0x3] + CORNER_STEPS[CORNER_CODES[i] >> 2];
            }

            // The grid and handle vertices are relative to the rectangle's top-left, so the canvas
            // is moved there first. It is moved back before drawRect, which uses absolute bounds.
            canvas.translate(bounds.left, bounds.top);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0x80FFFFFF);
            paint.setStrokeWidth(3F);
            canvas.drawLines(lineVertices, paint);

            canvas.translate(-bounds.left, -bounds.top);
            paint.setColor(0xFFFFFFFF);
            paint.setStrokeWidth(8F);
            canvas.drawRect(bounds, paint);

            canvas.translate(bounds.left, bounds.top);
            paint.setColor(0xFFFFFFFF);
            paint.setStrokeWidth(14F);
            canvas.drawLines(handleVertices, paint);
        }
    }

    public void setRotatedBounds(RectF rect, float rotation) {
        RectF rotatedBounds = new RectF();
        // mapRect returns the axis-aligned box around the rotated rectangle, so a 100 by 50
        // rectangle rotated by 90 yields a 50 by 100 box.
        matrix.setRotate(rotation, rect.centerX(), rect.centerY());
        matrix.mapRect(rotatedBounds, rect);
        initRect(rotatedBounds.width(), rotatedBounds.height());
    }

    public void setBaseSize(float w, float h) {
        originBounds.set(0f, 0f, w, h);
        // The frame keeps the full width but only 80% of the height; for example, 1080 by 1920
        // gives a frame of 1080 by 1536.
        tempBounds.set(0f, 0f, w, 0.80f * h);

        // An empty rectangle is left alone, because it has not yet been sized through initRect.
        if (!bounds.isEmpty()) {
            MathUtils.center(tempBounds, bounds);
            targetBounds.set(bounds);
        }
    }

    public RectF getTargetBounds() {
        // The live object is returned, not a copy, so callers that change it change the animation
        // target.
        return targetBounds;
    }

    public boolean isModified() {
        return modified;
    }

    public boolean isChanged() {
        return changed;
    }

    public boolean isFrozen() {
        return frozen;
    }

    public void moveAnchor(Anchor anchor, float x, float y) {
        // The anchor reshapes bounds for the given point, using tempBounds as the frame.
        anchor.move(tempBounds, bounds, x, y);
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
