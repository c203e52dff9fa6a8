/*
 * Turns relation actions on other users into HTTP requests. Each request runs on the IntentService
 * worker thread, and the results come back as EventBus events and local cache or database updates.
 * Static start methods pack an action string and extras into an Intent. onHandleIntent reads them
 * back, builds a request object and passes it to a presenter that is created on first use with
 * this service as its view. The presenter reports through the callback methods at the bottom. Each
 * callback posts events, may write AppCache or LocalUserDao, and ends by detaching the presenter
 * that served the call. The start methods and onHandleIntent share the action strings and extra
 * keys declared first, so the two sides must stay in step.
 */
package co.lorsalin.hookup.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.entity.common.IAPInfoBean;
import co.lorsalin.hookup.entity.common.SessionBean;
import co.lorsalin.hookup.entity.event.CancelUnlikeEvent;
import co.lorsalin.hookup.entity.event.FetchSessionSimpleEvent;
import co.lorsalin.hookup.entity.event.RelationChangeEvent;
import co.lorsalin.hookup.entity.event.RelationChangeFailureEvent;
import co.lorsalin.hookup.entity.event.RemoveCardUserEvent;
import co.lorsalin.hookup.entity.event.ShowTipExtraTurnEvent;
import co.lorsalin.hookup.entity.request.BlockAndReportRequest;
import co.lorsalin.hookup.entity.request.BlockRequest;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;
import co.lorsalin.hookup.entity.request.FetchSessionSimpleRequest;
import co.lorsalin.hookup.entity.request.FirstSendMsgRequest;
import co.lorsalin.hookup.entity.request.FlipRequest;
import co.lorsalin.hookup.entity.request.LikeRequest;
import co.lorsalin.hookup.entity.request.RelationReadRequest;
import co.lorsalin.hookup.entity.request.RiskReportRequest;
import co.lorsalin.hookup.entity.request.SuperFlipRequest;
import co.lorsalin.hookup.entity.response.CommonResponse;
import co.lorsalin.hookup.entity.response.LikeResponse;
import co.lorsalin.hookup.network.response.HttpResponse;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.db.migration.LocalUserDao;
import app.presenter.BlockContract;
import app.presenter.BlockPresenter;
import app.presenter.BlockReportContract;
import app.presenter.BlockReportPresenter;
import app.presenter.CommonUidContract;
import app.presenter.CommonUidPresenter;
import app.presenter.FirstMessageContract;
import app.presenter.FirstMessagePresenter;
import app.presenter.FlipContract;
import app.presenter.FlipPresenter;
import app.presenter.LikeContract;
import app.presenter.LikePresenter;
import app.presenter.RelationReadContract;
import app.presenter.RelationReadPresenter;
import app.presenter.RiskReportContract;
import app.presenter.RiskReportPresenter;
import presenter.SessionContract;
import presenter.SessionPresenter;
import app.presenter.SuperFlipContract;
import app.presenter.SuperFlipPresenter;

import app.util.AppLog;
import app.util.ResourceUtils;
import app.util.TimeUtils;

import app.callback.BlockView;
import app.callback.FirstMessageCallback;
import app.callback.CommonUidView;
import app.callback.FlipCallback;
import app.callback.LikeCallback;
import app.callback.BlockReportView;
import app.callback.RelationReadView;
import app.callback.RiskReportView;
import callback.SessionCallback;
import app.callback.SuperFlipView;

import org.greenrobot.eventbus.EventBus;

/**
 * Runs relation actions (like, block, flip, report, session sync...) on a worker thread
 * and posts the results as events.
 */
public class RelationService extends IntentService implements FlipCallback, LikeCallback
        , BlockReportView, SessionCallback,BlockView, SuperFlipView
