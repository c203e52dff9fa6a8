package co.lorsalin.hookup.module.profile.view;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import bus.EventHub;

import butterknife.BindView;

import app.callback.OnLifecycleListener;
import app.callback.UserInfoV3Callback;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.CertificationBean;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.common.RelationBean;
import co.lorsalin.hookup.entity.common.VoiceBean;
import co.lorsalin.hookup.entity.event.RefreshItemEvent;
import co.lorsalin.hookup.entity.event.RefreshUnReadMsgCountEvent;
import co.lorsalin.hookup.entity.event.RemoveUserEvent;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;
import co.lorsalin.hookup.module.getmorematches.GetMoreMatchesActivity;
import co.lorsalin.hookup.service.RelationService;
import co.lorsalin.hookup.widgets.custom.draggableview.DraggableScrollView;
import co.lorsalin.hookup.widgets.custom.draggableview.VerticalDraggableView;
import co.lorsalin.hookup.widgets.custom.font.FontBlackTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import app.db.migration.LocalUserDao;

import drag.OnDraggableListener;

import java.util.ArrayList;
import java.util.List;

import app.presenter.UserInfoContract3;

import util.AppLog;
import app.util.ResourceUtils;
import app.util.ScreenUtils;

import v1.OnPageEventListener;

/**
 * @ClassName: ProfileActivity
 * @Description: 名片页
 */
