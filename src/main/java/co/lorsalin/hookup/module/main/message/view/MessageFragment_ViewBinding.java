/*
 * Binds a MessageFragment to its layout. The constructor fills fifteen view fields of the fragment
 * by resource id and puts debounced click listeners on five views, all forwarding to the
 * fragment's single onClick. One of those five, layout_liked_me, is only made clickable here and
 * is not stored in any fragment field. unbind nulls the fragment's fields, then detaches the five
 * listeners through this object's own view references, and it throws on a second call.
 */
package co.lorsalin.hookup.module.main.message.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.google.android.material.appbar.AppBarLayout;

public class MessageFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind.
     */
    private MessageFragment fragment;
    private View emptyView;
    private View titleMessageView;
    private View boostInactiveView;
    private View boostingView;
    /**
     * The only reference this binding keeps to layout_liked_me, since no fragment field receives
     * it. unbind needs it to detach that view's listener.
     */
    private View likedMeView;

    @UiThread
    public MessageFragment_ViewBinding(MessageFragment fragment, View view) {
        this.fragment = fragment;
        // Each lookup throws IllegalStateException with the quoted field name if the id is missing
        // or the view has a different type.
        fragment.mLayoutRoot = Utils.findRequiredViewAsType(view, R.id.layout_msg_root, "field 'mLayoutRoot'", RelativeLayout.class);
        fragment.mRecyclerViewRecentContacts = Utils.findRequiredViewAsType(view, R.id.recycler_view_recent_contacts, "field 'mRecyclerViewRecentContacts'", RecyclerView.class);
        fragment.mRecyclerViewLikedMe = Utils.findRequiredViewAsType(view, R.id.recycler_view_liked_me, "field 'mRecyclerViewLikedMe'", RecyclerView.class);
        fragment.mLayoutNoDateMatch = Utils.findRequiredViewAsType(view, R.id.layout_no_date_match, "field 'mLayoutNoDateMatch'", FrameLayout.class);
        // layout_appbar must be a material AppBarLayout; a different widget type fails the cast
        // here.
        fragment.mLayoutAppbar = Utils.findRequiredViewAsType(view, R.id.layout_appbar, "field 'mLayoutAppbar'", AppBarLayout.class);
        View view1 = Utils.findRequiredView(view, R.id.layout_empty, "field 'mLayoutEmpty' and method 'onClick'");
        fragment.mLayoutEmpty = Utils.castView(view1, R.id.layout_empty, "field 'mLayoutEmpty'", LinearLayout.class);
        this.emptyView = view1;
        // All five listeners in this binding forward to onClick. onClick must therefore tell the
        // empty layout, message title, inactive boost icon, boosting layout and liked-me layout
        // apart by the clicked view.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.onClick(clickedView);
            }
        });
        fragment.mTvMsgUnreadCount = Utils.findRequiredViewAsType(view, R.id.tv_msg_unread_count, "field 'mTvMsgUnreadCount'", FontSemiBoldTextView.class);
        fragment.mTvTitleLikedMe = Utils.findRequiredViewAsType(view, R.id.tv_title_liked_me, "field 'mTvTitleLikedMe'", FontBoldTextView2.class);
        View view2 = Utils.findRequiredView(view, R.id.tv_title_message, "field 'mTvTitleMessage' and method 'onClick'");
        fragment.mTvTitleMessage = Utils.castView(view2, R.id.tv_title_message, "field 'mTvTitleMessage'", FontBoldTextView2.class);
        this.titleMessageView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.onClick(clickedView);
            }
        });
        fragment.mLayoutTitleMessage = Utils.findRequiredViewAsType(view, R.id.layout_title_message, "field 'mLayoutTitleMessage'", LinearLayout.class);
        fragment.mTvNoDataMsg = Utils.findRequiredViewAsType(view, R.id.tv_no_data_msg, "field 'mTvNoDataMsg'", FontBoldTextView2.class);
        fragment.mIvNoDataIll = Utils.findRequiredViewAsType(view, R.id.iv_no_data_ill, "field 'mIvNoDataIll'", ImageView.class);
        View view3 = Utils.findRequiredView(view, R.id.iv_boost_inactive, "field 'mIvBoostInActive' and method 'onClick'");
        fragment.mIvBoostInActive = Utils.castView(view3, R.id.iv_boost_inactive, "field 'mIvBoostInActive'", ImageView.class);
        this.boostInactiveView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.onClick(clickedView);
            }
        });
        // layout_boosting is cast to LinearLayout; if the layout changes its type, construction
        // fails here.
        View view4 = Utils.findRequiredView(view, R.id.layout_boosting, "field 'mLayoutBoosting' and method 'onClick'");
        fragment.mLayoutBoosting = Utils.castView(view4, R.id.layout_boosting, "field 'mLayoutBoosting'", LinearLayout.class);
        this.boostingView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.onClick(clickedView);
            }
        });
        fragment.mTvBoosting = Utils.findRequiredViewAsType(view, R.id.tv_boosting, "field 'mTvBoosting'", FontSemiBoldTextView.class);
        // The description names only the method because no field receives this view. A missing
        // layout_liked_me id still throws IllegalStateException.
        View view5 = Utils.findRequiredView(view, R.id.layout_liked_me, "method 'onClick'");
        this.likedMeView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads the field once so the already-cleared check and the clearing use the same
        // fragment.
        MessageFragment target = this.fragment;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling this first marks the binding as spent before the fragment's fields are
            // cleared.
            this.fragment = null;
            target.mLayoutRoot = null;
            target.mRecyclerViewRecentContacts = null;
            target.mRecyclerViewLikedMe = null;
            target.mLayoutNoDateMatch = null;
            target.mLayoutAppbar = null;
            target.mLayoutEmpty = null;
            target.mTvMsgUnreadCount = null;
            target.mTvTitleLikedMe = null;
            target.mTvTitleMessage = null;
            target.mLayoutTitleMessage = null;
            target.mTvNoDataMsg = null;
            target.mIvNoDataIll = null;
            target.mIvBoostInActive = null;
            target.mLayoutBoosting = null;
            target.mTvBoosting = null;
            // Listeners are detached through the copies kept here, because the fragment fields are
            // already null and likedMeView never had one. Removing each listener also drops the
            // fragment reference its anonymous class captured.
            this.emptyView.setOnClickListener(null);
            this.emptyView = null;
            this.titleMessageView.setOnClickListener(null);
            this.titleMessageView = null;
            this.boostInactiveView.setOnClickListener(null);
            this.boostInactiveView = null;
            this.boostingView.setOnClickListener(null);
            this.boostingView = null;
            this.likedMeView.setOnClickListener(null);
            this.likedMeView = null;
        }
    }
}
