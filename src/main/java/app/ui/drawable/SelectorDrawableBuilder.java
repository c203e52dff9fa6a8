/*
 * Builds a state-list background for a view from styled attributes, unless the view already has a
 * state-list or ripple background. Pressed, selected and disabled each get either a non-color
 * drawable from the attributes or a new GradientDrawable. The normal state reuses the existing
 * non-color background, or a GradientDrawable filled with the view's or the attribute's solid
 * color. Shape, corner radii and stroke are copied onto every generated GradientDrawable, and
 * state colors are applied last. applyRipple may wrap the result in a RippleDrawable, which then
 * replaces the plain state list.
 */
package app.ui.drawable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

public class SelectorDrawableBuilder {

    /**
     * Reads attrs against the SelectorAttrs styleable. The TypedArray is recycled at the end; the
     * early return happens before it is obtained.
     */
    public static void applySelector(Context context,
                                     View view,
                                     AttributeSet attrs) {
        Drawable backgroundDrawable = view.getBackground();
        // Backgrounds that already react to state are left as they are.
        if (backgroundDrawable instanceof StateListDrawable || backgroundDrawable instanceof RippleDrawable) {
            return;
        }

        TypedArray a = context.obtainStyledAttributes(attrs, res.StyleableIds.SelectorAttrs);

        // A plain color background is dropped here so it is rebuilt below as a GradientDrawable
        // with that color, which can then take shape, radius and stroke.
        if (backgroundDrawable instanceof ColorDrawable) {
            backgroundDrawable = null;
        }

        GradientDrawable pressedGradientDrawable = null;
        Drawable pressedDrawable = null;
        // The pressed state is built when index 12 (drawable or fill color) or index 3 (stroke
        // color) is set. A color at 12 reads as a ColorDrawable, which is discarded in favour of a
        // GradientDrawable that later takes that color along with the shared shape and radius.
        if (a.hasValue(12) || a
                .hasValue(3)) {
            pressedDrawable = a.getDrawable(12);
            if (pressedDrawable instanceof ColorDrawable) {
                pressedDrawable = null;
            }
            if (pressedDrawable == null) {
                pressedGradientDrawable = new GradientDrawable();
            }
        }

        GradientDrawable selectedGradientDrawable = null;
        Drawable selectedDrawable = null;
        // Same pattern as pressed: index 21 gives the selected drawable or fill color, and index 4
        // the selected stroke color.
        if (a.hasValue(21) || a
                .hasValue(4)) {
            selectedDrawable = a.getDrawable(21);
            if (selectedDrawable instanceof ColorDrawable) {
                selectedDrawable = null;
            }
            if (selectedDrawable == null) {
                selectedGradientDrawable = new GradientDrawable();
            }
        }

        GradientDrawable disabledGradientDrawable = null;
        Drawable disabledDrawable = null;
        // Same pattern for disabled: index 11 gives the drawable or fill color, and index 2 the
        // stroke color.
        if (a.hasValue(11) || a
                .hasValue(2)) {
            disabledDrawable = a.getDrawable(11);
            if (disabledDrawable instanceof ColorDrawable) {
                disabledDrawable = null;
            }
            if (disabledDrawable == null) {
                disabledGradientDrawable = new GradientDrawable();
            }
        }

        GradientDrawable gradientDrawable = null;
        int solidColor = Color.TRANSPARENT;
        // The background is read again here because backgroundDrawable was nulled for a
        // ColorDrawable. Index 0 is used only when the view has no background at all. A non-color
        // value at 0 leaves gradientDrawable null, so no normal state is added for it.
        if (backgroundDrawable == null) {
            Drawable currentBackground = view.getBackground();
            if (currentBackground == null && a.hasValue(0)) {
                currentBackground = a.getDrawable(0);
            }
            if (currentBackground instanceof ColorDrawable) {
                solidColor = ((ColorDrawable) currentBackground).getColor();
                gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(solidColor);
            }
        }

        // State gradients start from the normal solid color, which is transparent when none was
        // found. A state that sets only a stroke color therefore keeps the normal fill.
        if (pressedGradientDrawable != null) {
            pressedGradientDrawable.setColor(solidColor);
        }
        if (selectedGradientDrawable != null) {
            selectedGradientDrawable.setColor(solidColor);
        }
        if (disabledGradientDrawable != null) {
            disabledGradientDrawable.setColor(solidColor);
        }

        // The shape at index 22 applies to every generated gradient; drawables taken directly from
        // attributes are not changed.
        if (a.hasValue(22)) {
            int shape = a.getInt(22, GradientDrawable.RECTANGLE);
            if (gradientDrawable != null) {
                gradientDrawable.setShape(shape);
            }
            if (pressedGradientDrawable != null) {
                pressedGradientDrawable.setShape(shape);
            }
            if (selectedGradientDrawable != null) {
                selectedGradientDrawable.setShape(shape);
            }
            if (disabledGradientDrawable != null) {
                disabledGradientDrawable.setShape(shape);
            }
        }

        float defaultRadius = 0;
        // defaultRadius stays 0 when index 10 is absent, and it is also the fallback for each
        // per-corner read below.
        if (a.hasValue(10)) {
            defaultRadius = a.getDimensionPixelOffset(10, 0);
            if (gradientDrawable != null) {
                gradientDrawable.setCornerRadius(defaultRadius);
            }
            if (pressedGradientDrawable != null) {
                pressedGradientDrawable.setCornerRadius(defaultRadius);
            }
            if (selectedGradientDrawable != null) {
                selectedGradientDrawable.setCornerRadius(defaultRadius);
            }
            if (disabledGradientDrawable != null) {
                disabledGradientDrawable.setCornerRadius(defaultRadius);
            }
        }

        // Each corner falls back to defaultRadius, so the per-corner array is applied only when at
        // least one corner differs. For example, a default of 8 with a top-left of 0 gives
        // {0,0,8,8,8,8,8,8}, which replaces the uniform radius.
        float cornerTopLeftRadius = a.getDimensionPixelSize(8, (int) defaultRadius);
        float cornerTopRightRadius = a.getDimensionPixelSize(9, (int) defaultRadius);
        float cornerBottomLeftRadius = a.getDimensionPixelSize(6, (int) defaultRadius);
        float cornerBottomRightRadius = a.getDimensionPixelSize(7, (int) defaultRadius);

        if (cornerTopLeftRadius != defaultRadius || cornerTopRightRadius != defaultRadius || cornerBottomLeftRadius != defaultRadius || cornerBottomRightRadius != defaultRadius) {
            // GradientDrawable takes x/y pairs clockwise from top-left, so bottom-right fills
            // slots 4 and 5 before bottom-left fills 6 and 7.
            float[] cornerRadiuss = new float[8];
            cornerRadiuss[0] = cornerRadiuss[1] = cornerTopLeftRadius;
            cornerRadiuss[2] = cornerRadiuss[3] = cornerTopRightRadius;
            cornerRadiuss[4] = cornerRadiuss[5] = cornerBottomRightRadius;
            cornerRadiuss[6] = cornerRadiuss[7] = cornerBottomLeftRadius;

            if (gradientDrawable != null) {
                gradientDrawable.setCornerRadii(cornerRadiuss);
            }
            if (pressedGradientDrawable != null) {
                pressedGradientDrawable.setCornerRadii(cornerRadiuss);
            }
            if (selectedGradientDrawable != null) {
                selectedGradientDrawable.setCornerRadii(cornerRadiuss);
            }
            if (disabledGradientDrawable != null) {
                disabledGradientDrawable.setCornerRadii(cornerRadiuss);
            }
        }

        // -1 means no width was given. When a width is set, a transparent stroke goes on first, so
        // the width takes effect even if no border color follows.
        int borderWidth = a.getDimensionPixelOffset(5, -1);
        if (borderWidth != -1) {
            if (gradientDrawable != null) {
                gradientDrawable.setStroke(borderWidth, Color.TRANSPARENT);
            }
            if (pressedGradientDrawable != null) {
                pressedGradientDrawable.setStroke(borderWidth, Color.TRANSPARENT);
            }
            if (selectedGradientDrawable != null) {
                selectedGradientDrawable.setStroke(borderWidth, Color.TRANSPARENT);
            }
            if (disabledGradientDrawable != null) {
                disabledGradientDrawable.setStroke(borderWidth, Color.TRANSPARENT);
            }
        }

        // The border color at index 1 replaces the transparent stroke on every generated gradient.
        if (a.hasValue(1)) {
            int borderColor = a.getColor(1, -1);
            if (gradientDrawable != null) {
                gradientDrawable.setStroke(borderWidth, borderColor);
            }
            if (pressedGradientDrawable != null) {
                pressedGradientDrawable.setStroke(borderWidth, borderColor);
            }
            if (selectedGradientDrawable != null) {
                selectedGradientDrawable.setStroke(borderWidth, borderColor);
            }
            if (disabledGradientDrawable != null) {
                disabledGradientDrawable.setStroke(borderWidth, borderColor);
            }
        }

        if (gradientDrawable != null) {
            gradientDrawable.setColor(solidColor);
        }
        // State-specific colors come last so they override the shared solid fill and border color
        // set above. Each state stroke keeps the shared borderWidth.
        if (pressedGradientDrawable != null && a
                .hasValue(12)) {
            // Index 12 is read as a color here. When it held a non-color drawable,
            // pressedGradientDrawable is null and this step is skipped.
            pressedGradientDrawable.setColor(a.getColor(12, 0));
        }
        if (pressedGradientDrawable != null && a
                .hasValue(3)) {
            pressedGradientDrawable.setStroke(borderWidth, a.getColor(3, -1));
        }
        if (selectedGradientDrawable != null && a
                .hasValue(21)) {
            selectedGradientDrawable.setColor(a.getColor(21, -1));
        }
        if (selectedGradientDrawable != null && a
                .hasValue(4)) {
            selectedGradientDrawable.setStroke(borderWidth, a.getColor(4, -1));
        }
        if (disabledGradientDrawable != null && a
                .hasValue(11)) {
            disabledGradientDrawable.setColor(a.getColor(11, -1));
        }
        if (disabledGradientDrawable != null && a
                .hasValue(2)) {
            disabledGradientDrawable.setStroke(borderWidth, a.getColor(2, -1));
        }

        // Stays null when neither a state nor a normal background applies. In that case no
        // background is set unless a ripple is configured.
        StateListDrawable backgroundStateListDrawable = null;

        // normal 就是原始状态的drawable
        if (pressedGradientDrawable != null || pressedDrawable != null) {
            // A drawable from the attributes wins over the generated gradient; the same rule holds
            // for selected and disabled.
            pressedDrawable = pressedDrawable != null ? pressedDrawable : pressedGradientDrawable;
            backgroundStateListDrawable = new StateListDrawable();
            // Entries match in the order they are added: pressed, selected, disabled, then the
            // catch-all default. Pressed and selected also require enabled, so a disabled view
            // falls through to the disabled entry.
            backgroundStateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, pressedDrawable);
        }
        if (selectedGradientDrawable != null || selectedDrawable != null) {
            selectedDrawable = selectedDrawable != null ? selectedDrawable : selectedGradientDrawable;
            if (backgroundStateListDrawable == null) {
                backgroundStateListDrawable = new StateListDrawable();
            }
            backgroundStateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_selected}, selectedDrawable);
        }
        if (disabledGradientDrawable != null || disabledDrawable != null) {
            disabledDrawable = disabledDrawable != null ? disabledDrawable : disabledGradientDrawable;
            if (backgroundStateListDrawable == null) {
                backgroundStateListDrawable = new StateListDrawable();
            }
            // The negative id matches only when state_enabled is absent, that is, when the view is
            // disabled.
            backgroundStateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);
        }
        if (backgroundDrawable != null || gradientDrawable != null) {
            if (backgroundStateListDrawable == null) {
                backgroundStateListDrawable = new StateListDrawable();
            }
            // An empty state set matches every state, so this default must be added after the
            // specific states.
            backgroundStateListDrawable.addState(new int[]{}, backgroundDrawable != null ? backgroundDrawable : gradientDrawable);
        }

        // 水波纹
        boolean isRipple = applyRipple(view, a, backgroundStateListDrawable);

        //最终的背景
        if (!isRipple && backgroundStateListDrawable != null) {
            // When a ripple was applied, it has already set the background with the state list as
            // its content. Setting the background again here would remove the ripple.
            view.setBackgroundDrawable(backgroundStateListDrawable);
        }

        // Recycled only after applyRipple, because it still reads from the array.
        a.recycle();
    }

    /**
     * The ripple is turned on by index 13, read as a color state list. Index 14 gives the mask: a
     * drawable as given, or, for a color value, a GradientDrawable shaped by the mask attributes.
     * Without index 14 the mask passed is null. backgroundDrawable may also be null, which gives a
     * ripple without content.
     */
    private static boolean applyRipple(View view, TypedArray a, Drawable backgroundDrawable) {
        boolean hasRipple = false;
        if (a.hasValue(13)) {
            hasRipple = true;
            Drawable rippleDrawable = null;
            GradientDrawable rippleGradientDrawable = null;
            if (a.hasValue(14)) {
                rippleDrawable = a.getDrawable(14);

                // A color at index 14 reads as a ColorDrawable. It is rebuilt as a
                // GradientDrawable so applyShapeAttrs can give it that color and a shape.
                if (rippleDrawable instanceof ColorDrawable) {
                    rippleDrawable = null;
                }
                if (rippleDrawable == null) {
                    rippleGradientDrawable = new GradientDrawable();
                    rippleDrawable = rippleGradientDrawable;
                    applyShapeAttrs(rippleGradientDrawable, a);
                }
            }

            ColorStateList rippleColor = a
                    .getColorStateList(13);
            RippleDrawable r = new RippleDrawable(rippleColor, backgroundDrawable, rippleDrawable != null ? rippleDrawable : rippleGradientDrawable);
            // Replaces the view background directly; returning true keeps the caller from
            // overwriting it.
            view.setBackgroundDrawable(r);
        }
        return hasRipple;
    }

    /**
     * Configures the ripple mask from its own attributes: color from index 14, shape from 20,
     * uniform radius from 19 and corners from 15 to 18. The corner rule and the clockwise pair
     * order are the same as in applySelector.
     */
    private static void applyShapeAttrs(GradientDrawable gd, TypedArray a) {
        gd.setColor(a.getColor(14, Color.TRANSPARENT));

        if (a.hasValue(20)) {
            // Any value other than oval, line or ring falls back to RECTANGLE; when index 20 is
            // absent the shape is not set.
            int shape = a.getInt(20, GradientDrawable.RECTANGLE);
            if (shape == GradientDrawable.OVAL) {
                gd.setShape(GradientDrawable.OVAL);

            } else if (shape == GradientDrawable.LINE) {
                gd.setShape(GradientDrawable.LINE);

            } else if (shape == GradientDrawable.RING) {
                gd.setShape(GradientDrawable.RING);

            } else {
                gd.setShape(GradientDrawable.RECTANGLE);
            }
        }

        float defaultRadius = a.getDimensionPixelOffset(19, 0);
        // The uniform radius is always set, and it is 0 when index 19 is absent. Per-corner radii
        // replace it only when some corner differs from it.
        gd.setCornerRadius(defaultRadius);

        float cornerTopLeftRadius = a.getDimensionPixelSize(17, (int) defaultRadius);
        float cornerTopRightRadius = a.getDimensionPixelSize(18, (int) defaultRadius);
        float cornerBottomLeftRadius = a.getDimensionPixelSize(15, (int) defaultRadius);
        float cornerBottomRightRadius = a.getDimensionPixelSize(16, (int) defaultRadius);

        if (cornerTopLeftRadius != defaultRadius || cornerTopRightRadius != defaultRadius || cornerBottomLeftRadius != defaultRadius || cornerBottomRightRadius != defaultRadius) {
            float[] cornerRadiuss = new float[8];
            cornerRadiuss[0] = cornerRadiuss[1] = cornerTopLeftRadius;
            cornerRadiuss[2] = cornerRadiuss[3] = cornerTopRightRadius;
            cornerRadiuss[4] = cornerRadiuss[5] = cornerBottomRightRadius;
            cornerRadiuss[6] = cornerRadiuss[7] = cornerBottomLeftRadius;
            gd.setCornerRadii(cornerRadiuss);
        }
    }
}
