/*
 * Feeds a chat RecyclerView from a shared list of IM SDK messages. Each message's type and
 * direction pick one of several row layouts: text, image, video, voice, location, screenshot
 * count, top tip or plain tip. The list given to the constructor is changed in place by history
 * prepends, appends, merges of consecutive custom messages and removals; addHistory,
 * appendMessages and removeAt fire the matching RecyclerView notifications. getItemViewType also
 * drives paging: when a row near the top is typed, the LoadMoreListener is asked for older
 * history, and the history callbacks clear the loading flag again. Screenshot counts are kept per
 * uuid outside the messages, and voice rows share one playback manager, matching callbacks to rows
 * through a uuid tag.
 */
package co.lorsalin.hookup.module.main.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.event.ResendMsgEvent;
import co.lorsalin.hookup.entity.im.IMExtensionBean;
import co.lorsalin.hookup.im.common.MsgThumbImageView;
import co.lorsalin.hookup.module.main.message.view.GetLocationActivity;
import co.lorsalin.hookup.player.AudioPlayer2;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import co.lorsalin.hookup.widgets.custom.AvatarView;
import co.lorsalin.hookup.widgets.custom.CustomShapeBlurView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import co.lorsalin.hookup.widgets.custom.shadow.ShadowLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.NIMMessage;

import audio.AudioSource;
import audio.BaseAudioPlayer;
import app.chat.audio.AudioPlaybackManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.AppLog;
import app.util.BitmapFileUtils;
import app.util.ResourceUtils;
import app.util.TextViewGradient;
import app.util.TimeUtils;
import app.util.TimeUtils2;
import org.greenrobot.eventbus.EventBus;

/**
 * Raw RecyclerView.Adapter, so every bind casts the holder after an instanceof check on the row
 * type. The item count can exceed messages.size() by the empty, header and footer views, yet
 * binding and typing index messages directly by adapter position.
 */
public class MsgAdapter extends RecyclerView.Adapter {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder. Codes 0
     * to 11 and 100 are all distinct; two equal codes would send two kinds of row to the same
     * holder class, and the instanceof guards in onBindViewHolder would then skip binding.
     */
    private final int textSendType = 0;
    private final int textReceiveType = 1;
    private final int imageSendType = 2;
    private final int imageReceiveType = 3;
    private final int voiceSendType = 4;
    private final int voiceReceiveType = 5;
    private final int locationSendType = 6;
    private final int locationReceiveType = 7;
    /**
     * Used for any message type not matched earlier in getItemViewType, apart from the top-tip
     * marker; these rows show the screenshot count text.
     */
    private final int customType = 8;
    /**
     * Rows for SDK tip messages; bound as plain text or as a timeout notice with a tappable resend
     * part.
     */
    private final int tipType = 9;
    /**
     * Chosen only for a non-tip message whose content is exactly the marker string checked in
     * getItemViewType; onCreateViewHolder handles it before its switch.
     */
    private final int topTipType = 100;

    private final int videoSendType = 10;
    private final int videoReceiveType = 11;

    /**
     * Set in the constructor to 0 to 3, the same numbers as the first four view-type codes.
     */
    private int initialSendTextType, initialReceiveTextType, initialSendImageType, initialReceiveImageType;
    /**
     * Used as the inflater source and cast to Activity and BaseActivity in click handlers and
     * image loads, so it must be an activity that extends BaseActivity.
     */
    private Context context;
    /**
     * The caller's list, shared by reference; every add, remove and merge in this adapter edits it
     * directly, so the caller sees the same changes.
     */
    private List<IMMessage> messages;
    /**
     * Called from prefetchIfNeeded once auto-fetch is on; setLoadMoreListener is what turns
     * auto-fetch on.
     */
    private LoadMoreListener loadMoreListener;
    /**
     * Adapter positions whose outgoing row showed the read-receipt prompt. addShownPosition keeps
     * each value at most once, and notifyShownPositionsChanged rebinds them and then trims the
     * list to the largest one.
     */
    private List<Integer> shownPositions = new ArrayList<>();

    /**
     * When false, no outgoing row shows the read-receipt prompt; the flag is only read while
     * binding, so rows already on screen change only when rebound.
     */
    private boolean showReadReceipts = true;

    /**
     * When set, map taps are handed to it instead of opening GetLocationActivity from here.
     */
    private LocationClickListener locationListener;

    /**
     * Receives long presses on message bodies and top-tip link taps; each long-press handler
     * checks it for null first and consumes the event either way.
     */
    private MessageActionListener longClickListener;

    /**
     * Upload progress keyed by message uuid; setProgress writes to it only when it is non-null.
     */
    private Map<String, Float> progressMap;

    /**
     * Read back through getChatTipText when binding incoming location rows, where it is passed as
     * the avatar data.
     */
    public String chatTipText = "";

    /**
     * Each non-null one of these views adds one to getItemCount; the empty view counts only while
     * messages is empty.
     */
    private View headerView;
    private View footerView;
    private View emptyView;

    /**
     * Fixed in the constructor; when true, incoming image rows may show the blur overlay for
     * high-score images.
     */
    private boolean localShowMeEnabled = false;

    /**
     * Number of merged consecutive custom messages, keyed by the uuid of the message kept in the
     * list. Custom rows read it to choose between the single and the numbered text; a missing key
     * means one.
     */
    private Map<String, Integer> screenshotCounts = new HashMap<>();

    /**
     * Guards prefetchIfNeeded so only one load request is outstanding. It is set before onLoadMore
     * is called and cleared by onHistoryLoaded, onHistoryLoadedNoMore, onLoadFailed and
     * setLoadMoreListener.
     */
    private boolean loadingMore = false;
    /**
     * Set in setLoadMoreListener alongside the other paging flags.
     */
    private boolean listenerAttached = false;
    /**
     * Off until a LoadMoreListener is set; onHistoryLoadedNoMore turns it off again so no more
     * history is requested after the last page.
     */
    private boolean autoFetchEnabled = false;
    /**
     * Cleared by onLoadFailed only when the list is empty; prefetchIfNeeded skips an empty list
     * while this is still true.
     */
    private boolean historyAvailable = true;
    /**
     * Only positions 0 to preloadLimit - 1 can trigger a history fetch. With 100, position 99 can
     * fetch and position 100 cannot.
     */
    private int preloadLimit = 100;

    /**
     * Keeps the caller's list without copying it, so the caller and adapter operate on the same
     * list object.
     */
    public MsgAdapter(Context context, List<IMMessage> messages) {
        initialSendTextType = 0;
        initialReceiveTextType = 1;
        initialSendImageType = 2;
        initialReceiveImageType = 3;

        this.context = context;
        this.messages = messages;
        // Read once here, so a change to the sensitive-content setting later has no effect on this
        // adapter instance; the blur overlay is considered only when that setting is off.
        localShowMeEnabled = !AppCache.isSensitiveContentEnabled();
    }

    /**
     * Moves a position to the end of shownPositions, so the list holds each value at most once
     * with the latest addition last. Starting from [3, 5], adding 3 gives [5, 3].
     */
    private void addShownPosition(int position) {
        if (shownPositions == null) {
            shownPositions = new ArrayList<>();
        }

        // Walks backwards so that remove(i) does not shift indexes still to be visited.
        int size = shownPositions.size();
        if (size > 0) {
            for (int i = size - 1; i >= 0; i--) {
                int source = shownPositions.get(i);
                if (position == source) {
                    shownPositions.remove(i);
                }
            }
        }
        // Appended after the duplicates are gone, which keeps the no-duplicates rule that
        // notifyShownPositionsChanged depends on.
        shownPositions.add(position);
    }

