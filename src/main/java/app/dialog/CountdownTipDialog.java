/*
 * Tip dialog that previews one chat contact: avatar, last message digest, time since the last
 * message and an unread badge. For users who are not level one or women, it also shows a ring with
 * the share of the chat window that remains, or an expired tag. The constructor binds the views
 * and wires the upgrade and not-now buttons, both of which dismiss. Back and outside taps cannot
 * cancel the window, so those buttons are the way out. Callers then pass the contact to
 * bindContact and may call applyTheme.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import app.util.ResourceUtils;
import app.util.TimeUtils;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.im.IMExtensionBean;
import co.lorsalin.hookup.widgets.custom.AvatarView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import co.lorsalin.hookup.widgets.custom.progress.SimpleCircleProgressView;

import com.netease.nimlib.sdk.msg.model.RecentContact;

public class CountdownTipDialog extends Dialog {

    SimpleCircleProgressView progressView;
    FontSemiBoldTextView expiredTagText;
    AvatarView avatarView;
    View badgeView;
    FontSemiBoldTextView messageText;
    FontMediueTextView2 timeText;
    RelativeLayout rootLayout;
    LinearLayout itemLayout;
    FontSemiBoldTextView upgradeButton;

    public CountdownTipDialog(Context context) {
        super(context);
        setContentView(R.layout.layout_chat_countdown_tip);

        avatarView = findViewById(R.id.iv_avatar);
        badgeView = findViewById(R.id.view_badge);
        messageText = findViewById(R.id.tv_msg);
        timeText = findViewById(R.id.tv_time);

        progressView = findViewById(R.id.scpv);
        expiredTagText = findViewById(R.id.tv_expired_tag);

        itemLayout = findViewById(R.id.layout_item);
        rootLayout = findViewById(R.id.layout_root);

        upgradeButton = findViewById(R.id.tv_upgrade_to_premium);
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only users who fail AppCache.isUserLevelOneOrWoman are sent to the pay page;
                // everyone else just dismisses. Any exception, including a context that is not a
                // BaseActivity, is printed, and the dismiss is then skipped.
                try {
                    if (!AppCache.isUserLevelOneOrWoman()) {
                        ((BaseActivity) context).openPayPage(3);
                    }
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        FontSemiBoldTextView notNowText = findViewById(R.id.tv_not_now);
        notNowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setupWindow();
    }

    /**
     * Fills the screen with a transparent background and a light 0.1 dim, and turns off cancelling
     * by both back and outside touch.
     */
    private void setupWindow() {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.dimAmount = 0.1F;
        window.setAttributes(lp);
        this.onWindowAttributesChanged(lp);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * A null contact leaves every view untouched. When the extension bean is null, the message,
     * time and badge are still set, the avatar gets empty image and level strings, and the ring
     * and expired tag keep their current visibility.
     */
    public void bindContact(RecentContact contact) {
        if (null != contact) {
            String timeAgo = TimeUtils.getTimeAgo(contact.getTime());
            IMExtensionBean ext = IMExtensionBean.getExtension(contact);
            String msg = "";
            msg = AppCache.getRecentContactDigest(contact);
            String headerImg = "";
            String name = "";
            String gender = "1";
            String userLevel = "";

            messageText.setText(msg);
            if (null != ext) {
                // headerImg starts empty, so this always takes the extension's image.
                if (TextUtils.isEmpty(headerImg)) headerImg = ext.getHeaderImg();
                if (TextUtils.isEmpty(name)) gender = ext.getGender();
                userLevel = ext.getUser_level();

                // Qualifying users never see the countdown ring or the expired tag.
                if (AppCache.isUserLevelOneOrWoman()) {
                    progressView.setVisibility(View.GONE);
                    expiredTagText.setVisibility(View.GONE);
                }else {
                    long chatTime = ext.getChatTime();
                    // values below this are in seconds, convert them to milliseconds
                    if (chatTime < 631123200000L) {
                        chatTime *= 1000;
                    }

                    // A zero flag hides both countdown views whatever chatTime holds.
                    int showCountdown = ext.getShowCountdown();
                    if (showCountdown != 0) {
                        // The server time is multiplied by 1000, so it is taken as seconds and
                        // turned into milliseconds to match chatTime.
                        long now = 1000L * TimeUtils.getServerTime();
                        long passed = now - chatTime;
                        if (passed > 0) {
                            // percentage of the 24 hour chat window already used
                            int per = (int)(passed * 100 / (1000 * 60 * 60 * 24));
                            // Example: six hours passed is 21,600,000 ms, so per = 2,160,000,000 /
                            // 86,400,000 = 25 and the ring shows 75. Anything beyond 24 hours is
                            // clamped to 100.
                            if (per > 100) per = 100;
                            // A chatTime of zero lands here whenever server time is positive,
                            // because passed is then the whole server time. In that case only the
                            // expired tag is hidden and the ring keeps its previous visibility. A
                            // positive chatTime at 100 percent hides the ring and shows the
                            // expired tag.
                            if (chatTime == 0 || per >= 100) {
                                if (chatTime > 0) {
                                    progressView.setVisibility(View.GONE);
                                    expiredTagText.setVisibility(View.VISIBLE);
                                }else {
                                    expiredTagText.setVisibility(View.GONE);
                                }
                            } else {
                                progressView.setVisibility(View.VISIBLE);
                                // The ring shows the remaining share, so it shrinks from 100
                                // toward 0 as time passes.
                                progressView.setProgress(100 - per);
                                expiredTagText.setVisibility(View.GONE);
                            }
                        }else {
                            // If passed is zero or less, meaning a start time at or after now, the
                            // full countdown is shown.
                            progressView.setVisibility(View.VISIBLE);
                            progressView.setProgress(100);
                            expiredTagText.setVisibility(View.GONE);
                        }
                    }else {
                        progressView.setVisibility(View.GONE);
                        expiredTagText.setVisibility(View.GONE);
                    }
                }
            }

            timeText.setText(timeAgo);
            avatarView.setData(headerImg, "", false, AppCache.isOneString(userLevel));
            // The badge shows only when the contact has at least one unread message.
            if (contact.getUnreadCount() > 0) {
                badgeView.setVisibility(View.VISIBLE);
            }else {
                badgeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Theme 1 uses dark backgrounds with white and accent text. Any other value restores the light
     * resources, resetting each themed view.
     */
    public void applyTheme(int theme) {
        if (theme == 1) {
            rootLayout.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_guide_2_dark));
            itemLayout.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_white_dark_3));
            messageText.setTextColor(ResourceUtils.getColor2(R.color.white));
            upgradeButton.setTextColor(ResourceUtils.getColor2(R.color.white));
            upgradeButton.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_pay_gradient_rc));
            timeText.setTextColor(ResourceUtils.getColor2(R.color.color_e88));
            expiredTagText.setTextColor(ResourceUtils.getColor2(R.color.color_e88));
        }else {
            itemLayout.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_white));
            messageText.setTextColor(ResourceUtils.getColor2(R.color.black));
            upgradeButton.setTextColor(ResourceUtils.getColor2(R.color.color_58c));
            upgradeButton.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_white));
            rootLayout.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_guide_2));
            timeText.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
            expiredTagText.setTextColor(ResourceUtils.getColor2(R.color.color_74));
        }
    }
}
