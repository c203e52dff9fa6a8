/*
 * Stand-in for net.lucode.hackware.magicindicator.MagicIndicator (MagicIndicator, not served by a
 * registry): the bar that holds a CommonNavigator and passes it the ViewPager's page events (see
 * ViewPagerHelper). A navigator set later starts at the page selected last.
 */
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class MagicIndicator extends FrameLayout {

    private CommonNavigator mNavigator;
    private int mSelected;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        if (mNavigator == navigator) {
            return;
        }
        removeAllViews();
        mNavigator = navigator;
        if (navigator != null) {
            addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            navigator.onPageScrolled(mSelected, 0f, 0);
            navigator.onPageSelected(mSelected);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        mSelected = position;
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }
}
