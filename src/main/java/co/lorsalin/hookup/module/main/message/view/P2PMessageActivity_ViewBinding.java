/*
 * Wires the chat screen's views into fields of a P2PMessageActivity and sends clicks on nine of
 * those views to the activity's single onClick method. The constructor looks up each view by id
 * under source, casts it to the field's type and stores it on the target. For each clickable view
 * it also keeps a private reference of its own. unbind later nulls all 26 target fields, then uses
 * those private references to detach every listener. Construct with the activity and the root view
 * before the fields are read, and call unbind once when that view hierarchy goes away.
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
import co.lorsalin.hookup.widgets.custom.AvatarView;
import co.lorsalin.hookup.widgets.custom.MsgInputtingLayout;
import co.lorsalin.hookup.widgets.custom.VoiceRecordViewForChat;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontEditText;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import co.lorsalin.hookup.widgets.custom.progress.SimpleCircleProgressView;

public class P2PMessageActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind runs; unbind sets it to null, and that null is the
     * guard that rejects a second unbind.
     */
    private P2PMessageActivity target;

    /**
     * Every id looked up here must exist under source with a compatible type. Butter Knife's Utils
     * then fails with the quoted description, so a missing or mistyped view stops the binding
     * instead of leaving a field null.
     */
    @UiThread
    public P2PMessageActivity_ViewBinding(P2PMessageActivity target, View source) {
        this.target = target;

        target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
        // Found and cast in two steps because this view is both a field and a click target. The
        // description names both uses, so an error reports which binding needed it.
        target.mLayoutLeft = Utils.castView(Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'onClick'"), R.id.layout_left, "field 'mLayoutLeft'", LinearLayout.class);
        // Kept apart from the activity field so unbind can still remove the listener after it has
        // nulled target.mLayoutLeft.
        layoutLeftView = (View) target.mLayoutLeft;
        // Butter Knife's debouncing listener drops a repeat click that arrives before the previous
        // one has been handled, so double taps do not fire onClick twice.
        layoutLeftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener here forwards to the same onClick, so the activity must tell the
                // views apart by the id of p0.
                target.onClick(p0);
            }
        });
        // Only stored as a field; no listener is set on this view itself, so it triggers onClick
        // only if the activity adds one.
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvBack'", ImageView.class);
        target.mIvMore = Utils.castView(Utils.findRequiredView(source, R.id.iv_more, "field 'mIvMore' and method 'onClick'"), R.id.iv_more, "field 'mIvMore'", ImageView.class);
        ivMoreView = (View) target.mIvMore;
        ivMoreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mIvAvatar = Utils.castView(Utils.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'onClick'"), R.id.iv_avatar, "field 'mIvAvatar'", AvatarView.class);
        ivAvatarView = (View) target.mIvAvatar;
        ivAvatarView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mLayoutOpSuperFlip = Utils.castView(Utils.findRequiredView(source, R.id.layout_op_super_flip, "field 'mLayoutOpSuperFlip' and method 'onClick'"), R.id.layout_op_super_flip, "field 'mLayoutOpSuperFlip'", LinearLayout.class);
        layoutOpSuperFlipView = (View) target.mLayoutOpSuperFlip;
        layoutOpSuperFlipView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Plain field bindings like this need no private copy, because unbind has no listener to
        // remove from them.
        target.mTvMatchOrLikeTime = Utils.findRequiredViewAsType(source, R.id.tv_match_or_like_time, "field 'mTvMatchOrLikeTime'", FontSemiBoldTextView.class);
        target.mRecyclerViewMsg = Utils.findRequiredViewAsType(source, R.id.recycler_view_msg, "field 'mRecyclerViewMsg'", RecyclerView.class);
        target.mEtMsg = Utils.findRequiredViewAsType(source, R.id.et_msg, "field 'mEtMsg'", FontEditText.class);
        target.mIvSend = Utils.castView(Utils.findRequiredView(source, R.id.iv_send, "field 'mIvSend' and method 'onClick'"), R.id.iv_send, "field 'mIvSend'", ImageView.class);
        ivSendView = (View) target.mIvSend;
        ivSendView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mLayoutSendTip = Utils.castView(Utils.findRequiredView(source, R.id.layout_send_tip, "field 'mLayoutSendTip' and method 'onClick'"), R.id.layout_send_tip, "field 'mLayoutSendTip'", RelativeLayout.class);
        layoutSendTipView = (View) target.mLayoutSendTip;
        layoutSendTipView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", LinearLayout.class);
        target.mLayoutChatInputBg = Utils.findRequiredViewAsType(source, R.id.layout_chat_input_bg, "field 'mLayoutChatInputBg'", FrameLayout.class);
        target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'mTopLayout'", RelativeLayout.class);
        target.mLayoutMsgContainer = Utils.findRequiredViewAsType(source, R.id.layout_msg_container, "field 'mLayoutMsgContainer'", FrameLayout.class);
        target.mSimpleCircleProgressView = Utils.findRequiredViewAsType(source, R.id.scpv, "field 'mSimpleCircleProgressView'", SimpleCircleProgressView.class);
        target.mMsgInputtingLayout = Utils.findRequiredViewAsType(source, R.id.mil, "field 'mMsgInputtingLayout'", MsgInputtingLayout.class);
        target.mVoiceRecordView = Utils.findRequiredViewAsType(source, R.id.voice_record_view, "field 'mVoiceRecordView'", VoiceRecordViewForChat.class);
        target.mRecyclerViewEmoji = Utils.findRequiredViewAsType(source, R.id.recycler_view_emoji, "field 'mRecyclerViewEmoji'", RecyclerView.class);
        // Another clickable view, bound in the same way as layout_left.
        target.mLayoutUnMatch = Utils.castView(Utils.findRequiredView(source, R.id.layout_unmatch, "field 'mLayoutUnMatch' and method 'onClick'"), R.id.layout_unmatch, "field 'mLayoutUnMatch'", RelativeLayout.class);
        layoutUnmatchView = (View) target.mLayoutUnMatch;
        layoutUnmatchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mIvIllUnmatch = Utils.findRequiredViewAsType(source, R.id.iv_ill_unmatch, "field 'mIvIllUnmatch'", ImageView.class);
        target.mLayoutUnMatchSupport = Utils.findRequiredViewAsType(source, R.id.layout_unmatch_support, "field 'mLayoutUnMatchSupport'", LinearLayout.class);
        target.mLayoutUnMatchChatInputBg = Utils.findRequiredViewAsType(source, R.id.layout_chat_input_bg_unmatch, "field 'mLayoutUnMatchChatInputBg'", LinearLayout.class);
        target.mTvUnMatchSupportTitle = Utils.findRequiredViewAsType(source, R.id.tv_unmatch_support_title, "field 'mTvUnMatchSupportTitle'", FontBoldTextView.class);
        target.mTvUnMatchSupportInfo = Utils.findRequiredViewAsType(source, R.id.tv_unmatch_support_info, "field 'mTvUnMatchSupportInfo'", FontMediueTextView.class);
        target.mTvUnMatchChatTip = Utils.findRequiredViewAsType(source, R.id.tv_unmatch_chat_tip, "field 'mTvUnMatchChatTip'", FontMediueTextView.class);
        // This view has no field on the activity. The private reference is the only handle that
        // exists, so its listener can still be cleared in unbind.
        tvUnmatchSupportView = Utils.findRequiredView(source, R.id.tv_unmatch_support, "method 'onClick'");
        tvUnmatchSupportView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Like tv_unmatch_support, this is bound for its click only and is never exposed as a
        // field.
        ivAttachmentView = Utils.findRequiredView(source, R.id.iv_attachment, "method 'onClick'");
        ivAttachmentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * These references exist only so unbind can detach listeners. There is one for each view given
     * a listener in the constructor, including the two that have no activity field.
     */
    private View layoutLeftView;
    private View ivMoreView;
    private View ivAvatarView;
    private View layoutOpSuperFlipView;
    private View ivSendView;
    private View layoutSendTipView;
    private View layoutUnmatchView;
    private View tvUnmatchSupportView;
    private View ivAttachmentView;

    /**
     * Subclasses that override this must call super, or the fields and listeners stay bound.
     */
    @CallSuper
    @Override
    public void unbind() {
        // The target is read into a local first so the field can be cleared before any cleanup
        // runs. A repeated call then fails at the guard instead of touching views again.
        P2PMessageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields means the activity no longer holds views from a hierarchy that has
        // been torn down.
        target.mLayoutRoot = null;
        target.mLayoutLeft = null;
        target.mIvBack = null;
        target.mIvMore = null;
        target.mIvAvatar = null;
        target.mLayoutOpSuperFlip = null;
        target.mTvMatchOrLikeTime = null;
        target.mRecyclerViewMsg = null;
        target.mEtMsg = null;
        target.mIvSend = null;
        target.mLayoutSendTip = null;
        target.mLayoutBottom = null;
        target.mLayoutChatInputBg = null;
        target.mTopLayout = null;
        target.mLayoutMsgContainer = null;
        target.mSimpleCircleProgressView = null;
        target.mMsgInputtingLayout = null;
        target.mVoiceRecordView = null;
        target.mRecyclerViewEmoji = null;
        target.mLayoutUnMatch = null;
        target.mIvIllUnmatch = null;
        target.mLayoutUnMatchSupport = null;
        target.mLayoutUnMatchChatInputBg = null;
        target.mTvUnMatchSupportTitle = null;
        target.mTvUnMatchSupportInfo = null;
        target.mTvUnMatchChatTip = null;

        // Each anonymous listener captures target, so a view that kept its listener would keep the
        // activity reachable. The listener is cleared first, then the reference is dropped.
        layoutLeftView.setOnClickListener(null);
        layoutLeftView = null;
        ivMoreView.setOnClickListener(null);
        ivMoreView = null;
        ivAvatarView.setOnClickListener(null);
        ivAvatarView = null;
        layoutOpSuperFlipView.setOnClickListener(null);
        layoutOpSuperFlipView = null;
        ivSendView.setOnClickListener(null);
        ivSendView = null;
        layoutSendTipView.setOnClickListener(null);
        layoutSendTipView = null;
        layoutUnmatchView.setOnClickListener(null);
        layoutUnmatchView = null;
        tvUnmatchSupportView.setOnClickListener(null);
        tvUnmatchSupportView = null;
        ivAttachmentView.setOnClickListener(null);
        ivAttachmentView = null;
    }
}
