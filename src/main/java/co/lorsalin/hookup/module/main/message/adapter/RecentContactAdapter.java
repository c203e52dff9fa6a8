/*
 * Adapts a list of recent IM conversations to a RecyclerView and adds optional extra rows around
 * it: a header that summarizes users who liked the viewer, one placeholder row when there are no
 * contacts, and a subscription footer. When the liked-me header is shown, every contact row sits
 * one position lower, so getItemCount, getItemViewType, getDataPosition and each update method
 * apply the same offset of one. Row content comes from each contact's extension map, read through
 * IMExtensionBean, and sets the preview text, avatar, super-flip highlight and countdown ring. The
 * update methods change the matching contact's extension map in place, usually save it with
 * MsgService.updateRecent, and refresh one row. Clicks go to listeners that are read when the
 * click happens, not when the row is bound.
 */
package co.lorsalin.hookup.module.main.message.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.entity.im.IMExtensionBean;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.widgets.custom.AvatarGroupView;
import co.lorsalin.hookup.widgets.custom.AvatarView;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import co.lorsalin.hookup.widgets.custom.progress.SimpleCircleProgressView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listener.RecentContactListener;
import app.util.AppLog;
import app.util.ResourceUtils;
import app.util.TimeUtils;

/**
 * Rows are laid out in this order: the header at position 0 if likedMeUsers is non-empty, then
 * either the contacts or a single empty row, then the footer as the last position if showFooter is
 * set.
 */
public class RecentContactAdapter extends RecyclerView.Adapter {

    /**
     * Used only to get a LayoutInflater in onCreateViewHolder.
     */
    private Context context;
    /**
     * The caller's list is stored by reference, so changes the caller makes show up here after a
     * notify call. getItemCount and getItemViewType call size() and isEmpty() without a null
     * check, so the list must be non-null while the adapter is attached.
     */
    private List<RecentContact> contacts;
    /**
     * When non-null and contacts is empty, the list gets exactly one extra row, and that row is
     * this view itself (see onCreateViewHolder).
     */
    private View emptyView;
    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder; the four values must stay distinct.
     */
    private int TYPE_EMPTY = 0;
    private int TYPE_HEADER = 1;
    private int TYPE_ITEM = 2;
    private int TYPE_FOOTER = 3;
    /**
     * 消息列表数据项点击
     */
    private RecentContactListener itemClickListener;
    /**
     * 联系人头像点击
     */
    private ContactAvatarClickListener avatarClickListener;
    /**
     * 底部显示
     */
    private boolean showFooter;
    /**
     * 底部点击
     */
    private FooterClickListener footerClickListener;
    /**
     * 头部被点击
     */
    private HeaderClickListener headerClickListener;
    /**
     * 喜欢我的用户列表
     */
    private List<UserBean> likedMeUsers;
    /**
     * The count shown in the header text. It is kept apart from likedMeUsers.size(), so the text
     * can show more people than there are avatars.
     */
    private int likedCount;


