/*
 * Hosts the app's four main tabs in a ViewPager with a custom bottom nav, and acts as the hub that
 * turns EventBus events, push messages and relation fetches into tab changes, top tips, dialogs
 * and local saves. init builds the pager, theme and IM observers, starts background fetches and
 * schedules the relation syncs; each onResume rechecks IM login, queued super-flip dialogs, passed
 * matches and the stored country state. mCurTab, written only by updateNavTab, decides the nav
 * icons, whether top tips may show and when the offense warning appears. Super-flip dialogs are
 * serialised through mSfDialogQueue and mReceiveSFDialogIMUid, and delayed work runs on two
 * Handlers that onDestroy clears.
 */
package co.lorsalin.hookup.module.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import billing.BillingManager;

import butterknife.BindView;
import butterknife.OnClick;

import app.callback.BlankView2;
import app.callback.LocationUploadCallback;
import app.callback.MainView;
import app.callback.PassedMatchesCountView;
import app.callback.UnreadLikedMeView;
import app.callback.UserInfoV3Callback;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.ActivityStack;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.base.BaseFragment;
import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.common.adapter.MyFragmentAdapter;
import co.lorsalin.hookup.entity.common.LocationBean;
import co.lorsalin.hookup.entity.common.LocationChooseBean;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.common.PushInfoBean;
import co.lorsalin.hookup.entity.common.RechargeEntity;
import co.lorsalin.hookup.entity.common.RechargeListEntity;
import co.lorsalin.hookup.entity.common.RelationBean;
import co.lorsalin.hookup.entity.common.UpgradeInfoBean;
import co.lorsalin.hookup.entity.event.AgeIllegalEvent;
import co.lorsalin.hookup.entity.event.AutoUpdateAddressFinishEvent;
import co.lorsalin.hookup.entity.event.BannedEvent;
import co.lorsalin.hookup.entity.event.CardPageSwipeUpDownEvent;
import co.lorsalin.hookup.entity.event.CheckRateEvent;
import co.lorsalin.hookup.entity.event.CountyForbiddenEvent;
import co.lorsalin.hookup.entity.event.DeleteAccountEvent;
import co.lorsalin.hookup.entity.event.FriebaseTokenRefreshEvent;
import co.lorsalin.hookup.entity.event.IMIncomingMsgEvent;
import co.lorsalin.hookup.entity.event.LanguageChangeEvent;
import co.lorsalin.hookup.entity.event.LocationEvent;
import co.lorsalin.hookup.entity.event.LocationOutOfRangeEvent;
import co.lorsalin.hookup.entity.event.PaySuccessEvent;
import co.lorsalin.hookup.entity.event.PushEvent;
import co.lorsalin.hookup.entity.event.PushNotifyEvent;
import co.lorsalin.hookup.entity.event.QueryConnectionsEvent;
import co.lorsalin.hookup.entity.event.RefreshConnectionsEvent;
import co.lorsalin.hookup.entity.event.RefreshEvent;
import co.lorsalin.hookup.entity.event.RefreshMatchEvent;
import co.lorsalin.hookup.entity.event.RefreshMessageItemEvent;
import co.lorsalin.hookup.entity.event.RefreshUnReadMsgCountEvent;
import co.lorsalin.hookup.entity.event.RegisterSuccessEvent;
import co.lorsalin.hookup.entity.event.RelationChangeEvent;
import co.lorsalin.hookup.entity.event.ShowBoostDlgEvent;
import co.lorsalin.hookup.entity.event.ShowFirstDiscountDlgEvent;
import co.lorsalin.hookup.entity.event.ShowOffenseWarningEvent;
import co.lorsalin.hookup.entity.event.ThemeChangeEvent;
import co.lorsalin.hookup.entity.event.UnReadMsgChangeEvent;
import co.lorsalin.hookup.entity.event.UpgradeEvent;
import co.lorsalin.hookup.entity.event.UserFetchEvent;
import co.lorsalin.hookup.entity.event.UserInfoPerfectEvent;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.entity.request.GetRelationsListRequest;
import co.lorsalin.hookup.entity.request.IAPUploadInfoRequest;
import co.lorsalin.hookup.entity.request.LocationAddOrEditRequest;
import co.lorsalin.hookup.entity.request.ModifyUserConfigRequest;
import co.lorsalin.hookup.entity.response.GetPassedMatchesCountResponse;
import co.lorsalin.hookup.entity.response.GetUpgradeInfoResponse;
import co.lorsalin.hookup.entity.response.RelationWindowListResponse;
import co.lorsalin.hookup.entity.response.UnReadLikedMeListResponse;
import co.lorsalin.hookup.entity.response.UserInfoResponse;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.entity.ws.WebSocketMessageBean;
import co.lorsalin.hookup.module.banned.view.BannedActivity;
import co.lorsalin.hookup.module.forbidden.ForbiddenActivity;
import co.lorsalin.hookup.module.guide.GuideStartActivity;
import co.lorsalin.hookup.module.intome.view.IntoMeActivity;
import co.lorsalin.hookup.module.likedme.view.LikedMeActivity;
import co.lorsalin.hookup.module.main.cards.view.DalraNiaFragment;
import co.lorsalin.hookup.module.main.foryou.view.ForYouFragment;
import co.lorsalin.hookup.module.main.me.view.MeFragment;
import co.lorsalin.hookup.module.main.message.view.MessageFragment;
import co.lorsalin.hookup.module.main.message.view.P2PMessageActivity;
import co.lorsalin.hookup.module.offense.OffenseWarningActivity;
import co.lorsalin.hookup.module.pay.view.PayPlanBActivity;
import co.lorsalin.hookup.module.profile.view.ProfileActivity;
import co.lorsalin.hookup.module.profileedit.view.ProfileEditActivity;
import co.lorsalin.hookup.module.register.view.RegisterAgeActivity;
import co.lorsalin.hookup.module.register.view.RegisterLocationAccessActivity;
import co.lorsalin.hookup.module.register.view.RegisterPhotoOrVoiceActivity;
import co.lorsalin.hookup.module.upgrade.UpgradeActivity;
import co.lorsalin.hookup.module.verification.view.VerificationActivity;
import co.lorsalin.hookup.network.response.HttpResponse;
import co.lorsalin.hookup.service.FetchService;
import co.lorsalin.hookup.service.IAPFetchService;
import co.lorsalin.hookup.service.LocationService;
import co.lorsalin.hookup.service.UserOpService;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import co.lorsalin.hookup.widgets.custom.AvatarView;
import co.lorsalin.hookup.widgets.custom.BubbleLayout;
import co.lorsalin.hookup.widgets.custom.ControlViewpager;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.image.RoundImageView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.db.migration.LocalUserDao;

import app.dialog.NoSuperFlipCountDialog;
import app.dialog.OneHourLeftDialog;
import app.dialog.RateReviewDialog;
import app.dialog.ReceiveSfDialog;

import app.image.SizedTarget;
import app.drawable.AvatarDrawable;
import app.transition.Transition;

import java.util.ArrayList;
import java.util.List;

import launch.LaunchRecorder;

import ui.DialogCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.presenter.BaseActionContract;
import app.presenter.BlankContract2;
import app.presenter.BlankPresenter2;
import app.presenter.PassedMatchesContract;
import app.presenter.PassedMatchesCountPresenter;
import app.presenter.RelationPresenter2;
import app.presenter.RelationPresenterBase;
import app.presenter.UnreadLikedMeContract;
import app.presenter.UnreadLikedMePresenter;
import app.presenter.UserInfoContract3;
import app.presenter.UserInfoPresenter2;

import statusbar.StatusBarHelper;

import app.util.AppLog;
import app.util.AppUtils;
import app.util.BitmapUtils;
import app.util.LocaleUtils;
import app.util.NotificationAccessHelper;
import app.util.ResourceUtils;
import app.util.ScreenUtils;
import app.util.TimeUtils;

/**
 * 标签页，总共有4个
 */
public class MainActivity extends BaseActivity implements LocationUploadCallback, MainView {
    /**
     * How long a top notification tip stays up, in milliseconds. showNotificationTip first clears
     * every pending runnable on mNotificationHandler and then posts a hide runnable with this
     * delay, so a new tip restarts the five-second window instead of being cut short by the
     * previous tip's timer.
     */
    private static final Long NOTIFICATION_TIP_DURATION = 5000L;

    /**
     * Tip kinds passed to showNotificationTip. LIKE and CHAT share the like/chat layout and differ
     * in text, avatar blur and tap target (LikedMeActivity versus a P2P chat with the sender).
     * WELCOME_BACK uses its own layout with up to three blurred avatars and is let through at most
     * once per activity instance.
     */
    private static final int NOTIFY_TIP_TYPE_LIKE = 0;
    private static final int NOTIFY_TIP_TYPE_CHAT = 1;
    private static final int NOTIFY_TIP_TYPE_WELCOME_BACK = 2;

    /**
     * Set by checkAutoUpdateLocation when the cached auto-update-address setting is on. Together
     * with mHasGetLocation it sends a successful LocationEvent down the auto-update branch, which
     * uploads the location and posts AutoUpdateAddressFinishEvent instead of refreshing cards and
     * lists. Nothing in this class sets it back to false.
     */
    private boolean mAutoUpdateGetLocation;
    private MyFragmentAdapter mFragmentAdapter;
    /**
     * Page order in the pager: 0 cards, 1 For You, 2 messages, 3 me. selectPage, onPageSelected
     * and the ShowBoostDlgEvent handler all hard-code these indices, so changing the order means
     * changing all three.
     */
    private List<BaseFragment> mFragments;
    /**
     * Scroll-state memory for onPageScrollStateChanged. Dragging sets it false, settling and idle
     * set it true, so the card refresh on idle fires only for a drag that ended without a settle,
     * such as pulling against the edge of page 0, and fires once rather than on every later idle
     * callback.
     */
    private boolean mIsSettling;
    /**
     * True while the messages page is the selected page. Selecting any other page while it is true
     * calls MessageFragment.refreshPage once and clears it.
     */
    private boolean mIsMessagesShown;
    private FragmentManager mFragmentManager;
    private DalraNiaFragment mDalraNiaFragment;
    private MessageFragment mMessageFragment;
    private MeFragment mMeFragment;
    private ForYouFragment mForYouFragment;
    private UserInfoContract3 mUserInfoPresenter;
    private RelationPresenterBase mRelationPresenter;
    private BaseActionContract mPassedMatchesPresenter;
    private PassedMatchesContract mMatchesPresenter;
    private UnreadLikedMeContract mUnreadLikedMePresenter;
    private BlankContract2 mBlankPresenter;
    private LocalUserDao mLocalUserDao;
    private boolean mImChecked;
    /**
     * Last non-empty avatar URL seen by loadNavAvatar. Once set, a later call that finds no cached
     * URL keeps the avatar already shown instead of replacing it with a colour placeholder, and
     * returns before requesting cards.
     */
    private String mAvatarUrl;
    private ReceiveSfDialog mReceiveSfDialog;
    private OneHourLeftDialog mOneHourLeftDialog;
    private NoSuperFlipCountDialog mNoSuperFlipCountDialog;

    @BindView(R.id.iv_notification_avatar)
    AvatarView mAvatarNotification;
    @BindView(R.id.iv_notification_new_likes_user_1_avatar)
    AvatarView mAvatarNotificationNewLikes1;
    @BindView(R.id.iv_notification_new_likes_user_2_avatar)
    AvatarView mAvatarNotificationNewLikes2;
    @BindView(R.id.iv_notification_new_likes_user_3_avatar)
    AvatarView mAvatarNotificationNewLikes3;
    @BindView(R.id.bubble_layout_liked_me)
    BubbleLayout mBubbleLayoutLikedMe;
    @BindView(R.id.blurring_view_like_chat)
    CardView mCardVewNotificationBlurLikeChat;
    @BindView(R.id.blurring_view_welcome_back)
    CardView mCardVewNotificationBlurWelcomeBack;
    @BindView(R.id.blurring_view_offense_warning)
    CardView mCardViewOffenseWarningNotificationTip;
    @BindView(R.id.iv_avatar_1)
    RoundImageView mIvAvatar1;
    @BindView(R.id.iv_avatar_2)
    RoundImageView mIvAvatar2;
    @BindView(R.id.iv_avatar_3)
    RoundImageView mIvAvatar3;
    @BindView(R.id.iv_avatar_4)
    RoundImageView mIvAvatar4;
    @BindView(R.id.iv_nav_me)
    AvatarView mIvAvatarMe;
    @BindView(R.id.iv_nav_me_save)
    RoundImageView mIvAvatarMeSave;
    @BindView(R.id.iv_ban_warning)
    ImageView mIvBanWarning;
    @BindView(R.id.iv_nav_cards)
    ImageView mIvNavCards;
    @BindView(R.id.iv_nav_for_you)
    ImageView mIvNavForYou;
    @BindView(R.id.iv_nav_messages)
    ImageView mIvNavMessages;
    @BindView(R.id.iv_notification_arrow_right)
    ImageView mIvNotificationArrowRight;
    @BindView(R.id.iv_notification_close)
    ImageView mIvNotificationClose;
    @BindView(R.id.iv_notification_type)
    ImageView mIvNotificationType;
    @BindView(R.id.iv_notification_welcome_back_arrow_right)
    ImageView mIvNotificationWelcomeBackArrowRight;
    @BindView(R.id.iv_offense_warning_notification_arrow_right)
    ImageView mIvOffenseWarningNotificationArrowRight;
    @BindView(R.id.iv_offense_warning_notification_close)
    ImageView mIvOffenseWarningNotificationClose;
    @BindView(R.id.layout_avatar)
    FrameLayout mLayoutAvatar;
    @BindView(R.id.layout_avatar_1)
    FrameLayout mLayoutAvatar1;
    @BindView(R.id.layout_avatar_2)
    FrameLayout mLayoutAvatar2;
    @BindView(R.id.layout_avatar_3)
    FrameLayout mLayoutAvatar3;
    @BindView(R.id.layout_avatar_4)
    FrameLayout mLayoutAvatar4;
    @BindView(R.id.layout_guide)
    RelativeLayout mLayoutGuide;
    @BindView(R.id.layout_notification_tip)
    RelativeLayout mLayoutNotificationTip;
    @BindView(R.id.layout_notification_tip_like_chat)
    RelativeLayout mLayoutNotificationTipLikeChat;
    @BindView(R.id.layout_notification_tip_welcome_back)
    RelativeLayout mLayoutNotificationTipWelcomeBack;
    @BindView(R.id.layout_offense_warning_notification_tip)
    FrameLayout mLayoutOffenseWarningNotificationTip;
    @BindView(R.id.layout_root)
    RelativeLayout mLayoutRoot;
    @BindView(R.id.shadow_layout_nav)
    LinearLayout mShadowLayoutNav;
    @BindView(R.id.tv_liked_num)
    FontMuse500TextView mTvLikedNum;
    @BindView(R.id.tv_nav_messages)
    FontMuse500TextView mTvNavMessages;
    @BindView(R.id.tv_notification_info)
    FontMediueTextView mTvNotificationInfo;
    @BindView(R.id.tv_notification_title)
    FontBoldTextView mTvNotificationTitle;
    @BindView(R.id.tv_notification_welcome_back_info)
    FontBoldTextView mTvNotificationWelcomeBackInfo;
    @BindView(R.id.tv_notification_welcome_back_title)
    FontBoldTextView mTvNotificationWelcomeBackTitle;
    @BindView(R.id.tv_offense_warning_notification_learn_more)
    FontMediueTextView mTvOffenseWarningNotificationLearnMore;
    @BindView(R.id.tv_offense_warning_notification_title)
    FontBoldTextView mTvOffenseWarningNotificationTitle;
    @BindView(R.id.view_notification_dot)
    View mViewNotificationDot;
    @BindView(R.id.view_pager)
    ControlViewpager mViewPager;

