/*
 * Connects MainActivity to its inflated layout: it copies several dozen views, found by resource
 * id, into the activity's fields and wires six clickable views to the activity's single onClick
 * handler. Views that carry a listener are also kept in this object's own fields, because unbind()
 * needs them again to remove the listeners. Construction must finish before the activity reads any
 * of those fields. unbind() undoes both halves exactly once: it nulls the activity fields, then
 * detaches and forgets the six listener views, leaving this object holding nothing.
 */
package co.lorsalin.hookup.module.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.AvatarView;
import co.lorsalin.hookup.widgets.custom.BubbleLayout;
import co.lorsalin.hookup.widgets.custom.ControlViewpager;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.image.RoundImageView;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; stays non-null until unbind(), which relies on that to refuse a second
     * call.
     */
    private MainActivity activity;

    /**
     * Raw views that received a click listener. The first two also back activity fields, while the
     * four navigation containers exist only here; all six are needed in unbind() to clear their
     * listeners.
     */
    private View viewBubbleLayoutLikedMe;
    private View viewLayoutGuide;
    private View viewLayoutNavCards;
    private View viewLayoutNavMessages;
    private View viewLayoutNavForYou;
    private View viewLayoutNavMe;

    /**
     * The activity parameter is final because the anonymous listeners below capture it. Each
     * required lookup throws IllegalStateException, naming the quoted field or method, when the id
     * is absent from source or the view has another class; lookups run in order, so a failure
     * leaves earlier fields set and earlier listeners attached.
     */
    @UiThread
    public MainActivity_ViewBinding(final MainActivity activity, View source) {
        this.activity = activity;

        activity.mIvNavCards = Utils.findRequiredViewAsType(source, R.id.iv_nav_cards, "field 'mIvNavCards'", ImageView.class);
        activity.mIvNavMessages = Utils.findRequiredViewAsType(source, R.id.iv_nav_messages, "field 'mIvNavMessages'", ImageView.class);
        activity.mTvNavMessages = Utils.findRequiredViewAsType(source, R.id.tv_nav_messages, "field 'mTvNavMessages'", FontMuse500TextView.class);
        // findRequiredView skips the type check, so this field receives a plain View.
        activity.mViewNotificationDot = Utils.findRequiredView(source, R.id.view_notification_dot, "field 'mViewNotificationDot'");
        activity.mIvNavForYou = Utils.findRequiredViewAsType(source, R.id.iv_nav_for_you, "field 'mIvNavForYou'", ImageView.class);
        activity.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
        activity.mLayoutAvatar = Utils.findRequiredViewAsType(source, R.id.layout_avatar, "field 'mLayoutAvatar'", FrameLayout.class);
        activity.mIvBanWarning = Utils.findRequiredViewAsType(source, R.id.iv_ban_warning, "field 'mIvBanWarning'", ImageView.class);
        activity.mIvAvatarMe = Utils.findRequiredViewAsType(source, R.id.iv_nav_me, "field 'mIvAvatarMe'", AvatarView.class);
        activity.mIvAvatarMeSave = Utils.findRequiredViewAsType(source, R.id.iv_nav_me_save, "field 'mIvAvatarMeSave'", RoundImageView.class);
        activity.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ControlViewpager.class);
        // Found untyped first and cast on the next line, because the same view serves both as the
        // listener target held here and as the typed activity field; the description names both
        // uses for the error message.
        viewBubbleLayoutLikedMe = Utils.findRequiredView(source, R.id.bubble_layout_liked_me, "field 'mBubbleLayoutLikedMe' and method 'onClick'");
        activity.mBubbleLayoutLikedMe = Utils.castView(viewBubbleLayoutLikedMe, R.id.bubble_layout_liked_me, "field 'mBubbleLayoutLikedMe'", BubbleLayout.class);

        // DebouncingOnClickListener suppresses rapid repeat taps. Each of the six listeners
        // forwards to the same activity.onClick, so that method has to tell the sources apart by
        // the view it receives.
        viewBubbleLayoutLikedMe.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // clickedView is the view the tap landed on, here the liked-me bubble itself.
                activity.onClick(clickedView);
            }
        });

        activity.mIvAvatar1 = Utils.findRequiredViewAsType(source, R.id.iv_avatar_1, "field 'mIvAvatar1'", RoundImageView.class);
        activity.mIvAvatar2 = Utils.findRequiredViewAsType(source, R.id.iv_avatar_2, "field 'mIvAvatar2'", RoundImageView.class);
        activity.mIvAvatar3 = Utils.findRequiredViewAsType(source, R.id.iv_avatar_3, "field 'mIvAvatar3'", RoundImageView.class);
        activity.mIvAvatar4 = Utils.findRequiredViewAsType(source, R.id.iv_avatar_4, "field 'mIvAvatar4'", RoundImageView.class);
        activity.mLayoutAvatar1 = Utils.findRequiredViewAsType(source, R.id.layout_avatar_1, "field 'mLayoutAvatar1'", FrameLayout.class);
        activity.mLayoutAvatar2 = Utils.findRequiredViewAsType(source, R.id.layout_avatar_2, "field 'mLayoutAvatar2'", FrameLayout.class);
        activity.mLayoutAvatar3 = Utils.findRequiredViewAsType(source, R.id.layout_avatar_3, "field 'mLayoutAvatar3'", FrameLayout.class);
        activity.mLayoutAvatar4 = Utils.findRequiredViewAsType(source, R.id.layout_avatar_4, "field 'mLayoutAvatar4'", FrameLayout.class);
        activity.mTvLikedNum = Utils.findRequiredViewAsType(source, R.id.tv_liked_num, "field 'mTvLikedNum'", FontMuse500TextView.class);
        activity.mShadowLayoutNav = Utils.findRequiredViewAsType(source, R.id.shadow_layout_nav, "field 'mShadowLayoutNav'", LinearLayout.class);
        viewLayoutGuide = Utils.findRequiredView(source, R.id.layout_guide, "field 'mLayoutGuide' and method 'onClick'");
        // Same two-step pattern as the liked-me bubble: one raw reference for the listener, one
        // typed field on the activity.
        activity.mLayoutGuide = Utils.castView(viewLayoutGuide, R.id.layout_guide, "field 'mLayoutGuide'", RelativeLayout.class);
      
        // Routes taps on the guide layout to the shared handler, like the bubble above.
        viewLayoutGuide.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClick(clickedView);
            }
        });
        // The notification and warning views from here to the next listener are bound as fields
        // only; none of them gets a click listener in this class.
        activity.mLayoutNotificationTip = Utils.findRequiredViewAsType(source, R.id.layout_notification_tip, "field 'mLayoutNotificationTip'", RelativeLayout.class);
        activity.mLayoutNotificationTipLikeChat = Utils.findRequiredViewAsType(source, R.id.layout_notification_tip_like_chat, "field 'mLayoutNotificationTipLikeChat'", RelativeLayout.class);
        activity.mLayoutNotificationTipWelcomeBack = Utils.findRequiredViewAsType(source, R.id.layout_notification_tip_welcome_back, "field 'mLayoutNotificationTipWelcomeBack'", RelativeLayout.class);
        activity.mAvatarNotification = Utils.findRequiredViewAsType(source, R.id.iv_notification_avatar, "field 'mAvatarNotification'", AvatarView.class);
        activity.mIvNotificationType = Utils.findRequiredViewAsType(source, R.id.iv_notification_type, "field 'mIvNotificationType'", ImageView.class);
        activity.mIvNotificationArrowRight = Utils.findRequiredViewAsType(source, R.id.iv_notification_arrow_right, "field 'mIvNotificationArrowRight'", ImageView.class);
        activity.mTvNotificationTitle = Utils.findRequiredViewAsType(source, R.id.tv_notification_title, "field 'mTvNotificationTitle'", FontBoldTextView.class);
        activity.mTvNotificationInfo = Utils.findRequiredViewAsType(source, R.id.tv_notification_info, "field 'mTvNotificationInfo'", FontMediueTextView.class);
        activity.mCardVewNotificationBlurLikeChat = Utils.findRequiredViewAsType(source, R.id.blurring_view_like_chat, "field 'mCardVewNotificationBlurLikeChat'", CardView.class);
        activity.mCardVewNotificationBlurWelcomeBack = Utils.findRequiredViewAsType(source, R.id.blurring_view_welcome_back, "field 'mCardVewNotificationBlurWelcomeBack'", CardView.class);
        activity.mTvNotificationWelcomeBackTitle = Utils.findRequiredViewAsType(source, R.id.tv_notification_welcome_back_title, "field 'mTvNotificationWelcomeBackTitle'", FontBoldTextView.class);
        activity.mTvNotificationWelcomeBackInfo = Utils.findRequiredViewAsType(source, R.id.tv_notification_welcome_back_info, "field 'mTvNotificationWelcomeBackInfo'", FontBoldTextView.class);
        activity.mIvNotificationClose = Utils.findRequiredViewAsType(source, R.id.iv_notification_close, "field 'mIvNotificationClose'", ImageView.class);
        activity.mIvNotificationWelcomeBackArrowRight = Utils.findRequiredViewAsType(source, R.id.iv_notification_welcome_back_arrow_right, "field 'mIvNotificationWelcomeBackArrowRight'", ImageView.class);
        activity.mAvatarNotificationNewLikes1 = Utils.findRequiredViewAsType(source, R.id.iv_notification_new_likes_user_1_avatar, "field 'mAvatarNotificationNewLikes1'", AvatarView.class);
        activity.mAvatarNotificationNewLikes2 = Utils.findRequiredViewAsType(source, R.id.iv_notification_new_likes_user_2_avatar, "field 'mAvatarNotificationNewLikes2'", AvatarView.class);
        activity.mAvatarNotificationNewLikes3 = Utils.findRequiredViewAsType(source, R.id.iv_notification_new_likes_user_3_avatar, "field 'mAvatarNotificationNewLikes3'", AvatarView.class);
        activity.mCardViewOffenseWarningNotificationTip = Utils.findRequiredViewAsType(source, R.id.blurring_view_offense_warning, "field 'mCardViewOffenseWarningNotificationTip'", CardView.class);
        activity.mTvOffenseWarningNotificationTitle = Utils.findRequiredViewAsType(source, R.id.tv_offense_warning_notification_title, "field 'mTvOffenseWarningNotificationTitle'", FontBoldTextView.class);
        activity.mLayoutOffenseWarningNotificationTip = Utils.findRequiredViewAsType(source, R.id.layout_offense_warning_notification_tip, "field 'mLayoutOffenseWarningNotificationTip'", FrameLayout.class);
        activity.mIvOffenseWarningNotificationClose = Utils.findRequiredViewAsType(source, R.id.iv_offense_warning_notification_close, "field 'mIvOffenseWarningNotificationClose'", ImageView.class);
        activity.mIvOffenseWarningNotificationArrowRight = Utils.findRequiredViewAsType(source, R.id.iv_offense_warning_notification_arrow_right, "field 'mIvOffenseWarningNotificationArrowRight'", ImageView.class);
        activity.mTvOffenseWarningNotificationLearnMore = Utils.findRequiredViewAsType(source, R.id.tv_offense_warning_notification_learn_more, "field 'mTvOffenseWarningNotificationLearnMore'", FontMediueTextView.class);
        // The four navigation containers are looked up for their clicks alone, so their
        // descriptions name only the method and no activity field receives them.
        viewLayoutNavCards = Utils.findRequiredView(source, R.id.layout_nav_cards, "method 'onClick'");

        viewLayoutNavCards.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClick(clickedView);
            }
        });


        // Same forwarding as the cards tab; the activity learns which tab was tapped only from the
        // view passed to onClick.
        viewLayoutNavMessages = Utils.findRequiredView(source, R.id.layout_nav_messages, "method 'onClick'");

        viewLayoutNavMessages.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClick(clickedView);
            }
        });

        viewLayoutNavForYou = Utils.findRequiredView(source, R.id.layout_nav_for_you, "method 'onClick'");

        viewLayoutNavForYou.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClick(clickedView);
            }
        });

        // Last listener; after this every activity field and all six click routes are in place.
        viewLayoutNavMe = Utils.findRequiredView(source, R.id.layout_nav_me, "method 'onClick'");

        viewLayoutNavMe.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClick(clickedView);
            }
        });
    }

    /**
     * Overrides must call this implementation, or the fields and listeners below stay in place.
     */
    @CallSuper
    @Override
    public void unbind() {
        MainActivity target = activity;
        // A second call throws instead of repeating the work on an already cleared activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else so the binding counts as spent at once.
        activity = null;

        // Dropping each field lets the activity outlive its views without holding them; the list
        // mirrors the constructor's assignments except the navigation containers, which never had
        // fields.
        target.mIvNavCards = null;
        target.mIvNavMessages = null;
        target.mTvNavMessages = null;
        target.mViewNotificationDot = null;
        target.mIvNavForYou = null;
        target.mLayoutRoot = null;
        target.mLayoutAvatar = null;
        target.mIvBanWarning = null;
        target.mIvAvatarMe = null;
        target.mIvAvatarMeSave = null;
        target.mViewPager = null;
        target.mBubbleLayoutLikedMe = null;
        target.mIvAvatar1 = null;
        target.mIvAvatar2 = null;
        target.mIvAvatar3 = null;
        target.mIvAvatar4 = null;
        target.mLayoutAvatar1 = null;
        target.mLayoutAvatar2 = null;
        target.mLayoutAvatar3 = null;
        target.mLayoutAvatar4 = null;
        target.mTvLikedNum = null;
        target.mShadowLayoutNav = null;
        target.mLayoutGuide = null;
        target.mLayoutNotificationTip = null;
        target.mLayoutNotificationTipLikeChat = null;
        target.mLayoutNotificationTipWelcomeBack = null;
        target.mAvatarNotification = null;
        target.mIvNotificationType = null;
        target.mIvNotificationArrowRight = null;
        target.mTvNotificationTitle = null;
        target.mTvNotificationInfo = null;
        target.mCardVewNotificationBlurLikeChat = null;
        target.mCardVewNotificationBlurWelcomeBack = null;
        target.mTvNotificationWelcomeBackTitle = null;
        target.mTvNotificationWelcomeBackInfo = null;
        target.mIvNotificationClose = null;
        target.mIvNotificationWelcomeBackArrowRight = null;
        target.mAvatarNotificationNewLikes1 = null;
        target.mAvatarNotificationNewLikes2 = null;
        target.mAvatarNotificationNewLikes3 = null;
        target.mCardViewOffenseWarningNotificationTip = null;
        target.mTvOffenseWarningNotificationTitle = null;
        target.mLayoutOffenseWarningNotificationTip = null;
        target.mIvOffenseWarningNotificationClose = null;
        target.mIvOffenseWarningNotificationArrowRight = null;
        target.mTvOffenseWarningNotificationLearnMore = null;

        // Each listener captured the activity, so a view still holding one would keep the activity
        // reachable. Listeners are removed before the raw references are dropped, because those
        // references are the only way to reach the views here.
        viewBubbleLayoutLikedMe.setOnClickListener(null);
        viewBubbleLayoutLikedMe = null;
        viewLayoutGuide.setOnClickListener(null);
        viewLayoutGuide = null;
        viewLayoutNavCards.setOnClickListener(null);
        viewLayoutNavCards = null;
        viewLayoutNavMessages.setOnClickListener(null);
        viewLayoutNavMessages = null;
        viewLayoutNavForYou.setOnClickListener(null);
        viewLayoutNavForYou = null;
        viewLayoutNavMe.setOnClickListener(null);
        // After this the binding holds no views and no activity, so it cannot be reused.
        viewLayoutNavMe = null;
    }
}
