package co.lorsalin.hookup.module.main.message.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.base.BaseFragment;
import co.lorsalin.hookup.entity.common.RelationBean;
import co.lorsalin.hookup.entity.common.SessionBean;
import co.lorsalin.hookup.entity.event.BoostMeEvent;
import co.lorsalin.hookup.entity.event.FetchRelationEvent;
import co.lorsalin.hookup.entity.event.FetchSessionSimpleEvent;
import co.lorsalin.hookup.entity.event.IMIncomingMsgEvent;
import co.lorsalin.hookup.entity.event.IMUpdateRecentExtEvent;
import co.lorsalin.hookup.entity.event.RefreshAvatarEvent;
import co.lorsalin.hookup.entity.event.RefreshItemEvent;
import co.lorsalin.hookup.entity.event.RefreshMatchEvent;
import co.lorsalin.hookup.entity.event.RefreshUnReadMsgCountEvent;
import co.lorsalin.hookup.entity.event.RelationChangeEvent;
import co.lorsalin.hookup.entity.event.ThemeChangeEvent;
import co.lorsalin.hookup.entity.event.UnMatchIMEvent;
import co.lorsalin.hookup.entity.event.UnReadMsgChangeEvent;
import co.lorsalin.hookup.entity.im.IMExtensionBean;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.module.likedme.view.LikedMeActivity;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.main.message.adapter.LikedMeSmallListAdapter;
import co.lorsalin.hookup.module.main.message.adapter.RecentContactAdapter;
import co.lorsalin.hookup.network.response.HttpResponse;
import co.lorsalin.hookup.service.RelationService;
import co.lorsalin.hookup.service.UserOpService;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.geek.thread.ThreadPriority;
import com.geek.thread.ThreadType;
import com.google.android.material.appbar.AppBarLayout;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.NIMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.callback.UserInfoV3Callback;
import app.db.migration.LocalUserDao;
import app.dialog.BoostDialog;
import app.dialog.CountdownTipDialog;
import threadpool.ThreadExecutor;
import listener.RecentContactListener;
import app.presenter.UserInfoContract3;
import app.presenter.UserInfoPresenter2;
import session.SessionPresenter;
import session.SessionPresenterImpl;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import task.PriorityRunnable;
import app.util.AppLog;
import app.util.ResourceUtils;
import app.util.ScreenUtils;
import app.util.TimeUtils;

/**
 * 消息列表
 */
public class MessageFragment extends BaseFragment implements P2PMessageViewContract, UserInfoV3Callback {

    private static final String KEY_INFO = "info";

    public static MessageFragment newInstance(String info) {
        Bundle args = new Bundle();
        args.putString(KEY_INFO, info);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message;
    }

    private RecentContactAdapter recentContactAdapter;

    private LikedMeSmallListAdapter likedMeAdapter;
    private RecentContactListener recentContactListener;
    private ArrayList<UserBean> likedMeUsers;

    private boolean appBarDraggable = false;

    public boolean viewReady;

    private List<RecentContact> rawRecentContacts;

    private HandlerThread queryThread;
    private Handler queryHandler;
    private Handler resultHandler;

    private CountdownTipDialog contactDialog;
    private BoostDialog boostMeDialog;

    private void showContactDialog(RecentContact contact) {
        if (contactDialog == null) {
            contactDialog = new CountdownTipDialog(getBaseActivity());
        }
        if (contact != null) {
            contactDialog.applyTheme(AppCache.getThemeMode());
            contactDialog.bindContact(contact);
            contactDialog.show();
        }
    }