    private boolean mIsFetchingMatches;
    private boolean mGlobalUsersReset;
    private long mBubbleShowTime;
    private boolean mHasGetLocation;
    public boolean mIsStarted;
    private RateReviewDialog mRateReviewDialog;
    private String mLastTab = "";
    private String mCurTab = "";//当前标签页
    private boolean mNeedUpdateDot = true;
    private boolean mLocationServiceRunning = false;
    /**
     * Super-flip users waiting for the receive dialog, with at most one entry per IM uid because
     * addSuperFlip skips duplicates. checkSFDlg takes entries from the front.
     */
    private List<UserInfoV3Response> mSfDialogQueue = new ArrayList<>();//待弹框消息队列
    /**
     * IM uid of the user in the currently shown super-flip dialog; empty means no dialog is up.
     * checkSFDlg shows nothing while it is set, and every ReceiveSfDialog callback resets it to
     * empty.
     */
    private String mReceiveSFDialogIMUid = "";//待弹框的人的IM_UID

    //隐藏喜欢气泡的回调
    private Runnable mHideBubbleRunnable = new Runnable() {
        @Override
        public void run() {
            // Hides the bubble only if at least 4800 ms have passed since mBubbleShowTime, so a
            // run posted for an earlier showing leaves a newer bubble alone: shown at 0 ms and
            // again at 3000 ms, a run at 5000 ms sees 2000 ms and does nothing.
            if (System.currentTimeMillis() - mBubbleShowTime >= 4800L) {
                if (mBubbleLayoutLikedMe != null) {
                    mBubbleLayoutLikedMe.setVisibility(View.GONE);
                }
            }
        }
    };
    /**
     * Runs the delayed start-up, sync and navigation tasks of this class. onDestroy removes all
     * its callbacks and then sets the field to null; syncRelationsDelayed checks for null before
     * posting.
     */
    private Handler mHandler = new Handler();
    private boolean mHasResumed = false;
    private boolean isInBackground;

