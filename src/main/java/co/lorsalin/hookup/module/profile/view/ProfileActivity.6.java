package co.lorsalin.hookup.module.profile.view;
import android.animation.AnimatorSet;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.db.migration.LocalUserDao;

import butterknife.BindView;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.common.RelationBean;
import co.lorsalin.hookup.entity.event.AudioPlayEvent;
import co.lorsalin.hookup.entity.event.CancelUnlikeEvent;
import co.lorsalin.hookup.entity.event.IAPInfoTransferSuccessEvent;
import co.lorsalin.hookup.entity.event.LikeUserEvent;
import co.lorsalin.hookup.entity.event.PaySuccessEvent;
import co.lorsalin.hookup.entity.event.ProfileChangedEvent;
import co.lorsalin.hookup.entity.event.RefreshAvatarEvent;
import co.lorsalin.hookup.entity.event.RefreshEvent;
import co.lorsalin.hookup.entity.event.RefreshMessageItemEvent;
import co.lorsalin.hookup.entity.event.ReportSuccessEvent;
import co.lorsalin.hookup.entity.event.ScrollEvent;
import co.lorsalin.hookup.entity.event.ScrollToTopEvent;
import co.lorsalin.hookup.entity.event.ShowTipExtraTurnEvent;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.network.response.HttpResponse;
import co.lorsalin.hookup.player.AudioPlayer2;
import co.lorsalin.hookup.player.ManagedMediaPlayer;
import co.lorsalin.hookup.service.RelationService;
import co.lorsalin.hookup.widgets.custom.draggableview.VerticalDraggableView;
import co.lorsalin.hookup.widgets.custom.font.FontEditText;
import java.util.List;

import nl.dionsegijn.konfetti.KonfettiView;

import util.AppLog;
import app.util.ResourceUtils;

import listener.OnPageEventListener;

import app.presenter.DeleteRelationContract;
import app.presenter.RelationPresenter;
import app.presenter.UserInfoContract3;
import app.presenter.UserInfoPresenter2;

import app.callback.OnLifecycleListener;
import app.callback.UserInfoV3Callback;