    public RecentContactAdapter(Context context, List<RecentContact> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    /**
     * 返回数据在联系人列表中的位置
     */
    public int getDataPosition(RecyclerView.ViewHolder holder) {
        // Turns a holder's layout position into an index in contacts by removing the header
        // offset. Example: with a header, layout position 3 gives contact index 2; without one,
        // the result is 3. The result can be -1 for the header row, so callers must bounds-check
        // it.
        int pos = holder.getLayoutPosition();
        return hasLikedMe() ? pos - 1 : pos;
    }


    /**
     * 消息列表或者提醒我列表是否不为空
     */
    public boolean hasContent() {
        // A null list counts as empty. Unlike getItemCount, this ignores the footer and the empty
        // placeholder, so it can be false while rows are still shown.
        boolean hasLikedUsers = true;
        if (likedMeUsers == null || likedMeUsers.isEmpty()) {
            hasLikedUsers = false;
        }
        boolean hasContacts = true;
        if (contacts == null || contacts.isEmpty()) {
            hasContacts = false;
        }
        return hasLikedUsers || hasContacts;
    }

    /**
     * Example: 3 contacts plus header plus footer gives 5 rows. 0 contacts with an emptyView and a
     * header gives 2 rows (header plus placeholder).
     */
    @Override
    public int getItemCount() {
        int count;
        if (emptyView == null) {
            count = contacts.size();
        } else {
            int size = contacts.size();
            // Only an empty contact list gets the placeholder row; a non-empty list is counted as
            // is.
            count = size == 0 ? size + 1 : size;
        }
        // 首位为喜欢我的用户列表
        if (hasLikedMe()) {
            ++count;
        }
        if (showFooter) {
            ++count;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in this order: header at 0, then footer at the last index, then the empty
        // state. The empty check looks at the list, not the position, so with no contacts every
        // middle position is TYPE_EMPTY, and getItemCount allows exactly one such position.
        if (hasLikedMe() && position == 0) {
            return TYPE_HEADER;
        }
        // Calls getItemCount, so it uses the same showFooter and header state as the count.
        if (showFooter && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        if (emptyView != null && contacts.isEmpty()) {
            return TYPE_EMPTY;
        }
        return TYPE_ITEM;
    }


    /**
     * 隐藏底部订阅
     */
    public void hideFooter() {
        // A full refresh is needed because both the item count and the type of the last position
        // change. Any exception here is wrapped and rethrown.
        try {
            showFooter = false;
            notifyDataSetChanged();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 显示底部订阅
     */
    public void showFooterView() {
        // Same as hideFooter, but an exception is only printed.
        try {
            showFooter = true;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the first UserBean in the header list whose IM name matches, then redraws everything
     * so the header's AvatarGroupView picks up the change. A null list or an empty name does
     * nothing, and no match means no refresh.
     */
    public void updateUserAvatar(String imName, String avatar) {
        try {
            if (likedMeUsers == null || TextUtils.isEmpty(imName)) {
                return;
            }
            for (UserBean bean : likedMeUsers) {
                if (bean != null && imName.equals(bean.getImName())) {
                    bean.setAvatar(avatar);
                    notifyDataSetChanged();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        try {
            // The type is worked out again from the position, not read from the holder. Any
            // exception below is printed and the rest of the binding for that row is skipped.
            int viewType = getItemViewType(pos);
            if (viewType == TYPE_EMPTY) {
                return;
            }
            if (viewType == TYPE_HEADER) {
                if (holder instanceof HeaderViewHolder) {// 显示提醒者列表
                    if (likedMeUsers != null && likedMeUsers.size() > 0) {
                        // The first user's liked-me time is multiplied by 1000, so it is treated
                        // as seconds and turned into milliseconds for getTimeAgo. The list order
                        // therefore decides which time is shown.
                        String timerStr = TimeUtils.getTimeAgo((long) likedMeUsers.get(0).getLikedMeTime() * 1000l);
                        ((HeaderViewHolder) holder).timeText.setText(timerStr);
                        String likeNumStr;
                        // Example: likedCount 3 gives the formatted plural string with 3;
                        // likedCount 0 or 1 gives the singular string.
                        if (likedCount > 1) {
                            likeNumStr = String.format(ResourceUtils.getString2(R.string.people_liked_you), likedCount);
                        } else {
                            likeNumStr = ResourceUtils.getString2(R.string.person_liked_you);
                        }
                        ((HeaderViewHolder) holder).likedNumText.setText(likeNumStr);
                        // When AppCache.isCheckIntoMe() is true, the badge is hidden and the count
                        // text uses normal weight; otherwise the badge is shown and the text is
                        // bold. Both branches set both properties because holders are recycled.
                        if (AppCache.isCheckIntoMe()) {
                            ((HeaderViewHolder) holder).badgeView.setVisibility(View.GONE);
                            ((HeaderViewHolder) holder).likedNumText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL), Typeface.NORMAL);
                        } else {
                            ((HeaderViewHolder) holder).badgeView.setVisibility(View.VISIBLE);
                            ((HeaderViewHolder) holder).likedNumText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD), Typeface.BOLD);
                        }
                        ((HeaderViewHolder) holder).avatarGroupView.setData(likedMeUsers);
                        ((HeaderViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                            // Reads headerClickListener when clicked, so a listener set after
                            // binding still gets the event.
                            @Override
                            public void onClick(View v) {
                                if (headerClickListener != null) {
                                    headerClickListener.onHeaderClick();
                                }
                            }
                        });
                    }
                }
                return;
            }
            if (viewType == TYPE_FOOTER) {
                if (holder instanceof FooterViewHolder) {// 点击订阅
                    ((FooterViewHolder) holder).subscribeText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (footerClickListener != null) {
                                footerClickListener.onFooterClick();
                            }
                        }
                    });
                    // Both the text colour and the background are set in each branch, so a
                    // recycled footer never keeps the other theme's look.
                    if (AppCache.isDarkTheme()) {
                        ((FooterViewHolder) holder).titleText.setTextColor(ResourceUtils.getColor2(R.color.white));
                        ((FooterViewHolder) holder).layout.setBackgroundResource(R.drawable.bg_common_frame_white_rc40_dark);
                    } else {
                        ((FooterViewHolder) holder).titleText.setTextColor(ResourceUtils.getColor2(R.color.black));
                        ((FooterViewHolder) holder).layout.setBackgroundResource(R.drawable.bg_im_footer_more_chat);
                    }
                }
                return;
            }

            // 联系人列表内容
            int ipos = getDataPosition(holder);
            if (holder instanceof RecentContactViewHolder) {
                AppLog.logDebug("[Session]", "联系人列表 pos=" + ipos);
                // Drops positions outside the list, for example -1 when a header holder's position
                // is passed while the header state has changed.
                if (contacts != null && ipos < contacts.size() && ipos >= 0) {
                    // 取出联系人数据
                    RecentContact recent = contacts.get(ipos);
                    // Defaults for a null contact. avatar and gender start empty and are filled
                    // only from the extension below.
                    String timerStr = "";
                    String avatar = "";
                    String messageStr = "";
                    String gender = "";
                    String userLevel = "";
                    int unmatched = 0;
                    boolean needShowSuperFlip = false;
                    if (recent != null) {
                        // Passed straight to getTimeAgo, so the contact time is already in
                        // milliseconds, unlike the header's seconds value.
                        long recentMsgTime = recent.getTime();

                        timerStr = TimeUtils.getTimeAgo(recentMsgTime);
                        String sf = "";
                        String lastIsNotSuperFlipMsg = "";
                        // Reads the contact's extension map into a bean; it can be null, and every
                        // use below checks for that.
                        IMExtensionBean imExtensionBean = IMExtensionBean.getExtension(recent);
                        if (imExtensionBean != null) {
                            sf = imExtensionBean.getSuperFlip();
                            lastIsNotSuperFlipMsg = imExtensionBean.getLastIsNotSuperFlipMsg();
                            // Only superFlip "1" turns on the highlight; "2" only affects the
                            // preview text chosen below.
                            if ("1".equals(sf)) {
                                needShowSuperFlip = true;
                            }
                        }
                        MsgTypeEnum msgType = recent.getMsgType();
                        // Tip messages keep their preview cached in the extension "content" as
                        // "<messageId>_<text>". The cache is used only when its id matches the
                        // contact's current recent message id. Example: content "abc_Hello" with
                        // id "abc" shows "Hello"; with id "xyz" the digest is computed again.
                        if (msgType.equals(MsgTypeEnum.tip) && imExtensionBean != null) {// 判断是否是提示文本
                            String msgUUID = recent.getRecentMessageId();
                            String content = imExtensionBean.getContent();
                            AppLog.logDebug("[TIPMSG]", "当前tip消息：msgUUID=" + msgUUID + ",扩展字段content=" + content);
                            if (!TextUtils.isEmpty(content)) {
                                AppLog.logDebug("[TIPMSG]", "解析当前tip消息");
                                String[] contentArray = content.split("_");
                                // split("_") must give exactly two parts, so cached text that
                                // itself contains an underscore is never used and is rewritten on
                                // every bind.
                                if (contentArray.length == 2) {// id_msg
                                    String msgId = contentArray[0];
                                    AppLog.logDebug("[TIPMSG]", "比对当前tip消息id");
                                    if (!TextUtils.isEmpty(msgId) && msgId.equals(msgUUID)) {// 和当前消息一致
                                        messageStr = contentArray[1];
                                        AppLog.logDebug("[TIPMSG]", "和当前消息一致，mgs=" + messageStr);
                                    }
                                }
                            }
                            // On a cache miss the digest is computed and written back as
                            // "<id>_<digest>", then saved with updateRecent, so later binds of the
                            // same message can read the cache. A null extension map is replaced by
                            // a new one so the write always happens.
                            if (TextUtils.isEmpty(messageStr)) {
                                AppLog.logDebug("[TIPMSG]", "获取本地消息数据");
                                messageStr = AppCache.getRecentContactDigest(recent);
                                Map<String, Object> extension = recent.getExtension();
                                if (extension == null) {
                                    extension = new HashMap<>();
                                }
                                extension.put("content", msgUUID + "_" + messageStr);
                                AppLog.logDebug("[TIPMSG]", "更新扩展字段：" + msgUUID + "_" + messageStr);
                                recent.setExtension(extension);
                                NIMClient.getService(MsgService.class).updateRecent(recent);
                            }
                        } else {
                            // For text messages marked super flip ("1" or "2"), unless the
                            // extension flags lastIsNotSuperFlipMsg as "1", the preview is
                            // replaced by a fixed tip string. The sender's wording is used when
                            // the message's sender equals the logged-in IM account, and the
                            // receiver's wording otherwise.
                            if (msgType.equals(MsgTypeEnum.text) && !"1".equals(lastIsNotSuperFlipMsg) && (("1".equals(sf) || "2".equals(sf)))) {
                                String currentFromAccount = AppCache.getImAccount();
                                String recentFromAccount = recent.getFromAccount();
                                if (!TextUtils.isEmpty(currentFromAccount) && currentFromAccount.equals(recentFromAccount)) {//发送方
                                    messageStr = ResourceUtils.getString2(R.string.im_sf_tip_msg);
                                } else {//接收方
                                    messageStr = ResourceUtils.getString2(R.string.im_sf_tip_msg_receive);
                                }
                            } else {
                                messageStr = "";
                            }
                            // Falls back to the normal digest. A digest equal to the receive-text
                            // string is swapped for the receiver tip string, so both paths show
                            // the same wording.
                            if (TextUtils.isEmpty(messageStr)) {
                                messageStr = AppCache.getRecentContactDigest(recent);
                                if (!TextUtils.isEmpty(messageStr) && messageStr.equals(ResourceUtils.getString2(R.string.im_sf_tip_msg_receive_text))) {
                                    messageStr = ResourceUtils.getString2(R.string.im_sf_tip_msg_receive);
                                }
                            }
                        }
                        // Visibility is set in both branches because a recycled holder may still
                        // show the previous contact's highlight.
                        if (needShowSuperFlip) {
                            ((RecentContactViewHolder) holder).superFlipLayout.setVisibility(View.VISIBLE);
                        } else {
                            ((RecentContactViewHolder) holder).superFlipLayout.setVisibility(View.GONE);
                        }

                        // With no preview at all, the row shows the no-message string and a blank
                        // time instead of a time for an empty message.
                        if (TextUtils.isEmpty(messageStr)) {
                            timerStr = "";
                            messageStr = ResourceUtils.getString2(R.string.im_no_msg);
                        }
                        ((RecentContactViewHolder) holder).messageText.setText(messageStr);
                        // avatar is always empty at this point, so the extension's header image is
                        // used. When the extension is null, the avatar stays empty.
                        if (imExtensionBean != null) {
                            if (TextUtils.isEmpty(avatar)) {
                                avatar = imExtensionBean.getHeaderImg();
                            }

                            AppLog.logDebug("[Session]", "联系人列表 pos=" + ipos + ",avatar=" + avatar);

                            if (TextUtils.isEmpty(gender)) {
                                gender = imExtensionBean.getGender();
                            }
                            userLevel = imExtensionBean.getUser_level();
                            unmatched = imExtensionBean.getUnmatched();
                            // When AppCache.isUserLevelOneOrWoman() is true, the countdown ring
                            // and the expired tag are both hidden, whatever the session timing.
                            if (AppCache.isUserLevelOneOrWoman()) {
                                ((RecentContactViewHolder) holder).progressView.setVisibility(View.GONE);
                                ((RecentContactViewHolder) holder).expiredTagText.setVisibility(View.GONE);
                            } else {
                                int needShowCountdown;
                                long chatTime = imExtensionBean.getChatTime();
                                // A chat time below this threshold is treated as seconds and
                                // multiplied to milliseconds. updateSessionInfo applies the same
                                // rule, so both places read start times the same way.
                                if (chatTime < 631123200000l) {
                                    chatTime = chatTime * 1000;
                                }
                                needShowCountdown = imExtensionBean.getShowCountdown();
                                if ("hhh".equals(messageStr)) {
                                    AppLog.logDebug("[Session]", "chatTime=" + chatTime);
                                    AppLog.logDebug("[Session]", "showCountdown=" + needShowCountdown);
                                    AppLog.logDebug("[Session]", "chatTime=" + chatTime);
                                }
                                AppLog.logDebug("[Session]", "=======>>>" + messageStr);
                                AppLog.logDebug("[Session]", "msg=" + messageStr);
                                AppLog.logDebug("[Session]", "chatTime=" + chatTime);
                                AppLog.logDebug("[Session]", "showCountdown=" + needShowCountdown);
                                AppLog.logDebug("[Session]", "chatTime=" + chatTime);
                                // A showCountdown of 0 hides both the ring and the expired tag,
                                // whatever the chat time.
                                if (needShowCountdown == 0) {
                                    ((RecentContactViewHolder) holder).progressView.setVisibility(View.GONE);
                                    ((RecentContactViewHolder) holder).expiredTagText.setVisibility(View.GONE);
                                } else {
                                    // The server time is multiplied by 1000 so that both sides of
                                    // the difference are in milliseconds.
                                    long curTime = TimeUtils.getServerTime() * 1000L;
                                    long dTime = curTime - chatTime;
                                    long life = 86400000l; // 24h
                                    AppLog.logDebug("[Session]", " curTime=" + curTime);
                                    AppLog.logDebug("[Session]", " dTime=" + dTime);
                                    // A non-positive difference means the start time is at or
                                    // after the current server time, and the full ring is shown.
                                    if (dTime > 0) {
                                        // Elapsed share of the 24 h window as a whole percent,
                                        // capped at 100. Example: a chat started 6 h ago gives
                                        // 21600000 * 100 / 86400000 = 25, so the ring shows the
                                        // remaining 75.
                                        int progress = (int) (dTime * 100 / life);
                                        progress = progress > 100 ? 100 : progress;
                                        AppLog.logDebug("[Session]", " progress=" + progress);
                                        // The ring shows only while there is a real start time and
                                        // time remains. At 100 percent with a positive start time,
                                        // the expired tag replaces the ring. A chatTime of 0 makes
                                        // dTime the whole server time, which caps at 100 and hides
                                        // both views.
                                        if (chatTime != 0 && progress < 100) {
                                            ((RecentContactViewHolder) holder).progressView.setVisibility(View.VISIBLE);
                                            ((RecentContactViewHolder) holder).progressView.setProgress(100 - progress);
                                            ((RecentContactViewHolder) holder).expiredTagText.setVisibility(View.GONE);
                                        } else {
                                            if (chatTime > 0) {
                                                ((RecentContactViewHolder) holder).progressView.setVisibility(View.GONE);
                                                ((RecentContactViewHolder) holder).expiredTagText.setVisibility(View.VISIBLE);
                                            } else {
                                                ((RecentContactViewHolder) holder).progressView.setVisibility(View.GONE);
                                                ((RecentContactViewHolder) holder).expiredTagText.setVisibility(View.GONE);
                                            }
                                        }
                                    } else {
                                        ((RecentContactViewHolder) holder).progressView.setVisibility(View.VISIBLE);
                                        ((RecentContactViewHolder) holder).progressView.setProgress(100);
                                        ((RecentContactViewHolder) holder).expiredTagText.setVisibility(View.GONE);
                                    }
                                }
                                AppLog.logDebug("[Session]", "=======<<<<" + messageStr);
                            }
                        } else {
                            AppLog.logDebug("[Session]", "联系人列表 pos=" + ipos + ",imExtensionBean is null");
                        }

                        ((RecentContactViewHolder) holder).timeText.setText(timerStr);
                        AppLog.logInfo("[头像]pos=" + ipos + ",imName=" + recent.getContactId() + ",avatar=" + avatar);
                        ((RecentContactViewHolder) holder).avatarView.setData(avatar, "", false, AppCache.isOneString(userLevel), unmatched == 1, true);
                        // The badge is set in both directions so a recycled row does not keep
                        // another contact's unread mark.
                        if (recent.getUnreadCount() > 0) {
                            ((RecentContactViewHolder) holder).badgeView.setVisibility(View.VISIBLE);
                        } else {
                            ((RecentContactViewHolder) holder).badgeView.setVisibility(View.GONE);
                        }
                        ((RecentContactViewHolder) holder).avatarView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (avatarClickListener != null) {
                                    avatarClickListener.onAvatarClick(recent);
                                }
                            }
                        });
                    }
                    RecentContact finalRecent = recent;
                    // Set even when the contact is null, so onItemClick can receive null.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(finalRecent);
                            }
                        }
                    });