    /**
     * 新消息观察者
     */
    Observer<List<IMMessage>> mIncomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            // Only logs. It is registered in init and removed in onDestroy through
            // observeReceiveMessage; in-app chat tips come from IMIncomingMsgEvent instead.
            AppLog.logInfo("==========收到新消息==========");
        }
    };
    /**
     * Set when the start page opens PayPlanBActivity first; the next onResume, normally on return
     * from that page, runs the unread liked-me check once and clears it.
     */
    private boolean mNeedCheckUnreadLikes = false;
    private boolean mWelcomeBackShown = false;
    /**
     * Theme mode recorded at the end of init; -1 means init has not run yet, and
     * checkDarkModeChange then only logs.
     */
    private int mThemeModeLast = -1;
    public boolean mAutoUpdateDone = false;
    /**
     * Carries only the delayed hide runnables of the top notification tip, which is why
     * showNotificationTip can clear all its callbacks to restart the timer without cancelling any
     * other work.
     */
    private Handler mNotificationHandler = new Handler();
    /**
     * Offense-warning state: mHasOffenseWarning means a warning is pending (set by
     * ShowOffenseWarningEvent, cleared when the tip is tapped or closed), mOffenseWarningShowing
     * means the tip is on screen, and mOffenseWarningId is the id reported to the server each time
     * the tip appears.
     */
    private boolean mOffenseWarningShowing = false;
    private boolean mHasOffenseWarning = false;
    private int mOffenseWarningId = -1;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this, null);
        StatusBarHelper.setDarkMode(this);
    }

    @Override
    public void initViews() {
        // Relation results come back to this activity through onRelationsLoaded and
        // onRelationsLoadFailed.
        mRelationPresenter = new RelationPresenter2(this);
        //获取当前会话用户数据
        mUserInfoPresenter = new UserInfoPresenter2(new UserInfoV3Callback() {
            @Override
            public void onUserInfoV3Loaded(UserInfoV3Response response) {
                // Turns the fetched user into a local UserBean, folds each relation entry into its
                // like and match flags, then saves it asynchronously. A null response or a null
                // converted bean skips the save.
                if (response != null) {
                    AppLog.logInfo("====================other用户信息获取成功，缓存用户信息,更新本地数据库数据======================");
                    UserBean localBean = UserBean.userInfoV3BeanConvertToUserBean(response);
                    List<RelationBean> list = response.getRelations();
                    if (list != null && list.size() > 0) {
                        for (RelationBean bean : list) {
                            if (bean != null) {
                                int type = bean.getType();
                                int status = bean.getStatus();
                                int toMe = bean.getToMe();
                                long timeAt = bean.getTimeAt();

                                // convertItemType folds type and status into one kind. Kind 1 sets
                                // the my-likes or liked-me flag and time depending on toMe, kind 7
                                // with toMe 1 queues a super-flip dialog for this user, kind 10
                                // sets both like flags and the match time, and any other kind
                                // changes nothing.
                                int relationType = AppCache.convertItemType(type, status);
                                switch (relationType) {
                                    case 1: {
                                        if (toMe == 0) {
                                            //我喜欢的
                                            if (localBean != null) {
                                                localBean.setIsMyLikes("1");
                                                localBean.setMyLikesTime(timeAt);
                                            }
                                        } else {
                                            //喜欢我的
                                            if (localBean != null) {
                                                localBean.setIsLikedMe("1");
                                                localBean.setLikedMeTime(timeAt);
                                            }
                                        }
                                    }
                                    break;
                                    case 7: {
                                        if (toMe == 1) {
                                            //收到超级喜欢
                                            addSuperFlip(response);
                                        }
                                    }
                                    break;
                                    case 10: {
                                        //匹配成功的
                                        if (localBean != null) {
                                            localBean.setIsMyLikes("1");
                                            localBean.setIsLikedMe("1");
                                            localBean.setMatchTime(timeAt);
                                        }
                                    }
                                    break;
                                    default: {

                                    }
                                    break;
                                }
                            }
                        }
                    }
                    response.getActiveCode();
                    if (localBean != null) {
                        AppLog.logInfo("缓存用户信息");
                        // An empty slogan is stored as the fixed marker string, so the saved
                        // record never holds an empty slogan.
                        if (TextUtils.isEmpty(localBean.getSlogan())) {
                            localBean.setSlogan("LUCKY_NULL_STR");
                        }
                        // Save results are ignored; a failed save is neither retried nor reported.
                        LocalUserDao.saveUserAsync(MainActivity.this, localBean, new LocalUserDao.SaveCallback() {
                            @Override
                            public void onError(Throwable throwable) {

                            }

                            @Override
                            public void onSuccess() {

                            }
                        });
                    }
                    AppLog.logInfo("==========================================");
                }
            }

            @Override
            public void onHttpFailure(int code, String msg) {
            }

            @Override
            public void onRequestFailed(HttpResponse response) {

            }

            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }
        });

        //获取是否有匹配成功的用户
        mPassedMatchesPresenter = new PassedMatchesCountPresenter(new PassedMatchesCountView() {
            @Override
            public void onPassedMatchesCountLoaded(GetPassedMatchesCountResponse getPassedMatchesCountResponse) {
                if (getPassedMatchesCountResponse != null) {
                    try {
                        // The flag goes into AppCache first because both fragment refreshes below
                        // read it from there. Any exception, including one raised inside a
                        // fragment refresh, is logged and dropped.
                        AppCache.hasPassedMatches = AppCache.isOne(getPassedMatchesCountResponse.getHasPassedMatches());
                        //刷新LuckyCards界面
                        if (mDalraNiaFragment != null) {
                            mDalraNiaFragment.updatePassedMatchesVisibility();
                        }
                        //刷新ForYou界面
                        if (mForYouFragment != null) {
                            mForYouFragment.refreshListFragments();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onHttpFailure(int code, String msg) {

            }

            @Override
            public void onCountFailed(int code, String msg) {

            }

            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }
        });
        //未读喜欢的人
        mUnreadLikedMePresenter = new UnreadLikedMePresenter(new UnreadLikedMeView() {
            @Override
            public void onUnreadLikedMeLoaded(UnReadLikedMeListResponse unReadLikedMeListResponse) {
                if (unReadLikedMeListResponse != null) {
                    int total = unReadLikedMeListResponse.getTotal();
                    List<UserInfoV3Response> list = unReadLikedMeListResponse.getLikeMeUsers();
                    // Passes the unread total and liked-me users on to the welcome-back tip;
                    // showNotificationTip itself drops it when the total is not positive, the list
                    // is empty, or the tip was already shown.
                    showNotificationTip(NOTIFY_TIP_TYPE_WELCOME_BACK, "", "", "", total, list);
                }
            }

            @Override
            public void onHttpFailure(int code, String msg) {

            }

            @Override
            public void onUnreadFailed(int code, String msg) {

            }

            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }
        });

        mBlankPresenter = new BlankPresenter2(new BlankView2() {
            @Override
            public void onHttpFailure(int code, String msg) {

            }
        });
    }

    @Override
    public void onSubclassDestroy() {
        // Detaches each presenter that exists; each field is copied and null-checked because a
        // presenter may never have been created.
        Presenter relationPresenter = mRelationPresenter;
        if (relationPresenter != null) {
            relationPresenter.detachView();
        }
        Presenter userInfoPresenter = mUserInfoPresenter;
        if (userInfoPresenter != null) {
            userInfoPresenter.detachView();
        }
        Presenter matchesPresenter = mMatchesPresenter;
        if (matchesPresenter != null) {
            matchesPresenter.detachView();
        }
        Presenter passedMatchesPresenter = mPassedMatchesPresenter;
        if (passedMatchesPresenter != null) {
            passedMatchesPresenter.detachView();
        }
        Presenter unreadLikedMePresenter = mUnreadLikedMePresenter;
        if (unreadLikedMePresenter != null) {
            unreadLikedMePresenter.detachView();
        }
        Presenter blankPresenter = mBlankPresenter;
        if (blankPresenter != null) {
            blankPresenter.detachView();
        }
    }

    @Override
    public void init() {
        //设置初始页面
        initStartPage();

        // If LocalUserDao cannot be created, the exception is logged and mLocalUserDao stays null;
        // several save paths below check it for null and then skip their save.
        try {
            mLocalUserDao = new LocalUserDao(this);
            AppCache.isDarkMode(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new RegisterSuccessEvent());
        LaunchRecorder.record(this);

        //首页选项卡初始化
        initNavigation();
        // initNavigation has already run, so its calls into mDalraNiaFragment (requestCards,
        // updateTopTip) were skipped by their null checks on this first pass; initFragments now
        // creates the fragments and marks the cards tab current.
        initFragments();
        // Runs after initFragments because it ends in updateNavTab, which paints the nav icons for
        // mCurTab and recomputes the messages dot and ban warning.
        applyThemeMode(AppCache.getThemeMode());
        observeImStatus(true);
        //新消息观察者
        observeReceiveMessage(true);
        setBackPressExit(true);
        // Starts a network refresh of the user's own data; refreshUserInfoQuietly makes the same
        // call with false.
        requestUserInfo();
        fetchCommonData();
        initReserved();
        //检查过期时间
        checkExpiredTime();
        //检查未到账的订单,并上传到服务器进行验证
        uploadPendingOrders();
        // The relation lists are fetched 1 s and 2 s later; see syncRelationsDelayed.
        syncRelationsDelayed();

        AppCache.appStarted = true;
        // Baseline for checkDarkModeChange, which compares the theme mode on each onResume against
        // this value.
        mThemeModeLast = AppCache.getThemeMode();
        AppLog.logInfo("checkDarkModeChange mThemeModeLast 初始化 => " + mThemeModeLast);
        AppCache.updateThirdPartyPush();
        // With a passcode enabled, the lock screen is launched on top of the tabs.
        if (AppCache.isPassCodeEnabled()) {
            //使用passcode
            BaseActivity.launchPasscode(true);
        }
        // May start the location service at once or ask for permission; the answer comes back
        // through onPermissionsGranted or onPermissionsDenied, which react only to request code
        // 101.
        checkAutoUpdateLocation();
        String local = LocaleUtils.getCurrentLocaleTag();
        // Sends the current locale tag to the server in the background.
        FetchService.startLanguageUpdate(AppApplication.getInstance(), local);

        AppCache.initChatMsgRecords();
    }

    @Override
    public void onUserInfoUpdated(UserInfoResponse response) {
        AppLog.logInfo("更新成功，数据缓存");
        saveUserInfo(response);
    }

    @Override
    public void applyThemeMode(int mode) {
        // Mode 1 is handled as dark: dark status bar and dark nav background. Any other mode gets
        // the white shadow background, and the status bar switches to light only on the messages
        // and me tabs. Ends by repainting the nav icons for the current tab, whose icon set
        // follows AppCache.isDarkTheme.
        if (mode == 1) {
            StatusBarHelper.setDarkMode(this);
            mShadowLayoutNav.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black_dark));
        } else {
            String tab = mCurTab;
            if (tab == "messages" || tab == "me") {
                StatusBarHelper.setLightMode(this);
            }
            mShadowLayoutNav.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_btn_white_shadow));
        }
        updateNavTab(mCurTab);
    }

    /**
     * 设置初始页面
     */
    private void initStartPage() {
        // Reads the launch extras before the delay so the runnable can forward them to
        // PayPlanBActivity.
        final Bundle bundle = getIntent().getExtras();
        // Handles a push type stored by an earlier notification tap and clears it; mIsStarted then
        // lets onResume repeat this for pushes that arrive later. Because the type is cleared
        // here, the onResume right after init finds nothing to do.
        handleNotificationMsg();
        mIsStarted = true;
        // One second after start either the first-discount pay page opens (countdown still running
        // and user not level one), postponing the unread liked-me check to the next onResume, or
        // the check is scheduled directly, adding another 2 s, so the welcome-back request goes
        // out about 3 s after start.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (AppCache.getFirstDiscountCountdown() > 0L && !AppCache.isUserLevelOne()) {
                        startActivityWithAnim(PayPlanBActivity.class, bundle);
                        mNeedCheckUnreadLikes = true;
                    } else {
                        checkUnreadLikedMeDelayed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000L);
    }

    private void initFragments() {
        // Removes fragments the manager already holds, such as ones restored from saved state, so
        // only the four new instances below are attached. commitNowAllowingStateLoss removes them
        // at once and does not throw after state has been saved; any failure is logged and
        // creation continues.
        FragmentManager manager = mFragmentManager = getSupportFragmentManager();
        try {
            List<Fragment> oldFragments = manager.getFragments();
            if (oldFragments != null && oldFragments.size() > 0) {
                FragmentTransaction transaction = mFragmentManager.beginTransaction();
                for (Fragment fragment : oldFragments) {
                    transaction.remove(fragment);
                }
                transaction.commitNowAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDalraNiaFragment = DalraNiaFragment.newInstance("Lucky Cards");
        mMessageFragment = MessageFragment.newInstance("Messages");
        mMeFragment = MeFragment.newInstance("Me");
        mForYouFragment = ForYouFragment.newInstance("For You");

        // Order here is the page order; see mFragments.
        mFragments = new ArrayList<>();
        mFragments.add(mDalraNiaFragment);
        mFragments.add(mForYouFragment);
        mFragments.add(mMessageFragment);
        mFragments.add(mMeFragment);
        // Marks the cards tab current before the adapter is set, since page 0 shows first and the
        // listener added below is never told about the initial page.
        updateNavTab("lucky_cards");
        mFragmentAdapter = new MyFragmentAdapter(mFragmentManager, mFragments);
        // ControlViewpager swipe flags. Every page selection resets them: all pages get
        // setForbidGoLeft(true), and page 0 is the only page that gets setForbidGoRight(false).
        mViewPager.setForbidGoLeft(true);
        mViewPager.setForbidGoRight(false);
        mViewPager.setAdapter(mFragmentAdapter);
        // With four pages, a limit of 4 keeps every page's fragment retained by the pager, so the
        // direct fragment calls made from events and callbacks reach attached fragments.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Status-bar mode is set per page only in the light theme: dark mode for cards and
                // For You, light mode for messages and me. Each page then passes its tag to
                // updateNavTab, which stores it in mCurTab; an unknown position stores the empty
                // tag.
                String tag;
                switch (position) {
                    case 0: {
                        if (!AppCache.isDarkTheme()) {
                            StatusBarHelper.setDarkMode(MainActivity.this);
                        }
                        mViewPager.setForbidGoLeft(true);
                        mViewPager.setForbidGoRight(false);
                        // Leaving the messages page tells the message fragment once through
                        // refreshPage. The flag is then reset so that other page changes do not
                        // repeat the call.
                        if (isMessagesShown()) {
                            if (mMessageFragment != null) {
                                mMessageFragment.refreshPage();
                            }
                            mIsMessagesShown = false;
                        }
                        tag = "lucky_cards";
                    }
                    break;
                    case 1: {
                        if (!AppCache.isDarkTheme()) {
                            StatusBarHelper.setDarkMode(MainActivity.this);
                        }
                        mViewPager.setForbidGoLeft(true);
                        mViewPager.setForbidGoRight(true);
                        if (isMessagesShown()) {
                            if (mMessageFragment != null) {
                                mMessageFragment.refreshPage();
                            }
                            mIsMessagesShown = false;
                        }
                        tag = "for_you";
                    }
                    break;
                    case 2: {
                        if (!AppCache.isDarkTheme()) {
                            StatusBarHelper.setLightMode(MainActivity.this);
                        }
                        mViewPager.setForbidGoLeft(true);
                        mViewPager.setForbidGoRight(true);
                        // Going to messages also hides the liked-me bubble.
                        hideLikedMeBubble();
                        mIsMessagesShown = true;
                        tag = "messages";
                    }
                    break;
                    case 3: {
                        if (!AppCache.isDarkTheme()) {
                            StatusBarHelper.setLightMode(MainActivity.this);
                        }
                        mViewPager.setForbidGoLeft(true);
                        mViewPager.setForbidGoRight(true);
                        if (isMessagesShown()) {
                            if (mMessageFragment != null) {
                                mMessageFragment.refreshPage();
                            }
                            mIsMessagesShown = false;
                        }
                        tag = "me";
                    }
                    break;
                    default: {
                        tag = "";
                    }
                    break;
                }

                updateNavTab(tag);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // States follow ViewPager: 0 idle, 1 dragging, 2 settling. A drag that goes
                // straight to idle means no page change; on page 0 without the limit screen that
                // edge pull calls refresh on the cards, and if the fragment then reports it cannot
                // refresh, card animation 2 plays instead.
                if (state == 0) {
                    if (!mIsSettling) {
                        int currentPosition = mViewPager.getCurrentItem();
                        AppLog.logDebug("[CC]", "ViewPage:滑动到底了~~~ pos=" + currentPosition);
                        if (currentPosition == 0 && !mDalraNiaFragment.isShowingLimitReached()) {
                            //可以触发卡片默认右移
                            mDalraNiaFragment.refresh();
                            if (!mDalraNiaFragment.canRefresh()) {
                                mDalraNiaFragment.playCardAnimation(2);
                            }
                        }
                    }
                    // Setting it true here stops later idle callbacks from refreshing again until
                    // the next drag clears it.
                    mIsSettling = true;
                } else if (state == 1) {
                    mIsSettling = false;
                } else if (state == 2) {
                    mIsSettling = true;
                }
            }
        });
    }

    private boolean isMessagesShown() {
        return mIsMessagesShown;
    }

    @OnClick({R.id.layout_nav_messages, R.id.layout_guide, R.id.layout_nav_me, R.id.layout_nav_for_you, R.id.layout_nav_cards, R.id.bubble_layout_liked_me})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_nav_messages:
            case R.id.bubble_layout_liked_me: {
                switchTab("messages");
            }
            break;
            case R.id.layout_nav_cards: {
                //当前就是Lucky Cards时，触发卡片右移
                if (mCurTab == "lucky_cards") {
                    if (mDalraNiaFragment != null && !mDalraNiaFragment.isShowingLimitReached() && mDalraNiaFragment.canRefresh()) {
                        mDalraNiaFragment.refresh();
                    }
                }
                switchTab("lucky_cards");
            }
            break;
            case R.id.layout_nav_for_you: {
                switchTab("for_you");
            }
            break;
            case R.id.layout_nav_me: {
                switchTab("me");
            }
            break;
            case R.id.layout_guide: {
                showGuide(false);
            }
            break;
            default: {

            }
            break;
        }
    }

    public void switchTab(String tag) {
        // selectPage changes the page without animation, and ViewPager reports a real change to
        // onPageSelected before returning, so mCurTab already names the new tab when it is checked
        // below. If the page does not change, mCurTab keeps its value, which is the same tab.
        selectPage(tag);
        // On messages the top tip is hidden and a pending offense warning is shown; on any other
        // tab the offense tip is hidden but stays pending, so it reappears on the next visit to
        // messages.
        if ("messages".equals(mCurTab)) {
            hideNotificationTip();
            showOffenseWarningTip();
        } else {
            hideOffenseWarningTip();
        }
    }

    private void initOffenseWarningTip() {
        // Underlines the learn-more text through an HTML u tag.
        String html = "<u>" + ResourceUtils.getString2(R.string.offense_warning_learn_more) + "</u>";
        mTvOffenseWarningNotificationLearnMore.setText(Html.fromHtml(html));

        // Colours and icons follow the current theme each time the tip is about to appear, since
        // showOffenseWarningTip calls this before every showing.
        if (AppCache.isDarkTheme()) {
            mTvOffenseWarningNotificationTitle.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvOffenseWarningNotificationLearnMore.setTextColor(ResourceUtils.getColor2(R.color.white));
            mIvOffenseWarningNotificationClose.setImageResource(R.drawable.ic_notification_close_w);
            mIvOffenseWarningNotificationArrowRight.setImageResource(R.drawable.ic_notification_tip_welcome_back_arrow_right);
            mCardViewOffenseWarningNotificationTip.setCardBackgroundColor(ResourceUtils.getColor2(R.color.color_5a3_alpha));
        } else {
            mTvOffenseWarningNotificationTitle.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvOffenseWarningNotificationLearnMore.setTextColor(ResourceUtils.getColor2(R.color.black));
            mIvOffenseWarningNotificationClose.setImageResource(R.drawable.ic_notification_close_b);
            mIvOffenseWarningNotificationArrowRight.setImageResource(R.drawable.ic_notification_tip_welcome_back_arrow_right_b);
            mCardViewOffenseWarningNotificationTip.setCardBackgroundColor(ResourceUtils.getColor2(R.color.color_white_alpha_50));
        }

        // Tapping the tip opens the warning screen; tapping close only hides it. Both clear the
        // pending flag, so the tip does not come back for this warning.
        mLayoutOffenseWarningNotificationTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toOffenseWarning();
                hideOffenseWarningTip();
                mHasOffenseWarning = false;
            }
        });

        mIvOffenseWarningNotificationClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideOffenseWarningTip();
                mHasOffenseWarning = false;
            }
        });
    }

    private void selectPage(String tag) {
        // Maps a tab tag to its page index without smooth scrolling; an unknown tag leaves the
        // pager where it is.
        switch (tag) {
            case "for_you": {
                mViewPager.setCurrentItem(1, false);
            }
            break;
            case "lucky_cards": {
                mViewPager.setCurrentItem(0, false);
            }
            break;
            case "messages": {
                mViewPager.setCurrentItem(2, false);
            }
            break;
            case "me": {
                mViewPager.setCurrentItem(3, false);
            }
            break;
            default: {

            }
            break;
        }
    }

    private void initNavigation() {
        //自适应状态栏高度
        ScreenUtils.adjustViewForStatusBar(this, mLayoutNotificationTip);
        // Both tip layouts slide in from the top, so both are pushed down by the status-bar
        // height.
        ScreenUtils.adjustViewForStatusBar(this, mLayoutOffenseWarningNotificationTip);

        // Loads the nav avatar before initFragments has created the fragments, so its trailing
        // requestCards call is skipped at start.
        loadNavAvatar("");

        updateUnReadMsgCount();
        // Only calls refreshLikedMeBubble while liked-me users are still unchecked.
        if (!AppCache.isCheckLikeMe()) {
            refreshLikedMeBubble();
        }

        updateBanWarning();
    }

    //初始化导航栏的头像加载
    private void loadNavAvatar(String path) {
        // Prefers the cached avatar URL and remembers it in mAvatarUrl. If no URL is cached now
        // but one was seen earlier, the method returns at once and keeps the current image. With
        // neither, the default colour, or a random background when that is empty, becomes the
        // image source.
        String headerPic = AppCache.getUserAvatarUrl();
        if (!TextUtils.isEmpty(headerPic)) {
            mAvatarUrl = headerPic;
        }
        if (!TextUtils.isEmpty(mAvatarUrl) && TextUtils.isEmpty(headerPic)) {
            return;
        }
        if (mIvAvatarMe != null) {
            String defColor = AppCache.getDefaultColor();
            if (TextUtils.isEmpty(headerPic)) {
                if (TextUtils.isEmpty(defColor)) {
                    defColor = AppCache.getRandomAvatarBg();
                }
                headerPic = defColor;
            }
            // The visible nav avatar is set directly; the same source is also loaded at 76 dp into
            // mIvAvatarMeSave to produce a saved copy.
            mIvAvatarMe.setOwner(true);
            mIvAvatarMe.setData(headerPic, defColor);
            mIvAvatarMe.setVisibility(View.VISIBLE);
            mIvAvatarMeSave.setVisibility(View.VISIBLE);
            final int wh = ScreenUtils.dpToPixelsRounded(this, 76f);
            GlideImageLoader.displayImage(activityContext, headerPic, mIvAvatarMeSave, wh, wh, new SizedTarget<AvatarDrawable>() {
                @Override
                public void onResourceReady(final AvatarDrawable drawable, Transition<? super AvatarDrawable> transition) {
                    if (mIvAvatarMeSave != null) {
                        // Two seconds after loading, the drawable is set on the save view and the
                        // view is captured in the same run; a non-null capture is written as a PNG
                        // named avatar at 70 dp. The view is checked again because it may be gone
                        // by then, and any failure is logged.
                        mIvAvatarMeSave.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (mIvAvatarMeSave != null && drawable != null) {
                                        mIvAvatarMeSave.setImageDrawable(drawable);
                                        mIvAvatarMeSave.setVisibility(View.VISIBLE);
                                        AppLog.logInfo("[头像]生成marker头像");
                                        Bitmap bitmap = BitmapUtils.captureView(mIvAvatarMeSave);
                                        if (bitmap != null) {
                                            float bitmapWH = ScreenUtils.dpToPixelsRounded(AppApplication.getInstance(), 70f);
                                            String fileName = "avatar";
                                            AppLog.logInfo("[头像]生成marker头像 fileName = " + fileName);
                                            BitmapUtils.saveBitmapToPng(bitmap, bitmapWH, fileName);
                                        } else {
                                            AppLog.logInfo("[头像]生成marker头像 bitmap = null!!!");
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 2000L);
                    }
                }
            });
        }

        // Asks the cards fragment for cards after every avatar load that reaches this point.
        if (mDalraNiaFragment != null) {
            mDalraNiaFragment.requestCards();
        }
    }

    public void showNoSuperFlipDialog() {
        // Not shown while paused. The dialog is created once and reused, and its theme is
        // reapplied on every show.
        if (isInBackground) {
            return;
        }
        if (mNoSuperFlipCountDialog == null) {
            mNoSuperFlipCountDialog = new NoSuperFlipCountDialog(MainActivity.this, new NoSuperFlipCountDialog.NoSuperFlipCountListener() {
                @Override
                public void onBuyMore() {
                    // SF subscribers and SVIP users go to buying super flips (page 15). Everyone else
                    // goes to the pay page.
                    if (AppCache.isUserLevelOne()) {
                        openSuperFlipsPay(15, "");
                    } else if (AppCache.isUserLevelOne()) {
                        openSuperFlipsPay(15, "");
                    } else {
                        openPayPage(15);
                    }
                }

                @Override
                public void onNotNow() {

                }
            });
        }
        mNoSuperFlipCountDialog.applyTheme(AppCache.getThemeMode());
        mNoSuperFlipCountDialog.showWithAnimation();
    }

    private void setMessagesNavPressed(boolean isPressed) {
        // Sets the messages icon to pressed or normal in the current theme's set.
        // updateUnReadMsgCount calls it when the dot is hidden, so the icon then matches whether
        // messages is the current tab.
        if (isPressed) {
            if (AppCache.isDarkTheme()) {
                mIvNavMessages.setImageResource(R.drawable.nav_messages_pressed_dark);
            } else {
                mIvNavMessages.setImageResource(R.drawable.nav_messages_pressed);
            }
        } else {
            if (AppCache.isDarkTheme()) {
                mIvNavMessages.setImageResource(R.drawable.nav_messages_normal_dark);
            } else {
                mIvNavMessages.setImageResource(R.drawable.nav_messages_normal);
            }
        }
    }

    public void showOneHourLeftDialog() {
        // Created once and reused; onDestroy releases its handler. The subscribe button goes
        // through toSubscribe.
        if (mOneHourLeftDialog == null) {
            mOneHourLeftDialog = new OneHourLeftDialog(this, new OneHourLeftDialog.OnSubscribeListener() {
                @Override
                public void onSubscribeClick() {
                    toSubscribe();
                }
            });
        }
        mOneHourLeftDialog.applyTheme(AppCache.getThemeMode());
        mOneHourLeftDialog.showExpanded();
    }

    private void showCountryUnavailableDialog() {
        // Confirm opens a feedback email with a fixed subject; cancel does nothing.
        showCustomDialog(this, "", ResourceUtils.getString2(R.string.dlg_unavailable_country_region_title), ResourceUtils.getString2(R.string.contact_us), ResourceUtils.getString2(R.string.ok), false, true, R.style.MyAlertDialog, new DialogCallback() {
            @Override
            public void onConfirm() {
                //Contact Us
                AppUtils.sendFeedbackEmailWithSubject(MainActivity.this, "The app is unavailable in your country/region.");
            }

            @Override
            public void onCancel() {

            }
        });
        // Resets the stored forbidden state so checkCountryForbidden on the next onResume does not
        // show the dialog again.
        AppCache.countyForbiddenState = 0;
    }

    /**
     * 检查过期时间
     */
    public void checkExpiredTime() {
        // Compares in milliseconds: server time is in seconds and is multiplied by 1000. With
        // server time 100 s and expiredAt 90000 ms, 100000 − 90000 > 0 takes the expired branch.
        // Either branch only logs; no cached value changes.
        AppLog.logInfo("[Billing]检查过期时间");
        long expiredAt = AppCache.getExpiredAt();
        long curTime = TimeUtils.getServerTime() * 1000L;
        AppLog.logInfo("[Billing]expiredTime = " + TimeUtils.formatChineseDateTime(expiredAt / 1000L));
        AppLog.logInfo("[Billing]curTime = " + TimeUtils.formatChineseDateTime(curTime / 1000L));
        if (curTime - expiredAt > 0L) {
            AppLog.logInfo("[Billing]已过期，重置付费数据！！！！！废弃~");
        } else {
            AppLog.logInfo("[Billing]未过期");
        }
    }

    /**
     * 检查是否有未到账订单
     */
    private void uploadPendingOrders() {
        // Uploads each non-null stored recharge entry: its purchase token and product id (sent as
        // the subscription id) with this app's package name, through IAPFetchService. The stored
        // list is not changed here, so entries still cached are uploaded again on every init.
        RechargeListEntity localEntity = AppCache.getRechargeListEntity();
        if (localEntity != null) {
            List<RechargeEntity> list = localEntity.getList();
            if (list != null) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    RechargeEntity entity = list.get(i);
                    if (entity != null) {
                        String token = entity.getToken();
                        entity.getPurchaseTime();
                        String productId = entity.getProductId();
                        AppLog.logDebug("[Billing]", "存在未到账订单：" + token);
                        IAPUploadInfoRequest uploadRequest = new IAPUploadInfoRequest();
                        uploadRequest.setPackageName(AppApplication.getInstance().getPackageName());
                        uploadRequest.setPurchaseToken(token);
                        uploadRequest.setSubscriptionId(productId);
                        Log.d("lucky_tag", "[IAP][Billing]上传未处理订单:" + uploadRequest.toString());
                        IAPFetchService.startUpload(AppApplication.getInstance(), uploadRequest);
                    }
                }
            }
        }
    }

    private void initReserved() {

    }

    public void onSuperFlip(UserBean userBean) {
        // Builds a minimal response from the pushed user, holding only city, avatar URL and IM
        // uid, and queues it for the receive dialog. A null user is ignored.
        if (userBean == null) {
            return;
        }
        String city = userBean.getCity();
        String avatar = userBean.getAvatar();
        String imUid = userBean.getImUid();

        UserInfoV3Response response = new UserInfoV3Response();
        response.setCity(city);
        MediaBean avatarMediaBean = new MediaBean();
        avatarMediaBean.setUrl(avatar);
        response.setImUid(imUid);
        response.setAvatar(avatarMediaBean);
        addSuperFlip(response);
    }

    /**
     * 收到的超级喜欢，添加到queue
     *
     * @param response
     */
    private void addSuperFlip(UserInfoV3Response response) {
        // Appends the response unless an entry with the same IM uid is already queued, then tries
        // to show the queue head. Example: queue [A]; adding A again leaves [A], adding B gives
        // [A, B], and if no dialog is up A is shown at once.
        if (response != null) {
            if (mSfDialogQueue == null) {
                mSfDialogQueue = new ArrayList<>();
            }
            String uid = response.getImUid();
            int size = mSfDialogQueue.size();
            boolean isExists = false;
            for (int i = 0; i < size; i++) {
                UserInfoV3Response userInfoV3Response = mSfDialogQueue.get(i);
                if (userInfoV3Response != null && uid.equals(userInfoV3Response.getImUid())) {
                    isExists = true;
                    break;
                }
            }
            if (!isExists) {
                mSfDialogQueue.add(response);
            }

            checkSFDlg();
        }
    }

    /**
     * 显示收到超级喜欢的dialog
     */
    private void showReceiveSFDialog(UserInfoV3Response response) {
        // The dialog is created once, and each callback clears the showing uid. Clearing does not
        // pull the next queued user; that happens on the next checkSFDlg call, from onResume or a
        // new addSuperFlip.
        if (mReceiveSfDialog == null) {
            mReceiveSfDialog = new ReceiveSfDialog(this, new ReceiveSfDialog.ReceiveSfCallback() {
                @Override
                public void onStartChat(UserInfoV3Response response) {
                    mReceiveSFDialogIMUid = "";
                    Bundle bundle = new Bundle();
                    bundle.putString("im_name", response.getUserName());
                    bundle.putString("im_uid", response.getImUid());
                    bundle.putBoolean("is_not_ver_woman", AppCache.isUnverifiedFemaleResponse(response));
                    startActivityWithBundle(P2PMessageActivity.class, bundle);
                }

                @Override
                public void onViewProfile(UserInfoV3Response response) {
                    mReceiveSFDialogIMUid = "";
                    Bundle bundle = new Bundle();
                    // The profile screen gets the IM uid under the im_name key.
                    bundle.putString("im_name", response.getImUid());
                    startActivityWithAnim(ProfileActivity.class, bundle);
                }

                @Override
                public void onDismissed(UserInfoV3Response response) {
                    mReceiveSFDialogIMUid = "";
                }
            });
        }
        // Marks this uid as showing before the dialog appears, so checkSFDlg holds back the rest
        // of the queue.
        mReceiveSFDialogIMUid = response.getImUid();
        mReceiveSfDialog.applyTheme(AppCache.getThemeMode());
        mReceiveSfDialog.showUser(response);
        AppLog.logDebug("[Check][SF]", "showReceiveSFDialog~~ mReceiveSFDialogIMUid =" + mReceiveSFDialogIMUid);
    }

    /**
     * 处理队列中待弹出的超级喜欢dialog
     */
    private void checkSFDlg() {
        AppLog.logDebug("[Check][SF]", "checkSFDlg~~ mReceiveSFDialogIMUid =" + mReceiveSFDialogIMUid);
        // Holds back while a super-flip dialog is showing.
        if (!TextUtils.isEmpty(mReceiveSFDialogIMUid)) {
            return;
        }

        if (mSfDialogQueue != null) {
            int size = mSfDialogQueue.size();
            String uid = "";
            // Shows and removes the head, then drops any remaining entries with the same uid. A
            // null head is removed without showing anything, so with [null, B] this call shows
            // nothing and B waits for the next call.
            if (size > 0) {
                UserInfoV3Response first = mSfDialogQueue.get(0);
                if (first != null) {
                    uid = first.getImUid();
                    showReceiveSFDialog(first);
                }
                mSfDialogQueue.remove(0);
            }

            //删掉同名的
            if (!TextUtils.isEmpty(uid)) {
                for (int i = mSfDialogQueue.size() - 1; i >= 0; i--) {
                    UserInfoV3Response userInfoV3Response = mSfDialogQueue.get(i);
                    if (userInfoV3Response != null && uid.equals(userInfoV3Response.getImUid())) {
                        mSfDialogQueue.remove(i);
                    }
                }
            }
        }
    }

    @Override
    public void onRelationsLoaded(RelationWindowListResponse relationWindowListResponse, GetRelationsListRequest request) {
        AppLog.logInfo("[Fetch]Relation]S==========================================");
        if (relationWindowListResponse != null && request != null) {
            try {
                //操作类型
                int type = request.getType();
                int toMe = request.getToMe();
                List<UserInfoV3Response> mList = relationWindowListResponse.getShopWindowItems();
                int len = (mList != null) ? mList.size() : 0;
                String lastId = relationWindowListResponse.getLastId();
                long curTime = TimeUtils.getServerTime();
                List<String> imNameCache = new ArrayList<>();
                switch (type) {
                    case 1: {
                        //toMe 1:对方喜欢当前用户；0:当前用户喜欢对方
                        if (toMe == 1) {
                            // Only toMe 1 saves like-me users; with toMe 0 the branch just
                            // recomputes the dot.
                            AppLog.logInfo("[Fetch][Relation]同步like me关系成功！size=" + len);

                            AppCache.setLikeMeLastId(lastId);
                            List<UserBean> curLikeMeList = new ArrayList<>();
                            for (int i = 0; i < len; i++) {
                                UserInfoV3Response object = mList.get(i);
                                if (object != null) {
                                    try {
                                        // Each user is marked as liking the current user, stamped
                                        // with the relation creation time and saved; users are
                                        // collected only while the DAO exists.
                                        if (mLocalUserDao != null) {
                                            imNameCache.add(object.getUid());
                                            UserBean userBean = UserBean.userInfoV3BeanConvertToUserBean(object);
                                            userBean.setIsLikedMe("1");
                                            userBean.setIsLikeRemote("1");
                                            userBean.setLikedMeTime(object.getRelationCreatedAt());
                                            curLikeMeList.add(userBean);
                                            mLocalUserDao.saveUser(userBean, null);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // An empty page marks liked-me as checked.
                            if (len <= 0) {
                                AppCache.setCheckLikeMe(true);
                            }

                            AppCache.saveCacheLikeMeIdList(imNameCache);

                            if (mMessageFragment != null) {
                                mMessageFragment.setLikedMeUsers(curLikeMeList);
                                AppLog.logInfo("[Fetch][Relation]EVENT Like ME curLikeMeCountNew = ");
                            }
                        }
                        updateUnReadMsgCount();
                    }
                    break;
                    case 10: {
                        AppLog.logInfo("[Fetch][Relation]同步matched关系成功！size=" + len);

                        AppCache.setMatchLastId(lastId);
                        List<UserBean> curMatchedList = new ArrayList<>();
                        for (int i = 0; i < len; i++) {
                            UserInfoV3Response object = mList.get(i);
                            try {
                                // readStatus 0 counts as unread. Users already saved locally with
                                // the match dialog shown or the match checked are passed through
                                // unchanged, and only these uids go into imNameCache.
                                int unread = object.getReadStatus() == 0 ? 1 : 0;
                                UserBean userBean = mLocalUserDao.findUserByUid(object.getUid());
                                if (userBean != null) {
                                    imNameCache.add(object.getUid());
                                    String matchShown = userBean.getIsMatchDlgShow();
                                    String isMatchCheck = userBean.getIsMatchCheck();
                                    if ("1".equals(matchShown) || "1".equals(isMatchCheck)) {
                                        //如果已经是匹配成功了的，不管
                                        AppLog.logInfo("[Fetch]已经是匹配成功了的，已弹过/或者已经查看，不再弹框！！ " + userBean.getImName());
                                        curMatchedList.add(userBean);
                                        continue;
                                    }
                                }
                                // Other users get both like flags and all three timestamps set to
                                // the relation creation time; a match that is already read is
                                // marked checked.
                                UserBean localBean = UserBean.userInfoV3BeanConvertToUserBean(object);
                                if (localBean != null) {
                                    localBean.setIsMyLikes("1");
                                    localBean.setIsLikedMe("1");
                                    long relationCreatedAt = object.getRelationCreatedAt();
                                    localBean.setLikedMeTime(relationCreatedAt);
                                    localBean.setMyLikesTime(relationCreatedAt);
                                    localBean.setMatchTime(relationCreatedAt);
                                    if (unread == 0) {
                                        localBean.setIsMatchCheck("1");
                                    }

                                    localBean.setResponsedTime(TimeUtils.getServerTime());
                                    curMatchedList.add(localBean);
                                    // For an unread match with an avatar the match profile is
                                    // opened, and the dialog flag is stored only if
                                    // showMatchProfile returns true, which it does unless another
                                    // match profile holds the lock. matchedSince is curTime − i,
                                    // e.g. 5000, 4999, 4998 for the first three entries.
                                    if (object.getAvatar() != null && unread == 1
                                            && showMatchProfile(object.getAvatar().getBestUrl(), object.getUid(), "", "", curTime - i)) {
                                        localBean.setIsMatchDlgShow("1");
                                    }
                                    if (mLocalUserDao != null) {
                                        mLocalUserDao.saveUser(localBean, null);
                                    }
                                    // Every newly built match is saved and announced with a
                                    // RefreshMatchEvent. A failure for one user is logged and the
                                    // loop moves on to the next.
                                    sendMatchMessage(object.getUid());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        AppCache.saveCacheMatchIdList(imNameCache);

                        if (mMessageFragment != null) {
                            mMessageFragment.setMatchUsers(curMatchedList);
                            AppLog.logInfo("[Fetch][Relation]EVENT Matched = ");
                        }

                        updateUnReadMsgCount();
                    }
                    break;
                    case 20: {
                        AppLog.logInfo("[Fetch][Relation]同步Into me关系成功！size=" + len);
                        //未读状态处理
                        int unReadCount = 0;
                        // unReadCount below works as a flag, collected across all entries of the
                        // page.
                        List<UserBean> list = new ArrayList<>();
                        for (int i = 0; i < len; i++) {
                            UserInfoV3Response object = mList.get(i);
                            if (object != null) {
                                try {
                                    if (mLocalUserDao != null) {
                                        int readStatus = object.getReadStatus();
                                        // It becomes 1 at the first unread entry (readStatus 0)
                                        // and never goes back. Read statuses [1, 0, 1] give 0, 1,
                                        // 1, so into-me is marked unchecked below.
                                        if (unReadCount == 0) {
                                            unReadCount = readStatus == 0 ? 1 : 0;
                                        }
                                        // Only users with likeMe 1 are saved and cached as
                                        // liked-me; every user goes to the fragment with its read
                                        // status stored as the check flag.
                                        int likeRemote = object.getLikeMe();
                                        UserBean userBean = UserBean.userInfoV3BeanConvertToUserBean(object);
                                        //如果是喜欢你的，改标志位
                                        if (likeRemote == 1) {
                                            imNameCache.add(object.getUid());
                                            userBean.setIsLikedMe("1");
                                            userBean.setIsLikeRemote("1");
                                            //设置喜欢的时间
                                            userBean.setLikedMeTime(object.getRelationCreatedAt());
                                            mLocalUserDao.saveUser(userBean, null);
                                        }
                                        userBean.setIsLikeCheck("" + readStatus);
                                        list.add(userBean);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // An empty page counts as checked; otherwise checked means no entry was
                        // unread. isCheckIntoMe false keeps the messages dot on.
                        if (len <= 0) {
                            AppCache.setCheckIntoMe(true);
                        } else {
                            AppCache.setCheckIntoMe(unReadCount == 0);
                        }

                        AppCache.saveCacheLikeMeIdList(imNameCache);
                        //添加到UI界面
                        if (mMessageFragment != null) {
                            mMessageFragment.setLikedMeUsers(list);
                            AppLog.logInfo("[Fetch][Relation] ");
                        }
                        updateUnReadMsgCount();
                    }
                    break;
                    default: {

                    }
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AppLog.logInfo("[Fetch]Relation]E==========================================");
    }

    public void updateUnReadMsgCount() {
        // The dot shows when any IM message is unread, into-me is unchecked, or new matches exist.
        // Example: 0 unread messages, into-me checked, 2 new matches → dot shown. Only in the
        // hidden case is the messages icon reset to match the current tab.
        int curUnReadMsgCount = AppCache.getUnreadMsgCount();
        int matchedCountNew = AppCache.getMatchedCountNew();
        boolean mIsShowingInto = AppCache.isCheckIntoMe();

        AppLog.logInfo("[Match]updateUnReadMsgCount unreadMsgCount= " + curUnReadMsgCount);

        if (curUnReadMsgCount > 0
                || !mIsShowingInto
                || matchedCountNew > 0) {
            mViewNotificationDot.setVisibility(View.VISIBLE);
        } else {
            mViewNotificationDot.setVisibility(View.GONE);
            setMessagesNavPressed("messages".equals(mCurTab));
        }
    }

    /**
     * 弹出匹配成功的用户资料页
     */
    private boolean showMatchProfile(String avatar, String imName, String color, String voiceUrl, long matchedSince) {
        try {
            // The cached source acts as a lock: while it holds a value another match profile
            // counts as showing and false is returned. Otherwise the lock is set to the current
            // user's uid, the profile opens with type 11 and the IM name is kept in pendingText.
            // Nothing in this class clears the lock. After the lock check every path returns true,
            // including a caught exception.
            String mCurMatchUid = AppCache.getCachedSource();
            if (!TextUtils.isEmpty(mCurMatchUid)) {
                //当前已经有匹配用户显示
                AppLog.logInfo("[Match]当前已经有匹配用户显示：uid=" + mCurMatchUid);
                return false;
            }
            String uid = AppCache.getCurrentUid();
            AppCache.getDefaultColor();
            AppCache.setCachedSource(uid);

            Bundle bundle = new Bundle();
            bundle.putString("im_name", imName);
            bundle.putString("avatar", avatar);
            bundle.putString("voice_url", voiceUrl);
            bundle.putString("color", color);
            bundle.putInt("type", 11);
            startActivityWithAnim(ProfileActivity.class, bundle);
            AppCache.pendingText = imName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    public boolean checkRate() {
        // Shows the rate dialog and returns true when rating is not done and either the user has
        // started a chat or the random-flip message count is at most 3. Example: not done, no
        // initiative, count 2 → shown; count 5 → false. turnPeopleCount is only logged.
        boolean isRateAndReviewDone = AppCache.isRateAndReviewDone();
        AppLog.logInfo("[RATE]检查是否弹出评分dlg isRateAndReviewDone=" + isRateAndReviewDone);
        if (!isRateAndReviewDone) {
            int turnPeopleCount = AppCache.getTurnPeopleCount();
            int randomFlipChatCount = AppCache.getRandomFlipSendMsgCount();
            boolean hasSendMsgInitiative = AppCache.hasSentMsgInitiative();
            AppLog.logInfo("[RATE]turnPeopleCount=" + turnPeopleCount);
            AppLog.logInfo("[RATE]randomFlipChatCount=" + randomFlipChatCount);
            AppLog.logInfo("[RATE]hasSendMsgInitiative=" + hasSendMsgInitiative);

            if (hasSendMsgInitiative || randomFlipChatCount <= 3) {
                showRateReviewDialog();
                return true;
            }
        }
        return false;
    }

    private void showRateReviewDialog() {
        if (mRateReviewDialog == null) {
            // Created once. Both actions mark rating as done, so checkRate stops showing it; the
            // feedback action falls back to the feedback dialog when no email could be sent.
            mRateReviewDialog = new RateReviewDialog(this, new RateReviewDialog.OnRateListener() {
                @Override
                public void onFacebookClick() {
                    AppCache.setRateAndReviewDone(true);
                    if (!AppUtils.sendFeedbackEmailDefault(MainActivity.this)) {
                        showFeedbackDialog();
                    }
                    BaseActivity.trackEvent("点击Send us Feedback");
                }

                @Override
                public void onRateReviewClick() {
                    AppCache.setRateAndReviewDone(true);
                    AppUtils.openPlayStore(MainActivity.this);
                    BaseActivity.trackEvent("点击Review on Play Store");
                }

                @Override
                public void onDismiss() {

                }
            });
        }
        mRateReviewDialog.show();
    }

    /**
     * 延时同步Into me和匹配数据
     */
    public void syncRelationsDelayed() {
        // Staggers the two relation fetches: into-me after 1 s, matches after 2 s. The second
        // runnable clears mIsFetchingMatches first.
        Handler handler = mHandler;
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncIntoMe();
                }
            }, 1000L);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIsFetchingMatches = false;
                    syncMatched();
                }
            }, 2000L);
        }
    }

    private void syncIntoMe() {
        AppLog.logInfo("[Fetch]同步Into me数据");
        fetchIntoMe();
    }

    private void syncMatched() {
        AppLog.logInfo("[Fetch]同步匹配数据");
        fetchMatched(0L);
    }

    private void fetchCommonData() {
        // Starts six background fetches; none returns a result to this method.
        FetchService.startSyncServerTime(AppApplication.getInstance());
        FetchService.startFetchConfig(AppApplication.getInstance());
        FetchService.startSensitiveWordConfig(AppApplication.getInstance());
        FetchService.startUserConfig(AppApplication.getInstance());
        FetchService.startPrivacyConfig(AppApplication.getInstance());
        FetchService.startUpdateLoginTime(AppApplication.getInstance());
    }

    /**
     * 获取用户个人信息
     */
    private void requestUserInfo() {
        UserOpService.startGetOwnUserInfo(AppApplication.getInstance(), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The app language is applied before super.onCreate, so everything the base class sets up
        // in onCreate uses it.
        LocaleUtils.applyAppLanguage(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Cancels all pending work on both handlers and nulls them, releases the one-hour dialog's
        // handler, closes the database, stops the location service if this activity started it,
        // unregisters from EventBus and removes the IM message observer. All of this shares one
        // try, so an exception skips the later steps; the billing call after it runs regardless.
        try {
            Handler handler = mHandler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                mHandler = null;
            }

            Handler notificationHandler = mNotificationHandler;
            if (notificationHandler != null) {
                notificationHandler.removeCallbacksAndMessages(null);
                mNotificationHandler = null;
            }

            if (mOneHourLeftDialog != null) {
                mOneHourLeftDialog.releaseHandler();
            }

            if (mLocalUserDao != null) {
                mLocalUserDao.close();
            }

            stopLocationService();

            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }

            observeReceiveMessage(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        BillingManager.getInstance(AppApplication.getInstance()).onDestroy();

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused, tips and several dialogs are suppressed through isInBackground. The IM
        // chatting account is set to none so the SDK treats no conversation as open.
        isInBackground = true;
        //退出聊天
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Order on each return: theme check, pending push, IM login, queued super-flip dialog,
        // billing resume, passed-matches count, deferred unread liked-me check, then the stored
        // country state.
        isInBackground = false;
        //重新进入APP的时候需要判断是否切换了深色模式
        checkDarkModeChange();
        markResumed();
        if (mIsStarted) {
            handleNotificationMsg();
        }
        //检查IM登录状态
        checkImLogin();
        checkOnResume();
        //显示接收到超级喜欢的用户
        checkSFDlg();
        BillingManager.getInstance(AppApplication.getInstance()).onResume();
        if (!NotificationAccessHelper.isNotificationEnabled(this)) {
            AppLog.logDebug("[Notify]", "没有开启通知权限~");
        }
        loadPassedMatchesCount();

        if (mNeedCheckUnreadLikes) {
            checkUnreadLikedMeDelayed();
            mNeedCheckUnreadLikes = false;
        }

        checkCountryForbidden();
    }

    /**
     * Called from onResume, and by DalraNiaFragment once it has opened the flips list. Nothing in
     * the app gives either more work than the calls around them already do.
     */
    private void checkOnResume() {
    }

    public void onFlipsListOpened() {
    }

    private void toSubscribe() {
        try {
            // With cached upgrade info the pay detail page opens; otherwise the plan page opens
            // with type 14. Exceptions are logged.
            if ((AppCache.getUpgradeInfo() != null)) {
                openPayDetail();
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 14);
                startActivityWithAnim(PayPlanBActivity.class, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleSuperFlip() {
        try {
            // With no super flips left, the out-of-flips dialog is shown and nothing else happens.
            // Otherwise SF subscribers and SVIP users go to buying super flips (page 15), and the
            // rest go to the pay page.
            if (AppCache.getExtraTurn() <= 0) {
                showNoSuperFlipDialog();
                return;
            }
            if (AppCache.isUserLevelOne()) {
                openSuperFlipsPay(15, "");
                return;
            }
            if (AppCache.isUserLevelOne()) {
                openSuperFlipsPay(15, "");
            } else {
                openPayPage(15);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取是否有匹配成功的用户
     */
    private void loadPassedMatchesCount() {
        BaseActionContract presenter = mPassedMatchesPresenter;
        if (presenter != null) {
            // The passed-matches request takes no arguments; the result updates AppCache and two
            // fragments in the callback built in initViews.
            presenter.sendBaseRequest(null);
        }
    }

    private void toBanned(int type) {
        try {
            // Opens the banned screen only when it is not already running, after
            // ActivityStack.finishOthers(this). Callers pass 0, 3 or 4 for account, device and
            // profile bans. Failures are logged.
            if (!AppUtils.isActivityRunning(BannedActivity.class, AppApplication.getInstance())) {
                AppLog.logDebug("isActivityTop", "toBanned = toBanned");
                ActivityStack.finishOthers(this);
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                startActivityWithBundle(BannedActivity.class, bundle);
            } else {
                AppLog.logDebug("isActivityTop", "isActivityTop = BannedActivity");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void toProfileBanned() {
        // A profile ban opens the banned screen but keeps the IM session and this activity.
        toBanned(4);
    }

    private void toAccountBanned() {
        try {
            // Account and device bans also log out of IM and finish this activity, even when the
            // banned screen was already open.
            toBanned(0);
            NIMClient.getService(AuthService.class).logout();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void toDeviceBanned() {
        try {
            toBanned(3);
            NIMClient.getService(AuthService.class).logout();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isDeviceBanned() {
        // Device bans are cached as type 3, profile bans as type 4.
        return AppCache.containsBannedType(3);
    }

    private boolean isProfileBanned() {
        return AppCache.containsBannedType(4);
    }

    public void requestLocation() {
        // With permission the location service starts. Without it, checkLocationPermission has
        // already asked for permission and this method also opens the app's system settings, so
        // both happen.
        if (checkLocationPermission()) {
            startLocation();
        } else {
            AppUtils.openAppSettings(this);
        }
    }

    private boolean checkLocationPermission() {
        if (hasLocationPermission()) {
            return true;
        }
        requestLocationPermission();
        return false;
    }

    private void startLocation() {
        try {
            AppLog.logInfo("[LOCATION] 定位权限获取成功获取位置信息!!");
            // Resets the service's static located and reported flags so this run locates and
            // reports afresh. mLocationServiceRunning lets onDestroy stop it, and mHasGetLocation
            // marks a request of this activity, which the LocationEvent handler needs before
            // acting. showLoading is empty in this class.
            Intent intent = new Intent(this, LocationService.class);
            LocationService.sIsLocated = false;
            LocationService.sIsReported = false;
            startService(intent);
            mLocationServiceRunning = true;
            showLoading();
            mHasGetLocation = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopLocationService() {
        // Only stops a service this activity started.
        if (mLocationServiceRunning) {
            mLocationServiceRunning = false;
            stopService(new Intent(this, LocationService.class));
        }
    }

    /**
     * 自动更新位置开启时，获取当前位置
     */
    private void checkAutoUpdateLocation() {
        // With auto-update on, marks the next location as an auto update and locates now or asks
        // for permission.
        if (AppCache.isAutoUpdateAddress()) {
            AppLog.logVerbose("[AUTO][LOCATION]", "\u81ea\u52a8\u66f4\u65b0\u5df2\u7ecf\u5f00\u542f\uff0c\u83b7\u53d6\u5f53\u524d\u4f4d\u7f6e\u4fe1\u606f\uff01\uff01\uff01");
            mAutoUpdateGetLocation = true;
            if (hasLocationPermission()) {
                AppLog.logVerbose("[AUTO][LOCATION]", "\u53ef\u4ee5\u81ea\u52a8\u66f4\u65b0\u4e00\u6b21\u4f4d\u7f6e\u4fe1\u606f\uff01\uff01\uff01");
                startLocation();
            } else {
                AppLog.logVerbose("[AUTO][LOCATION]", "\u6ca1\u6709\u4f4d\u7f6e\u6743\u9650\uff01\uff01\uff01");
                requestLocationPermission();
            }
        } else {
            AppLog.logVerbose("[AUTO][LOCATION]", "\u81ea\u52a8\u66f4\u65b0\u672a\u5f00\u542f\uff01\uff01");
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Permission granted for request 101 starts locating.
        if (requestCode == 101) {
            AppLog.logInfo("[Permissions] 已获取ACCESS_FINE_LOCATION和ACCESS_COARSE_LOCATION权限");
            startLocation();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // On denial auto-update is switched off locally, listeners get a failed
        // AutoUpdateAddressFinishEvent, and the server config is changed to 0 for auto-update.
        if (requestCode == 101) {
            AppLog.logInfo("[Permissions] 已拒绝ACCESS_FINE_LOCATION和ACCESS_COARSE_LOCATION权限");
            AppCache.setAutoUpdateAddress(false);
            AutoUpdateAddressFinishEvent autoUpdateAddressFinishEvent = new AutoUpdateAddressFinishEvent();
            autoUpdateAddressFinishEvent.setSuccess(false);
            EventBus.getDefault().post(autoUpdateAddressFinishEvent);
            ModifyUserConfigRequest modifyUserConfigRequest = new ModifyUserConfigRequest();
            modifyUserConfigRequest.setAutoUpdateAddress(0);
            FetchService.startModifyUserConfig(AppApplication.getInstance(), modifyUserConfigRequest);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground and EventBus rejects a second
        // registration, hence the check. Unregistering happens only in onDestroy, so events still
        // arrive while paused.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * IM未登录时重新登录
     */
    private void checkImLogin() {
        StatusCode curStatus = NIMClient.getStatus();
        AppLog.logInfo("[IM]NIMClient.getStatus()=" + curStatus);
        // Any of these statuses counts as logged out and triggers a new login with the cached IM
        // token; the user account is used when no IM account is cached.
        if (curStatus == StatusCode.UNLOGIN
                || curStatus == StatusCode.PWD_ERROR
                || curStatus == StatusCode.LOGOUT
                || curStatus == StatusCode.NET_BROKEN
                || curStatus == StatusCode.NEED_RECONNECT
                || curStatus == StatusCode.INVALID
                || curStatus == StatusCode.KICKOUT) {
            AppLog.logInfo("[IM]当前未登录");
            //用IM账号重新登录
            String account = AppCache.getImAccount();
            String token = AppCache.getImToken();
            loginIm(TextUtils.isEmpty(account) ? AppCache.getUserAccount() : account, token);
        }
        mImChecked = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only calls super; without setIntent, getIntent keeps returning the launching intent.
        super.onNewIntent(intent);
    }

    /**
     * 新消息观察者
     *
     * @param register
     */
    private void observeReceiveMessage(boolean register) {
        // true registers the observer, false removes it.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(mIncomingMessageObserver, register);
    }

    private void refreshBanState() {

    }

    private void refreshLikedMeBubble() {

    }

    private void showNotificationTip(int type, String imId, String headerImg, String title) {
        // For like and chat tips: no unread count and no avatar list.
        showNotificationTip(type, imId, headerImg, title, 0, null);
    }

    /**
     * 顶部通知提示
     *
     * @param type
     * @param imId
     * @param headerImg
     */
    private void showNotificationTip(final int type,
                                     final String imId,
                                     String headerImg,
                                     String title,
                                     int unreadCount,
                                     List<UserInfoV3Response> welcomeBackHeaders) {
        try {
            // Nothing is shown on the messages tab or while paused. A welcome-back tip needs a
            // positive count and a non-empty list and is let through once. Each accepted tip
            // restarts the hide timer, restyles for the theme, rebinds the click listeners to this
            // call's type and IM id, fills the layout for its type and slides in.
            if ("messages".equals(mCurTab) || isInBackground) {
                return;
            }
            if (type == NOTIFY_TIP_TYPE_WELCOME_BACK) {
                if (mWelcomeBackShown) {
                    return;
                }
                if (unreadCount <= 0 || welcomeBackHeaders == null || welcomeBackHeaders.isEmpty()) {
                    return;
                }
                mWelcomeBackShown = true;
            }

            // Clears earlier hide runs before posting a new one: a tip shown at 0 ms and another
            // at 3000 ms stays until 8000 ms.
            mNotificationHandler.removeCallbacksAndMessages(null);
            mNotificationHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideNotificationTip();
                }
            }, NOTIFICATION_TIP_DURATION.longValue());

            if (AppCache.isDarkTheme()) {
                //深色模式
                mLayoutNotificationTipLikeChat.setBackgroundResource(R.drawable.bg_common_white_c20_dark_alpha);
                mLayoutNotificationTipWelcomeBack.setBackgroundResource(R.drawable.bg_common_white_c30_dark_alpha);
                mTvNotificationTitle.setTextColor(ResourceUtils.getColor2(R.color.white));
                switch (type) {
                    case NOTIFY_TIP_TYPE_LIKE: {
                        mTvNotificationInfo.setTextColor(ResourceUtils.getColor2(R.color.white));
                    }
                    break;
                    case NOTIFY_TIP_TYPE_CHAT: {
                        mTvNotificationInfo.setTextColor(ResourceUtils.getColor2(R.color.white));
                    }
                    break;
                }

                mIvNotificationArrowRight.setImageResource(R.drawable.ic_notification_arrow_right_w);
                mTvNotificationWelcomeBackTitle.setTextColor(ResourceUtils.getColor2(R.color.white));
                mTvNotificationWelcomeBackInfo.setTextColor(ResourceUtils.getColor2(R.color.white));
                mIvNotificationClose.setImageResource(R.drawable.ic_notification_close_w);
                mIvNotificationWelcomeBackArrowRight.setImageResource(R.drawable.ic_notification_tip_welcome_back_arrow_right_w);
            } else {
                //浅色模式
                mLayoutNotificationTipLikeChat.setBackgroundResource(R.drawable.bg_common_white_c20);
                mLayoutNotificationTipWelcomeBack.setBackgroundResource(R.drawable.bg_common_white_c30);
                mTvNotificationTitle.setTextColor(ResourceUtils.getColor2(R.color.black));
                switch (type) {
                    case NOTIFY_TIP_TYPE_LIKE: {
                        mTvNotificationInfo.setTextColor(ResourceUtils.getColor2(R.color.black));
                    }
                    break;
                    case NOTIFY_TIP_TYPE_CHAT: {
                        mTvNotificationInfo.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
                    }
                    break;
                }
                mIvNotificationArrowRight.setImageResource(R.drawable.ic_notification_arrow_right);
                mTvNotificationWelcomeBackTitle.setTextColor(ResourceUtils.getColor2(R.color.black));
                mTvNotificationWelcomeBackInfo.setTextColor(ResourceUtils.getColor2(R.color.black));
                mIvNotificationClose.setImageResource(R.drawable.ic_notification_close);
                mIvNotificationWelcomeBackArrowRight.setImageResource(R.drawable.ic_notification_tip_welcome_back_arrow_right);
            }
            // The listeners are replaced on every call, so a tap always acts on the latest tip.
            mLayoutNotificationTipLikeChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (type == NOTIFY_TIP_TYPE_LIKE) {
                        startActivitySimple(LikedMeActivity.class);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("im_name", imId);
                        bundle.putBoolean("is_from_limited_chat", false);
                        startActivityWithBundle(P2PMessageActivity.class, bundle);
                    }
                    hideNotificationTip();
                }
            });

            mLayoutNotificationTipWelcomeBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivitySimple(LikedMeActivity.class);
                    hideNotificationTip();
                }
            });

            mIvNotificationClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideNotificationTip();
                }
            });
            switch (type) {
                case NOTIFY_TIP_TYPE_LIKE: {
                    mLayoutNotificationTipLikeChat.setVisibility(View.VISIBLE);
                    mLayoutNotificationTipWelcomeBack.setVisibility(View.GONE);

                    mTvNotificationTitle.setText(ResourceUtils.getString2(R.string.notification_tip_like_title));
                    mTvNotificationInfo.setText(ResourceUtils.getString2(R.string.notification_tip_like_info));
                    mCardVewNotificationBlurWelcomeBack.setVisibility(View.GONE);
                    // For a like tip the sender's avatar is blurred unless the user is level one.
                    mAvatarNotification.setData(headerImg, "", !AppCache.isUserLevelOne(), false, false, true);
                    mAvatarNotification.setBlurVisible(!AppCache.isUserLevelOne());
                    // In dark mode the blur card shows and the tip lies flat with no margin; in
                    // light mode the card is hidden and the tip gets 1 dp of elevation and a 1 dp
                    // margin on each side.
                    if (AppCache.isDarkTheme()) {//深色模式
                        mCardVewNotificationBlurLikeChat.setVisibility(View.VISIBLE);
                        mLayoutNotificationTipLikeChat.setElevation(ScreenUtils.dpToPixels(this, 0f));
                        ((RelativeLayout.LayoutParams) mLayoutNotificationTipLikeChat.getLayoutParams()).setMargins(0, 0, 0, 0);
                    } else {
                        mCardVewNotificationBlurLikeChat.setVisibility(View.GONE);
                        mLayoutNotificationTipLikeChat.setElevation(ScreenUtils.dpToPixels(this, 1f));
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLayoutNotificationTipLikeChat.getLayoutParams();
                        int margin = ScreenUtils.dpToPixelsRounded(this, 1f);
                        layoutParams.setMargins(margin, margin, margin, margin);
                    }
                }
                break;
                case NOTIFY_TIP_TYPE_CHAT: {
                    mLayoutNotificationTipLikeChat.setVisibility(View.VISIBLE);
                    mLayoutNotificationTipWelcomeBack.setVisibility(View.GONE);
                    // The chat tip title is the message text; an empty text keeps the previous
                    // title.
                    if (!TextUtils.isEmpty(title)) {
                        mTvNotificationTitle.setText(title);
                    }

                    mAvatarNotification.setData(headerImg, "", false, false, false, true);
                    mTvNotificationInfo.setText(ResourceUtils.getString2(R.string.notification_tip_chat_info));
                    mCardVewNotificationBlurWelcomeBack.setVisibility(View.GONE);
                    if (AppCache.isDarkTheme()) {//深色模式
                        mCardVewNotificationBlurLikeChat.setVisibility(View.VISIBLE);
                        mLayoutNotificationTipLikeChat.setElevation(ScreenUtils.dpToPixels(this, 0f));
                        ((RelativeLayout.LayoutParams) mLayoutNotificationTipLikeChat.getLayoutParams()).setMargins(0, 0, 0, 0);
                    } else {
                        mCardVewNotificationBlurLikeChat.setVisibility(View.GONE);
                        mLayoutNotificationTipLikeChat.setElevation(ScreenUtils.dpToPixels(this, 1f));
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLayoutNotificationTipLikeChat.getLayoutParams();
                        int margin = ScreenUtils.dpToPixelsRounded(this, 1f);
                        layoutParams.setMargins(margin, margin, margin, margin);
                    }
                }
                break;
                case NOTIFY_TIP_TYPE_WELCOME_BACK: {
                    mLayoutNotificationTipLikeChat.setVisibility(View.GONE);
                    mLayoutNotificationTipWelcomeBack.setVisibility(View.VISIBLE);

                    mCardVewNotificationBlurLikeChat.setVisibility(View.GONE);
                    String info;
                    // More than one like uses the formatted string with the count, e.g. 4 fills
                    // that string with 4; exactly one uses the single-like string.
                    if (unreadCount > 1) {
                        info = String.format(ResourceUtils.getString2(R.string.notification_tip_welcome_back_info), unreadCount);
                    } else {
                        info = ResourceUtils.getString2(R.string.notification_tip_welcome_back_info_2);
                    }
                    mTvNotificationWelcomeBackInfo.setText(info);
                    // Slot 1 is filled whenever the list has an entry; slots 2 and 3 are hidden
                    // first and shown only for a second and third entry, so with 2 users slots 1
                    // and 2 show. A missing avatar passes a null URL.
                    int len = welcomeBackHeaders.size();
                    mAvatarNotificationNewLikes2.setVisibility(View.GONE);
                    mAvatarNotificationNewLikes3.setVisibility(View.GONE);
                    if (len > 0) {
                        MediaBean mediaBean = welcomeBackHeaders.get(0).getAvatar();
                        String image1 = mediaBean != null ? mediaBean.getUrl() : null;
                        mAvatarNotificationNewLikes1.setData(image1, "", true, false, true);
                        mAvatarNotificationNewLikes1.setBlurVisible(true);
                    }
                    if (len > 1) {
                        MediaBean mediaBean = welcomeBackHeaders.get(1).getAvatar();
                        String image2 = mediaBean != null ? mediaBean.getUrl() : null;
                        mAvatarNotificationNewLikes2.setVisibility(View.VISIBLE);
                        mAvatarNotificationNewLikes2.setData(image2, "", true, false, true);
                        mAvatarNotificationNewLikes2.setBlurVisible(true);
                    }
                    if (len > 2) {
                        MediaBean mediaBean = welcomeBackHeaders.get(2).getAvatar();
                        String image3 = mediaBean != null ? mediaBean.getUrl() : null;
                        mAvatarNotificationNewLikes3.setVisibility(View.VISIBLE);
                        mAvatarNotificationNewLikes3.setData(image3, "", true, false, true);
                        mAvatarNotificationNewLikes3.setBlurVisible(true);
                    }
                    if (AppCache.isDarkTheme()) {//深色模式
                        mCardVewNotificationBlurWelcomeBack.setVisibility(View.VISIBLE);
                        mLayoutNotificationTipWelcomeBack.setElevation(ScreenUtils.dpToPixels(this, 0f));
                        ((RelativeLayout.LayoutParams) mLayoutNotificationTipWelcomeBack.getLayoutParams()).setMargins(0, 0, 0, 0);
                    } else {
                        mCardVewNotificationBlurWelcomeBack.setVisibility(View.GONE);
                        mLayoutNotificationTipWelcomeBack.setElevation(ScreenUtils.dpToPixels(this, 1f));
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLayoutNotificationTipWelcomeBack.getLayoutParams();
                        int margin = ScreenUtils.dpToPixelsRounded(this, 1f);
                        layoutParams.setMargins(margin, margin, margin, margin);
                    }
                }
                break;
                default: {

                }
                break;
            }
            //显示通知
            showTipAnimation(mLayoutNotificationTip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showTipAnimation(View view) {
        // Slides the view in from one parent height above its place over 200 ms; any running
        // animation is cleared first.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setDuration(200L);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());

        view.clearAnimation();
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }

    private void hideNotificationTip() {
        try {
            // Hides at once without animation, and only when visible.
            if (mLayoutNotificationTip != null && mLayoutNotificationTip.getVisibility() == View.VISIBLE) {
                mLayoutNotificationTip.clearAnimation();
                mLayoutNotificationTip.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideLikedMeBubble() {
        // Also clears mNeedUpdateDot, which onBeLiked sets again after a like is saved.
        if (mBubbleLayoutLikedMe != null) {
            mBubbleLayoutLikedMe.setVisibility(View.GONE);
        }
        mNeedUpdateDot = false;
    }

    private void markResumed() {
        if (!mHasResumed) {
            mHasResumed = true;
        }
    }

    private void fetchIntoMe() {
        // Requests type 20 relations toward the user, 6 per page with status 1; only these four
        // fields are set. Results arrive in onRelationsLoaded.
        if (mRelationPresenter != null) {
            GetRelationsListRequest request = new GetRelationsListRequest();
            request.setType(20);
            request.setToMe(1);
            request.setPageSize(6);
            request.setStatus(1);
            mRelationPresenter.loadRelations(request);
        }
    }

    private void fetchMatched(long lastId) {
        // Requests type 10 relations, 21 per page with status 1; results arrive in
        // onRelationsLoaded.
        if (mRelationPresenter != null) {
            GetRelationsListRequest request = new GetRelationsListRequest();
            request.setType(10);
            request.setPageSize(21);
            request.setStatus(1);
            mRelationPresenter.loadRelations(request);
        }
    }

    public void showGuide(boolean isShown) {
        // Shows or hides the guide overlay and tells the cards fragment whether it is up.
        if (mLayoutGuide != null) {
            mLayoutGuide.setVisibility(isShown ? View.VISIBLE : View.GONE);
        }
        if (mDalraNiaFragment != null) {
            mDalraNiaFragment.setGuideShowing(isShown);
        }
    }

    private void updateNavTab(String tag) {
        // Paints the three nav icons for the given tab in the theme's icon set; the me tab is
        // marked by a selected background on the avatar frame instead of an icon. An unknown tag
        // changes no icons but is still stored as mCurTab. The dot and ban warning are recomputed
        // afterwards.
        if (AppCache.isDarkTheme()) {
            switch (tag) {
                case "for_you": {
                    mIvNavCards.setImageResource(R.drawable.nav_cards_normal_dark);
                    mIvNavMessages.setImageResource(R.drawable.nav_messages_normal_dark);
                    mIvNavForYou.setImageResource(R.drawable.nav_for_u_pressed_dark);
                    mLayoutAvatar.setBackground(null);
                }
                break;
                case "lucky_cards": {
                    mIvNavCards.setImageResource(R.drawable.nav_cards_pressed_dark);
                    mIvNavMessages.setImageResource(R.drawable.nav_messages_normal_dark);
                    mIvNavForYou.setImageResource(R.drawable.nav_for_u_normal_dark);
                    mLayoutAvatar.setBackground(null);
                }
                break;
                case "messages": {
                    mIvNavCards.setImageResource(R.drawable.nav_cards_normal_dark);
                    mIvNavMessages.setImageResource(R.drawable.nav_messages_pressed_dark);
                    mIvNavForYou.setImageResource(R.drawable.nav_for_u_normal_dark);
                    mLayoutAvatar.setBackground(null);
                }
                break;
                case "me": {
                    mIvNavCards.setImageResource(R.drawable.nav_cards_normal_dark);
                    mIvNavMessages.setImageResource(R.drawable.nav_messages_normal_dark);
                    mIvNavForYou.setImageResource(R.drawable.nav_for_u_normal_dark);
                    mLayoutAvatar.setBackgroundResource(R.drawable.bg_main_avatar_selected_dark);
                }
                break;
                default: {

                }
                break;
            }
        } else {
            switch (tag) {
                case "for_you": {
                    mIvNavCards.setImageResource(R.drawable.nav_cards_normal);
                    mIvNavMessages.setImageResource(R.drawable.nav_messages_normal);
                    mIvNavForYou.setImageResource(R.drawable.nav_for_u_pressed);
                    mLayoutAvatar.setBackground(null);
                }
                break;
                case "lucky_cards": {
                    mIvNavCards.setImageResource(R.drawable.nav_cards_pressed);
                    mIvNavMessages.setImageResource(R.drawable.nav_messages_normal);
                    mIvNavForYou.setImageResource(R.drawable.nav_for_u_normal);
                    mLayoutAvatar.setBackground(null);
                }
                break;
                case "messages": {
                    mIvNavCards.setImageResource(R.drawable.nav_cards_normal);
                    mIvNavMessages.setImageResource(R.drawable.nav_messages_pressed);
                    mIvNavForYou.setImageResource(R.drawable.nav_for_u_normal);
                    mLayoutAvatar.setBackground(null);
                }
                break;
                case "me": {
                    mIvNavCards.setImageResource(R.drawable.nav_cards_normal);
                    mIvNavMessages.setImageResource(R.drawable.nav_messages_normal);
                    mIvNavForYou.setImageResource(R.drawable.nav_for_u_normal);
                    mLayoutAvatar.setBackgroundResource(R.drawable.bg_main_avatar_selected);
                }
                break;
                default: {

                }
                break;
            }
        }
        mCurTab = tag;

        updateUnReadMsgCount();
        updateBanWarning();
    }

    private void updateBanWarning() {
        // The warning icon shows while any ban type is cached; the cards fragment's top tip is
        // refreshed too.
        if (mIvBanWarning != null) {
            if (!AppCache.hasBannedTypes()) {
                mIvBanWarning.setVisibility(View.GONE);
            } else {
                mIvBanWarning.setVisibility(View.VISIBLE);
            }
        }

        if (mDalraNiaFragment != null) {
            mDalraNiaFragment.updateTopTip();
        }
    }

    /**
     * 处理点击通知进入时保存的通知类型
     */
    private void handleNotificationMsg() {
        // Reads and clears the stored push type, so each tap is handled once. After 1 s:
        // boost.expired opens For You unless it is current, user.visitor opens IntoMeActivity, and
        // any other type opens messages unless it is current, plus LikedMeActivity for
        // user.be_liked. When messages is already current a be_liked push opens nothing.
        if (!TextUtils.isEmpty(AppCache.pushMessageType)) {
            AppLog.logInfo("[NOTIFICATION]\u5b58\u5728\u901a\u77e5\u6d88\u606f AppGlobal.sNotificationMsg=" + AppCache.pushMessageType);
            final String msgType = AppCache.pushMessageType;
            AppCache.pushMessageType = null;
            if ("boost.expired".equals(msgType)) {
                if (!"for_you".equals(mCurTab)) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                switchTab("for_you");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 1000L);
                }
                return;
            }
            if ("user.visitor".equals(msgType)) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            startActivitySimple(IntoMeActivity.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000L);
            } else if (!"messages".equals(mCurTab)) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            switchTab("messages");
                            if ("user.be_liked".equals(msgType)) {
                                startActivitySimple(LikedMeActivity.class);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000L);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(LanguageChangeEvent event) {
        AppLog.logInfo("######LanguageChangeEvent事件接收:########");
        // A language change only finishes this activity.
        finish();
    }

    /**
     * 主题切换
     *
     * @param event
     */
    @Override
    @Subscribe
    public void onEventMainThread(ThemeChangeEvent event) {
        AppLog.logInfo("######ThemeChangeEvent事件接收:########\n" + event.toString());
        applyThemeMode(AppCache.getThemeMode());
    }

    @Subscribe
    public void onEventMainThread(ShowOffenseWarningEvent event) {
        AppLog.logInfo("######ShowOffenseWarningEvent事件接收:########");
        // Ignored while a warning tip is on screen. Otherwise the warning becomes pending with its
        // id and appears now only if messages is the current tab; else switchTab shows it on the
        // next visit.
        if (!mOffenseWarningShowing) {
            mHasOffenseWarning = true;
            mOffenseWarningId = event.getId();
            showOffenseWarningTip();
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshMessageItemEvent event) {
        AppLog.logInfo("######RefreshMessageItemEvent事件接收:########\n" + event.toString());

        String imName = event.getImName();
        String x = event.getX();
        String y = event.getY();
        String gender = event.getGender();
        String headerImg = event.getHeaderImg();
        String userLevel = event.getUserLevel();

        if (mMessageFragment != null) {
            // Passes the user's extension fields to the message list.
            mMessageFragment.refreshUserExtension(imName, x, y, gender, headerImg, userLevel);
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        AppLog.logInfo("######事件接收:########\n" + event.toString());
        // Type 1 reloads the nav avatar, which also asks for cards; other types are only logged.
        if (event.getType() == 1) {
            loadNavAvatar("");
        }
    }

    @Subscribe
    public void onEventMainThread(QueryConnectionsEvent event) {
        AppLog.logInfo("######事件接收:########\n" + event.toString());
        int count = event.getCount();
        if (mDalraNiaFragment != null) {
            mDalraNiaFragment.setAvailableUserCount(count);
        }
    }

    @Subscribe
    public void onEventMainThread(CardPageSwipeUpDownEvent event) {
        AppLog.logInfo("######CardPageSwipeUpDownEvent事件接收:########\n" + event.toString());
        int dir = event.getDir();
        // Same as the pager's edge pull but in the event's direction: refresh at that direction,
        // then play the card animation in it when the fragment reports it cannot refresh.
        if (mDalraNiaFragment != null && !mDalraNiaFragment.isShowingLimitReached()) {
            mDalraNiaFragment.refreshAt(dir);
            if (!mDalraNiaFragment.canRefresh()) {
                mDalraNiaFragment.playCardAnimation(dir);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshConnectionsEvent event) {
        AppLog.logInfo("######事件接收:########\n" + event.toString());
        if (mMessageFragment != null) {
            mMessageFragment.refreshConnections();
        }
    }

    @Subscribe
    public void onEventMainThread(LocationEvent event) {
        AppLog.logInfo("######定位事件接收:########\n" + event.toString());
        try {
            // A failed location posts a failed AutoUpdateAddressFinishEvent only when an auto
            // update is in flight; it returns before hideLoading and leaves mHasGetLocation set.
            if (!event.isSuccess()) {
                AppLog.logVerbose("[LOCATION]", "定位失败！！！");
                if (mAutoUpdateGetLocation && mHasGetLocation) {
                    AutoUpdateAddressFinishEvent autoUpdateAddressFinishEvent = new AutoUpdateAddressFinishEvent();
                    autoUpdateAddressFinishEvent.setSuccess(false);
                    EventBus.getDefault().post(autoUpdateAddressFinishEvent);
                }
                return;
            }
            AppLog.logVerbose("[LOCATION]", "mAutoUpdateGetLocation=" + mAutoUpdateGetLocation + ",mHasGetLocation=" + mHasGetLocation);
            hideLoading();
            // Auto update: upload, mark done, clear the in-flight flag and post success. Since
            // mAutoUpdateGetLocation stays true, later successful requests of this activity also
            // take this branch.
            if (mAutoUpdateGetLocation && mHasGetLocation) {
                //自动更新当前的位置
                if (event.isSuccess()) {
                    AppLog.logVerbose("[AUTO][LOCATION]", "自动更新位置信息！！！");
                    updateNewLocation(event.getLocation());
                }
                mAutoUpdateDone = true;
                mHasGetLocation = false;
                AutoUpdateAddressFinishEvent autoUpdateAddressFinishEvent = new AutoUpdateAddressFinishEvent();
                autoUpdateAddressFinishEvent.setSuccess(true);
                EventBus.getDefault().post(autoUpdateAddressFinishEvent);
                return;
            }
            // A manual request uploads the new location and refreshes the cards and For You lists.
            // When mHasGetLocation is false the event is ignored.
            if (mHasGetLocation) {
                mHasGetLocation = false;
                LocationBean location = event.getLocation();
                if (location != null && event.isSuccess()) {
                    updateNewLocation(location);
                    if (mDalraNiaFragment != null && !mDalraNiaFragment.isShowingLimitReached()) {
                        //可以触发卡片默认右移
                        mDalraNiaFragment.refresh();
                    }
                    if (mForYouFragment != null) {
                        mForYouFragment.reloadListFragments();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEventMainThread(LocationOutOfRangeEvent event) {
        // Only logs.
        AppLog.logInfo("######超出范围事件接收:########\n" + event.toString());
        LocationBean location = event.getLocation();
        if (location != null) {
            AppLog.logInfo("[LOCATION]当前位置：" + location.toString());
        }
    }

    @Subscribe
    public void onEventMainThread(DeleteAccountEvent event) {
        AppLog.logInfo("######事件接收:########\n" + event.toString());
    }

    @Subscribe
    public void onEventMainThread(UnReadMsgChangeEvent event) {
        AppLog.logInfo("######事件接收:########\n" + event.toString());
        // Stores the new unread count first, since the dot check reads it from AppCache.
        AppCache.setUnreadMsgCount(event.getCount());
        updateUnReadMsgCount();
    }

    @Subscribe
    public void onEventMainThread(ShowFirstDiscountDlgEvent event) {
        AppLog.logInfo("######ShowFirstDiscountDlgEvent事件接收:########\n" + event.toString());
        // The flag is cleared first so the tip is not requested again; the dialog shows only for
        // users who are not level one.
        AppCache.setNeedShowFirstDiscountTipDlg(false);
        if (!AppCache.isUserLevelOne()) {
            showOneHourLeftDialog();
        }
    }

    @Subscribe
    public void onEventMainThread(PushNotifyEvent event) {
        AppLog.logInfo("######[PUSH]推送事件接收:########\n" + event.toString());
    }

    @Subscribe
    public void onEventMainThread(UserFetchEvent event) {
        AppLog.logInfo("######[UserFetchEvent事件]推送事件接收:########\n" + event.toString());
        // The first UserFetchEvent of this activity clears the shown pages and the group page
        // total once; every event refreshes the For You list.
        if (!mGlobalUsersReset) {
            AppCache.clearShowedPages();
            AppCache.setDalraNiaGroupTotalPage(0);
            mGlobalUsersReset = true;
        }
        //刷新ForYou界面
        if (mForYouFragment != null) {
            mForYouFragment.refreshListFragmentForYou();
        }
    }

    @Subscribe
    public void onEventMainThread(BannedEvent event) {
        AppLog.logInfo("######MainBannedEvent事件接收:########\n" + event.toString());
        // Refreshes the ban icon, ban status and nav avatar, then navigates by the first matching
        // ban type: 3 device, then 4 profile, then 0 account. With none of those, a user with no
        // usable media is sent to profile editing. Type 5, added for a rejected bio, leads to no
        // navigation here.
        try {
            updateBanWarning();
            refreshBanState();
            AppCache.updateBanStatus();
            event.isDone();
            loadNavAvatar("");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (AppCache.containsBannedType(3)) {
            toDeviceBanned();
        } else if (AppCache.containsBannedType(4)) {
            toProfileBanned();
        } else if (AppCache.containsBannedType(0)) {
            toAccountBanned();
        } else if (isAllMediaRejected()) {
            //没有可用的图片或声音，跳转到编辑资料
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_ban", true);
            startActivityWithBundle(ProfileEditActivity.class, bundle);
        }
    }

    /**
     * 检查图片，声音是否都被拒
     */
    private boolean isAllMediaRejected() {
        // Returns false as soon as one entry has a URL and a status other than -1; a null or empty
        // list counts as all rejected. Example: [(url a, -1), (url b, 0)] gives false.
        List<MediaBean> mediaBeanList = AppCache.getUserAvatarList();
        if (mediaBeanList != null) {
            for (MediaBean mediaBean : mediaBeanList) {
                if (mediaBean != null) {
                    String url = mediaBean.getUrl();
                    int status = mediaBean.getStatus();
                    if (!TextUtils.isEmpty(url) && status != -1) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Subscribe
    public void onEventMainThread(FriebaseTokenRefreshEvent event) {
        AppLog.logInfo("######FriebaseTokenRefreshEvent接收:########\n" + event.toString());
    }

    @Subscribe
    public void onEventMainThread(UpgradeEvent event) {
        AppLog.logInfo("######[UpgradeEvent]推送事件接收:########\n" + event.toString());
        // With cached upgrade info the upgrade screen opens with the link, note and forced flag as
        // a string, and this activity finishes; without it nothing happens.
        UpgradeInfoBean upgradeInfoBean = AppCache.getUpgradeInfo();
        if (upgradeInfoBean != null) {
            GetUpgradeInfoResponse response = new GetUpgradeInfoResponse();
            response.setDl_link(upgradeInfoBean.getDlLink());
            response.setUpdate_note(upgradeInfoBean.getUpdateNote());
            response.setForced("" + upgradeInfoBean.getForced());
            Bundle bundle = new Bundle();
            bundle.putParcelable("parcelable_obj", response);
            startActivityWithBundle(UpgradeActivity.class, bundle);
            finish();
        }
    }

    @Subscribe
    public void onEventMainThread(PaySuccessEvent event) {
        AppLog.logInfo("######支付成功事件接收:########\n" + event.toString());

        // After a purchase the message page's liked-me group and member state refresh, and For You
        // gets the purchase type.
        if (mMessageFragment != null) {
            mMessageFragment.refreshLikedMeGroup();
            mMessageFragment.refreshMemberState();
        }

        if (mForYouFragment != null) {
            mForYouFragment.onUiCallback(event.getType());
        }
    }

    @Subscribe
    public void onEventMainThread(UserInfoPerfectEvent event) {
        AppLog.logInfo("[Login][User]用户信息获取失败！！");
        // Routes by error code: 1004 and 1012 cache ban types 3 and 4 and open the banned screen,
        // 1007 resets the get-location-once flag and reopens location access, 1008 opens photo or
        // voice upload, 1009 verification, 1010 age. The register-step screens get is_replenish,
        // and each handled code finishes this activity. Other codes do nothing.
        int code = event.getCode();
        Bundle bundle;
        switch (code) {
            case 1004: {
                AppCache.addBannedType(3);
                toDeviceBanned();
                finish();
            }
            break;
            case 1012: {
                AppCache.addBannedType(4);
                toProfileBanned();
                finish();
            }
            break;
            case 1007: {
                AppCache.setIsGetLocationOnce(false);
                AppLog.logInfo("[Login][User][START] 定位权限没开启");
                bundle = new Bundle();
                bundle.putBoolean("is_replenish", true);
                startActivityWithBundle(RegisterLocationAccessActivity.class, bundle);
                finish();
            }
            break;
            case 1008: {
                AppLog.logInfo("[Login][User][START] 没有上传照片！");
                bundle = new Bundle();
                bundle.putBoolean("is_replenish", true);
                startActivityWithBundle(RegisterPhotoOrVoiceActivity.class, bundle);
                finish();
            }
            break;
            case 1009: {
                AppLog.logInfo("[Login][User][START] 认证失效！");
                bundle = new Bundle();
                bundle.putBoolean("is_replenish", true);
                bundle.putBoolean("is_from_register", true);
                bundle.putBoolean("is_ban", true);
                startActivityWithBundle(VerificationActivity.class, bundle);
                finish();
            }
            break;
            case 1010: {
                AppLog.logInfo("[Login][User][START] 年龄没有设置！");
                bundle = new Bundle();
                bundle.putBoolean("is_replenish", true);
                startActivityWithBundle(RegisterAgeActivity.class, bundle);
                finish();
            }
            break;
            default: {

            }
            break;
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshUnReadMsgCountEvent event) {
        AppLog.logInfo("######RefreshUnReadMsgCountEvent关系事件接收:########\n" + event.toString());
        updateUnReadMsgCount();
    }

    @Subscribe
    public void onEventMainThread(AgeIllegalEvent event) {
        AppLog.logInfo("######AgeIllegalEvent事件接收:########\n" + event.toString());
        try {
            // Clears user data, logs out of IM and starts GuideStartActivity with is_ban in a new,
            // cleared task, so no earlier screen remains.
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_ban", true);
            AppCache.clearUserData();
            NIMClient.getService(AuthService.class).logout();

            AppLog.logInfo(" [GuideStartActivity]");
            Intent intent = new Intent(this, GuideStartActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEventMainThread(RelationChangeEvent event) {
        AppLog.logInfo("######关系事件接收:########\n" + event.toString());
        // Type 10 refreshes the liked-me group and posts a RefreshMatchEvent. Type 1 toward the
        // user refreshes the liked-me group; otherwise connections refresh and that user's card
        // resets its avatar. Type 4 refreshes both lists and removes the recent contact. onBeLiked
        // and onMatched post the type 1 and 10 events that land here.
        int type = event.getType();
        String imName = event.getImName();
        switch (type) {
            case 10: {
                int curLikeMeCountNew = AppCache.getLikeMeCountNew();
                if (mMessageFragment != null) {
                    mMessageFragment.refreshLikedMeGroup();
                }

                AppLog.logInfo("[Match]EVENT curLikeMeCountNew = " + curLikeMeCountNew);

                sendMatchMessage(imName);
            }
            break;
            case 1: {
                if (event.getToMe() == 1) {
                    //对方喜欢了当前用户
                    if (mMessageFragment != null) {
                        mMessageFragment.refreshLikedMeGroup();
                        refreshLikedMeBubble();
                        AppLog.logInfo("[Match]EVENT Like ME curLikeMeCountNew = " + AppCache.getLikeMeCountNew());
                    }
                } else {
                    if (mMessageFragment != null) {
                        mMessageFragment.refreshConnections();
                    }
                    if (mDalraNiaFragment != null) {
                        mDalraNiaFragment.resetCardAvatar(imName);
                    }
                }
            }
            break;
            case 4: {
                if (mMessageFragment != null) {
                    mMessageFragment.refreshConnections();
                    mMessageFragment.refreshLikedMeGroup();
                    mMessageFragment.removeRecentContact(imName);
                }
            }
            break;
        }
    }

    /**
     * 发送匹配成功的事件
     *
     * @param imName
     */
    private void sendMatchMessage(String imName) {
        // Posts a type 1 RefreshMatchEvent. onMatched posts one directly and, after its save
        // succeeds, another through the type 10 RelationChangeEvent.
        AppLog.logInfo("[Push][Match]sendMatchMessage imName=" + imName);
        RefreshMatchEvent event = new RefreshMatchEvent();
        event.setImName(imName);
        event.setType(1);
        EventBus.getDefault().post(event);
    }

    /**
     * 定位更新数据
     */
    private void updateNewLocation(LocationBean location) {
        // The location id comes from the chosen location when one is cached, else from the cached
        // id. Coordinates go through roundCoordinate and an ISO code is upper-cased, e.g. us
        // becomes US. A null location sends nothing.
        if (location != null) {
            AppLog.logVerbose("[AUTO][LOCATION]", "updateNewLocation ：" + location.toString());
            LocationChooseBean locationChooseBean = AppCache.getLocalLocation();
            String locationId = AppCache.getLocationId();
            String id = locationChooseBean != null ? locationChooseBean.getId() : locationId;
            String address = location.getAddress();
            String city = location.getCity();
            double lng = location.getLng();
            double lat = location.getLat();
            String country = location.getCountry();
            String isoCode = location.getCountryCode();
            LocationAddOrEditRequest locationAddOrEditRequest = new LocationAddOrEditRequest();
            locationAddOrEditRequest.setAddress(address);
            locationAddOrEditRequest.setCity(city);
            locationAddOrEditRequest.setLng(AppCache.roundCoordinate(lng));
            locationAddOrEditRequest.setLat(AppCache.roundCoordinate(lat));
            locationAddOrEditRequest.setId(id);
            locationAddOrEditRequest.setCountry(country);
            if (!TextUtils.isEmpty(isoCode)) {
                locationAddOrEditRequest.setCountryCode(isoCode.toUpperCase());
            }
            FetchService.startLocationAddOrEdit(AppApplication.getInstance(), locationAddOrEditRequest);
            AppLog.logInfo("[LOCATION]MM当前位置：" + location.toString());
        }
    }

    private void onBeLiked(final UserBean userBean, long relationCreatedAt) {
        // Marks the user as a liker, starts an immediate into-me fetch, then on the main thread
        // shows the like tip and saves the user. After the save the RelationChangeEvent goes out,
        // mNeedUpdateDot is set, liked-me is marked unchecked and the dot is recomputed. A failed
        // save changes nothing else.
        if (userBean != null) {
            userBean.setIsLikedMe("1");
            //设置喜欢的时间
            userBean.setLikedMeTime(relationCreatedAt);
            Log.d("lucky_tag", "WsManager-----缓存用户信息");
            AppLog.logInfo("缓存用户信息");
            syncIntoMe();
            final String headerPic = userBean.getAvatar();
            final String imName = userBean.getImName();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        showNotificationTip(NOTIFY_TIP_TYPE_LIKE, imName, headerPic, "");
                        mLocalUserDao.saveUser(userBean, new LocalUserDao.SaveCallback() {
                            @Override
                            public void onSuccess() {
                                try {
                                    RelationChangeEvent event = new RelationChangeEvent();
                                    event.setType(1);
                                    event.setToMe(1);
                                    event.setImName(userBean.getImName());
                                    EventBus.getDefault().post(event);
                                    mNeedUpdateDot = true;
                                    AppCache.setCheckLikeMe(false);
                                    updateUnReadMsgCount();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void onFirstContact(final UserBean userBean) {
        // Only saves the user; results are ignored.
        if (userBean != null) {
            Log.d("lucky_tag", "WsManager-----缓存用户信息");
            AppLog.logInfo("缓存用户信息");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mLocalUserDao != null) {
                            mLocalUserDao.saveUser(userBean, new LocalUserDao.SaveCallback() {
                                @Override
                                public void onError(Throwable throwable) {

                                }

                                @Override
                                public void onSuccess() {

                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void onMatched(final UserBean userBean, long relationCreatedAt) {
        // Sets both like flags, the match-dialog flag and match time, starts an immediate matched
        // fetch, saves the user as matched and, once saved, posts a type 10 RelationChangeEvent
        // and recomputes the dot. The match profile is opened right away, before the save
        // completes.
        if (userBean != null) {
            userBean.setIsMyLikes("1");
            userBean.setIsLikedMe("1");
            userBean.setIsMatchDlgShow("1");
            userBean.setMatchTime(relationCreatedAt);
            syncMatched();
            Log.d("lucky_tag", "WsManager-----缓存用户信息");
            AppLog.logInfo("缓存用户信息");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mLocalUserDao != null) {
                            mLocalUserDao.saveMatchedUser(userBean, new LocalUserDao.SaveCallback() {
                                @Override
                                public void onSuccess() {
                                    //收到匹配通知
                                    RelationChangeEvent event = new RelationChangeEvent();
                                    event.setType(10);
                                    event.setImName(userBean.getImName());
                                    EventBus.getDefault().post(event);

                                    updateUnReadMsgCount();
                                }

                                @Override
                                public void onError(Throwable throwable) {

                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            sendMatchMessage(userBean.getImName());

            //展示匹配成功的用户
            showMatchProfile(userBean.getAvatar(), userBean.getImName(), userBean.getDefColor(), userBean.getVoiceUrl(), userBean.getMatchTime());
        }
    }

    @Subscribe
    public void onEventMainThread(ShowBoostDlgEvent event) {
        AppLog.logInfo("######ShowBoostDlgEvent事件接收:########\n" + event.toString());
        // justRefresh only refreshes the boost dialog on all three fragments. Otherwise the
        // fragment of the current page handles the boost with isAutoUse (1 For You, 2 messages, 3
        // me) and the other two refresh; on page 0 nothing happens.
        boolean isAutoUse = event.isAutoUse();
        if (event.isJustRefresh()) {
            //只需要刷新数据即可
            if (mMessageFragment != null) {
                mMessageFragment.updateBoostDialog();
            }

            if (mForYouFragment != null) {
                mForYouFragment.refreshBoostDialog();
            }

            if (mMeFragment != null) {
                mMeFragment.refreshBoostDialog();
            }
            return;
        }
        ViewPager viewPager = mViewPager;
        if (viewPager != null) {
            int currentItem = viewPager.getCurrentItem();
            if (currentItem == 1) {
                if (mForYouFragment != null) {
                    mForYouFragment.requestBoost(isAutoUse);
                }
                if (mMeFragment != null) {
                    mMeFragment.refreshBoostDialog();
                }
                if (mMessageFragment != null) {
                    mMessageFragment.updateBoostDialog();
                }
            } else if (currentItem == 3) {
                if (mMeFragment != null) {
                    mMeFragment.onBoostClicked(isAutoUse);
                }
                if (mForYouFragment != null) {
                    mForYouFragment.refreshBoostDialog();
                }
                if (mMessageFragment != null) {
                    mMessageFragment.updateBoostDialog();
                }
            } else if (currentItem == 2) {
                if (mMessageFragment != null) {
                    mMessageFragment.handleBoostClick(isAutoUse);
                }
                if (mForYouFragment != null) {
                    mForYouFragment.refreshBoostDialog();
                }
                if (mMeFragment != null) {
                    mMeFragment.refreshBoostDialog();
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(CheckRateEvent event) {
        AppLog.logInfo("######CheckRateEvent事件接收:########\n" + event.toString());
        checkRate();
    }

    /**
     * 新消息接收
     */
    @Subscribe
    public void onEventMainThread(IMIncomingMsgEvent event) {
        // The event may be posted from any thread, so the tip is built on the UI thread. Empty
        // messages and the super-flip invitation text produce no tip; otherwise the message text
        // becomes the tip title.
        if (event != null) {
            final String id = event.getContactId();
            final String headerImg = event.getAvatar();
            final String message = event.getMsg();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppLog.logDebug("[NOTIFICATION]", "聊天消息：msg=" + message);
                    if (!TextUtils.isEmpty(message) && !message.equals(ResourceUtils.getString2(R.string.im_sf_tip_msg_receive_text))) {
                        showNotificationTip(NOTIFY_TIP_TYPE_CHAT, id, headerImg, message);
                    } else {
                        AppLog.logDebug("[NOTIFICATION]", "邀请聊天消息不弹通知！！！");
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PushEvent event) {
        AppLog.logInfo("######PushEvent事件接收:########");

        // The push info's uid overrides the event's. A UserBean, with the uid as IM name, exists
        // only when both a uid and push info are present; without push info the relation time
        // falls back to server time, and the user-based handlers below do nothing with a null
        // user.
        String messageType = event.getMessageType();
        AppLog.logDebug("[Push]", "messageType=" + messageType);
        String uid = event.getUid();
        PushInfoBean pushInfoBean = event.getPushInfoBean();
        if (pushInfoBean != null) {
            uid = pushInfoBean.getUid();
            AppLog.logDebug("[Push]", "pushInfoBean=" + pushInfoBean.toString());
        }
        AppLog.logDebug("[Push]", "pushInfoBean uid=" + uid);
        long relationCreatedAt = TimeUtils.getServerTime();
        UserBean userBean;
        if (!TextUtils.isEmpty(uid) && pushInfoBean != null) {
            String gender = pushInfoBean.getGender();
            String city = pushInfoBean.getCity();
            String avatar = pushInfoBean.getAvatar();
            String imUid = pushInfoBean.getImUid();
            relationCreatedAt = pushInfoBean.getRelationCreatedAt();
            AppLog.logDebug("[Push]", "uid=" + uid);
            AppLog.logDebug("[Push]", "imUid=" + imUid);
            AppLog.logDebug("[Push]", "avatar=" + avatar);
            AppLog.logDebug("[Push]", "city=" + city);
            AppLog.logDebug("[Push]", "gender=" + gender);
            AppLog.logDebug("[Push]", "relationCreatedAt=" + relationCreatedAt);
            userBean = new UserBean();
            userBean.setImName(uid);
            userBean.setImUid(imUid);
            userBean.setAvatar(avatar);
            userBean.setCity(city);
            userBean.setGenders(gender);
        } else {
            userBean = null;
        }
        if (!TextUtils.isEmpty(messageType)) {
            // Dispatches by message type; unknown or empty types are ignored. profile.check and
            // first.discount.one_hour also refetch the user's own info.
            switch (messageType) {
                case "profile.check": {
                    Log.d("lucky_tag", "WsManager-----用户被禁用");
                    onProfileBanned(null);
                    UserOpService.startGetOwnUserInfo(AppApplication.getInstance(), true);
                }
                break;
                case "device.banned": {
                    Log.d("lucky_tag", "WsManager-----设备被禁用");
                    onDeviceBanned(null);
                }
                break;
                case "bio.check": {
                    Log.d("lucky_tag", "WsManager-----用户描述被拒");
                    onBioRejected(null);
                }
                break;
                case "user.matched": {
                    Log.d("lucky_tag", "WsManager-----用户相互喜欢，匹配成功");
                    onMatched(userBean, relationCreatedAt);
                }
                break;
                case "media.check": {
                    Log.d("lucky_tag", "WsManager-----媒体审核");
                    onMediaChecked(null);
                }
                break;
                case "user.first_contact": {
                    Log.d("lucky_tag", "WsManager-----用户第一次发送消息");
                    onFirstContact(userBean);
                }
                break;
                case "user.be_liked": {
                    Log.d("lucky_tag", "WsManager-----用户被别人喜欢");
                    onBeLiked(userBean, relationCreatedAt);
                }
                break;
                case "first.discount.one_hour": {
                    AppCache.setNeedShowFirstDiscountTipDlg(true);
                    UserOpService.startGetOwnUserInfo(AppApplication.getInstance(), true);
                }
                break;
                case "user.super_flip": {
                    onSuperFlip(userBean);
                }
                break;
                default: {

                }
                break;
            }
        }
    }

    private void onMediaChecked(WebSocketMessageBean data) {
        // Media results refresh the user quietly unless a device or profile ban is cached.
        if (!isDeviceBanned() && !isProfileBanned()) {
            refreshUserInfoQuietly();
        }
    }

    private void refreshUserInfoQuietly() {
        UserOpService.startGetOwnUserInfo(AppApplication.getInstance(), false);
    }

    private void onBioRejected(WebSocketMessageBean data) {
        // Keeps an existing banned bio or stores the marker BAN_BIO, caches ban type 5 and lets
        // the BannedEvent handler update the UI.
        String banBio = AppCache.getBanBio();
        AppCache.setBanBio(TextUtils.isEmpty(banBio) ? "BAN_BIO" : banBio);

        AppCache.addBannedType(5);
        EventBus.getDefault().post(new BannedEvent());
    }

    private void onDeviceBanned(WebSocketMessageBean data) {
        // Caches type 3; the BannedEvent handler then opens the banned screen and logs out.
        AppCache.addBannedType(3);
        EventBus.getDefault().post(new BannedEvent());
    }

    private void onProfileBanned(WebSocketMessageBean data) {
        // Returns early when already profile-banned, so repeated pushes post no further
        // BannedEvent.
        if (isProfileBanned()) {
            return;
        }
        AppCache.addBannedType(4);
        EventBus.getDefault().post(new BannedEvent());
    }

    private void toOffenseWarning() {
        startActivitySimple(OffenseWarningActivity.class);
    }

    @Subscribe
    public void onEventMainThread(CountyForbiddenEvent event) {
        AppLog.logInfo("######CountyForbiddenEvent事件接收:########\n" + event.toString());
        // While paused the event is dropped before the stored state is reset, so a state of 1 or 2
        // set elsewhere is still acted on by checkCountryForbidden in the next onResume. Otherwise
        // a dialog or the forbidden screen follows and the state resets.
        boolean isDlg = event.isDlg();
        if (isInBackground) {
            return;
        }
        if (isDlg) {
            //弹框
            showCountryUnavailableDialog();
        } else {
            toForbidden();
        }
        AppCache.countyForbiddenState = 0;
    }

    private void toForbidden() {
        // Resets the state, opens the forbidden screen and finishes.
        AppCache.countyForbiddenState = 0;
        startActivitySimple(ForbiddenActivity.class);
        finish();
    }

    private void checkUnreadLikedMeDelayed() {
        // Skipped once the welcome-back tip has shown; otherwise unread likes are loaded after 2
        // s.
        if (mWelcomeBackShown) {
            return;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadUnreadLikedMe();
            }
        }, 2000L);
    }

    private void loadUnreadLikedMe() {
        UnreadLikedMeContract presenter = mUnreadLikedMePresenter;
        if (presenter != null) {
            presenter.loadUnreadLikedMe(null);
        }
    }

    private void checkDarkModeChange() {
        // Only records a changed mode and logs; the theme itself is reapplied through
        // ThemeChangeEvent.
        if (mThemeModeLast >= 0) {
            int newThemeMode = AppCache.getThemeMode();
            AppLog.logInfo("checkDarkModeChange mThemeModeLast = " + mThemeModeLast);
            AppLog.logInfo("checkDarkModeChange 当前mode = " + newThemeMode);
            if (newThemeMode != mThemeModeLast) {
                AppLog.logInfo("checkDarkModeChange ModeChange!!!!");
                mThemeModeLast = newThemeMode;
            } else {
                AppLog.logInfo("checkDarkModeChange 没有改变!!!!");
            }
        } else {
            AppLog.logInfo("checkDarkModeChange mThemeModeLast 未初始化！！！");
        }
    }

    private void showOffenseWarningTip() {
        // Shows only on the messages tab, when not already visible and a warning is pending. The
        // id goes to the server on every showing, so a warning seen on two visits is reported
        // twice.
        if ("messages".equals(mCurTab) && !mOffenseWarningShowing && mHasOffenseWarning) {
            initOffenseWarningTip();
            showTipAnimation(mLayoutOffenseWarningNotificationTip);
            mOffenseWarningShowing = true;
            UserOpService.startOffenseWarning(AppApplication.getInstance(), mOffenseWarningId);
        }
    }

    private void checkCountryForbidden() {
        int state = AppCache.countyForbiddenState;
        // 1 shows the dialog and 2 opens the forbidden screen; both reset the state. Any other
        // value does nothing.
        switch (state) {
            case 1: {
                showCountryUnavailableDialog();
            }
            break;
            case 2: {
                toForbidden();
            }
            break;
        }
    }

    private void hideOffenseWarningTip() {
        try {
            // Clears the on-screen flag only when the tip was visible; the pending flag stays.
            if (mLayoutOffenseWarningNotificationTip != null
                    && mLayoutOffenseWarningNotificationTip.getVisibility() == View.VISIBLE) {
                mLayoutOffenseWarningNotificationTip.clearAnimation();
                mLayoutOffenseWarningNotificationTip.setVisibility(View.GONE);
                mOffenseWarningShowing = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHttpFailure(int code, String msg) {
        super.onHttpFailure(code, msg);
    }

    @Override
    public void onUpdateFailed(int code, String msg) {
        // Only logs.
        AppLog.logInfo("\u66f4\u65b0\u5931\u8d25");
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void onRelationsLoadFailed(int code, String msg) {
    }
}
