/*
 * Runs a one-to-one chat screen on top of the NIM messaging SDK. It loads local history in pages
 * and listens for incoming messages, status changes, attachment progress, revokes, read receipts
 * and typing notifications. It sends text, image, video, audio and location messages, each with
 * one shared remote-extension map and a push payload. Call order matters: setupViews builds the
 * message list and adapter, then loadIntentArgs reads the contact id, loads the cached user, fires
 * the profile requests, registers the observers and queries history. A chatStatus field (0
 * counting down, 1 open, 2 expired) gates sending, payment prompts and the 24-hour countdown ring;
 * relation changes arrive through presenters and EventBus events.
 */
package co.lorsalin.hookup.module.main.message.view;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.common.adapter.MsgEmojiListAdapter;
import co.lorsalin.hookup.entity.common.CertificationBean;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.common.RelationBean;
import co.lorsalin.hookup.entity.event.CheckRateEvent;
import co.lorsalin.hookup.entity.event.IMUpdateRecentExtEvent;
import co.lorsalin.hookup.entity.event.MediaGetLocalSuccessEvent;
import co.lorsalin.hookup.entity.event.PaySuccessEvent;
import co.lorsalin.hookup.entity.event.RefreshAvatarEvent;
import co.lorsalin.hookup.entity.event.RefreshMessageItemEvent;
import co.lorsalin.hookup.entity.event.RelationChangeEvent;
import co.lorsalin.hookup.entity.event.RelationChangeFailureEvent;
import co.lorsalin.hookup.entity.event.RemoveUserEvent;
import co.lorsalin.hookup.entity.event.ReportSuccessEvent;
import co.lorsalin.hookup.entity.event.ResendMsgEvent;
import co.lorsalin.hookup.entity.event.UnMatchIMEvent;
import co.lorsalin.hookup.entity.im.IMExtensionBean;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;
import co.lorsalin.hookup.entity.request.IMSessionScreenshotRequest;
import co.lorsalin.hookup.entity.response.OtherUserMessageInfoResponse;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.module.main.message.adapter.MsgAdapter;
import co.lorsalin.hookup.module.profile.view.ProfileActivity;
import co.lorsalin.hookup.module.report.view.ReportStep1Activity;
import co.lorsalin.hookup.module.verification.view.VerificationActivity;
import co.lorsalin.hookup.network.response.HttpResponse;
import co.lorsalin.hookup.player.AudioBean;
import co.lorsalin.hookup.player.AudioPlayer2;
import co.lorsalin.hookup.service.FetchService;
import co.lorsalin.hookup.service.RelationService;
import co.lorsalin.hookup.utils.compress.CompressListener;
import co.lorsalin.hookup.utils.compress.CompressionPredicate;
import co.lorsalin.hookup.utils.compress.ImageCompressor;
import co.lorsalin.hookup.utils.compress.RenameListener;
import co.lorsalin.hookup.widgets.custom.AvatarView;
import co.lorsalin.hookup.widgets.custom.MsgInputtingLayout;
import co.lorsalin.hookup.widgets.custom.OffsetLinearLayoutManager;
import co.lorsalin.hookup.widgets.custom.VoiceRecordViewForChat;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontEditText;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import co.lorsalin.hookup.widgets.custom.progress.SimpleCircleProgressView;
import co.lorsalin.hookup.widgets.happybubble.BubbleDialog;
import co.lorsalin.hookup.widgets.custom.BubbleLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.NIMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.skydoves.powermenu.CustomPowerMenu;
import com.skydoves.powermenu.MenuAnimation;

import menu.MenuItem;
import menu.MenuItemAdapter;
import com.skydoves.powermenu.OnMenuItemClickListener;

import audio.AudioPlayListener;
import ui.DialogCallback;
import app.callback.MessageCallback;
import app.callback.OnLifecycleListener;
import app.callback.UidActionView;
import app.callback.UserInfoV3Callback;
import app.db.migration.LocalUserDao;
import app.dialog.ChoicePhotoDialog;
import app.dialog.CommonBottomDialog;
import app.dialog.MoreMenuDialog;
import app.dialog.ReportBlockDialog;
import app.presenter.DeleteRelationContract;
import presenter.MessagePresenter;
import presenter.MessagePresenterImpl;
import app.presenter.RelationPresenter;
import app.presenter.UidActionPresenter;
import app.presenter.UidContract;
import app.presenter.UserInfoContract3;
import app.presenter.UserInfoPresenter2;
import screenshot.ScreenshotDetector;
import statusbar.StatusBarHelper;
import app.util.AppLog;
import app.util.AppUtils;
import app.util.BitmapUtils;
import app.util.ClickGuard;
import app.util.MediaFileUtils;
import app.util.ResourceUtils;
import app.util.ScreenUtils;
import app.util.SensitiveWordFilter;
import app.util.StringUtils;
import app.util.TimeUtils;
import app.util.ToastUtils;

import io.github.devzwy.nsfw.NSFWHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the view for four presenters (user info, message info, relation deletion, unmatch),
 * which initViews creates and onSubclassDestroy detaches. It is also the SDK audio-record callback
 * and a media-scanner client, so recorder events arrive through the onRecord* overrides near the
 * end of the class.
 */