                    // Alpha is set back to 1 in the normal branch because a recycled super-flip
                    // row may have been dimmed to 0.6. In super-flip rows the message and time are
                    // white whatever the theme.
                    if (!needShowSuperFlip) {
                        ((RecentContactViewHolder) holder).timeText.setAlpha(1f);
                        ((RecentContactViewHolder) holder).expiredTagText.setAlpha(1f);
                        ((RecentContactViewHolder) holder).timeText.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
                        if (AppCache.isDarkTheme()) {
                            ((RecentContactViewHolder) holder).messageText.setTextColor(ResourceUtils.getColor2(R.color.white));
                        } else {
                            ((RecentContactViewHolder) holder).messageText.setTextColor(ResourceUtils.getColor2(R.color.black));
                        }
                    } else {
                        ((RecentContactViewHolder) holder).messageText.setTextColor(ResourceUtils.getColor2(R.color.white));
                        ((RecentContactViewHolder) holder).timeText.setTextColor(ResourceUtils.getColor2(R.color.white));
                        ((RecentContactViewHolder) holder).timeText.setAlpha(0.6f);
                        ((RecentContactViewHolder) holder).expiredTagText.setAlpha(0.6f);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The empty type wraps the supplied emptyView itself instead of inflating a layout, so its
        // RecentContactViewHolder fields are whatever findViewById finds in that view. Binding
        // returns before using them.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_HEADER) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.im_layout_header_message, parent, false);
            holder = new HeaderViewHolder(itemView);
        } else if (viewType == TYPE_EMPTY) {
            holder = new RecentContactViewHolder(emptyView);
        } else if (viewType == TYPE_FOOTER) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.im_layout_footer_message, parent, false);
            holder = new FooterViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.im_item_recent_contact, parent, false);
            holder = new RecentContactViewHolder(itemView);
        }
        return holder;
    }


    /**
     * 更新 superFlip 状态
     */
    public void updateSuperFlip(String contactId, String superFlip) {
        // Finds the first contact with this id and sets its superFlip. The value changes only when
        // the key is missing, or when the stored value is "2" and differs from the new one. Any
        // other stored value, such as "1", stays as it is. A null extension map ends the method
        // with no change and no refresh.
        try {
            AppLog.logInfo("updateItemSFStatus contactId=" + contactId + ",newSf=" + superFlip);
            if (TextUtils.isEmpty(contactId) || TextUtils.isEmpty(superFlip) || contacts == null) {
                return;
            }

            // ind counts null entries too, so it stays equal to the list index. Adding one for the
            // header gives the adapter position, e.g. list index 2 becomes row 3.
            int ind = 0;
            for (RecentContact item : contacts) {
                // 空数据项也占一个位置
                if (item == null) {
                    ind++;
                    continue;
                }
                if (contactId.equals(item.getContactId())) {
                    // 比较 sf 值
                    Map<String, Object> extensions = item.getExtension();
                    if (extensions == null) {
                        return;
                    }
                    if (extensions.containsKey("superFlip")) {
                        String orgSf = (String) extensions.get("superFlip");
                        AppLog.logInfo("updateItemSFStatus contactId=" + contactId + ",org sf=" + orgSf + ".更新本地扩展");
                        // Example: stored "2" and new "1" is saved and the row redrawn; stored "2"
                        // and new "2" returns early; stored "1" and new "2" changes nothing.
                        if ("2".equals(orgSf)) {
                            if (orgSf.equals(superFlip)) {// 相同值不处理
                                return;
                            }
                            extensions.put("superFlip", superFlip);
                            AppLog.logInfo("updateItemSFStatus contactId=" + contactId + ",newSf=" + superFlip + ".更新本地扩展");
                            item.setExtension(extensions);
                            NIMClient.getService(MsgService.class).updateRecent(item);
                            int index = hasLikedMe() ? ind + 1 : ind;
                            notifyItemChanged(index);
                        }
                    } else {
                        extensions.put("superFlip", superFlip);
                        AppLog.logInfo("updateItemSFStatus contactId=" + contactId + ",newSf=" + superFlip + ".更新本地扩展");
                        item.setExtension(extensions);
                        NIMClient.getService(MsgService.class).updateRecent(item);
                        int index = hasLikedMe() ? ind + 1 : ind;
                        notifyItemChanged(index);
                    }
                    break;
                }
                ind++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 更新 显示、隐藏视图
     */
    public void updateShowCountdown(String contactId, Boolean show) {

        // Sets need_show_countdown for the first contact with this id and refreshes its row only
        // when the value actually changes. A null extension map does nothing.
        try {
            AppLog.logInfo("updateItemShowCountdown contactId=" + contactId + ",isShow=" + show);
            if (TextUtils.isEmpty(contactId) || contacts == null) {
                return;
            }
            int ind = 0;
            for (RecentContact item : contacts) {
                // 空数据项也占一个位置
                if (item == null) {
                    ind++;
                    continue;
                }
                if (contactId.equals(item.getContactId())) {
                    Map<String, Object> extensions = item.getExtension();
                    if (extensions == null) {
                        return;
                    }
                    if (extensions.containsKey("need_show_countdown")) {
                        // 该值可能以数字形式保存
                        Object orgValue = extensions.get("need_show_countdown");
                        // The stored value is compared as a string, so an Integer 1 and a String
                        // "1" both count as "1". Example: stored Integer 1 with show true gives
                        // "1" equals "1", so nothing is written. A null show argument would throw
                        // on unboxing, and the catch below absorbs it.
                        String orgShow = orgValue != null ? String.valueOf(orgValue) : null;
                        AppLog.logInfo("updateItemShowCountdown contactId=" + contactId + ",org show=" + orgShow + ".更新本地扩展");
                        String newShow = show ? "1" : "0";
                        if (!newShow.equals(orgShow)) {// 相同值不处理
                            // Always written as an Integer 0 or 1, whatever type was stored
                            // before.
                            extensions.put("need_show_countdown", show ? 1 : 0);
                            AppLog.logInfo("updateItemShowCountdown contactId=" + contactId + ",isShow=" + show);
                            item.setExtension(extensions);
                            NIMClient.getService(MsgService.class).updateRecent(item);

                            int index = hasLikedMe() ? ind + 1 : ind;
                            notifyItemChanged(index);
                        }
                    } else {
                        extensions.put("need_show_countdown", show ? 1 : 0);
                        AppLog.logInfo("updateItemShowCountdown contactId=" + contactId + ",isShow=" + show);
                        item.setExtension(extensions);
                        NIMClient.getService(MsgService.class).updateRecent(item);

                        int index = hasLikedMe() ? ind + 1 : ind;
                        notifyItemChanged(index);
                    }
                    break;
                }
                ind++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新 session 信息
     */
    public void updateSessionInfo(String contactId, String avatar, long chatTime, long activatedTime, boolean needShowCountdown) {
        // Needs a non-empty avatar; otherwise nothing is updated, including the times. An absent
        // extension map is created here, unlike in the other update methods. The result is always
        // saved with updateRecent and the row refreshed.
        try {
            AppLog.logDebug("[Session]", "updateSessionInfo contactId=" + contactId + ",avatar=" + avatar + ",chatTime=" + chatTime + ",activatedTime=" + activatedTime + ",isShowCountdown=" + needShowCountdown);
            if (TextUtils.isEmpty(contactId) || TextUtils.isEmpty(avatar) || contacts == null) {
                return;
            }
            int ind = 0;
            for (RecentContact item : contacts) {
                // 空数据项也占一个位置
                if (item == null) {
                    ind++;
                    continue;
                }
                if (contactId.equals(item.getContactId())) {
                    Map<String, Object> extensions = item.getExtension();
                    if (extensions == null) {
                        extensions = new HashMap<>();
                    }

                    extensions.put("headerImg", avatar);
                    // A positive chatTime always overwrites start_time. A non-positive one keeps
                    // an existing start_time only if it reads back as positive through
                    // IMExtensionBean; otherwise start_time is written as the non-positive value.
                    if (chatTime > 0) {
                        extensions.put("start_time", "" + chatTime);
                    } else {
                        if (extensions.containsKey("start_time")) {
                            long time = 0;
                            IMExtensionBean imExtensionBean = IMExtensionBean.getExtension(item);
                            if (imExtensionBean != null) {
                                time = imExtensionBean.getChatTime();
                                if (time < 631123200000l) {
                                    time = time * 1000;
                                }
                            }
                            if (time <= 0) {
                                extensions.put("start_time", "" + chatTime);
                            }
                        } else {
                            extensions.put("start_time", "" + chatTime);
                        }
                    }

                    // The countdown is turned on only when all three hold: not activated
                    // (activatedTime <= 0), a positive chatTime, and the caller asked for it.
                    // Example: chatTime 1000, activatedTime 0, true gives 1; any positive
                    // activatedTime gives 0.
                    if (activatedTime > 0 || chatTime <= 0 || !needShowCountdown) {
                        extensions.put("need_show_countdown", 0);
                    } else {
                        extensions.put("need_show_countdown", 1);
                    }
                    item.setExtension(extensions);
                    NIMClient.getService(MsgService.class).updateRecent(item);
                    int index = hasLikedMe() ? ind + 1 : ind;
                    notifyItemChanged(index);
                    break;
                }
                ind++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新 session 未匹配 信息
     */
    public void markUnmatched(String contactId) {
        // Sets unmatched to 1, which onBindViewHolder passes to the avatar as unmatched == 1. With
        // a null extension map nothing is saved, but the row is still refreshed.
        try {
            AppLog.logDebug("[Session]", "updateSessionUnMatchInfo contactId=" + contactId);
            if (TextUtils.isEmpty(contactId) || contacts == null) {
                return;
            }
            int ind = 0;
            for (RecentContact item : contacts) {
                // 空数据项也占一个位置
                if (item == null) {
                    ind++;
                    continue;
                }
                if (contactId.equals(item.getContactId())) {
                    Map<String, Object> extensions = item.getExtension();
                    if (extensions != null) {
                        extensions.put("unmatched", 1);
                        item.setExtension(extensions);
                        NIMClient.getService(MsgService.class).updateRecent(item);
                    }
                    int index = hasLikedMe() ? ind + 1 : ind;
                    notifyItemChanged(index);
                    break;
                }
                ind++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新 session 头像  信息
     */
    public void updateItemAvatar(String contactId, String avatar) {
        // Changes only the in-memory extension map and does not call updateRecent, unlike
        // updateSessionInfo. With a null map the row is refreshed with nothing changed.
        try {
            AppLog.logInfo("更新头像数据 contactId=" + contactId + ",avatar=" + avatar);
            if (TextUtils.isEmpty(contactId) || TextUtils.isEmpty(avatar) || contacts == null) {
                return;
            }
            int ind = 0;
            for (RecentContact item : contacts) {
                // 空数据项也占一个位置
                if (item == null) {
                    ind++;
                    continue;
                }
                if (contactId.equals(item.getContactId())) {
                    Map<String, Object> extensions = item.getExtension();
                    if (extensions != null) {
                        extensions.put("headerImg", avatar);
                        item.setExtension(extensions);
                    }
                    int index = hasLikedMe() ? ind + 1 : ind;
                    notifyItemChanged(index);
                    break;
                }
                ind++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws every row after the viewer's membership changed, since rows read it when bound.
     */
    public void refreshMemberState() {
        notifyDataSetChanged();
    }

    /**
     * 是否有喜欢我的用户列表
     */
    private boolean hasLikedMe() {
        // Decides both whether the header row exists and the offset of one that every contact
        // position uses; null and empty are treated the same.
        return likedMeUsers != null && !likedMeUsers.isEmpty();
    }

    public void setItemClickListener(RecentContactListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setAvatarClickListener(ContactAvatarClickListener avatarClickListener) {
        this.avatarClickListener = avatarClickListener;
    }

    public void setFooterClickListener(FooterClickListener footerClickListener) {
        this.footerClickListener = footerClickListener;
    }

    public void setHeaderClickListener(HeaderClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    /**
     * Holder for contact rows and for the empty placeholder. Views are looked up once here and set
     * again on every bind.
     */
    static class RecentContactViewHolder extends RecyclerView.ViewHolder {
        AvatarView avatarView;
        View badgeView;
        FontSemiBoldTextView messageText;
        FontMediueTextView2 timeText;
        FrameLayout superFlipLayout;
        SimpleCircleProgressView progressView;
        FontSemiBoldTextView expiredTagText;

        public RecentContactViewHolder(View itemView) {
            super(itemView);
            avatarView = (AvatarView) itemView.findViewById(R.id.iv_avatar);
            badgeView = (View) itemView.findViewById(R.id.view_badge);
            messageText = (FontSemiBoldTextView) itemView.findViewById(R.id.tv_msg);
            timeText = (FontMediueTextView2) itemView.findViewById(R.id.tv_time);
            superFlipLayout = (FrameLayout) itemView.findViewById(R.id.layout_super_flip);
            progressView = (SimpleCircleProgressView) itemView.findViewById(R.id.scpv);
            expiredTagText = (FontSemiBoldTextView) itemView.findViewById(R.id.tv_expired_tag);
        }
    }

    /**
     * 联系人头像点击
     */
    public interface ContactAvatarClickListener {
        void onAvatarClick(RecentContact contact);
    }

    /**
     * 点击订阅
     */
    public interface FooterClickListener {
        void onFooterClick();
    }

    /**
     * 点击头部提醒数据
     */
    public interface HeaderClickListener {
        void onHeaderClick();
    }

    /**
     * Holder for the liked-me header; its views are filled only in the TYPE_HEADER branch of
     * onBindViewHolder.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        AvatarGroupView avatarGroupView;
        View badgeView;
        FontMuse500TextView likedNumText;
        FontMuse500TextView timeText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.avatarGroupView = (AvatarGroupView) itemView.findViewById(R.id.agv_liked_me_person);
            this.badgeView = (View) itemView.findViewById(R.id.badger);
            this.likedNumText = (FontMuse500TextView) itemView.findViewById(R.id.tv_liked_num);
            this.timeText = (FontMuse500TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Holder for the subscription footer. The click listener and the theme colours are set again
     * on every bind.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        FontSemiBoldTextView titleText;
        FontBoldTextView subscribeText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            this.layout = (RelativeLayout) itemView.findViewById(R.id.layout_item);
            this.titleText = (FontSemiBoldTextView) itemView.findViewById(R.id.tv_more_chat_title);
            this.subscribeText = (FontBoldTextView) itemView.findViewById(R.id.tv_footer_subscribe_to_elite);
        }
    }
}