    /**
     * Asks for older history when a row near the top is typed. Every condition must pass: position
     * below preloadLimit, auto-fetch on, not already loading, and a non-empty list unless history
     * was marked unavailable.
     */
    private void prefetchIfNeeded(int position) {
        // Position 99 continues with the default limit of 100; anything from 100 up returns.
        if (position > preloadLimit - 1) {
            return;
        }
        if (!autoFetchEnabled) {
            return;
        }
        // On an empty list a fetch goes ahead only after onLoadFailed has marked history
        // unavailable.
        if (messages.size() == 0) {
            if (historyAvailable) {
                return;
            }
        }

        Log.d("P2P", "auto fetch, pos=" + position);

        // Without this flag each row typed near the top while scrolling would start another load;
        // the flag stays set until one of the history callbacks clears it.
        if (!loadingMore) {
            loadingMore = true;

            // Only reached when autoFetchEnabled is true, which setLoadMoreListener sets together
            // with the listener.
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * Writes a JPEG thumbnail of the video at str to str2, but only when str2 does not exist yet.
     * It returns true only if a new thumbnail was written; false covers both an existing file and
     * a failed extraction.
     */
    public static boolean generateVideoThumbnail(String str, String str2) {
        if (!BitmapFileUtils.fileExists(str2)) {
            // Kind 1 is the Android mini thumbnail kind; the call returns null when no frame can
            // be read, which leads to the false result below.
            Bitmap createVideoThumbnail = ThumbnailUtils.createVideoThumbnail(str, 1);
            if (createVideoThumbnail != null) {
                BitmapFileUtils.saveJpeg(createVideoThumbnail, str2, true);
                return true;
            }
        }
        return false;
    }

    /**
     * True when the message's remote extension parses to an IMExtensionBean with a score of at
     * least 0.1. A null message, extension map or bean gives false; a score of exactly 0.1 counts,
     * 0.09 does not.
     */
    private boolean hasHighScore(IMMessage message) {
        boolean highScore = false;
        if (message != null) {
            Map<String, Object> remoteExtension = message.getRemoteExtension();
            if (remoteExtension != null) {
                IMExtensionBean extension = IMExtensionBean.getExtension(remoteExtension);
                if (extension != null) {
                    float score = extension.getScore();
                    if (score >= 0.1f) {
                        highScore = true;
                    }
                }
            }
        }
        return highScore;
    }

    /**
     * True only when the parsed remote extension carries the string "1" as its superFlip value;
     * any other value, a missing field or a missing extension gives false.
     */
    private boolean isSuperFlip(IMMessage message) {
        if (message != null) {
            Map<String, Object> remoteExtension = message.getRemoteExtension();
            if (remoteExtension != null) {
                IMExtensionBean extension = IMExtensionBean.getExtension(remoteExtension);
                if (extension != null) {
                    String superFlip = extension.getSuperFlip();
                    // Comparing from the literal side keeps a null superFlip from throwing.
                    if ("1".equals(superFlip)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Must be called before paging can start: it is the only place that turns auto-fetch on
     * besides onHistoryLoaded. It also clears loadingMore so a stale request state does not block
     * the first fetch.
     */
    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;

        autoFetchEnabled = true;

        listenerAttached = true;
        loadingMore = false;
    }

    /**
     * Rebinds the rows recorded by addShownPosition, then keeps only the largest recorded
     * position. With shownPositions [4, 7, 6] and seven messages, rows 4 and 6 are notified, 7 is
     * out of range, and the list becomes [7].
     */
    public void notifyShownPositionsChanged() {
        try {
            if (shownPositions != null && messages != null) {
                int size = messages.size();
                int last = -1;
                int pos = -1;
                // last ends as the largest recorded position, whether or not that position is
                // still in range.
                for (int i = 0, s = shownPositions.size(); i < s; i++) {
                    pos = shownPositions.get(i);
                    if (pos > last) {
                        last = pos;
                    }
                    AppLog.logInfo("[MSG][Tip] msgSize=" + size + ",pos=" + pos);
                    // Positions can be stale after removals, so only indexes inside the current
                    // message list are rebound.
                    if (pos < size) {
                        notifyItemChanged(pos);
                    }
                }
                if (last >= 0) {
                    shownPositions.clear();
                    shownPositions.add(last);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebinds every outgoing message sent at or before readTime so its check icon can switch to
     * the read state; incoming messages and later outgoing ones are left alone.
     */
    public void refreshOutgoingReadState(long readTime) {
        if (messages == null) {
            return;
        }
        for (int i = 0, s = messages.size(); i < s; i++) {
            IMMessage message = messages.get(i);
            if (message == null) {
                continue;
            }
            MsgDirectionEnum direction = message.getDirect();
            // Time is compared in the same units the messages carry; an outgoing message with time
            // equal to readTime is rebound.
            if (direction == MsgDirectionEnum.Out && message.getTime() <= readTime) {
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Prepends older messages in their given order and notifies one inserted range at index 0.
     * Null or empty input changes nothing and fires no notification.
     */
    public void addHistory(List<IMMessage> historyList) {
        if (historyList == null || historyList.isEmpty()) {
            return;
        }
        // Inserting at 0 keeps the given order ahead of the existing first message, so historyList
        // must already be ordered oldest first.
        this.messages.addAll(0, historyList);
        notifyItemRangeInserted(0, historyList.size());
    }

    /**
     * Wraps a single message in a list so it goes through the same append and rebind path as a
     * batch.
     */
    public void addMessage(IMMessage msg) {
        List<IMMessage> msgs = new ArrayList<>(1);
        msgs.add(msg);
        appendMessages(msgs);
    }

    /**
     * Counts messages plus one for each attached header or footer view, and one for the empty view
     * only while there are no messages. With 3 messages and a header the count is 4.
     */
    @Override
    public int getItemCount() {
        int count = messages.size();
        if (emptyView != null && count == 0) {
            count++;
        }
        if (headerView != null) {
            count++;
        }
        if (footerView != null) {
            count++;
        }
        return count;
    }

    /**
     * Calls prefetchIfNeeded for the position, so typing a row near the top can start a history
     * request before any binding is done.
     */
    @Override
    public int getItemViewType(int position) {
        prefetchIfNeeded(position);

        // Indexes messages by adapter position directly; positions are assumed to line up with the
        // message list.
        IMMessage message = messages.get(position);
        MsgTypeEnum msgType = message.getMsgType();
        MsgDirectionEnum direction = message.getDirect();

        if (MsgTypeEnum.text.equals(msgType)) {
            if (direction == MsgDirectionEnum.Out) {
                return textSendType;
            } else {
                return textReceiveType;
            }
        } else if (MsgTypeEnum.image.equals(msgType)) {
            if (direction == MsgDirectionEnum.Out) {
                return imageSendType;
            } else {
                return imageReceiveType;
            }
        } else if (MsgTypeEnum.video.equals(msgType)) {
            if (direction == MsgDirectionEnum.Out) {
                return videoSendType;
            } else {
                return videoReceiveType;
            }
        } else if (MsgTypeEnum.audio.equals(msgType)) {
            if (direction == MsgDirectionEnum.Out) {
                return voiceSendType;
            } else {
                return voiceReceiveType;
            }
        } else if (MsgTypeEnum.location.equals(msgType)) {
            if (direction == MsgDirectionEnum.Out) {
                return locationSendType;
            } else {
                return locationReceiveType;
            }
        } else if (MsgTypeEnum.tip.equals(msgType)) {
            return tipType;
        } else {
            // Any remaining message type lands here; only the exact marker content becomes a
            // top-tip row, everything else becomes a screenshot-count row.
            String tipMsg = message.getContent();
            if ("[TopTip]".equals(tipMsg)) {
                return topTipType;
            }
            return customType;
        }
    }

    /**
     * Appends a batch to the end and notifies the inserted range. The parameter shadows the field,
     * so this.messages is the adapter's list and messages is the batch. Null or empty input is
     * ignored.
     */
    public void appendMessages(List<IMMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        try {
            this.messages.addAll(messages);
            // The inserted range starts at the old size: with 5 messages and 2 appended, the list
            // grows to 7 and the range is 7 - 2 = 5 for 2 items.
            notifyItemRangeInserted(this.messages.size() - messages.size(), messages.size());
            // The message that was last before the append is rebound, because its time header,
            // status line and read-receipt tip depend on the message after it and on being last.
            // In the example above this is index 7 - 2 - 1 = 4. This happens only when at least
            // one message existed before the append.
            if (this.messages.size() > messages.size()) {
                notifyItemRangeChanged(this.messages.size() - messages.size() - 1, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges the newest message into the one before it when both are custom messages with the same
     * direction. The older one is removed and its stored count carries over plus one. The newest
     * message's uuid always gets a count, 1 when nothing merged.
     */
    public void combineCustomMessages() {
        try {
            if (messages != null) {
                int size = messages.size();
                // A list with fewer than two messages is left unchanged and no count is stored.
                if (size > 1) {
                    IMMessage lastMsg = messages.get(size - 1);

                    IMMessage preMsg = messages.get(size - 2);
                    int count = 0;
                    if (preMsg != null) {
                        MsgDirectionEnum curr = lastMsg.getDirect();
                        MsgDirectionEnum pre = preMsg.getDirect();
                        // Worked case: preMsg has uuid A with stored count 2 and lastMsg has uuid
                        // B, both outgoing custom. A is removed, count becomes 2 + 1 = 3, and B is
                        // stored with 3.
                        if (lastMsg.getMsgType() == MsgTypeEnum.custom
                                && preMsg.getMsgType() == MsgTypeEnum.custom) {
                            if (pre == curr) {
                                String uuid = preMsg.getUuid();
                                if (screenshotCounts.containsKey(uuid)) {
                                    count = screenshotCounts.get(uuid);
                                }
                                // Removes by object rather than index, and the list is changed
                                // without a RecyclerView notification here, so the caller has to
                                // refresh the view.
                                messages.remove(preMsg);
                            }
                        }
                    }
                    // Reached whether or not a merge happened, so an unmerged last message starts
                    // at 1.
                    count++;
                    String uuid = lastMsg.getUuid();
                    screenshotCounts.put(uuid, count);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans from the newest message backwards and collapses each run of consecutive custom
     * messages into its newest member, storing the run length under that member's uuid. Only runs
     * whose direction matches the newest non-null message's direction are merged.
     */
    public void countConsecutiveCustom() {
        try {
            if (messages != null) {
                int size = messages.size();
                String uuid = "";
                MsgDirectionEnum check1 = null;
                int count = 0;
                // Walking backwards means the first custom message found in a run is the newest,
                // which is the one kept.
                for (int i = size - 1; i >= 0; i--) {
                    IMMessage msg = messages.get(i);
                    if (msg != null) {
                        MsgDirectionEnum check2 = msg.getDirect();

                        // check1 is taken from the newest non-null message and never changes
                        // afterwards, so custom runs in the opposite direction break runs instead
                        // of merging.
                        if (check1 == null) {
                            check1 = check2;
                        }
                        // Worked case, all outgoing: [text, c1, c2, c3]. c3 starts a run with
                        // count 1, c2 and c1 are removed making it 2 then 3, and the text message
                        // resets the run; screenshotCounts[c3] ends as 3.
                        if (msg.getMsgType() == MsgTypeEnum.custom
                                && check1 == check2) {
                            if (count == 0) {
                                uuid = msg.getUuid();
                            }
                            // Older members of a run are removed; the list is changed in place
                            // with no RecyclerView notification.
                            if (count > 0) {
                                messages.remove(msg);
                            }
                            count++;
                            screenshotCounts.put(uuid, count);
                        } else {
                            count = 0;
                            uuid = "";
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called after a page of older messages arrives when more may follow; it prepends the page,
     * clears the loading guard and leaves auto-fetch on for the next page.
     */
    public void onHistoryLoaded(List<IMMessage> messages) {
        addHistory(messages);

        loadingMore = false;
        autoFetchEnabled = true;
    }

    /**
     * Called for the last page: it prepends what arrived, clears the loading guard and turns
     * auto-fetch off so prefetchIfNeeded stops asking for more.
     */
    public void onHistoryLoadedNoMore(List<IMMessage> messages, boolean initial) {
        addHistory(messages);

        loadingMore = false;
        autoFetchEnabled = false;
    }

    /**
     * Clears the loading guard so a later bind near the top can retry, then rebinds the first row.
     */
    public void onLoadFailed() {
        loadingMore = false;
        // A failure on an empty list marks history unavailable, which is the only way an empty
        // list passes the empty check in prefetchIfNeeded.
        if (messages.size() == 0) {
            historyAvailable = false;
        }
        // Position 0 is rebound even when the list is empty.
        notifyItemChanged(0);
    }

    /**
     * Fills a holder according to its row type. Shared rules: a time header appears when the gap
     * to the next message is over five minutes, and a short time with status appears on the last
     * message of a same-direction run and on the final message. Outgoing rows add a send or read
     * check and, on the final message, a read-receipt prompt.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Recomputes the type rather than trusting the holder, which calls prefetchIfNeeded a
        // second time for this position.
        int type = getItemViewType(position);

        IMMessage message = messages.get(position);
        if (message == null) {
            return;
        }
        long time = message.getTime();

        // Index of the newest message; the time and status rules differ for it because there is no
        // next message to compare with.
        int maxPosition = messages.size() - 1;

        boolean showTime = false;
        boolean showStatus = false;

        // Timing is compared with the message below, so a header sits above a message that is
        // followed by a gap. At 10:00:00 followed by 10:06:00 the diff is 360000 ms, over 300000,
        // so the header shows; a 4-minute gap hides it.
        if (position < maxPosition) {
            IMMessage nextMessage = messages.get(position + 1);
            if (nextMessage == null) {
                showTime = false;
                showStatus = false;
            } else {
                long _time = nextMessage.getTime();
                long diff = _time - time;

                showTime = diff > 5 * 60 * 1000;
                MsgDirectionEnum direction = message.getDirect();
                MsgDirectionEnum _direction = nextMessage.getDirect();

                // The short time and status line show only where the direction changes, that is on
                // the last message of a run from one side.
                showStatus = direction != _direction;
            }
        } else if (position == maxPosition) {
            long serverTime = TimeUtils.getServerTime();
            long diff = serverTime * 1000 - time;
            showTime = diff > 5 * 60 * 1000;
            showStatus = true;
        }

        // Each branch double-checks the holder class, so a holder of the wrong kind is left
        // unbound rather than cast.
        if (type == textSendType) {
            if (holder instanceof TextSendViewHolder) {
                String content = message.getContent();
                // Super-flip messages swap the normal bubble for the alternate layout; the text is
                // still set on the hidden bubble below.
                if (isSuperFlip(message)) {
                    AppLog.logInfo("发送的是isSuperFlip~~~~~~~");
                    ((TextSendViewHolder) holder).contentLayout.setVisibility(View.GONE);
                    ((TextSendViewHolder) holder).sfLayout.setVisibility(View.VISIBLE);
                } else {
                    ((TextSendViewHolder) holder).contentLayout.setVisibility(View.VISIBLE);
                    ((TextSendViewHolder) holder).sfLayout.setVisibility(View.GONE);
                }

                // Read flag and status are read once here and only used when the status line is
                // visible.
                boolean isRead = message.isRemoteRead();
                MsgStatusEnum status = message.getStatus();
                ((TextSendViewHolder) holder).messageText.setText(content);
                if (showTime) {
                    ((TextSendViewHolder) holder).timeText.setVisibility(View.VISIBLE);
                    ((TextSendViewHolder) holder).timeText.setText(TimeUtils.formatChatTime(time));
                } else {
                    ((TextSendViewHolder) holder).timeText.setVisibility(View.GONE);
                }

                // Check icon, read state and receipt prompt are only shown together with the short
                // time; otherwise all three are hidden below.
                if (showStatus) {
                    ((TextSendViewHolder) holder).simpleTimeText.setVisibility(View.VISIBLE);
                    ((TextSendViewHolder) holder).simpleTimeText.setText(TimeUtils.formatTime(time));

                    // A failed send shows no check icon at all.
                    if (status == MsgStatusEnum.fail) {
                        ((TextSendViewHolder) holder).checkIcon.setVisibility(View.GONE);
                    } else {
                        ((TextSendViewHolder) holder).checkIcon.setVisibility(View.VISIBLE);
                        // A read message gets the double check only when the user-level check
                        // passes; otherwise the icon keeps whichever image it already had, while
                        // an unread message always switches to the single check.
                        if (isRead) {
                            if (AppCache.isUserLevelOneOrWoman()) {
                                ((TextSendViewHolder) holder).checkIcon.setImageResource(R.drawable.msg_double_check);
                            }
                        } else {
                            //未读
                            ((TextSendViewHolder) holder).checkIcon.setImageResource(R.drawable.msg_check);
                        }
                    }

                    // The prompt is considered only for the final message in the list and only
                    // when read receipts are enabled.
                    if (showReadReceipts
                            && position == messages.size() - 1) {
                        if (AppCache.isUserLevelOneOrWoman()) {
                            ((TextSendViewHolder) holder).receiptLayout.setVisibility(View.GONE);
                        } else {
                            // Recording the position lets notifyShownPositionsChanged rebind this
                            // row later when the receipt state changes; tapping the prompt opens
                            // the pay page through the hosting BaseActivity.
                            addShownPosition(position);
                            ((TextSendViewHolder) holder).receiptLayout.setVisibility(View.VISIBLE);
                            ((TextSendViewHolder) holder).receiptLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((BaseActivity) context).openPayPage(11);
                                }
                            });
                        }
                    } else {
                        ((TextSendViewHolder) holder).receiptLayout.setVisibility(View.GONE);
                    }

                } else {
                    ((TextSendViewHolder) holder).simpleTimeText.setVisibility(View.GONE);
                    ((TextSendViewHolder) holder).checkIcon.setVisibility(View.GONE);
                    ((TextSendViewHolder) holder).receiptLayout.setVisibility(View.GONE);
                }

                ((TextSendViewHolder) holder).messageText.setOnLongClickListener(new View.OnLongClickListener() {
                    // Returning true consumes the long press even when no listener is set, so no
                    // other long-press handling on the view runs.
                    @Override
                    public boolean onLongClick(View v) {
                        if (longClickListener != null) {
                            longClickListener.onMessageLongClick(message, ((TextSendViewHolder) holder).messageText);
                        }
                        return true;
                    }
                });
            }
        } else if (type == textReceiveType) {
            // Incoming text rows show time and short time but no check icon or receipt prompt.
            if (holder instanceof TextReceiveViewHolder) {
                String content = message.getContent();

                if (isSuperFlip(message)) {
                    AppLog.logInfo("收到isSuperFlip~~~~~~~");
                    ((TextReceiveViewHolder) holder).contentLayout.setVisibility(View.GONE);
                    ((TextReceiveViewHolder) holder).sfLayout.setVisibility(View.VISIBLE);
                } else {
                    ((TextReceiveViewHolder) holder).contentLayout.setVisibility(View.VISIBLE);
                    ((TextReceiveViewHolder) holder).sfLayout.setVisibility(View.GONE);
                }

                ((TextReceiveViewHolder) holder).messageText.setText(content);
                if (showTime) {
                    ((TextReceiveViewHolder) holder).timeText.setVisibility(View.VISIBLE);
                    ((TextReceiveViewHolder) holder).timeText.setText(TimeUtils.formatChatTime(time));
                } else {
                    ((TextReceiveViewHolder) holder).timeText.setVisibility(View.GONE);
                }

                if (showStatus) {
                    ((TextReceiveViewHolder) holder).simpleTimeText.setVisibility(View.VISIBLE);
                    ((TextReceiveViewHolder) holder).simpleTimeText.setText(TimeUtils.formatTime(time));
                } else {
                    ((TextReceiveViewHolder) holder).simpleTimeText.setVisibility(View.GONE);
                }

                ((TextReceiveViewHolder) holder).messageText.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (longClickListener != null) {
                            longClickListener.onMessageLongClick(message, ((TextReceiveViewHolder) holder).messageText);
                        }
                        return true;
                    }
                });
            }
        } else if (type == imageSendType) {
            // Same time, check and receipt rules as outgoing text rows; afterwards the snapchat
            // layout is hidden and the image is loaded by the holder.
            if (holder instanceof ImageSendViewHolder) {
                boolean isRead = message.isRemoteRead();
                MsgStatusEnum status = message.getStatus();
                if (showTime) {
                    ((ImageSendViewHolder) holder).timeText.setVisibility(View.VISIBLE);
                    ((ImageSendViewHolder) holder).timeText.setText(TimeUtils.formatChatTime(time));
                } else {
                    ((ImageSendViewHolder) holder).timeText.setVisibility(View.GONE);
                }

                if (showStatus) {
                    ((ImageSendViewHolder) holder).simpleTimeText.setVisibility(View.VISIBLE);
                    ((ImageSendViewHolder) holder).simpleTimeText.setText(TimeUtils.formatTime(time));
                    if (status == MsgStatusEnum.fail) {
                        ((ImageSendViewHolder) holder).checkIcon.setVisibility(View.GONE);
                    } else {
                        ((ImageSendViewHolder) holder).checkIcon.setVisibility(View.VISIBLE);
                        if (isRead) {
                            if (AppCache.isUserLevelOneOrWoman()) {
                                ((ImageSendViewHolder) holder).checkIcon.setImageResource(R.drawable.msg_double_check);
                            }
                        } else {
                            //未读
                            ((ImageSendViewHolder) holder).checkIcon.setImageResource(R.drawable.msg_check);
                        }
                    }

                    if (showReadReceipts
                            && position == messages.size() - 1) {
                        if (AppCache.isUserLevelOneOrWoman()) {
                            ((ImageSendViewHolder) holder).receiptLayout.setVisibility(View.GONE);
                        } else {
                            addShownPosition(position);
                            ((ImageSendViewHolder) holder).receiptLayout.setVisibility(View.VISIBLE);
                            ((ImageSendViewHolder) holder).receiptLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((BaseActivity) context).openPayPage(11);
                                }
                            });
                        }
                    } else {
                        ((ImageSendViewHolder) holder).receiptLayout.setVisibility(View.GONE);
                    }

                } else {
                    ((ImageSendViewHolder) holder).simpleTimeText.setVisibility(View.GONE);
                    ((ImageSendViewHolder) holder).checkIcon.setVisibility(View.GONE);
                    ((ImageSendViewHolder) holder).receiptLayout.setVisibility(View.GONE);
                }

                ((ImageSendViewHolder) holder).snapchatLayout.setVisibility(View.GONE);
                ((ImageSendViewHolder) holder).contentLayout.setVisibility(View.VISIBLE);
                ((ImageSendViewHolder) holder).bindImage(message, context);
                ((ImageSendViewHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the full image from the local path when the attachment has one,
                        // otherwise from its remote URL.
                        final NIMMessage message1 = message;
                        if (message1 != null) {
                            ImageAttachment attachment = (ImageAttachment) message1.getAttachment();
                            String thumbPath = attachment.getPath();
                            if (TextUtils.isEmpty(thumbPath)) {
                                thumbPath = attachment.getUrl();
                            }

                            ((BaseActivity) context).showImage(thumbPath);
                        }
                    }
                });

                ((ImageSendViewHolder) holder).imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (longClickListener != null) {
                            longClickListener.onMessageLongClick(message, ((ImageSendViewHolder) holder).imageView);
                        }
                        return true;
                    }
                });
            }
        } else if (type == imageReceiveType) {
            // Incoming images may get a blur overlay before the shared time rules and image
            // loading below.
            if (holder instanceof ImageReceiveViewHolder) {
                try {
                    // The overlay block is skipped entirely when the feature is off, so the
                    // overlay views keep their layout defaults.
                    if (localShowMeEnabled) {
                        boolean highScore = hasHighScore(message);
                        Map<String, Object> localExtension = message.getLocalExtension();
                        // showMe starts true and is cleared when this device already revealed the
                        // image, which the tap handler records as local_show_me "1".
                        boolean showMe = true;
                        if (localExtension != null) {
                            String localShowMe = (String) localExtension.get("local_show_me");
                            if ("1".equals(localShowMe)) {
                                showMe = false;
                            }
                        }

                        // Both conditions must hold: the image scores at least 0.1 and has not
                        // been revealed here before.
                        if (highScore && showMe) {
                            ((ImageReceiveViewHolder) holder).showMeLayout.setVisibility(View.VISIBLE);
                            ((ImageReceiveViewHolder) holder).blurView.setVisibility(View.VISIBLE);
                            ((ImageReceiveViewHolder) holder).blurView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The extension is re-read at tap time; a missing map is
                                    // created so the flag can be stored.
                                    Map<String, Object> localExtension = message.getLocalExtension();
                                    if (localExtension == null) {
                                        localExtension = new HashMap<>();
                                    }
                                    // Stored only in the local extension, so the reveal is
                                    // remembered on this device and is not sent with the message.
                                    localExtension.put("local_show_me", "1");
                                    message.setLocalExtension(localExtension);

                                    // Persists the changed local extension through the SDK so the
                                    // overlay stays hidden the next time this message is bound.
                                    NIMClient.getService(MsgService.class).updateIMMessage(message);
                                    ((ImageReceiveViewHolder) holder).showMeLayout.setVisibility(View.GONE);
                                    ((ImageReceiveViewHolder) holder).blurView.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            ((ImageReceiveViewHolder) holder).showMeLayout.setVisibility(View.GONE);
                            ((ImageReceiveViewHolder) holder).blurView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (showTime) {
                    ((ImageReceiveViewHolder) holder).timeText.setVisibility(View.VISIBLE);
                    ((ImageReceiveViewHolder) holder).timeText.setText(TimeUtils.formatChatTime(time));
                } else {
                    ((ImageReceiveViewHolder) holder).timeText.setVisibility(View.GONE);
                }

                if (showStatus) {
                    ((ImageReceiveViewHolder) holder).simpleTimeText.setVisibility(View.VISIBLE);
                    ((ImageReceiveViewHolder) holder).simpleTimeText.setText(TimeUtils.formatTime(time));
                } else {
                    ((ImageReceiveViewHolder) holder).simpleTimeText.setVisibility(View.GONE);
                }

                ((ImageReceiveViewHolder) holder).snapchatLayout.setVisibility(View.GONE);
                ((ImageReceiveViewHolder) holder).contentLayout.setVisibility(View.VISIBLE);
                ((ImageReceiveViewHolder) holder).bindImage(message, context);
                ((ImageReceiveViewHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final NIMMessage message1 = message;
                        if (message1 != null) {
                            ImageAttachment attachment = (ImageAttachment) message1.getAttachment();
                            String thumbPath = attachment.getPath();
                            if (TextUtils.isEmpty(thumbPath)) {
                                thumbPath = attachment.getUrl();
                            }

                            ((BaseActivity) context).showImage(thumbPath);
                        }
                    }
                });
                ((ImageReceiveViewHolder) holder).imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (longClickListener != null) {
                            longClickListener.onMessageLongClick(message, ((ImageReceiveViewHolder) holder).imageView);
                        }
                        return true;
                    }
                });
            }
        } else if (type == videoSendType) {
            // Same check, time and receipt rules as the other outgoing rows; the holder then loads
            // the thumbnail and a tap plays the local file or the remote URL.
            if (holder instanceof VideoSendViewHolder) {
                boolean isRead = message.isRemoteRead();
                MsgStatusEnum status = message.getStatus();
                if (showTime) {
                    ((VideoSendViewHolder) holder).timeText.setVisibility(View.VISIBLE);
                    ((VideoSendViewHolder) holder).timeText.setText(TimeUtils.formatChatTime(time));
                } else {
                    ((VideoSendViewHolder) holder).timeText.setVisibility(View.GONE);
                }

                if (showStatus) {
                    ((VideoSendViewHolder) holder).simpleTimeText.setVisibility(View.VISIBLE);
                    ((VideoSendViewHolder) holder).simpleTimeText.setText(TimeUtils.formatTime(time));
                    if (status == MsgStatusEnum.fail) {
                        ((VideoSendViewHolder) holder).checkIcon.setVisibility(View.GONE);
                    } else {
                        ((VideoSendViewHolder) holder).checkIcon.setVisibility(View.VISIBLE);
                        if (isRead) {
                            if (AppCache.isUserLevelOneOrWoman()) {
                                ((VideoSendViewHolder) holder).checkIcon.setImageResource(R.drawable.msg_double_check);
                            }
                        } else {
                            //未读
                            ((VideoSendViewHolder) holder).checkIcon.setImageResource(R.drawable.msg_check);
                        }
                    }

                    if (showReadReceipts
                            && position == messages.size() - 1) {
                        if (AppCache.isUserLevelOneOrWoman()) {
                            ((VideoSendViewHolder) holder).receiptLayout.setVisibility(View.GONE);
                        } else {
                            addShownPosition(position);
                            ((VideoSendViewHolder) holder).receiptLayout.setVisibility(View.VISIBLE);
                            ((VideoSendViewHolder) holder).receiptLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((BaseActivity) context).openPayPage(11);
                                }
                            });
                        }
                    } else {
                        ((VideoSendViewHolder) holder).receiptLayout.setVisibility(View.GONE);
                    }

                } else {
                    ((VideoSendViewHolder) holder).simpleTimeText.setVisibility(View.GONE);
                    ((VideoSendViewHolder) holder).checkIcon.setVisibility(View.GONE);
                    ((VideoSendViewHolder) holder).receiptLayout.setVisibility(View.GONE);
                }

                ((VideoSendViewHolder) holder).snapchatLayout.setVisibility(View.GONE);
                ((VideoSendViewHolder) holder).contentLayout.setVisibility(View.VISIBLE);
                ((VideoSendViewHolder) holder).bindVideo(message, context);
                ((VideoSendViewHolder) holder).thumbImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final NIMMessage message1 = message;
                        if (message1 != null) {
                            VideoAttachment attachment = (VideoAttachment) message1.getAttachment();
                            String videoPath = attachment.getPath();
                            // Falls back to the remote URL when no local file path is known yet.
                            if (TextUtils.isEmpty(videoPath)) {
                                videoPath = attachment.getUrl();
                            }

                            ((BaseActivity) context).showVideo(videoPath);

                        }
                    }
                });
                ((VideoSendViewHolder) holder).thumbImage.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (longClickListener != null) {
                            longClickListener.onMessageLongClick(message, ((VideoSendViewHolder) holder).thumbImage);
                        }
                        return true;
                    }
                });
            }
        } else if (type == videoReceiveType) {
            // Incoming videos show time and short time only, then load the remote thumbnail
            // through the holder.
            if (holder instanceof VideoReceiveViewHolder) {
                if (showTime) {
                    ((VideoReceiveViewHolder) holder).timeText.setVisibility(View.VISIBLE);
                    ((VideoReceiveViewHolder) holder).timeText.setText(TimeUtils.formatChatTime(time));
                } else {
                    ((VideoReceiveViewHolder) holder).timeText.setVisibility(View.GONE);
                }

                if (showStatus) {
                    ((VideoReceiveViewHolder) holder).simpleTimeText.setVisibility(View.VISIBLE);
                    ((VideoReceiveViewHolder) holder).simpleTimeText.setText(TimeUtils.formatTime(time));
                } else {
                    ((VideoReceiveViewHolder) holder).simpleTimeText.setVisibility(View.GONE);
                }

                ((VideoReceiveViewHolder) holder).snapchatLayout.setVisibility(View.GONE);
                ((VideoReceiveViewHolder) holder).contentLayout.setVisibility(View.VISIBLE);
                ((VideoReceiveViewHolder) holder).bindVideo(message, context);
                ((VideoReceiveViewHolder) holder).thumbImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final NIMMessage message1 = message;
                        if (message1 != null) {
                            VideoAttachment attachment = (VideoAttachment) message1.getAttachment();
                            String videoPath = attachment.getPath();
                            if (TextUtils.isEmpty(videoPath)) {
                                videoPath = attachment.getUrl();
                            }
                            ((BaseActivity) context).showVideo(videoPath);
                        }
                    }
                });
                ((VideoReceiveViewHolder) holder).thumbImage.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (longClickListener != null) {
                            longClickListener.onMessageLongClick(message, ((VideoReceiveViewHolder) holder).thumbImage);
                        }
                        return true;
                    }
                });
            }
        } else if (type == voiceSendType) {
            // Same time, check and receipt rules as other outgoing rows; playback is wired inside
            // the holder on the play icon, while a long press on the bubble goes to the action
            // listener.
            if (holder instanceof VoiceSendViewHolder) {
                boolean isRead = message.isRemoteRead();
                MsgStatusEnum status = message.getStatus();
                if (showTime) {
                    ((VoiceSendViewHolder) holder).timeText.setVisibility(View.VISIBLE);
                    ((VoiceSendViewHolder) holder).timeText.setText(TimeUtils.formatChatTime(time));
                } else {
                    ((VoiceSendViewHolder) holder).timeText.setVisibility(View.GONE);
                }

                if (showStatus) {
                    ((VoiceSendViewHolder) holder).simpleTimeText.setVisibility(View.VISIBLE);
                    ((VoiceSendViewHolder) holder).simpleTimeText.setText(TimeUtils.formatTime(time));

                    if (status == MsgStatusEnum.fail) {
                        ((VoiceSendViewHolder) holder).checkIcon.setVisibility(View.GONE);
                    } else {
                        ((VoiceSendViewHolder) holder).checkIcon.setVisibility(View.VISIBLE);
                        if (isRead) {
                            if (AppCache.isUserLevelOneOrWoman()) {
                                ((VoiceSendViewHolder) holder).checkIcon.setImageResource(R.drawable.msg_double_check);
                            }
                        } else {
                            //未读
                            ((VoiceSendViewHolder) holder).checkIcon.setImageResource(R.drawable.msg_check);
                        }
                    }

                    if (showReadReceipts
                            && position == messages.size() - 1) {
                        if (AppCache.isUserLevelOneOrWoman()) {
                            ((VoiceSendViewHolder) holder).receiptLayout.setVisibility(View.GONE);
                        } else {
                            addShownPosition(position);
                            ((VoiceSendViewHolder) holder).receiptLayout.setVisibility(View.VISIBLE);
                            ((VoiceSendViewHolder) holder).receiptLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((BaseActivity) context).openPayPage(11);
                                }
                            });
                        }
                    } else {
                        ((VoiceSendViewHolder) holder).receiptLayout.setVisibility(View.GONE);
                    }

                } else {
                    ((VoiceSendViewHolder) holder).simpleTimeText.setVisibility(View.GONE);
                    ((VoiceSendViewHolder) holder).checkIcon.setVisibility(View.GONE);
                    ((VoiceSendViewHolder) holder).receiptLayout.setVisibility(View.GONE);
                }

                ((VoiceSendViewHolder) holder).bindVoice(message);
                ((VoiceSendViewHolder) holder).rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (longClickListener != null) {
                            longClickListener.onMessageLongClick(message, ((VoiceSendViewHolder) holder).rootLayout);
                        }
                        return true;
                    }
                });
            }
        } else if (type == voiceReceiveType) {
            // For incoming voice, taps on the whole bubble go to onVoiceClick, which may start a
            // download instead of playing.
            if (holder instanceof VoiceReceiveViewHolder) {
                if (showTime) {
                    ((VoiceReceiveViewHolder) holder).timeText.setVisibility(View.VISIBLE);
                    ((VoiceReceiveViewHolder) holder).timeText.setText(TimeUtils.formatChatTime(time));
                } else {
                    ((VoiceReceiveViewHolder) holder).timeText.setVisibility(View.GONE);
                }

                if (showStatus) {
                    ((VoiceReceiveViewHolder) holder).simpleTimeText.setVisibility(View.VISIBLE);
                    ((VoiceReceiveViewHolder) holder).simpleTimeText.setText(TimeUtils.formatTime(time));
                } else {
                    ((VoiceReceiveViewHolder) holder).simpleTimeText.setVisibility(View.GONE);
                }

                ((VoiceReceiveViewHolder) holder).rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // skipPlay is never set to true, so a tap with a message always reaches
                        // onVoiceClick.
                        boolean skipPlay = false;
                        if (message != null) {
                            if (!skipPlay) {
                                ((VoiceReceiveViewHolder) holder).onVoiceClick();
                            }
                        }
                    }
                });

                ((VoiceReceiveViewHolder) holder).rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (longClickListener != null) {
                            longClickListener.onMessageLongClick(message, ((VoiceReceiveViewHolder) holder).rootLayout);
                        }
                        return true;
                    }
                });

                ((VoiceReceiveViewHolder) holder).bindVoice(message);
            }
        } else if (type == locationSendType) {
            // Same check and receipt rules as other outgoing rows, then a static map image for the
            // attachment's coordinates.
            if (holder instanceof LocationSendViewHolder) {
                boolean isRead = message.isRemoteRead();
                MsgStatusEnum status = message.getStatus();
                if (showTime) {
                    ((LocationSendViewHolder) holder).timeText.setVisibility(View.VISIBLE);
                    ((LocationSendViewHolder) holder).timeText.setText(TimeUtils.formatChatTime(time));
                } else {
                    ((LocationSendViewHolder) holder).timeText.setVisibility(View.GONE);
                }

                if (showStatus) {
                    ((LocationSendViewHolder) holder).simpleTimeText.setVisibility(View.VISIBLE);
                    ((LocationSendViewHolder) holder).simpleTimeText.setText(TimeUtils.formatTime(time));

                    if (status == MsgStatusEnum.fail) {
                        ((LocationSendViewHolder) holder).checkIcon.setVisibility(View.GONE);
                    } else {
                        ((LocationSendViewHolder) holder).checkIcon.setVisibility(View.VISIBLE);
                        if (isRead) {
                            if (AppCache.isUserLevelOneOrWoman()) {
                                ((LocationSendViewHolder) holder).checkIcon.setImageResource(R.drawable.msg_double_check);
                            }
                        } else {
                            //未读
                            ((LocationSendViewHolder) holder).checkIcon.setImageResource(R.drawable.msg_check);
                        }
                    }

                    if (showReadReceipts
                            && position == messages.size() - 1) {
                        if (AppCache.isUserLevelOneOrWoman()) {
                            ((LocationSendViewHolder) holder).receiptLayout.setVisibility(View.GONE);
                        } else {
                            addShownPosition(position);
                            ((LocationSendViewHolder) holder).receiptLayout.setVisibility(View.VISIBLE);
                            ((LocationSendViewHolder) holder).receiptLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((BaseActivity) context).openPayPage(11);
                                }
                            });
                        }
                    } else {
                        ((LocationSendViewHolder) holder).receiptLayout.setVisibility(View.GONE);
                    }

                } else {
                    ((LocationSendViewHolder) holder).simpleTimeText.setVisibility(View.GONE);
                    ((LocationSendViewHolder) holder).checkIcon.setVisibility(View.GONE);
                    ((LocationSendViewHolder) holder).receiptLayout.setVisibility(View.GONE);
                }

                // Assumes the attachment is a LocationAttachment, which holds for messages typed
                // as location by getItemViewType.
                LocationAttachment attachment = (LocationAttachment) message.getAttachment();
                String locationText = attachment.getAddress();
                final double latitude = attachment.getLatitude();
                final double longitude = attachment.getLongitude();

                ((LocationSendViewHolder) holder).locationText.setText(locationText);

                // Static map request centred on the coordinates at zoom 14 and 370x220 pixels,
                // signed with the key from AppCache.
                String mapUrl = "https://maps.googleapis.com/maps/api/staticmap?center=" + latitude + "," + longitude + "&zoom=14&size=370x220&key=" + AppCache.getGoogleMapsKey();
                // The dark-theme variant requests the same view with styling parameters, using
                // percent-encoded separators inside the query.
                if (AppCache.isDarkTheme()) {
                    mapUrl = "https://maps.googleapis.com/maps/api/staticmap?center=" + latitude + "%2C" + longitude + "&style=feature:all%7Celement:geometry%7Ccolor:0x242f3e&style=feature:all%7Celement:labels.text.stroke%7Clightness:-80&style=feature:administrative%7Celement:labels.text.fill%7Ccolor:0x746855&style=feature:poi%7Celement:labels.text.fill%7Ccolor:0xd59563&style=feature:road%7Celement:geometry.fill%7Ccolor:0x2b3544&style=feature:transit%7Celement:geometry%7Ccolor:0x2f3948&style=feature:water%7Celement:geometry%7Ccolor:0x17263c&zoom=14&size=370x220&key=" + AppCache.getGoogleMapsKey();
                }
                // Loaded through a Glide helper bound to the activity, so context must be an
                // Activity.
                GlideImageLoader.displayImageWithActivityForGoogleMap(((Activity) context), mapUrl, ((LocationSendViewHolder) holder).mapImage);
                AppLog.logInfo("[MSG_MAP]send mapUrl=" + mapUrl);
                final String address = locationText;
                ((LocationSendViewHolder) holder).mapImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A registered listener receives the tap with an empty sender account for
                        // outgoing locations.
                        if (locationListener != null) {
                            locationListener.onLocationClick(latitude, longitude, address, "");
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putDouble("lat", latitude);
                            bundle.putDouble("lng", longitude);
                            bundle.putBoolean("is_view", true);
                            bundle.putString("address", address);

                            // Without a listener the map screen opens only with location
                            // permission; otherwise permission is requested and the screen is not
                            // opened by this tap.
                            if (((BaseActivity) context).hasLocationPermission()) {
                                ((BaseActivity) context).startActivityWithBundle(GetLocationActivity.class, bundle);
                            } else {
                                ((BaseActivity) context).requestLocationPermission();
                            }
                        }
                    }
                });
                ((LocationSendViewHolder) holder).mapImage.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (longClickListener != null) {
                            longClickListener.onMessageLongClick(message, ((LocationSendViewHolder) holder).mapImage);
                        }
                        return true;
                    }
                });
            }
        } else if (type == locationReceiveType) {
            if (holder instanceof LocationReceiveViewHolder) {
                if (showTime) {
                    ((LocationReceiveViewHolder) holder).timeText.setVisibility(View.VISIBLE);
                    ((LocationReceiveViewHolder) holder).timeText.setText(TimeUtils.formatChatTime(time));
                } else {
                    ((LocationReceiveViewHolder) holder).timeText.setVisibility(View.GONE);
                }

                if (showStatus) {
                    ((LocationReceiveViewHolder) holder).simpleTimeText.setVisibility(View.VISIBLE);
                    ((LocationReceiveViewHolder) holder).simpleTimeText.setText(TimeUtils.formatTime(time));
                } else {
                    ((LocationReceiveViewHolder) holder).simpleTimeText.setVisibility(View.GONE);
                }

                // The receiving side reads the same attachment fields as the sending side; the
                // status read next is not used by this branch.
                LocationAttachment attachment = (LocationAttachment) message.getAttachment();
                String locationText = attachment.getAddress();
                final double latitude = attachment.getLatitude();
                final double longitude = attachment.getLongitude();

                MsgStatusEnum status = message.getStatus();
                ((LocationReceiveViewHolder) holder).locationText.setText(locationText);

                String mapUrl = "https://maps.googleapis.com/maps/api/staticmap?center=" + latitude + "," + longitude + "&zoom=14&size=370x220&key=" + AppCache.getGoogleMapsKey();
                if (AppCache.isDarkTheme()) {
                    mapUrl = "https://maps.googleapis.com/maps/api/staticmap?center=" + latitude + "%2C" + longitude + "&style=feature:all%7Celement:geometry%7Ccolor:0x242f3e&style=feature:all%7Celement:labels.text.stroke%7Clightness:-80&style=feature:administrative%7Celement:labels.text.fill%7Ccolor:0x746855&style=feature:poi%7Celement:labels.text.fill%7Ccolor:0xd59563&style=feature:road%7Celement:geometry.fill%7Ccolor:0x2b3544&style=feature:transit%7Celement:geometry%7Ccolor:0x2f3948&style=feature:water%7Celement:geometry%7Ccolor:0x17263c&zoom=14&size=370x220&key=" + AppCache.getGoogleMapsKey();
                }
                AppLog.logInfo("[MSG_MAP]Re mapUrl=" + mapUrl);
                GlideImageLoader.displayImageWithActivityForGoogleMap(((Activity) context), mapUrl, ((LocationReceiveViewHolder) holder).mapImage);
                // The avatar is fed from chatTipText, the value given to setChatTipText, with an
                // empty second argument.
                String avatar = getChatTipText();
                ((LocationReceiveViewHolder) holder).avatar.setData(avatar, "");

                final String address = locationText;
                ((LocationReceiveViewHolder) holder).mapImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For incoming locations the sender's account is passed along, and also
                        // put into the bundle as im_uid on the fallback path.
                        if (locationListener != null) {
                            locationListener.onLocationClick(latitude, longitude, address, message.getFromAccount());
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putDouble("lat", latitude);
                            bundle.putDouble("lng", longitude);
                            bundle.putBoolean("is_view", true);
                            bundle.putString("address", address);
                            bundle.putString("im_uid", message.getFromAccount());

                            if (((BaseActivity) context).hasLocationPermission()) {
                                ((BaseActivity) context).startActivityWithBundle(GetLocationActivity.class, bundle);
                            } else {
                                ((BaseActivity) context).requestLocationPermission();
                            }
                        }
                    }
                });
                ((LocationReceiveViewHolder) holder).mapImage.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (longClickListener != null) {
                            longClickListener.onMessageLongClick(message, ((LocationReceiveViewHolder) holder).mapImage);
                        }
                        return true;
                    }
                });
            }
        } else if (type == customType) {
            // Screenshot-count rows pick between a single and a numbered text by direction and by
            // the merged count for this uuid.
            if (holder instanceof CustomViewHolder) {
                try {
                    MsgDirectionEnum direction = message.getDirect();
                    // Defaults to 1 when no merge stored a count, which selects the
                    // single-screenshot text.
                    int count = 1;
                    if (screenshotCounts.containsKey(message.getUuid())) {
                        count = screenshotCounts.get(message.getUuid());
                    }
                    String tip;

                    if (direction == MsgDirectionEnum.Out) {
                        if (count > 1) {
                            // With a count of 3, the numbered format string gets 3 as its
                            // argument.
                            tip = String.format(ResourceUtils.getString2(R.string.tip_took_some_screenshots), count);
                        } else {
                            tip = ResourceUtils.getString2(R.string.tip_took_a_screenshot);
                        }
                    } else {
                        if (count > 1) {
                            tip = String.format(ResourceUtils.getString2(R.string.tip_other_took_some_screenshots), count);
                        } else {
                            tip = ResourceUtils.getString2(R.string.tip_other_took_a_screenshot);
                        }
                    }
                    ((CustomViewHolder) holder).tipText.setText(tip);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (type == topTipType) {
            // The holder keeps only the first listener it is given, so a recycled top-tip row
            // keeps the listener set at its first bind.
            if (holder instanceof TopTipViewHolder) {
                try {
                    ((TopTipViewHolder) holder).setListener(longClickListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (type == tipType) {
            // Tip rows compare their content with the localized timeout text; only an exact match
            // gets the resend link.
            if (holder instanceof TipViewHolder) {
                String content = message.getContent();
                String messageText = ResourceUtils.getString2(R.string.tip_msg_network_connection_timeout);

                // Compares against the string resource in the current locale, so a tip stored
                // under another locale's text falls to the plain-text branch.
                if (messageText.equals(content)) {
                    String tipText = ResourceUtils.getString2(R.string.tip_msg_network_connection_timeout_resend);
                    Map<String, Object> remoteExtension = message.getRemoteExtension();
                    // The resend link needs the uuid of the message that timed out; with no parent
                    // uuid the text view is not updated in this branch.
                    final String parentUuid = (String) remoteExtension.get("parent_uuid");
                    if (!TextUtils.isEmpty(parentUuid)) {
                        // a is the timeout text length and b the resend text length; the combined
                        // string is timeout text then resend text.
                        int a = messageText.length();
                        int b = tipText.length();
                        SpannableString spanText = new SpannableString(messageText + tipText);
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                ResendMsgEvent event = new ResendMsgEvent();
                                event.setMsgUUID(parentUuid);
                                EventBus.getDefault().post(event);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setUnderlineText(true);
                            }
                        };
                        // The clickable part runs from a to a + b, so with a = 20 and b = 6
                        // characters 20 to 25 post the ResendMsgEvent for the parent uuid.
                        spanText.setSpan(clickableSpan, messageText.length(), a + b, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        // One color covers the timeout part from 0 to a, another the resend part
                        // from a to a + b; the transparent highlight set below keeps taps from
                        // tinting the text, and LinkMovementMethod makes the span clickable.
                        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4A80")), 0, a, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#02C697")), a, b + a, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        ((TipViewHolder) holder).tipText.setText(spanText);
                        ((TipViewHolder) holder).tipText.setHighlightColor(Color.parseColor("#00FFFFFF"));
                        ((TipViewHolder) holder).tipText.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                } else {
                    ((TipViewHolder) holder).tipText.setText(content);
                }
            }
        }
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Handled before the switch; every other known code has a case, and unknown codes return
        // null.
        if (viewType == topTipType) {
            View view = LayoutInflater.from(context).inflate(R.layout.im_chat_item_top_tip, parent, false);
            return new TopTipViewHolder(view);
        }
        // Each case inflates its own layout against the parent without attaching it, as
        // RecyclerView requires.
        switch (viewType) {
            case textSendType: {
                View view = LayoutInflater.from(context).inflate(R.layout.im_chat_item_send_text, parent, false);
                return new TextSendViewHolder(view);
            }
            case textReceiveType: {
                View view = LayoutInflater.from(context).inflate(R.layout.im_chat_item_receive_text, parent, false);
                return new TextReceiveViewHolder(view);
            }
            case imageSendType: {
                View view = LayoutInflater.from(context).inflate(R.layout.im_chat_item_send_image, parent, false);
                return new ImageSendViewHolder(view);
            }
            case imageReceiveType: {
                View view = LayoutInflater.from(context).inflate(R.layout.im_chat_item_receive_image, parent, false);
                return new ImageReceiveViewHolder(view);
            }
            case videoSendType: {
                View view = LayoutInflater.from(context).inflate(R.layout.im_chat_item_send_video, parent, false);
                return new VideoSendViewHolder(view);
            }
            case videoReceiveType: {
                View view = LayoutInflater.from(context).inflate(R.layout.im_chat_item_receive_video, parent, false);
                return new VideoReceiveViewHolder(view);
            }
            case voiceSendType: {
                View view = LayoutInflater.from(context).inflate(R.layout.im_chat_item_send_voice, parent, false);
                return new VoiceSendViewHolder(view);
            }
            case voiceReceiveType: {
                View view = LayoutInflater.from(context).inflate(R.layout.im_chat_item_receive_voice, parent, false);
                return new VoiceReceiveViewHolder(view);
            }
            case locationSendType: {
                View view = LayoutInflater.from(context).inflate(R.layout.im_chat_item_send_location, parent, false);
                return new LocationSendViewHolder(view);
            }
            case locationReceiveType: {
                View view = LayoutInflater.from(context).inflate(R.layout.im_chat_item_receive_location, parent, false);
                return new LocationReceiveViewHolder(view);
            }
            case customType: {
                View view = LayoutInflater.from(context).inflate(R.layout.im_chat_item_send_custom, parent, false);
                return new CustomViewHolder(view);
            }
            case tipType: {
                View view = LayoutInflater.from(context).inflate(R.layout.im_chat_item_tip, parent, false);
                return new TipViewHolder(view);
            }
            default: {
                return null;
            }
        }
    }

    /**
     * Reads the element at size - 1 of the message list; it returns null only when the list field
     * itself is null.
     */
    public IMMessage getLastMessage() {
        IMMessage lastMsg = null;
        if (messages != null) {
            lastMsg = messages.get(messages.size() - 1);
        }
        return lastMsg;
    }

    /**
     * Records progress under the message uuid; nothing is stored while progressMap is null.
     */
    public void setProgress(IMMessage message, float progress) {
        if (progressMap != null) {
            progressMap.put(message.getUuid(), progress);
        }
    }

    /**
     * Removes by index and notifies exactly that position so the remaining rows shift without a
     * full refresh.
     */
    public void removeAt(int position) {
        messages.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Finds the message by reference, not equals, and removes only the first match; a null message
     * or list does nothing.
     */
    public void removeMessage(IMMessage message) {
        if (message == null) {
            return;
        }
        if (messages == null) {
            return;
        }
        int size = messages.size();
        for (int i = 0; i < size; i++) {
            IMMessage temp = messages.get(i);
            // Breaking right after removeAt matters, because the loop bound was taken before the
            // list shrank.
            if (message == temp) {
                removeAt(i);
                break;
            }
        }
    }


    /**
     * Removes the first message with the same direction, type and timestamp as the given one, even
     * if it is a different object, and returns whether one was removed.
     */
    public boolean removeSimilarMessage(IMMessage message) {
        if (message == null) {
            return false;
        }
        if (messages == null) {
            return false;
        }
        int size = messages.size();
        for (int i = 0; i < size; i++) {
            IMMessage temp = messages.get(i);
            // A list entry that is null would fail here, since direction and type are read from
            // every entry.
            MsgDirectionEnum sendType = message.getDirect();
            MsgDirectionEnum type = temp.getDirect();
            MsgTypeEnum msgType = message.getMsgType();
            MsgTypeEnum _msgType = temp.getMsgType();
            long time1 = message.getTime();
            long time2 = temp.getTime();

            //只能同一条消息
            if (sendType.equals(type) && msgType.equals(_msgType) && time1 == time2) {
                removeAt(i);
                return true;
            }
        }
        return false;
    }

    /**
     * The stored text is used as avatar data for incoming location rows.
     */
    public void setChatTipText(String chatTipText) {
        this.chatTipText = chatTipText;
    }

    public String getChatTipText() {
        return chatTipText;
    }

    /**
     * Holds the outgoing text bubble, its alternate super-flip layout, time labels, check icon and
     * read-receipt prompt; dark-theme colors are applied once at creation.
     */
    static class TextSendViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout contentLayout;

        RelativeLayout sfLayout;
        FontSemiBoldTextView sfTipText1;
        FontMediueTextView sfTipText2;
        RelativeLayout sfLayoutAlt;

        FontSemiBoldTextView timeText;

        FontSemiBoldTextView messageText;

        FontMediueTextView2 simpleTimeText;

        ImageView checkIcon;

        LinearLayout receiptLayout;
        FontSemiBoldTextView receiptText;

        public TextSendViewHolder(View itemView) {
            super(itemView);

            contentLayout = itemView.findViewById(R.id.layout_content);

            sfLayout = itemView.findViewById(R.id.layout_sf);
            sfTipText1 = itemView.findViewById(R.id.tv_sf_tip_1);
            sfTipText2 = itemView.findViewById(R.id.tv_sf_tip_2);
            // Looks up the same view id as sfLayout, so both fields point to the same layout.
            sfLayoutAlt = itemView.findViewById(R.id.layout_sf);

            timeText = itemView.findViewById(R.id.tv_chat_time);
            messageText = itemView.findViewById(R.id.tv_send_text);
            simpleTimeText = itemView.findViewById(R.id.tv_chat_time_simple);
            checkIcon = itemView.findViewById(R.id.iv_check);
            receiptLayout = itemView.findViewById(R.id.layout_show_read_receipts_tip);
            receiptText = itemView.findViewById(R.id.tv_get_read_receipts);

            // Theme colors are applied only when the holder is created, so a theme switch affects
            // new holders only.
            if (AppCache.isDarkTheme()) {
                timeText.setTextColor(ResourceUtils.getColor2(R.color.white));
                timeText.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_chat_msg_time_dark));
                simpleTimeText.setTextColor(ResourceUtils.getColor2(R.color.color_ac9));
                messageText.setTextColor(ResourceUtils.getColor2(R.color.white));
                messageText.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_chat_send_dark));
                receiptLayout.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_frame_gradient_dark));
            }

            // The receipt label gets a start-to-end color gradient from two color resources.
            int start = ResourceUtils.getColor2(R.color.text_gradient_start_color);
            int end = ResourceUtils.getColor2(R.color.text_gradient_end_color);
            TextViewGradient.applyGradient(receiptText, start, end);

        }
    }

    /**
     * Incoming text holder; it has no check icon or receipt prompt and applies dark colors at
     * creation.
     */
    static class TextReceiveViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout contentLayout;

        RelativeLayout sfLayout;
        FontSemiBoldTextView sfTipText1;
        FontMediueTextView sfTipText2;
        RelativeLayout sfLayoutAlt;

        FontSemiBoldTextView timeText;

        FontMediueTextView2 simpleTimeText;

        FontSemiBoldTextView messageText;

        public TextReceiveViewHolder(View itemView) {
            super(itemView);

            contentLayout = itemView.findViewById(R.id.layout_content);

            sfLayout = itemView.findViewById(R.id.layout_sf);
            sfTipText1 = itemView.findViewById(R.id.tv_sf_tip_1);
            sfTipText2 = itemView.findViewById(R.id.tv_sf_tip_2);
            sfLayoutAlt = itemView.findViewById(R.id.layout_sf);

            timeText = itemView.findViewById(R.id.tv_chat_time);
            simpleTimeText = itemView.findViewById(R.id.tv_chat_time_simple);
            messageText = itemView.findViewById(R.id.tv_receive_text);

            if (AppCache.isDarkTheme()) {
                timeText.setTextColor(ResourceUtils.getColor2(R.color.white));
                timeText.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_chat_msg_time_dark));
                simpleTimeText.setTextColor(ResourceUtils.getColor2(R.color.color_ac9));
                messageText.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));
                messageText.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_chat_receive_dark));
            }
        }
    }

    /**
     * Outgoing image holder; bindImage loads a preview and remembers the bound message.
     */
    static class ImageSendViewHolder extends RecyclerView.ViewHolder {

        FontSemiBoldTextView timeText;
        FontMediueTextView2 simpleTimeText;
        MsgThumbImageView imageView;

        ImageView errorIcon;
        RelativeLayout contentLayout;
        RelativeLayout snapchatLayout;

        ImageView checkIcon;
        LinearLayout receiptLayout;
        FontSemiBoldTextView receiptText;

        /**
         * Last message given to bindImage.
         */
        private IMMessage message;

        public ImageSendViewHolder(View itemView) {
            super(itemView);

            timeText = itemView.findViewById(R.id.tv_chat_time);
            simpleTimeText = itemView.findViewById(R.id.tv_chat_time_simple);
            imageView = itemView.findViewById(R.id.iv_send_image);
            errorIcon = itemView.findViewById(R.id.iv_snapchat_error);
            contentLayout = itemView.findViewById(R.id.layout_content);
            snapchatLayout = itemView.findViewById(R.id.layout_snapchat);

            checkIcon = itemView.findViewById(R.id.iv_check);
            receiptLayout = itemView.findViewById(R.id.layout_show_read_receipts_tip);
            receiptText = itemView.findViewById(R.id.tv_get_read_receipts);

            if (AppCache.isDarkTheme()) {
                timeText.setTextColor(ResourceUtils.getColor2(R.color.white));
                timeText.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_chat_msg_time_dark));
                simpleTimeText.setTextColor(ResourceUtils.getColor2(R.color.color_ac9));
                receiptLayout.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_frame_gradient_dark));
            }

            int start = ResourceUtils.getColor2(R.color.text_gradient_start_color);
            int end = ResourceUtils.getColor2(R.color.text_gradient_end_color);
            TextViewGradient.applyGradient(receiptText, start, end);

        }

        /**
         * Picks the image source in order: local thumbnail path, then local full path, then remote
         * thumbnail URL. A freshly sent image with no thumbnail yet still shows from its local
         * file.
         */
        private void bindImage(final IMMessage message, final Context context) {
            this.message = message;
            ImageAttachment attachment = (ImageAttachment) message.getAttachment();
            String path = attachment.getPath();
            String thumbPath = attachment.getThumbPath();
            if (!TextUtils.isEmpty(thumbPath)) {
                GlideImageLoader.displayImage((Activity) context, thumbPath, imageView);
            } else if (!TextUtils.isEmpty(path)) {
                GlideImageLoader.displayImage((Activity) context, resolveImagePath(path), imageView);
            } else {
                GlideImageLoader.displayImage((Activity) context, attachment.getThumbUrl(), imageView);
            }
        }

        /**
         * Returns the path unchanged.
         */
        protected String resolveImagePath(String path) {
            return path;
        }

    }

    /**
     * Incoming image holder with the blur overlay views used by the high-score check in
     * onBindViewHolder.
     */
    static class ImageReceiveViewHolder extends RecyclerView.ViewHolder {

        FontSemiBoldTextView timeText;
        FontMediueTextView2 simpleTimeText;

        MsgThumbImageView imageView;

        RelativeLayout contentLayout;

        RelativeLayout snapchatLayout;
        CustomShapeBlurView blurView;
        RelativeLayout showMeLayout;

        ImageView snapchatIcon;
        FontMuse500TextView snapchatText;
        ShadowLayout shadowLayout;
        LinearLayout snapchatBgLayout;

        private IMMessage message;

        public ImageReceiveViewHolder(View itemView) {
            super(itemView);

            timeText = itemView.findViewById(R.id.tv_chat_time);
            simpleTimeText = itemView.findViewById(R.id.tv_chat_time_simple);
            imageView = itemView.findViewById(R.id.iv_receive_image);
            contentLayout = itemView.findViewById(R.id.layout_content);
            snapchatLayout = itemView.findViewById(R.id.layout_snapchat);

            blurView = itemView.findViewById(R.id.cbv);
            // A blur radius of zero is set right after the view is found.
            blurView.setRadius(0);
            showMeLayout = itemView.findViewById(R.id.layout_show_me);

            snapchatIcon = itemView.findViewById(R.id.iv_snapchat);
            snapchatText = itemView.findViewById(R.id.tv_snapchat);

            shadowLayout = itemView.findViewById(R.id.sl_snapchat);
            snapchatBgLayout = itemView.findViewById(R.id.layout_bg_snapchat);

            if (AppCache.isDarkTheme()) {
                timeText.setTextColor(ResourceUtils.getColor2(R.color.white));
                timeText.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_chat_msg_time_dark));
                simpleTimeText.setTextColor(ResourceUtils.getColor2(R.color.color_ac9));
            }
        }

        /**
         * Same source order as the outgoing holder: local thumbnail, local file, then remote
         * thumbnail URL.
         */
        private void bindImage(final IMMessage message, final Context context) {
            this.message = message;
            ImageAttachment attachment = (ImageAttachment) message.getAttachment();
            String path = attachment.getPath();
            String thumbPath = attachment.getThumbPath();
            if (!TextUtils.isEmpty(thumbPath)) {
                GlideImageLoader.displayImage((Activity) context, thumbPath, imageView);
            } else if (!TextUtils.isEmpty(path)) {
                GlideImageLoader.displayImage((Activity) context, resolveImagePath(path), imageView);
            } else {
                GlideImageLoader.displayImage((Activity) context, attachment.getThumbUrl(), imageView);
            }
        }

        protected String resolveImagePath(String path) {
            return path;
        }

    }

    /**
     * Outgoing video holder showing a thumbnail and duration label, plus the check and receipt
     * views shared with other outgoing rows.
     */
    static class VideoSendViewHolder extends RecyclerView.ViewHolder {

        FontSemiBoldTextView timeText;
        FontMediueTextView2 simpleTimeText;

        MsgThumbImageView thumbImage;
        FontMediueTextView2 videoTimeText;
        ImageView errorIcon;

        RelativeLayout contentLayout;
        RelativeLayout snapchatLayout;

        ImageView checkIcon;
        LinearLayout receiptLayout;
        FontSemiBoldTextView receiptText;

        private IMMessage message;

        public VideoSendViewHolder(View itemView) {
            super(itemView);

            timeText = itemView.findViewById(R.id.tv_chat_time);
            simpleTimeText = itemView.findViewById(R.id.tv_chat_time_simple);
            thumbImage = itemView.findViewById(R.id.iv_send_image);
            videoTimeText = itemView.findViewById(R.id.tv_video_time);
            errorIcon = itemView.findViewById(R.id.iv_snapchat_error);
            contentLayout = itemView.findViewById(R.id.layout_content);
            snapchatLayout = itemView.findViewById(R.id.layout_snapchat);
            checkIcon = itemView.findViewById(R.id.iv_check);
            receiptLayout = itemView.findViewById(R.id.layout_show_read_receipts_tip);
            receiptText = itemView.findViewById(R.id.tv_get_read_receipts);

            if (AppCache.isDarkTheme()) {
                timeText.setTextColor(ResourceUtils.getColor2(R.color.white));
                timeText.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_chat_msg_time_dark));
                simpleTimeText.setTextColor(ResourceUtils.getColor2(R.color.color_ac9));
                receiptLayout.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_frame_gradient_dark));
            }

            int start = ResourceUtils.getColor2(R.color.text_gradient_start_color);
            int end = ResourceUtils.getColor2(R.color.text_gradient_end_color);
            TextViewGradient.applyGradient(receiptText, start, end);

        }

        /**
         * Sets the duration label, chooses a thumbnail source, and requests an attachment download
         * when there is no local file.
         */
        private void bindVideo(final IMMessage message, final Context context) {
            this.message = message;
            VideoAttachment attachment = (VideoAttachment) message.getAttachment();
            String path = attachment.getPath();
            String thumbPath = attachment.getThumbPath();
            String thumbUrl = attachment.getThumbUrl();
            long duration = attachment.getDuration();
            // The attachment duration is in milliseconds and is divided by 1000 before formatting,
            // so 65000 becomes 65 seconds; integer division drops the remainder.
            videoTimeText.setText("" + TimeUtils2.formatDuration(duration / 1000));

            if (!TextUtils.isEmpty(thumbPath)) {
                GlideImageLoader.displayImage((Activity) context, thumbPath, thumbImage);
            } else if (!TextUtils.isEmpty(path)) {
                String _thumbPath = resolveThumbPath(path);
                GlideImageLoader.displayImage((Activity) context, _thumbPath, thumbImage);
            } else {
                GlideImageLoader.displayImage((Activity) context, thumbUrl, thumbImage);
            }

            // The download is requested only for status transferred or def, so a transfer already
            // in progress or failed is not restarted here.
            if (TextUtils.isEmpty(path)) {
                if (message.getAttachStatus() == AttachStatusEnum.transferred
                        || message.getAttachStatus() == AttachStatusEnum.def) {
                    downloadThumb();
                }
            }
        }

        /**
         * Returns without doing anything unless the attachment is a FileAttachment.
         */
        protected void downloadThumb() {
            if (message.getAttachment() == null
                    || !(message.getAttachment() instanceof FileAttachment)) {
                return;
            }

            NIMClient.getService(MsgService.class).
                    downloadAttachment(message, false);

        }


        /**
         * Uses the attachment's save path as the target; it returns null whenever
         * generateVideoThumbnail reports false, including when that file already exists.
         */
        protected String resolveThumbPath(String path) {
            VideoAttachment attachment = (VideoAttachment) message.getAttachment();
            String thumbPathForSave = attachment.getThumbPathForSave();
            // Extraction runs during binding, on the thread that calls onBindViewHolder.
            boolean success = generateVideoThumbnail(path, thumbPathForSave);
            if (!success) {
                return null;
            }

            return thumbPathForSave;
        }

    }

    /**
     * Incoming video holder; it shows the remote thumbnail URL and the duration label.
     */
    static class VideoReceiveViewHolder extends RecyclerView.ViewHolder {
        FontSemiBoldTextView timeText;
        FontMediueTextView2 simpleTimeText;

        MsgThumbImageView thumbImage;
        FontMediueTextView2 videoTimeText;

        RelativeLayout contentLayout;
        RelativeLayout snapchatLayout;

        ImageView snapchatIcon;
        FontMuse500TextView snapchatText;
        ShadowLayout shadowLayout;
        LinearLayout snapchatBgLayout;

        private IMMessage message;

        public VideoReceiveViewHolder(View itemView) {
            super(itemView);

            timeText = itemView.findViewById(R.id.tv_chat_time);
            simpleTimeText = itemView.findViewById(R.id.tv_chat_time_simple);
            thumbImage = itemView.findViewById(R.id.iv_receive_image);
            contentLayout = itemView.findViewById(R.id.layout_content);
            snapchatLayout = itemView.findViewById(R.id.layout_snapchat);
            videoTimeText = itemView.findViewById(R.id.tv_video_time);
            snapchatIcon = itemView.findViewById(R.id.iv_snapchat);
            snapchatText = itemView.findViewById(R.id.tv_snapchat);

            shadowLayout = itemView.findViewById(R.id.sl_snapchat);
            snapchatBgLayout = itemView.findViewById(R.id.layout_bg_snapchat);

            if (AppCache.isDarkTheme()) {
                timeText.setTextColor(ResourceUtils.getColor2(R.color.white));
                timeText.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_chat_msg_time_dark));
                simpleTimeText.setTextColor(ResourceUtils.getColor2(R.color.color_ac9));
            }
        }

        /**
         * Always loads the remote thumbnail URL; the local thumbnail path is read but not used for
         * display.
         */
        private void bindVideo(final IMMessage message, final Context context) {
            this.message = message;
            VideoAttachment attachment = (VideoAttachment) message.getAttachment();
            String path = attachment.getPath();
            attachment.getThumbPath();
            String thumbUrl = attachment.getThumbUrl();
            long duration = attachment.getDuration();
            videoTimeText.setText("" + TimeUtils2.formatDuration(duration / 1000));

            GlideImageLoader.displayImage((Activity) context, thumbUrl, thumbImage);

            // Same download rule as the outgoing holder: no local file and status transferred or
            // def.
            if (TextUtils.isEmpty(path)) {
                if (message.getAttachStatus() == AttachStatusEnum.transferred
                        || message.getAttachStatus() == AttachStatusEnum.def) {
                    downloadThumb();
                }
            }
        }

        /**
         * Requests the download only with a view, a bound message and a FileAttachment all
         * present.
         */
        protected void downloadThumb() {
            if (thumbImage != null
                    && message != null
                    && message.getAttachment() != null
                    && (message.getAttachment() instanceof FileAttachment)) {
                NIMClient.getService(MsgService.class).
                        downloadAttachment(message, false);
            }
        }


    }

    /**
     * Outgoing voice holder. A tap on the play icon starts playback through the shared
     * AudioPlaybackManager, and playerListener updates this holder only while its duration tag
     * still matches the bound message.
     */
    static class VoiceSendViewHolder extends RecyclerView.ViewHolder {

        FontSemiBoldTextView timeText;
        FontMediueTextView2 simpleTimeText;

        FontRegularTextView2 durationText;
        RelativeLayout rootLayout;

        ImageView playIcon;
        private ProgressBar progressBar;

        ImageView checkIcon;
        LinearLayout receiptLayout;
        FontSemiBoldTextView receiptText;

        private IMMessage message;

        /**
         * Obtained once per holder in the constructor from the manager's getInstance.
         */
        private AudioPlaybackManager audioPlayer;

        /**
         * True when the manager's playing message is the same message as the one given; a null
         * playing message means false.
         */
        protected boolean isCurrentlyPlaying(AudioPlaybackManager audioPlayer, IMMessage message) {
            if (audioPlayer.getPlayingMessage() != null &&
                    audioPlayer.getPlayingMessage().isTheSame(message)) {
                return true;
            }

            return false;
        }

        public VoiceSendViewHolder(View itemView) {
            super(itemView);

            timeText = itemView.findViewById(R.id.tv_chat_time);
            simpleTimeText = itemView.findViewById(R.id.tv_chat_time_simple);
            durationText = itemView.findViewById(R.id.tv_voice_duration);
            rootLayout = itemView.findViewById(R.id.layout_voice_player_root);
            playIcon = itemView.findViewById(R.id.iv_voice_play);
            progressBar = itemView.findViewById(R.id.voice_progress);

            checkIcon = itemView.findViewById(R.id.iv_check);
            receiptLayout = itemView.findViewById(R.id.layout_show_read_receipts_tip);
            receiptText = itemView.findViewById(R.id.tv_get_read_receipts);

            // Registered before audioPlayer is assigned; the null check inside covers taps that
            // arrive while either field is missing.
            playIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (audioPlayer == null || message == null) {
                        return;
                    }

                    // Only incoming voice must be downloaded first; outgoing voice plays directly.
                    if (message.getDirect() == MsgDirectionEnum.In) {
                        AttachStatusEnum status;
                        status = message.getAttachStatus();

                        // Anything but transferred stops playback; a failed or default status also
                        // requests a download, while other statuses just return.
                        if (status != AttachStatusEnum.transferred) {
                            if (status == AttachStatusEnum.fail ||
                                    status == AttachStatusEnum.def) {
                                // 下载
                                NIMClient.getService(MsgService.class).downloadAttachment(message, false);
                            }

                            return;
                        }
                    }

                    // Runs before playback starts; it has an empty body.
                    resetPlayState();

                    // Starts playback after a delay of 100 ms with this holder's callback; the
                    // incoming holder uses 200 ms.
                    audioPlayer.playWithDefaultDelay(100L, message, playerListener);

                }
            });

            // The holder keeps the returned manager for play and callback handling.
            audioPlayer = AudioPlaybackManager.getInstance(null);


            if (AppCache.isDarkTheme()) {
                timeText.setTextColor(ResourceUtils.getColor2(R.color.white));
                timeText.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_chat_msg_time_dark));
                simpleTimeText.setTextColor(ResourceUtils.getColor2(R.color.color_ac9));
                rootLayout.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_chat_send_dark));
                playIcon.setImageResource(R.drawable.ic_profile_play_dark);
                receiptLayout.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_frame_gradient_dark));
            }

            int start = ResourceUtils.getColor2(R.color.text_gradient_start_color);
            int end = ResourceUtils.getColor2(R.color.text_gradient_end_color);
            TextViewGradient.applyGradient(receiptText, start, end);

        }

        /**
         * Tags the duration view with the uuid, then syncs the UI with the shared player. A
         * recycled holder whose old callback is still registered detaches it so progress for
         * another message does not reach this row.
         */
        private void bindVoice(final IMMessage message) {
            this.message = message;
            AudioAttachment attachment = (AudioAttachment) message.getAttachment();
            long duration = attachment.getDuration();
            // The tag is what isCurrentUuid compares in every playback callback, so it must be set
            // before the callback is reattached below.
            durationText.setTag(this.message.getUuid());

            // 复位语音时长和播放状态
            if (!isCurrentlyPlaying(audioPlayer, message)) {
                // Only clears the callback when it is this holder's own, leaving another row's
                // active callback in place.
                if (audioPlayer.getCallback() != null && audioPlayer.getCallback().equals(playerListener)) {
                    audioPlayer.setCallback2(null);
                }
                updateDuration(duration);
                showPlayIcon();
            } else {
                audioPlayer.setCallback2(playerListener);
                showPauseIcon();
            }

        }

        /**
         * Compares the given uuid with the tag set in bindVoice; an empty uuid never matches. The
         * tag must be set, since toString is called on it.
         */
        private boolean isCurrentUuid(String uuid) {
            String tag = durationText.getTag().toString();
            return !TextUtils.isEmpty(uuid) && uuid.equals(tag);
        }


        private void showPlayIcon() {
            if (AppCache.isDarkTheme()) {
                playIcon.setImageResource(R.drawable.ic_profile_play_dark);
            } else {
                playIcon.setImageResource(R.drawable.ic_profile_play);
            }
        }

        private void showPauseIcon() {
            if (AppCache.isDarkTheme()) {
                playIcon.setImageResource(R.drawable.ic_profile_pause_dark);
            } else {
                playIcon.setImageResource(R.drawable.ic_profile_pause);
            }
        }

        /**
         * Converts through TimeUtils2 and shows minutes and seconds; a negative result shows 00:00
         * instead.
         */
        private void updateDuration(long duration) {
            long seconds = TimeUtils2.toSeconds(duration);
            if (seconds >= 0) {
                durationText.setText(TimeUtils2.formatMinutesSeconds(seconds));
            } else {
                durationText.setText("00:00");
            }
        }


        /**
         * Percentage of current over total, clamped to 0 to 100. total 10000 and current 2500 give
         * 25. Near the end, once the remaining time is within one player update interval and
         * progress is above zero, it snaps to 100.
         */
        private void updateProgress(long total, long current) {
            if (total > 0) {
                int progress = (int) (current * 100 / total);
                // The snap covers the last tick, which may never report the exact end position.
                if (progress > 100 || (progress > 0 && total - current <= AudioPlayer2.updateInterval)) {
                    progress = 100;
                } else if (progress < 0) {
                    progress = 0;
                }
                progressBar.setProgress(progress);
            }
        }

        private void resetPlayState() {
        }

        /**
         * Callbacks can arrive after the holder was rebound to another message, so each one checks
         * the bound message and the uuid tag before touching views.
         */
        private BaseAudioPlayer.PlayCallback playerListener = new BaseAudioPlayer.PlayCallback() {
            @Override
            public void onStart(AudioSource id) {
                if (message == null) {
                    return;
                }

                // Ignored when the tag no longer matches the bound message's uuid.
                if (!isCurrentUuid(message.getUuid())) {
                    return;
                }

                // AUDIO_PLAYING
                showPauseIcon();
            }

            @Override
            public void onStop(AudioSource id) {
                if (message == null) {
                    return;
                }

                if (!isCurrentUuid(message.getUuid())) {
                    return;
                }

                // AUDIO_PLAY
                AppLog.logInfo("[MSG_AUDIO]onEndPlay=total=" + id.getDuration());
                // On stop the label goes back to the full duration.
                updateDuration(id.getDuration());
                // With total 1 and current 0 the computed progress is 0, which resets the bar.
                updateProgress(1, 0);
                showPlayIcon();
            }

            @Override
            public void onProgress(AudioSource id, long currentPosition) {
                if (message == null) {
                    return;
                }

                if (!isCurrentUuid(message.getUuid())) {
                    return;
                }

                // Positions past the source duration are ignored, which keeps the percentage from
                // going over 100 through this path.
                if (currentPosition > id.getDuration()) {
                    return;
                }
                AppLog.logInfo("[MSG_AUDIO]updatePlayingProgress=" + currentPosition + ",total=" + id.getDuration());

                // AUDIO_PLAYING
                updateDuration(currentPosition);
                updateProgress(id.getDuration(), currentPosition);
            }

        };

    }

    /**
     * Incoming voice holder. It mirrors the outgoing one, but playback starts from onVoiceClick,
     * which the adapter wires to the whole bubble.
     */
    static class VoiceReceiveViewHolder extends RecyclerView.ViewHolder {

        TextView timeText;
        FontMediueTextView2 simpleTimeText;

        FontRegularTextView2 durationText;
        RelativeLayout rootLayout;

        ImageView playIcon;
        private ProgressBar progressBar;

        private IMMessage message;

        private AudioPlaybackManager audioPlayer;

        public boolean isCurrentlyPlaying(AudioPlaybackManager audioPlayer, IMMessage message) {
            if (audioPlayer.getPlayingMessage() != null &&
                    audioPlayer.getPlayingMessage().isTheSame(message)) {
                return true;
            }

            return false;
        }

        public VoiceReceiveViewHolder(View itemView) {
            super(itemView);

            timeText = itemView.findViewById(R.id.tv_chat_time);
            simpleTimeText = itemView.findViewById(R.id.tv_chat_time_simple);
            durationText = itemView.findViewById(R.id.tv_voice_duration);
            playIcon = itemView.findViewById(R.id.iv_voice_play);
            progressBar = itemView.findViewById(R.id.voice_progress);
            rootLayout = itemView.findViewById(R.id.layout_voice_player_root);

            // Fetched the same way as in the outgoing holder.
            audioPlayer = AudioPlaybackManager.getInstance(null);

            if (AppCache.isDarkTheme()) {
                timeText.setTextColor(ResourceUtils.getColor2(R.color.white));
                timeText.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_chat_msg_time_dark));
                simpleTimeText.setTextColor(ResourceUtils.getColor2(R.color.color_ac9));
                playIcon.setImageResource(R.drawable.ic_profile_play_dark);
                rootLayout.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_chat_receive_dark));
            }

        }

        private boolean isCurrentUuid(String uuid) {
            String tag = durationText.getTag().toString();
            return !TextUtils.isEmpty(uuid) && uuid.equals(tag);
        }

        private void showPlayIcon() {
            if (AppCache.isDarkTheme()) {
                playIcon.setImageResource(R.drawable.ic_profile_play_dark);
            } else {
                playIcon.setImageResource(R.drawable.ic_profile_play);
            }
        }

        private void showPauseIcon() {
            if (AppCache.isDarkTheme()) {
                playIcon.setImageResource(R.drawable.ic_profile_pause_dark);
            } else {
                playIcon.setImageResource(R.drawable.ic_profile_pause);
            }
        }

        /**
         * Same conversion as the outgoing holder; its fallback text for a negative result uses a
         * different colon character.
         */
        private void updateDuration(long duration) {
            long seconds = TimeUtils2.toSeconds(duration);
            if (seconds >= 0) {
                durationText.setText(TimeUtils2.formatMinutesSeconds(seconds));
            } else {
                durationText.setText("00：00");
            }
        }


        /**
         * Same clamping as the outgoing holder: percentage of current over total, limited to 0 to
         * 100, snapping to 100 within one update interval of the end.
         */
        private void updateProgress(long total, long current) {
            if (total > 0) {
                int progress = (int) (current * 100 / total);
                if (progress > 100 || (progress > 0 && total - current <= AudioPlayer2.updateInterval)) {
                    progress = 100;
                } else if (progress < 0) {
                    progress = 0;
                }
                progressBar.setProgress(progress);
            }
        }

        /**
         * Plays only once the attachment is transferred. A failed or default status requests a
         * download and returns, so the user must tap again after the download finishes.
         */
        public void onVoiceClick() {
            if (audioPlayer == null || message == null) {
                return;
            }

            if (message.getDirect() == MsgDirectionEnum.In) {
                AttachStatusEnum status;
                status = message.getAttachStatus();

                if (status != AttachStatusEnum.transferred) {
                    if (status == AttachStatusEnum.fail ||
                            status == AttachStatusEnum.def) {
                        // 下载
                        NIMClient.getService(MsgService.class).downloadAttachment(message, false);
                    }

                    return;
                }
            }

            resetPlayState();

            // Uses a 200 ms delay before playback with this holder's callback.
            audioPlayer.playWithDefaultDelay(200L, message, playerListener);
        }

        /**
         * Tags the duration view with the uuid and either detaches this holder's stale callback or
         * reattaches it when this message is the one playing.
         */
        private void bindVoice(final IMMessage message) {
            this.message = message;
            AudioAttachment attachment = (AudioAttachment) message.getAttachment();
            long duration = attachment.getDuration();
            durationText.setTag(this.message.getUuid());

            // 复位语音时长和播放状态
            if (!isCurrentlyPlaying(audioPlayer, message)) {
                if (audioPlayer.getCallback() != null && audioPlayer.getCallback().equals(playerListener)) {
                    audioPlayer.setCallback2(null);
                }
                updateDuration(duration);
                showPlayIcon();
            } else {
                audioPlayer.setCallback2(playerListener);
                showPauseIcon();
            }

        }

        private void resetPlayState() {
        }

        /**
         * Same guards as the outgoing callback: a bound message and a matching uuid tag are
         * required before any view update.
         */
        private BaseAudioPlayer.PlayCallback playerListener = new BaseAudioPlayer.PlayCallback() {
            @Override
            public void onStart(AudioSource id) {
                if (message == null) {
                    return;
                }

                if (!isCurrentUuid(message.getUuid())) {
                    return;
                }

                // AUDIO_PLAYING
                showPauseIcon();
            }

            @Override
            public void onStop(AudioSource id) {
                if (message == null) {
                    return;
                }

                if (!isCurrentUuid(message.getUuid())) {
                    return;
                }

                // AUDIO_PLAY
                updateDuration(id.getDuration());
                updateProgress(1, 0);
                showPlayIcon();
            }

            @Override
            public void onProgress(AudioSource id, long currentPosition) {
                if (message == null) {
                    return;
                }

                if (!isCurrentUuid(message.getUuid())) {
                    return;
                }

                if (currentPosition > id.getDuration()) {
                    return;
                }

                // AUDIO_PLAYING
                updateDuration(currentPosition);
                updateProgress(id.getDuration(), currentPosition);
            }

        };

    }

    /**
     * Outgoing location holder with the address label, map image, check icon and receipt prompt.
     */
    static class LocationSendViewHolder extends RecyclerView.ViewHolder {

        FontSemiBoldTextView timeText;
        FontMediueTextView2 simpleTimeText;

        FontSemiBoldTextView locationText;
        RoundedImageView mapImage;

        ImageView checkIcon;

        LinearLayout receiptLayout;
        FontSemiBoldTextView receiptText;

        public LocationSendViewHolder(View itemView) {
            super(itemView);

            timeText = itemView.findViewById(R.id.tv_chat_time);
            simpleTimeText = itemView.findViewById(R.id.tv_chat_time_simple);

            locationText = itemView.findViewById(R.id.tv_location_text);
            mapImage = itemView.findViewById(R.id.iv_maps);

            checkIcon = itemView.findViewById(R.id.iv_check);
            receiptLayout = itemView.findViewById(R.id.layout_show_read_receipts_tip);
            receiptText = itemView.findViewById(R.id.tv_get_read_receipts);

            if (AppCache.isDarkTheme()) {
                timeText.setTextColor(ResourceUtils.getColor2(R.color.white));
                timeText.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_chat_msg_time_dark));
                simpleTimeText.setTextColor(ResourceUtils.getColor2(R.color.color_ac9));
                receiptLayout.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_frame_gradient_dark));
            }

            int start = ResourceUtils.getColor2(R.color.text_gradient_start_color);
            int end = ResourceUtils.getColor2(R.color.text_gradient_end_color);
            TextViewGradient.applyGradient(receiptText, start, end);

        }
    }

    /**
     * Incoming location holder; it adds an avatar view filled from chatTipText during binding.
     */
    static class LocationReceiveViewHolder extends RecyclerView.ViewHolder {

        FontSemiBoldTextView timeText;
        FontMediueTextView2 simpleTimeText;

        FontSemiBoldTextView locationText;
        RoundedImageView mapImage;

        AvatarView avatar;

        public LocationReceiveViewHolder(View itemView) {
            super(itemView);

            timeText = itemView.findViewById(R.id.tv_chat_time);
            simpleTimeText = itemView.findViewById(R.id.tv_chat_time_simple);

            locationText = itemView.findViewById(R.id.tv_location_text);
            mapImage = itemView.findViewById(R.id.iv_maps);
            avatar = itemView.findViewById(R.id.iv_location_avatar);

            if (AppCache.isDarkTheme()) {
                timeText.setTextColor(ResourceUtils.getColor2(R.color.white));
                timeText.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_chat_msg_time_dark));
                simpleTimeText.setTextColor(ResourceUtils.getColor2(R.color.color_ac9));
            }
        }
    }

    /**
     * Holds the single text view for screenshot-count rows.
     */
    static class CustomViewHolder extends RecyclerView.ViewHolder {
        FontMediueTextView2 tipText;

        public CustomViewHolder(View itemView) {
            super(itemView);

            tipText = itemView.findViewById(R.id.tv_tip);
        }
    }

    /**
     * Shows a two-part tip whose second part is a tappable link calling the listener's
     * onTopTipClick.
     */
    static class TopTipViewHolder extends RecyclerView.ViewHolder {

        FontSemiBoldTextView tipText;

        /**
         * Set once through setListener and read when the link is tapped.
         */
        private MessageActionListener clickListener;


        /**
         * Builds the spanned text once at creation; any exception is printed and the text view
         * keeps its layout default.
         */
        public TopTipViewHolder(View itemView) {
            super(itemView);

            tipText = itemView.findViewById(R.id.tv_tip);
            try {
                // A space is appended to the first part so the link does not run into it; the link
                // covers from its length to the end.
                String text1 = ResourceUtils.getString2(R.string.chat_top_tip_part_1) + " ";
                String text2 = ResourceUtils.getString2(R.string.chat_top_tip_part_2);

                int a = text1.length();
                int b = text2.length();
                SpannableString spanText = new SpannableString(text1 + text2);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (clickListener != null) {
                            clickListener.onTopTipClick();
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(true);
                    }
                };
                // With a first part of 30 characters including the space and a second of 10, the
                // click span covers 30 to 39.
                spanText.setSpan(clickableSpan, text1.length(), a + b, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // The link part is sized at 16 density-independent pixels.
                spanText.setSpan(new AbsoluteSizeSpan(16, true), text1.length(), a + b, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                tipText.setText(spanText);
                // Fully transparent highlight, so tapping the link leaves no visible selection.
                tipText.setHighlightColor(Color.parseColor("#00FFFFFF"));
                tipText.setMovementMethod(LinkMovementMethod.getInstance());

                if (AppCache.isDarkTheme()) {
                    tipText.setTextColor(ResourceUtils.getColor2(R.color.color_dcb));
                    tipText.setBackgroundResource(R.drawable.bg_chat_top_tip_dark);
                } else {
                    tipText.setTextColor(ResourceUtils.getColor2(R.color.black));
                    tipText.setBackgroundResource(R.drawable.bg_chat_top_tip);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Keeps only the first listener given; later calls with a different listener are ignored.
         */
        public void setListener(MessageActionListener longClickListener) {
            if (clickListener == null) {
                clickListener = longClickListener;
            }
        }
    }

    /**
     * Holds the single text view for tip rows, filled with plain or spanned text during binding.
     */
    static class TipViewHolder extends RecyclerView.ViewHolder {
        FontMediueTextView2 tipText;

        public TipViewHolder(View itemView) {
            super(itemView);

            tipText = itemView.findViewById(R.id.tv_tip);
        }
    }

    /**
     * Implemented by the screen that loads older history; it must answer with onHistoryLoaded,
     * onHistoryLoadedNoMore or onLoadFailed so loading can resume.
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * Receives map taps; fromAccount is empty for outgoing locations and the sender's account for
     * incoming ones.
     */
    public interface LocationClickListener {
        void onLocationClick(double latitude, double longitude,
                             String address, String fromAccount);
    }

    /**
     * Receives long presses on message views and taps on the top-tip link.
     */
    public interface MessageActionListener {

        /**
         * The return value is not read by the adapter; the adapter's own long-press handlers
         * always report the press as handled.
         */
        boolean onMessageLongClick(@NonNull IMMessage message, @NonNull View view);

        /**
         * Fired from the top-tip link once the holder has been given this listener.
         */
        void onTopTipClick();

    }

    /**
     * Takes effect only on rows bound after the change; call notifyShownPositionsChanged or rebind
     * to update visible rows.
     */
    public void setShowReadReceipts(boolean showReadReceipts) {
        this.showReadReceipts = showReadReceipts;
    }

    /**
     * Replaces the default behaviour of opening GetLocationActivity on map taps.
     */
    public void setLocationListener(LocationClickListener locationListener) {
        this.locationListener = locationListener;
    }

    /**
     * Read when a long press or top-tip tap happens, except for top-tip rows that already kept an
     * earlier listener.
     */
    public void setLongClickListener(MessageActionListener longClickListener) {
        this.longClickListener = longClickListener;
    }

}
