/*
 * Stand-in for net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
 * (MagicIndicator, not served by a registry): a row of the adapter's title views with its indicator
 * drawn behind them. Page events from MagicIndicator select and deselect the titles and move the
 * indicator. In adjust mode the titles share the width equally, else each takes its own width.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout {

    /**
     * Titles sit in a plain LinearLayout, so in non-adjust mode titles wider than the bar are cut
     * off, whereas the library's navigator scrolls them in a HorizontalScrollView.
     */
    private final LinearLayout mTitleContainer;
    private final List<IPagerTitleView> mTitles = new ArrayList<>();
    private IPagerIndicator mIndicator;
    private boolean mAdjustMode;
    private int mSelected;

    public CommonNavigator(Context context) {
        super(context);
        mTitleContainer = new LinearLayout(context);
        addView(mTitleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            mTitleContainer.getChildAt(i).setLayoutParams(titleParams());
        }
    }

    private LinearLayout.LayoutParams titleParams() {
        return mAdjustMode
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mTitleContainer.removeAllViews();
        mTitles.clear();
        if (mIndicator != null) {
            removeView((View) mIndicator);
            mIndicator = null;
        }
        if (adapter == null) {
            return;
        }
        List<View> titleViews = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            mTitles.add(title);
            titleViews.add((View) title);
            mTitleContainer.addView((View) title, titleParams());
        }
        mIndicator = adapter.getIndicator(getContext());
        if (mIndicator != null) {
            // Added first, so it is drawn behind the titles.
            addView((View) mIndicator, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mIndicator.onTitlesProvided(titleViews);
            mIndicator.onPageScrolled(mSelected, 0f, 0);
        }
        onPageSelected(mSelected);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        int total = mTitles.size();
        if (positionOffset <= 0f || position + 1 >= total) {
            return;
        }
        // Moving back from position + 1 to position is left to right; anything else moves forward.
        boolean leftToRight = mSelected == position + 1;
        float percent = leftToRight ? 1f - positionOffset : positionOffset;
        int leaving = leftToRight ? position + 1 : position;
        int entering = leftToRight ? position : position + 1;
        mTitles.get(leaving).onLeave(leaving, total, percent, leftToRight);
        mTitles.get(entering).onEnter(entering, total, percent, leftToRight);
    }

    public void onPageSelected(int position) {
        mSelected = position;
        int total = mTitles.size();
        // Every other title gets onDeselected on each call, even one that is already deselected,
        // whereas the library's navigator skips titles it has already deselected.
        for (int i = 0; i < total; i++) {
            if (i == position) {
                mTitles.get(i).onSelected(i, total);
            } else {
                mTitles.get(i).onDeselected(i, total);
            }
        }
    }
}
