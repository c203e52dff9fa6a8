package co.lorsalin.hookup.module.profile.view;

import android.animation.AnimatorSet;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.db.migration.LocalUserDao;

import butterknife.BindView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.ProfileItemLabelBean;
import co.lorsalin.hookup.entity.event.AutoDoSuperFlipEvent;
import co.lorsalin.hookup.entity.event.RelationChangeEvent;
import co.lorsalin.hookup.entity.event.RemoveCardUserEvent;
import co.lorsalin.hookup.entity.event.UnlikeEvent;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.module.profileedit.view.ProfileEditActivity;
import co.lorsalin.hookup.service.RelationService;
import co.lorsalin.hookup.widgets.custom.draggableview.VerticalDraggableView;
import co.lorsalin.hookup.widgets.custom.flowlayout.XFlowLayout;
import co.lorsalin.hookup.widgets.custom.font.FontBlackTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import statusbar.StatusBarHelper;

import utils.AppLog;
import app.util.ResourceUtils;
import app.util.ScreenUtils;

import listeners.OnPageEventListener;

import app.callback.OnLifecycleListener;
import app.callback.UserInfoV3Callback;

public class ProfileActivity extends BaseActivity implements OnPageEventListener, OnLifecycleListener, UserInfoV3Callback {

    @BindView(R.id.drag_view)
    VerticalDraggableView dragView;
    @BindView(R.id.tv_match_tip)
    FontBlackTextView mTvMatchTip;
    @BindView(R.id.tv_match_sub_tip)
    FontMediueTextView2 mTvMatchSubTip;
    @BindView(R.id.layout_match_tip)
    LinearLayout mLayoutMatchTip;
    @BindView(R.id.progress_rewind)
    ProgressBar mProgressRewindBar;
    @BindView(R.id.layout_op)
    LinearLayout mLayoutOp;
    @BindView(R.id.layout_op_rewind)
    LinearLayout mLayoutOpRewind;
    @BindView(R.id.layout_op_super_flip)
    LinearLayout mLayoutOpSuperFlip;
    @BindView(R.id.layout_sf_chat)
    RelativeLayout mLayoutSFChat;
    private boolean chatOpened = false;
    private Handler guideHandler;
    private boolean hasPendingSuperFlip;
    private String imName;
    private boolean hasPendingAction;
    private boolean hasIncomingSuperFlip;
    private String pendingText;
    private boolean showGuidePending;
    private String pendingMessage;
    private int flipState = -1;
    private boolean canAutoFlip = true;

    private Handler handler;

