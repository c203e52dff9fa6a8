/*
 * Draws a single filled circle with a blurred shadow, sized so the blur fits inside the view.
 * onMeasure reserves the shadow radius and offset on every side around the circle. onDraw resets
 * the shared paint, applies the shadow layer and fills the circle at the view center.
 */
package co.lorsalin.hookup.widgets.custom.button.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.util.AppLog;

public class ShadowBgView extends View {

    /**
     * Circle diameter in px; initializers run after super, so getContext() is ready for dpToPx.
     */
    private float size = dpToPx(40);



    private float shadowRadius = dpToPx(15);
    private float shadowXOffset = dpToPx(0);
    private float shadowYOffset = dpToPx(0);
    private int shadowColor = Color.parseColor("#805ED0BA");
    /**
     * Fill color of the circle; unlike shadowColor, it has no setter.
     */
    private int shadowFillColor = Color.parseColor("#805ED0BA");


    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);



    private final DelayedInvalidator invalidator = new DelayedInvalidator(this);

    public ShadowBgView(Context context) {
        super(context);

        init(context, null, 0);
    }

    public ShadowBgView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs, 0);
    }

    public ShadowBgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs, defStyle);
    }

    private int getTotalHeight() {
        return (int) (getSize() + getVerticalShadowPadding());
    }

    private int getTotalWidth() {
        return (int) (getSize() + getHorizontalShadowPadding());
    }

    private int getVerticalShadowPadding() {
        final float shadowRadius = getShadowRadius();

        // Padding is reserved even for a zero radius; e.g. 15 dp at density 2 gives a 30 px radius
        // and 60 px of padding, so an 80 px circle measures 140 px.
        return (int) ((shadowRadius + Math.abs(getShadowYOffset())) * 2);
    }

    private int getHorizontalShadowPadding() {
        final float shadowRadius = getShadowRadius();

        return (int) ((shadowRadius + Math.abs(getShadowXOffset())) * 2);
    }


    protected float getCenterX() {
        return getMeasuredWidth() / 2;
    }

    protected float getCenterY() {
        return getMeasuredHeight() / 2;
    }

    protected final float getRadius() {
        return getSize() / 2;
    }



    protected DelayedInvalidator getInvalidator() {
        return invalidator;
    }

    protected Paint getPaint() {
        return fillPaint;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public float getShadowXOffset() {
        return shadowXOffset;
    }

    public float getShadowYOffset() {
        return shadowYOffset;
    }

    public float getSize() {
        return size;
    }


    protected float dpToPx(final float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }



    private void init(Context context, AttributeSet attrs, int defStyle) {


        // On older Android releases, shapes drawn with setShadowLayer get their blur only under
        // software rendering, so this view's layer is software.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    protected void drawShadow(final Canvas canvas) {
        // Order matters: reset clears any previous shadow and style, then the shadow is applied
        // before the fill is drawn.
        resetPaint();

        applyShadowLayer();

        getPaint().setStyle(Paint.Style.FILL);
        getPaint().setColor(shadowFillColor);
        canvas.drawCircle(getCenterX(), getCenterY(), getRadius(), getPaint());
    }

    protected final void resetPaint() {
        // reset also clears the anti-alias flag set in the field initializer, so it is restored
        // here.
        getPaint().reset();
        getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    protected void applyShadowLayer() {
        getPaint().setShadowLayer(getShadowRadius(), getShadowXOffset(), getShadowYOffset(), getShadowColor());
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        drawShadow(canvas);
        getInvalidator().flush();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        AppLog.logInfo("Called  onMeasure");

        // Overrides the parent's measure specs with a fixed size from getSize plus the padding.
        setMeasuredDimension(getTotalWidth(), getTotalHeight());

        AppLog.logInfo("Measured the size: height = " + getHeight() + ", width = " + getWidth());
    }

    public void setShadowColor(final int color) {
        shadowColor = color;
        invalidate();
    }

    public void setShadowRadius(final float radius) {
        // Radius and offsets are given in dp and change the padding, hence requestLayout.
        shadowRadius = dpToPx(radius);
        requestLayout();
    }

    public void setShadowXOffset(final float offset) {
        shadowXOffset = dpToPx(offset);
        requestLayout();
    }

    public void setShadowYOffset(final float offset) {
        shadowYOffset = dpToPx(offset);
        requestLayout();
    }

    public void setSize(final float newSize) {
        size = dpToPx(newSize);
        requestLayout();
    }


}