, CommonUidView, FirstMessageCallback, RelationReadView, RiskReportView{

    /**
     * Action strings that onHandleIntent compares against. Each start method sets exactly one of
     * them, and an action with no matching branch is dropped without effect.
     */
    private static final String ACTION_LIKE = "co.lorsalin.hookup.service.action.relation.liked";
    private static final String ACTION_UNLIKE = "co.lorsalin.hookup.service.action.relation.unliked";
    private static final String ACTION_CANCEL_UNLIKE = "co.lorsalin.hookup.service.action.relation.cancel.unliked";
    private static final String ACTION_BLOCK = "co.lorsalin.hookup.service.action.relation.block";
    private static final String ACTION_UNBLOCK = "co.lorsalin.hookup.service.action.relation.unblock";
    private static final String ACTION_BLOCK_AND_REPORT =
            "co.lorsalin.hookup.service.action.relation.blockandreport";
    private static final String ACTION_FLIP = "co.lorsalin.hookup.service.action.relation.flip";
    private static final String ACTION_SUPERFLIP = "co.lorsalin.hookup.service.action.relation.superflip";
    private static final String ACTION_FIRST_SEND_MSG = "co.lorsalin.hookup.service.action.relation.firstsendmsg";
    private static final String ACTION_SYNC_SESSION = "co.lorsalin.hookup.service.action.relation.session.simple";
    private static final String ACTION_READ_RELATION = "co.lorsalin.hookup.service.action.relation.read";
    private static final String ACTION_REPORT_SCAMMER = "co.lorsalin.hookup.service.action.report.scammer";


    /**
     * onHandleIntent reads this key for every action, so actions whose start method does not set
     * it see null here.
     */
    private static final String IM_NAME = "im_name";//对方的imName
    /**
     * Only startUnlike puts this extra. For ACTION_LIKE the read falls back to false, so like()
     * always receives false.
     */
    private static final String IS_LIKED_ME = "is_liked_me";//是否是已liked我
    private static final String IS_SUPER_FLIP = "is_super_flip";

    /**
     * Key for the ArrayList of IM ids used by the session sync action.
     */
    private static final String EXTRA_PARAM_STRING_LIST = "parcelable_list_obj";

    /**
     * REPORT_TYPE and SOURCE_TYPE share the key "type". They never meet in one Intent, because
     * each start method builds its own Intent and onHandleIntent picks the meaning from the
     * action. Any new action that needs both values would need a distinct key.
     */
    private static final String REPORT_REASON = "reason";
    private static final String REPORT_TYPE = "type";

    /**
     * Used only by startRead and the ACTION_READ_RELATION branch.
     */
    private static final String SOURCE_ID = "id";
    private static final String SOURCE_TYPE = "type";

    /**
     * Each presenter stays null until its private method first runs, then is reused for later
     * intents while the service instance lives. That is why every callback checks for null before
     * calling detachView.
     */
    private SessionContract sessionService;
    private LikeContract likeService;
    private FlipContract flipService;
    private BlockContract blockService;
    private BlockReportContract blockAndReportService;
    private SuperFlipContract superFlipService;
    private FirstMessageContract firstSendMsgService;
    private CommonUidContract cancelUnlikeService;
    private RelationReadContract relationReadService;
    private RiskReportContract riskReportService;

    /**
     * imName later comes back as the request's reportUid in onBlockAndReportSuccess. Any exception
     * from building or starting the Intent is printed and dropped, for example when the platform
     * refuses a service start from the background. The caller gets no event on that path.
     */
    public static void startBlockAndReport(Context context, String imName, int type, String reason) {
        try {
            Intent intent = new Intent(context, RelationService.class);
            intent.putExtra(IM_NAME, imName);
            intent.putExtra(REPORT_TYPE, type);
            intent.putExtra(REPORT_REASON, reason);
            intent.setAction(ACTION_BLOCK_AND_REPORT);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No IM name is packed here, so the report carries only a type and a reason. onHandleIntent
     * falls back to type 0 if the extra is missing.
     */
    public static void startReportScammer(Context context, int type, String reason) {
        try {
            Intent intent = new Intent(context, RelationService.class);
            intent.putExtra(REPORT_REASON, reason);
            intent.putExtra(REPORT_TYPE, type);
            intent.setAction(ACTION_REPORT_SCAMMER);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The list is passed as given. A null or empty list makes fetchSessionSimple return without a
     * request, so no FetchSessionSimpleEvent is posted for it.
     */
    public static void startFetchSessionSimple(Context context, ArrayList<String> imIds) {
        try {
            Intent intent = new Intent(context, RelationService.class);
            intent.putStringArrayListExtra(EXTRA_PARAM_STRING_LIST, imIds);
            intent.setAction(ACTION_SYNC_SESSION);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the only starter that sets IS_LIKED_ME. The flag is forwarded as the second argument
     * of LikeContract.like along with an unLike value of 1.
     */
    public static void startUnlike(Context context, String imName, boolean isLikedMe) {
        try {
            Intent intent = new Intent(context, RelationService.class);
            intent.putExtra(IM_NAME, imName);
            intent.putExtra(IS_LIKED_ME, isLikedMe);
            intent.setAction(ACTION_UNLIKE);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The outcome comes back through onCancelUnlikeSuccess or onCancelUnlikeFailure. Both post a
     * CancelUnlikeEvent keyed by this name.
     */
    public static void startCancelUnlike(Context context, String imName) {
        try {
            Intent intent = new Intent(context, RelationService.class);
            intent.putExtra(IM_NAME, imName);
            intent.setAction(ACTION_CANCEL_UNLIKE);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocking and unblocking use the same presenter and request type and differ only in the
     * unBlock flag, 0 here.
     */
    public static void startBlock(Context context, String imName) {
        try {
            Intent intent = new Intent(context, RelationService.class);
            intent.putExtra(IM_NAME, imName);
            intent.setAction(ACTION_BLOCK);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request as startBlock but with unBlock set to 1. onBlockSuccess maps that to status 0.
     */
    public static void startUnblock(Context context, String imName) {
        try {
            Intent intent = new Intent(context, RelationService.class);
            intent.putExtra(IM_NAME, imName);
            intent.setAction(ACTION_UNBLOCK);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isSuperFlip travels as a boolean and flip() turns it into 1 or 0 on FlipRequest.
     * onFlipSuccess sends the IM message and updates the database only when that value is 1.
     */
    public static void startFlip(Context context, String imName, boolean isSuperFlip) {
        try {
            Intent intent = new Intent(context, RelationService.class);
            intent.putExtra(IM_NAME, imName);
            intent.putExtra(IS_SUPER_FLIP, isSuperFlip);
            intent.setAction(ACTION_FLIP);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Goes through SuperFlipPresenter rather than the flip endpoint with the super flag. Its
     * success callback always sends the IM message and marks the user as super flipped.
     */
    public static void startSuperFlip(Context context, String imName) {
        try {
            Intent intent = new Intent(context, RelationService.class);
            intent.putExtra(IM_NAME, imName);
            intent.setAction(ACTION_SUPERFLIP);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On success only a type 2 RelationChangeEvent is posted. A failure posts nothing.
     */
    public static void startFirstSendMsg(Context context, String imName) {
        try {
            Intent intent = new Intent(context, RelationService.class);
            intent.putExtra(IM_NAME, imName);
            intent.setAction(ACTION_FIRST_SEND_MSG);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts no IS_LIKED_ME extra, so the like request is always sent with false as its second
     * argument.
     */
    public static void startLike(Context context, String imName) {
        try {
            Intent intent = new Intent(context, RelationService.class);
            intent.putExtra(IM_NAME, imName);
            intent.setAction(ACTION_LIKE);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * id may be null or empty. readRelation then sends the request without a uid, but it drops the
     * call when type is negative.
     */
    public static void startRead(Context context, String id, int type) {
        try {
            Intent intent = new Intent(context, RelationService.class);
            intent.putExtra(SOURCE_ID, id);
            intent.putExtra(SOURCE_TYPE, type);
            intent.setAction(ACTION_READ_RELATION);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The name passed to IntentService labels its worker thread.
     */
    public RelationService() {
        super("RelationService");
    }

    /**
     * The target's IM name becomes reportUid. onBlockAndReportSuccess reads it back to tell
     * subscribers which user to drop.
     */
    private void blockAndReport(String imName, int type, String reason) {
        if (blockAndReportService == null) {
            blockAndReportService = new BlockReportPresenter(this);
        }
        BlockAndReportRequest request = new BlockAndReportRequest();
        request.setReason(reason);
        request.setReportUid(imName);
        request.setType(type);
        blockAndReportService.blockAndReport(request);
    }

    /**
     * onHandleIntent passes -1 when the type extra is missing, so this guard drops such intents
     * before a presenter is built. With an empty id the request carries only the type.
     */
    private void readRelation(String id, int type) {
        if (type < 0) return;

        if (relationReadService == null) {
            relationReadService = new RelationReadPresenter(this);
        }

        RelationReadRequest request = new RelationReadRequest();
        if (!TextUtils.isEmpty(id)) request.setUid(id);

        request.setType(type);
        relationReadService.markRelationRead(request);
    }

    /**
     * No target uid is sent. If the response's action code is nonzero, onRiskReportSuccess stores
     * it as a chat-forbid state.
     */
    private void reportRisk(int type, String reason) {
        if (riskReportService == null) riskReportService = new RiskReportPresenter(this);

        RiskReportRequest request = new RiskReportRequest();
        request.setType(type);
        request.setReason(reason);

        riskReportService.submitRiskReport(request);
    }

    /**
     * The request names only the receiver. The success callback reads getToUid back to build its
     * event.
     */
    private void firstSendMsg(String imName) {
        if (firstSendMsgService == null) {
            firstSendMsgService = new FirstMessagePresenter(this);
        }
        AppLog.logInfo("FirstSendMsgRequest!!! imName=" + imName);
        FirstSendMsgRequest request = new FirstSendMsgRequest();
        request.setToUid(imName);

        firstSendMsgService.sendFirstMessage(request);
    }

    /**
     * A null or empty list returns without building the presenter, making a request or posting any
     * event.
     */
    private void fetchSessionSimple(ArrayList<String> imIds) {
        if (null != imIds && imIds.size() > 0) {
            if (null == sessionService) {
                sessionService = new SessionPresenter(this);
            }

            FetchSessionSimpleRequest request = new FetchSessionSimpleRequest();
            request.setImIds(imIds);
            sessionService.fetchSessionSimple(request);
        }
    }

    /**
     * The boolean becomes an int on the request: true gives 1 and false gives 0. Both callbacks
     * map 1 to event status 2 and 0 to status 1.
     */
    private void flip(String imName, boolean isSuperFlip) {
        if (null == flipService) {
            flipService = new FlipPresenter(this);
        }

        FlipRequest request = new FlipRequest();
        request.setFlipUid(imName);
        request.setSuperFlip(isSuperFlip ? 1 : 0);
        flipService.flip(request);
    }

    /**
     * unBlock 0 means block. onBlockSuccess reads the same flag back to choose event status 1.
     */
    private void block(String imName) {
        if (null == blockService) {
            blockService = new BlockPresenter(this);
        }

        BlockRequest request = new BlockRequest();
        request.setBlockUid(imName);
        request.setUnBlock(0);

        blockService.blockUser(request);
    }

    /**
     * unBlock 1 means unblock and produces event status 0 on success.
     */
    private void unblock(String imName) {
        if (null == blockService) {
            blockService = new BlockPresenter(this);
        }

        BlockRequest request = new BlockRequest();
        request.setBlockUid(imName);
        request.setUnBlock(1);

        blockService.blockUser(request);
    }

    /**
     * Cancelling an unlike goes through the common uid presenter's loadCommonUid. Its success
     * callback also sets the rewind flag in AppCache.
     */
    private void cancelUnlike(String toUid) {
        if (null == cancelUnlikeService) {
            cancelUnlikeService = new CommonUidPresenter(this);
        }

        CommonUIDRequest request = new CommonUIDRequest();
        request.setUid(toUid);

        cancelUnlikeService.loadCommonUid(request);
    }

    /**
     * like and unlike share likeService and the same call and differ only in the unLike flag.
     * onLikeResult branches on that flag to choose the database update and the event type.
     */
    private void like(String imName, boolean isLikedMe) {
        if (null == likeService) {
            likeService = new LikePresenter(this);
        }

        LikeRequest request = new LikeRequest();
        request.setLikeUid(imName);
        request.setUnLike(0);
        likeService.like(request, isLikedMe);
    }

    /**
     * unLike 1 leads onLikeResult into its unlike branch, which posts a type 0 event.
     */
    private void unlike(String imName, boolean isLikedMe) {
        if (null == likeService) {
            likeService = new LikePresenter(this);
        }

        LikeRequest request = new LikeRequest();
        request.setLikeUid(imName);
        request.setUnLike(1);
        likeService.like(request, isLikedMe);
    }

    /**
     * The request holds only the target uid. Counts and VIP state come back in the IAPInfoBean
     * given to onSuperFlipSuccess.
     */
    private void superFlip(String imName){
        if(null==superFlipService){
            superFlipService =new SuperFlipPresenter(this);
        }

        SuperFlipRequest request = new SuperFlipRequest();
        request.setSuperFlipUid(imName);

        superFlipService.superFlip(request);

    }

    /**
     * IntentService delivers intents one at a time on a single worker thread, so these branches
     * never run at the same time. Each branch only builds a request and hands it to a presenter,
     * and the results arrive through the callbacks below.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // Read once for all branches. Missing extras yield null and false.
            final String imName = intent.getStringExtra(IM_NAME);
            final boolean isLikedMe = intent.getBooleanExtra (IS_LIKED_ME, false);
            if (ACTION_LIKE.equals(action)) {
                like(imName, isLikedMe);
            } else if (ACTION_UNLIKE.equals(action)) {
                unlike(imName, isLikedMe);
            } else if (ACTION_CANCEL_UNLIKE.equals(action)) {
                cancelUnlike(imName);
            } else if (ACTION_BLOCK.equals(action)) {
                block(imName);
            } else if (ACTION_UNBLOCK.equals(action)) {
                unblock(imName);
            } else if (ACTION_BLOCK_AND_REPORT.equals(action)) {
                String reason = intent.getStringExtra(REPORT_REASON);
                // A missing report type falls back to 1 here, while the scammer report below falls
                // back to 0.
                blockAndReport(imName, intent.getIntExtra(REPORT_TYPE, 1), reason);
            } else if (ACTION_FLIP.equals(action)) {
                // A missing flag means a normal flip.
                flip(imName, intent.getBooleanExtra(IS_SUPER_FLIP, false));
            } else if (ACTION_SUPERFLIP.equals(action)) {
                superFlip(imName);
            } else if (ACTION_FIRST_SEND_MSG.equals(action)) {
                firstSendMsg(imName);
            } else if (ACTION_SYNC_SESSION.equals(action)) {
                fetchSessionSimple(intent.getStringArrayListExtra(EXTRA_PARAM_STRING_LIST));
            } else if (ACTION_READ_RELATION.equals(action)) {
                // -1 marks a missing type so that readRelation can reject it.
                readRelation(intent.getStringExtra(SOURCE_ID)
                        , intent.getIntExtra(SOURCE_TYPE, -1));
            } else if (ACTION_REPORT_SCAMMER.equals(action)) {
                String reason = intent.getStringExtra(REPORT_REASON);
                // A missing type defaults to 0.
                reportRisk(intent.getIntExtra(REPORT_TYPE, 0), reason);
            }
        }
    }


    /**
     * No-op view hooks. Nothing is shown and no presenter is detached here.
     */
    @Override
    public void onHttpFailure(int errorCode, String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * A failed read only releases the presenter and posts no event.
     */
    @Override
    public void onReadFailure(int errorCode, String msg) {
        if (null != relationReadService) relationReadService.detachView();
    }

    /**
     * A failed block-and-report posts no event, so subscribers learn only of successes.
     */
    @Override
    public void onBlockAndReportFailure(int errorCode, String msg) {
        if (null != blockAndReportService) blockAndReportService.detachView();
    }

    /**
     * Failure is silent apart from detaching. Chat-forbid state is left unchanged.
     */
    @Override
    public void onRiskReportFailure(int errorCode, String msg) {
        if (null != riskReportService) riskReportService.detachView();
    }

    /**
     * When iapInfoBean is present, its VIP, expiry, boost and super flip values are copied into
     * AppCache before any event is posted. The VIP int is stored as a string user level, and
     * superFlipCount is stored as the extra turn count.
     */
    @Override
    public void onFlipSuccess(IAPInfoBean iapInfoBean, FlipRequest request) {
        if (iapInfoBean != null) {
            //更新所有的用户个人信息
            AppLog.logDebug("[Flip]", "====================SuperFlip信息获取成功=====================");
            int isVip = iapInfoBean.getVip();
            long expiredAt = iapInfoBean.getVipExpiredAt();
            int boostCount = iapInfoBean.getBoostCount();
            int superFlipCount = iapInfoBean.getSuperFlipCount();
            long giveSuperFlipExpiredAt = iapInfoBean.getGiveSuperFlipExpiredAt();
            AppLog.logDebug("[Flip]", "superFlipCount=" + superFlipCount);
            AppLog.logDebug("[Flip]", "boost count=" + boostCount);
            AppLog.logDebug("[Flip]", "expiredAt=" + expiredAt);
            AppLog.logDebug("[Flip]", "isVip=" + isVip);
            AppCache.setGiveSuperFlipExpiredAt(giveSuperFlipExpiredAt);
            // The same expiry time is stored twice, once as the expiry and once for display.
            AppCache.setExpiredAt(expiredAt);
            AppCache.setExpiredAtDisplay(expiredAt);
            AppCache.setUserLevel(String.valueOf(isVip));
            AppCache.setExtraTurn(superFlipCount);
            AppCache.setBoostCount(boostCount);
            AppLog.logDebug("[Flip]", "====================SuperFlip信息获取成功E=====================");
        }
        // A flip uid of "0" posts no event, sends no message and writes nothing; it only detaches
        // flipService in the else branch. Any other uid posts a type 6 event.
        String uid = request.getFlipUid();
        if (!"0".equals(uid)) {
            RelationChangeEvent event = new RelationChangeEvent();
            event.setType(6);
            event.setSuccess(true);
            event.setImName(request.getFlipUid());
            // The remaining flip expiry and flip count are read from the response for subscribers.
            event.setExpiredTurnCardTime(iapInfoBean.getFlipExpiredAt());
            event.setSurplusTurnCardCount(iapInfoBean.getFlipCount());

            // Super flips are reported as status 2 and normal flips as 1. onFlipFailure uses the
            // same mapping so subscribers can pair success and failure.
            event.setStatus(request.getSuperFlip() == 1 ? 2 : 1);

            EventBus.getDefault().post(event);

            //如果是Super小纸条，则需要给对方发送一个暗语
            if (request.getSuperFlip() == 1) {
                //组装一条普通消息发送出去
                try {
                    //暗号
                    Map<String, Object> mapSF = new HashMap<>();
                    // headerImg falls back to the default color value when no avatar URL is
                    // cached.
                    String avatarUrl = AppCache.getUserAvatarUrl();
                    mapSF.put("headerImg", TextUtils.isEmpty(avatarUrl) ? AppCache.getDefaultColor() : avatarUrl);
                    mapSF.put("gender", String.valueOf(AppCache.getUserGenderValue()));
                    // The coordinate and snapchat fields are sent as fixed "0" strings.
                    mapSF.put("x", "0");
                    mapSF.put("y", "0");
                    // The sender's own IM account goes in the extension so the receiver can tell
                    // who flipped. superFlip "1" marks the message kind.
                    mapSF.put("im_name", AppCache.getImAccount());
                    mapSF.put("superFlip", "1");
                    mapSF.put("snapchat", "0");
                    mapSF.put("snapchat_dur", "0");
                    // The visible text comes from a string resource. The extension map carries the
                    // structured data.
                    String msgTxt = ResourceUtils.getString2(R.string.im_sf_tip_msg_receive_text);
                    IMMessage mesSF = MessageBuilder.createTextMessage(
                            uid, SessionTypeEnum.P2P, msgTxt);
                    mesSF.setRemoteExtension(mapSF);
                    // enablePush is turned off in the message config so no push notification is
                    // requested for this message.
                    CustomMessageConfig config = new CustomMessageConfig();
                    config.enablePush = false;
                    mesSF.setConfig(config);
                    // The send is inside its own try, so a failure here does not stop the database
                    // update below.
                    NIMClient.getService(MsgService.class).sendMessage(mesSF, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The DAO is opened here and closed in finally. Its save callback detaches
                // flipService whether the save succeeds or fails.
                LocalUserDao localUserDao = new LocalUserDao(this);
                try {
                    AppLog.logInfo("super翻用户同步 同步更新到数据库");
                    localUserDao.updateSuperFlipped(request.getFlipUid(), "1", new LocalUserDao.SaveCallback() {
                        @Override
                        public void onSuccess() {
                            if(flipService!=null){
                                flipService.detachView();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if(flipService!=null){
                                flipService.detachView();
                            }
                        }
                    });

                    // Posted right after the update call is made and carries no payload.
                    ShowTipExtraTurnEvent showTipExtraTurnEvent = new ShowTipExtraTurnEvent();
                    EventBus.getDefault().post(showTipExtraTurnEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    localUserDao.close();
                }
            }
        } else {
            // This is the "0" uid path, where only the presenter is released.
            if (null != flipService) {
                flipService.detachView();
            }
        }
    }

    /**
     * A failed first message posts no event.
     */
    @Override
    public void onFirstSendMsgFailure(int errorCode, String msg) {
        if (null != firstSendMsgService) {
            firstSendMsgService.detachView();
        }
    }

    @Override
    public void onFirstSendMsgSuccess(FirstSendMsgRequest request) {
        RelationChangeEvent event = new RelationChangeEvent();
        event.setType(2);
        event.setImName(request.getToUid());
        EventBus.getDefault().post(event);

        if (null != firstSendMsgService) {
            firstSendMsgService.detachView();
        }
    }

    /**
     * Copies the same AppCache fields as onFlipSuccess when the response bean is present.
     */
    @Override
    public void onSuperFlipSuccess(IAPInfoBean iapInfoBean, SuperFlipRequest request) {
        if (null != iapInfoBean) {
            //更新所有的用户个人信息
            AppLog.logDebug("[Super][Flip]", "====================SuperFlip信息获取成功=====================");
            int isVip = iapInfoBean.getVip();
            long expiredAt = iapInfoBean.getVipExpiredAt();
            int boostCount = iapInfoBean.getBoostCount();
            int superFlipCount = iapInfoBean.getSuperFlipCount();
            long giveSuperFlipExpiredAt = iapInfoBean.getGiveSuperFlipExpiredAt();
            AppLog.logDebug("[Super][Flip]", "superFlipCount=" + superFlipCount);
            AppLog.logDebug("[Super][Flip]", "boost count=" + boostCount);
            AppLog.logDebug("[Super][Flip]", "expiredAt=" + expiredAt);
            AppLog.logDebug("[Super][Flip]", "isVip=" + isVip);
            AppCache.setGiveSuperFlipExpiredAt(giveSuperFlipExpiredAt);
            AppCache.setExpiredAt(expiredAt);
            AppCache.setExpiredAtDisplay(expiredAt);
            AppCache.setUserLevel(String.valueOf(isVip));
            AppCache.setExtraTurn(superFlipCount);
            AppCache.setBoostCount(boostCount);
            AppLog.logDebug("[Super][Flip]", "====================SuperFlip信息获取成功E=====================");
        }
        // Posted on every call with status 2. Unlike onFlipSuccess, it sets no success flag and no
        // flip counts.
        RelationChangeEvent event = new RelationChangeEvent();
        event.setType(6);
        event.setImName(request.getSuperFlipUid());
        event.setStatus(2);
        EventBus.getDefault().post(event);

        //组装一条普通消息发送出去
        LocalUserDao localUserDao = new LocalUserDao(this);
        // Builds and sends the same IM text message and extension map as a super flip does in
        // onFlipSuccess, addressed to the super flip uid. A failure is printed and does not block
        // the database step.
        try {
            //暗号
            Map<String, Object> mapSF = new HashMap<>();
            String avatarUrl = AppCache.getUserAvatarUrl();
            mapSF.put("headerImg", TextUtils.isEmpty(avatarUrl) ? AppCache.getDefaultColor() : avatarUrl);
            mapSF.put("gender", String.valueOf(AppCache.getUserGenderValue()));
            mapSF.put("x", "0");
            mapSF.put("y", "0");
            mapSF.put("im_name", AppCache.getImAccount());
            mapSF.put("superFlip", "1");
            mapSF.put("snapchat", "0");
            mapSF.put("snapchat_dur", "0");
            String msgTxt = ResourceUtils.getString2(R.string.im_sf_tip_msg_receive_text);
            IMMessage mesSF = MessageBuilder.createTextMessage(
                    request.getSuperFlipUid(), SessionTypeEnum.P2P, msgTxt);
            mesSF.setRemoteExtension(mapSF);
            CustomMessageConfig config = new CustomMessageConfig();
            config.enablePush = false;
            mesSF.setConfig(config);
            NIMClient.getService(MsgService.class).sendMessage(mesSF, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The save callback detaches flipService, while superFlipService is detached at the end of
        // this method. The DAO is closed in finally.
        try {
            AppLog.logInfo("super翻用户同步 同步更新到数据库");
            localUserDao.updateSuperFlipped(request.getSuperFlipUid(), "1", new LocalUserDao.SaveCallback() {
                @Override
                public void onSuccess() {
                    if(flipService!=null){
                        flipService.detachView();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if(flipService!=null){
                        flipService.detachView();
                    }
                }
            });

            ShowTipExtraTurnEvent showTipExtraTurnEvent = new ShowTipExtraTurnEvent();
            EventBus.getDefault().post(showTipExtraTurnEvent);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            localUserDao.close();
        }

        // Runs after the message and database steps have been issued.
        if (null != superFlipService) {
            superFlipService.detachView();
        }
    }

    /**
     * A failed super flip posts no event and leaves AppCache untouched.
     */
    @Override
    public void onSuperFlipFailure(int errorCode, String msg) {
        if (null != superFlipService) {
            superFlipService.detachView();
        }
    }

    /**
     * Subscribers get an event with success false and no session list.
     */
    @Override
    public void onSessionFetchFailure(int errorCode, String msg) {
        AppLog.logDebug("[Session]", "同步失败~");
        FetchSessionSimpleEvent event = new FetchSessionSimpleEvent();
        event.setSuccess(false);
        EventBus.getDefault().post(event);

        if (null != sessionService) sessionService.detachView();
    }

    /**
     * The fetched list is handed on unchanged inside the event.
     */
    @Override
    public void onSessionFetchSuccess(List<SessionBean> result) {
        AppLog.logDebug("[Session]", "同步成功~");
        FetchSessionSimpleEvent event = new FetchSessionSimpleEvent();
        event.setSuccess(true);
        event.setSessionBeans(result);
        EventBus.getDefault().post(event);

        if (null != sessionService) sessionService.detachView();
    }

    /**
     * The event carries the uid from the original request. The rewind flag is set only on this
     * success path.
     */
    @Override
    public void onCancelUnlikeSuccess(CommonUIDRequest request) {
        CancelUnlikeEvent event = new CancelUnlikeEvent();
        event.setSuccess(true);
        event.setUid(request.getUid());
        EventBus.getDefault().post(event);

        AppCache.setUseRewind(true);
        if (null != cancelUnlikeService) {
            cancelUnlikeService.detachView();
        }
    }

    /**
     * Posts a failure event for the same uid and leaves the rewind flag unchanged.
     */
    @Override
    public void onCancelUnlikeFailure(final CommonUIDRequest request, int errorCode, final String msg) {
        CancelUnlikeEvent event = new CancelUnlikeEvent();
        event.setSuccess(false);
        event.setUid(request.getUid());
        EventBus.getDefault().post(event);

        if (null != cancelUnlikeService) {
            cancelUnlikeService.detachView();
        }
    }

    /**
     * A successful read has no event to post and only releases the presenter.
     */
    @Override
    public void onReadSuccess() {
        if (null != relationReadService) relationReadService.detachView();
    }

    /**
     * Posts a type 5 RelationChangeEvent and a RemoveCardUserEvent. Both carry the reported uid
     * from the request.
     */
    @Override
    public void onBlockAndReportSuccess(BlockAndReportRequest request) {
        RelationChangeEvent event = new RelationChangeEvent();
        event.setType(5);
        event.setImName(request.getReportUid());
        EventBus.getDefault().post(event);

        RemoveCardUserEvent removeCardUserEvent = new RemoveCardUserEvent();
        removeCardUserEvent.setUid(request.getReportUid());
        EventBus.getDefault().post(removeCardUserEvent);
        if (null != blockAndReportService) {
            blockAndReportService.detachView();
        }
    }

    /**
     * The block flag is inverted into the event status. For example, a block request with unBlock
     * 0 yields status 1, and an unblock with 1 yields status 0.
     */
    @Override
    public void onBlockSuccess(BlockRequest request) {
        RelationChangeEvent event = new RelationChangeEvent();
        event.setType(4);
        if (request.getUnBlock() == 0) {
            event.setStatus(1);
        } else {
            event.setStatus(0);
        }
        event.setImName(request.getBlockUid());
        EventBus.getDefault().post(event);

        if (null != blockService) {
            blockService.detachView();
        }
    }

    /**
     * A failed block or unblock posts no event.
     */
    @Override
    public void onBlockFailure(int errorCode, String msg) {
        if (null != blockService) {
            blockService.detachView();
        }
    }

    /**
     * A null request skips straight to detaching. Otherwise unLike 0 records a like and posts a
     * type 1 event, and any other value records an unlike and posts a type 0 event. Both database
     * writes use the server time.
     */
    @Override
    public void onLikeResult(LikeResponse data, LikeRequest request, boolean checkLockedMe) {
        if (request != null) {
            int unLike = request.getUnLike();
            String uid = request.getLikeUid();
            if (unLike == 0) {
                LocalUserDao localUserDao = new LocalUserDao(this);
                try {
                    AppLog.logInfo("likeUserSuccess同步更新到数据库");
                    // The same server timestamp goes to the database row and to the event's liked
                    // time, so both agree.
                    long currentTimeMillis = TimeUtils.getServerTime();
                    localUserDao.updateLiked(uid, "1", currentTimeMillis, new LocalUserDao.SaveCallback() {
                        @Override
                        public void onSuccess() {
                            if(likeService!=null){
                                likeService.detachView();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if(likeService!=null){
                                likeService.detachView();
                            }
                        }
                    });

                    RelationChangeEvent event = new RelationChangeEvent();
                    event.setType(1);
                    event.setImName(uid);
                    event.setHaveLiked(checkLockedMe);
                    if (null != data) {
                        // isMatch is set to "1" only when a response exists and reports isMatched
                        // 1. It is left unset otherwise.
                        if (data.getIsMatched() == 1) event.setIsMatch("1");
                    }
                    event.setMyLikedTime(currentTimeMillis);
                    EventBus.getDefault().post(event);

                    // The count is raised only when it is 0 or below. For example, 0 becomes 1, -1
                    // becomes 0, and 3 stays 3.
                    int likeCount = AppCache.getLikePeopleCount();
                    if (likeCount <= 0) AppCache.setLikePeopleCount(AppCache.getLikePeopleCount() + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    localUserDao.close();
                }
            } else {
                // The unlike branch mirrors the like branch but posts type 0 with no match flag
                // and no liked time.
                LocalUserDao localUserDao = new LocalUserDao(this);
                try {
                    AppLog.logInfo("unlikeUserSuccess同步更新到数据库");
                    long currentTimeMillis = TimeUtils.getServerTime();
                    localUserDao.updateUnliked(uid, "1",  currentTimeMillis, new LocalUserDao.SaveCallback() {
                        @Override
                        public void onSuccess() {
                            if(likeService!=null){
                                likeService.detachView();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if(likeService!=null){
                                likeService.detachView();
                            }
                        }
                    });
                    RelationChangeEvent event = new RelationChangeEvent();
                    event.setType(0);
                    event.setImName(uid);
                    event.setHaveLiked(checkLockedMe);
                    EventBus.getDefault().post(event);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    localUserDao.close();
                }
            }
        }

        // Runs on every path, including a null request. detachView can also be reached from the
        // save callbacks above.
        if (null != likeService) {
            likeService.detachView();
        }
    }

    /**
     * A like or unlike error posts no event and leaves the database untouched.
     */
    @Override
    public void onLikeError(int errorCode, String msg) {
        if (null != likeService) {
            likeService.detachView();
        }
    }

    /**
     * Posts a failure event with the same type 6 and status mapping as onFlipSuccess, keyed by the
     * flip uid.
     */
    @Override
    public void onFlipFailure(HttpResponse response, FlipRequest request) {
        RelationChangeFailureEvent event = new RelationChangeFailureEvent();
        event.setType(6);
        event.setImName(request.getFlipUid());
        event.setStatus(request.getSuperFlip() == 1 ? 2 : 1);
        EventBus.getDefault().post(event);

        if (null != flipService) {
            flipService.detachView();
        }
    }

    /**
     * The presenter is detached before the response is read. A nonzero action code sets the
     * chat-forbid flag and stores the code; for example, 2 stores true and 2. An action code of 0
     * leaves any earlier chat-forbid state as it was.
     */
    @Override
    public void onRiskReportSuccess(CommonResponse response) {
        if (null != riskReportService) riskReportService.detachView();

        int chatForbidNotice = response.getAction();
        if (0 != chatForbidNotice) {
            AppCache.setChatForbid(true);
            AppCache.setChatForbidAction(chatForbidNotice);
        }
    }
}