public class ProfileActivity extends BaseActivity implements OnPageEventListener, UserInfoV3Callback,
        OnLifecycleListener {
    private String imName;
    private String imUid;
    private UserInfoContract3 profilePresenter;
    private String avatarUrl;
    private String avatarUrl2;
    private String avatarCacheKey;
    private UserBean userBean;
    private List<RelationBean> relations;
    private String relationTitle;
    private AnimatorSet animatorSet;
    private boolean isMatched = false;
    private boolean isMyProfile = false;
    private boolean canEditProfile;
    private boolean isAnimating;
    private boolean isEditing;
    private boolean isVerified;
    private boolean hasPendingSuperFlip = false;
    private boolean hasIncomingSuperFlip = false;
    private boolean isFromForYou = false;
    private boolean isBlock = false;
    private boolean isFromLikedMe = false;
    private boolean isFromMatch = false;
    private boolean isSuperLiked = false;
    private boolean isSuperFlipSent;
    private boolean isChatShown;
    private boolean isSuperFlipShown;
    private boolean isUnlikeShown;
    private boolean isLikeShown;
    private boolean skipOpRefresh = false;
    /**
     * -1 means no "type" extra was given. readIntentExtras copies the starting value into
     * lastPassIndex.
     */
    private int lastLikeIndex = -1;
    private int lastPassIndex = -1;
    private boolean isAnimating2 = false;
    private boolean hasPendingAction = false;
    private boolean hasNoLikeButtons = false;
    private boolean guideActive = false;

    private boolean isShowGotAMatch = false;
    private Handler handler;
    private boolean chatOpened = false;
    private boolean isBannerPaused = false;
    private boolean isBoost = false;
    private boolean isAtTop = false;
    private Handler guideHandler;
    private int flipState = -1;
    private String voiceUrl;
    private boolean isScrollingToTop;
    private int guideStep = -1;
    private boolean guideDisabled = false;
    private boolean isPageVisible;

    // ==================== UI组件 ====================

    @BindView(R.id.drag_view)
    VerticalDraggableView dragView;
    @BindView(R.id.scrollView)
    DraggableScrollView scrollView;
    @BindView(R.id.layout_op)
    LinearLayout mLayoutOp;
    @BindView(R.id.iv_unlike)
    ImageView mIvUnlike;
    @BindView(R.id.iv_like)
    ImageView mIvLike;
    @BindView(R.id.layout_root)
    RelativeLayout mLayoutRoot;
    @BindView(R.id.layout_op_limited_chat)
    LinearLayout mLayoutOpLimitedChat;
    @BindView(R.id.view_top_touch)
    View mViewTopTouch;
    @BindView(R.id.view_guide_top_touch)
    View mViewGuideTopTouch;

    @BindView(R.id.tv_sf_not_now)
    FontSemiBoldTextView mTvSFNotNow;
    @BindView(R.id.layout_op_rewind)
    LinearLayout mLayoutOpRewind;
    @BindView(R.id.layout_op_super_flip)
    LinearLayout mLayoutOpSuperFlip;
    @BindView(R.id.tv_unlimited_chat)
    FontSemiBoldTextView mTvUnlimitedChat;
    @BindView(R.id.layout_op_chat)
    LinearLayout mLayoutOpChat;

    @BindView(R.id.layout_avatar)
    RelativeLayout mLayoutAvatar;

    @BindView(R.id.sv_msg_temple)
    HorizontalScrollView mSVMsg;
    @BindView(R.id.layout_match_tip)
    LinearLayout mLayoutMatchTip;
    @BindView(R.id.tv_match_sub_tip)
    FontMediueTextView2 mTvMatchSubTip;
    @BindView(R.id.tv_match_tip)
    FontBlackTextView mTvMatchTip;

    @BindView(R.id.layout_chat_box)
    RelativeLayout mLayoutChatBox;

    // ==================== 核心业务方法 ====================

    /**
     * 根据关系状态刷新底部操作按钮
     */
    private void refreshOpLayout(boolean ignoreRewind) {
        if (skipOpRefresh) {
            return;
        }
        // Type 11 shows only the match tip and effect and returns early, so the bottom buttons
        // keep whatever state they already had.
        if (lastLikeIndex == 11) {
            mLayoutMatchTip.setVisibility(View.VISIBLE);
            mTvMatchTip.setText(ResourceUtils.getString(R.string.it_is_a_match));
            mTvMatchSubTip.setText(ResourceUtils.getString(R.string.it_is_a_match_sub_info));
            showMatchEffect(true);
            return;
        }
        // A like effect for lastLikeIndex 0 is shown at most once per imName, because the card is
        // marked before the effect plays. Type 1 marks the card but is never gated by that mark.
        if (hasPendingSuperFlip) {
            if (lastLikeIndex == 1) {
                isSuperLiked = true;
                if (!isMatched) {
                    if (isVerified) {
                        // When isVerified is set, the super flip effect waits 2500 ms.
                        // readIntentExtras also starts playResultFlash(2) when isVerified is set.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showSuperFlipEffect(true);
                            }
                        }, 2500);
                    } else {
                        showSuperFlipEffect(true);
                    }
                }
                AppCache.markCardShown(imName);
            } else if (lastLikeIndex == 0 && !AppCache.isCardShown(imName)) {
                AppCache.markCardShown(imName);
                showLikeEffect();
            }
        }
        String title = "";
        boolean showRewind = false;
        boolean showChat;
        boolean showLimitedChat;
        boolean showUnlike;
        boolean showLike;
        boolean showSuperFlip;
        if (relations != null && relations.size() > 0) {
            boolean isChatOpen = false;
            boolean isMatchedRelation = false;
            boolean canLimitedChat = false;
            boolean superFlipSent = false;
            boolean superFlipReceived = false;
            for (RelationBean bean : relations) {
                if (bean == null) {
                    continue;
                }
                int type = bean.getType();
                int status = bean.getStatus();
                int toMe = bean.getToMe();
                int state = AppCache.getRelationState(type, status);
                if (state == 0) {
                    // A rewind offer comes only from a state-0 relation with toMe == 0, and only
                    // when the caller does not pass ignoreRewind.
                    if (toMe == 0 && !ignoreRewind) {
                        showRewind = true;
                    }
                } else if (state == 1) {
                    if (toMe == 0) {
                        superFlipSent = true;
                    } else {
                        superFlipReceived = true;
                    }
                    if (TextUtils.isEmpty(title)) {
                        title = bean.getTitle();
                        bean.getSubTitle();
                    }
                } else if (state == 6) {
                    if (toMe == 0) {
                        if (TextUtils.isEmpty(title)) {
                            title = bean.getTitle();
                            bean.getSubTitle();
                        }
                        canLimitedChat = true;
                    }
                } else if (state == 7) {
                    if (TextUtils.isEmpty(title)) {
                        title = bean.getTitle();
                        bean.getSubTitle();
                    }
                    isMatchedRelation = true;
                } else if (state == 10 || state == 11) {
                    // States 10 and 11 overwrite the title even if an earlier relation set one, so
                    // a chat-open title wins over super flip, limited chat or match titles.
                    title = bean.getTitle();
                    bean.getSubTitle();
                    isChatOpen = true;
                }
            }
            // Chat-open or matched outranks limited chat, which outranks no chat. The first
            // matching branch decides the result even if several relations match.
            if (isChatOpen || isMatchedRelation) {
                showChat = true;
                showLimitedChat = false;
            } else if (canLimitedChat) {
                showChat = false;
                showLimitedChat = true;
            } else {
                if (superFlipSent) {
                    // isSuperFlipSent is set only when neither chat nor limited chat applies.
                    // Nothing in this method resets it, so once true it stays true for this page.
                    isSuperFlipSent = true;
                }
                showChat = false;
                showLimitedChat = false;
            }
            if (superFlipReceived) {
                hasIncomingSuperFlip = true;
            }
            if (!showChat) {
                showUnlike = true;
                // Like stays hidden while limited chat is offered; unlike and super flip still
                // show.
                showLike = !showLimitedChat;
                showSuperFlip = true;
            } else {
                showUnlike = false;
                showLike = false;
                showSuperFlip = false;
            }
        } else {
            // With no relations, lastLikeIndex alone picks the buttons. 1 gives chat only. 0 gives
            // limited chat plus super flip. Any other value, including the default -1, gives
            // unlike, like and super flip.
            if (lastLikeIndex != 0 && lastLikeIndex != 1) {
                showChat = false;
                showLimitedChat = false;
                showUnlike = true;
                showLike = true;
                showSuperFlip = true;
            } else if (lastLikeIndex != 0) {
                showChat = true;
                showLimitedChat = false;
                showUnlike = false;
                showLike = false;
                showSuperFlip = false;
            } else {
                showChat = false;
                showLimitedChat = true;
                showUnlike = false;
                showLike = false;
                showSuperFlip = true;
            }
        }
        if (showLimitedChat) {
            // Limited chat becomes full chat when unlimited chat is available. Unlike is hidden in
            // either case.
            showChat = AppCache.hasUnlimitedChat();
            if (showChat) {
                showLimitedChat = false;
            }
            showUnlike = false;
        }
        // Chat hides limited chat, unlike and like, but leaves super flip as computed. With empty
        // relations and lastLikeIndex 0 plus unlimited chat, this gives chat plus super flip.
        if (showChat) {
            showLimitedChat = false;
            showUnlike = false;
            showLike = false;
        }
        isChatShown = showChat;
        isSuperFlipShown = showSuperFlip;
        isUnlikeShown = showUnlike;
        isLikeShown = showLike;
        if (showChat) {
            mLayoutOpChat.setVisibility(View.VISIBLE);
        } else {
            mLayoutOpChat.setVisibility(View.GONE);
        }
        if (showSuperFlip) {
            mLayoutOpSuperFlip.setVisibility(View.VISIBLE);
        } else {
            mLayoutOpSuperFlip.setVisibility(View.GONE);
        }
        if (showLimitedChat) {
            mLayoutOpLimitedChat.setVisibility(View.VISIBLE);
        } else {
            mLayoutOpLimitedChat.setVisibility(View.GONE);
            mTvUnlimitedChat.setVisibility(View.GONE);
        }
        if (showLike) {
            mIvLike.setVisibility(View.VISIBLE);
        } else {
            mIvLike.setVisibility(View.GONE);
        }
        if (showUnlike) {
            mIvUnlike.setVisibility(View.VISIBLE);
        } else {
            mIvUnlike.setVisibility(View.GONE);
        }
        // hasNoLikeButtons is only ever set to true here, never back to false.
        if (!showLike && !showUnlike) {
            hasNoLikeButtons = true;
        }
        // This override runs after the visibility settings above, so a sent super flip hides like,
        // unlike and chat and forces super flip visible. The isChatShown, isSuperFlipShown,
        // isUnlikeShown and isLikeShown flags keep the values from before this override.
        if (isSuperFlipSent) {
            mIvLike.setVisibility(View.GONE);
            mIvUnlike.setVisibility(View.GONE);
            mLayoutOpSuperFlip.setVisibility(View.VISIBLE);
            mLayoutOpChat.setVisibility(View.GONE);
        }
        // A non-empty title shows the relation tip, but an empty title does not hide an already
        // shown tip. relationTitle is overwritten either way.
        if (!TextUtils.isEmpty(title)) {
            showRelationTip(true);
        }
        relationTitle = title;
        // Rewind replaces the whole op layout and turns off the guide. The got-a-match branch acts
        // only when lastLikeIndex is 0; otherwise it leaves the op layout untouched.
        if (showRewind) {
            mLayoutOpRewind.setVisibility(View.VISIBLE);
            mLayoutOp.setVisibility(View.GONE);
            guideDisabled = true;
        } else if (isShowGotAMatch) {
            if (lastLikeIndex == 0) {
                mLayoutMatchTip.setVisibility(View.GONE);
                scrollView.setFullScreen(false);
                if (isBannerPaused) {
                    AppCache.setRatePageShown(true);
                    // Cleared right after use, so GetMoreMatchesActivity opens at most once per
                    // page.
                    isBannerPaused = false;
                    launchActivity(GetMoreMatchesActivity.class);
                }
                showOpLayout(true, true);
                hasPendingAction = false;
            }
        } else {
            showOpLayout(true, false);
        }
        // Runs on every path that reaches this point. The scroll listener shows super flip again
        // once progress reaches 30.
        setSuperFlipVisible(false);
    }

    /**
     * 请求用户信息（如果不是我的资料）
     */
    private void requestProfileIfNotMine() {
        // The user's own profile is never requested.
        if (!isMyProfile) {
            requestProfile();
        }
    }

    private void requestProfile() {
        // Does nothing while the presenter is null.
        if (null != profilePresenter) {
            CommonUIDRequest request = new CommonUIDRequest();
            request.setUid(imUid);
            profilePresenter.loadUserInfo(request);
        }
    }

    /**
     * Fields are filled from keys whose names differ from the field names, so trace a flag by its
     * key.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            imName = extras.getString("im_name", "");
            imUid = extras.getString("im_uid", "");
            isMyProfile = extras.getBoolean("is_my_profile", false);
            isEditing = extras.getBoolean("is_from_super_flip", false);
            isVerified = extras.getBoolean("is_need_show_super_flip_effect", false);
            hasPendingSuperFlip = extras.getBoolean("is_from_card", false);
            isFromForYou = extras.getBoolean("is_from_for_you", false);
            canEditProfile = extras.getBoolean("is_from_me", false);
            isAnimating = extras.getBoolean("is_preview", false);
            isBlock = extras.getBoolean("is_block", false);
            isBoost = extras.getBoolean("is_boost", false);
            isShowGotAMatch = extras.getBoolean("is_show_got_a_match", false);
            isFromLikedMe = extras.getBoolean("is_from_liked_me", false);
            isFromMatch = extras.getBoolean("is_from_match", false);
            isBannerPaused = extras.getBoolean("is_need_show_rate_page", false);
            avatarUrl = extras.getString("avatar", "");
            avatarUrl2 = extras.getString("color", "");
            avatarCacheKey = extras.getString("verify_avatar", "");
            lastLikeIndex = extras.getInt("type", -1);
            lastPassIndex = lastLikeIndex;
            userBean = extras.getParcelable("parcelable_obj");

            isMatched = extras.getBoolean("is_no_super_flip", false);
            // An empty or missing "color" extra falls back to a fixed color string.
            if (TextUtils.isEmpty(avatarUrl2)) {
                avatarUrl2 = "#b88df4";
            }

            this.isPageVisible = extras.getBoolean("is_show_transition_anim", false);

            String voice = extras.getString("voice_url", "");
            if (!AppCache.isEmptyOrNull(voice)) {
                VoiceBean voiceBean = AppCache.parseVoiceBean(voice);
                if (voiceBean != null) {
                    voiceUrl = AppCache.normalizeAvatarUrl(voiceBean.getUrl());
                }

            }
        }
        // With no uid extra, the request uid falls back to imName.
        if (TextUtils.isEmpty(imUid)) {
            imUid = imName;
        }

        // A non-empty imName overrides the is_my_profile extra. The edit and preview flags below
        // then force it back to true, so they must stay after this check.
        if (!TextUtils.isEmpty(imName)) {
            if (imName.equals(AppCache.getUserAccount())) {
                isMyProfile = true;
            } else {
                isMyProfile = false;
            }
        }
        if (canEditProfile || isAnimating) {
            isMyProfile = true;
        }
        if (isMyProfile && TextUtils.isEmpty(imName)) {
            imName = AppCache.getImAccount();
        }
        // finish() does not stop this method, so the return is needed. The read-marking below also
        // needs a non-empty imName.
        if (TextUtils.isEmpty(imName)) {
            AppLog.logWarn("imName is null ！！！！！");
            finish();
            return;
        }

        if (isFromLikedMe) {
            LocalUserDao localUserDao = new LocalUserDao(this);
            try {
                localUserDao.updateLikedMeRead(imName, "1", null);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                localUserDao.close();
                RefreshItemEvent refreshLikedMeItem = new RefreshItemEvent();
                refreshLikedMeItem.setImName(imName);
                refreshLikedMeItem.setType(2);
                EventHub.getDefault().post(refreshLikedMeItem);
            }
        }
        if (isFromMatch) {
            LocalUserDao localUserDao = new LocalUserDao(this);
            try {
                localUserDao.updateMatchRead(imName, "1", null);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                localUserDao.close();

                RefreshItemEvent refreshMatchItem = new RefreshItemEvent();
                refreshMatchItem.setImName(imName);
                refreshMatchItem.setType(1);
                EventHub.getDefault().post(refreshMatchItem);

                // The new-match count drops by one on every open from a match, including when the
                // update above failed.
                AppCache.setMatchedCountNew(AppCache.getMatchedCountNew() - 1);
                EventHub.getDefault().post(new RefreshUnReadMsgCountEvent());
            }
            RelationService.startRead(AppApplication.getInstance(), imName, 10);
        }
        if (isVerified) {
            playResultFlash(2);
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        // 调整顶部触摸区域高度（状态栏高度 + 10dp）
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewTopTouch.getLayoutParams();
        // Example: a 24 dp status bar at density 3 gives 72 + 30 = 102 px. Both touch views get
        // this same height.
        int topInset = ScreenUtils.getStatusBarHeight(this) + ScreenUtils.dpToPixelsRounded(this, 10.0F);
        layoutParams.height = topInset;
        mViewTopTouch.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams guideLayoutParams = (RelativeLayout.LayoutParams) mViewGuideTopTouch.getLayoutParams();
        guideLayoutParams.height = topInset;
        mViewGuideTopTouch.setLayoutParams(guideLayoutParams);

        mTvSFNotNow.setVisibility(View.VISIBLE);

        // Measured sizes are only known after layout, so this is posted. Example: a root height of
        // 2340 px minus 102 gives an avatar height of 2238 px.
        mLayoutRoot.post(new Runnable() {
            @Override
            public void run() {
                if (mLayoutRoot != null) {
                    int sc_width = mLayoutRoot.getMeasuredWidth();
                    int sc_height = mLayoutRoot.getMeasuredHeight();
                    AppLog.logInfo("[StatusBar]sc width = " + sc_width);
                    AppLog.logInfo("[StatusBar]sc height = " + sc_height);

                    if (mLayoutAvatar != null) {
                        ViewGroup.LayoutParams layoutParams2 = mLayoutAvatar.getLayoutParams();
                        layoutParams2.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams2.height = sc_height - topInset;
                        mLayoutAvatar.setLayoutParams(layoutParams2);
                    }

                }
            }
        });
        dragView.setDraggableListener(new OnDraggableListener() {
            @Override
            public boolean isLocked() {
                return isAtTop;
            }

            @Override
            public void onDragStart() {

            }

            @Override
            public void onDragEnd() {

            }

            @Override
            public void onDragMove(int needMoveY) {

            }

            @Override
            public void onDismiss() {
                // Closing waits 200 ms after dismiss.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeProfile();
                    }
                }, 200);
            }
        });
        scrollView.setOnScrollListener(new DraggableScrollView.OnScrollListener() {

            @Override
            public boolean isLocked() {
                return isAtTop;
            }

            @Override
            public void onScrollProgress(int i) {
                AppLog.logInfo("MyScrollView progress=" + i + "%");
                // Progress is a percentage. The fade covers only the first 30: 0 gives alpha 1,
                // and 15 gives 30 - 15 = 15, 15 / 30 = 0.5. At 30 or more the else branch runs
                // instead of fading.
                int y = 30 - i;
                if (y > 0) {
                    float a;
                    a = (float) y / 30;
                    if (a > 1) {
                        a = 1;
                    } else if (a < 0) {
                        a = 0;
                    }
                    // While isAnimating2 is set, scrolling neither re-enables nor fades the op
                    // buttons.
                    if (!isAnimating2) {
                        setOpButtonsEnabled(true);
                        setOpLayoutVisible(true);
                        applyFadeAlpha(a);
                    }
                } else {
                    setSuperFlipVisible(true);
                    if (chatOpened) {
                        if (mSVMsg != null) {
                            mSVMsg.setVisibility(View.VISIBLE);
                            // The message strip and chat box are made visible at alpha 0, so they
                            // take layout space but are not seen until something raises their
                            // alpha.
                            mSVMsg.setAlpha(0);
                        }
                        if (mLayoutChatBox != null) {
                            mLayoutChatBox.setVisibility(View.VISIBLE);
                            mLayoutChatBox.setAlpha(0);
                        }
                        if (mLayoutOpChat != null) {
                            mLayoutOpChat.setVisibility(View.VISIBLE);
                            mLayoutOpChat.setAlpha(1);
                        }
                        if (mIvUnlike != null) {
                            mIvUnlike.setVisibility(View.GONE);
                        }
                        if (mIvLike != null) {
                            mIvLike.setVisibility(View.GONE);
                        }
                        if (mLayoutOpSuperFlip != null) {
                            mLayoutOpSuperFlip.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onScrollToTop(boolean b) {
                dragView.setScrollToTop(b);
            }

            @Override
            public void onScrollMove(int needMoveY) {

            }
        });

        // The page starts full screen. Only the got-a-match branch of refreshOpLayout turns this
        // off.
        scrollView.setFullScreen(true);
        if (!AppCache.isEmptyOrNull(avatarUrl)) {
            List<MediaBean> mediaBeans = new ArrayList<>();
            MediaBean mediaBean = new MediaBean();
            mediaBean.setUrl(avatarUrl);
            mediaBeans.add(mediaBean);
        }
        // The op layout stays hidden until refreshOpLayout or showOpLayout reveals it.
        mLayoutOp.setVisibility(View.GONE);


    }


    // ========================================
// 工具方法
// ========================================

    private boolean isCertified() {
        CertificationBean map = AppCache.getCertificationBean();
        // Only status 3 counts as certified; a null bean counts as not certified.
        if (map != null && map.getStatus() == 3) {
            return true;
        }
        return false;
    }

    /**
     * Turns off the guide, starts RelationService.startLike, plays result animation 1 and hides
     * the op layout.
     */
    private void unmatchUser() {
        guideDisabled = true;
        RelationService.startLike(AppApplication.getInstance(), imName);
        showResultAnimation(1, true);
        showOpLayout(false, false);
    }

    private void removeUser(String imname) {
        // An empty imname skips the event, the local delete and the P2P recent-contact removal,
        // but the drag view is still closed.
        if (!TextUtils.isEmpty(imname)) {
            RemoveUserEvent removeUserEvent = new RemoveUserEvent();
            removeUserEvent.setUid(imname);
            EventHub.getDefault().post(removeUserEvent);
            new LocalUserDao(this).deleteUser(imname, new LocalUserDao.SaveCallback() {
                // The delete result is not acted on; success and error are both ignored.
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Throwable e) {

                }
            });
            NIMClient.getService(MsgService.class).deleteRecentContact2(imname, SessionTypeEnum.P2P);
        }

        if (dragView != null) {
            dragView.close();
        }
    }

    private void scrollToTop() {
        if (scrollView != null) {
            // Posted so the scroll runs after pending layout. The view is checked again because it
            // may be gone by the time the runnable runs.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    if (ProfileActivity.this.scrollView != null) {
                        // Set before the scroll starts, so listeners fired by smoothScrollTo
                        // already see it.
                        ProfileActivity.this.isScrollingToTop = true;
                        AppLog.logInfo("smoothScrollTo！！！！");
                        ProfileActivity.this.scrollView.smoothScrollTo(0, 0);
                    }

                }
            });
        }


    }

}