    /**
     * Every use of guideHandler posts Runnables, which bypass this callback. It must be created
     * before any type 0, 1 or 6 relation event arrives, since those dereference it.
     */
    private void initHandler() {
        guideHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                return false;
            }
        });
    }

    private void setSuperFlipVisible(boolean visible) {

    }

    private void clearPendingState() {

    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this, null);
    }

    @Override
    public void setThemeStyle() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_profile;
    }

    private void setFlipEnabled(boolean enabled) {

    }

    private void closeProfile() {
        finish();
    }

    private void openProfileEdit() {
        startActivitySimple(ProfileEditActivity.class);
    }

    private void unblockUser() {
        // Unblocks the user shown here, using the application context so the call does not hold
        // this activity.
        RelationService.startUnblock(AppApplication.getInstance(), imName);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onHttpFailure(int statusCode, String message) {
        super.onHttpFailure(statusCode, message);
    }

    /**
     * This must receive the same listener instance that addLayoutListener registered, or nothing
     * is removed.
     */
    public void removeLayoutListener() {
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Supplies one label chip per item to the flow layout. items must never be null, because
     * getCount calls size on it.
     */
    class LabelAdapter extends XFlowLayout.Adapter {
        private List<ProfileItemLabelBean> items = new ArrayList<>();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getView(int position) {
            ProfileItemLabelBean bean = items.get(position);
            View view = null;
            if (null != bean) {
                // Each chip is 40dp tall with 8dp right and bottom margins, which spaces chips
                // along a row and between rows.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dpToPixelsRounded(ProfileActivity.this, 40f));
                lp.setMargins(0, 0, ScreenUtils.dpToPixelsRounded(ProfileActivity.this, 8f), ScreenUtils.dpToPixelsRounded(ProfileActivity.this, 8f));
                // The view is inflated without a parent, so the layout params are set explicitly
                // on the next line.
                view = getLayoutInflater().inflate(R.layout.layout_profile_item_label_view, null);
                view.setLayoutParams(lp);
                LinearLayout layoutItem = view.findViewById(R.id.layout_item);
                ImageView ivIcon = view.findViewById(R.id.iv_icon);
                FontSemiBoldTextView tvLabel = view.findViewById(R.id.tv_label);
                // Only the dark theme overrides background and text colour. The light theme keeps
                // the layout's own values.
                if (AppCache.isDarkTheme()) {
                    layoutItem.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_f6_dark));
                    tvLabel.setTextColor(ResourceUtils.getColor2(R.color.white));
                }
                // A positive icon is used as a drawable resource id. Zero or less hides the icon.
                if (bean.getIcon() > 0) {
                    ivIcon.setImageResource(bean.getIcon());
                    ivIcon.setVisibility(View.VISIBLE);
                } else {
                    ivIcon.setVisibility(View.GONE);
                }
                tvLabel.setText(bean.getValue());
            }
            return view;
        }

        public void setItems(List<ProfileItemLabelBean> items) {
            // The given list is kept as is rather than copied, and the layout is told to rebuild.
            this.items = items;
            notifyDataChanged();
        }
    }

    public void addLayoutListener() {
        getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener(globalLayoutListener);
    }

    @Subscribe
    public void onEventMainThread(AutoDoSuperFlipEvent event) {
        AppLog.logInfo("######AutoDoSuperFlipEvent关系事件接收:########" + event.toString());
        String uid = event.getUid();
        // Auto super flip fires only for the user shown here, and only while canAutoFlip is true.
        if (!TextUtils.isEmpty(uid) && uid.equals(imName)) {
            if (canAutoFlip) {
                performSuperFlip();
            }
        }
    }

    /**
     * A separate handler lets type 4 and 5 removals be cancelled without touching the guide and
     * result tasks on guideHandler.
     */
    private Handler cardRemoveHandler = new Handler();

    @Subscribe
    public void onEventMainThread(RelationChangeEvent event) {
        AppLog.logInfo("######RelationChangeEvent关系事件接收:########" + event.toString());
        int type = event.getType();
        // This local imName shadows the field. The field (this.imName) is the user this profile
        // shows, and the local one is the user named by the event.
        String imName = event.getImName();
        int status = event.getStatus();
        int toMeStatus = event.getToMe();
        String isMatch = event.getIsMatch();
        // 已经匹配成功
        chatOpened = false;
        // The match flag is reset on every event and set only when isMatch is exactly "1", so an
        // event without it clears any earlier match state.
        if (!TextUtils.isEmpty(isMatch) && "1".equals(isMatch)) {
            chatOpened = true;
        }
        // Type 11 closes the screen only when the event names the user shown here. Events for
        // other users are ignored.
        if (type == 11) {
            if (!TextUtils.isEmpty(this.imName) && this.imName.equals(imName)) {
                finish();
            }
        } else if (type == 1) {
            if (toMeStatus == 0) {
                // 匹配成功
                if (hasIncomingSuperFlip || chatOpened) {
                    AppCache.saveMatchedUser(this.imName);
                    RelationChangeEvent event1 = new RelationChangeEvent();
                    event1.setType(10);
                    event1.setImName(imName);
                    EventBus.getDefault().post(event1);
                }
                // The flags hasIncomingSuperFlip and chatOpened are read again when this runs one
                // second later, so a later event arriving within that second decides which branch
                // is shown.
                guideHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showResultAnimation(1, false);
                        if (hasIncomingSuperFlip || chatOpened) {
                            updateOpButtons(3);
                            showOpLayout(false, false);
                            mLayoutMatchTip.setVisibility(View.VISIBLE);
                            mTvMatchTip.setText(ResourceUtils.getString2(R.string.it_is_a_match));
                            mTvMatchSubTip.setText(ResourceUtils.getString2(R.string.it_is_a_match_sub_info));
                            showMatchTip(true);
                            sendMatchMessage(imName);
                            // 缓存数据
                            LocalUserDao dao = new LocalUserDao(ProfileActivity.this);
                            // The dao is closed in finally, right after saveUser returns or
                            // throws, whichever happens.
                            try {
                                UserBean mUserBeanDB = new UserBean();
                                mUserBeanDB.setImName(imName);
                                mUserBeanDB.setIsMyLikes("1");
                                mUserBeanDB.setIsLikedMe("1");
                                mUserBeanDB.setIsMatchDlgShow("1");
                                AppLog.logInfo("缓存用户信息");
                                dao.saveUser(mUserBeanDB, new LocalUserDao.SaveCallback() {
                                    @Override
                                    public void onSuccess() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                dao.close();
                            }
                        } else {
                            updateOpButtons(0);
                            showOpLayout(true, false);
                        }
                    }
                }, 1000);

            }
        } else if (type == 0) {
            // Unlike and card-removal events go out at once, and only the rewind UI waits one
            // second.
            UnlikeEvent event1 = new UnlikeEvent();
            event1.setSuccess(true);
            event1.setUid(imName);
            EventBus.getDefault().post(event1);
            RemoveCardUserEvent event2 = new RemoveCardUserEvent();
            event2.setUid(imName);
            EventBus.getDefault().post(event2);
            guideHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showResultAnimation(0, false);
                    // The rewind views are touched only when they are bound. mLayoutOpRewind
                    // stands in for the whole group.
                    if (null != mLayoutOpRewind) {
                        mLayoutOpRewind.setVisibility(View.VISIBLE);
                        mLayoutOp.setVisibility(View.GONE);
                        mProgressRewindBar.setVisibility(View.GONE);
                    }
                }
            }, 1000);
        } else if (type == 4 || type == 5) {
            // Dropping earlier pending tasks means repeated type 4 or 5 events within two seconds
            // cause a single dismissal, with the timer restarting from the last event.
            cardRemoveHandler.removeCallbacksAndMessages(null);
            cardRemoveHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed task runs after the event handler has returned, so it catches
                    // its own exceptions rather than let them reach the main looper.
                    try {
                        hideLoading();
                        if (null != dragView) {
                            dragView.dismiss();
                            RemoveCardUserEvent event = new RemoveCardUserEvent();
                            event.setUid(imName);
                            EventBus.getDefault().post(event);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 2000);
        } else if (type == 6) {
            // Type 6 acts only on status 2. Other statuses are ignored.
            if (status == 2) {
                // 发送给对方超级滑动
                guideHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The result animation plays only when flipState is 2. It starts at -1, so
                        // the buttons update without the animation until it is set.
                        if (flipState == 2) {
                            showResultAnimation(2, false);
                        }
                        updateOpButtons(2);
                        showOpLayout(true, false);
                        RemoveCardUserEvent event2 = new RemoveCardUserEvent();
                        event2.setUid(imName);
                        EventBus.getDefault().post(event2);
                        try {
                            // 是否显示新手导引
                            guideHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!AppCache.isSuperFlipGuideShown()) {
                                        if (hasPendingSuperFlip || showGuidePending) {
                                            showNextGuide();
                                        }
                                    }
                                }
                            }, 1000);
                            // 第一次超级滑动点击进来如果没有弹出，发送一条超级滑动消息
                            if (!AppCache.superFlipChatShown) {
                                // If the super-flip chat layout is hidden and auto flip is
                                // allowed, the chat opens after two more seconds. Otherwise
                                // canAutoFlip is restored and pendingMessage is sent right away.
                                if (mLayoutSFChat != null && mLayoutSFChat.getVisibility() != View.VISIBLE) {
                                    if (canAutoFlip) {
                                        guideHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                showSFChat(true);
                                            }
                                        }, 2000);
                                    } else {
                                        canAutoFlip = true;
                                        sendSuperFlipMessage(pendingMessage);
                                    }
                                } else {
                                    canAutoFlip = true;
                                    sendSuperFlipMessage(pendingMessage);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // While an action is pending, the super-flip entry is hidden after the
                        // other buttons have been updated.
                        if (hasPendingAction) {
                            setSuperFlipVisible(false);
                            mLayoutOpSuperFlip.setVisibility(View.GONE);
                        }
                    }
                }, 1000);
            }
        }
    }

    private void updateRelation(String name, int relation) {
        updateOnlineState(name, relation, false);
    }

    private void removeRelation() {
        // Blocks the user shown here, using the application context.
        RelationService.startBlock(AppApplication.getInstance(), imName);
    }

    private AnimatorSet animatorSet;

}
