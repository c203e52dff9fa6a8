/*
 * Keeps every edit in picture coordinates: mosaic strokes, pen strokes, and stickers whose list
 * order is their stacking order. A single matrix centres the picture, turns it by displayRotate,
 * scales it to fit the padded area and moves it to that area's centre. Its inverse maps touches
 * back into the picture. onDraw and saveBitmap share drawContent: the first draws through the
 * matrix, and the second draws on an unscaled canvas turned by whole quarter turns of curRotate.
 * Touches reach stroke handling in DOODLE or MOSAIC mode and sticker dragging or pinching in any
 * other mode. They are refused while there is no picture or while a turn is animating.
 */
package co.lorsalin.hookup.image.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import co.lorsalin.hookup.image.core.IMGMode;

import crop.holder.IntHolder;
import emoji.EmojiResources;
import listener.ModeChangeListener;
import text.StyledText;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo editing canvas. It shows a picture fitted in the view and keeps the edits made on it:
 * pen strokes (DOODLE), pixelating strokes (MOSAIC), text and emoji stickers that can be dragged
 * and pinched, a replacement picture from a filter, and quarter turns. All edits are kept in the
 * picture's own pixels, so saveBitmap renders them at full size.
 */
public class IMGView extends View {

    /**
     * Length of a turn animation, in milliseconds.
     */
    private static final long ROTATE_DURATION = 250;
    /**
     * Roughly how many mosaic blocks span the picture's width. For example, at 1080 wide a block
     * is 22px, which gives 49 blocks.
     */
    private static final int MOSAIC_CELLS = 48;

    private Bitmap image;
    private Bitmap mosaicImage;
    private IMGMode mode = IMGMode.NONE;
    /**
     * ARGB with full alpha. The colour is read only when a pen stroke starts.
     */
    private int penColor = 0xFFF2385A;
    private ModeChangeListener penCallback;

    private final List<Stroke> doodlePaths = new ArrayList<>();
    private final List<Stroke> mosaicPaths = new ArrayList<>();
    private final List<Sticker> stickers = new ArrayList<>();

    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mosaicPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * curRotate is the target sum of all turns, while displayRotate is the angle currently drawn
     * and lags behind during the animation. The matrix uses displayRotate, and saveBitmap uses
     * curRotate.
     */
    private float curRotate;
    private float displayRotate;
    private ValueAnimator rotateAnimator;

    /**
     * The gesture state below is valid only between a down event and the matching up or cancel,
     * and setMode clears it.
     */
    private Stroke currentStroke;
    private Sticker touchedSticker;
    private float lastX;
    private float lastY;
    private float lastSpan;

    public IMGView(Context context) {
        this(context, null);
    }

    public IMGView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMGView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        mosaicPaint.setStyle(Paint.Style.STROKE);
        mosaicPaint.setStrokeCap(Paint.Cap.ROUND);
        mosaicPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Sets the picture to edit; earlier edits are dropped.
     */
    public void setImageBitmap(Bitmap bitmap) {
        // Cancelling first stops the old animation's update listener from overwriting the reset
        // rotation with its own angle.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        image = bitmap;
        doodlePaths.clear();
        mosaicPaths.clear();
        stickers.clear();
        curRotate = 0;
        displayRotate = 0;
        // The mosaic source is rebuilt from the new picture before refitting, so mosaic strokes
        // sample the right pixels.
        buildMosaicImage();
        updateMatrix();
        invalidate();
    }

