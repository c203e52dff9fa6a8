/*
 * A MaterialCardView whose corners get four separately sized radii read from XML attributes. The
 * built-in card radius is set to zero and the background is replaced by an empty ColorDrawable.
 * onDraw then clips the canvas to a rounded-rect path built from the four values before the normal
 * drawing runs.
 */
package co.lorsalin.hookup.widgets.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import co.lorsalin.hookup.R;

import com.google.android.material.card.MaterialCardView;

import res.StyleableIds;

public class RadiusCardView extends MaterialCardView {

    private float topRightRadius = 0f;
    private float topLeftRadius = 0f;
    private float bottomRightRadius = 0f;
    private float bottomLeftRadius = 0f;

    public RadiusCardView(Context context) {
        this(context, null);
    }

    public RadiusCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.materialCardViewStyle);
    }

    public RadiusCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With the base radius at zero, the clip path in onDraw does all of the corner rounding.
        setRadius(0);
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.RadiusCardView);

        // Each corner reads its own attribute index; a missing attribute gives 0, which is a
        // square corner.
        topLeftRadius = ta.getDimension(2, 0f);
        topRightRadius = ta.getDimension(3, 0f);
        bottomRightRadius = ta.getDimension(1, 0f);
        bottomLeftRadius = ta.getDimension(0, 0f);
        ta.recycle();

        setBackground(new ColorDrawable());
    }

    private RectF getRectF() {
        Rect rect = new Rect();
        getDrawingRect(rect);
        return new RectF(rect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        RectF rect = getRectF();
        // addRoundRect takes x,y radius pairs for top-left, top-right, bottom-right and
        // bottom-left. Both values in a pair are equal, so each corner is circular; e.g.
        // topLeftRadius 12 sets arrf[0] and arrf[1] to 12.
        float[] arrf = new float[8];
        arrf[1] = arrf[0] = topLeftRadius;
        arrf[3] = arrf[2] = topRightRadius;
        arrf[5] = arrf[4] = bottomRightRadius;
        arrf[7] = arrf[6] = bottomLeftRadius;
        path.addRoundRect(rect, arrf, Path.Direction.CW);
        // The clip must be set before super.onDraw so that everything drawn after it is cut to the
        // path.
        canvas.clipPath(path, Region.Op.INTERSECT);
        super.onDraw(canvas);
    }

}
