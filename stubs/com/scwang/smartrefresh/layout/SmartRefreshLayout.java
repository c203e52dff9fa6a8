/*
 * Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout of SmartRefreshLayout (not served by
 * a registry; the served 2.x line is built on the old support library). It wraps one content view
 * (the child given in the layout) between a header and a footer made by the default creators. Pulling
 * the content down at its top past the header height and letting go calls the OnRefreshListener;
 * scrolling a RecyclerView to its end, or pulling up at the end, calls the OnLoadMoreListener. The
 * header or footer stays shown until finishRefresh or finishLoadMore.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    /** Height of the shown header or footer, and how far it must be pulled to start. */
    private final int mTriggerHeight;
    private final int mTouchSlop;

    private View mContent;
    private View mHeader;
    private View mFooter;
    private Integer mPrimaryColor;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mRefreshing;
    private boolean mLoading;

    private float mDownY;
    /** 1 while the header is pulled down, -1 while the footer is pulled up, else 0. */
    private int mDragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTriggerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child becomes the content, and any further children stay plain children.
        // The library instead reads up to three children as header, content and footer.
        mContent = getChildCount() > 0 ? getChildAt(0) : null;
        if (mContent != null) {
            mContent.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
            if (mContent instanceof RecyclerView) {
                ((RecyclerView) mContent).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                            startLoadMore();
                        }
                    }
                });
            }
        }
        mHeader = sHeaderCreator != null ? sHeaderCreator.createRefreshHeader(getContext(), this) : new ProgressBar(getContext());
        mFooter = sFooterCreator != null ? sFooterCreator.createRefreshFooter(getContext(), this) : new ProgressBar(getContext());
        if (mPrimaryColor != null) {
            mHeader.setBackgroundColor(mPrimaryColor);
        }
        addView(mHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    @Override
    public void setPrimaryColorsId(int... primaryColorId) {
        if (primaryColorId == null || primaryColorId.length == 0) {
            return;
        }
        // Only the first id is used, and it only colours the header background. The library hands
        // the colours to both the header and the footer, where a second colour serves as the
        // accent.
        mPrimaryColor = ContextCompat.getColor(getContext(), primaryColorId[0]);
        if (mHeader != null) {
            mHeader.setBackgroundColor(mPrimaryColor);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    /**
     * The header is hidden at once with no animation. The library's finishRefresh animates it back
     * after a short delay.
     */
    public void finishRefresh() {
        mRefreshing = false;
        setShownHeight(mHeader, 0);
    }

    /**
     * The footer also disappears at once here, with no delay or animation.
     */
    public void finishLoadMore() {
        mLoading = false;
        setShownHeight(mFooter, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return startDrag(ev.getY());
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging != 0 || startDrag(ev.getY())) {
                    setShownHeight(mDragging > 0 ? mHeader : mFooter, pulled(ev.getY()));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging != 0) {
                    boolean start = ev.getActionMasked() == MotionEvent.ACTION_UP && pulled(ev.getY()) >= mTriggerHeight;
                    if (mDragging > 0) {
                        if (start) {
                            startRefresh();
                        } else {
                            setShownHeight(mHeader, 0);
                        }
                    } else {
                        if (start) {
                            startLoadMore();
                        } else {
                            setShownHeight(mFooter, 0);
                        }
                    }
                    mDragging = 0;
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** Starts pulling the header (content at its top) or the footer (content at its end). */
    private boolean startDrag(float y) {
        float dy = y - mDownY;
        if (dy > mTouchSlop && mEnableRefresh && !mRefreshing && !mLoading && !canContentScroll(-1)) {
            mDragging = 1;
        } else if (dy < -mTouchSlop && mEnableLoadMore && !mRefreshing && !mLoading && !canContentScroll(1)) {
            mDragging = -1;
        }
        return mDragging != 0;
    }

    private int pulled(float y) {
        return (int) Math.min(Math.abs(y - mDownY) / 2, mTriggerHeight * 2);
    }

    private boolean canContentScroll(int direction) {
        return mContent != null && mContent.canScrollVertically(direction);
    }

    private void startRefresh() {
        mRefreshing = true;
        setShownHeight(mHeader, mTriggerHeight);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (mLoading) {
            return;
        }
        if (!mEnableLoadMore || mRefreshing || mLoadMoreListener == null) {
            setShownHeight(mFooter, 0);
            return;
        }
        mLoading = true;
        setShownHeight(mFooter, mTriggerHeight);
        mLoadMoreListener.onLoadMore(this);
    }

    private static void setShownHeight(View view, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params.height != height) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }
}
