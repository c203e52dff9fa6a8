/*
 * Stand-in for com.stx.xhb.androidx.XBanner (XBanner, not served by a registry): a ViewPager with one
 * page per model given to setBannerData. Each page is inflated from the given layout and bound by the
 * XBannerAdapter passed to loadImage. Pages do not loop or advance on their own; changes reach the
 * listener set with setOnPageChangeListener, and setPageChangeDuration sets how long a page change
 * made by code takes.
 */
package com.stx.xhb.androidx;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.stx.xhb.androidx.transformers.Transformer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class XBanner extends FrameLayout {

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    private final ViewPager mViewPager;
    /** Pages the pager holds now, by position, so that a later loadImage binds them too. */
    private final SparseArray<View> mPages = new SparseArray<>();
    private List<Object> mModels = new ArrayList<>();
    private int mLayoutId;
    private XBannerAdapter mAdapter;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private int mLastScrollState = ViewPager.SCROLL_STATE_IDLE;

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state != ViewPager.SCROLL_STATE_SETTLING) {
                    mLastScrollState = state;
                }
            }
        });
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void setBannerData(@LayoutRes int layoutId, List<?> models) {
        mLayoutId = layoutId;
        mModels = models != null ? new ArrayList<Object>(models) : new ArrayList<>();
        mPages.clear();
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mModels.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = LayoutInflater.from(getContext()).inflate(mLayoutId, container, false);
                container.addView(page);
                mPages.put(position, page);
                bindPage(position, page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
                mPages.remove(position);
            }
        });
    }

    public void loadImage(XBannerAdapter adapter) {
        mAdapter = adapter;
        for (int i = 0; i < mPages.size(); i++) {
            bindPage(mPages.keyAt(i), mPages.valueAt(i));
        }
    }

    private void bindPage(int position, View page) {
        if (mAdapter != null && position < mModels.size()) {
            mAdapter.loadBanner(this, mModels.get(position), page, position);
        }
    }

    public void setPageTransformer(Transformer transformer) {
        // Default, the only effect, is the pager's own slide.
        mViewPager.setPageTransformer(false, null);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mPageChangeListener = listener;
        if (listener != null) {
            mViewPager.addOnPageChangeListener(listener);
        }
    }

    /**
     * Page changes made by code (setCurrentItem with smooth scroll) take this many ms; a page let go
     * after a drag settles at the pager's own speed.
     */
    public void setPageChangeDuration(final int duration) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(mViewPager, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int pagerDuration) {
                    boolean afterDrag = mLastScrollState == ViewPager.SCROLL_STATE_DRAGGING;
                    super.startScroll(startX, startY, dx, dy, afterDrag ? pagerDuration : duration);
                }
            });
        } catch (Exception e) {
            // The pager keeps its own duration.
            e.printStackTrace();
        }
    }

    public int getBannerCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    /** Positions outside the pages are clamped to the first or last page. */
    public void setBannerCurrentItem(int position) {
        mViewPager.setCurrentItem(position);
    }
}