    /**
     * Shows the picture as a filter rendered it (same size as the picture); the edits stay.
     */
    public void setFilterImageBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // Strokes and stickers keep their picture coordinates, so they only line up when the new
        // bitmap has the same size as the old one.
        image = bitmap;
        buildMosaicImage();
        updateMatrix();
        invalidate();
    }

    private void buildMosaicImage() {
        // Clearing it first means a missing or empty picture leaves no stale mosaic, because
        // drawContent skips mosaic strokes while this is null.
        mosaicImage = null;
        if (image == null || image.getWidth() == 0 || image.getHeight() == 0) {
            return;
        }
        // The block size comes from the width and is reused for the height. For example, 1080x1440
        // gives a block of 22 and a small bitmap of 49x65.
        int cellWidth = Math.max(1, image.getWidth() / MOSAIC_CELLS);
        int w = Math.max(1, image.getWidth() / cellWidth);
        int h = Math.max(1, image.getHeight() / cellWidth);
        // Scaling down and back up without filtering uses nearest pixels, so the blocks keep hard
        // edges.
        Bitmap small = Bitmap.createScaledBitmap(image, w, h, false);
        mosaicImage = Bitmap.createScaledBitmap(small, image.getWidth(), image.getHeight(), false);
        // When the small bitmap needs no scaling, createScaledBitmap can return its source
        // unchanged. For example, a picture under 48px wide gives a block of 1, so small is the
        // picture itself. The check therefore frees only a truly separate temporary bitmap.
        if (small != mosaicImage && small != image) {
            small.recycle();
        }
        // The shader covers the picture exactly, so a mosaic stroke shows the blocky pixels lying
        // under it.
        mosaicPaint.setShader(new BitmapShader(mosaicImage, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    public IMGMode getMode() {
        return mode;
    }

    public void setMode(IMGMode mode) {
        // A null mode becomes NONE. Dropping the current stroke and sticker grab keeps a gesture
        // in progress from carrying on under the new mode.
        this.mode = mode == null ? IMGMode.NONE : mode;
        currentStroke = null;
        touchedSticker = null;
        invalidate();
    }

    public void setPenColor(int color) {
        penColor = color;
    }

    public void setIMGViewPenCallback(ModeChangeListener callback) {
        penCallback = callback;
    }

    /**
     * Adds a text sticker in the middle of the picture.
     */
    public void addText(StyledText text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        addSticker(text.getText(), text.getColor(), 24);
    }

    /**
     * Adds an emoji sticker (the holder carries its code point) in the middle of the picture.
     */
    public void addEmoji(IntHolder holder) {
        if (holder == null) {
            return;
        }
        addSticker(EmojiResources.toText(holder.getValue()), 0xFF000000, 56);
    }

    private void addSticker(String text, int color, float sizeSp) {
        if (image == null) {
            return;
        }
        // The sp size is divided by the fit scale so the sticker first appears at that size on
        // screen. For example, 24sp at density 3 is 72px, and at scale 0.5 that becomes 144
        // picture pixels. Before the first layout the scale is 0, and the size is used unchanged.
        float scale = currentScale();
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, getResources().getDisplayMetrics());
        Sticker sticker = new Sticker(text, color, image.getWidth() / 2f, image.getHeight() / 2f,
                scale > 0 ? textSize / scale : textSize);
        stickers.add(sticker);
        invalidate();
    }

    public boolean hasDoodlePaths() {
        return !doodlePaths.isEmpty();
    }

    public boolean hasMosaicPaths() {
        return !mosaicPaths.isEmpty();
    }

    public boolean canUndoDoodle() {
        return !doodlePaths.isEmpty();
    }

    public boolean canUndoMosaic() {
        return !mosaicPaths.isEmpty();
    }

    public void undoDoodle() {
        if (!doodlePaths.isEmpty()) {
            // Undo removes only the newest stroke of that kind. Stickers have no undo here.
            doodlePaths.remove(doodlePaths.size() - 1);
            invalidate();
            notifyPen();
        }
    }

    public void undoMosaic() {
        if (!mosaicPaths.isEmpty()) {
            mosaicPaths.remove(mosaicPaths.size() - 1);
            invalidate();
            notifyPen();
        }
    }

    /**
     * The listener receives the current mode, not the kind of stroke that changed.
     */
    private void notifyPen() {
        if (penCallback != null) {
            penCallback.onModeChanged(mode);
        }
    }

    /**
     * Turns the picture by angle degrees (clockwise), with a short animation.
     */
    public void rotate(int angle) {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        // The total is not wrapped, so four calls of 90 give 360. saveBitmap reduces it later.
        curRotate += angle;
        // Starting from the angle on screen lets an interrupted turn continue smoothly toward the
        // new target.
        rotateAnimator = ValueAnimator.ofFloat(displayRotate, curRotate);
        rotateAnimator.setDuration(ROTATE_DURATION);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame refits the picture, because the turned bounds, and with them the fit
                // scale, change during the turn.
                displayRotate = (Float) animation.getAnimatedValue();
                updateMatrix();
                invalidate();
            }
        });
        rotateAnimator.start();
    }

    /**
     * @return the sum of all turns asked for, in degrees
     */
    public float getCurRotate() {
        return curRotate;
    }

    public boolean isAnimating() {
        return rotateAnimator != null && rotateAnimator.isRunning();
    }

    /**
     * @return the picture with all edits, turned, at the picture's own size (null without a picture)
     */
    public Bitmap saveBitmap() {
        if (image == null) {
            return null;
        }
        // The angle is rounded to the nearest quarter turn and brought into the range 0 to 3, even
        // when negative. For example, -90 gives round(-1) = -1, then -1 % 4 = -1, then (-1 + 4) %
        // 4 = 3. 450 gives 5 % 4 = 1.
        int turns = ((Math.round(curRotate / 90f) % 4) + 4) % 4;
        boolean swap = turns % 2 == 1;
        // An odd number of turns swaps the output's width and height.
        int width = swap ? image.getHeight() : image.getWidth();
        int height = swap ? image.getWidth() : image.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The canvas moves to the output centre, rotates, then moves back by half the picture's
        // size, so the picture's centre lands on the output centre without any scaling.
        canvas.translate(width / 2f, height / 2f);
        canvas.rotate(turns * 90);
        canvas.translate(-image.getWidth() / 2f, -image.getHeight() / 2f);
        drawContent(canvas);
        return result;
    }

    /**
     * The length of the mapped x unit vector gives the scale at any angle. At a 90 degree turn
     * MSCALE_X is 0 and MSKEW_Y holds the scale, so reading MSCALE_X alone would give 0.
     */
    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    /**
     * Fits the (turned) picture in the middle of the view.
     */
    private void updateMatrix() {
        matrix.reset();
        // With no picture or before layout, both matrices are identity.
        if (image == null || getWidth() == 0 || getHeight() == 0) {
            inverse.reset();
            return;
        }
        RectF bounds = new RectF(0, 0, image.getWidth(), image.getHeight());
        Matrix turn = new Matrix();
        turn.setRotate(displayRotate, bounds.centerX(), bounds.centerY());
        RectF turned = new RectF();
        turn.mapRect(turned, bounds);
        float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The scale fits the turned bounds inside the padded area. For example, 4000x3000 in
        // 1080x1920 gives min(0.27, 0.64) = 0.27 at 0 degrees. Turned 90 degrees the bounds are
        // 3000x4000, which gives min(0.36, 0.48) = 0.36.
        float scale = Math.min(availableWidth / turned.width(), availableHeight / turned.height());
        // The order matters: first the picture centre moves to the origin, then it rotates and
        // scales around that centre, and last it moves to the middle of the padded area.
        matrix.postTranslate(-bounds.centerX(), -bounds.centerY());
        matrix.postRotate(displayRotate);
        matrix.postScale(scale, scale);
        matrix.postTranslate(getPaddingLeft() + availableWidth / 2f, getPaddingTop() + availableHeight / 2f);
        matrix.invert(inverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image == null) {
            return;
        }
        int save = canvas.save();
        // Concatenating the matrix lets drawContent work in picture coordinates, the same ones
        // saveBitmap uses.
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restoreToCount(save);
    }

    /**
     * Draws the picture and its edits in picture coordinates.
     */
    private void drawContent(Canvas canvas) {
        // Drawing order sets the layering: mosaic over the picture, pen over the mosaic, then
        // stickers in list order, so the last sticker is in front.
        canvas.drawBitmap(image, 0, 0, imagePaint);
        if (mosaicImage != null) {
            for (Stroke stroke : mosaicPaths) {
                mosaicPaint.setStrokeWidth(stroke.width);
                canvas.drawPath(stroke.path, mosaicPaint);
            }
        }
        for (Stroke stroke : doodlePaths) {
            strokePaint.setColor(stroke.color);
            strokePaint.setStrokeWidth(stroke.width);
            canvas.drawPath(stroke.path, strokePaint);
        }
        for (Sticker sticker : stickers) {
            textPaint.setColor(sticker.color);
            textPaint.setTextSize(sticker.textSize * sticker.scale);
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // Shifting the baseline by -(ascent + descent) / 2 centres the glyphs vertically on y.
            // For example, ascent -40 and descent 10 shift the baseline down by 15.
            canvas.drawText(sticker.text, sticker.x, sticker.y - (metrics.ascent + metrics.descent) / 2f, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false refuses the down event, so the rest of that gesture is not delivered
        // here.
        if (image == null || isAnimating()) {
            return false;
        }
        // Touch points are mapped into picture coordinates, where strokes and stickers are stored.
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        if (mode == IMGMode.DOODLE || mode == IMGMode.MOSAIC) {
            return onStrokeTouch(event, point[0], point[1]);
        }
        return onStickerTouch(event, point[0], point[1]);
    }

    private boolean onStrokeTouch(MotionEvent event, float x, float y) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float scale = currentScale();
                // Widths are set in dp on screen and divided by the scale. For example, 6dp at
                // density 3 is 18px, and at scale 0.27 that is about 67 picture pixels.
                float width = (mode == IMGMode.MOSAIC ? dp(24) : dp(6)) / (scale > 0 ? scale : 1f);
                currentStroke = new Stroke(penColor, width);
                // A line to the same point lets a tap without movement leave a round dot.
                currentStroke.path.moveTo(x, y);
                currentStroke.path.lineTo(x, y);
                (mode == IMGMode.MOSAIC ? mosaicPaths : doodlePaths).add(currentStroke);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentStroke != null) {
                    currentStroke.path.lineTo(x, y);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The listener hears about each stroke once, when it ends.
                if (currentStroke != null) {
                    currentStroke = null;
                    notifyPen();
                }
                return true;
            // A second finger also ends the stroke. Later moves are then ignored until a new
            // touch-down.
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger ends the stroke.
                if (currentStroke != null) {
                    currentStroke = null;
                    notifyPen();
                }
                return true;
            default:
                return true;
        }
    }

    private boolean onStickerTouch(MotionEvent event, float x, float y) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // On a miss the method returns false, which leaves the gesture to the parent.
                touchedSticker = findSticker(x, y);
                if (touchedSticker == null) {
                    return false;
                }
                // The touched sticker comes to the front.
                stickers.remove(touchedSticker);
                stickers.add(touchedSticker);
                lastX = x;
                lastY = y;
                if (getParent() != null) {
                    // This keeps scrolling parents from taking the drag or pinch away from the
                    // sticker.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The starting distance between the first two fingers becomes the pinch reference.
                lastSpan = span(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchedSticker == null) {
                    return false;
                }
                if (event.getPointerCount() > 1) {
                    float span = span(event);
                    // The check for a positive lastSpan avoids dividing by zero after POINTER_UP
                    // resets it. The scale is held between 0.3 and 6. For example, a scale of 1
                    // with a span going from 200 to 300 becomes 1.5.
                    if (lastSpan > 0 && span > 0) {
                        touchedSticker.scale = Math.max(0.3f, Math.min(6f, touchedSticker.scale * span / lastSpan));
                    }
                    lastSpan = span;
                } else {
                    // A drag follows the mapped position of pointer index 0, so the sticker moves
                    // in picture units.
                    touchedSticker.x += x - lastX;
                    touchedSticker.y += y - lastY;
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays goes on moving from where it is.
                int up = event.getActionIndex();
                int stay = up == 0 ? 1 : 0;
                float[] point = {event.getX(stay), event.getY(stay)};
                inverse.mapPoints(point);
                lastX = point[0];
                lastY = point[1];
                // A zero span pauses scaling until a new span has been stored, so the next pinch
                // does not jump.
                lastSpan = 0;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedSticker = null;
                return true;
            default:
                return true;
        }
    }

    private static float span(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0;
        }
        // This is the distance between the first two pointers, in view pixels. Only the ratio
        // between spans is used, so the units cancel out.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private Sticker findSticker(float x, float y) {
        // The search runs from the end so the front sticker wins. The hit box is the measured text
        // width by the scaled text size, around the centre.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker sticker = stickers.get(i);
            // This overwrites the shared paint's size, which is harmless because drawContent sets
            // the size again for each sticker.
            textPaint.setTextSize(sticker.textSize * sticker.scale);
            float halfWidth = textPaint.measureText(sticker.text) / 2f;
            float halfHeight = sticker.textSize * sticker.scale / 2f;
            if (Math.abs(x - sticker.x) <= halfWidth && Math.abs(y - sticker.y) <= halfHeight) {
                return sticker;
            }
        }
        return null;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops the animator from calling updateMatrix and invalidate on a
        // detached view.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /** A pen or mosaic stroke, in picture coordinates. */
    private static final class Stroke {
        final Path path = new Path();
        /**
         * The colour is recorded for mosaic strokes too, but drawContent uses it only for pen
         * strokes.
         */
        final int color;
        final float width;

        Stroke(int color, float width) {
            this.color = color;
            this.width = width;
        }
    }

    /** A text or emoji placed on the picture, centred on (x, y) in picture coordinates. */
    private static final class Sticker {
        final String text;
        final int color;
        /**
         * The text size is fixed at creation, and pinching changes only scale, which drawContent
         * and findSticker multiply by this size.
         */
        final float textSize;
        float x;
        float y;
        float scale = 1f;

        Sticker(String text, int color, float x, float y, float textSize) {
            this.text = text;
            this.color = color;
            this.x = x;
            this.y = y;
            this.textSize = textSize;
        }
    }
}
