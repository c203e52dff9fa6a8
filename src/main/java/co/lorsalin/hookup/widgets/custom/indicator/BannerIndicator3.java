/*
 * Draws a row of BannerItemView2 bars, one for each ViewPager page, sized by values the caller
 * passes in rather than by attributes. setUpWidthViewPager rebuilds the bars, gives each one the
 * full item width to draw, and attaches a page listener. On every selection the listener fades the
 * chosen bar to full opacity with setLarge and every other bar to 0.3 with setSmall. Opacity alone
 * shows the selection, while updateItemColors separately repaints all the bars according to a
 * boolean flag. The itemViews list mirrors the children, so the colouring code can walk the bars
 * without touching the layout.
 */
package co.lorsalin.hookup.widgets.custom.indicator;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import res.StyleableIds;

import java.util.ArrayList;
import java.util.List;

public class BannerIndicator3 extends LinearLayout {

    private static final String logTag = BannerIndicator.class.getSimpleName();

    private int margin;
    private int itemWidth;
    private int itemHeight;
    private int location;

    /**
     * Both start at -1 before any setup. On each selection the listener shifts the old selection
     * into previousPosition and records the new one.
     */
    private int selectedPosition = -1;
    private int previousPosition = -1;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Holds the same bars as the layout children, in the same order. It is cleared and refilled on
     * each setup.
     */
    private List<BannerItemView2> itemViews = new ArrayList<>();

    private int[] selectedColors = new int[]{0xFFFFFFFF, 0xFFFF5886, 0xFFFF5886};
    private int[] unselectedColors = new int[]{0xFFFFFFFF, 0xFFEBE8F5, 0xFFEBE8F5};

    public BannerIndicator3(Context context) {
        this(context, null);
    }

    /**
     * Animates from the bar's current alpha, so a bar caught mid-fade continues smoothly instead
     * of jumping to a fixed start value.
     */
    private void setLarge(int currentSelectedPosition) {
        if (getChildAt(currentSelectedPosition) instanceof BannerItemView2) {
            BannerItemView2 nextView = (BannerItemView2) getChildAt(currentSelectedPosition);

            if (nextView != null) {
                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator nextAlphaAnimator = ObjectAnimator.ofFloat(
                        nextView, "alpha", nextView.getAlpha(), 1f);
                animatorSet.play(
                        nextAlphaAnimator);

                animatorSet.setDuration(618);
                animatorSet.start();
            }
        }
    }

    /**
     * When life is true, the last bar is painted black and the rest dark grey. When it is false,
     * every bar is white. The counter i advances even for null entries, so the last bar is found
     * by its list index. Any exception is printed and swallowed, and bars recoloured before it
     * keep their new colour.
     */
    public void updateItemColors(boolean life){
        try{
            if ( itemViews != null ) {
                int i = 0, total = itemViews.size();
                for(BannerItemView2 bannerItemView2 : itemViews){
                    if ( bannerItemView2 != null ) {
                        if (life) {
                            if ( i == total - 1 ) {
                                bannerItemView2.applyColor(Color.BLACK);
                            } else {
                                bannerItemView2.applyColor(0xFF414141);
                            }
                        } else {
                            if ( i == total - 1 ) {
                                bannerItemView2.applyColor(Color.WHITE);
                            } else {
                                bannerItemView2.applyColor(Color.WHITE);
                            }
                        }
                    }
                    i++;
                }
            }
        } catch( Exception e ){ e.printStackTrace(); }
    }

    public void setSmall(int previousSelectedPosition) {
        // An index out of range makes getChildAt return null, and the instanceof test then skips
        // it.
        if (getChildAt(previousSelectedPosition) instanceof BannerItemView2) {
            BannerItemView2 previousView = (BannerItemView2) getChildAt(previousSelectedPosition);

            if (previousView != null) {
                AnimatorSet animatorSet = new AnimatorSet();
                // Fades from the current alpha to 0.3, the same dim level new bars start at, so
                // calling it on a bar that is already dim changes nothing visible.
                ObjectAnimator previousAlphaAnimator = ObjectAnimator.ofFloat(
                        previousView, "alpha", previousView.getAlpha(), 0.3f);

                animatorSet.play(
                        previousAlphaAnimator);

                animatorSet.setDuration(618);
                animatorSet.start();
            }
        }
    }

    public void setUpWidthViewPager(ViewPager viewPager, int itemWidth, int itemHeight) {
        // The children and the mirror list are both cleared before the pager is checked, so an
        // invalid pager leaves no old bars behind.
        removeAllViews();
        itemViews.clear();
        if (this.viewPager != null && pageChangeListener != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }

        // The sizes are stored even when no bars are built.
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;

        if (viewPager != null && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() >= 2) {
            selectedPosition = 0;
            this.viewPager = viewPager;

            for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
                BannerItemView2 view = new BannerItemView2(getContext(), location);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);

                if (i > 0) {
                    params.setMargins(margin, 0, 0, 0);
                    view.setAlpha(0.3f);
                } else {
                    params.setMargins(0, 0, 0, 0);
                    view.setAlpha(1.0f);
                }
                view.setLayoutParams(params);
                // Setting rectWidth to the item width makes a location-0 bar span from half the
                // height to the item width minus half the height. With 20 by 12, that is 6 to 14.
                view.setRectWidth(itemWidth);
                addView(view);

                setLarge(0);
                itemViews.add(view);
            }

            viewPager.addOnPageChangeListener(pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // Every bar is reset on each selection, not just the old and new ones, so a
                    // jump across several pages leaves only the chosen bar bright.
                    for(int i = 0; i < viewPager.getAdapter().getCount(); i++) {
                        if (getChildAt(i) instanceof BannerItemView2) {
                            if (position == i) setLarge(i);
                            else setSmall(i);
                        }
                    }

                    previousPosition = selectedPosition;
                    selectedPosition = position;
                }
            });
        }

    }

    public BannerIndicator3(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerIndicator3(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.context = context;

        // Uses the same attribute set as the other indicators. Here margin defaults to 16 pixels
        // and location to 0, and width and height are later replaced by the values passed to
        // setUpWidthViewPager.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.BannerIndicator);
        margin = (int) a.getDimension(0, 16);
        itemWidth = (int) a.getDimension(3, 20);
        itemHeight = (int) a.getDimension(2, 12);
        location = a.getInt(1, 0);

        a.recycle();
    }

    private Context context;
}