    private Handler mainHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case 0:
                        refreshRecentContacts(true);
                        if (recentContactListener != null) {
                            recentContactListener.onRecentContactsLoaded();
                        }
                        break;
                    case 1:
                        refreshRecentContacts(true);
                        break;
                    case 2:
                        Bundle bundle = msg.getData();
                        String imName = bundle.getString("im_name");
                        IMExtensionBean extension = bundle.getParcelable("parcelable_obj");
                        if (!TextUtils.isEmpty(imName) && extension != null) {
                            String x = extension.getX();
                            String y = extension.getY();
                            String gender = extension.getGender();
                            String headerImg = extension.getHeaderImg();
                            String userLevel = extension.getUser_level();
                            updateAvatar(imName, headerImg);

                            if (AppCache.isEmptyOrNull(headerImg) || TextUtils.isEmpty(headerImg) || headerImg.startsWith("#")) {
                                AppLog.logInfo("如果没有拿到头像就再主动去拉一次!!!! contactId=" + imName);
                                fetchUserInfo(imName);
                            }

                        }
                        refreshEmptyState();
                        break;
                }
            }
            return false;
        }
    });

    private void updateAvatar(String imName, String avatar) {
        AppLog.logInfo("=====更新头像 Avatar=====");
        try {
            if (recentContactAdapter != null) {
                recentContactAdapter.updateItemAvatar(imName, avatar);
                recentContactAdapter.updateUserAvatar(imName, avatar);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            int width = MessageFragment.this.getResources().getDimensionPixelSize(R.dimen.dp70);

            SwipeMenuItem deleteItem = new SwipeMenuItem(MessageFragment.this.getActivity())
                    .setBackground(R.drawable.selector_red)
                    .setText("Delete")
                    .setTextColor(-1)
                    .setWidth(width)
                    .setHeight(-1);

            rightMenu.addMenuItem(deleteItem);
        }
    };

    List<UserBean> connectionUsers;

    private void showBoostMeDialog() {
        try {
            showLoading();

            long serverTime = TimeUtils.getServerTime();
            this.serverTime = serverTime;
            syncUserOp(serverTime);

            boolean isPaid = AppCache.isUserLevelOne();
            String state = isPaid ? "Paid member" : "Free member";
            Map<String, String> params = new HashMap<>();
            params.put("属性", state);
            BaseActivity.trackEvent("展示Boost Me弹窗", params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<RecentContact> recentContacts;

    private void updateItemExtension(String imName, String x, String y, String gender, String headerImg, String userLevel) {
        AppLog.logInfo("=====updateItemExtensionData=====");
        updateAvatar(imName, headerImg);
    }

    private void refreshBoostView() {
        if (mIvBoostInActive != null) {
            long boostingEndTime = AppCache.getBoostingEndTime();
            boolean isBoosting = boostingEndTime > System.currentTimeMillis();
            if (isBoosting) {
                mLayoutBoosting.setVisibility(View.VISIBLE);
                mTvBoosting.setVisibility(View.VISIBLE);
                mIvBoostInActive.setVisibility(View.GONE);
            } else {
                mIvBoostInActive.setVisibility(View.VISIBLE);
                mLayoutBoosting.setVisibility(View.GONE);
            }
        }
    }

    private ArrayList<UserBean> matchUsers;

    private void refreshEmptyState() {
        try {
            if (mLayoutEmpty != null && recentContactAdapter != null && recentLoaded) {
                if (recentContactAdapter.hasContent()) {
                    mLayoutEmpty.setVisibility(View.GONE);
                    mRecyclerViewRecentContacts.setVisibility(View.VISIBLE);

                    setAppBarDraggableInternal(true);
                } else {
                    mLayoutEmpty.setVisibility(View.VISIBLE);
                    mRecyclerViewRecentContacts.setVisibility(View.GONE);

                    setAppBarDraggableInternal(false);

                    if (mLayoutAppbar != null) {
                        mLayoutAppbar.setExpanded(true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SessionPresenter sessionPresenter;
    private UserInfoContract3 userPresenter;

    @Override
    protected void parseArguments() {
        getArguments();
    }

    @Override
    public void initView() {
        sessionPresenter = new SessionPresenterImpl(this);
        userPresenter = new UserInfoPresenter2(this);
    }

    @BindView(R.id.tv_title_liked_me)
    FontBoldTextView2 mTvTitleLikedMe;
    @BindView(R.id.recycler_view_liked_me)
    RecyclerView mRecyclerViewLikedMe;
    @BindView(R.id.layout_empty)
    LinearLayout mLayoutEmpty;
    @BindView(R.id.tv_title_message)
    FontBoldTextView2 mTvTitleMessage;
    @BindView(R.id.recycler_view_recent_contacts)
    RecyclerView mRecyclerViewRecentContacts;

    private void notifyRecentContactsChanged() {
        try {
            recentContactAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initLayoutPlaceholder() {
    }

    @Override
    public void initData() {
        ScreenUtils.adjustViewForStatusBar(getContext(), mLayoutRoot);

        viewReady = true;

        try {
            initOptionalViews();
            initQueryHandlers();
            initLayoutPlaceholder();
            initRecentContacts();
            initLikedMeList();
            queryRecentContactsDelayed(true);
            registerMessageObservers(true);

            refreshLikedMeGroup();
            refreshConnections();


            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mLayoutAppbar.getLayoutParams();
            AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
            params.setBehavior(behavior);
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(AppBarLayout appBarLayout) {
                    return appBarDraggable;
                }
            });

            int themeMode = AppCache.getThemeMode();
            applyTheme(themeMode);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initOptionalViews() {
    }

    private void initQueryHandlers() {
        resultHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg != null) {
                    switch (msg.what) {
                        case 11:

                            break;
                        case 12:
                            Object obj = msg.obj;
                            if (obj != null) {
                                List<UserBean> users = null;
                                try {
                                    users = (List<UserBean>) obj;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                likedMeLoaded = true;
                                handleLikedMeResult(users);
                            }
                            break;
                        case 13:
                            obj = msg.obj;
                            if (obj != null) {
                                List<UserBean> users = null;
                                try {
                                    users = (List<UserBean>) obj;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                matchLoaded = true;
                                handleMatchResult(users);
                            }
                            break;
                    }
                }
                return false;
            }
        });

        queryThread = new HandlerThread("query-handler-thread");
        queryThread.start();

        queryHandler = new Handler(queryThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg != null) {
                    switch (msg.what) {
                        case 11:
                            List<UserBean> users = queryConnectionUsers();
                            if (connectionUsers == null) {
                                connectionUsers = new ArrayList<>();
                            }
                            boolean changed = isConnectionsChanged(users);
                            if (changed) {
                                AppLog.logInfo("Connections User有变化!!!刷新~~~~");
                                connectionUsers.clear();
                                connectionUsers.addAll(users);

                                Message result = Message.obtain();
                                result.what = 11;
                                if (users != null) {
                                    result.obj = users;
                                }
                                resultHandler.sendMessage(result);
                            } else {
                                AppLog.logInfo("Connections User没有变化");
                            }
                            break;
                        case 12:
                            users = loadSessionUsers();
                            Message result = Message.obtain();
                            result.what = 12;
                            if (users != null) {
                                result.obj = users;
                            }
                            resultHandler.sendMessage(result);
                            break;
                        case 13:
                            users = loadFavoriteUsers();
                            result = Message.obtain();
                            result.what = 13;
                            if (users != null) {
                                result.obj = users;
                            }
                            resultHandler.sendMessage(result);
                            break;
                    }
                }
            }
        };
    }

    private boolean isConnectionsChanged(List<UserBean> users) {
        if (users == null || users.size() == 0) {
            if (connectionUsers == null || connectionUsers.size() == 0) {
                return false;
            }

            return true;
        } else {
            if (connectionUsers == null) {
                connectionUsers = new ArrayList<>();
            }
            int size1 = users.size();
            int size2 = connectionUsers.size();

            if (size1 == size2) {
                UserBean userBean1 = connectionUsers.get(0);
                UserBean userBean2 = users.get(0);

                String imName1 = userBean1.getImName();
                String imName2 = userBean2.getImName();

                String avatar1 = userBean1.getAvatar();
                String avatar2 = userBean2.getAvatar();

                if (TextUtils.isEmpty(imName1)) {
                    return true;
                }
                if (TextUtils.isEmpty(avatar1)) {
                    if (!TextUtils.isEmpty(avatar2) && imName1.equals(imName2) && avatar2.equals(avatar1)) {
                        return false;
                    }
                } else {
                    if (imName1.equals(imName2) && avatar1.equals(avatar2)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private boolean likedMeNeedRefresh = true;
    private boolean recentLoaded = false;
    private boolean likedMeLoaded = false;
    private boolean matchLoaded = false;

    private void initLikedMeList() {
        try {
            matchUsers = new ArrayList<>();
            likedMeUsers = new ArrayList<>();
            likedMeAdapter = new LikedMeSmallListAdapter(getContext(), likedMeUsers, matchUsers);
            likedMeAdapter.setOnAdapterEventListener(new LikedMeSmallListAdapter.OnAdapterEventListener() {
            });
            LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getActivity());
            gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerViewLikedMe.setLayoutManager(gridLayoutManager);
            mRecyclerViewLikedMe.setAdapter(likedMeAdapter);
            if (AppCache.isDarkTheme()) {
                RecyclerViewDivider.with(getContext())
                        .color(ResourceUtils.getColor2(R.color.page_background_dark))
                        .size(getResources().getDimensionPixelSize(R.dimen.dp8))
                        .build()
                        .addTo(mRecyclerViewLikedMe);
            } else {
                RecyclerViewDivider.with(getContext())
                        .color(ResourceUtils.getColor2(R.color.white))
                        .size(getResources().getDimensionPixelSize(R.dimen.dp8))
                        .build()
                        .addTo(mRecyclerViewLikedMe);
            }
            refreshLikedMeList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshLikedMeList() {
        try {
            if (likedMeUsers == null || likedMeUsers.size() <= 0) {
                if (likedMeUsers == null) {
                    likedMeUsers = new ArrayList<>();
                }
            }
            if (likedMeAdapter != null) {
                likedMeAdapter.notifyItemChanged(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyLikedMeItem(String imName) {
        try {
            if (likedMeAdapter != null) {
                likedMeAdapter.updateLikeCheck(imName, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initRecentContacts() {
        try {
            recentContacts = new ArrayList<>();
            recentContactAdapter = new RecentContactAdapter(getContext(), recentContacts);
            ((SimpleItemAnimator) mRecyclerViewRecentContacts.getItemAnimator()).setSupportsChangeAnimations(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerViewRecentContacts.setLayoutManager(layoutManager);
            mRecyclerViewRecentContacts.setAdapter(recentContactAdapter);
            initRecentContactListener();
            recentContactAdapter.setItemClickListener(recentContactListener);

            if (!AppCache.isUserLevelOne()) {
                recentContactAdapter.hideFooter();
            }
            recentContactAdapter.setFooterClickListener(new RecentContactAdapter.FooterClickListener() {
                @Override
                public void onFooterClick() {
                    getBaseActivity().openPayPage(26);
                }
            });

            recentContactAdapter.setAvatarClickListener(new RecentContactAdapter.ContactAvatarClickListener() {
                @Override
                public void onAvatarClick(RecentContact item) {
                    if (item != null) {
                        if (item.getSessionType() == SessionTypeEnum.P2P) {
                            Map<String, Object> map = item.getExtension();
                            IMExtensionBean extensionBean = IMExtensionBean.getExtension(map);

                            boolean paidMember = AppCache.isUserLevelOne();
                            if (!paidMember) {
                                if (extensionBean != null) {
                                    int showCountdown = extensionBean.getShowCountdown();
                                    if (showCountdown != 0) {
                                        long time = extensionBean.getChatTime();
                                        // 秒级时间戳转为毫秒
                                        if (time < 631123200000L) {
                                            time = time * 1000;
                                        }
                                        long serverTime = TimeUtils.getServerTime() * 1000;
                                        long dif = serverTime - time;

                                        if (dif > 0) {
                                            int countdownTime = (int) ((dif * 100L) / (24 * 3600 * 1000L));
                                            int percent = countdownTime > 100 ? 100 : countdownTime;
                                            if (time != 0 && percent < 100) {
                                                showContactDialog(item);
                                                return;
                                            }
                                        }
                                    }
                                }
                            }

                            P2PMessageActivity.launch(getActivity(), item.getContactId(), null, extensionBean);
                        }
                    }
                }
            });
            recentContactAdapter.setHeaderClickListener(new RecentContactAdapter.HeaderClickListener() {
                @Override
                public void onHeaderClick() {
                    try {
                        if (recentContactAdapter != null && recentContactAdapter.getItemCount() > 0) {
                            recentContactAdapter.notifyItemChanged(0);
                        }
                        openActivity(LikedMeActivity.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initRecentContactListener() {
        if (recentContactListener != null) {
            return;
        }
        recentContactListener = new RecentContactListener() {
            @Override
            public void onItemClick(RecentContact recentContact) {
                if (recentContact.getSessionType() == SessionTypeEnum.P2P) {
                    Map<String, Object> map = recentContact.getExtension();
                    IMExtensionBean extensionBean = IMExtensionBean.getExtension(map);
                    P2PMessageActivity.launch(getActivity(), recentContact.getContactId(), null, extensionBean);
                }
            }

            @Override
            public void onRecentContactsLoaded() {

            }

            @Override
            public void onUnreadCountChanged(int unReadCount) {

            }
        };
    }

    private void registerMessageObservers(boolean b) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeRecentContact(recentContactObserver, b);
        service.observeReceiveMessage(incomingMessageObserver, b);
        service.observeCustomNotification(customNotificationObserver, b);
        service.observeRecentContactDeleted(recentDeletedObserver, b);
    }

    Observer<List<RecentContact>> recentContactObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            AppLog.logInfo("==========收到最近消息==========");
            processRecentContacts(recentContacts);
        }
    };

    // One thread, so the recent-contact events are applied in the order they came.
    private static final ExecutorService recentContactsExecutor = Executors.newSingleThreadExecutor();

    private void processRecentContacts(List<RecentContact> recentContacts) {
        recentContactsExecutor.execute(new PriorityRunnable(ThreadPriority.LOW) {
            @Override
            public void run() {
                try {
                    AppLog.logInfo("==========处理最近消息==========");
                    List<RecentContact> processed = new ArrayList<>();
                    for (RecentContact contact : recentContacts) {
                        if (contact == null || contact.getSessionType() == SessionTypeEnum.P2P) {
                            Map<String, Object> extension = null;
                            // A copy: the main thread may change the list meanwhile.
                            for (RecentContact recentContact : new ArrayList<>(MessageFragment.this.recentContacts)) {
                                if (recentContact != null && contact.getContactId().equals(recentContact.getContactId())
                                        && contact.getSessionType() == (recentContact.getSessionType())) {
                                    extension = recentContact.getExtension();
                                    break;
                                }
                            }
                            String contactId = contact.getContactId();
                            if (!TextUtils.isEmpty(contactId)) {
                                if (extension == null) {
                                    extension = new HashMap<>();
                                }

                                boolean lastMsgSuperFlipFlag = true;

                                MsgTypeEnum msgType = contact.getMsgType();
                                if (msgType.equals(MsgTypeEnum.text)) {
                                    String contactId1 = contact.getContactId();
                                    if (!TextUtils.isEmpty(contactId1)) {
                                        NIMMessage lastMessage = NIMClient.getService(MsgService.class).queryLastMessage(contactId1, SessionTypeEnum.P2P);
                                        if (lastMessage != null) {
                                            String content22 = lastMessage.getContent();
                                            AppLog.logDebug("[IMMM][MSG][最新消息]", "最后一条消息：msg=" + content22);
                                            Map<String, Object> remoteExtension2 = lastMessage.getRemoteExtension();
                                            if (remoteExtension2 != null) {
                                                AppLog.logDebug("[IMMM][MSG][最新消息]", "最后一条消息：msg ext=" + remoteExtension2.toString());
                                                if (remoteExtension2 != null && !remoteExtension2.isEmpty()
                                                        && "1".equals((String) remoteExtension2.get("superFlip"))) {
                                                    AppLog.logDebug("[IMMM][MSG][最新消息]", "最后一条消息是superFlip消息");
                                                    String fromAccount = contact.getFromAccount();
                                                    if (!AppCache.getImAccount().equals(fromAccount)) {
                                                        AppLog.logDebug("[IMMM][MSG][最新消息]", "最后一条消息：对方发送");
                                                        //对方发来
                                                        extension.put("superFlip", "1");
                                                    } else {
                                                        AppLog.logDebug("[IMMM][MSG][最新消息]", "最后一条消息：自己发送");
                                                        extension.put("superFlip", "2");
                                                    }

                                                    lastMsgSuperFlipFlag = false;
                                                }
                                            }
                                        }
                                    }
                                }

                                if (lastMsgSuperFlipFlag) {
                                    extension.put("lastIsNotSuperFlipMsg", "1");
                                } else {
                                    extension.put("lastIsNotSuperFlipMsg", "0");
                                }

                                AppLog.logInfo("//本地同步获取用户信息");
                                LocalUserDao mDao = new LocalUserDao(getContext());
                                try {
                                    UserBean bean = mDao.getUser(contactId);
                                    if (bean != null) {
                                        String lat = bean.getLat();
                                        String lng = bean.getLng();
                                        String genders = bean.getGenders();
                                        String userLevel = bean.getUserLevel();
                                        String headerImg = bean.getAvatar();
                                        String defColor = bean.getDefColor();
                                        if (!TextUtils.isEmpty(lat)) {
                                            extension.put("x", lat);
                                        }

                                        if (!TextUtils.isEmpty(lng)) {
                                            extension.put("y", lng);
                                        }

                                        if (!TextUtils.isEmpty(genders)) {
                                            extension.put("gender", genders);
                                        }

                                        if (!TextUtils.isEmpty(userLevel)) {
                                            extension.put("user_level", userLevel);
                                        }

                                        if (!TextUtils.isEmpty(headerImg)) {
                                            extension.put("headerImg", headerImg);
                                        }
                                        if (!TextUtils.isEmpty(contactId)) {
                                            extension.put("im_name", contactId);
                                        }

                                        if (!AppCache.isUserLevelOne()) {
                                            long showImportCountdownTime = bean.getChatTime();
                                            if (showImportCountdownTime <= 0) {
                                                long luckyCardTime = bean.getLuckyCardTime();
                                                showImportCountdownTime = luckyCardTime;
                                            }
                                            long responsedTime = bean.getResponsedTime();
                                            extension.put("start_time", "" + showImportCountdownTime);
                                            if (responsedTime <= 0 && showImportCountdownTime > 0) {
                                                extension.put("need_show_countdown", 1);
                                            } else {
                                                extension.put("need_show_countdown", 0);
                                            }
                                        } else {
                                            extension.put("need_show_countdown", 0);
                                        }


                                        if (contactId.equals(AppCache.getImAccount())) {
                                            extension.put("need_show_countdown", 0);
                                        }

                                        contact.setExtension(extension);
                                    } else {
                                        AppLog.logInfo("没有找到对应的用户，从服务器同步");
                                        fetchUserInfo(contactId);

                                        extension.put("need_show_countdown", 0);

                                        contact.setExtension(extension);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    mDao.close();
                                }

                                processed.add(contact);
                            }
                        }
                    }
                    // The shown list is changed on the main thread only, where it is also sorted and bound.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (RecentContact contact : processed) {
                                for (int i = 0; i < MessageFragment.this.recentContacts.size(); i++) {
                                    RecentContact recentContact = MessageFragment.this.recentContacts.get(i);
                                    if (contact.getContactId().equals(recentContact.getContactId())
                                            && contact.getSessionType() == recentContact.getSessionType()) {
                                        MessageFragment.this.recentContacts.remove(i);
                                        break;
                                    }
                                }
                                MessageFragment.this.recentContacts.add(contact);
                            }
                        }
                    });
                    mainHandler.sendEmptyMessage(1);

                    AppLog.logInfo("==========处理最近消息END==========");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private ArrayList<String> pendingFetchIds = new ArrayList<>();

    private void fetchSessionSimpleInfo() {
        if (pendingFetchIds != null) {
            int count = pendingFetchIds.size();
            AppLog.logDebug("[Session]", "fetchSessionSimpleInfo count = " + count);
            if (count > 0) {
                RelationService.startFetchSessionSimple(AppApplication.getInstance(), pendingFetchIds);
            }
        }
    }

    String notifyAction = "co.lorsalin.hookup.notify";

    Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            onIncomingMessages(imMessages);
        }
    };

    private long lastRefreshTime;
    private void onIncomingMessages(List<IMMessage> imMessages) {
        AppLog.logInfo("==========收到新消息==========");
        if (imMessages != null && imMessages.size() > 0) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppLog.logInfo("=延迟一秒后处理消息，尽量保证在最近消息同步后再次获取扩展信息同步=");
                    processIncomingMessages(imMessages);
                }
            }, 1000);
        }
    }

    private void checkImLogin() {
        long now = System.currentTimeMillis();
        long dif = now - lastRefreshTime;
        if (dif <= 10 * 1000) {
            return;
        }
        try {
            if (recentContactAdapter != null) {
                AppLog.logInfo("强制刷新最新消息列表");
                lastRefreshTime = System.currentTimeMillis();

                if ((MainActivity) getActivity() != null) {
                    ((MainActivity) getActivity()).syncRelationsDelayed();
                }
            }

            StatusCode statusCode = NIMClient.getStatus();
            AppLog.logInfo("[IM]NIMClient.getStatus()=" + statusCode);
            if (statusCode == StatusCode.UNLOGIN
                    || statusCode == StatusCode.NET_BROKEN
                    || statusCode == StatusCode.NEED_RECONNECT
                    || statusCode == StatusCode.INVALID
                    || statusCode == StatusCode.KICKOUT) {
                AppLog.logInfo("[IM]当前未登录");
                String imAccount = AppCache.getImAccount();
                String imToken = AppCache.getImToken();
                if (TextUtils.isEmpty(imAccount)) {
                    imAccount = AppCache.getUserAccount();
                }
                getBaseActivity().loginIm(imAccount, imToken);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void processIncomingMessages(List<IMMessage> imMessages) {
        ThreadExecutor.getInstance().execute(new PriorityRunnable(ThreadPriority.LOW) {
            @Override
            public void run() {
                LocalUserDao mDao = new LocalUserDao(getContext());
                try {
                    for (IMMessage message : imMessages) {
                        if (message != null) {
                            if (message.getSessionType() == SessionTypeEnum.P2P) {  // P2P session
                                AppLog.logInfo("=============处理新消息==================");
                                String content = AppCache.getMessageDigest(message);
                                String contactId = message.getSessionId();
                                MsgTypeEnum msgTypeEnum = message.getMsgType();
                                long msgTime = message.getTime();
                                MsgStatusEnum msgStatusEnum = message.getStatus();
                                Map<String, Object> remoteExtension = message.getRemoteExtension();

                                AppLog.logInfo("contactId = " + contactId);
                                AppLog.logInfo("msgTypeEnum = " + msgTypeEnum);
                                AppLog.logInfo("content = " + content);
                                AppLog.logInfo("msgTime = " + msgTime);
                                AppLog.logInfo("msgStatusEnum = " + msgStatusEnum);
                                if (remoteExtension != null) {
                                    AppLog.logInfo("extension = " + remoteExtension.toString());
                                }
                                if (msgTypeEnum != MsgTypeEnum.tip
                                        && (TextUtils.isEmpty(contactId) || remoteExtension == null || remoteExtension.size() < 4)) {
                                    AppLog.logInfo("消息扩展信息不合法~continue");
                                    continue;
                                }
                                IMExtensionBean extensionBean = new IMExtensionBean();
                                UserBean bean = mDao.getUser(contactId);
                                String headerImg = "";
                                if (bean != null) {
                                    String userLevel = bean.getUserLevel();
                                    headerImg = bean.getAvatar();
                                    String defColor = bean.getDefColor();
                                    headerImg = AppCache.isEmptyOrNull(headerImg) ? defColor : headerImg;
                                    extensionBean.setUser_level(userLevel);
                                    extensionBean.setHeaderImg(headerImg);
                                } else {
                                    AppLog.logInfo("没有找到对应的用户，从服务器同步");
                                    fetchUserInfo(contactId);
                                }
                                AppLog.logInfo("=============处理新消息END==================");

                                IMIncomingMsgEvent imIncomingMsgEvent = new IMIncomingMsgEvent();
                                imIncomingMsgEvent.setContactId(contactId);
                                imIncomingMsgEvent.setMsg(content);
                                imIncomingMsgEvent.setAvatar(headerImg);
                                EventBus.getDefault().post(imIncomingMsgEvent);


                                try {
                                    if (recentContactAdapter != null) {
                                        recentContactAdapter.updateShowCountdown(contactId, false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mDao.close();
                }
            }
        }, ThreadType.NORMAL_THREAD);
    }

    Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification customNotification) {

            AppLog.logInfo("[IM]自定义通知消息：" + customNotification.toJsonObj().toString());

        }
    };

    Observer<RecentContact> recentDeletedObserver = new Observer<RecentContact>() {
        @Override
        public void onEvent(RecentContact recentContact) {
            AppLog.logInfo("删除最近消息：");
            if (recentContact != null) {
                if (recentContacts != null && recentContacts.size() > 0) {
                    for (RecentContact contact : recentContacts) {
                        String contactId = recentContact.getContactId();
                        AppLog.logInfo("删除最近消息：contactId=" + contactId);
                        if (!TextUtils.isEmpty(contactId) && contactId.equals(contact.getContactId())) {
                            recentContacts.remove(contact);
                            AppLog.logInfo("删除最近消息：找到=" + contactId);
                            break;
                        }
                    }
                }
            }
            refreshRecentContacts(true);
        }
    };

    public void refreshConnections() {
        if (!viewReady) {
            return;
        }
        AppLog.logInfo("=====刷新connections数据=====");
    }

    public void refreshLikedMeGroup() {
        try {
            if (!viewReady) {
                return;
            }

            likedMeNeedRefresh = true;
            AppLog.logInfo("=====刷新like me用户组=====");
            getBaseActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (likedMeAdapter != null) {
                        likedMeAdapter.notifyDataSetChanged();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshUserExtension(String imName, String x, String y, String gender, String headerImg, String userLevel) {
        if (!viewReady) {
            return;
        }
        updateItemExtension(imName, x, y, gender, headerImg, userLevel);
        notifyLikedMeItem(imName);
    }

    public void refreshMemberState() {
        try {
            if (recentContactAdapter != null && AppCache.isUserLevelOne()) {
                recentContactAdapter.refreshMemberState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeRecentContact(String contactId) {
        if (!TextUtils.isEmpty(contactId)) {
            NIMClient.getService(MsgService.class).deleteRecentContact2(contactId, SessionTypeEnum.P2P);
            try {
                int size = recentContacts.size();
                for (int i = 0; i < size; i++) {
                    String cId = recentContacts.get(i).getContactId();
                    if (contactId.equals(cId)) {
                        recentContacts.remove(i);
                        notifyRecentContactsChanged();
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void refreshRecentContacts(boolean notify) {
        removeDuplicateContacts();
        sortRecentContacts(recentContacts);
        notifyRecentContactsChanged();
        refreshEmptyState();

        if (notify) {
            updateUnreadBadge();
        }
    }

    private void updateUnreadBadge() {
        try {
            int count = 0;
            if (recentContacts != null && recentContacts.size() > 0) {
                for (RecentContact contact : recentContacts) {
                    MsgTypeEnum type = contact.getMsgType();
                    if (type != MsgTypeEnum.tip) {
                        count += contact.getUnreadCount();
                    }
                }
            }
            if (recentContactListener != null) {
                recentContactListener.onUnreadCountChanged(count);
            }
            AppLog.logInfo("==========更新未读红点信息==========" + count);
            AppCache.setUnreadMsgCount(count);
            EventBus.getDefault().post(new UnReadMsgChangeEvent(count));
            if (mTvMsgUnreadCount != null) {
                if (count > 0) {
                    mTvMsgUnreadCount.setText("" + count);
                    mTvMsgUnreadCount.setVisibility(View.VISIBLE);
                } else {
                    mTvMsgUnreadCount.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void queryRecentContactsDelayed(boolean fast) {
        if (recentLoaded) {
            return;
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recentLoaded) {
                    return;
                }
                NIMClient.getService(MsgService.class).queryRecentContacts()
                        .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                            @Override
                            public void onResult(int code, List<RecentContact> recents, Throwable e) {
                                if (code == 200 && recents != null) {
                                    rawRecentContacts = recents;
                                    recentLoaded = true;

                                    if (MessageFragment.this.isAdded()) {
                                        loadRecentContacts();
                                    }
                                } else {
                                    refreshEmptyState();
                                }
                            }
                        });
            }
        }, fast ? 250 : 0);
    }

    /**
     * 发送更新会话superFlip扩展字段的事件
     */
    private void sendSuperFlipUpdate(String contactId, int toMe) {
        if (!TextUtils.isEmpty(contactId)) {
            AppLog.logDebug("[IM]", "更新会话扩展字段SF MSG contactId=" + contactId);
            IMUpdateRecentExtEvent imUpdateRecentExtEvent = new IMUpdateRecentExtEvent();
            Map<String, Object> recentExtension = new HashMap<>();
            if (toMe == 1) {
                recentExtension.put("superFlip", "1");
            } else {
                recentExtension.put("superFlip", "2");
            }
            imUpdateRecentExtEvent.setContactId(contactId);
            imUpdateRecentExtEvent.setExtension(recentExtension);
            EventBus.getDefault().post(imUpdateRecentExtEvent);
        }
    }

    private void removeDuplicateContacts() {
        if (recentContacts != null) {
            try {
                int size = recentContacts.size();
                List<String> resetSameList = new ArrayList<>();
                List<String> diffList = new ArrayList<>();
                List<RecentContact> sameList = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    if (recentContacts != null && i < recentContacts.size()) {
                        RecentContact contact = recentContacts.get(i);
                        String contactId = contact.getContactId();
                        if (resetSameList.contains(contactId)) {
                            AppLog.logInfo("发现重复账号：" + contactId);
                            sameList.add(contact);
                        } else {
                            resetSameList.add(contactId);
                        }
                    }
                }

                int count = sameList.size();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        RecentContact recentContact = sameList.get(i);
                        if (recentContact != null) {
                            AppLog.logInfo("去重 same：" + recentContact.getContactId());
                            recentContacts.remove(recentContact);
                        }
                    }
                    sameList.clear();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static Comparator<RecentContact> recentContactComparator = new Comparator<RecentContact>() {
        @Override
        public int compare(RecentContact o1, RecentContact o2) {
            long lhs = o1.getTag() & 1L;
            long rhs = o2.getTag() & 1L;
            long diff = lhs - rhs;
            if (diff != 0) {
                return diff > 0 ? -1 : 1;
            }
            long time = o1.getTime() - o2.getTime();
            return time == 0 ? 0 : (time > 0 ? -1 : 1);
        }
    };

    private synchronized void sortRecentContacts(List<RecentContact> list) {
        try {
            if (list.size() == 0) {
                return;
            }
            Collections.sort(list, recentContactComparator);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static Comparator<UserBean> matchCheckComparator = new Comparator<UserBean>() {
        @Override
        public int compare(UserBean o1, UserBean o2) {
            String isMatchCheck1 = o1.getIsMatchCheck();
            String isMatchCheck2 = o2.getIsMatchCheck();
            if (TextUtils.isEmpty(isMatchCheck1)) {
                isMatchCheck1 = "0";
            }
            if (TextUtils.isEmpty(isMatchCheck2)) {
                isMatchCheck2 = "0";
            }
            return isMatchCheck1.equals(isMatchCheck2)
                    ? 0 : isMatchCheck1.equals("1") ? 1 : -1;
        }
    };

    private static Comparator<UserBean> likeCheckComparator = new Comparator<UserBean>() {
        @Override
        public int compare(UserBean o1, UserBean o2) {
            String isMatchCheck1 = o1.getIsLikeCheck();
            String isMatchCheck2 = o2.getIsLikeCheck();
            if (TextUtils.isEmpty(isMatchCheck1)) {
                isMatchCheck1 = "0";
            }
            if (TextUtils.isEmpty(isMatchCheck2)) {
                isMatchCheck2 = "0";
            }
            return isMatchCheck1.equals(isMatchCheck2)
                    ? 0 : isMatchCheck1.equals("1") ? 1 : -1;
        }
    };

    private void sortByMatchCheck(List<UserBean> list) {
        if (list.size() == 0) {
            return;
        }
        Collections.sort(list, matchCheckComparator);
    }

    private static Comparator<UserBean> updateTimeComparator = new Comparator<UserBean>() {
        @Override
        public int compare(UserBean o1, UserBean o2) {
            long result = o1.getUpdateTime() - o2.getUpdateTime();
            return result == 0 ? 0 : (result > 0 ? -1 : 1);
        }
    };

    private void sortByUpdateTime(List<UserBean> list) {
        if (list.size() == 0) {
            return;
        }
        Collections.sort(list, updateTimeComparator);
    }

    private List<UserBean> queryConnectionUsers() {
        List<UserBean> list = new ArrayList<>();
        LocalUserDao mDao = new LocalUserDao(getContext());
        List<UserBean> likedMeUsers;
        List<UserBean> matchedUsers;
        try {
            likedMeUsers = mDao.getLikedMeUsers();
            matchedUsers = mDao.getMatchedUsers();

            int size1 = likedMeUsers.size();
            int size2 = matchedUsers.size();
            if (size1 == 0) {
                if (size2 > 0) {
                    list.addAll(matchedUsers);
                }
            } else {
                if (size2 == 0) {
                    list.addAll(likedMeUsers);
                } else {
                    boolean find;
                    if (size1 > size2) {
                        list.addAll(likedMeUsers);
                        for (int i = 0; i < size2; i++) {
                            UserBean userBean2 = matchedUsers.get(i);
                            find = false;
                            for (int j = 0; j < size1; j++) {
                                UserBean userBean1 = likedMeUsers.get(j);
                                if (userBean2.getImName().equals(userBean1.getImName())) {
                                    find = true;
                                    break;
                                }
                            }
                            if (!find) {
                                list.add(userBean2);
                            }
                        }
                    } else {
                        list.addAll(matchedUsers);
                        for (int i = 0; i < size1; i++) {
                            UserBean userBean1 = likedMeUsers.get(i);
                            find = false;
                            for (int j = 0; j < size2; j++) {
                                UserBean userBean2 = matchedUsers.get(j);
                                if (userBean1.getImName().equals(userBean2.getImName())) {
                                    find = true;
                                    break;
                                }
                            }
                            if (!find) {
                                list.add(userBean1);
                            }
                        }
                    }
                }
            }
            if (list.size() > 0) {
                sortByUpdateTime(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDao.close();
        }
        return list;
    }

    private List<UserBean> loadSessionUsers() {
        List<UserBean> list = new ArrayList<>();
        List<String> cacheLikeMeIdList = AppCache.getCacheLikeMeIdList();
        if (cacheLikeMeIdList.size() > 0) {
            LocalUserDao mDao = new LocalUserDao(getContext());
            UserBean userBean;
            try {
                for (String imName : cacheLikeMeIdList) {
                    userBean = mDao.getUser(imName);
                    if (userBean != null) {
                        list.add(userBean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mDao.close();
            }
        }
        return list;
    }

    private List<UserBean> loadFavoriteUsers() {
        List<UserBean> list = new ArrayList<>();
        List<String> matchIds = AppCache.getCacheMatchIdList();
        if (matchIds.size() > 0) {
            LocalUserDao mDao = new LocalUserDao(getContext());
            UserBean userBean;
            try {
                for (String imName : matchIds) {
                    userBean = mDao.getUser(imName);
                    if (userBean != null) {
                        list.add(userBean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mDao.close();
            }
        }
        return list;
    }

    private void loadRecentContacts() {
        if (AppCache.sessionSyncEnabled) {
            if (pendingFetchIds == null) {
                pendingFetchIds = new ArrayList<>();
            }
            pendingFetchIds.clear();
        }
        ThreadExecutor.getInstance().execute(new PriorityRunnable(ThreadPriority.LOW) {
            @Override
            public void run() {
                AppLog.logInfo("Thread1::::" + Thread.currentThread().getName());
                // Built apart: the main thread may change the shown list meanwhile.
                final List<RecentContact> loaded = new ArrayList<>();
                LocalUserDao mDao = new LocalUserDao(getContext());
                try {
                    if (rawRecentContacts != null) {
                        for (int i = rawRecentContacts.size() - 1; i >= 0; i--) {
                            RecentContact contact = rawRecentContacts.get(i);
                            // 只保留P2P会话
                            if (contact != null && contact.getSessionType() != SessionTypeEnum.P2P) {
                                rawRecentContacts.remove(contact);
                                continue;
                            }
                            String contactId = contact.getContactId();
                            if (TextUtils.isEmpty(contactId)) {
                                rawRecentContacts.remove(contact);
                                continue;
                            }
                            Map<String, Object> extension = contact.getExtension();

                            if (extension == null) {
                                extension = new HashMap<>();
                            }

                            boolean lastMsgSuperFlipFlag = true;

                            MsgTypeEnum msgType = contact.getMsgType();
                            if (msgType.equals(MsgTypeEnum.text)) {
                                String contactId1 = contact.getContactId();
                                if (!TextUtils.isEmpty(contactId1)) {
                                    NIMMessage lastMessage = NIMClient.getService(MsgService.class).queryLastMessage(contactId1, SessionTypeEnum.P2P);
                                    if (lastMessage != null) {
                                        String content22 = lastMessage.getContent();
                                        AppLog.logDebug("[IMMM][MSG][最新消息]", "最后一条消息：msg=" + content22);
                                        Map<String, Object> remoteExtension2 = lastMessage.getRemoteExtension();
                                        if (remoteExtension2 != null) {
                                            AppLog.logDebug("[IMMM][MSG][最新消息]", "最后一条消息：msg ext=" + remoteExtension2.toString());
                                            if (remoteExtension2 != null && !remoteExtension2.isEmpty()
                                                    && "1".equals((String) remoteExtension2.get("superFlip"))) {
                                                AppLog.logDebug("[IMMM][MSG][最新消息]", "最后一条消息是superFlip消息");
                                                String fromAccount = contact.getFromAccount();
                                                if (!AppCache.getImAccount().equals(fromAccount)) {
                                                    AppLog.logDebug("[IMMM][MSG][最新消息]", "最后一条消息：对方发送");
                                                    //对方发来
                                                    extension.put("superFlip", "1");
                                                } else {
                                                    AppLog.logDebug("[IMMM][MSG][最新消息]", "最后一条消息：自己发送");
                                                    extension.put("superFlip", "2");
                                                }

                                                lastMsgSuperFlipFlag = false;
                                            }
                                        }
                                    }
                                }
                            }

                            if (lastMsgSuperFlipFlag) {
                                extension.put("lastIsNotSuperFlipMsg", "1");
                            } else {
                                extension.put("lastIsNotSuperFlipMsg", "0");
                            }

                            if (AppCache.sessionSyncEnabled) {
                                pendingFetchIds.add(contactId);
                            }

                            UserBean bean = mDao.getUser(contactId);
                            if (bean != null) {
                                String lat = bean.getLat();
                                String lng = bean.getLng();
                                String genders = bean.getGenders();
                                String userLevel = bean.getUserLevel();
                                String headerImg = bean.getAvatar();
                                String defColor = bean.getDefColor();
                                if (!TextUtils.isEmpty(lat)) {
                                    extension.put("x", lat);
                                }

                                if (!TextUtils.isEmpty(lng)) {
                                    extension.put("y", lng);
                                }

                                if (!TextUtils.isEmpty(genders)) {
                                    extension.put("gender", genders);
                                }

                                if (!TextUtils.isEmpty(userLevel)) {
                                    extension.put("user_level", userLevel);
                                }

                                if (!TextUtils.isEmpty(headerImg)) {
                                    extension.put("headerImg", headerImg);
                                }
                                if (!TextUtils.isEmpty(contactId)) {
                                    extension.put("im_name", contactId);
                                }

                                if (!AppCache.isUserLevelOne()) {
                                    long showImportCountdownTime = bean.getChatTime();
                                    if (showImportCountdownTime <= 0) {
                                        long luckyCardTime = bean.getLuckyCardTime();
                                        showImportCountdownTime = luckyCardTime;
                                    }
                                    long responsedTime = bean.getResponsedTime();
                                    extension.put("start_time", "" + showImportCountdownTime);
                                    if (responsedTime <= 0 && showImportCountdownTime > 0) {
                                        extension.put("need_show_countdown", 1);
                                    } else {
                                        extension.put("need_show_countdown", 0);
                                    }
                                } else {
                                    extension.put("need_show_countdown", 0);
                                }


                                if (contactId.equals(AppCache.getImAccount())) {
                                    extension.put("need_show_countdown", 0);
                                }

                                contact.setExtension(extension);
                            } else {
                                AppLog.logInfo("没有找到对应的用户，从服务器同步");
                                fetchUserInfo(contactId);
                            }

                            loaded.add(contact);
                        }

                        rawRecentContacts = null;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mDao.close();
                }

                sortRecentContacts(loaded);
                // Rows that events brought in meanwhile come first, so de-duplicating keeps them.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        recentContacts.addAll(loaded);
                    }
                });
                mainHandler.sendEmptyMessage(0);
                if (AppCache.sessionSyncEnabled) {
                    fetchSessionSimpleInfo();
                }
            }
        }, ThreadType.NORMAL_THREAD);
    }


    private void syncUserOp(long time) {
        AppApplication application = AppApplication.getInstance();
        UserOpService.startBoostMe(application);
    }

    public void addLikedMeUser(String imName) {
        if (likedMeAdapter != null) {
            likedMeAdapter.removeLikeMeUser(imName);
        }
    }

    public void removeLikedMeUser(String imName) {
        try {
            if (likedMeAdapter != null) {
                likedMeAdapter.removeMatchedUser(imName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAppBarDraggableInternal(boolean b) {
        appBarDraggable = b;
    }

    private void requestMatchQuery() {
        if (queryHandler != null) {
            Message msg = Message.obtain();
            msg.what = 13;
            queryHandler.sendMessage(msg);
        }
    }

    private void handleLikedMeResult(List<UserBean> users) {
        try {
            if (users != null) {
                boolean canLoadMore = likedMeAdapter.canLoadMore(users);
                if (canLoadMore) {
                    AppLog.logInfo("[LikedMe] like setLikeMeUser");
                    setLikedMeUsers(users);
                } else {
                    AppLog.logInfo("like me数据没有变化，不做刷新！！！！");
                    return;
                }
            }
            refreshLikedMeList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleMatchResult(List<UserBean> users) {
        if (users != null) {
            List<UserBean> subList = new ArrayList<>();
            AppLog.logInfo("like me数据有变化，刷新！！！！");
            int count = 0;
            int total = users.size();
            int len = total > 20 ? 20 : total;
            for (int i = 0; i < len; i++) {
                UserBean userBean = users.get(i);
                if (userBean != null) {
                    String matchCheck = userBean.getIsMatchCheck();
                    if (!"1".equals(matchCheck)) {
                        count++;
                    }
                    if (i < 20) {
                        subList.add(userBean);
                    }
                }
            }
            AppCache.setMatchedCountNew(count);
            if (matchUsers == null) {
                matchUsers = new ArrayList<>();
            }
            matchUsers.clear();
            matchUsers.addAll(subList);
            EventBus.getDefault().post(new RefreshUnReadMsgCountEvent());
        }
        refreshMatchList();
    }

    private void refreshMatchList() {
        try {
            if (matchUsers != null && matchUsers.size() > 0) {
                mLayoutNoDateMatch.setVisibility(View.GONE);
            } else {
                mLayoutNoDateMatch.setVisibility(View.VISIBLE);
            }
            if (likedMeAdapter != null) {
                likedMeAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLikedMeUsers(List<UserBean> users) {
        try {
            if (likedMeUsers == null) {
                likedMeUsers = new ArrayList<>();
            }
            likedMeUsers.clear();
            if (users != null) {
                likedMeUsers.addAll(users);
            }
            refreshLikedMeList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMatchUsers(List<UserBean> users) {
        if (matchUsers == null) {
            matchUsers = new ArrayList<>();
        }
        matchUsers.clear();
        int count = 0;
        if (users != null) {
            sortByMatchCheck(users);
            matchUsers.addAll(users);
            for (UserBean userBean : users) {
                if (userBean != null) {
                    String matchCheck = userBean.getIsMatchCheck();
                    if (!"1".equals(matchCheck)) {
                        count++;
                    }
                }
            }
        }
        AppCache.setMatchedCountNew(count);
        refreshMatchList();
    }

    @OnClick({R.id.layout_empty,
            R.id.layout_liked_me,
            R.id.tv_title_message,
            R.id.layout_boosting,
            R.id.iv_boost_inactive})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_empty:
            case R.id.layout_liked_me:
            case R.id.tv_title_message:
                AppLog.logInfo("EMPTY!!!!");
                break;
            case R.id.layout_boosting:
            case R.id.iv_boost_inactive:
                handleBoostClick(false);
                break;
        }
    }

    public void handleBoostClick(boolean need) {
        if (need) {
            showBoostMeDialog();
            return;
        }
        long boostingEndTime = AppCache.getBoostingEndTime();
        boolean isBoosting = boostingEndTime > System.currentTimeMillis();
        if (isBoosting) {
            showBoostDialog(1);
        } else {
            int boostCount = AppCache.getBoostCount();
            if (boostCount <= 0) {
                getBaseActivity().startBoostActivity(5, true);
            } else {
                showBoostDialog(0);
            }
        }
    }

    private void showBoostDialog(int type) {
        if (boostMeDialog == null) {
            boostMeDialog = new BoostDialog(getContext(), type, new BoostDialog.BoostListener() {
                @Override
                public void onBuyMore() {
                    getBaseActivity().startBoostActivity(5, false);
                }

                @Override
                public void onUseBoost() {
                    showBoostMeDialog();
                }

                @Override
                public void onDismiss() {
                }
            });
        }
        int boostCount = AppCache.getBoostCount();
        boostMeDialog.updateBoostState(type, boostCount);
        boostMeDialog.applyTheme(AppCache.getThemeMode());
        boostMeDialog.show();
    }

    public void updateBoostDialog() {
        long boostingEndTime = AppCache.getBoostingEndTime();
        int type = boostingEndTime > System.currentTimeMillis() ? 1 : 0;
        int boostCount = AppCache.getBoostCount();
        if (boostMeDialog != null) {
            boostMeDialog.updateBoostState(type, boostCount);
        }
    }

    @Override
    public void onFirstInvisible() {

    }

    @Override
    public void onVisible() {
        checkImLogin();
        refreshBoostView();
    }

    @Override
    public void loadData() {
        requestMatchQuery();
        checkImLogin();
        refreshBoostView();
    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void showLoading() {

    }

    public void refreshPage() {

    }

    @Override
    public void releaseView() {

        if (sessionPresenter != null) {
            sessionPresenter.detachView();
        }

        if (userPresenter != null) {
            userPresenter.detachView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        registerMessageObservers(false);
        if (resultHandler != null) {
            resultHandler.removeCallbacksAndMessages(null);
        }
        if (queryHandler != null) {
            queryHandler.removeCallbacksAndMessages(null);
        }
        if (queryThread != null) {
            queryThread.quit();
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_ALL, SessionTypeEnum.None);
    }

    @Override
    public void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private long serverTime;

    @Subscribe
    public void onEventMainThread(BoostMeEvent event) {
        AppLog.logInfo("######BoostMeEvent事件接收:########" + "\n" + event.toString());
        boolean success = event.isSuccess();
        hideLoading();
        if (success) {
            if (boostMeDialog != null) {
                int boostCount = AppCache.getBoostCount();
                boostMeDialog.updateBoostState(1, boostCount);
            }
        }
        refreshBoostView();
    }

    @Subscribe
    public void onEventMainThread(UnReadMsgChangeEvent event) {
        AppLog.logInfo("######事件接收:########" + "\n" + event.toString());
        int count = event.getCount();
        if (count <= 0) {
            AppLog.logInfo("=====刷新like me用户组=====");
        }
    }

    @Subscribe
    public void onEventMainThread(FetchRelationEvent event) {
        AppLog.logInfo("######FetchRelationEvent事件接收:########");
        if (event != null) {
            int type = event.getType();
            switch (type) {
                case 1:
                    refreshLikedMeGroup();
                    break;
                case 10:
                    refreshLikedMeGroup();
                    break;
            }
        }
    }

    @Subscribe
    public void onEventMainThread(RelationChangeEvent event) {
        AppLog.logInfo("######RelationChangeEvent事件接收:########");
        if (event != null) {
            int type = event.getType();
            String imName = event.getImName();
            AppLog.logInfo("######RelationChangeEvent事件接收:type=" + type + "，uid=" + imName);
            switch (type) {
                case 10:
                    if (!TextUtils.isEmpty(imName)) {
                        addLikedMeUser(imName);
                    }
                    break;
                case 11:
                    if (!TextUtils.isEmpty(imName)) {
                        removeLikedMeUser(imName);
                    }
                    break;
                case 0:
                case 4:
                case 5:
                    if (!TextUtils.isEmpty(imName)) {
                        addLikedMeUser(imName);
                        removeLikedMeUser(imName);
                    }
                    break;
            }
        }
    }

    @Subscribe
    public void onEventMainThread(UnMatchIMEvent event) {
        AppLog.logInfo("######UnMatchIMEvent事件接收:########");
        if (event != null) {
            String uid = event.getImName();
            if (recentContactAdapter != null) {
                recentContactAdapter.markUnmatched(uid);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(FetchSessionSimpleEvent event) {
        AppLog.logInfo("######FetchSessionSimpleEvent事件接收:########");
        if (event != null) {
            boolean success = event.isSuccess();
            if (success) {
                List<SessionBean> sessionBeans = event.getSessionBeans();
                int size = sessionBeans.size();
                for (int i = 0; i < size; i++) {
                    SessionBean item = sessionBeans.get(i);
                    if (item != null) {
                        UserBean userBean = UserBean.sessionInfoBeanConvertToUserBean(item);
                        int isShowCountdown = item.getIsShowCountdown();
                        if (userBean != null) {
                            if (isShowCountdown == 1) {
                                AppLog.logInfo("//缓存用户信息");
                                LocalUserDao.saveUser(getContext(), userBean, new LocalUserDao.SaveCallback() {
                                    @Override
                                    public void onSuccess() {
                                        try {
                                            long startTime = userBean.getChatTime();
                                            if (startTime <= 0) {
                                                long luckyTime = userBean.getLuckyCardTime();
                                                startTime = luckyTime;
                                            }
                                            long responsedTime = userBean.getResponsedTime();
                                            String avatar = userBean.getAvatar();
                                            if (recentContactAdapter != null) {
                                                recentContactAdapter.updateSessionInfo(userBean.getImName(), avatar, startTime, responsedTime, true);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable throwable) {
                                    }
                                });
                            } else {
                                try {
                                    long startTime = userBean.getChatTime();
                                    if (startTime <= 0) {
                                        long luckyTime = userBean.getLuckyCardTime();
                                        startTime = luckyTime;
                                    }
                                    long responsedTime = userBean.getResponsedTime();
                                    String avatar = userBean.getAvatar();
                                    if (recentContactAdapter != null) {
                                        recentContactAdapter.updateSessionInfo(userBean.getImName(), avatar, startTime, responsedTime, false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshItemEvent event) {
        AppLog.logInfo("######RefreshItemEvent事件接收:########");
        if (event != null) {
            int type = event.getType();
            try {
                if (likedMeAdapter != null) {
                    likedMeAdapter.refreshItem(event.getImName(), type);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshMatchEvent event) {
        AppLog.logInfo("######RefreshMatchEvent事件接收:########");
        if (event != null) {
            refreshLikedMeGroup();
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshAvatarEvent event) {
        AppLog.logInfo("######RefreshAvatarEvent事件接收:########");
        if (event != null) {
            String im_name = event.getImName();
            String headerImg = event.getAvatar();
            updateAvatar(im_name, headerImg);
        }
    }

    @Subscribe
    public void onEventMainThread(ThemeChangeEvent event) {
        AppLog.logInfo("######[THEME]themeMode事件接收:########");
        int themeMode = AppCache.getThemeMode();
        AppLog.logInfo("[THEME]Change themeMode => " + themeMode);
        applyTheme(themeMode);
    }

    /**
     * IM回调：同步会话扩展数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IMUpdateRecentExtEvent event) {
        AppLog.logInfo("######IMUpdateRecentExtEvent事件接收:########" + "\n" + event.toString());
        try {
            String contactId = event.getContactId();
            Map<String, Object> extension = event.getExtension();
            if (!TextUtils.isEmpty(contactId) && extension != null) {
                if (recentContactAdapter != null) {
                    if (extension.containsKey("superFlip")) {
                        String superFlip = (String) extension.get("superFlip");
                        recentContactAdapter.updateSuperFlip(contactId, superFlip);
                    } else if (extension.containsKey("need_show_countdown")) {
                        Boolean showCountdown = (Boolean) extension.get("need_show_countdown");
                        recentContactAdapter.updateShowCountdown(contactId, showCountdown);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUserInfoV3Loaded(UserInfoV3Response response) {
        if (response != null) {
            List<RelationBean> relations = response.getRelations();
            if (relations != null && relations.size() > 0) {
                for (RelationBean relation : relations) {
                    if (relation != null) {
                        int type = relation.getType();
                        int status = relation.getStatus();
                        int toMe = relation.getToMe();
                        relation.getTimeAt();

                        int relationType = AppCache.convertItemType(type, status);
                        switch (relationType) {
                            case 6:
                                break;
                            case 7:
                                String imUid = response.getImUid();
                                sendSuperFlipUpdate(imUid, toMe);
                                break;
                        }
                    }
                }
            }

            UserBean user = UserBean.userInfoV3BeanConvertToUserBean(response);
            if (user != null) {
                AppLog.logInfo("//缓存用户信息");
                LocalUserDao.saveUser(getContext(), user, new LocalUserDao.SaveCallback() {
                    @Override
                    public void onSuccess() {
                        try {
                            String imName = user.getImName();
                            String x = user.getLat();
                            String y = user.getLng();
                            String gender = user.getGenders();
                            String headerImg = user.getAvatar();
                            String userLevel = user.getUserLevel();
                            String defColor = user.getDefColor();
                            headerImg = AppCache.isEmptyOrNull(headerImg) ? defColor : headerImg;
                            updateItemExtension(imName, x, y, gender, headerImg, userLevel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }
                });
            }
        }
    }

    @Override
    public void onRequestFailed(HttpResponse response) {

    }

    @Override
    public void onHttpFailure(int requestId, String message) {
        super.onHttpFailure(requestId, message);
    }

    private void fetchUserInfo(String imName) {
        if (userPresenter != null) {
            CommonUIDRequest request = new CommonUIDRequest();
            request.setUid(imName);
            userPresenter.loadUserInfo(request);
        }
    }

    public void applyTheme(int mode) {
        //黑暗主题
        if (mode == 1) {
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            mTvTitleLikedMe.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvTitleMessage.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvNoDataMsg.setTextColor(ResourceUtils.getColor2(R.color.white));
            mIvNoDataIll.setImageResource(R.drawable.no_data_msg_dark);
            mLayoutBoosting.setBackgroundResource(R.drawable.bg_boost_ing_dark);
        } else {
            //白色主题
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
            mTvTitleLikedMe.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvTitleMessage.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvNoDataMsg.setTextColor(ResourceUtils.getColor2(R.color.black));
            mIvNoDataIll.setImageResource(R.drawable.no_data_msg);
            mLayoutBoosting.setBackgroundResource(R.drawable.bg_boost_ing);
        }

        if (likedMeAdapter != null) {
            likedMeAdapter.notifyDataSetChanged();
        }
        if (recentContactAdapter != null) {
            recentContactAdapter.notifyDataSetChanged();
        }
        if (mRecyclerViewLikedMe != null) {
            while (mRecyclerViewLikedMe.getItemDecorationCount() > 0) {
                mRecyclerViewLikedMe.removeItemDecorationAt(0);
            }
            if (AppCache.isDarkTheme()) {
                RecyclerViewDivider.with(getContext())
                        .color(ResourceUtils.getColor2(R.color.page_background_dark))
                        .size(getResources().getDimensionPixelSize(R.dimen.dp8))
                        .build()
                        .addTo(mRecyclerViewLikedMe);
            } else {
                RecyclerViewDivider.with(getContext())
                        .color(ResourceUtils.getColor2(R.color.white))
                        .size(getResources().getDimensionPixelSize(R.dimen.dp8))
                        .build()
                        .addTo(mRecyclerViewLikedMe);
            }
        }
    }

    @BindView(R.id.layout_msg_root)
    RelativeLayout mLayoutRoot;
    @BindView(R.id.iv_no_data_ill)
    ImageView mIvNoDataIll;
    @BindView(R.id.tv_no_data_msg)
    FontBoldTextView2 mTvNoDataMsg;
    @BindView(R.id.layout_appbar)
    AppBarLayout mLayoutAppbar;
    @BindView(R.id.layout_boosting)
    LinearLayout mLayoutBoosting;
    @BindView(R.id.iv_boost_inactive)
    ImageView mIvBoostInActive;
    @BindView(R.id.layout_no_date_match)
    FrameLayout mLayoutNoDateMatch;
    @BindView(R.id.tv_boosting)
    FontSemiBoldTextView mTvBoosting;
    @BindView(R.id.tv_msg_unread_count)
    FontSemiBoldTextView mTvMsgUnreadCount;
    @BindView(R.id.layout_title_message)
    LinearLayout mLayoutTitleMessage;
}