import app.dialog.SuperFlipDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProfileActivity extends BaseActivity implements OnPageEventListener, UserInfoV3Callback, OnLifecycleListener {

    private UserInfoContract3 profilePresenter;
    private DeleteRelationContract relationPresenter;
    private String avatarUrl, imName, pendingMessage;
    private UserBean userBean;
    private String audioUrl;
    private String lastActiveTime;
    private String distanceDes;
    private int activeCode;
    private int activeTabIndex;
    private List<RelationBean> relations;
    private int lastLikeIndex = -1;

    private boolean isPhotoLoaded = false;
    private boolean isVerified, isAtTop,
            isSFChatHidden, isAnimating, isSwipeEnabled;
    private boolean hasIncomingSuperFlip = false;
    private boolean hasNoLikeButtons = false;
    private boolean guideActive = false;

    @BindView(R.id.konfettiView)
    KonfettiView mKonfettiView;
    private AnimatorSet animatorSet, matchAnimatorSet, chatAnimator;
    private AnimatorSet guideAnimatorSet;

    @BindView(R.id.drag_view)
    VerticalDraggableView dragView;

    @BindView(R.id.progress_rewind)
    ProgressBar mProgressRewindBar;

    @BindView(R.id.layout_match_container)
    RelativeLayout mLayoutMatchContainer;

    @BindView(R.id.layout_op)
    LinearLayout mLayoutOp;

    @BindView(R.id.layout_op_rewind)
    LinearLayout mLayoutOpRewind;

    @BindView(R.id.layout_guide)
    RelativeLayout mLayoutGuide;

    @BindView(R.id.layout_sf_chat)
    RelativeLayout mLayoutSFChat;

    @BindView(R.id.et_chat)
    FontEditText mEtChat;

    @BindView(R.id.et_sf_chat)
    FontEditText mEtSFChat;

    @BindView(R.id.layout_op_super_flip)
    LinearLayout mLayoutOpSuperFlip;

    public int softKeyboardHeight;
    private Handler handler, guideHandler;
    private Handler bannerHandler = new Handler();
    private SuperFlipDialog bannerListener;

    private boolean bottomAdjust = true;// 默认
    private boolean chatOpened = false;
    private boolean canShowBottomBar = false;
    private FrameLayout footerLayout = null;
    private LinearLayout guideLayoutRow = null;

    // 条件变量
    private boolean canAutoFlip = true;

    private Handler cardRemoveHandler = new Handler();
    private boolean extraTurnPending = false;

    public void resetBottomLayout(int softKeyboardHeight2)
    {
        AppLog.logInfo("[KB]resetBottomLayout softKeyboardHeight=" + softKeyboardHeight2 + ",mSoftKeyboardHeight=" + softKeyboardHeight);

        // Acts only when the height differs from the stored one, so repeated callbacks with the
        // same height leave the layout alone.
        if (softKeyboardHeight != softKeyboardHeight2)
        {
            if (chatOpened)
            {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLayoutMatchContainer.getLayoutParams();
                AppLog.logInfo("[KB][BOTTOM]softKeyboardHeight=" + softKeyboardHeight2);
                // While the chat is open, the match container is lifted by exactly the keyboard
                // height: a 780 px keyboard gives a 780 px bottom margin, and 0 puts it back at
                // the bottom.
                int keyboardHeight = softKeyboardHeight2;
                layoutParams.bottomMargin = keyboardHeight;
                mLayoutMatchContainer.setLayoutParams(layoutParams);
            }
            if (bottomAdjust)
            {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLayoutSFChat.getLayoutParams();
                AppLog.logInfo("[KB][BOTTOM]softKeyboardHeight=" + softKeyboardHeight2);
            }
            // Stored last, so the next call compares against this height.
            softKeyboardHeight = softKeyboardHeight2;
        }
    }

    @Override
    public void onUserInfoV3Loaded(UserInfoV3Response data)
    {
        if (data != null)
        {
            AppLog.logInfo("====================other用户信息获取成功，缓存用户信息,更新本地数据库数据======================");
            MediaBean audioBean = data.getAudio();
            if (audioBean != null)
            {
                audioUrl = audioBean.getUrl();
                activeTabIndex = audioBean.getLength();
            }
            distanceDes = data.getDistanceDes();
            relations = data.getRelations();
            final UserBean userBean = UserBean.userInfoV3BeanConvertToUserBean(data);
            // Each relation is mapped to a message view type through AppCache. The handled types
            // set like flags and times on the converted bean before it is saved, so one save
            // carries all relations. Types without a case are ignored.
            if (relations != null && relations.size() > 0)
            {
                for (RelationBean relationBean : relations)
                {
                    if (relationBean != null)
                    {
                        int relationType = relationBean.getType();
                        int relationStatus = relationBean.getStatus();
                        int toMe = relationBean.getToMe();
                        long relationTime = relationBean.getTimeAt();
                        int messageViewType = AppCache.mapMessageType(relationType, relationStatus);
                        switch (messageViewType)
                        {
                            case 1:
                                // toMe == 0 fills the "my likes" side with its time; any other
                                // value fills the "liked me" side.
                                if (toMe == 0)//主动
                                {
                                    if (userBean != null)
                                    {
                                        userBean.setIsMyLikes("1");
                                        userBean.setMyLikesTime(relationTime);
                                    }
                                }
                                else//被动
                                {
                                    if (userBean != null)
                                    {
                                        userBean.setIsLikedMe("1");
                                        userBean.setLikedMeTime(relationTime);
                                    }
                                }
                                break;
                            // Types 10 and 11 both mark the like as mutual and store the relation
                            // time as the match time.
                            case 10:
                            case 11:
                                if (userBean != null)
                                {
                                    userBean.setIsMyLikes("1");
                                    userBean.setIsLikedMe("1");
                                    userBean.setMatchTime(relationTime);
                                }
                                break;
                            // Type 6 leaves the bean unchanged.
                            case 6:
                                break;
                            // Type 7 does not touch the bean; it passes the IM uid and direction
                            // on to the super flip update.
                            case 7:
                                String key = data.getImUid();
                                updateSuperFlipExtension(key, toMe);
                                break;
                        }
                    }
                }
            }
            // This value from the response is what the save callback passes to updateUserView; the
            // activeCode field is not assigned here.
            int activeCode = data.getActiveCode();
            if (userBean != null)
            {
                AppLog.logInfo("缓存用户信息");
                // An empty or null slogan is saved as the marker string "LUCKY_NULL_STR", so the
                // local row never holds an empty slogan.
                if (TextUtils.isEmpty(userBean.getSlogan()))
                {
                    userBean.setSlogan("LUCKY_NULL_STR");
                }
                // The view update and both refresh events run only after the local save succeeds;
                // on a save error nothing is refreshed and nothing is logged.
                LocalUserDao.saveUser(this, userBean, new LocalUserDao.ResultCallback()
                {
                    @Override
                    public void onSuccess()
                    {
                        try
                        {
                            //判断头像是否发生变化
                            String userAvatar = userBean.getAvatar();
                            //本地头像和缓存的不同
                            if (!TextUtils.isEmpty(userAvatar))
                            {
                                // A RefreshAvatarEvent is posted only when the avatar changed: a
                                // new non-empty avatar that differs from avatarUrl, or an empty
                                // one while avatarUrl was set. Equal values post nothing.
                                if (!userAvatar.equals(avatarUrl))
                                {
                                    RefreshAvatarEvent event = new RefreshAvatarEvent();
                                    event.setAvatar(userAvatar);
                                    event.setImName(imName);
                                    EventBus.getDefault().post(event);
                                }
                            }
                            else
                            {
                                if (!TextUtils.isEmpty(avatarUrl) && !avatarUrl.equals(userAvatar))
                                {
                                    RefreshAvatarEvent event = new RefreshAvatarEvent();
                                    event.setAvatar(userAvatar);
                                    event.setImName(imName);
                                    EventBus.getDefault().post(event);
                                }
                            }
                            AppLog.logInfo("[AA]setup1");
                            updateUserView(userBean, activeCode, true, true);
                            //刷新
                            String currentAvatar = ProfileActivity.this.userBean.getAvatar();
                            // With no avatar, the default colour is sent in its place so the
                            // message item still gets a fill.
                            if (AppCache.isEmptyOrNull(currentAvatar))
                            {
                                //默认头像为底色
                                currentAvatar = ProfileActivity.this.userBean.getDefColor();
                            }
                            EventBus.getDefault().post(new RefreshMessageItemEvent(imName, userBean.getLat(), userBean.getLng(), userBean.getGenders(), currentAvatar, userBean.getUserLevel()));
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable)
                    {

                    }
                });

            }
            AppLog.logInfo("==========================================");
        }
    }

    @Override
    public void finish()
    {
        super.finish();
        // Passing 0, 0 closes the screen with no exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onSubclassDestroy()
    {
        // Skipped when init never created the presenter.
        if (profilePresenter != null)
        {
            profilePresenter.detachView();
        }
    }

    @Override
    public void init()
    {
        // Order matters: extras are read before handlers and views are built, and user info is
        // loaded before the first updateUserView below.
        readIntentExtras();
        initHandler();
        initViews10();
        loadUserInfo();
        if (isAnimating)
        {
            AppLog.logInfo("[AA]setup0");
            updateUserView(userBean, -1, false, true);
        }
        // When isVerified is set, the profile request waits 1000 ms and is posted on mLayoutGuide.
        // It is posted only if that view is bound.
        if (isVerified)
        {
            try
            {
                if (mLayoutGuide != null)
                {
                    mLayoutGuide.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            requestProfileIfNotMine();
                        }
                    }, 1000);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            requestProfileIfNotMine();
        }
        applyThemeMode(AppCache.getThemeModeResolved());
    }


    @Override
    public void onRequestFailed2(HttpResponse response)
    {
        // A failed request hides the loader and removes the user held in imName.
        super.hideLoading();
        removeUser(imName);
    }

    public void showSuperFlipDialog()
    {
        // The dialog is built once and reused. The theme is applied on every show, so a change
        // between shows is picked up.
        if (bannerListener == null)
        {
            bannerListener = new SuperFlipDialog(this, new SuperFlipDialog.SuperFlipListener()
            {
                @Override
                public void onUseSuperFlip()
                {
                    performSuperFlip();
                }

                // "Just send like" takes the same unmatchUser path as the like button without the
                // dialog.
                @Override
                public void onJustSendLike()
                {
                    unmatchUser();
                }
            });

        }
        bannerListener.applyTheme(AppCache.getThemeModeResolved());
        bannerListener.showWithAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Added here and removed in onDestroy.
        addLayoutListener();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Registration in onStart is guarded, so repeated starts register once. Unregistering here
        // stops events reaching a destroyed activity.
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
        removeLayoutListener();
        try
        {
            if (mKonfettiView != null && mKonfettiView.getVisibility() == View.VISIBLE)
            {
                mKonfettiView.b();
            }
            guideLayoutRow = null;
            // All handler queues are cleared so delayed runnables do not run after destroy.
            if (guideHandler != null)
            {
                guideHandler.removeCallbacksAndMessages(null);
            }
            if (handler != null)
            {
                handler.removeCallbacksAndMessages(null);
            }
            if (bannerHandler != null)
            {
                bannerHandler.removeCallbacksAndMessages(null);
            }
            // Listeners are removed before end() because ending a running set fires its end
            // callbacks, which would otherwise run against a screen being torn down. Each set is
            // nulled only if it was still running.
            if (animatorSet != null)
            {
                animatorSet.removeAllListeners();
                if (animatorSet.isRunning())
                {
                    animatorSet.end();
                    animatorSet = null;
                }
            }
            if (chatAnimator != null)
            {
                chatAnimator.removeAllListeners();
                if (chatAnimator.isRunning())
                {
                    chatAnimator.end();
                    chatAnimator = null;
                }
            }
            if (matchAnimatorSet != null)
            {
                matchAnimatorSet.removeAllListeners();
                if (matchAnimatorSet.isRunning())
                {
                    matchAnimatorSet.end();
                    matchAnimatorSet = null;
                }
            }
            if (guideAnimatorSet != null)
            {
                guideAnimatorSet.removeAllListeners();
                if (guideAnimatorSet.isRunning())
                {
                    guideAnimatorSet.end();
                    guideAnimatorSet = null;
                }
            }
            // AppCache holds these values statically, beyond this activity, so they are reset when
            // it closes.
            AppCache.setCachedSource("");
            AppCache.pendingValue = "";
            // The shared player is released here, not only stopped as in onPause.
            AudioPlayer2.getInstance().release();
            if (cardRemoveHandler != null)
            {
                cardRemoveHandler.removeCallbacksAndMessages(null);
                // Nulled after clearing; the null check above then skips this step on a second
                // pass.
                cardRemoveHandler = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEventMainThread(ShowTipExtraTurnEvent event)
    {
        AppLog.logInfo("######2ShowTipExtraTurnEvent事件接收:########");
        isSFChatHidden = true;
    }


    @Override
    public void onPause()
    {
        super.onPause();
        // Audio stops whenever the screen leaves the foreground.
        AudioPlayer2.getInstance().stop();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initViews()
    {
        profilePresenter = new UserInfoPresenter2(this);
        relationPresenter = new RelationPresenter(this);
    }

    @Subscribe
    public void onEventMainThread(AudioPlayEvent event)
    {
        AppLog.logInfo("######AudioPlayEvent事件接收:########");
        if (event != null)
        {
            ManagedMediaPlayer.Status status = event.getStatus();
            event.getAudioBean();
            if (status == ManagedMediaPlayer.Status.STARTED)
            {
                AppLog.logInfo("声音总时长：" + AudioPlayer2.getInstance().getDuration());
            }
            else if (status == ManagedMediaPlayer.Status.COMPLETED)
            {
                AppLog.logInfo("声音播放完毕/停止");
            }
        }
    }

    @OnClick({R.id.iv_like, R.id.iv_unlike, R.id.layout_op_super_flip, R.id.layout_op_chat, R.id.layout_op_rewind,
            R.id.layout_op_limited_chat, R.id.layout_send, R.id.layout_guide, R.id.tv_edit_profile, R.id.layout_show_active_status,
            R.id.iv_report, R.id.layout_send_msg, R.id.tv_save, R.id.tv_super_flip_to_chat, R.id.tv_sf_not_now,
            R.id.tv_unblock, R.id.layout_msg_temple_hello, R.id.layout_msg_temple_hi, R.id.layout_msg_temple_hry, 2131297061})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.iv_unlike:
                // Like, unlike, super flip, chat, rewind and limited chat return early while the
                // guide is active. The template, send, save and report buttons are not gated.
                if (guideActive)
                {
                    AppLog.logInfo("引导中。。。");
                    return;
                }
                refreshProfile();
                break;
            case R.id.iv_like:
                if (guideActive)
                {
                    AppLog.logInfo("引导中。。。");
                    return;
                }
                // The super flip dialog is shown only when its timer has expired and the super
                // flip button is visible. The current time is then saved, so the next likes go
                // straight to unmatchUser until it expires again.
                if (AppCache.isShowMsgSuperFlipExpired() && mLayoutOpSuperFlip.getVisibility() == View.VISIBLE)
                {
                    showSuperFlipDialog();
                    AppCache.setShowMsgSuperFlipExpiredAt(System.currentTimeMillis());
                }
                else
                {
                    unmatchUser();
                }
                break;
            case R.id.tv_edit_profile:
                openProfileEdit();
                break;
            case R.id.layout_op_super_flip:
            case R.id.tv_super_flip_to_chat:
                if (guideActive)
                {
                    AppLog.logInfo("引导中。。。");
                    return;
                }
                performSuperFlip();
                AppApplication.trackEvent("Profile_Super_Flips_Click", "");
                break;
            case R.id.layout_op_chat:
                if (guideActive)
                {
                    AppLog.logInfo("引导中。。。");
                    return;
                }
                // The super flip chat is hidden and pending guide steps are cancelled before the
                // chat opens.
                showSFChat(false);
                if (guideHandler != null)
                {
                    guideHandler.removeCallbacksAndMessages(null);
                }
                startChatWithInfo("");
                break;
            case R.id.layout_op_rewind:
                if (guideActive)
                {
                    AppLog.logInfo("引导中。。。");
                    return;
                }
                rewind();
                break;
            case R.id.layout_op_limited_chat:
                if (guideActive)
                {
                    AppLog.logInfo("引导中。。。");
                    return;
                }
                startChatWithLimit("", true);
                break;
            // Template buttons open the chat with the preset text and close this screen.
            case R.id.layout_msg_temple_hi:
                startChatWithInfo(ResourceUtils.getString2(R.string.match_msg_temple_hi));
                finish();
                break;
            case R.id.layout_msg_temple_hello:
                startChatWithInfo(ResourceUtils.getString2(R.string.match_msg_temple_hello));
                finish();
                break;
            case R.id.layout_msg_temple_hry:
                startChatWithInfo(ResourceUtils.getString2(R.string.match_msg_temple_hry));
                finish();
                break;
            case R.id.layout_send:
                // Empty input sends nothing and keeps the screen open.
                if (mEtChat != null)
                {
                    String message = mEtChat.getText().toString();
                    if (!TextUtils.isEmpty(message))
                    {
                        startChatWithInfo(message);
                        finish();
                    }
                }
                break;
            case R.id.layout_send_msg:
                sendSuperFlipMessage(mEtSFChat.getText().toString());
                break;
            case R.id.tv_save:
                saveAndFinish();
                break;
            case R.id.tv_sf_not_now:
                showSFChat(false);
                AppApplication.trackEvent("Profile_Super_Flips_Not_Now", "");
                break;
            case R.id.tv_unblock:
                resetState();
                break;
            case R.id.iv_report://举报
                if (dragView != null)
                {
                    dragView.expand();
                }
                break;
            case R.id.layout_guide:
                showNextGuide();
                break;
            case R.id.layout_show_active_status:
                openPayPage(10);
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(ScrollToTopEvent event)
    {
        AppLog.logInfo("######ScrollToTopEvent事件接收:########");
        scrollToTop();
    }


    @Subscribe
    public void onEventMainThread(ProfileChangedEvent event)
    {
        AppLog.logInfo("######ProfileChangedEvent事件接收:########");
        if (event != null)
        {
            // The loaded flag is cleared before loadUserInfo, so the reload starts from the
            // unloaded state.
            isDataLoaded = false;
            loadUserInfo();
        }
    }

    @Subscribe
    public void onEventMainThread(PaySuccessEvent event)
    {
        AppLog.logInfo("######支付成功事件接收:########\n" + event.toString());
        // canAutoFlip is false while the payment is handled. It ends false after an extra turn
        // purchase or a failed payment, and true after any other successful one.
        canAutoFlip = false;
        if (event.isSuccess())
        {
            updateOnlineState(lastActiveTime, activeCode, true);
            if (footerLayout != null)
            {
                if (AppCache.isUserLevelOneOrWoman())
                {
                    footerLayout.setVisibility(View.GONE);
                }
            }
            if (extraTurnPending)
            {
                int extraTurn = AppCache.getExtraTurn();
                AppLog.logInfo("######支付成功事件接收:###extraTurn=" + extraTurn);
                // With no extra turn left, the pay page opens unless isUserLevelOneOrWoman holds.
                // Otherwise the super flip for imName is started through RelationService.
                if (extraTurn <= 0)
                {
                    if (!AppCache.isUserLevelOneOrWoman())
                    {
                        openPayPage(17);
                    }
                }
                else
                {
                    AppLog.logInfo("######支付成功事件接收:###superFlipUser=" + canAutoFlip);
                    RelationService.startSuperFlip(AppApplication.getInstance(), imName);
                }
                // The pending flag is used once, whichever branch ran.
                extraTurnPending = false;
            }
            else
            {
                canAutoFlip = true;
            }
            AppLog.logInfo("######支付成功事件接收:###canSend=" + canAutoFlip);
        }
    }

    @Subscribe
    public void onEventMainThread(IAPInfoTransferSuccessEvent event)
    {
        AppLog.logInfo("######支付凭证转移事件接收:########\n" + event.toString());
        if (event.isSuccess())
        {
            updateOnlineState(lastActiveTime, activeCode, true);
        }
    }

    @Subscribe
    public void onEventMainThread(ScrollEvent event)
    {
        AppLog.logInfo("######ScrollEvent事件接收:########\n" + event.toString());
        if (event.isTop())
        {
            isAtTop = false;
        }
        else
        {
            isAtTop = true;
        }
        canShowBottomBar = isAtTop;
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event)
    {
        AppLog.logInfo("######RefreshEvent事件接收:########\n" + event.toString());
        int type = event.getType();
        switch (type)
        {
            // Only type 1 is handled; other types are ignored.
            case 1:
                // lastLikeIndex starts at -1 and is compared with 11 here.
                setAvatarPage(AppCache.getUserAvatarLocal(), userBean, (lastLikeIndex == 11));
                MediaBean audioBean = AppCache.getFirstUserVoiceLocal();
                // A voice whose local status is 11 keeps the previous audioUrl. With no voice the
                // URL is cleared.
                if (audioBean != null)
                {
                    if (audioBean.getLocalStatus() != 11)
                    {
                        audioUrl = audioBean.getBestUrl();
                    }
                }
                else
                {
                    audioUrl = null;
                }
                clearPendingState();
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(LikeUserEvent event)
    {
        AppLog.logInfo("######LikeUserEvent事件接收:########");
        if (event != null)
        {
            String imName = event.getImName();
            // Only an event for the profile on screen enables swiping.
            if (this.imName.equals(imName))
            {
                isSwipeEnabled = true;
            }
        }
    }

    @Subscribe
    public void onEventMainThread(ReportSuccessEvent event)
    {
        AppLog.logInfo("######ReportSuccessEvent事件接收:########");
        if (event != null)
        {
            finish();
        }
    }

    @Subscribe
    public void onEventMainThread(CancelUnlikeEvent event)
    {
        AppLog.logInfo("#CancelUnlikeEvent关系事件接收:########" + event.toString());
        try
        {
            // On success the normal action row returns, rewind is hidden and the super flip state
            // is reset. On failure the rewind row is shown again. Both hide the progress bar.
            if (event.isSuccess())
            {
                if (mLayoutOpRewind != null)
                {
                    mLayoutOpRewind.setVisibility(View.GONE);
                    mLayoutOp.setVisibility(View.VISIBLE);
                    mProgressRewindBar.setVisibility(View.GONE);

                    hasIncomingSuperFlip = false;
                    hasNoLikeButtons = false;
                    setSuperFlipVisible(false);
                }
            }
            else
            {
                if (mLayoutOpRewind != null)
                {
                    mLayoutOpRewind.setVisibility(View.VISIBLE);
                    mLayoutOp.setVisibility(View.GONE);
                    mProgressRewindBar.setVisibility(View.GONE);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
