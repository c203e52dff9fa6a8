/*
 * Shows a horizontal row of BannerItemView pills, one for each ViewPager page, in which the
 * selected pill widens and turns opaque white while the rest stay translucent white.
 * setUpWidthViewPager rebuilds the children and attaches a page listener that passes each change
 * to animateSelection. setLarge animates the new pill's rectWidth out to the length from
 * getWidthForLocation, and setSmall collapses the old pill and fades it. Every pill starts fully
 * opaque, so at first colour alone marks the selection. Spacing, size and alignment come from
 * styled attributes read in the constructor.
 */
package co.lorsalin.hookup.widgets.custom.indicator;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import res.StyleableIds;

public class BannerIndicator2 extends LinearLayout {

    private static final String logTag = BannerIndicator2.class.getSimpleName();

    private int margin;
    private int itemWidth;
    private int itemHeight;
    private int location;

    /**
     * Index of the last selected page. The listener reads it as the previous position and replaces
     * it once the animations have started.
     */
    private int selectedPosition;

    private ViewPager viewPager;

    public int[] colors = new int[]{0xFFFF6BB1, 0xFF46DC7D, 0xFFF99A4F, 0xFF7EB5FF};


    public BannerIndicator2(Context context) {
        this(context, null);
    }

    private ValueAnimator createExpandAnimator(BannerItemView view) {
        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(view, "rectWidth", 0,
                getWidthForLocation(view));
        return valueAnimator;
    }

    /**
     * Target rectWidth at which the pill fills its slot. With the default width 16 and height 4,
     * location 0 yields 6, since the centred pill grows by that much on each side (8-2-6=0 to
     * 8+2+6=16). Locations 1 and 2 yield 12, and any other value yields 0.
     */
    private int getWidthForLocation(BannerItemView view) {
        switch (view.getLocation()) {
            case 0:
                return (itemWidth - itemHeight) / 2;
            case 1:
                return itemWidth - itemHeight;
            case 2:
                return itemWidth - itemHeight;
        }
        return 0;
    }

    private ValueAnimator createCollapseAnimator(BannerItemView view) {
        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(view, "rectWidth",
                getWidthForLocation(view), 0);
        return valueAnimator;
    }

    private void animateSelection(int previousSelectedPosition,
                                  int currentSelectedPosition) {
        setLarge(currentSelectedPosition);
        setSmall(previousSelectedPosition);
    }

    private void setLarge(int currentSelectedPosition) {
        // An index with no child makes getChildAt return null, which fails the instanceof test, so
        // nothing animates.
        if (getChildAt(currentSelectedPosition) instanceof BannerItemView) {
            AnimatorSet animatorSet = new AnimatorSet();
            BannerItemView nextView = (BannerItemView) getChildAt(currentSelectedPosition);

            // Opaque white marks the selected pill, replacing the translucent white that every
            // pill gets at creation.
            nextView.setColor(0xFFFFFFFF);

            ValueAnimator nextExpandAnimator = createExpandAnimator(nextView);
            // Alpha runs from 1 to 1, so only the width visibly changes. The animator still sets
            // the pill to full opacity, which undoes an earlier fade by setSmall.
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(nextView,
                    "alpha", 1f, 1f);
            animatorSet.play(nextExpandAnimator).with(alphaAnimator);

            animatorSet.setDuration(618);
            animatorSet.start();
        }
    }

    public void setSmall(int previousSelectedPosition) {
        if (getChildAt(previousSelectedPosition) instanceof BannerItemView) {
            AnimatorSet animatorSet = new AnimatorSet();
            // When this is reached from animateSelection, selectedPosition still names the
            // outgoing page, because the listener updates it only after this call.
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(
                    getChildAt(selectedPosition), "alpha", 1f, 0.4f);
            // resetting color
            ((BannerItemView) getChildAt(previousSelectedPosition)).resetColor();

            ValueAnimator previousCollapseAnimator = createCollapseAnimator((BannerItemView) getChildAt(previousSelectedPosition));
            animatorSet.play(previousCollapseAnimator).with(alphaAnimator);

            animatorSet.setDuration(618);
            animatorSet.start();
        }
    }

    public void setUpWidthViewPager(ViewPager viewPager) {
        // Old pills are removed first, so a pager with fewer than two pages leaves the indicator
        // empty.
        removeAllViews();

        if (viewPager != null && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() >= 2) {
            selectedPosition = 0;
            this.viewPager = viewPager;


            for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
                BannerItemView view = new BannerItemView(getContext(), location);
                // The 0x66 alpha makes the unselected pills translucent white. setLarge later
                // replaces this colour on the selected pill.
                view.setColor(0x66FFFFFF);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);

                // Only the first pill has no left margin, and every pill starts at full alpha
                // here.
                if (i > 0) {
                    params.setMargins(margin, 0, 0, 0);
                    view.setAlpha(1.0f);
                } else {
                    params.setMargins(0, 0, 0, 0);
                    view.setAlpha(1f);
                }
                view.setLayoutParams(params);
                addView(view);

                setLarge(0);
            }

            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // Selecting the page already shown does nothing.
                    if (selectedPosition != position) {
                        animateSelection(selectedPosition, position);
                        selectedPosition = position;
                    }
                }
            });
        }

    }

    public BannerIndicator2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerIndicator2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(LinearLayout.HORIZONTAL);

        // Reads the same attribute set as BannerIndicator, but with smaller fallback pill sizes of
        // 16 by 4 pixels.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.BannerIndicator);
        margin = (int) a.getDimension(0, 10);
        itemWidth = (int) a.getDimension(3, 16);
        itemHeight = (int) a.getDimension(2, 4);
        location = a.getInt(1, 1);

        a.recycle();
    }
}
