/*
 * Lays out a row of equal-width dot images with a separate highlight image on top, both sized from
 * the screen width minus fixed side space. Attributes supply the dot count, both image resources
 * and the spacing, and setDotNum then builds the container and the images. After the dots are
 * added, a posted task records dotOffset, the distance between the left edges of adjacent dots.
 */
package co.lorsalin.hookup.widgets.custom.indicator;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import res.StyleableIds;

import app.util.ScreenUtils;

public class PagerIndicatorView extends RelativeLayout {


    private int dotRes;
    private int selectedRes;

    private int dotNum = 4;
    private int dotOffset;

    private LinearLayout dotContainer;
    private ImageView indicatorImage;

    private int indicatorWidth;

    private int dotSpacing = 20;

    private Context context;

    public PagerIndicatorView(Context context) {
        this(context, null);
    }

    public PagerIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        // Attribute index 0 is the dot image, 1 the spacing, 2 the count and 3 the highlight
        // image. Missing images fall back to -1.
        TypedArray attr = context.obtainStyledAttributes(attrs, StyleableIds.PagerIndicatorView);
        if (attr != null) {
            dotNum = attr.getInteger(2, 4);
            dotRes = attr.getResourceId(0, -1);
            selectedRes = attr.getResourceId(3, -1);

            // COMPLEX_UNIT_PX leaves the fallback of 20 unchanged, so the default spacing is 20
            // raw pixels.
            dotSpacing = (int) attr.getDimension(1,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 20, getResources().getDisplayMetrics()));
            attr.recycle();
        }
        setup();
    }

    private void setup() {}

    public void setDotNum(int dotNum) {
        this.dotNum = dotNum;
        dotContainer = new LinearLayout(getContext());
        addView(dotContainer);

        // getLayoutParams is non-null right after addView, because RelativeLayout supplies default
        // params for children added without any.
        ViewGroup.LayoutParams lp = dotContainer.getLayoutParams();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.MATCH_PARENT;

        dotContainer.setLayoutParams(lp);

        indicatorImage = new ImageView(getContext());
        indicatorImage.setImageResource(selectedRes);
        addView(indicatorImage);

        // screen width minus 60dp of side space and the gaps between dots, split across the dots
        indicatorWidth = (ScreenUtils.getRealScreenInfo((Activity) context).getWidthPixels() - ScreenUtils.dpToPixelsRounded(context, 60) - (dotNum - 1) * dotSpacing) / dotNum;
        // With a 1080-pixel screen, 60dp equal to 180 pixels, 4 dots and spacing 20, the width
        // computed above is (1080-180-60)/4 = 210. The context must be an Activity for the cast to
        // succeed, and a dotNum of zero would divide by zero.
        lp = indicatorImage.getLayoutParams();
        lp.width = indicatorWidth;
        lp.height = LayoutParams.WRAP_CONTENT;
        indicatorImage.setLayoutParams(lp);

        // Queued to run after this method has added the dots, so their left edges can reflect
        // layout. With a width of 210 and spacing of 20, the offset would be 230.
        post(new Runnable() {
            @Override
            public void run() {
                // With a single dot there is no second child to measure, so dotOffset stays 0.
                if (dotNum > 1) {
                    dotOffset = dotContainer.getChildAt(1).getLeft() - dotContainer.getChildAt(0).getLeft();
                }
            }
        });

        // One LayoutParams object is shared by every dot, so each dot gets the highlight's width
        // and a right margin of dotSpacing.
        LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(indicatorWidth,LayoutParams.WRAP_CONTENT);
        dotLp.setMargins(0,0,dotSpacing,0);

        for (int i = 0; i < dotNum; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(dotRes);
            dotContainer.addView(dot,dotLp);
        }
    }
}
