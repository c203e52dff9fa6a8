/*
 * Builds a horizontal row of BannerItemView pills, one for each ViewPager page, and animates them
 * as the selected page changes. setUpWidthViewPager replaces the children, starts the first pill
 * expanded and registers a page listener. On each selection change, setLarge expands and brightens
 * the new pill and setSmall collapses and dims the old one. Both animate the pill's rectWidth
 * property, whose end value comes from getWidthForLocation, together with its alpha. Sizes,
 * spacing and pill alignment come from styled attributes read once in the constructor.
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

public class BannerIndicator extends LinearLayout {

    private static final String logTag = BannerIndicator.class.getSimpleName();

    private int margin;
    private int itemWidth;
    private int itemHeight;
    private int location;

    /**
     * Index of the pill currently shown as selected. onPageSelected compares the new page against
     * it and updates it only after the animations for the change have started.
     */
    private int selectedPosition;

    private ViewPager viewPager;

    /**
     * Kept so a later setUpWidthViewPager call can detach this listener from the previous pager
     * before attaching a new one.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Selection colours by position. A position at or beyond the array's length keeps whatever
     * colour its pill already had.
     */
    public int[] colors = new int[]{0xFFFF6BB1, 0xFF46DC7D, 0xFFF99A4F, 0xFF7EB5FF};


    public BannerIndicator(Context context) {
        this(context, null);
    }

    public void setPColor(final int[] colors){
        this.colors = colors;
    }
    private ValueAnimator createExpandAnimator(BannerItemView view) {
        // ObjectAnimator drives rectWidth by calling the pill's setRectWidth setter on each frame,
        // and that setter invalidates the view so it redraws.
        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(view, "rectWidth", 0,
                getWidthForLocation(view));
        return valueAnimator;
    }

    /**
     * Returns how far rectWidth must grow for the pill to fill its whole slot. For itemWidth 20
     * and itemHeight 12, location 0 gives 4, because the centred pill grows by rectWidth on both
     * sides of a 12-wide core (10-6-4=0 to 10+6+4=20). Locations 1 and 2 grow on one side only, so
     * they need the whole 8. Any other location gives 0, which leaves the animation nothing to
     * change.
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
        // getChildAt returns null for an index out of range, so the instanceof test also skips
        // positions that have no pill.
        if (getChildAt(currentSelectedPosition) instanceof BannerItemView) {
            AnimatorSet animatorSet = new AnimatorSet();
            BannerItemView nextView = (BannerItemView) getChildAt(currentSelectedPosition);

            if (currentSelectedPosition >= 0 && currentSelectedPosition < colors.length)
                nextView.setColor(colors[currentSelectedPosition]);

            ValueAnimator nextExpandAnimator = createExpandAnimator(nextView);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(nextView,
                    "alpha", 0.4f, 1f);
            // Width and alpha animate together over the same duration, so the pill widens while it
            // fades from 0.4 to full opacity.
            animatorSet.play(nextExpandAnimator).with(alphaAnimator);

            animatorSet.setDuration(618);
            animatorSet.start();
        }
    }

    public void setSmall(int previousSelectedPosition) {
        if (getChildAt(previousSelectedPosition) instanceof BannerItemView) {
            AnimatorSet animatorSet = new AnimatorSet();
            // When this is reached from animateSelection, selectedPosition still holds the
            // outgoing page, because onPageSelected assigns the new position only after
            // animateSelection returns.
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
        // Removes the pills from any earlier setup before checking the new pager, so a null pager,
        // or one with fewer than two pages, leaves the indicator empty.
        removeAllViews();
        if (this.viewPager != null && pageChangeListener != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
            pageChangeListener = null;
        }

        // A single page gets no indicator at all.
        if (viewPager != null && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() >= 2) {
            selectedPosition = 0;
            this.viewPager = viewPager;


            for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
                BannerItemView view = new BannerItemView(getContext(), location);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);

                // Each pill after the first gets the left margin as spacing and starts dimmed at
                // 0.4. The first pill starts fully opaque as the initial selection.
                if (i > 0) {
                    params.setMargins(margin, 0, 0, 0);
                    view.setAlpha(0.4f);
                } else {
                    params.setMargins(0, 0, 0, 0);
                    view.setAlpha(1f);
                }
                view.setLayoutParams(params);
                addView(view);

                setLarge(0);
            }
            // Assigning the listener inside the call keeps the field pointing at the registered
            // listener, so the removal step above can find it.
            viewPager.addOnPageChangeListener(pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // Reselecting the page already shown starts no animation.
                    if (selectedPosition != position) {
                        animateSelection(selectedPosition, position);
                        selectedPosition = position;
                    }
                }
            });
        }

    }

    public BannerIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(LinearLayout.HORIZONTAL);

        // Attribute indices 0 to 3 hold margin, location, height and width. The fallbacks are
        // pixel values used when the layout sets none.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.BannerIndicator);
        margin = (int) a.getDimension(0, 10);
        itemWidth = (int) a.getDimension(3, 20);
        itemHeight = (int) a.getDimension(2, 12);
        location = a.getInt(1, 1);

        // TypedArray instances are shared and must be recycled after reading.
        a.recycle();
    }
}