public class P2PMessageActivity extends BaseActivity
        implements IAudioRecordCallback, MediaScannerConnection.MediaScannerConnectionClient,
                   UserInfoV3Callback, MessageCallback, OnLifecycleListener,
                   UidActionView {

    /**
     * Orders messages by ascending time. The long difference is reduced to its sign instead of
     * being cast to int, so gaps wider than the int range (about 24.8 days in milliseconds) still
     * compare correctly. Example: messages 3,000,000,000 ms apart give 1, not a wrapped negative
     * number.
     */
    private static Comparator<IMMessage> messageTimeComparator = new Comparator<IMMessage>() {
        @Override
        public int compare(IMMessage lhs, IMMessage rhs) {
            long time = lhs.getTime() - rhs.getTime();
            return time == 0 ? 0 : (time < 0 ? -1 : 1);
        }
    };
    /**
     * Output file of the last camera capture. takePhoto sets it before launching the camera, and
     * onActivityResult reads it back for request 2001.
     */
    private File                     cameraPhotoFile;
    /**
     * Set when a capture was asked for without camera permission; the grant callback for request
     * 103 retries takePhoto once and then clears it.
     */
    private boolean                  pendingTakePhoto;
    private boolean                  pendingPickMedia;
    private MoreMenuDialog           moreMenuDialog;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;
    private boolean                  firstMsgSent;
    private ChoicePhotoDialog        attachmentDialog;
    private CommonBottomDialog       blockDialog;
    /**
     * One map reused as the remote extension of every outgoing message. initRemoteExtension fills
     * the sender fields, each send method overwrites snapchat and snapchat_dur, and sendImageFile
     * adds score. Keys written for one message therefore stay in the map for later messages unless
     * a later send overwrites them.
     */
    private Map<String, Object>      remoteExtension;
    private CommonBottomDialog       deleteDialog;
    private ReportBlockDialog        unmatchDialog;
    /**
     * Counts down the rest of the 24-hour window. createExpiryTimer replaces it, and stopCountdown
     * and onDestroy cancel it.
     */
    private CountDownTimer           expiryTimer;
    private File                     pendingAudioFile;
    private MsgEmojiListAdapter      emojiAdapter;
    private long                     pendingAudioLength;
    private List<String>             emojis;
    protected AudioRecorder          audioRecorder;
    private UidContract              unmatchPresenter;
    private CustomPowerMenu          fullChatMenu;
    private UserInfoContract3        infoPresenter;
    private CustomPowerMenu          copyDeleteMenu;
    private MessagePresenter         messagePresenter;
    private CustomPowerMenu          recallDeleteMenu;
    private DeleteRelationContract   relationPresenter;
    private CustomPowerMenu          deleteOnlyMenu;
    /**
     * Account id of the other side. Every observer, event handler and history query filters on it,
     * and loadIntentArgs finishes the activity when it is empty.
     */
    private String                   contactId;
    private IMMessage                longPressMessage;
    private String                   initialText;
    private View                     longPressView;
    private boolean                  initialTextSent;
    /**
     * Local record of the contact, read from LocalUserDao and created fresh in
     * onOtherUserMessageLoaded when missing. Status changes are written into it and then saved
     * back with LocalUserDao.saveUser.
     */
    private UserBean                 contactUser;
    private MsgAdapter               msgAdapter;
    private AvatarView.LoadCallBack  avatarLoadCallBack;
    /**
     * List handed to MsgAdapter in setupViews. History, incoming messages, tips and the top tip
     * are put into it, and lookups by uuid or by index go through it.
     */
    private List<IMMessage>          messages;
    private boolean                  isAudioPlaying;
    private BubbleDialog             limitedChatBubble;
    private String                   avatarUrl;
    private AudioPlayListener        audioPlayListener;
    /**
     * Guard against overlapping history queries. loadMessages sets it and historyCallback clears
     * it first, so load-more requests made while a query runs are dropped.
     */
    private boolean                  loadingHistory;
    private AudioBean                audioBean;
    private Handler                  uiHandler;
    /**
     * Path the player callbacks must match; callbacks for any other path are ignored.
     * onRecordSuccess sets it and stopAudioPlayback clears it.
     */
    private String                   currentAudioPath;
    private String                   statusTip;
    /**
     * Cursor into playPositions. Each playing tick advances it, and the play and release callbacks
     * reset it to 0.
     */
    private int                      playIndex;
    private String                   draftText;
    private ScreenshotDetector       screenshotObserver;
    private IMExtensionBean          imExtension;
    private Handler                  screenshotHandler;
    /**
     * Start of the 24-hour window in seconds, because elapsedPercent compares it with
     * currentTimeMillis / 1000.
     */
    private long                     chatStartTime;
    /**
     * Time of the oldest real message in seconds; updateFirstMsgState sets it once while it is 0.
     */
    private long                     firstMessageTime;
    /**
     * Time of the first message sent from this side, read from the local record. While it is 0 or
     * less, the next successful send calls syncFirstChatTime.
     */
    private long                     firstChatTime;
    /**
     * A positive value forces status 1 in applyUserStatus.
     */
    private long                     responseTime;
    /**
     * Set when a real outgoing message is found in history, or when a send succeeds while the chat
     * is not active. Together with hasIncoming it makes isChatUnlocked true.
     */
    private boolean                  hasOutgoing;
    @BindView(R.id.et_msg)
    FontEditText        mEtMsg;
    @BindView(R.id.iv_avatar)
    AvatarView          mIvAvatar;
    @BindView(R.id.iv_left)
    ImageView           mIvBack;
    @BindView(R.id.iv_ill_unmatch)
    ImageView           mIvIllUnmatch;
    @BindView(R.id.iv_more)
    ImageView           mIvMore;
    @BindView(R.id.iv_send)
    ImageView           mIvSend;
    @BindView(R.id.layout_bottom)
    LinearLayout        mLayoutBottom;
    @BindView(R.id.layout_chat_input_bg)
    FrameLayout         mLayoutChatInputBg;
    @BindView(R.id.layout_left)
    LinearLayout        mLayoutLeft;
    @BindView(R.id.layout_msg_container)
    FrameLayout         mLayoutMsgContainer;
    @BindView(R.id.layout_op_super_flip)
    LinearLayout        mLayoutOpSuperFlip;
    @BindView(R.id.layout_root)
    RelativeLayout      mLayoutRoot;
    @BindView(R.id.layout_send_tip)
    RelativeLayout      mLayoutSendTip;
    @BindView(R.id.layout_unmatch)
    RelativeLayout      mLayoutUnMatch;
    @BindView(R.id.layout_chat_input_bg_unmatch)
    LinearLayout        mLayoutUnMatchChatInputBg;
    @BindView(R.id.layout_unmatch_support)
    LinearLayout        mLayoutUnMatchSupport;
    @BindView(R.id.mil)
    MsgInputtingLayout  mMsgInputtingLayout;
    @BindView(R.id.recycler_view_emoji)
    RecyclerView        mRecyclerViewEmoji;
    @BindView(R.id.recycler_view_msg)
    RecyclerView        mRecyclerViewMsg;
    @BindView(R.id.scpv)
    SimpleCircleProgressView        mSimpleCircleProgressView;
    @BindView(R.id.top_layout)
    RelativeLayout      mTopLayout;
    @BindView(R.id.tv_match_or_like_time)
    FontSemiBoldTextView mTvMatchOrLikeTime;
    @BindView(R.id.tv_unmatch_chat_tip)
    FontMediueTextView  mTvUnMatchChatTip;
    @BindView(R.id.tv_unmatch_support_info)
    FontMediueTextView  mTvUnMatchSupportInfo;
    @BindView(R.id.tv_unmatch_support_title)
    FontBoldTextView    mTvUnMatchSupportTitle;
    @BindView(R.id.voice_record_view)
    VoiceRecordViewForChat           mVoiceRecordView;
    /**
     * Set when a real incoming message is seen in history or live. Both it and hasOutgoing only
     * ever become true in the shown code.
     */
    private boolean               hasIncoming;
    /**
     * Set when the relation list holds a match (kind 10) for a user who is not level one. A
     * successful send then posts a rating check.
     */
    private boolean               mutualLike;
    /**
     * Set when this side flipped the contact (kind 6 with toMe 0). It allows one rating check on
     * the first successful send while no outgoing message exists yet.
     */
    private boolean               rateCandidate;
    /**
     * Message passed in under the anchor key. It is the query start when the list is empty, and it
     * is appended to the first history page.
     */
    private IMMessage             anchorMessage;
    private long                  sessionStopTime;
    private boolean               reverseOrder;
    /**
     * True when the server reports breakIce 1. It forces status 1 and makes syncFirstChatTime
     * return without saving or calling the service.
     */
    private boolean               breakIce;
    /**
     * Distinguishes the two reasons for asking location permission: true means show a tapped
     * location (kept in the pending fields), false means open the picker for request 3001.
     */
    private boolean               pendingLocationOpen;
    /**
     * When true, needPayment never asks for payment. onUserInfoV3Loaded sets it from the relation
     * list.
     */
    private boolean               notFlippedByMe;
    private double                pendingLatitude;
    /**
     * Read from the intent. When true, a top tip is inserted after a non-empty history page loads.
     */
    private boolean               notVerifiedWoman;
    private double                pendingLongitude;
    /**
     * Read from the intent. Used only when the relation list is empty for a user who is not level
     * one, to still show the super-flip button.
     */
    private boolean               fromLimitedChat;
    private String                pendingAddress;
    private File                  photoCacheDir;
    /**
     * Used by resetIfNoPending and clearTextIfPending; resetIfNoPending treats an empty list the
     * same as a null one.
     */
    private ArrayList<String>     pendingPaths           = new ArrayList<>();
    private ArrayList<String>     selectedPaths          = new ArrayList<>();
    /**
     * -1 until a status is known. 0 means the 24-hour countdown runs. 1 means active with no
     * countdown. 2 means expired, so canSend is false and needPayment is true, unless the user is
     * level one (or, for needPayment, notFlippedByMe is set).
     */
    private int                   chatStatus             = -1;
    /**
     * Status before the last super flip. A RelationChangeFailureEvent of kind 6 with status 2
     * restores it.
     */
    private int                   previousChatStatus     = -1;
    private boolean               recordHintShown        = false;
    private boolean               snapchatPhoto          = false;
    private boolean               snapchatText           = false;
    /**
     * Seconds written as snapchat_dur for burn-after-read images. Analytics label it infinite when
     * it is 0 or less.
     */
    private int                   snapchatDuration       = 3;
    private boolean               showUnmatchBar         = false;
    /**
     * Vertical scroll offset of the message list, used to fade the match/like time label.
     */
    private double                totalScrollDy          = 0.0;
    private boolean               superFlipActive        = false;
    private String                pendingText            = "";
    private String                pendingDraft           = "";
    public  int                   scrollCount            = 0;
    private boolean               storagePermissionAsked = false;
    private boolean               rateAllowed            = true;
    private boolean               voiceModeActive        = false;
    public  RecordType            recordType             = RecordType.AAC;
    public  int                   maxRecordSeconds       = 60;
    private boolean               isRecording            = false;
    private boolean               recordCancelled        = false;
    private boolean               recordTouched          = false;
    private long                  lastRecordTime         = 0L;
    private boolean               slideToSend            = false;
    private int                   recordDuration         = 0;
    private List<Integer>         playPositions          = new ArrayList<>();
    /**
     * Keeps startListening and stopListening paired across onResume and onPause, so the detector
     * is never started twice.
     */
    private boolean               screenshotRegistered   = false;
    /**
     * Delays finish after relation events of kind 4 or 5. It is cleared and nulled in onDestroy.
     */
    private Handler               finishHandler          = new Handler();
    /**
     * Runs the auto-hide of the typing indicator. It is cleared and nulled in onDestroy.
     */
    private Handler               typingHandler          = new Handler();

    /**
     * Handles custom notifications from this contact whose JSON content has an input key. The
     * value "1" shows the typing indicator; any other value, or no key, hides it. Notifications
     * for other sessions, or with empty content, return early, and parse errors are caught and
     * printed.
     */
    private Observer<CustomNotification> typingObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification customNotification) {
            if (customNotification == null || !TextUtils.equals(customNotification.getSessionId(), contactId)) {
                return;
            }

            try {
                String content = customNotification.getContent();

                if (TextUtils.isEmpty(content)) {
                    return;
                }

                JSONObject jsonObject = JSON.parseObject(content);
                // A null parse result counts as no input key, so the indicator is hidden.
                boolean    hasInput   = jsonObject != null && jsonObject.containsKey("input");
                boolean    isInput    = false;

                if (hasInput) {
                    String inputStr = jsonObject.getString("input");
                    isInput = !TextUtils.isEmpty(inputStr) && "1".equals(inputStr);
                }

                if (isInput) {
                    AppLog.logInfo("[IM]对方正在输入。。。");
                    // Showing also schedules an auto-hide after 5 s, so a peer that stops sending
                    // notifications does not leave the indicator on.
                    setTypingIndicator(true);

                } else {
                    AppLog.logInfo("[IM]对方没有输入。。。");
                    setTypingIndicator(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * When the SDK reports a status change for a message of this session, the stored copy is
     * replaced and that row is refreshed.
     */
    private Observer<IMMessage> messageStatusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage imMessage) {
            if (isSameSession(imMessage)) {
                updateMessage(imMessage);
            }
        }
    };
    /**
     * Forwards upload and download progress without a session filter. updateAttachmentProgress
     * ignores uuids that are not in the list.
     */
    private Observer<AttachmentProgress> attachmentObserver   = new Observer<AttachmentProgress>() {
        @Override
        public void onEvent(AttachmentProgress attachmentProgress) {
            updateAttachmentProgress(attachmentProgress);
        }
    };
    /**
     * New messages from the SDK arrive here; onMessagesReceived skips null or empty batches before
     * any session filtering.
     */
    Observer<List<IMMessage>> incomingObserver   = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            onMessagesReceived(imMessages);
        }
    };
    /**
     * Recall notifications are passed on; onRevoked acts only on recalls of incoming messages.
     */
    Observer<RevokeMsgNotification> revokeObserver     = new Observer<RevokeMsgNotification>() {
        @Override
        public void onEvent(RevokeMsgNotification revokeMsgNotification) {
            onRevoked(revokeMsgNotification);
        }
    };
    /**
     * Read receipts are passed on; onReceiptReceived keeps only the last one for this contact.
     */
    Observer<List<MessageReceipt>> receiptObserver = new Observer<List<MessageReceipt>>() {
        @Override
        public void onEvent(List<MessageReceipt> receipts) {
            onReceiptReceived(receipts);
        }
    };
    /**
     * Direction of the query in flight. historyCallback, onHistoryLoaded and lastMessageForQuery
     * all read it, so loadMessages sets it before querying.
     */
    private QueryDirectionEnum  queryDirection    = null;
    /**
     * Page size of each history query. A page shorter than this means no older history remains.
     */
    private int                 queryLimit        = 500;
    /**
     * True until the first history page is handled. That first page turns on dedup against live
     * messages, anchor insertion, the scroll to bottom, the initial text and the read receipt.
     */
    private boolean             initialLoad       = true;
    /**
     * Result of queryMessageListEx. Success is code 200 with no exception. On failure, a request
     * for older messages tells the adapter the load failed. sendInitMessage runs here for failures
     * and empty pages; for a non-empty first page it runs from onHistoryLoaded. initialTextSent
     * keeps it to one send either way.
     */
    private RequestCallback<List<IMMessage>> historyCallback = new RequestCallbackWrapper<List<IMMessage>>() {
        @Override
        public void onResult(int code, List<IMMessage> messages, Throwable exception) {
            loadingHistory = false;
            try {
                if (code != 200 || exception != null) {
                    if (queryDirection == QueryDirectionEnum.QUERY_OLD && msgAdapter != null) {
                        msgAdapter.onLoadFailed();
                    }
                    sendInitMessage();
                    return;
                }

                if (null == messages || messages.size() == 0) {
                    sendInitMessage();
                } else {
                    onHistoryLoaded(messages);
                    // The top tip is added after the page merge, so it lands at index 0 above the
                    // loaded messages.
                    if (notVerifiedWoman) {
                        addTopTip();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    boolean         autoScrollEnabled   = true;
    private double  totalScroll         = 0.0;
    private boolean showUnmatchOption   = false;
    private boolean isUnmatched         = false;
    /**
     * Milliseconds left in the window, one day (86,400,000) by default. startCountdown recomputes
     * it from the start time.
     */
    private long    expiryDuration      = 86400000L;
    /**
     * Extra 500 ms added to the timer length in createExpiryTimer.
     */
    private int     expiryBuffer        = 500;
    /**
     * Shared click listener for the four long-press menus. It runs the action by item id (1 copy,
     * 2 recall, 3 delete) and then dismisses every menu, because it cannot tell which one was
     * opened.
     */
    private OnMenuItemClickListener<MenuItem> listener = new OnMenuItemClickListener<MenuItem>() {
        @Override
        public void onItemClick(int position, MenuItem menuItem) {
            if (menuItem != null) {
                int id = menuItem.getId();
                onMenuAction(id);

                if (fullChatMenu != null) {
                    fullChatMenu.dismiss();
                }

                if (copyDeleteMenu != null) {
                    copyDeleteMenu.dismiss();
                }

                if (recallDeleteMenu != null) {
                    recallDeleteMenu.dismiss();
                }

                if (deleteOnlyMenu != null) {
                    deleteOnlyMenu.dismiss();
                }
            }
        }
    };
    /**
     * Messages that deleteBurnMessages removes from history in onDestroy.
     */
    private List<IMMessage> burnMessages = new ArrayList<>();
    /**
     * Tip messages known to this screen. removeTipMessage finds a tip here by the parent_uuid in
     * its remote extension.
     */
    private List<IMMessage> tipMessages  = new ArrayList<>();

    /**
     * With location permission it opens the picker for request 3001, whose result goes to
     * sendLocation. Without permission it first clears pendingLocationOpen, so the grant callback
     * opens the picker and not a view of a tapped point.
     */
    private void openLocation() {
        if (hasLocationPermission()) {
            startActivityForResultSimple(GetLocationActivity.class, 3001);
        } else {
            pendingLocationOpen = false;
            requestLocationPermission();
        }
    }

    /**
     * Builds a P2P video message from a local file. Duration, width and height come from a
     * temporary MediaPlayer; if create fails or throws, they stay 0 and the message is still sent.
     * The attachment path is set to the given path, both snapchat keys are reset to 0, and a push
     * payload is attached.
     */
    private void sendVideoMessage(File file, String path) {
        // Forced verification is checked before the chat status, so a user marked as forbidden is
        // sent to verification even in an active chat.
        if (this.isChatForbiddenCheck()) {
            return;
        }

        if (this.canSend()) {
            if (!file.exists()) {
                return;
            }

            // MediaPlayer.create returns null when it cannot open the file. The player is released
            // right after the three values are read.
            MediaPlayer player = null;
            try {
                player = MediaPlayer.create(this, Uri.fromFile(file));
            } catch (Exception e) {
                e.printStackTrace();
            }
            long duration = player == null ? 0L : player.getDuration();
            int height = player == null ? 0 : player.getVideoHeight();
            int width = player == null ? 0 : player.getVideoWidth();
            if (player != null) {
                player.release();
            }
            IMMessage message = MessageBuilder.createVideoMessage(this.contactId, SessionTypeEnum.P2P, file, duration, width, height, null);
            ((VideoAttachment) message.getAttachment()).setPath(path);
            this.remoteExtension.put("snapchat", "0");
            this.remoteExtension.put("snapchat_dur", "0");
            Map<String, String> map = new HashMap<>();
            map.put("属性", "普通");
            BaseActivity.trackEvent("聊天-图片消息-类型", map);
            message.setRemoteExtension(this.remoteExtension);
            message.setPushContent("Someone sent you an video.");
            HashMap<String, Object> payload = buildPushPayload("Someone sent you an video.");
            if (null != payload) {
                message.setPushPayload(payload);
            }

            this.sendIMMessage(message);
        }
    }

    /**
     * Asks the user-info presenter for the contact's profile; the answer arrives in
     * onUserInfoV3Loaded.
     */
    private void requestInfoByUid(String var1) {
        if (null != this.infoPresenter) {
            CommonUIDRequest var2 = new CommonUIDRequest();
            var2.setUid(var1);
            this.infoPresenter.loadUserInfo(var2);
        }

    }

    /**
     * Sends a recorded audio file only when it lasts at least 1000 ms; isAudioLengthValid shows a
     * tip otherwise. var4 marks burn-after-read: snapchat becomes 1 with snapchat_dur 0, otherwise
     * both are 0. Length is in milliseconds. Example: a 3-second clip reported by
     * MediaGetLocalSuccessEvent arrives as 3 * 1000 = 3000 and passes.
     */
    private void sendAudioMessage(final File var1, final long var2, boolean var4) {
        if (this.isAudioLengthValid(var2) && null != var1) {
            if (this.isChatForbiddenCheck()) {
                return;
            }

            if (this.canSend()) {
                IMMessage var5 = MessageBuilder.createAudioMessage(this.contactId, SessionTypeEnum.P2P, var1, var2);
                if (var4) {
                    this.remoteExtension.put("snapchat", "1");
                    this.remoteExtension.put("snapchat_dur", "0");
                    Map<String, String> var6 = new HashMap<>();
                    var6.put("属性", "阅后即焚");
                    BaseActivity.trackEvent("聊天-语音消息-类型", var6);
                } else {
                    this.remoteExtension.put("snapchat", "0");
                    this.remoteExtension.put("snapchat_dur", "0");
                    Map<String, String> var7 = new HashMap<>();
                    var7.put("属性", "普通");
                    BaseActivity.trackEvent("聊天-语音消息-类型", var7);
                }

                var5.setRemoteExtension(this.remoteExtension);
                HashMap<String, Object> var8 = buildPushPayload("Someone sent you their voice.");
                if (null != var8) {
                    var5.setPushPayload(var8);
                }

                var5.setPushContent("Someone sent you their voice.");
                this.sendIMMessage(var5);
                Map<String, String> var9 = new HashMap<>();
                var9.put("属性", "语音消息");
                BaseActivity.trackEvent("聊天-发送消息", var9);
            }
        }

    }

    /**
     * Asks the message presenter for session info. The answer arrives in onOtherUserMessageLoaded,
     * which sets chatStatus from the session stop time.
     */
    private void requestUserInfo(String var1) {
        if (null != messagePresenter) {
            CommonUIDRequest var2 = new CommonUIDRequest();
            var2.setUid(var1);
            messagePresenter.loadMessageInfo(var2);
        }

    }

    private void setInputEnabled(boolean var1) {
        if (null != this.mEtMsg) {
            this.mEtMsg.setEnabled(var1);
        }

    }

    /**
     * Share of a 24-hour window already used, given a start time in seconds. It computes elapsed
     * seconds times 100 over 86,400, capped at 100. It returns 0 for a start of 0 or less, or for
     * a start in the future. Example: a start 21,600 s ago gives 21,600 * 100 / 86,400 = 25.
     */
    private int elapsedPercent(long time) {
        if (time > 0L) {
            long elapsed = System.currentTimeMillis() / 1000L - time;
            if (elapsed > 0L) {
                int percent = (int) (elapsed * 100L / 86400L);
                return percent > 100 ? 100 : percent;
            }
        }
        return 0;
    }

    /**
     * Binds the header first and then derives the chat status, so the status views are updated
     * after the avatar data is set.
     */
    private void applyUser(final UserBean user) {

        if (null != user) {
            bindUserInfo(user);
            applyUserStatus(user);
        }
    }

    /**
     * Builds the payload attached to outgoing messages and revokes, or returns null for an empty
     * body. It carries the sender's IM account, the avatar (or the default color when none is
     * cached), the app name as title, and an apsField with mutable-content 1. fcmField1 holds a
     * message object: its android part restricts delivery to this package and names the
     * notification channel, and a generic notification part repeats the title and body.
     */
    private HashMap<String, Object> buildPushPayload(String body) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }

        HashMap<String, Object> payload = new HashMap<>();
        String avatar = AppCache.getUserAvatarUrl();
        String imgUrl = TextUtils.isEmpty(avatar) ? AppCache.getDefaultColor() : avatar;
        JsonObject apsField = new JsonObject();
        apsField.addProperty("mutable-content", "1");
        payload.put("apsField", apsField);
        payload.put("im_name", AppCache.getImAccount());
        payload.put("imgUrl", imgUrl);
        payload.put("pushTitle", ResourceUtils.getString2(R.string.app_name));
        JsonObject androidNotification = new JsonObject();
        androidNotification.addProperty("channel_id", ResourceUtils.getString2(R.string.default_notification_channel_id));
        androidNotification.addProperty("title", ResourceUtils.getString2(R.string.app_name));
        androidNotification.addProperty("body", body);
        JsonObject notification = new JsonObject();
        notification.addProperty("title", ResourceUtils.getString2(R.string.app_name));
        notification.addProperty("body", body);
        String packageName = AppApplication.getInstance().getPackageName();
        JsonObject androidConfig = new JsonObject();
        androidConfig.addProperty("restricted_package_name", packageName);
        androidConfig.add("notification", androidNotification);
        JsonObject message = new JsonObject();
        message.add("android", androidConfig);
        message.add("notification", notification);
        JsonObject fcmField = new JsonObject();
        fcmField.add("message", message);
        payload.put("fcmField1", fcmField);
        AppLog.logDebug("[IM][PAYLOAD]", "fcmField1=" + fcmField.toString());
        return payload;
    }

    /**
     * Returns the NSFW score of the image at the path. It returns 1.1 unchanged when the model is
     * not set up, the path is empty, no result comes back or scoring throws. When setup is not
     * done, it starts setup from the asset and still returns 1.1 for this image.
     */
    private float nsfwScore(String var1) {
        float var2 = 1.1F;
        if (AppApplication.getInstance().nsfwSetupDone) {
            AppLog.logInfo("[NSFW] path =" + var1);
            if (TextUtils.isEmpty(var1)) {
                return var2;
            }

            try {
                io.github.devzwy.nsfw.NSFWScoreBean result = NSFWHelper.INSTANCE.getNSFWScore(var1);
                if (null == result) {
                    return var2;
                }

                float var4 = result.getNsfwScore();
                float var5 = result.getSfwScore();
                AppLog.logInfo("[NSFW] nsfw =" + var4);
                AppLog.logInfo("[NSFW] sfw =" + var5);
                // Only the nsfw value is returned; the sfw value is logged and dropped.
                var2 = var4;
            } catch (Exception var6) {
                var6.printStackTrace();
            }
        } else {
            AppApplication.getInstance().setupNsfwFromAsset();
        }

        return var2;
    }

    /**
     * Creates the AudioBean and, once, a listener that is added to the shared AudioPlayer2 and
     * removed in onDestroy. Each callback ignores paths other than currentAudioPath and updates
     * isAudioPlaying. The play and release callbacks reset playIndex, so position cycling starts
     * over.
     */
    private void initAudioPlayer() {
        if (audioBean == null) {
            audioBean = new AudioBean();
        }

        if (audioPlayListener == null) {
            audioPlayListener = new AudioPlayListener() {
                @Override
                public void onAudioStop(String path) {
                    if (!TextUtils.isEmpty(path) && path.equals(currentAudioPath)) {
                        AppLog.logInfo("onAudioStop1当前线程：" + Thread.currentThread().getName());
                        isAudioPlaying = false;
                        refreshPlayState();
                    }
                }

                @Override
                public void onAudioPause(String path) {
                    if (!TextUtils.isEmpty(path) && path.equals(currentAudioPath)) {
                        AppLog.logInfo("onAudioPause1当前线程：" + Thread.currentThread().getName());
                        isAudioPlaying = false;
                        refreshPlayState();
                    }
                }

                @Override
                public void onAudioPlay(String path) {
                    if (!TextUtils.isEmpty(path) && path.equals(currentAudioPath)) {
                        AppLog.logInfo("onAudioPlay1当前线程：" + Thread.currentThread().getName());
                        isAudioPlaying = true;
                        refreshPlayState();
                        playIndex = 0;
                    }
                }

                @Override
                public void onAudioRelease(String path) {
                    if (!TextUtils.isEmpty(path) && path.equals(currentAudioPath)) {
                        AppLog.logInfo("onAudioRelease1当前线程：" + Thread.currentThread().getName());
                        isAudioPlaying = false;
                        refreshPlayState();
                        playIndex = 0;
                    }
                }

                @Override
                public void onAudioPlaying(final String path, final long position, final long duration) {
                    // Progress ticks are moved to the UI thread and checked again there, because
                    // playback may have stopped between the tick and the posted run.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isAudioPlaying && !TextUtils.isEmpty(path) && path.equals(currentAudioPath)) {
                                AppLog.logInfo("onAudioPlaying1当前线程：" + Thread.currentThread().getName());
                                P2PMessageActivity.this.onAudioPlaying(path, position, duration);
                            }
                        }
                    });
                }
            };
            AudioPlayer2.getInstance().addListener(audioPlayListener);
        }
    }

    /**
     * Built once and reused. Confirming calls deleteChat(true), the block path.
     */
    private void showBlockDialog() {
        if (null == blockDialog) {
            String var1 = ResourceUtils.getString2(R.string.dlg_block);
            String var2 = ResourceUtils.getString2(R.string.yes);
            String var3 = ResourceUtils.getString2(R.string.cancel);
            blockDialog = new CommonBottomDialog(this, var1, "", var3, var2, new CommonBottomDialog.CommonBottomListener() {
                @Override
                public void onConfirm() {
                    deleteChat(true);
                }

                @Override
                public void onCancel() {
                }
            });
        }

        this.blockDialog.applyTheme(AppCache.getThemeMode());
        this.blockDialog.show();
    }

    /**
     * Reads the launch extras and then starts everything that needs contactId. im_uid wins over
     * im_name. The unmatched flag comes from the extras, or failing that from the extension's
     * unmatched == 1, and shows the unmatch layout. With no id the activity finishes. Otherwise
     * the cached user loads before the network requests, so their answers overwrite it, and the
     * observers are registered before history is queried, so live arrivals are caught and later
     * deduplicated.
     */
    private void loadIntentArgs() {
        Bundle var1 = this.getIntent().getExtras();
        if (null != var1) {
            contactId = var1.getString("im_uid", "");
            if (TextUtils.isEmpty(contactId)) {
                contactId = var1.getString("im_name", "");
            }

            notVerifiedWoman = var1.getBoolean("is_not_ver_woman");
            imExtension = (IMExtensionBean) var1.getParcelable("parcelable_obj");
            initialText = var1.getString("info", "");
            anchorMessage = (IMMessage) var1.getSerializable("anchor");
            fromLimitedChat = var1.getBoolean("is_from_limited_chat");
            isUnmatched = var1.getBoolean("is_unmatched");
            showUnmatchOption = var1.getBoolean("is_show_unmatch");
            if (!isUnmatched && null != imExtension) {
                isUnmatched = imExtension.getUnmatched() == 1;
            }

            if (isUnmatched) {
                showUnmatchBar = true;
                mLayoutUnMatch.setVisibility(View.VISIBLE);
            }
        }

        if (TextUtils.isEmpty(contactId)) {
            AppLog.logInfo("contactId is null!!!");
            this.finish();
        } else {
            if (null != imExtension) {
                String var2 = this.imExtension.getHeaderImg();
                String var3 = this.imExtension.getGender();
                String var4 = this.imExtension.getUser_level();
                String var5 = AppCache.formatDistance(String.valueOf((int) imExtension.getDistance()));
                this.bindAvatar(var2, "", AppCache.getGenderTitleFromCode(var3), var5, var4, false, false, false, false);
            } else {
                this.bindAvatar("", "", "", "", "", false, false, false, false);
            }

            this.loadUserInfo();
            // Level-one users are treated as active before any server answer arrives.
            if (AppCache.isUserLevelOne()) {
                this.chatStatus = 1;
            }

            this.requestInfoByUid(contactId);
            this.requestUserInfo(contactId);
            // The extension map and uiHandler must exist before any send or row refresh, so they
            // are set up here, ahead of the observers that can trigger both.
            this.initRemoteExtension();
            uiHandler = new Handler();
            this.observeImStatus(true);

            this.loadMessages(QueryDirectionEnum.QUERY_OLD);
            this.loadingHistory = true;
            if (null != msgAdapter) {
                msgAdapter.setChatTipText(avatarUrl);
            }

        }
    }

    /**
     * Report opens the report flow with type 2. Block shares deleteChat(true) with
     * showBlockDialog.
     */
    private void showReportBlockDialog() {
        if (null == this.unmatchDialog) {
            this.unmatchDialog = new ReportBlockDialog(this, new ReportBlockDialog.ReportBlockListener() {
                @Override
                public void onReport() {
                    Bundle var1 = new Bundle();
                    var1.putString("im_name", P2PMessageActivity.this.contactId);
                    var1.putInt("type", 2);
                    P2PMessageActivity.this.startActivityWithBundle(ReportStep1Activity.class, var1);
                }

                @Override
                public void onBlock() {
                    deleteChat(true);
                }

                @Override
                public void onCancel() {
                }
            });
        }

        this.unmatchDialog.applyTheme(AppCache.getThemeMode());
        this.unmatchDialog.show();
    }

    /**
     * Fills the sender fields of the shared extension map: avatar (or the default color when
     * none), gender, zero x and y, and this account's IM id. It must run before the first send,
     * because the send methods put keys into this map without a null check.
     */
    private void initRemoteExtension() {
        if (null == this.remoteExtension) {
            this.remoteExtension = new HashMap<>();
        }

        String var1 = AppCache.getUserAvatarUrl();
        var1 = TextUtils.isEmpty(var1) ? AppCache.getDefaultColor() : var1;
        this.remoteExtension.put("headerImg", var1);
        this.remoteExtension.put("gender", String.valueOf(AppCache.getUserGenderValue()));
        this.remoteExtension.put("x", "0");
        this.remoteExtension.put("y", "0");
        this.remoteExtension.put("im_name", AppCache.getImAccount());
    }

    /**
     * Offers camera roll, camera, a photo picker and location, and each choice passes its
     * permission check first. showCamera is applied only when the dialog is first built, while the
     * theme is applied on every show.
     */
    private void showAttachmentDialog() {
        if (null == this.attachmentDialog) {
            this.attachmentDialog = new ChoicePhotoDialog(this, new ChoicePhotoDialog.ChoicePhotoListener() {
                @Override
                public void onChooseCameraRoll() {
                    if (checkStoragePermission(false)) {
                        pickImage();
                    }
                }

                @Override
                public void onTakePhoto() {
                    if (checkCameraPermission()) {
                        takePhoto();
                    }
                }

                @Override
                public void onChooseGooglePhotos() {
                    if (checkStoragePermission(true)) {
                        pickVideo();
                    }
                }

                @Override
                public void onChooseLocation() {
                    openLocation();
                }

                @Override
                public void onCancel() {
                }
            });
            this.attachmentDialog.showCamera();
        }

        this.attachmentDialog.applyTheme(AppCache.getThemeMode());
        this.attachmentDialog.show();
    }

    /**
     * Builds, once each, four drop-down menus 210 dp wide: copy/recall/delete, copy/delete,
     * recall/delete and delete only. Item ids 1, 2 and 3 are what onMenuAction switches on.
     */
    private void initMenus() {
        int var1 = ScreenUtils.dpToPixelsRounded(this, 210.0F);
        if (this.fullChatMenu == null) {
            this.fullChatMenu = new CustomPowerMenu.Builder<>(this, new MenuItemAdapter())
                    .addItem(new MenuItem(ResourceUtils.getString2(R.string.menu_copy), R.drawable.chat_copy, 1))
                    .addItem(new MenuItem(ResourceUtils.getString2(R.string.menu_recall), R.drawable.chat_reply, 2))
                    .addItem(new MenuItem(ResourceUtils.getString2(R.string.menu_del), R.drawable.chat_trash, 3)).setOnMenuItemClickListener(listener)
                    .setAnimation(MenuAnimation.DROP_DOWN).setMenuRadius(15.0F).setWidth(var1).setFocusable(true).build();
        }

        if (this.copyDeleteMenu == null) {
            this.copyDeleteMenu = new CustomPowerMenu.Builder<>(this, new MenuItemAdapter())
                    .addItem(new MenuItem(ResourceUtils.getString2(R.string.menu_copy), R.drawable.chat_copy, 1))
                    .addItem(new MenuItem(ResourceUtils.getString2(R.string.menu_del), R.drawable.chat_trash, 3)).setOnMenuItemClickListener(listener)
                    .setAnimation(MenuAnimation.DROP_DOWN).setMenuRadius(15.0F).setFocusable(true).setWidth(var1).build();
        }

        if (this.recallDeleteMenu == null) {
            this.recallDeleteMenu = new CustomPowerMenu.Builder<>(this, new MenuItemAdapter())
                    .addItem(new MenuItem(ResourceUtils.getString2(R.string.menu_recall), R.drawable.chat_reply, 2))
                    .addItem(new MenuItem(ResourceUtils.getString2(R.string.menu_del), R.drawable.chat_trash, 3)).setOnMenuItemClickListener(listener)
                    .setAnimation(MenuAnimation.DROP_DOWN).setMenuRadius(15.0F).setFocusable(true).setWidth(var1).build();
        }

        if (this.deleteOnlyMenu == null) {
            this.deleteOnlyMenu = new CustomPowerMenu.Builder<>(this, new MenuItemAdapter())
                    .addItem(new MenuItem(ResourceUtils.getString2(R.string.menu_del), R.drawable.chat_trash, 3)).setOnMenuItemClickListener(listener)
                    .setAnimation(MenuAnimation.DROP_DOWN).setMenuRadius(15.0F).setFocusable(true).setWidth(var1).build();
        }

    }

    /**
     * A long press stores the message and view for onMenuAction and then picks a menu. Outgoing
     * messages still inside the recall window offer recall (plus copy for text). Older outgoing
     * messages and all incoming ones offer copy (text only) and delete. The callback always
     * returns false.
     */
    private void setupAdapterListeners() {
        if (msgAdapter != null) {
            msgAdapter.setLongClickListener(new MsgAdapter.MessageActionListener() {
                @Override
                public boolean onMessageLongClick(IMMessage var1, View var2) {
                    if (null == var1 || null == var2) {
                        return false;
                    }

                    try {
                        longPressView = var2;
                        longPressMessage = var1;
                        MsgDirectionEnum var3 = var1.getDirect();
                        MsgTypeEnum var4 = var1.getMsgType();
                        long var5 = var1.getTime();
                        if (MsgDirectionEnum.Out.equals(var3)) {
                            // Server time is multiplied by 1000 to compare with the message time
                            // in milliseconds. Example: a message sent 100 s ago gives 100,000,
                            // which is not above 105,000, so recall is offered; at 106 s it is no
                            // longer offered.
                            if ((TimeUtils.getServerTime() * 1000L - var5) > 105000L) {
                                if (MsgTypeEnum.text.equals(var4)) {
                                    if (copyDeleteMenu != null) {
                                        copyDeleteMenu.showAsDropDown(var2);
                                    }
                                } else if (deleteOnlyMenu != null) {
                                    deleteOnlyMenu.showAsDropDown(var2);
                                }
                            } else if (MsgTypeEnum.text.equals(var4)) {
                                if (null != fullChatMenu) {
                                    fullChatMenu.showAsDropDown(var2);
                                }
                            } else if (null != recallDeleteMenu) {
                                recallDeleteMenu.showAsDropDown(var2);
                            }
                        } else if (MsgTypeEnum.text.equals(var4)) {
                            if (null != copyDeleteMenu) {
                                copyDeleteMenu.showAsDropDown(var2);
                            }
                        } else if (null != deleteOnlyMenu) {
                            deleteOnlyMenu.showAsDropDown(var2);
                        }
                    } catch (Exception var7) {
                        var7.printStackTrace();
                    }

                    return false;
                }

                @Override
                public void onTopTipClick() {
                    // The top tip opens a fixed web page with a localized title.
                    P2PMessageActivity.this.openWebPage("https://www.dating.example/custom/html/be-smart.html", ResourceUtils.getString2(R.string.chat_top_tip_web_title));
                }
            });
        }

    }

    /**
     * Confirming calls deleteChat(false): the recent contact is removed and the screen closes,
     * without blocking.
     */
    private void showDeleteDialog() {
        if (null == deleteDialog) {
            String var1 = ResourceUtils.getString2(R.string.dlg_del);
            String var2 = ResourceUtils.getString2(R.string.yes);
            String var3 = ResourceUtils.getString2(R.string.cancel);
            deleteDialog = new CommonBottomDialog(this, var1, "", var3, var2, new CommonBottomDialog.CommonBottomListener() {
                @Override
                public void onConfirm() {
                    deleteChat(false);
                }

                @Override
                public void onCancel() {
                }
            });
        }

        this.deleteDialog.applyTheme(AppCache.getThemeMode());
        this.deleteDialog.show();
    }

    /**
     * Any pending auto-hide is cleared first, so only the latest call decides. true shows the
     * indicator and hides it again after 5000 ms unless another true arrives in between; false
     * hides it at once. Nothing happens once typingHandler has been nulled in onDestroy.
     */
    private void setTypingIndicator(boolean var1) {
        if (null != this.typingHandler) {
            this.typingHandler.removeCallbacksAndMessages(null);
            if (var1) {
                typingHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mMsgInputtingLayout != null) {
                            mMsgInputtingLayout.hide();
                        }

                    }
                }, 5000L);
                if (null != this.mMsgInputtingLayout) {
                    this.mMsgInputtingLayout.show();
                }
            } else if (null != this.mMsgInputtingLayout) {
                this.mMsgInputtingLayout.hide();
            }
        }

    }

    /**
     * Only creates the detector and its handler; registerScreenshot starts listening on resume.
     */
    private void initScreenshotObserver() {
        this.screenshotObserver = ScreenshotDetector.create(this);
        this.screenshotHandler = new Handler();
    }

    /**
     * Shows a bubble under the super-flip button, and only while the button is visible. The bubble
     * is built on the first call, in the theme active then, and reused afterwards, so it keeps
     * that first look. Exceptions are caught and printed.
     */
    private void showSuperFlipTip() {
        try {
            if (null != this.mLayoutOpSuperFlip && this.mLayoutOpSuperFlip.getVisibility() == View.VISIBLE) {
                if (this.limitedChatBubble == null) {
                    BubbleLayout layout = new BubbleLayout(this);
                    if (AppCache.isDarkTheme()) {
                        layout.setBubbleColor(ResourceUtils.getColor2(R.color.color_ef8_alp20));
                        layout.setShadowColor(0);
                        layout.setBubbleRadius(ScreenUtils.dpToPixelsRounded(this, 24.0F));
                        this.limitedChatBubble = new BubbleDialog(this)
                                .setBubbleContentView(LayoutInflater.from(this)
                                        .inflate(R.layout.bubble_dlg_limited_chat_dark, null))
                                .setPosition(BubbleDialog.Position.BOTTOM)
                                .setLayout(-1, -2, ScreenUtils.dpToPixelsRounded(this, 20.0F)).setBubbleLayout(layout).softShowUp()
                                .setClickedView(this.mLayoutOpSuperFlip);
                    } else {
                        layout.setBubbleColor(ResourceUtils.getColor2(R.color.color_fef));
                        layout.setShadowColor(0);
                        layout.setBubbleRadius(ScreenUtils.dpToPixelsRounded(this, 24.0F));
                        this.limitedChatBubble = new BubbleDialog(this)
                                .setBubbleContentView(LayoutInflater.from(this)
                                        .inflate(R.layout.bubble_dlg_limited_chat, null))
                                .setPosition(BubbleDialog.Position.BOTTOM)
                                .setLayout(-1, -2, ScreenUtils.dpToPixelsRounded(this, 20.0F)).setBubbleLayout(layout).softShowUp()
                                .setClickedView(this.mLayoutOpSuperFlip);
                    }
                }

                this.limitedChatBubble.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the list, adapter, menus, input listeners and emoji bar. It must run before
     * loadIntentArgs, which reads messages and msgAdapter, so init calls it first.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupViews() {
        ScreenUtils.adjustViewForStatusBar(this, mLayoutRoot);
        setupKeyboardListener();
        this.mVoiceRecordView.resetBackground();
        this.mVoiceRecordView.setRecordTip(ResourceUtils.getString2(R.string.tip_tap_and_hold_record));
        this.mVoiceRecordView.setMaxRecordAudioTime(60);
        this.mRecyclerViewMsg.setLayoutManager(new OffsetLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        this.mRecyclerViewMsg.requestDisallowInterceptTouchEvent(true);
        // Fades the match/like time label as the list scrolls. At offset 0 the alpha is 1, at 75
        // it is (150 - 75) / 150 = 0.5, and above 150 it is 0.
        this.mRecyclerViewMsg.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView var1, int var2, int var3) {
                super.onScrolled(var1, var2, var3);
                totalScrollDy = mRecyclerViewMsg.computeVerticalScrollOffset();
                AppLog.logInfo("SSS:mTotalScrollDy=" + totalScrollDy);
                AppLog.logInfo("SSS:mTotalScrollDy2=" + totalScrollDy);
                float var6 = 0.0F;
                if (totalScrollDy <= 150.0) {
                    float var7 = (float) ((150.0 - totalScrollDy) / 150.0);
                    if (var7 > 1.0F) {
                        var6 = 1.0F;
                    } else if (!(var7 < 0.0F)) {
                        var6 = var7;
                    }

                    TextView timeView = mTvMatchOrLikeTime;
                    if (null != timeView) {
                        timeView.setAlpha(var6);
                    }
                } else {
                    TextView timeView = mTvMatchOrLikeTime;
                    if (null != timeView) {
                        timeView.setAlpha(0.0F);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView var1, int var2) {
                super.onScrollStateChanged(var1, var2);
            }
        });
        this.mRecyclerViewMsg.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.messages = new ArrayList<>();
        // The adapter receives this.messages, the same list object the activity later adds to,
        // sets and sorts before notifying.
        this.msgAdapter = new MsgAdapter(this, this.messages);
        this.msgAdapter.setChatTipText(avatarUrl);
        // Reaching the loaded top asks for the next older page; loadMessages drops the request
        // while a query is running.
        this.msgAdapter.setLoadMoreListener(new MsgAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                P2PMessageActivity.this.loadMessages(QueryDirectionEnum.QUERY_OLD);
            }
        });
        // With permission, a tap on a location opens the map in view mode; the sender id is passed
        // only when it is not this account. Without permission, the point is stored so the grant
        // for request 101 can open it.
        this.msgAdapter.setLocationListener(new MsgAdapter.LocationClickListener() {
            @Override
            public void onLocationClick(double var1, double var3, String var5, String var6) {
                if (hasLocationPermission()) {
                    Bundle var8 = new Bundle();
                    var8.putDouble("lat", var1);
                    var8.putDouble("lng", var3);
                    var8.putBoolean("is_view", true);
                    var8.putString("address", var5);
                    if (!AppCache.getImAccount().equals(var6)) {
                        var8.putString("im_uid", var6);
                    }

                    P2PMessageActivity.this.startActivityWithBundle(GetLocationActivity.class, var8);
                } else {
                    pendingLocationOpen = true;
                    pendingLatitude = var1;
                    pendingLongitude = var3;
                    pendingAddress = var5;
                    requestLocationPermission();
                }

            }
        });
        this.initMenus();
        this.setupAdapterListeners();
        this.mRecyclerViewMsg.setAdapter(this.msgAdapter);
        ((SimpleItemAnimator) this.mRecyclerViewMsg.getItemAnimator()).setSupportsChangeAnimations(false);
        this.mEtMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence var1, int var2, int var3, int var4) {
            }

            // Each non-empty change sends a typing notification with input 1. Closing the keyboard
            // and every send send input 0.
            @Override
            public void onTextChanged(CharSequence var1, int var2, int var3, int var4) {
                if (null != var1 && var1.length() > 0) {
                    sendTypingStatus(true);
                }

            }

            // Switches between the send icon and the voice record view after each edit.
            @Override
            public void afterTextChanged(Editable var1) {
                updateSendButton();
            }
        });
        // Focusing the input opens payment page 3 when the chat needs payment, before the user can
        // type.
        this.mEtMsg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View var1, boolean var2) {
                AppLog.logInfo("FOCUS:" + var2);
                if (var2 && P2PMessageActivity.this.needPayment()) {
                    P2PMessageActivity.this.openPayPage(3);
                }

            }
        });
        // Touching the list hides the keyboard. Returning false lets the list still handle the
        // touch for scrolling.
        this.mRecyclerViewMsg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View var1, MotionEvent var2) {
                hideKeyboard();
                return false;
            }
        });
        // The emoji bar offers a fixed list of seven strings. A tap appends the chosen one to the
        // input and moves the cursor to the end.
        this.emojis = new ArrayList<>();
        this.emojis.add("\u2764\ufe0f");
        this.emojis.add("\ud83d\ude0e\ufe0f");
        this.emojis.add("\ud83d\udc4b");
        this.emojis.add("\ud83c\udf39\ufe0f");
        this.emojis.add("\ud83d\udc93\ufe0f");
        this.emojis.add("\ud83d\ude0a\ufe0f");
        this.emojis.add("\ud83d\udc90");
        this.emojiAdapter = new MsgEmojiListAdapter(this, this.emojis);
        this.emojiAdapter.setOnEmojiClickListener(new MsgEmojiListAdapter.OnEmojiClickListener() {
            @Override
            public void onEmojiClick(String var1) {
                try {
                    String var2 = mEtMsg.getText().toString() + var1;
                    if (!TextUtils.isEmpty(var2)) {
                        mEtMsg.setText(var2);
                        mEtMsg.setSelection(var2.length());
                    }
                } catch (Exception var3) {
                    var3.printStackTrace();
                }

            }
        });
        this.mRecyclerViewEmoji.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.mRecyclerViewEmoji.setAdapter(this.emojiAdapter);
    }

    /**
     * Calls the base class loading view directly, bypassing this class's showLoading override, and
     * catches any exception.
     */
    private void showLoadingSafely() {
        try {
            super.showLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The menu is built once. Unmatch visibility and theme are set again on every show, because
     * onUserInfoV3Loaded can change showUnmatchOption after the menu exists.
     */
    private void showMoreMenu() {
        if (null == this.moreMenuDialog) {
            this.moreMenuDialog = new MoreMenuDialog(this, new MoreMenuDialog.MoreMenuListener() {
                @Override
                public void onDeleteChat() {
                    showDeleteDialog();
                }

                @Override
                public void onBlock() {
                    showBlockDialog();
                }

                @Override
                public void onReport() {
                    showReportBlockDialog();
                }

                @Override
                public void onUnmatch() {
                    showUnmatchConfirm();
                }

                @Override
                public void onCancel() {
                }
            });
            this.moreMenuDialog.showDeleteLayout();
        }

        this.moreMenuDialog.setUnmatchVisible(this.showUnmatchOption);
        this.moreMenuDialog.applyTheme(AppCache.getThemeMode());
        this.moreMenuDialog.show();
    }

    /**
     * True only for P2P messages whose session id equals contactId and whose type is not tip. Tips
     * come from local paths, so they never enter the list through the observers.
     */
    private boolean isSameSession(IMMessage var1) {
        return var1.getSessionType() == SessionTypeEnum.P2P && var1.getSessionId() != null && var1.getSessionId().equals(this.contactId) && !var1.getMsgType().equals(MsgTypeEnum.tip);
    }

    /**
     * The fast-click guard drops repeated taps. When contactUser is missing, the profile gets the
     * database record, which may be null.
     */
    public void openProfile() {
        if (!ClickGuard.isFastClick()) {
            Bundle var1 = new Bundle();
            var1.putString("im_name", this.contactId);
            if (null != this.contactUser) {
                var1.putString("avatar", this.contactUser.getAvatar());
                var1.putString("voice_url", this.contactUser.getVoiceUrl());
                var1.putString("color", this.contactUser.getDefColor());
                var1.putParcelable("parcelable_obj", this.contactUser);
            } else {
                var1.putParcelable("parcelable_obj", this.getUserFromDb());
            }

            var1.putInt("type", 5);
            ((BaseActivity) activityContext).startActivityWithAnim(ProfileActivity.class, var1);
        }
    }

    /**
     * Creates the list lazily; null messages are skipped.
     */
    private void addTipMessage(IMMessage var1) {
        if (null != var1) {
            if (this.tipMessages == null) {
                this.tipMessages = new ArrayList<>();
            }

            AppLog.logInfo("[MSG]加入Tips消息列表:" + var1.getUuid() + ",内容：" + var1.getContent());
            this.tipMessages.add(var1);
        }

    }

    private void setSuperFlipVisible(boolean var1) {
        try {
            if (null != this.mLayoutOpSuperFlip) {
                this.mLayoutOpSuperFlip.setVisibility(var1 ? View.VISIBLE : View.GONE);
            }
        } catch (Exception var3) {
            var3.printStackTrace();
        }

    }

    /**
     * Inserts a local custom message with content [TopTip] at index 0, unless the first message is
     * already custom. That check stops repeated calls, after history load and after profile load,
     * from stacking tips. An empty list gets no tip.
     */
    private void addTopTip() {
        if (this.messages != null) {
            boolean var1 = false;
            IMMessage var2;
            if (this.messages.size() > 0 && (var2 = this.messages.get(0)) != null) {
                MsgTypeEnum var3 = var2.getMsgType();
                var1 = var3 != MsgTypeEnum.custom;
                String var4 = var2.getContent();
                AppLog.logDebug("[HHH]", "type=" + var3 + ",content=" + var4);
            }

            if (var1) {
                IMMessage var5 = MessageBuilder.createCustomMessage(this.contactId, SessionTypeEnum.P2P, null);
                var5.setContent("[TopTip]");
                this.messages.add(0, var5);
                this.msgAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * True when the list has children, the last item is the last visible one and the list is idle
     * (scroll state 0). Example: 40 items with last visible position 39 while idle gives true; the
     * same while flinging gives false.
     */
    public static boolean isAtBottom(RecyclerView var0) {
        LinearLayoutManager var1 = (LinearLayoutManager) var0.getLayoutManager();
        int var2 = var1.findLastVisibleItemPosition();
        int var3 = var1.getChildCount();
        int var4 = var1.getItemCount();
        int var5 = var0.getScrollState();
        return var3 > 0 && var2 == var4 - 1 && var5 == 0;
    }

    /**
     * Confirming starts the unmatch request through the unmatch presenter.
     */
    private void showUnmatchConfirm() {
        String var1 = ResourceUtils.getString2(R.string.dlg_unmatch_info);
        this.showCustomDialog(this, ResourceUtils.getString2(R.string.dlg_unmatch_title), var1, ResourceUtils.getString2(R.string.unmatch), ResourceUtils.getString2(R.string.cancel), true, true, R.style.MyAlertDialog, new DialogCallback() {
            @Override
            public void onConfirm() {
                P2PMessageActivity.this.unmatchUser();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Start point for a history query. With no messages it uses the anchor, or else an empty
     * message for the contact at time 0. Otherwise it uses the newest message for QUERY_NEW and
     * the oldest, index 0, for older pages. queryDirection must be set first, as loadMessages
     * does.
     */
    private IMMessage lastMessageForQuery() {
        if (this.messages.size() == 0) {
            return this.anchorMessage == null ? MessageBuilder.createEmptyMessage(this.contactId, SessionTypeEnum.P2P, 0L) : this.anchorMessage;
        } else {
            int var1 = queryDirection == QueryDirectionEnum.QUERY_NEW ? this.messages.size() - 1 : 0;
            return this.messages.get(var1);
        }
    }

    /**
     * Queries up to queryLimit messages in the given direction from lastMessageForQuery. It does
     * nothing while a query is in flight, and historyCallback handles the result.
     */
    public void loadMessages(QueryDirectionEnum var1) {
        if (!loadingHistory) {
            loadingHistory = true;
            queryDirection = var1;
            NIMClient.getService(MsgService.class).queryMessageListEx(this.lastMessageForQuery(), var1, queryLimit, true).setCallback(this.historyCallback);
        }

    }

    /**
     * Shown when verification is under review; both buttons only close it.
     */
    private void showVerifyReviewDialog() {
        try {
            String var2 = ResourceUtils.getString2(R.string.dlg_verify_review_info);
            this.showCustomDialog(this, ResourceUtils.getString2(R.string.dlg_verify_review_title), var2, ResourceUtils.getString2(R.string.ok), "", true, true, R.style.MyAlertDialog2, new DialogCallback() {
                @Override
                public void onConfirm() {
                }

                @Override
                public void onCancel() {
                }
            });
        } catch (Exception var3) {
            var3.printStackTrace();
        }

    }

    /**
     * Block path. It starts the block service through cancelUnlikeRelation and removes the recent
     * contact. When var1 is set it also clears the local chat and posts a kind 4
     * RelationChangeEvent for this contact, which this activity receives and then finishes after 2
     * s. The DAO is closed in finally.
     */
    private void deleteConversation(boolean var1) {
        this.cancelUnlikeRelation();
        LocalUserDao var2 = new LocalUserDao(this);

        try {
            AppLog.logInfo("同步更新到数据库");
            NIMClient.getService(MsgService.class).deleteRecentContact2(this.contactId, SessionTypeEnum.P2P);
            if (var1) {
                var2.clearLocalChat(this.contactId, null);
                RelationChangeEvent var3 = new RelationChangeEvent();
                var3.setType(4);
                var3.setImName(this.contactId);
                EventBus.getDefault().post(var3);
            }
        } catch (Exception var8) {
            var8.printStackTrace();
        } finally {
            var2.close();
        }

    }

    /**
     * Looks up the message by uuid and passes transferred over total as a fraction; for example,
     * 512 of 2048 bytes gives 0.25. The row refresh is posted through uiHandler.
     */
    private void updateAttachmentProgress(AttachmentProgress progress) {
        int index = findMessageIndex(progress.getUuid());
        if (index >= 0 && index < this.messages.size()) {
            IMMessage message = this.messages.get(index);
            float percent = (float) progress.getTransferred() / progress.getTotal();
            this.msgAdapter.setProgress(message, percent);
            this.refreshItem(index);
        }
    }

    /**
     * Collections.sort is stable, so messages with equal times keep their current order.
     */
    private void sortMessages(List<IMMessage> var1) {
        if (var1.size() != 0) {
            Collections.sort(var1, messageTimeComparator);
        }

    }

    /**
     * Clears the recording flag and one window flag, then completes the recorder with var1 as the
     * cancel flag and resets the record view.
     */
    private void cancelRecording(boolean var1) {
        if (this.audioRecorder != null) {
            this.isRecording = false;
            this.getWindow().setFlags(0, 128);
            this.audioRecorder.completeRecord(var1);
            this.resetRecordView();
            AppLog.logInfo("onEndAudioRecord!!!!!!cancel=" + var1);
        }

    }

    /**
     * Puts the id under both im_uid and im_name, which loadIntentArgs reads in that order, plus
     * the optional anchor and the extension bean.
     */
    public static void launch(Context var0, String var1, IMMessage var2, IMExtensionBean var3) {
        Intent var4 = new Intent();
        var4.putExtra("im_uid", var1);
        var4.putExtra("im_name", var1);
        if (null != var2) {
            var4.putExtra("anchor", var2);
        }

        var4.setClass(var0, P2PMessageActivity.class);
        var4.putExtra("parcelable_obj", var3);
        var4.addFlags(603979776);
        var0.startActivity(var4);
    }

    /**
     * Keeps the current input so restoreDraft can put it back once after another input mode
     * cleared the field.
     */
    private void saveDraft() {
        if (null != this.mEtMsg) {
            this.draftText = this.mEtMsg.getText().toString();
        }

    }

    /**
     * Exceptions from merging incoming messages are caught here, so a bad batch does not reach the
     * SDK observer.
     */
    private void onMessagesReceived(List<IMMessage> var1) {
        try {
            if (var1 != null && var1.size() > 0) {
                this.onIncomingMessages(var1);
            }
        } catch (Exception var3) {
            var3.printStackTrace();
        }

    }

    /**
     * Starts screenshot detection at most once per resume. Both callbacks drop any pending report
     * and post a new one after 1000 ms, so a burst of detections for one screenshot sends a single
     * report with both account ids.
     */
    private void registerScreenshot() {
        if (!this.screenshotRegistered && null != this.screenshotObserver) {
            this.screenshotObserver.setListener(new ScreenshotDetector.ScreenshotListener() {
                @Override
                public void onScreenshotWithoutPath() {
                    if (P2PMessageActivity.this.screenshotHandler != null) {
                        P2PMessageActivity.this.screenshotHandler.removeCallbacksAndMessages(null);
                        P2PMessageActivity.this.screenshotHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppLog.logDebug("[ScreenShot]", "可能触发截屏操作!未获得截图路径！可能是没有获取存储卡读取权限！");
                                IMSessionScreenshotRequest var1 = new IMSessionScreenshotRequest();
                                var1.setFromImId(AppCache.getImAccount());
                                var1.setToImId(P2PMessageActivity.this.contactId);
                                FetchService.startImSessionScreenshot(AppApplication.getInstance(), var1);
                            }
                        }, 1000L);
                    }

                }

                @Override
                public void onScreenshotPath(final String var1) {
                    if (screenshotHandler != null) {
                        P2PMessageActivity.this.screenshotHandler.removeCallbacksAndMessages(null);
                        P2PMessageActivity.this.screenshotHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppLog.logDebug("[ScreenShot]", "获得截图路径：" + var1);
                                IMSessionScreenshotRequest var1x = new IMSessionScreenshotRequest();
                                var1x.setFromImId(AppCache.getImAccount());
                                var1x.setToImId(P2PMessageActivity.this.contactId);
                                FetchService.startImSessionScreenshot(AppApplication.getInstance(), var1x);
                            }
                        }, 1000L);
                    }

                }
            });
            this.screenshotObserver.startListening();
            this.screenshotRegistered = true;
        }

    }

    /**
     * Merges a page of history into the adapter. Example: a first page of 120 messages is under
     * queryLimit 500, so the adapter is told no more history remains. On the first load, messages
     * that arrived live during the query and appear again in the page are removed first, and the
     * anchor is added. Tips in the page are collected for removeTipMessage, and a first reply
     * found in history marks the chat active.
     */
    private void onHistoryLoaded(List<IMMessage> list) {
        if (null == list) {
            return;
        }

        boolean isEnd = list.size() < queryLimit;
        int loadCount = list.size();
        if (this.reverseOrder) {
            Collections.reverse(list);
        }

        // Each loaded message is checked against every current one with isTheSame; only the first
        // match is removed from the adapter.
        if (initialLoad && this.messages.size() > 0) {
            for (IMMessage loaded : list) {
                int index = 0;
                for (IMMessage existing : this.messages) {
                    if (existing.isTheSame(loaded)) {
                        this.msgAdapter.removeAt(index);
                        break;
                    }

                    index++;
                }
            }
        }

        if (this.initialLoad && this.anchorMessage != null) {
            list.add(this.anchorMessage);
        }

        List<IMMessage> merged = new ArrayList<>(this.messages);
        if (this.queryDirection == QueryDirectionEnum.QUERY_NEW) {
            merged.addAll(list);
        } else {
            merged.addAll(0, list);
        }

        // The loop runs over loadCount, the page size before the anchor was appended, so the
        // anchor is never collected as a tip.
        for (int i = loadCount - 1; i >= 0; i--) {
            IMMessage message = list.get(i);
            if (null != message && message.getMsgType().equals(MsgTypeEnum.tip)) {
                AppLog.logInfo("[MSG]onMessageLoaded:" + message.getUuid() + ",内容：" + message.getContent());
                this.addTipMessage(message);
            }
        }

        if (isEnd) {
            this.msgAdapter.onHistoryLoadedNoMore(list, true);
        } else {
            this.msgAdapter.onHistoryLoaded(list);
        }

        // Only the first page scrolls to the bottom and sends the read receipt; later older pages
        // keep the scroll position.
        if (this.initialLoad) {
            this.msgAdapter.countConsecutiveCustom();
            this.scrollToBottom();
            sendInitMessage();
            this.sendReadReceipt();
        }

        this.initialLoad = false;
        // Both branches rebuild hasIncoming and hasOutgoing. Only a non-active chat with an
        // incoming message is promoted to status 1; that change is saved and announced through a
        // countdown-hide extension and a RefreshAvatarEvent.
        if (this.chatStatus == 1) {
            this.updateFirstMsgState();
            if (this.hasIncoming) {
                this.msgAdapter.setShowReadReceipts(false);
            }
        }

        if (this.chatStatus != 1) {
            this.updateFirstMsgState();
            if (this.hasIncoming) {
                this.msgAdapter.setShowReadReceipts(false);
                if (null != this.contactUser) {
                    this.chatStatus = 1;
                    this.contactUser.setChatStatus("" + this.chatStatus);
                    this.contactUser.setResponsedTime(TimeUtils.getServerTime());
                    updateCountdownExt(contactId, false);
                    LocalUserDao.saveUser(this, this.contactUser, new LocalUserDao.SaveCallback() {
                        @Override
                        public void onSuccess() {
                            applyUserStatus(contactUser);
                            RefreshAvatarEvent event = new RefreshAvatarEvent();
                            event.setImName(contactId);
                            String avatar = contactUser.getAvatar();
                            if (null != avatar) {
                                event.setAvatar(avatar);
                            }

                            EventBus.getDefault().post(event);
                        }

                        @Override
                        public void onError(Throwable var1) {
                        }
                    });
                }
            }
        }

    }

    /**
     * When permission is missing it asks for it and returns false; the grant arrives later in
     * onPermissionsGranted with code 103.
     */
    private boolean checkCameraPermission() {
        if (hasCameraPermission()) {
            return true;
        }
        requestCameraPermission();
        return false;
    }

    /**
     * Replaces the message in place by uuid and refreshes that row; uuids not in the list are
     * ignored.
     */
    private void updateMessage(IMMessage message) {
        int index = findMessageIndex(message.getUuid());
        if (index >= 0) {
            if (this.messages != null && index < this.messages.size()) {
                this.messages.set(index, message);
                new ArrayList<IMMessage>(1).add(message);
                this.refreshItem(index);
            }
        }
    }

    /**
     * Stops the detector only when registerScreenshot started it, keeping the pair balanced.
     */
    private void unregisterScreenshot() {
        if (this.screenshotRegistered && this.screenshotObserver != null) {
            this.screenshotObserver.stopListening();
            this.screenshotRegistered = false;
        }

    }

    /**
     * Returns true and starts forced verification when the cache marks chat as forbidden. Every
     * send method returns early on true.
     */
    private boolean isChatForbiddenCheck() {
        AppLog.logDebug("[CheckScammer]", "检测是否需要强制认证!AppGlobal.sChatForbid=" + AppCache.isChatForbid());
        if (AppCache.isChatForbid()) {
            AppLog.logDebug("[CheckScammer]", "需要强制认证!");
            this.forceVerify();
            return true;
        } else {
            AppLog.logDebug("[CheckScammer]", "不需要强制认证!");
            return false;
        }
    }

    /**
     * With no extra turns it opens payment page 17, a different one for level-one users. Otherwise
     * it remembers the old status for rollback, sets status 1, starts the super-flip service and
     * hides the button. It then appends a local text with superFlip 1 and push disabled;
     * appendMessage only adds it to the adapter and does not send it.
     */
    private void performSuperFlip() {
        try {
            if (AppCache.getExtraTurn() <= 0) {
                if (AppCache.isUserLevelOne()) {
                    openSuperFlipsPay(17, contactId);
                } else {
                    openPayPage(17);
                }
                return;
            }

            previousChatStatus = chatStatus;
            chatStatus = 1;
            RelationService.startSuperFlip(AppApplication.getInstance(), contactId);
            setSuperFlipVisible(false);
            contactUser.setChatStatus("" + chatStatus);
            applyUserStatus(contactUser);
            try {
                Map<String, Object> map = new HashMap<>();
                String avatar = AppCache.getUserAvatarUrl();
                map.put("headerImg", TextUtils.isEmpty(avatar) ? AppCache.getDefaultColor() : avatar);
                map.put("gender", String.valueOf(AppCache.getUserGenderValue()));
                map.put("x", "0");
                map.put("y", "0");
                map.put("im_name", AppCache.getImAccount());
                map.put("superFlip", "1");
                map.put("snapchat", "0");
                map.put("snapchat_dur", "0");
                String text = ResourceUtils.getString2(R.string.im_sf_tip_msg_receive);
                IMMessage message = MessageBuilder.createTextMessage(contactId, SessionTypeEnum.P2P, text);
                message.setRemoteExtension(map);
                CustomMessageConfig config = new CustomMessageConfig();
                config.enablePush = false;
                message.setConfig(config);
                appendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the capture to a timestamped file in the cache dir, named IMG_ plus yyyyMMddHHmmss
     * plus .jpg. Above API 23 the target is a FileProvider content Uri with authority packageName
     * + .file.provider; otherwise it is a file Uri. Request 2001 is handled in onActivityResult,
     * which reads cameraPhotoFile.
     */
    private void takePhoto() {
        if (!checkCameraPermission()) {
            this.pendingTakePhoto = true;
            return;
        }
        try {
            if (this.isVoiceRecording()) {
                this.setVoiceMode(false);
                this.resetIfNoPending();
                this.clearInput();
                this.restoreDraft();
                this.updateSendButton();
            }

            if (this.photoCacheDir == null) {
                this.photoCacheDir = this.getCacheDir();
            }

            if (!this.photoCacheDir.exists()) {
                this.photoCacheDir.mkdirs();
            }

            Intent var1 = new Intent("android.media.action.IMAGE_CAPTURE");
            String var2 = "IMG_" + (new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH)).format(new Date()) + ".jpg";
            this.cameraPhotoFile = new File(photoCacheDir, var2);
            AppLog.logInfo("takePhoto mStorageFile  = " + this.cameraPhotoFile.getAbsolutePath());
            // When no camera app resolves the intent, nothing is launched and only a log line is
            // written.
            if (var1.resolveActivity(this.getPackageManager()) != null) {
                if (Build.VERSION.SDK_INT > 23) {
                    Uri var3 = FileProvider.getUriForFile(this, this.getPackageName() + ".file.provider", this.cameraPhotoFile);
                    this.grantUriPermission(this.getPackageName(), var3, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    var1.putExtra("output", var3);
                } else {
                    var1.putExtra("output", Uri.fromFile(this.cameraPhotoFile));
                }

                this.startActivityForResult(var1, 2001);
                BaseActivity.passcodeShowing = true;
            } else {
                AppLog.logInfo("打开相机失败!！");
            }
        } catch (Exception var4) {
            var4.printStackTrace();
        }

    }

    /**
     * Level-one users never pay, and neither do chats where notFlippedByMe is set. Otherwise only
     * status 2 (expired countdown) needs payment.
     */
    private boolean needPayment() {
        AppLog.logDebug("[IM][Message][MSG]", "==========付费检查================!");
        AppLog.logDebug("[IM][Message][MSG]", "检查是否需要付费!");
        if (AppCache.isUserLevelOne()) {
            AppLog.logDebug("[IM][Message][MSG]", "VIP用户不需要付费!");
            return false;
        } else if (this.notFlippedByMe) {
            AppLog.logDebug("[IM][Message][MSG]", "不是我翻的，可以随便聊!");
            return false;
        } else {
            AppLog.logDebug("[IM][Message][MSG]", "mChatStatus = " + this.chatStatus);
            if (this.chatStatus == 2) {
                AppLog.logDebug("[IM][Message][MSG]", "24小时倒计时过期需要付费!");
                return true;
            } else {
                AppLog.logDebug("[IM][Message][MSG]", "24小时倒计时不需要付费!");
                return false;
            }
        }
    }

    /**
     * Only the last receipt for this contact in the batch is used. Its time marks every outgoing message up to that
     * point as read.
     */
    private void onReceiptReceived(List<MessageReceipt> var1) {
        if (null != var1) {
            MessageReceipt var2 = null;
            for (MessageReceipt receipt : var1) {
                if (null != receipt && TextUtils.equals(receipt.getSessionId(), this.contactId)) {
                    var2 = receipt;
                }
            }
            if (null != var2) {
                var2.getSessionId();
                long var4 = var2.getTime();
                AppLog.logInfo("[IM]消息回执：time=" + var4);
                if (null != this.msgAdapter) {
                    this.msgAdapter.refreshOutgoingReadState(var4);
                }
            }
        }

    }

    /**
     * Uses request code 2, which onActivityResult handles together with request 3.
     */
    public void pickImage() {
        try {
            Intent var1 = new Intent();
            var1.setType("image/*");
            var1.setAction("android.intent.action.GET_CONTENT");
            this.startActivityForResult(var1, 2);
            BaseActivity.passcodeShowing = true;
        } catch (Exception var2) {
            var2.printStackTrace();
        }

    }

    /**
     * Records each sent text. A short-term duplicate is reported as type 0 with the duplicate
     * count. Otherwise a filter hit is looked up asynchronously and reported as type 1 with the
     * word id. Nothing is reported when neither applies.
     */
    private void checkScammerText(String var1) {
        if (!TextUtils.isEmpty(var1)) {
            AppLog.logDebug("[CheckScammer]", "检测是否有Scammer嫌疑");
            AppCache.addChatMsgRecord(var1, this.contactId);
            boolean var2 = AppCache.isDuplicateMessage(var1);
            AppLog.logDebug("[CheckScammer]", "是否是短时间重复发送消息：" + var2);
            if (var2) {
                this.reportScammer(0, "" + AppCache.duplicateCount);
            } else {
                String var3 = AppApplication.getInstance().filterText(var1);
                AppLog.logDebug("[CheckScammer]", "判断是否触发关键词:" + var3);
                if (!TextUtils.isEmpty(var3)) {
                    AppApplication.getInstance().getSensitiveWordFilter().queryWordId(var3.toLowerCase(), new SensitiveWordFilter.WordCallback() {
                        @Override
                        public void onWordsLoaded(List<String> var1) {
                        }

                        @Override
                        public void onWordIdFound(int var1) {
                            P2PMessageActivity.this.reportScammer(1, "" + var1);
                        }
                    });
                }

            }
        }
    }

    /**
     * Only recalls of incoming messages are handled here; own recalls are handled in
     * revokeMessage's success callback.
     */
    private void onRevoked(RevokeMsgNotification var1) {
        if (null != var1) {
            try {
                NIMMessage var2 = var1.getMessage();
                if (null != var2 && var2.getDirect().equals(MsgDirectionEnum.In)) {
                    this.removeRecalledMessage(var1.getMessage());
                }
            } catch (Exception var4) {
                var4.printStackTrace();
            }

        }
    }

    /**
     * Targets a specific photos app when its package appears among the activities for a PICK
     * intent over images with video, JPEG and PNG types, using request code 3. If that package is
     * not found, the generic intent is tried. An ActivityNotFoundException, or a failed presence
     * check, shows a dialog whose confirm opens the store listing.
     */
    private void pickVideo() {
        if (AppUtils.hasGooglePhotos(AppApplication.getInstance())) {
            Intent var1 = new Intent();
            var1.setAction("android.intent.action.PICK");
            var1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "*/*");
            var1.putExtra("android.intent.extra.MIME_TYPES", new String[]{"video/*", "image/jpeg", "image/png"});
            List<ResolveInfo> var2 = AppApplication.getInstance().getPackageManager().queryIntentActivities(var1, 0);
            for (int var4 = 0; var4 < var2.size(); var4++) {
                if (null != var2.get(var4)) {
                    String var5 = var2.get(var4).activityInfo.packageName;
                    if ("com.google.android.apps.photos".equals(var5)) {
                        var1.setComponent(new ComponentName(var5, var2.get(var4).activityInfo.name));
                        this.startActivityForResult(var1, 3);
                        BaseActivity.passcodeShowing = true;
                        return;
                    }
                }
            }

            try {
                this.startActivityForResult(var1, 3);
                BaseActivity.passcodeShowing = true;
            } catch (ActivityNotFoundException var3) {
                this.showDialog(this, "", "You don't have Google Photos installed! Download it from the play store today.", ResourceUtils.getString2(R.string.ok), ResourceUtils.getString2(R.string.cancel), true, new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        AppUtils.openMarketUrl(AppApplication.getInstance(), "https://play.google.com/store/apps/details?id=com.google.android.apps.photos");
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                var3.printStackTrace();
            }
        } else {
            this.showDialog(this, "", "You don't have Google Photos installed! Download it from the play store today.", ResourceUtils.getString2(R.string.ok), ResourceUtils.getString2(R.string.cancel), true, new DialogCallback() {
                @Override
                public void onConfirm() {
                    AppUtils.openMarketUrl(AppApplication.getInstance(), "https://play.google.com/store/apps/details?id=com.google.android.apps.photos");
                }

                @Override
                public void onCancel() {
                }
            });
        }

    }

    /**
     * Action 1 checks certification, action 2 shows the review dialog, and any other action does
     * nothing.
     */
    private void forceVerify() {
        AppLog.logDebug("[CheckScammer]", "跳转到强制认证!!!");
        int var1 = AppCache.getChatForbidAction();
        switch (var1) {
            case 1:
                this.checkCertification();
                break;
            case 2:
                this.showVerifyReviewDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Status 1 shows the review dialog, 2 opens verification flagged as banned, 4 opens it
     * unbanned, and other statuses do nothing. A missing certification opens verification with
     * status 0.
     */
    private void checkCertification() {
        CertificationBean var1 = AppCache.getCertification();
        if (null != var1) {
            int var2 = var1.getStatus();
            switch (var2) {
                case 1:
                    this.showVerifyReviewDialog();
                    break;
                case 2:
                    this.openVerification(true, var2);
                    break;
                case 4:
                    this.openVerification(false, var2);
                    break;
                default:
                    break;
            }
        } else {
            AppLog.logInfo("[认证]认证信息空~~~~");
            this.openVerification(false, 0);
        }

    }

    /**
     * Restores the stashed draft once and clears it, so a second call leaves the field alone.
     */
    private void restoreDraft() {
        if (!TextUtils.isEmpty(this.draftText)) {
            if (null != this.mEtMsg) {
                this.mEtMsg.setText(this.draftText);
                this.draftText = "";
            }
        }
    }

    /**
     * Opens verification as an edit flow, not registration, with the ban flag and the status
     * passed through.
     */
    private void openVerification(boolean var1, int var2) {
        Bundle var3 = new Bundle();
        var3.putBoolean("is_from_register", false);
        var3.putBoolean("is_ban", var1);
        var3.putBoolean("is_from_edit", true);
        var3.putInt("status", var2);
        this.startActivityWithBundle(VerificationActivity.class, var3);
    }

    /**
     * On API 29 and above, the original file is sent directly. Below that, it is compressed into
     * the external Luban dir and sent from the compress callback. A compression error sends
     * nothing. Both branches keep the original path for the attachment.
     */
    private void compressAndSend(final String var1, final boolean var2) {
        AppLog.logInfo("压缩并发送照片消息 filePath = " + var1);
        if (TextUtils.isEmpty(var1)) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 29) {
            try {
                sendImageFile(new File(var1), var1, var2);
            } catch (Exception var5) {
                var5.printStackTrace();
            }
        } else {
            ImageCompressor.with(this).load(var1).setQuality(100).setTargetDir(this.getLubanDir()).setFocusAlpha(true).filter(new CompressionPredicate() {
                @Override
                public boolean apply(String var1x) {
                    // The predicate returns false for GIF paths, so GIFs are kept out of
                    // compression.
                    return !TextUtils.isEmpty(var1x) && !var1x.toLowerCase().endsWith(".gif");
                }
            }).setRenameListener(new RenameListener() {
                @Override
                public String rename(String filePath) {
                    try {
                        MessageDigest md = MessageDigest.getInstance("MD5");
                        md.update(filePath.getBytes());
                        // The output name is the MD5 of the source path in base 32, so the same
                        // source always maps to the same name; the 128-bit digest becomes at most
                        // 26 base-32 digits.
                        return (new BigInteger(1, md.digest())).toString(32);
                    } catch (NoSuchAlgorithmException var3) {
                        var3.printStackTrace();
                        return "";
                    }
                }
            }).setCompressListener(new CompressListener() {
                @Override
                public void onSuccess(File file) {
                    sendImageFile(file, var1, var2);
                }

                @Override
                public void onError(Throwable var1x) {
                }

                @Override
                public void onStart() {
                }
            }).launch();
        }

    }

    /**
     * Removes the recent contact and closes the screen after an unmatch.
     */
    private void exitChat() {
        this.hideLoading();
        NIMClient.getService(MsgService.class).deleteRecentContact2(this.contactId, SessionTypeEnum.P2P);
        this.finish();
    }

    private void copyMessage(IMMessage var1) {
        if (null != var1) {
            String var2 = var1.getContent();
            AppUtils.copyToClipboard(this, var2);
            AppLog.logInfo("复制成功：" + var2);
        }

    }

    /**
     * Deletes the recent contact and posts RemoveUserEvent, which this activity also receives and
     * handles by deleting and finishing again. It then deletes the local user and finishes. An
     * empty id does nothing.
     */
    private void removeUser(String var1) {
        if (!TextUtils.isEmpty(var1)) {
            NIMClient.getService(MsgService.class).deleteRecentContact2(var1, SessionTypeEnum.P2P);
            RemoveUserEvent var2 = new RemoveUserEvent();
            var2.setUid(var1);
            EventBus.getDefault().post(var2);
            new LocalUserDao(this).deleteUser(var1, new LocalUserDao.SaveCallback() {
                @Override
                public void onError(Throwable var1) {
                }

                @Override
                public void onSuccess() {
                }
            });
            this.finish();
        }

    }

    /**
     * Falls back to the feedback dialog when no email app accepts the feedback email.
     */
    private void onUnmatchSupportClick() {
        if (!AppUtils.sendFeedbackEmailWithSubject(this, ResourceUtils.getString2(R.string.general_question))) {
            this.showFeedbackDialog();
        }

    }

    /**
     * Ticks every 1000 ms for expiryDuration + 500 ms. Each tick, and the finish, passes the
     * remaining milliseconds to updateCountdown, with 0 at the end.
     */
    private void createExpiryTimer() {
        if (null != this.expiryTimer) {
            this.expiryTimer.cancel();
            this.expiryTimer = null;
        }

        long var1 = this.expiryDuration + (long) this.expiryBuffer;
        this.expiryTimer = new CountDownTimer(var1, 1000L) {
            @Override
            public void onFinish() {
                updateCountdown(0L);
            }

            @Override
            public void onTick(long var1) {
                updateCountdown(var1);
            }
        };
    }

    /**
     * Hands the report to a background service with the type and reason.
     */
    private void reportScammer(int var1, String var2) {
        AppLog.logDebug("[CheckScammer]", "上报scammer!!!type = " + var1 + ",reason = " + var2);
        RelationService.startReportScammer(AppApplication.getInstance(), var1, var2);
    }

    /**
     * After the header avatar loads, waits 2000 ms, captures the view as a bitmap and saves it as
     * a PNG named avatar_ plus contactId at 30 dp. The callback object is created once and
     * reattached on each bind.
     */
    private void createAvatarMarker() {
        if (null != this.mIvAvatar) {
            AppLog.logInfo("[头像]createMarker()");
            if (this.avatarLoadCallBack == null) {
                AppLog.logInfo("[头像]mAvatarLoadCallBack init");
                this.avatarLoadCallBack = new AvatarView.LoadCallBack() {
                    @Override
                    public void onAvatarLoadFinished() {
                        if (null != mIvAvatar) {

                            mIvAvatar.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AppLog.logInfo("[头像]生成marker头像");
                                    Bitmap var1 = BitmapUtils.captureView(mIvAvatar);
                                    if (null != var1) {
                                        float var2 = ScreenUtils.dpToPixelsRounded(AppApplication.getInstance(), 30.0F);
                                        String var3 = "avatar_" + contactId;
                                        AppLog.logInfo("[头像]生成marker头像 fileName = " + var3);
                                        BitmapUtils.saveBitmapToPng(var1, var2, var3);
                                    } else {
                                        AppLog.logInfo("[头像]生成marker头像 bitmap = null!!!");
                                    }

                                }
                            }, 2000L);
                        }

                    }
                };
            }

            AppLog.logInfo("[头像]mAvatarLoadCallBack=" + this.avatarLoadCallBack);
            this.mIvAvatar.setAvatarLoadCallBack(this.avatarLoadCallBack);
        }

    }

    /**
     * Only a message in fail status with that uuid is resent, with the resend flag so it is not
     * appended again. Its failure tip is then removed from both history and the adapter.
     */
    private void resendMessage(String uuid) {
        AppLog.logDebug("[MSG]", "重发uuid:" + uuid);
        if (!TextUtils.isEmpty(uuid) && this.msgAdapter != null) {
            if (this.messages != null) {
                int size = this.messages.size();
                for (int i = 0; i < size; i++) {
                    IMMessage message = this.messages.get(i);
                    if (message != null && message.getStatus() == MsgStatusEnum.fail && uuid.equals(message.getUuid())) {
                        this.sendMessage(message, true);
                        this.removeTipMessage(uuid, true);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Blank input after trimming shows the voice record view; any other text shows the send icon.
     * The input is re-enabled on every call.
     */
    private void updateSendButton() {
        try {
            this.setInputEnabled(true);
            if (null == this.mEtMsg) {
                return;
            }

            if (TextUtils.isEmpty(StringUtils.trimBlank(this.mEtMsg.getText().toString()))) {
                this.mIvSend.setVisibility(View.GONE);
                this.mVoiceRecordView.setVisibility(View.VISIBLE);
            } else {
                this.mIvSend.setVisibility(View.VISIBLE);
                this.mVoiceRecordView.setVisibility(View.GONE);
            }
        } catch (Exception var2) {
            var2.printStackTrace();
        }

    }

    private void clearInput() {
        if (null != this.mEtMsg) {
            this.mEtMsg.setText("");
        }
    }

    /**
     * Skipped entirely for chats where the ice is already broken. Otherwise it stores the first
     * send time once, as server time, and always starts the first-send service; sendMessage calls
     * it only while firstChatTime is 0 or less.
     */
    private void syncFirstChatTime(String var1) {
        if (this.breakIce) {
            return;
        }

        if (this.firstChatTime <= 0L) {
            firstChatTime = TimeUtils.getServerTime();
            LocalUserDao var3 = new LocalUserDao(this);

            try {
                var3.saveFirstChatTime(var1, firstChatTime, false, new LocalUserDao.SaveCallback() {
                    @Override
                    public void onError(Throwable var1) {
                    }

                    @Override
                    public void onSuccess() {
                        AppLog.logInfo("同步第一次聊天时间到本地");
                    }
                });
            } catch (Exception var8) {
                var8.printStackTrace();
            } finally {
                var3.close();
            }
        }

        RelationService.startFirstSendMsg(AppApplication.getInstance(), var1);
    }

    /**
     * Creates a local tip whose extension holds the text and parent_uuid, the message it belongs
     * to. It is saved with time var3 so it sorts next to that message, and unread counting is off.
     * It goes to index var7, or to the end when var7 is negative. Empty text becomes tips, and the
     * save result is only logged.
     */
    private void insertTipMessage(String var1, SessionTypeEnum var2, long var3, String var5, String var6, int var7) {
        if (TextUtils.isEmpty(var5)) {
            var5 = "tips";
        }

        Map<String, Object> var8 = new HashMap<>(2);
        var8.put("content", var5);
        var8.put("parent_uuid", var6);
        IMMessage var9 = MessageBuilder.createTipMessage(var1, var2);
        var9.setContent(var5);
        var9.setRemoteExtension(var8);
        var9.setStatus(MsgStatusEnum.success);
        CustomMessageConfig var10 = new CustomMessageConfig();
        var10.enableUnreadCount = false;
        var9.setConfig(var10);
        if (TextUtils.isEmpty(var9.getFromAccount())) {
            AppLog.logDebug("[IM][Message][MSG]", "tip发送方id为null，重新设置！");
            var9.setFromAccount(AppCache.getImAccount());
        }

        NIMClient.getService(MsgService.class).saveMessageToLocalEx(var9, true, var3).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                AppLog.logDebug("[IM][Message][MSG]", "[MSG]createTipMessage onSuccess!");
            }

            @Override
            public void onException(Throwable exception) {
                AppLog.logDebug("[IM][Message][MSG]", "[MSG]createTipMessage onException:" + exception.toString());
            }

            @Override
            public void onFailed(int code) {
                AppLog.logDebug("[IM][Message][MSG]", "[MSG]createTipMessage onFailed code:" + code);
            }
        });
        if (var7 >= 0) {
            this.insertMessageAt(var9, var7);
        } else {
            this.appendMessage(var9);
        }

        AppLog.logDebug("[IM][Message][MSG]", "[MSG]createTipMessage:" + var9.getUuid() + ",time=" + var3 + ",内容：" + var9.getContent());
        this.addTipMessage(var9);
    }

    /**
     * Derives the status string and updates the ring, the tip text and the countdown. The start is
     * the chat time, or the lucky-card time when that is 0. Messages both ways, a positive
     * response time or chatStatus already 1 force 1. A 0 older than a day becomes 2. Example:
     * status 0 with a start 6 h ago gives 25 % elapsed, the ring at 75, and a countdown over the
     * remaining 18 h.
     */
    private void applyUserStatus(final UserBean user) {
        if (null != user) {
            try {
                user.getMyLikesTime();
                user.getLikedMeTime();
                user.getMatchTime();
                long var8 = user.getChatTime();
                if (var8 <= 0L) {
                    var8 = user.getLuckyCardTime();
                }

                this.responseTime = user.getResponsedTime();
                long var9 = this.responseTime;
                chatStartTime = var8;
                String var10 = user.getChatStatus();
                if (this.isChatUnlocked()) {
                    var10 = "1";
                }

                if (var9 > 0L) {
                    var10 = "1";
                }

                if (this.isChatActive()) {
                    var10 = "1";
                }

                // Everything below needs the ring, the time label and the bottom layout bound;
                // otherwise only responseTime and chatStartTime change.
                if (null != this.mSimpleCircleProgressView && null != this.mTvMatchOrLikeTime && null != this.mLayoutBottom) {
                    if (!TextUtils.isEmpty(var10)) {
                        if (this.chatStartTime > 0L && var10.equals("0") && TimeUtils.isOlderThanADay(chatStartTime)) {
                            var10 = "2";
                        }

                        switch (var10) {
                            case "0":
                                TimeUtils.getFreshnessPercent(var8);
                                if (firstChatTime > 0L || var8 > 0L) {
                                    this.mSimpleCircleProgressView.setVisibility(View.VISIBLE);
                                    this.mSimpleCircleProgressView.setProgress(100 - this.elapsedPercent(var8));
                                }

                                this.statusTip = ResourceUtils.getString2(R.string.tip_expire_in_24h);
                                chatStatus = 0;
                                this.startCountdown();
                                break;
                            case "1":
                                this.mSimpleCircleProgressView.setVisibility(View.GONE);
                                this.statusTip = ResourceUtils.getString2(R.string.tip_conversation_is_activated);
                                chatStatus = 1;
                                break;
                            case "2":
                                this.mSimpleCircleProgressView.setVisibility(View.VISIBLE);
                                this.mSimpleCircleProgressView.setProgress(0);
                                this.stopCountdown();
                                this.statusTip = ResourceUtils.getString2(R.string.tip_conversation_is_expired);
                                chatStatus = 2;
                                break;
                            default:
                                break;
                        }
                    } else {
                        this.mSimpleCircleProgressView.setVisibility(View.GONE);
                        if (this.chatStartTime > 0L) {
                            if (TimeUtils.isOlderThanADay(var8)) {
                                this.mSimpleCircleProgressView.setVisibility(View.VISIBLE);
                                this.mSimpleCircleProgressView.setProgress(0);
                                this.statusTip = ResourceUtils.getString2(R.string.tip_conversation_is_expired);
                                chatStatus = 2;
                            } else {
                                if (firstChatTime > 0L) {
                                    this.mSimpleCircleProgressView.setVisibility(View.VISIBLE);
                                    this.mSimpleCircleProgressView.setProgress(100 - this.elapsedPercent(var8));
                                }

                                this.statusTip = ResourceUtils.getString2(R.string.tip_expire_in_24h);
                                chatStatus = 0;
                                this.startCountdown();
                            }
                        }
                    }

                    this.mTvMatchOrLikeTime.setVisibility(View.GONE);
                }
            } catch (Exception var16) {
                var16.printStackTrace();
            }
        }

    }

    /**
     * Shows the voice panel only when no media paths are pending.
     */
    private void resetIfNoPending() {
        if (this.pendingPaths == null || this.pendingPaths.size() == 0) {
            this.setVoicePanelVisible(true);
        }
    }

    private void clearTextIfPending() {
        if (null != this.pendingPaths && null != this.mEtMsg) {
            this.mEtMsg.setText("");
        }

    }

    /**
     * Deletes from SDK history always, and from the adapter only when var2 is set, so
     * deleteBurnMessages can drop history without touching rows.
     */
    private void deleteMessage(final IMMessage var1, boolean var2) {
        NIMClient.getService(MsgService.class).deleteChattingHistory(var1);
        AppLog.logInfo("[MSG]删除消息:uuid=" + var1.getUuid() + ",content=" + var1.getContent());
        if (var2 && null != this.msgAdapter) {
            this.msgAdapter.removeMessage(var1);
        }

    }

    /**
     * Needs audioBean, which initAudioPlayer creates during init.
     */
    private void stopAudioPlayback() {
        this.currentAudioPath = "";
        this.audioBean.setUrl("");
        this.isAudioPlaying = false;
        AudioPlayer2.getInstance().stop();
    }

    /**
     * Turns the remaining milliseconds into a ring percentage of one day: 43,200,000 ms → 43,200 s
     * → 50. Integer division shows 0 for anything under 864 s. At 0, a chat that is not active
     * becomes status 2 and is saved, and applyUserStatus then stops the countdown.
     */
    private void updateCountdown(long var1) {
        try {
            if (null != this.mSimpleCircleProgressView) {
                int var3 = (int) (var1 / 1000L * 100L / 86400L);
                this.mSimpleCircleProgressView.setProgress(var3);
                if (var3 <= 0) {
                    if (null != this.contactUser && this.chatStatus != 1) {
                        this.chatStatus = 2;
                        this.contactUser.setChatStatus("" + this.chatStatus);
                        LocalUserDao.saveUser(this, this.contactUser, new LocalUserDao.SaveCallback() {
                            @Override
                            public void onError(Throwable var1) {
                            }

                            @Override
                            public void onSuccess() {
                                applyUserStatus(contactUser);
                            }
                        });
                    }
                }
            }
        } catch (Exception var4) {
            var4.printStackTrace();
        }

    }

    /**
     * Deletes the recalled message from local history. It takes the first list message with the
     * same direction, type and time as the tip position; -1 when none is found, which appends the
     * tip. The recall tip is inserted only if the adapter removed a matching message.
     */
    private void removeRecalledMessage(IMMessage var1) {
        if (null != var1) {
            NIMClient.getService(MsgService.class).deleteChattingHistory(var1);
            if (null != this.msgAdapter) {
                int var2 = -1;
                if (null != this.messages) {
                    int var3 = this.messages.size();

                    for (int var4 = 0; var4 < var3; ++var4) {
                        IMMessage var5 = this.messages.get(var4);
                        if (var1.getDirect().equals(var5.getDirect()) && var1.getMsgType().equals(var5.getMsgType()) && var1.getTime() == var5.getTime()) {
                            var2 = var4;
                            break;
                        }
                    }
                }

                if (this.msgAdapter.removeSimilarMessage(var1)) {
                    this.insertTipMessage(var1.getSessionId(), var1.getSessionType(), var1.getTime(),
                            ResourceUtils.getString2(R.string.tip_msg_recalled), var1.getUuid(), var2);
                }
            }
        }

    }

    /**
     * Recalls the message through the SDK with the recall text and push payload. On success the
     * message is deleted locally, and a recall tip is inserted at the last list index whose
     * message equals it. Failure code 508 gets its own toast; other codes show the number.
     */
    private void revokeMessage(final IMMessage var1) {
        if (null != var1) {
            AppLog.logInfo("[MSG]撤回消息：" + var1.getContent());
            super.showLoading();
            HashMap<String, Object> var2 = this.buildPushPayload(ResourceUtils.getString2(R.string.tip_msg_recalled));
            NIMClient.getService(MsgService.class).revokeMessageEx(var1, ResourceUtils.getString2(R.string.tip_msg_recalled), var2).setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void var1x) {
                    P2PMessageActivity.super.hideLoading();
                    int var2 = -1;
                    if (null != messages) {
                        int var3 = messages.size();

                        for (int var4 = 0; var4 < var3; ++var4) {
                            if (messages.get(var4).equals(var1)) {
                                var2 = var4;
                            }
                        }
                    }

                    deleteLocalMessage(var1);
                    insertTipMessage(var1.getSessionId(), var1.getSessionType(),
                                     var1.getTime(), ResourceUtils.getString2(R.string.tip_msg_recalled), var1.getUuid(), var2);
                }

                @Override
                public void onFailed(int code) {
                    P2PMessageActivity.super.hideLoading();
                    if (code == 508) {
                        ToastUtils.showToastAppContext(ResourceUtils.getString2(R.string.tip_withdraw_fail));
                    } else {
                        ToastUtils.showToastAppContext("Revoke message failed! code:" + code);
                    }
                }

                @Override
                public void onException(Throwable exception) {
                    P2PMessageActivity.super.hideLoading();
                }
            });
        }

    }

    /**
     * Cycles playIndex through playPositions on each tick. Example with 3 positions: indexes 0, 1,
     * 2, then back to 0.
     */
    private void onAudioPlaying(String var1, long var2, long var4) {
        if (!TextUtils.isEmpty(var1) && null != this.playPositions) {
            int var6 = this.playPositions.size();

            if (playIndex >= 0 && playIndex < var6) {
                this.selectPlayPosition(this.playPositions.get(this.playIndex).intValue());
                ++playIndex;
                if (playIndex >= var6) {
                    playIndex = 0;
                }
            }

        }
    }

    /**
     * Runs from onDestroy, so burn messages are removed from history but rows are left alone. Each
     * message's failure tip goes with it.
     */
    private void deleteBurnMessages() {
        try {
            if (null != this.burnMessages) {
                for (IMMessage var2 : burnMessages) {
                    if (null != var2) {
                        String var3 = var2.getUuid();
                        AppLog.logInfo("[MSG]删除阅后即焚消息:" + var3);
                        NIMClient.getService(MsgService.class).deleteChattingHistory(var2);
                        this.removeTipMessage(var3, false);
                    }
                }
            }
        } catch (Exception var5) {
            var5.printStackTrace();
        }

    }

    /**
     * Sends a custom notification whose JSON input is 1 or 0, the format typingObserver parses on
     * the other side.
     */
    private void sendTypingStatus(boolean var1) {
        try {
            if (TextUtils.isEmpty(contactId)) {
                return;
            }

            CustomNotification var2 = new CustomNotification();
            var2.setSessionId(this.contactId);
            var2.setSessionType(SessionTypeEnum.P2P);
            JSONObject var3 = new JSONObject();
            var3.put("input", var1 ? "1" : "0");
            var2.setContent(var3.toString());
            var2.setSendToOnlineUserOnly(false);
            NIMClient.getService(MsgService.class).sendCustomNotification(var2);
            AppLog.logInfo("[IM]发送正在输入。。。");
        } catch (Exception var4) {
            var4.printStackTrace();
        }

    }

    /**
     * Scans from the oldest message, skipping custom and tip messages. It records the first real
     * message time in seconds, sets hasIncoming or hasOutgoing by direction, and stops once both
     * are set.
     */
    private void updateFirstMsgState() {
        if (this.messages != null) {
            Iterator<IMMessage> iterator = this.messages.iterator();
            while (iterator.hasNext()) {
                IMMessage message = iterator.next();
                if (message != null && !message.getMsgType().equals(MsgTypeEnum.custom)
                        && !message.getMsgType().equals(MsgTypeEnum.tip)) {
                    if (this.firstMessageTime == 0L) {
                        this.firstMessageTime = message.getTime() / 1000L;
                    }

                    if (message.getDirect() == MsgDirectionEnum.In) {
                        this.hasIncoming = true;
                    } else {
                        this.hasOutgoing = true;
                    }

                    if (this.isChatUnlocked()) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Removes the first tip whose parent_uuid equals var1, from history and, when var2 is set,
     * from the adapter. The return right after removing from tipMessages ends the for-each before
     * the iterator's next step, which would otherwise throw ConcurrentModificationException.
     */
    private void removeTipMessage(String var1, boolean var2) {
        try {
            if (!TextUtils.isEmpty(var1) && null != this.tipMessages) {
                for (IMMessage var4 : this.tipMessages) {
                    if (null != var4) {
                        String var5 = (String) var4.getRemoteExtension().get("parent_uuid");
                        if (var1.equals(var5)) {
                            AppLog.logInfo("[MSG]删除Tip消息:" + var5);
                            this.deleteMessage(var4, var2);
                            this.tipMessages.remove(var4);
                            return;
                        }
                    }
                }
            }
        } catch (Exception var6) {
            var6.printStackTrace();
        }

    }

    /**
     * toMe 1 writes superFlip 1; any other value writes 2. The handler of IMUpdateRecentExtEvent
     * applies it to the recent-contact entry.
     */
    private void updateSuperFlipExt(String var1, int var2) {
        if (!TextUtils.isEmpty(var1)) {
            AppLog.logDebug("[IM]", "更新会话扩展字段SF Chat contactId=" + var1 + ",toMe=" + var2);
            IMUpdateRecentExtEvent var3 = new IMUpdateRecentExtEvent();
            Map<String, Object> var4 = new HashMap<>();
            if (var2 == 1) {
                var4.put("superFlip", "1");
            } else {
                var4.put("superFlip", "2");
            }

            var3.setContactId(var1);
            var3.setExtension(var4);
            EventBus.getDefault().post(var3);
        }
    }

    /**
     * true is the block path, with loading shown while services run. false only removes the recent
     * contact and closes the screen.
     */
    private void deleteChat(boolean var1) {
        if (var1) {
            this.showLoadingSafely();
            this.deleteConversation(var1);
        } else {
            NIMClient.getService(MsgService.class).deleteRecentContact2(this.contactId, SessionTypeEnum.P2P);
            this.finish();
        }

    }

    /**
     * Posts need_show_countdown for the contact's recent entry. It is called with false once the
     * chat becomes active.
     */
    private void updateCountdownExt(String var1, boolean var2) {
        if (!TextUtils.isEmpty(var1)) {
            AppLog.logDebug("[IM]", "更新会话扩展字段 ShowCountDownEvent  Chat contactId=" + var1 + ",isShow=" + var2);
            IMUpdateRecentExtEvent var3 = new IMUpdateRecentExtEvent();
            Map<String, Object> var4 = new HashMap<>();
            var4.put("need_show_countdown", var2);
            var3.setContactId(var1);
            var3.setExtension(var4);
            EventBus.getDefault().post(var3);
        }
    }

    /**
     * Distance comes from the record, or is computed in km from lat and lng when the record has
     * none. An empty color falls back to a fixed hex color. Mutual like needs both like flags set.
     */
    private void bindUserInfo(UserBean var1) {
        if (null != var1) {
            String var2 = var1.getLat();
            String var3 = var1.getLng();
            String var4 = var1.getGenders();
            var1.getAvatarThumb();
            String var6 = var1.getDistance();
            if (TextUtils.isEmpty(var6)) {
                var6 = AppCache.formatDistance(String.valueOf((int) AppCache.getDistanceKm(var2, var3)));
            } else {
                var6 = AppCache.formatDistance(var6);
            }

            boolean var7 = AppCache.isOneText(var1.getIsLikedMe());
            boolean var10 = AppCache.isOneText(var1.getIsMyLikes());
            boolean var13 = var7 && var10;
            String var16 = var1.getUserLevel();
            String var17 = var1.getAvatar();
            String var18 = var1.getDefColor();
            this.bindAvatar(var17, TextUtils.isEmpty(var18) ? "#b88df4" : var18, AppCache.getGenderTitleFromCode(var4), var6, var16, var13, var7, var10, true);
        }

    }

    /**
     * Delete also removes the failure tip attached to that message. A null stored message returns
     * early.
     */
    private void onMenuAction(int action) {
        IMMessage message = this.longPressMessage;
        if (message == null) {
            return;
        }

        try {
            switch (action) {
                case 1:
                    copyMessage(message);
                    break;
                case 2:
                    revokeMessage(message);
                    break;
                case 3:
                    deleteLocalMessage(message);
                    removeTipMessage(this.longPressMessage.getUuid(), true);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The attachment path is set to the original path var2, even when var1 is a compressed copy,
     * and the NSFW score is taken from var2. Burn-after-read writes snapchat 1 and
     * snapchatDuration as snapchat_dur; otherwise both are 0.
     */
    private void sendImageFile(final File var1, final String var2, final boolean var3) {
        if (this.isChatForbiddenCheck()) {
            return;
        }

        if (this.canSend()) {
            if (!var1.exists()) {
                return;
            }

            IMMessage var5 = MessageBuilder.createImageMessage(this.contactId, SessionTypeEnum.P2P, var1, null);
            float var6 = nsfwScore(var2);
            ((ImageAttachment) var5.getAttachment()).setPath(var2);
            if (var3) {
                this.remoteExtension.put("snapchat", "1");
                this.remoteExtension.put("snapchat_dur", String.valueOf(this.snapchatDuration));
                Map<String, String> var7 = new HashMap<>();
                var7.put("属性", "阅后即焚");
                BaseActivity.trackEvent("聊天-图片消息-类型", var7);
                Map<String, String> var8 = new HashMap<>();
                if (this.snapchatDuration <= 0) {
                    var8.put("属性", "∞秒");
                } else {
                    var8.put("属性", this.snapchatDuration + "秒");
                }

                BaseActivity.trackEvent("聊天-图片消息-阅后即焚时长", var8);
            } else {
                this.remoteExtension.put("snapchat", "0");
                this.remoteExtension.put("snapchat_dur", "0");
                Map<String, String> var9 = new HashMap<>();
                var9.put("属性", "普通");
                BaseActivity.trackEvent("聊天-图片消息-类型", var9);
            }

            this.remoteExtension.put("score", "" + var6);
            var5.setRemoteExtension(this.remoteExtension);
            HashMap<String, Object> var10 = buildPushPayload("Someone sent you an image.");
            if (null != var10) {
                var5.setPushPayload(var10);
            }

            var5.setPushContent("Someone sent you an image.");
            this.sendIMMessage(var5);
            Map<String, String> var11 = new HashMap<>();
            var11.put("属性", "图片消息");
            BaseActivity.trackEvent("聊天-发送消息", var11);
        }

    }

    /**
     * The view receives the avatar, the color, whether the level string is one, showUnmatchBar and
     * var9. showUnmatchBar must therefore be set before binding, and the stored URL is what the
     * adapter later gets as chat tip text.
     */
    private void bindAvatar(String var1, String var2, String var3, String var4, String var5, boolean var6, boolean var7, boolean var8, boolean var9) {
        this.createAvatarMarker();
        this.mIvAvatar.setData(var1, var2, false, AppCache.isOneString(var5), this.showUnmatchBar, var9);
        this.avatarUrl = var1;
    }

    /**
     * Jumps to the last adapter position without animation; an empty adapter is left alone.
     */
    private void scrollToBottom() {
        try {
            if (null != mRecyclerViewMsg && null != msgAdapter) {
                if (this.msgAdapter.getItemCount() > 0) {
                    this.mRecyclerViewMsg.scrollToPosition(this.msgAdapter.getItemCount() - 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the text passed in the info extra at most once; initialTextSent is set right after the
     * send.
     */
    private void sendInitMessage() {
        AppLog.logInfo("[MSG]sendInitTextMsg =" + this.initialText + "<mHasSendInitMsg=" + this.initialTextSent);
        if (!TextUtils.isEmpty(this.initialText) && !this.initialTextSent) {
            AppLog.logInfo("[MSG]sendInitTextMsg=" + this.initialText);
            this.sendText(this.initialText, false);
            this.initialTextSent = true;
        }
    }

    /**
     * Lengths under 1000 ms are rejected before anything is stored.
     */
    private void saveAudio(File file, long length) {
        if (!this.isAudioLengthValid(length)) {
            return;
        }

        this.pendingAudioFile = file;
        this.pendingAudioLength = length;
        this.showAudioPreview();
    }

    /**
     * Shows loading and sends the contact id. The result arrives in onUnmatchSuccess or
     * onUnmatchError.
     */
    private void unmatchUser() {
        if (null != this.unmatchPresenter) {
            this.showLoadingSafely();
            CommonUIDRequest var1 = new CommonUIDRequest();
            var1.setUid(this.contactId);
            this.unmatchPresenter.fetchUid(var1);
        }

    }

    /**
     * Attaches the extension map without touching the snapchat keys, then adds the location push
     * payload.
     */
    private void sendLocation(double var1, double var3, String var5) {
        if (this.isChatForbiddenCheck()) {
            return;
        }

        if (this.canSend()) {
            IMMessage var6 = MessageBuilder.createLocationMessage(this.contactId, SessionTypeEnum.P2P, var1, var3, var5);
            var6.setRemoteExtension(this.remoteExtension);
            HashMap<String, Object> var7 = this.buildPushPayload("Someone sent you their location.");
            if (null != var7) {
                var6.setPushPayload(var7);
            }

            var6.setPushContent("Someone sent you their location.");
            this.sendIMMessage(var6);
            Map<String, String> var8 = new HashMap<>();
            var8.put("属性", "位置消息");
            BaseActivity.trackEvent("聊天-发送消息", var8);
        }

    }

    /**
     * Linear scan by uuid; returns -1 when no message matches, and callers check for that.
     */
    private int findMessageIndex(String uuid) {
        for (int i = 0; i < this.messages.size(); i++) {
            if (TextUtils.equals(this.messages.get(i).getUuid(), uuid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sends a receipt for the adapter's last message, so the peer sees everything up to it as
     * read.
     */
    private void sendReadReceipt() {
        if (null != msgAdapter) {
            IMMessage var1 = msgAdapter.getLastMessage();
            if (null != var1) {
                NIMClient.getService(MsgService.class).sendMessageReceipt(contactId, var1);
                AppLog.logInfo("[IM]发送已读回执 message=" + var1.getContent());
            }
        }

    }

    /**
     * Returns null when the lookup throws; the DAO is closed in finally either way.
     */
    public UserBean getUserFromDb() {
        AppLog.logInfo("获取用户信息");
        LocalUserDao localUserDao = new LocalUserDao(this);

        try {
            return localUserDao.findUser(this.contactId);
        } catch (Exception var6) {
            var6.printStackTrace();
        } finally {
            localUserDao.close();
        }

        return null;
    }

    /**
     * Returns true in every path, so the result does not tell a blocked send from a sent one. The
     * raw text becomes both the push content and the payload body, and it is checked for scam
     * patterns after sending.
     */
    public boolean sendText(String var1, boolean var2) {
        if (this.isChatForbiddenCheck()) {
            return true;
        }

        if (this.canSend()) {
            IMMessage var3 = MessageBuilder.createTextMessage(this.contactId, SessionTypeEnum.P2P, var1);
            if (var2) {
                remoteExtension.put("snapchat", "1");
                remoteExtension.put("snapchat_dur", "0");
            } else {
                remoteExtension.put("snapchat", "0");
                remoteExtension.put("snapchat_dur", "0");
            }

            var3.setRemoteExtension(remoteExtension);
            HashMap<String, Object> var4 = this.buildPushPayload(var1);
            if (null != var4) {
                var3.setPushPayload(var4);
            }

            var3.setPushContent("" + var1);
            this.sendIMMessage(var3);
            Map<String, String> var5 = new HashMap<>();
            var5.put("属性", "文本消息");
            BaseActivity.trackEvent("聊天-发送消息", var5);
            this.checkScammerText(var1);
        }
        return true;
    }

    /**
     * Registers (true) or unregisters (false) all six SDK observers together. loadIntentArgs calls
     * it with true and onDestroy with false.
     */
    @Override
    public void observeImStatus(boolean var1) {
        MsgServiceObserve var2 = NIMClient.getService(MsgServiceObserve.class);
        var2.observeMsgStatus(this.messageStatusObserver, var1);
        var2.observeAttachmentProgress(this.attachmentObserver, var1);
        var2.observeReceiveMessage(this.incomingObserver, var1);
        var2.observeRevokeMessage(this.revokeObserver, var1);
        var2.observeMessageReceipt(this.receiptObserver, var1);
        var2.observeCustomNotification(this.typingObserver, var1);
    }

    /**
     * Creates the directory on each call and returns its path with a trailing slash.
     */
    protected String getLubanDir() {
        String var1 = Environment.getExternalStorageDirectory() + "/Luban/image/";
        (new File(var1)).mkdirs();
        return var1;
    }

    @Override
    public void onRequestFailed(HttpResponse var1) {
        if (null != var1) {
            super.onHttpFailure(var1.getCode(), var1.getMessage());
        }

    }

    /**
     * Posts a kind 11 relation event for the contact, then removes the recent contact and
     * finishes.
     */
    @Override
    public void onUnmatchSuccess() {
        if (null != unmatchPresenter) {
            unmatchPresenter.detachView();
        }

        RelationChangeEvent var1 = new RelationChangeEvent();
        var1.setType(11);
        var1.setImName(contactId);
        EventBus.getDefault().post(var1);
        this.exitChat();
    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    /**
     * Removes the contact locally and closes the screen; onRelationFailed does the same.
     */
    @Override
    public void onRelationDeleted() {
        super.hideLoading();
        this.removeUser(this.contactId);
    }

    /**
     * Mode 1 is dark. The light branch does not touch the unmatch views.
     */
    @Override
    public void applyThemeMode(int var1) {
        try {
            if (var1 == 1) {
                StatusBarHelper.setDarkMode(this);
                this.mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
                this.mIvBack.setImageResource(R.drawable.arrow_back_2_w);
                this.mIvMore.setImageResource(R.drawable.ic_more_dark);
                this.mLayoutChatInputBg.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_chat_input_dark));
                this.mEtMsg.setTextColor(ResourceUtils.getColor2(R.color.white));
                this.mLayoutSendTip.setBackgroundResource(R.drawable.im_send_tip_bg_dark);
                this.mLayoutUnMatch.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
                this.mIvIllUnmatch.setImageResource(R.drawable.ill_unmatch_dark);
                this.mLayoutUnMatchSupport.setBackgroundResource(R.drawable.bg_common_chat_unmatch_support_dark);
                this.mLayoutUnMatchChatInputBg.setBackgroundResource(R.drawable.bg_common_chat_input_dark_2);
                this.mTvUnMatchSupportTitle.setTextColor(ResourceUtils.getColor2(R.color.white));
                this.mTvUnMatchSupportInfo.setTextColor(ResourceUtils.getColor2(R.color.white));
                this.mTvUnMatchChatTip.setTextColor(ResourceUtils.getColor2(R.color.white));
            } else {
                StatusBarHelper.setLightMode(this);
                this.mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
                this.mIvBack.setImageResource(R.drawable.arrow_back_2);
                this.mIvMore.setImageResource(R.drawable.ic_more_b);
                this.mLayoutChatInputBg.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_chat_input));
                this.mEtMsg.setTextColor(ResourceUtils.getColor2(R.color.black));
                this.mLayoutSendTip.setBackgroundResource(R.drawable.im_send_tip_bg);
            }
        } catch (Exception var5) {
            var5.printStackTrace();
        }
    }

    /**
     * Detects the soft keyboard from layout changes. When it is shown, the list jumps to the last
     * item unless it is already there. When it is not, a typing-stopped notification goes out on
     * each layout pass. The listener is created once and removed in onDestroy.
     */
    public void setupKeyboardListener() {
        if (this.keyboardLayoutListener == null) {
            this.keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        if (null == mLayoutRoot) {
                            return;
                        }

                        Rect var1 = new Rect();
                        mLayoutRoot.getWindowVisibleDisplayFrame(var1);
                        int var2 = mLayoutRoot.getRootView().getHeight();
                        // Example: root height 2,400 and visible bottom 1,500 give 900, which is
                        // more than 600.
                        int var3 = mLayoutRoot.getRootView().getHeight() - var1.bottom;
                        // keyboard is treated as shown when it covers more than a quarter of the screen
                        if (var3 > var2 / 4) {
                            if (null != mRecyclerViewMsg && null != msgAdapter && msgAdapter.getItemCount() > 0 && !P2PMessageActivity.isAtBottom(P2PMessageActivity.this.mRecyclerViewMsg)) {
                                mRecyclerViewMsg.scrollToPosition(msgAdapter.getItemCount() - 1);
                            }

                            AppLog.logInfo("[IM]软键盘弹起~~~~~~~~");
                        } else {
                            AppLog.logInfo("[IM]软键盘关闭~~~~~~~~");
                            sendTypingStatus(false);
                        }
                    } catch (Exception var4) {
                        var4.printStackTrace();
                    }

                }
            };
        }

        this.mLayoutRoot.getViewTreeObserver().addOnGlobalLayoutListener(this.keyboardLayoutListener);
    }

    /**
     * Appends messages of this session, re-sorts the whole list by time and redraws it. It then
     * sends a read receipt, hides the typing indicator and scrolls down. Custom messages make the
     * adapter merge consecutive custom items. The first reply in a non-active chat sets status 1
     * with the response time, saves the user and posts RefreshAvatarEvent.
     */
    public void onIncomingMessages(List<IMMessage> var1) {
        List<IMMessage> var2 = new ArrayList<>(var1.size());
        boolean var3 = false;

        for (IMMessage var6 : var1) {
            if (this.isSameSession(var6)) {
                this.messages.add(var6);
                var2.add(var6);
                if (var6.getMsgType() == MsgTypeEnum.custom) {
                    this.msgAdapter.combineCustomMessages();
                }

                var3 = true;
            }
        }

        if (var3) {
            this.sortMessages(this.messages);
            this.msgAdapter.notifyDataSetChanged();
            this.sendReadReceipt();
            this.setTypingIndicator(false);
            this.scrollToBottom();
            msgAdapter.setShowReadReceipts(false);
            if (this.chatStatus != 1) {
                this.hasIncoming = true;
                if (null != this.contactUser) {
                    this.chatStatus = 1;
                    this.contactUser.setChatStatus("" + this.chatStatus);
                    this.contactUser.setResponsedTime(TimeUtils.getServerTime());
                    updateCountdownExt(contactId, false);
                    this.startBurnTimer();
                    LocalUserDao.saveUser(this, this.contactUser, new LocalUserDao.SaveCallback() {
                        @Override
                        public void onSuccess() {
                            applyUserStatus(contactUser);
                            RefreshAvatarEvent var = new RefreshAvatarEvent();
                            var.setImName(contactId);
                            String var3 = contactUser.getAvatar();
                            if (null != var3) {
                                var.setAvatar(var3);
                            }

                            EventBus.getDefault().post(var);
                        }

                        @Override
                        public void onError(Throwable var1) {
                        }
                    });
                }
            }

        }
    }

    /**
     * Example: elapsedPercent 25 gives (100 - 25) * 86,400,000 / 100 = 64,800,000 ms, 18 hours,
     * and the timer runs that plus 500 ms. Precision is whole percents, each worth 864 s.
     */
    public void startCountdown() {
        expiryDuration = (100 - elapsedPercent(chatStartTime)) * 86400L * 1000L / 100L;
        AppLog.logVerbose("[IM][Message][MSG]", "startDownTimer mMillis=" + expiryDuration);
        createExpiryTimer();
        if (null != expiryTimer) {
            expiryTimer.start();
        }

    }

    public void stopCountdown() {
        if (null != expiryTimer) {
            expiryTimer.cancel();
            expiryTimer = null;
        }

    }

    /**
     * Adds to the adapter and scrolls down. Shown positions are refreshed only for users who are
     * not level one.
     */
    public void appendMessage(IMMessage var1) {
        try {
            new ArrayList<IMMessage>(1).add(var1);
            msgAdapter.addMessage(var1);
            if (!AppCache.isUserLevelOne()) {
                msgAdapter.notifyShownPositionsChanged();
            }

            scrollToBottom();
        } catch (Exception var3) {
            var3.printStackTrace();
        }
    }

    /**
     * Converts the profile, adds the top tip for unverified women and applies the relation list,
     * then saves the user. Its callback rebinds the header and posts a RefreshMessageItemEvent
     * carrying the avatar or the default color. Level-one users are set active first; other users'
     * activity depends on notFlippedByMe.
     */
    @Override
    public void onUserInfoV3Loaded(UserInfoV3Response response) {
        if (null != response) {
            final UserBean user = UserBean.userInfoV3BeanConvertToUserBean(response);
            if (null != user) {
                AppLog.logInfo("缓存用户信息");
                if (!this.notVerifiedWoman && AppCache.isUnverifiedFemale(user)) {
                    this.addTopTip();
                }

                if (AppCache.isUserLevelOne()) {
                    user.setChatStatus("1");
                    user.setResponsedTime(TimeUtils.getServerTime());
                    List<RelationBean> relations = response.getRelations();
                    boolean limitedChat;
                    if (null != relations && relations.size() > 0) {
                        limitedChat = false;
                        for (RelationBean relation : relations) {
                            if (null != relation) {
                                int type = relation.getType();
                                int status = relation.getStatus();
                                int toMe = relation.getToMe();
                                long timeAt = relation.getTimeAt();
                                // Relation kinds used below: 1 like (toMe 0 sets IsMyLikes,
                                // otherwise IsLikedMe), 6 limited chat, 7 super flip, 10 match, 11
                                // unmatch (toMe 1 sets unmatched).
                                int relationType = AppCache.convertItemType(type, status);
                                if (relationType == 1) {
                                    if (toMe == 0) {
                                        user.setIsMyLikes("1");
                                        user.setMyLikesTime(timeAt);
                                    } else {
                                        user.setIsLikedMe("1");
                                        user.setLikedMeTime(timeAt);
                                    }
                                } else if (relationType == 6) {
                                    if (toMe == 0) {
                                        limitedChat = true;
                                    }
                                } else if (relationType == 7) {
                                    this.superFlipActive = true;
                                    this.updateSuperFlipExt(response.getImUid(), toMe);
                                } else if (relationType == 10) {
                                    this.showUnmatchOption = true;
                                    user.setIsMyLikes("1");
                                    user.setIsLikedMe("1");
                                    user.setMatchTime(timeAt);
                                } else if (relationType == 11) {
                                    if (toMe == 1) {
                                        this.isUnmatched = true;
                                        this.showUnmatchOption = true;
                                    } else {
                                        this.isUnmatched = false;
                                        this.showUnmatchOption = false;
                                    }
                                }
                            }
                        }
                    } else {
                        limitedChat = true;
                    }

                    // The limited-chat tip is shown at most once per contact: the excluded-id set
                    // and IsShowLimitedTip are both written after the delayed show is posted.
                    if (limitedChat && !this.superFlipActive) {
                        this.setSuperFlipVisible(true);
                        if (!AppCache.containsExcludedId(this.contactId) && !AppCache.isUserLevelOne()) {
                            if (null != this.contactUser) {
                                if (!"1".equals(this.contactUser.getIsShowLimitedTip())) {
                                    if (null != this.mLayoutOpSuperFlip) {
                                        this.mLayoutOpSuperFlip.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                P2PMessageActivity.this.showSuperFlipTip();
                                            }
                                        }, 1000L);
                                    }
                                }

                                user.setIsShowLimitedTip("1");
                                AppCache.addExcludedId(this.contactId);
                            }
                        }
                    }
                } else {
                    List<RelationBean> relations = response.getRelations();
                    if (null != relations && relations.size() > 0) {
                        boolean matched = false;
                        boolean flippedByMe = false;
                        boolean superFlipped = false;
                        boolean limitedChat = false;
                        for (RelationBean relation : relations) {
                            if (null != relation) {
                                int type = relation.getType();
                                int status = relation.getStatus();
                                int toMe = relation.getToMe();
                                long timeAt = relation.getTimeAt();
                                int relationType = AppCache.convertItemType(type, status);
                                if (relationType == 1) {
                                    if (toMe == 0) {
                                        user.setIsMyLikes("1");
                                        user.setMyLikesTime(timeAt);
                                    } else {
                                        user.setIsLikedMe("1");
                                        user.setLikedMeTime(timeAt);
                                    }
                                } else if (relationType == 6) {
                                    if (toMe == 0) {
                                        flippedByMe = true;
                                        limitedChat = true;
                                    }
                                } else if (relationType == 7) {
                                    this.superFlipActive = true;
                                    this.updateSuperFlipExt(response.getImUid(), toMe);
                                    superFlipped = true;
                                } else if (relationType == 10) {
                                    this.showUnmatchOption = true;
                                    user.setIsMyLikes("1");
                                    user.setIsLikedMe("1");
                                    user.setMatchTime(timeAt);
                                    matched = true;
                                } else if (relationType == 11) {
                                    if (toMe == 1) {
                                        this.isUnmatched = true;
                                        this.showUnmatchOption = true;
                                    } else {
                                        this.isUnmatched = false;
                                        this.showUnmatchOption = false;
                                    }
                                }
                            }
                        }

                        if (matched) {
                            this.mutualLike = true;
                        }

                        if (flippedByMe) {
                            this.rateCandidate = true;
                        }

                        // Example: a single kind 6 relation from this side makes notFlippedByMe
                        // false, so the countdown applies. Adding a kind 10 match makes it true
                        // and marks the user active.
                        if (flippedByMe && !superFlipped && !matched) {
                            AppLog.logInfo("[MSG]我翻中的，需要检测倒计时");
                            this.notFlippedByMe = false;
                        } else {
                            this.notFlippedByMe = true;
                            AppLog.logInfo("[MSG]不是我翻的，不需要检测倒计时！！！");
                            user.setChatStatus("1");
                            user.setResponsedTime(TimeUtils.getServerTime());
                        }

                        if (limitedChat && !this.superFlipActive) {
                            this.setSuperFlipVisible(true);
                            if (!AppCache.containsExcludedId(this.contactId)) {
                                if (null != this.contactUser) {
                                    if (!"1".equals(this.contactUser.getIsShowLimitedTip())) {
                                        if (null != this.mLayoutOpSuperFlip) {
                                            this.mLayoutOpSuperFlip.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    P2PMessageActivity.this.showSuperFlipTip();
                                                }
                                            }, 1000L);
                                        }
                                    }

                                    user.setIsShowLimitedTip("1");
                                    AppCache.addExcludedId(this.contactId);
                                }
                            }
                        }
                    } else if (this.fromLimitedChat) {
                        this.setSuperFlipVisible(true);
                        if (!AppCache.containsExcludedId(this.contactId)) {
                            if (null != this.contactUser) {
                                if (!"1".equals(this.contactUser.getIsShowLimitedTip())) {
                                    if (null != this.mLayoutOpSuperFlip) {
                                        this.mLayoutOpSuperFlip.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                P2PMessageActivity.this.showSuperFlipTip();
                                            }
                                        }, 1000L);
                                    }
                                }

                                user.setIsShowLimitedTip("1");
                                AppCache.addExcludedId(this.contactId);
                            }
                        }
                    }
                }

                // Unmatch shows the bar here and posts UnMatchIMEvent for the contact.
                if (this.isUnmatched) {
                    this.showUnmatchBar = true;
                    mLayoutUnMatch.setVisibility(View.VISIBLE);
                    UnMatchIMEvent var32 = new UnMatchIMEvent();
                    var32.setImName(this.contactId);
                    EventBus.getDefault().post(var32);
                }

                LocalUserDao.saveUser(this, user, new LocalUserDao.SaveCallback() {
                    @Override
                    public void onSuccess() {
                        try {
                            bindUserInfo(user);
                            String avatar = user.getAvatar();
                            String var1 = AppCache.isEmptyOrNull(avatar) ? user.getDefColor() : avatar;
                            EventBus.getDefault().post(new RefreshMessageItemEvent(contactId, user.getLat(), user.getLng(), user.getGenders(), var1, user.getUserLevel()));
                        } catch (Exception var2) {
                            var2.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable var1) {
                    }
                });
            }
        }
    }

    /**
     * Negative positions are ignored. The whole list is redrawn because the later indexes shift.
     */
    public void insertMessageAt(IMMessage var1, int var2) {
        if (var2 >= 0) {
            try {
                this.messages.add(var2, var1);
                this.msgAdapter.notifyDataSetChanged();
            } catch (Exception var4) {
                var4.printStackTrace();
            }
        }

    }

    /**
     * Only codes 102, 103, 104 and 105 get a rationale. The settings dialog appears only when some
     * permission is permanently denied, with an empty rationale for the other codes.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        String rationale = "";
        switch (requestCode) {
            case 100:
                AppLog.logInfo("[Permissions] 已拒绝READ_PHONE_STATE");
                break;
            case 101:
                AppLog.logInfo("[Permissions] 已拒绝ACCESS_FINE_LOCATION和ACCESS_COARSE_LOCATION权限");
                break;
            case 102:
                AppLog.logInfo("[Permissions] 已拒绝WRITE_EXTERNAL_STORAGE和READ_EXTERNAL_STORAGE权限");
                rationale = ResourceUtils.getString2(R.string.rationale_camera_roll_rejected);
                break;
            case 103:
                AppLog.logInfo("[Permissions] 已拒绝CAMERA权限");
                rationale = ResourceUtils.getString2(R.string.rationale_camera_rejected);
                break;
            case 104:
            case 105:
                AppLog.logInfo("[Permissions] 已拒绝RECORD_AUDIO权限");
                rationale = ResourceUtils.getString2(R.string.rationale_record_audio_rejected);
                break;
            case 106:
                AppLog.logInfo("[Permissions] 已拒绝STORAGE_AND_RECORD_CAMERA权限");
                break;
            default:
                break;
        }

        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setRationale(rationale).setThemeResId(R.style.MyAlertDialog).build().show();
        }

    }

    /**
     * Detaches all four presenters created in initViews, skipping any that are null.
     */
    @Override
    public void onSubclassDestroy() {
        Presenter presenter = infoPresenter;
        if (null != presenter) {
            presenter.detachView();
        }

        Presenter presenter2 = messagePresenter;
        if (null != presenter2) {
            presenter2.detachView();
        }

        Presenter presenter3 = relationPresenter;
        if (null != presenter3) {
            presenter3.detachView();
        }

        Presenter presenter4 = unmatchPresenter;
        if (null != presenter4) {
            presenter4.detachView();
        }
    }

    /**
     * setupViews must come before loadIntentArgs, which uses the list and adapter. Audio, theme
     * and screenshot setup follow.
     */
    @Override
    public void init() {
        this.setupViews();
        this.loadIntentArgs();
        this.initAudioPlayer();
        this.applyThemeMode(AppCache.getThemeMode());
        this.initScreenshotObserver();
    }

    /**
     * The toast shows the failing code; loading stays as it was.
     */
    @Override
    public void onUnmatchError(int code, String var2) {
        if (null != this.unmatchPresenter) {
            this.unmatchPresenter.detachView();
        }

        ToastUtils.showToastAppContext("Unmatch failure. code: " + code);
    }

    @Override
    public void onRelationFailed(HttpResponse var1) {
        super.hideLoading();
        this.removeUser(this.contactId);
    }

    /**
     * Result code -1 handles the camera (2001) and the two pickers (2 and 3). Result code 3000 for
     * request 3001 carries a picked location, with missing extras falling back to the cached
     * location.
     */
    @Override
    protected void onActivityResult(int var1, int var2, Intent var3) {
        super.onActivityResult(var1, var2, var3);
        if (var2 == -1) {
            if (var1 == 2001) {
                BaseActivity.resetTouchGuard();
                if (null == this.cameraPhotoFile) {
                    return;
                }

                String var4 = this.cameraPhotoFile.getAbsolutePath();
                AppLog.logInfo(String.format("take photo success, saved as:%s", var4));
                if (!new File(var4).exists()) {
                    return;
                }

                this.compressAndSend(var4, this.snapchatPhoto);
            } else if (var1 == 2 || var1 == 3) {
                try {
                    BaseActivity.resetTouchGuard();
                    if (null != var3) {
                        String var8 = null;
                        // The picked content is first copied to the cache; its file path is the
                        // fallback when the copy gives no path.
                        Uri var7 = MediaFileUtils.copyToCache(var3.getData(), this);
                        if (null != var7) {
                            var8 = var7.getPath();
                        }

                        if (TextUtils.isEmpty(var8)) {
                            var8 = MediaFileUtils.getFilePath(this, var3.getData());
                        }

                        if (!TextUtils.isEmpty(var8)) {
                            File var9 = new File(var8);
                            if (!var9.exists()) {
                                return;
                            }

                            // Paths not ending in .png, .jpg or .jpeg are sent as video.
                            if (!var8.endsWith(".png") && !var8.endsWith(".jpg") && !var8.endsWith(".jpeg")) {
                                this.sendVideoMessage(var9, var8);
                            } else {
                                this.compressAndSend(var8, false);
                            }
                        } else {
                            ToastUtils.showToastAppContext(ResourceUtils.getString2(R.string.toast_cannot_retrieve_selected_image));
                        }
                    }
                } catch (Exception var16) {
                    var16.printStackTrace();
                }
            }
        } else if (var2 == 3000 && var1 == 3001) {
            Bundle var20 = var3.getExtras();
            if (null == var20) {
                return;
            }

            double var22 = var20.getDouble("lng", AppCache.getLocationLngD());
            this.sendLocation(var20.getDouble("lat", AppCache.getLocationLatD()), var22,
                    var20.getString("address",
                            AppCache.joinAddress(var20.getString("country", AppCache.getLocationCountry()), var20.getString("city", AppCache.getLocationCity()),
                                    var20.getString("region", AppCache.getLocationRegion()))));
        }

    }

    /**
     * Attachment and send both open payment page 3 first when the chat needs payment.
     */
    @OnClick({2131297098, 2131297860, 2131296948, 2131296643, 2131296750, 2131296642, 2131297054, 2131297001,
            2131296807})
    public void onClick(View var1) {
        switch (var1.getId()) {
            case R.id.iv_attachment:
                if (this.needPayment()) {
                    this.openPayPage(3);
                    return;
                }
                this.showAttachmentDialog();
                break;
            case R.id.iv_avatar:
                this.openProfile();
                break;
            case R.id.iv_more:
                this.showMoreMenu();
                break;
            case R.id.iv_send:
                if (this.needPayment()) {
                    this.openPayPage(3);
                    return;
                }
                this.sendText(this.mEtMsg.getText().toString(), this.snapchatText);
                break;
            case R.id.layout_left:
                this.finish();
                break;
            case R.id.layout_op_super_flip:
                this.performSuperFlip();
                break;
            case R.id.tv_unmatch_support:
                this.onUnmatchSupportClick();
                break;
            default:
                break;
        }

    }

    /**
     * Screenshot posts, handlers, the keyboard listener, the audio player listener, IM observers
     * and the countdown are all released here. Burn-after-read messages are removed from history
     * at the same point.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared here and set in onResume.
        AppCache.inChatPage = false;
        if (null != this.screenshotHandler) {
            this.screenshotHandler.removeCallbacksAndMessages(null);
            this.screenshotHandler = null;
        }

        this.deleteBurnMessages();
        if (null != this.audioRecorder) {
            this.audioRecorder.destroyAudioRecorder();
        }

        if (null != this.uiHandler) {
            this.uiHandler.removeCallbacksAndMessages(null);
            this.uiHandler = null;
        }

        if (null != this.typingHandler) {
            this.typingHandler.removeCallbacksAndMessages(null);
            this.typingHandler = null;
        }

        if (null != this.finishHandler) {
            this.finishHandler.removeCallbacksAndMessages(null);
            this.finishHandler = null;
        }

        if (null != this.mLayoutRoot && null != this.keyboardLayoutListener) {
            this.mLayoutRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this.keyboardLayoutListener);
        }

        AudioPlayer2.getInstance().removeListener(this.audioPlayListener);
        this.observeImStatus(false);
        this.stopCountdown();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * Any report success closes this chat, whatever contact it names.
     */
    @Subscribe
    public void onEventMainThread(ReportSuccessEvent event) {
        AppLog.logInfo("######ReportSuccessEvent事件接收:########");
        if (event != null) {
            this.finish();
        }
    }

    /**
     * Cancels any recording in progress, resets the SDK chatting account to none and stops
     * screenshot detection; onResume reverses the last two.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (null != audioRecorder) {
            this.cancelRecording(true);
        }

        this.hideKeyboard();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        this.unregisterScreenshot();
    }

    @Override
    public void onRecordFail() {
        AppLog.logInfo("onRecordFail!!!!!!！！！started=" + this.isRecording);
        this.showRecordTip(ResourceUtils.getString2(R.string.tip_tap_and_hold_to_record_audio));
    }

    /**
     * The view is reset before the recorder ends the recording at its limit.
     */
    @Override
    public void onRecordReachedMaxTime(int var1) {
        this.resetRecordView();
        this.audioRecorder.handleEndRecord(true, var1);
    }

    /**
     * If the finger was already lifted, the start is only recorded and the UI is left alone.
     */
    @Override
    public void onRecordStart(File var1, RecordType var2) {
        AppLog.logInfo("onRecordStart!!!!!!touched=" + this.recordTouched);
        this.isRecording = true;
        if (!this.recordTouched) {
            AppLog.logInfo("onRecordStart!!!!!!释放了！！！");
            return;
        }

        this.setRecordingUi(false);
        this.onRecordStarted();
    }

    /**
     * Slide-to-send sends at once; otherwise the file is kept for preview. Recordings under 1000
     * ms are only counted as invalid, since both paths reject them. The file then becomes the
     * current audio path.
     */
    @Override
    public void onRecordSuccess(File var1, long var2, RecordType var4) {
        AppLog.logInfo("onRecordSuccess audioFile = " + var1.getAbsolutePath());
        AppLog.logInfo("onRecordSuccess audioLength = " + var2);
        if (this.slideToSend) {
            this.sendAudioMessage(var1, var2, false);
            this.resetRecordState();
            Map<String, String> var5 = new HashMap<>();
            var5.put("属性", "上滑发送");
            BaseActivity.trackEvent("聊天-语音消息-发送方式", var5);
        } else {
            this.saveAudio(var1, var2);
        }

        if (var2 < 1000L) {
            Map<String, String> var6 = new HashMap<>();
            var6.put("属性", "无效录音");
            BaseActivity.trackEvent("聊天-语音消息", var6);
        } else {
            Map<String, String> var7 = new HashMap<>();
            var7.put("属性", "有效录音");
            BaseActivity.trackEvent("聊天-语音消息", var7);
        }

        this.currentAudioPath = var1.getAbsolutePath();
        this.audioBean.setUrl(this.currentAudioPath);
    }

    /**
     * Tells the SDK which account is being chatted with and starts screenshot detection.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppCache.inChatPage = true;
        NIMClient.getService(MsgService.class).setChattingAccount(this.contactId, SessionTypeEnum.P2P);
        this.registerScreenshot();
    }

    /**
     * Registers for EventBus once; onDestroy unregisters.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Derives status and window start from the session stop time in milliseconds. A future stop
     * time puts the start 24 h before it, with status 0, or 1 when the ice is broken. No stop time
     * means status 0 from now. A past stop time means status 2. Level-one users and broken ice
     * force status 1 with a response time 100 s before the stop. The saved user then drives
     * applyUserStatus.
     */
    @Override
    public void onOtherUserMessageLoaded(OtherUserMessageInfoResponse response) {
        if (response != null) {
            String imName = response.getUid();
            final MediaBean avatar = response.getAvatar();
            final String imUid = response.getImUid();
            int breakIce = response.getBreakIce();
            long stopTime = response.getSessionStopTime();
            this.breakIce = breakIce == 1;
            AppLog.logVerbose("[IM][Message][MSG]", "==========getOtherUserMessageInfo=============");
            AppLog.logVerbose("[IM][Message][MSG]", "uid=" + imName);
            AppLog.logVerbose("[IM][Message][MSG]", "breakIce=" + breakIce);
            AppLog.logVerbose("[IM][Message][MSG]", "sessionStopTime=" + stopTime);
            this.sessionStopTime = stopTime;
            if (null == this.contactUser) {
                this.contactUser = new UserBean();
                this.contactUser.setImName(imName);
            }

            if (null != this.contactUser) {
                long millis = TimeUtils.getServerTime() * 1000L;
                AppLog.logVerbose("[IM][Message][MSG]", "curTime=" + millis);
                // Example: a stop 6 h ahead gives a start 18 h ago, which elapsedPercent turns
                // into 75.
                if (stopTime > millis) {
                    chatStartTime = (stopTime - 86400000L) / 1000L;
                    AppLog.logVerbose("[IM][Message][MSG]", "mStartChatTime=" + chatStartTime);
                    this.contactUser.setChatTime(chatStartTime);
                    this.contactUser.setFirstChatTime(chatStartTime);
                    if (breakIce == 1) {
                        this.chatStatus = 1;
                    } else {
                        this.chatStatus = 0;
                    }
                } else if (stopTime <= 0L) {
                    this.chatStatus = 0;
                    chatStartTime = millis / 1000L;
                } else {
                    AppLog.logVerbose("[IM][Message][MSG]", "已经过期=" + (stopTime - millis) / 1000L + "秒");
                    this.chatStatus = 2;
                    // An expired window puts the start a day and 10 s before the stop, so
                    // isOlderThanADay treats it as expired.
                    chatStartTime = stopTime / 1000L - 86400L - 10L;
                }

                this.contactUser.setChatTime(chatStartTime);
                if (AppCache.isUserLevelOne() || this.breakIce) {
                    this.chatStatus = 1;
                    this.contactUser.setResponsedTime(stopTime / 1000L - 100L);
                }

                this.contactUser.setChatStatus("" + this.chatStatus);
                AppLog.logVerbose("[IM][Message][MSG]", "mChatStatus=" + this.chatStatus);
                AppLog.logVerbose("[IM][Message][MSG]", "mStartChatTime=" + chatStartTime);
                LocalUserDao.saveUser(this, this.contactUser, new LocalUserDao.SaveCallback() {
                    @Override
                    public void onSuccess() {
                        applyUserStatus(contactUser);
                        RefreshAvatarEvent event = new RefreshAvatarEvent();
                        if (avatar != null) {
                            event.setAvatar(avatar.getUrl());
                        }

                        event.setImName(imUid);
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void onError(Throwable var1) {
                    }
                });
            }

            AppLog.logVerbose("[IM][Message][MSG]", "==========getOtherUserMessageInfo=============");
        }

    }

    /**
     * Code 101 opens either the stored tapped point or the picker, depending on
     * pendingLocationOpen. Code 103 retries a pending capture.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 100:
                AppLog.logInfo("[Permissions] 已获取READ_PHONE_STATE");
                break;
            case 101:
                AppLog.logInfo("[Permissions] 已获取ACCESS_FINE_LOCATION和ACCESS_COARSE_LOCATION权限");
                if (pendingLocationOpen) {
                    Bundle var3 = new Bundle();
                    var3.putDouble("lat", pendingLatitude);
                    var3.putDouble("lng", pendingLongitude);
                    var3.putBoolean("is_view", true);
                    var3.putString("address", pendingAddress);
                    this.startActivityWithBundle(GetLocationActivity.class, var3);
                    break;
                }
                this.startActivityForResultSimple(GetLocationActivity.class, 3001);
                break;
            case 102:
                AppLog.logInfo("[Permissions] 已获取WRITE_EXTERNAL_STORAGE和READ_EXTERNAL_STORAGE权限");
                if (!storagePermissionAsked) {
                    onStorageGranted();
                }

                if (pendingPickMedia) {
                    if (isVoiceRecording()) {
                        setVoiceMode(false);
                        resetIfNoPending();
                        clearInput();
                        restoreDraft();
                    } else {
                        setVoiceMode(true);
                        saveDraft();
                        clearInput();
                        clearTextIfPending();
                    }

                    updateSendButton();
                }
                break;
            case 103:
                AppLog.logInfo("[Permissions] 已获取CAMERA权限");
                if (this.pendingTakePhoto) {
                    this.takePhoto();
                    this.pendingTakePhoto = false;
                }
                break;
            case 104:
                AppLog.logInfo("[Permissions] 已获取RECORD_AUDIO权限");
                break;
            case 106:
                AppLog.logInfo("[Permissions] 已获取STORAGE_AND_RECORD_CAMERA权限");
                break;
            default:
                break;
        }

    }

    /**
     * Each presenter gets this activity as its view; onSubclassDestroy detaches them.
     */
    @Override
    public void initViews() {
        this.infoPresenter = new UserInfoPresenter2(this);
        this.messagePresenter = new MessagePresenterImpl(this);
        this.relationPresenter = new RelationPresenter(this);
        this.unmatchPresenter = new UidActionPresenter(this);
    }

    /**
     * Sends through the SDK; var2 marks a resend, which is not appended to the list again. Success
     * may trigger a rating check, clears text input, records the first chat time and, in a
     * non-active chat that now has messages both ways, sets status 1. Failure marks the message
     * failed and appends a failure tip linked by uuid for resendMessage.
     */
    public void sendMessage(final IMMessage var1, boolean var2) {
        if (TextUtils.isEmpty(var1.getFromAccount())) {
            AppLog.logDebug("[IM][Message][MSG]", "发送方id为null，重新设置！");
            var1.setFromAccount(AppCache.getImAccount());
        }

        final MsgTypeEnum var3 = var1.getMsgType();
        NIMClient.getService(MsgService.class).sendMessage(var1, var2).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void var1x) {

                try {
                    AppLog.logDebug("[MSG]", "onSuccess !!!!!");
                    // A mutual like always posts a rating check. A flip from this side posts it
                    // once, and only before any outgoing message exists.
                    if (!AppCache.isRateAndReviewDone()) {
                        if (mutualLike) {
                            AppCache.setHasSentMsgInitiative(true);
                            EventBus.getDefault().post(new CheckRateEvent(100));
                        } else if (P2PMessageActivity.this.rateCandidate && rateAllowed && !hasOutgoing) {
                            rateAllowed = false;
                            AppCache.setRandomFlipSendMsgCount(AppCache.getRandomFlipSendMsgCount() + 1);
                            EventBus.getDefault().post(new CheckRateEvent(100));
                        }
                    }

                    if (var3.equals(MsgTypeEnum.text)) {
                        P2PMessageActivity.this.clearInput();
                    } else if (!var3.equals(MsgTypeEnum.image) && !var3.equals(MsgTypeEnum.location)) {
                        var3.equals(MsgTypeEnum.audio);
                    }

                    if (AppCache.isUserLevelOne()) {
                        int status = chatStatus;
                    }

                    if (P2PMessageActivity.this.firstChatTime <= 0L) {
                        P2PMessageActivity.this.syncFirstChatTime(P2PMessageActivity.this.contactId);
                    }

                    if (P2PMessageActivity.this.chatStatus != 1) {
                        P2PMessageActivity.this.hasOutgoing = true;
                        if (P2PMessageActivity.this.isChatUnlocked()) {
                            P2PMessageActivity.this.msgAdapter.setShowReadReceipts(false);
                            P2PMessageActivity.this.msgAdapter.notifyDataSetChanged();
                            if (null != contactUser) {
                                P2PMessageActivity.this.chatStatus = 1;
                                contactUser.setChatStatus("" + chatStatus);
                                contactUser.setIsCongratulationDlgShow("1");
                                contactUser.setResponsedTime(TimeUtils.getServerTime());
                                startBurnTimer();
                                LocalUserDao.saveUser(P2PMessageActivity.this, contactUser,
                                        new LocalUserDao.SaveCallback() {
                                            @Override
                                            public void onError(Throwable throwable) {
                                            }

                                            @Override
                                            public void onSuccess() {
                                                applyUserStatus(contactUser);
                                            }
                                        });
                            }
                        }
                    }

                    AppCache.refreshCache();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code) {
                var1.setStatus(MsgStatusEnum.fail);
                AppLog.logDebug("[MSG]", "onFailed code = " + code);
                String msg;
                // Code 7101 also refreshes the contact's profile. 408 and 415 share the timeout
                // text, 404 and 422 have their own texts, and every other code gets the generic
                // one.
                if (code == 7101) {
                    msg = ResourceUtils.getString2(R.string.tip_msg_blocked);
                    requestInfoByUid(contactId);
                } else if (code == 408 || code == 415) {
                    msg = ResourceUtils.getString2(R.string.tip_msg_network_connection_timeout);
                } else if (code == 404) {
                    msg = ResourceUtils.getString2(R.string.tip_msg_send_fail_other);
                } else if (code == 422) {
                    msg = ResourceUtils.getString2(R.string.tip_msg_send_fail_self);
                } else {
                    msg = ResourceUtils.getString2(R.string.tip_msg_send_fail);
                }

                if (!TextUtils.isEmpty(msg)) {
                    P2PMessageActivity.this.insertFailedTip(var1.getSessionId(), var1.getSessionType(),
                                                            var1.getTime(), msg, var1.getUuid());
                }
            }

            @Override
            public void onException(Throwable exception) {
                var1.setStatus(MsgStatusEnum.fail);
            }
        });
        // The message is shown right away, before the SDK answers, so the status observer can
        // update it in place.
        if (!var2) {
            this.appendMessage(var1);
        }

        if (var3.equals(MsgTypeEnum.image)) {
            this.clearInput();
            this.restoreDraft();
            this.updateSendButton();
        } else if (var3.equals(MsgTypeEnum.text)) {
            this.clearInput();
        } else if (var3.equals(MsgTypeEnum.audio)) {
            this.stopAudioPlayback();
        }

        // Every send ends the typing indicator on the other side.
        this.sendTypingStatus(false);
    }

    /**
     * Reads the cached contact. A stored status that is not a number keeps the previous
     * chatStatus, and level-one users are forced to 1. Both the status and the first chat time
     * must be set before applyUser, which reads them.
     */
    public void loadUserInfo() {
        AppLog.logInfo("获取用户信息");
        LocalUserDao var1 = new LocalUserDao(this);

        try {
            contactUser = var1.findUser(contactId);
            if (null != contactUser) {
                try {
                    if (!TextUtils.isEmpty(contactUser.getChatStatus())) {
                        chatStatus = Integer.parseInt(contactUser.getChatStatus());
                        if (AppCache.isUserLevelOne()) {
                            chatStatus = 1;
                        }
                    }

                    firstChatTime = contactUser.getFirstChatTime();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                applyUser(contactUser);
            }
        } catch (Exception var6) {
            var6.printStackTrace();
        } finally {
            var1.close();
        }

    }

    /**
     * Events for other contacts return early. Kind 10 marks the user active and reloads both
     * requests. Kind 2 restarts the window from firstChatTime and reloads them. Kinds 4 and 5
     * close the screen after 2000 ms, replacing any finish already pending.
     */
    @Subscribe
    public void onEventMainThread(RelationChangeEvent event) {
        AppLog.logInfo("######关系事件接收:########\n" +  event.toString());
        int     eventType = event.getType();
        String  eventImName    = event.getImName();
        if (!contactId.equals(eventImName)) {
            return;
        }

        if (eventType == 10) {
            if (contactId.equals(eventImName)) {
                if (null != this.contactUser) {
                    contactUser.setChatStatus(String.valueOf(1));
                }

                requestInfoByUid(contactId);
                requestUserInfo(contactId);
            }
        } else if (eventType == 2) {
            chatStartTime = firstChatTime;
            AppLog.logInfo("FirstSendMsgRequest!!! mStartChatTime=" + chatStartTime);
            firstMsgSent = true;
            requestInfoByUid(contactId);
            requestUserInfo(contactId);

        } else if (eventType == 4 || eventType == 5) {
            finishHandler.removeCallbacksAndMessages(null);
            finishHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        hideLoading();
                    } catch (Exception var2) {
                    }

                    finish();
                }
            }, 2000L);
        }

        if (eventType == 6) {
            event.getStatus();
        }
    }

    /**
     * Only a failed kind 6 with status 2 for this contact restores the button and the previous
     * status.
     */
    @Subscribe
    public void onEventMainThread(RelationChangeFailureEvent event) {
        AppLog.logInfo("######RelationChangeFailureEvent事件接收:########");
        if (event != null) {
            try {
                int type = event.getType();
                String imName = event.getImName();
                event.getToMe();
                if (type == 6 && event.getStatus() == 2) {
                    AppLog.logInfo("superflip 用户失败！！！imName=" + imName);
                    if (this.contactId.equals(imName)) {
                        setSuperFlipVisible(true);
                        chatStatus = previousChatStatus;
                        contactUser.setChatStatus("" + chatStatus);
                        applyUserStatus(contactUser);
                    }
                }
            } catch (Exception var6) {
                var6.printStackTrace();
            }
        }
    }

    /**
     * Closes the chat when the removed uid is this contact.
     */
    @Subscribe
    public void onEventMainThread(RemoveUserEvent event) {
        AppLog.logInfo("######RemoveUserEvent事件接收:########");
        String uid = event.getUid();
        if (!TextUtils.isEmpty(uid) && uid.equals(contactId)) {
            NIMClient.getService(MsgService.class).deleteRecentContact2(contactId, SessionTypeEnum.P2P);
            this.finish();
        }

    }

    /**
     * Ignored while either cache flag is set. Type 3 is audio, whose length arrives in seconds and
     * is scaled to milliseconds.
     */
    @Subscribe
    public void onEventMainThread(MediaGetLocalSuccessEvent event) {
        AppLog.logInfo("######MediaGetLocalSuccessEvent事件接收:########\n" + event.toString());
        if ((AppCache.isSessionFlag() || AppCache.isAppStateFlag())) {
            return;
        }

        int type = event.getType();
        String path = event.getLocalPath();

        if (type == 3) {
            int len = event.getLength() * 1000;
            File file = new File(path);
            if (!file.exists()) {
                return;
            }
            this.sendAudioMessage(file, len, false);
        }

    }

    /**
     * Redraws all rows after a payment.
     */
    @Subscribe
    public void onEventMainThread(PaySuccessEvent event) {
        AppLog.logInfo("######PaySuccessEvent事件接收:########" + event.toString());
        if (null != this.msgAdapter) {
            this.msgAdapter.notifyDataSetChanged();
        }

    }

    /**
     * The event carries the uuid of the failed message to resend.
     */
    @Subscribe
    public void onEventMainThread(ResendMsgEvent event) {
        AppLog.logInfo("######ResendMsgEvent事件接收:########\n" + event.toString());
        this.resendMessage(event.getMsgUUID());
    }

    private void selectPlayPosition(int var1) {
    }

    private void showAudioPreview() {
    }

    private void showRecordTip(String var1) {
    }

    private void startBurnTimer() {
    }

    @SuppressLint("ClickableViewAccessibility")
    private void onStorageGranted() {
    }

    private boolean isChatActive() {
        return chatStatus == 1;
    }

    private void setVoiceMode(boolean var1) {
    }

    private boolean isVoiceRecording() {
        return false;
    }

    /**
     * Starts the block service for the contact.
     */
    private void cancelUnlikeRelation() {
        RelationService.startBlock(AppApplication.getInstance(), this.contactId);
    }

    private boolean isAudioLengthValid(long length) {
        if (length < 1000L) {
            showRecordTip(ResourceUtils.getString2(R.string.tip_record_time_too_short));
            return false;
        }
        return true;
    }

    private void resetRecordView() {
    }

    private boolean checkStoragePermission(boolean forVideo) {
        return true;
    }

    /**
     * True only when the chat has messages in both directions.
     */
    private boolean isChatUnlocked() {
        return hasIncoming && hasOutgoing;
    }

    private void onRecordStarted() {
    }

    /**
     * Posts the row refresh through uiHandler, which loadIntentArgs creates and onDestroy nulls.
     */
    private void refreshItem(final int var1) {
        this.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (var1 < 0) {
                    return;
                }
                msgAdapter.notifyItemChanged(var1);
            }
        });
    }

    private void refreshPlayState() {
    }

    /**
     * Appends the failure tip at the end of the list.
     */
    private void insertFailedTip(String var1, SessionTypeEnum var2, long var3, String var5, String var6) {
        this.insertTipMessage(var1, var2, var3, var5, var6, -1);
    }

    private void resetRecordState() {
    }

    private void deleteLocalMessage(final IMMessage var1) {
        this.deleteMessage(var1, true);
    }

    private void setRecordingUi(boolean var1) {
    }

    private void setVoicePanelVisible(boolean var1) {
    }

    @Override
    public void onHttpFailure(int var1, String var2) {
        super.onHttpFailure(var1, var2);
    }

    /**
     * Expired chats block sending unless the user is level one.
     */
    protected boolean canSend() {
        return chatStatus != 2 || AppCache.isUserLevelOne();
    }

    @Override
    public void onMessageError(HttpResponse var1) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void onMediaScannerConnected() {
    }

    @Override
    public void onRecordCancel() {
        AppLog.logInfo("onRecordCancel!!!!!!！！！");
    }

    @Override
    public void onRecordReady() {
    }

    @Override
    public void onScanCompleted(String var1, Uri var2) {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_p2p_message;
    }

    /**
     * First-time send; the message is appended to the list.
     */
    public void sendIMMessage(IMMessage var1) {
        this.sendMessage(var1, false);
    }

}
