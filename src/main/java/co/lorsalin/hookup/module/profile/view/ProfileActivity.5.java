package co.lorsalin.hookup.module.profile.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.db.migration.LocalUserDao;

import butterknife.BindView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.module.main.message.view.P2PMessageActivity;
import co.lorsalin.hookup.network.response.HttpResponse;
import co.lorsalin.hookup.service.RelationService;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import co.lorsalin.hookup.widgets.custom.draggableview.DraggableScrollView;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontEditText;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import com.stx.xhb.androidx.XBanner;
import java.util.List;

import app.util.TextViewGradient;
import util.AppLog;
import app.util.ResourceUtils;

import listener.OnPageEventListener;

import app.callback.OnLifecycleListener;
import app.callback.UserInfoV3Callback;
import app.dialog.RandomFlipDialog;

/**
 * Profile screen for another user: like/unlike buttons, chat and super flip actions, a one-time
 * guide sequence and a chat box for super flip.
 */
public class ProfileActivity extends BaseActivity implements OnPageEventListener, UserInfoV3Callback, OnLifecycleListener {

    @BindView(R.id.scrollView)
    DraggableScrollView scrollView;

    @BindView(R.id.view_top_cover)
    View mViewTopCover;

    @BindView(R.id.xbanner)
    XBanner mXBanner;

    @BindView(R.id.tv_get_active_status)
    FontBoldTextView mTvGetActiveStatus;

    @BindView(R.id.layout_sf_chat)
    RelativeLayout mLayoutSFChat;

    @BindView(R.id.iv_sf_my_avatar)
    ImageView mIvSFMyAvatar;

    @BindView(R.id.iv_sf_avatar)
    ImageView mIvSFAvatar;

    @BindView(R.id.et_sf_chat)
    FontEditText mEtSFChat;

    @BindView(R.id.layout_op)
    LinearLayout mLayoutOp;

    @BindView(R.id.layout_sc_content)
    LinearLayout mLayoutSCContent;

    @BindView(R.id.iv_unlike)
    ImageView mIvUnlike;

    @BindView(R.id.iv_guide_like)
    ImageView mIvGuideLike;

    @BindView(R.id.layout_guide_btn_tip)
    LinearLayout mLayoutGuideBtnTip;

    @BindView(R.id.tv_guide_tip_title)
    FontBoldTextView mTvGuideTipTitle;

    @BindView(R.id.tv_guide_tip_info)
    FontMediueTextView mTvGuideTipInfo;

    @BindView(R.id.iv_like)
    ImageView mIvLike;

    @BindView(R.id.iv_guide_unlike)
    ImageView mIvGuideUnlike;

    @BindView(R.id.layout_op_chat)
    LinearLayout mLayoutOpChat;

    @BindView(R.id.tv_op_chat)
    FontBoldTextView mTvOpChat;

    @BindView(R.id.layout_op_limited_chat)
    LinearLayout mLayoutOpLimitedChat;

    @BindView(R.id.tv_op_limited_chat)
    FontBoldTextView mTvOpLimitedChat;

    @BindView(R.id.layout_op_super_flip)
    LinearLayout mLayoutOpSuperFlip;

    @BindView(R.id.layout_chat_box)
    RelativeLayout mLayoutChatBox;

    @BindView(R.id.layout_msg_temple_hello)
    LinearLayout mLayoutMsgTempleHello;

    @BindView(R.id.layout_msg_temple_hi)
    LinearLayout mLayoutMsgTempleHi;

    @BindView(R.id.layout_msg_temple_hry)
    LinearLayout mLayoutMsgTempleHry;

    @BindView(R.id.layout_guide)
    RelativeLayout mLayoutGuide;

    @BindView(R.id.view_guide_top_touch)
    View mViewGuideTopTouch;

    @BindView(R.id.tv_save)
    FontSemiBoldTextView mTvSave;

    @BindView(R.id.tv_unblock)
    FontSemiBoldTextView mTvUnblock;

    @Override
    public void applyThemeMode(int themeMode) {
        // Theme mode 1 selects the dark resources; every other value falls through to the light
        // set.
        if (themeMode == 1) {
            mIvUnlike.setImageResource(R.drawable.ic_profile_btn_close_dark);
            mIvLike.setImageResource(R.drawable.ic_profile_btn_like_dark);
            mIvGuideUnlike.setImageResource(R.drawable.ic_profile_btn_close_dark);
            mIvGuideLike.setImageResource(R.drawable.ic_profile_btn_like_dark);
            mIvGuideUnlike.setBackground(null);
            mIvGuideLike.setBackground(null);
            mLayoutGuideBtnTip.setBackgroundResource(R.drawable.bg_common_white_c20_dark);
            mTvGuideTipTitle.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvGuideTipInfo.setTextColor(ResourceUtils.getColor2(R.color.white));
            mLayoutOpChat.setBackgroundResource(R.drawable.bg_profile_op_chat_dark);
            mLayoutOpLimitedChat.setBackgroundResource(R.drawable.bg_profile_op_chat_dark);

            mTvOpChat.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvOpLimitedChat.setTextColor(ResourceUtils.getColor2(R.color.white));

            mLayoutSCContent.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            mViewTopCover.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));

            mTvUnblock.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvUnblock.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_btn_white_shadow_r2_dark));

            mTvSave.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvSave.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_btn_white_shadow_r2_dark));

            mLayoutChatBox.setBackgroundResource(R.drawable.match_chat_box_background_dark);

            mLayoutMsgTempleHello.setBackgroundResource(R.drawable.match_msg_background_dark);
            mLayoutMsgTempleHry.setBackgroundResource(R.drawable.match_msg_background_dark);
            mLayoutMsgTempleHi.setBackgroundResource(R.drawable.match_msg_background_dark);

        } else {
            mIvGuideUnlike.setImageResource(R.drawable.ic_profile_btn_close);
            mIvGuideLike.setImageResource(R.drawable.ic_profile_btn_like);
            mLayoutGuideBtnTip.setBackgroundResource(R.drawable.bg_common_white_c20);
            mTvGuideTipTitle.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvGuideTipInfo.setTextColor(ResourceUtils.getColor2(R.color.black));
            mLayoutOpChat.setBackgroundResource(R.drawable.bg_profile_op_chat);
            mLayoutOpLimitedChat.setBackgroundResource(R.drawable.bg_profile_op_chat);

            mTvOpChat.setTextColor(ResourceUtils.getColor2(R.color.color_58c));
            mTvOpLimitedChat.setTextColor(ResourceUtils.getColor2(R.color.color_58c));

            mLayoutSCContent.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
            mViewTopCover.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));

            mTvUnblock.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvUnblock.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_btn_white_shadow_2));

            mTvSave.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvSave.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_btn_white_shadow));
        }

        // This runs in both themes, so the underline and gradient never depend on the mode.
        if (mTvGetActiveStatus != null) {
            // setFlags replaces every paint flag rather than adding one, which drops
            // anti-aliasing, so it is switched back on just after.
            mTvGetActiveStatus.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mTvGetActiveStatus.getPaint().setAntiAlias(true);

            int startColor = ResourceUtils.getColor2(R.color.text_gradient_start_color);
            int endColor = ResourceUtils.getColor2(R.color.text_gradient_end_color);
            TextViewGradient.applyGradient(mTvGetActiveStatus, startColor, endColor);
        }
    }

    private String imName;
    private String imUid;
    private String pendingMessage;

    private boolean isBlocked;
    private UserBean userBean;
    private boolean isAnimating;

    private boolean isMatchShown = false;
    private boolean hasPendingAction;
    private boolean hasPendingSuperFlip;
    private boolean isAnimating2;
    private boolean chatUnlocked;
    private boolean guideDisabled = false;
    private boolean isSFChatHidden;
    private boolean extraTurnPending = false;

    private AnimatorSet animatorSet;
    private RandomFlipDialog guidePopup;
    private AnimatorSet matchAnimatorSet;

    /**
     * Starts at -1, the same "nothing chosen yet" value the guide fields use.
     */
    private int flipState = -1;

    private boolean guideActive = false;
    /**
     * -1 means no guide is showing. Every path that hides the guide layout resets it to -1.
     */
    private int guideStep = -1;
    private int guideSubStep = -1;

    private Handler handler;
    private Handler guideHandler;
    private Handler bannerHandler = new Handler();
    private Handler popupHandler = new Handler();

    /**
     * Advances the guide sequence by one step. With no step showing, it picks the first guide
     * whose AppCache flag is still unset and whose buttons are visible, in the order tested below.
     * Otherwise it moves on from the current step, and hides the overlay when nothing is left.
     */
    private void showNextGuide() {
        try {
            AppLog.logDebug("[Guide]", "showNextGuide mCurGuideType=" + guideStep);
            boolean needHide = true;
            if (guideStep < 0) {
                // Sub-guide 0 needs the chat button, a pending super flip and a chat that is still
                // locked. Sub-guide 1 below needs the chat button with either of the last two, so
                // the two can follow one another.
                if (!AppCache.isShowViewProfile1()
                        && mLayoutOpChat.getVisibility() == View.VISIBLE && !chatUnlocked && hasPendingSuperFlip) {
                    showGuide(0, 0);
                    return;
                }
                if (!AppCache.isShowViewProfile2()
                        && mLayoutOpSuperFlip.getVisibility() == View.VISIBLE) {
                    showGuide(0, 2);
                    return;
                }
                if (!AppCache.isShowViewProfile3()
                        && mLayoutOpChat.getVisibility() == View.VISIBLE && (hasPendingSuperFlip || chatUnlocked)) {
                    showGuide(0, 1);
                    return;
                }
                // Sub-guide 3 needs both the like and the unlike buttons on screen.
                if (!AppCache.isShowViewProfile4()
                        && mIvUnlike.getVisibility() == View.VISIBLE
                        && mIvLike.getVisibility() == View.VISIBLE) {
                    showGuide(0, 3);
                    return;
                }
                if (!AppCache.isShowViewProfile()) {
                    showGuide(1, -1);
                    return;
                }
                // Every guide flag is already set, so the overlay is cleared and the guide state
                // goes back to idle.
                AppLog.logDebug("[Guide]", "showNextGuide 22222222mIsShowGuide=" + guideActive);
                mLayoutGuide.setVisibility(View.GONE);
                mViewGuideTopTouch.setVisibility(View.INVISIBLE);
                guideStep = -1;
                guideActive = false;
            } else {
                switch (guideStep) {
                    case 0:
                        // Sub-guides 0 to 2 move on to sub-guide 3, or straight to guide 1.
                        // Sub-guide 3 can only move on to guide 1.
                        switch (guideSubStep) {
                            case 0:
                            case 1:
                            case 2:
                                if (!AppCache.isShowViewProfile4()
                                        && mIvUnlike.getVisibility() == View.VISIBLE
                                        && mIvLike.getVisibility() == View.VISIBLE) {
                                    showGuide(0, 3);
                                    needHide = false;
                                } else if (!AppCache.isShowViewProfile()) {
                                    showGuide(1, -1);
                                    needHide = false;
                                }
                                break;
                            case 3:
                                if (!AppCache.isShowViewProfile()) {
                                    showGuide(1, -1);
                                    needHide = false;
                                }
                                break;
                        }
                        break;
                    // Guide 1 always leads to guide 2, with no flag check.
                    case 1:
                        showGuide(2, -1);
                        needHide = false;
                        break;
                }
                AppLog.logDebug("[Guide]", "showNextGuide mIsShowGuide=" + guideActive + ",hide=" + needHide);
                // Reached from guide 2, from an unknown step, or when the next guide's flag is
                // already set.
                if (needHide) {
                    mLayoutGuide.setVisibility(View.GONE);
                    mViewGuideTopTouch.setVisibility(View.INVISIBLE);
                    guideStep = -1;
                    guideActive = false;
                }
            }
            AppLog.logDebug("[Guide]", "showNextGuide mIsShowGuide=" + guideActive);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When show is false the layout is simply hidden and no animator is built. With noAnim the set
     * has no children, but starting an empty AnimatorSet still calls onAnimationStart and
     * onAnimationEnd. The layout therefore still becomes visible, and the guide check still runs,
     * just without the 1000 ms fade.
     */
    private void showOpLayout(final boolean show, boolean noAnim) {
        if (!show) {
            mLayoutOp.setVisibility(View.GONE);
            return;
        }
        matchAnimatorSet = new AnimatorSet();
        ObjectAnimator anim = ObjectAnimator.ofFloat(mLayoutOp, "alpha", 0f, 1f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(1000);
        if (!noAnim) {
            matchAnimatorSet.playTogether(anim);
        }
        matchAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The buttons stay disabled during the fade so they can't be tapped while half
                // transparent. They are enabled again in onAnimationEnd.
                setOpButtonsEnabled(false);
                mLayoutOp.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                try {
                    if (show) {
                        setOpButtonsEnabled(true);
                        // These conditions repeat the AppCache flag tests in showNextGuide but
                        // leave out its visibility checks. If a guide's rule changes, both places
                        // must change together.
                        boolean shouldShowGuide =
                                !AppCache.isShowViewProfile() ||
                                        (!AppCache.isShowViewProfile1() && hasPendingSuperFlip) ||
                                        !AppCache.isShowViewProfile2() ||
                                        (!AppCache.isShowViewProfile3() && (hasPendingSuperFlip || chatUnlocked)) ||
                                        !AppCache.isShowViewProfile4();
                        if (shouldShowGuide) {
                            // This is set before the delayed post, so other code sees a guide as
                            // active during the 500 ms gap.
                            guideActive = true;
                            AppLog.logDebug("[Guide]", "showOpLayout ShowGuide!!!");
                            guideHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        showNextGuide();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 500);
                        }
                    } else {
                        mLayoutOp.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }

            @Override
            public void onAnimationPause(Animator animation) {
                super.onAnimationPause(animation);
            }

            @Override
            public void onAnimationResume(Animator animation) {
                super.onAnimationResume(animation);
            }
        });
        matchAnimatorSet.start();
    }

    /**
     * Shows the dialog one second after the call. The dialog is built only once and then reused,
     * and its theme is applied again on each show so it follows the current mode.
     */
    private void showGuidePopupDelayed() {
        try {
            popupHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (guidePopup == null) {
                            guidePopup = new RandomFlipDialog(ProfileActivity.this, new RandomFlipDialog.OnChatListener() {
                                @Override
                                public void onChat() {
                                    // An empty info string means no "info" extra reaches the chat
                                    // screen.
                                    startChatWithLimit("", true);
                                }
                            });
                        }
                        guidePopup.applyTheme(AppCache.getThemeModeResolved());
                        guidePopup.showExpanded();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * hideKeyboard runs even when the match view is up. Only the box itself is left alone in that
     * case. Nothing changes without both the layout and the user bean.
     */
    private void showSFChat(boolean show) {
        try {
            if (!show) {
                hideKeyboard();
            }
            if (isMatchShown) {
                return;
            }
            isSFChatHidden = false;
            if (mLayoutSFChat != null && userBean != null) {
                mLayoutSFChat.setVisibility(show ? View.VISIBLE : View.GONE);
                if (show) {
                    String sfUserImagePath = userBean.getAvatar();
                    String sfMyImagePath = AppCache.getUserAvatarBestUrl();
                    GlideImageLoader.displayImage(this, sfUserImagePath, mIvSFAvatar);
                    GlideImageLoader.displayImage(this, sfMyImagePath, mIvSFMyAvatar);
                    // The keyboard and focus wait 500 ms after the box becomes visible.
                    guideHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showKeyboard(); // 在回调中显示键盘
                            mEtSFChat.setFocusable(true);
                            mEtSFChat.setFocusableInTouchMode(true);
                            mEtSFChat.requestFocus();
                        }
                    }, 500);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * guideDisabled is set on every call, even when no extra turn is left. With zero or fewer
     * extra turns, no super flip is sent: the chat box opens instead and extraTurnPending is set.
     */
    private void performSuperFlip() {
        guideDisabled = true;
        int extraTurn = AppCache.getExtraTurn();
        if (extraTurn <= 0) {
            extraTurnPending = true;
            showSFChat(true);
            return;
        }
        RelationService.startSuperFlip(AppApplication.getInstance(), imName);
        showResultAnimation(2, true);
        // This hides the action buttons at once, because the show=false path returns before any
        // animation.
        showOpLayout(false, false);
        if (hasPendingAction) {
            mLayoutOpSuperFlip.setVisibility(View.GONE);
        }
    }

    /**
     * Same extras as startChatWithLimit with the limited-chat flag set to false. The key names
     * must match what P2PMessageActivity reads.
     */
    private void startChatWithInfo(String info) {
        Bundle bundle = new Bundle();
        bundle.putString("im_name", imName);
        bundle.putString("im_uid", imUid);
        // An empty or null info leaves the key out entirely, instead of storing an empty value.
        if (!TextUtils.isEmpty(info)) {
            bundle.putString("info", info);
        }
        bundle.putBoolean("is_not_ver_woman", AppCache.isUnverifiedFemale(userBean));
        bundle.putBoolean("is_from_limited_chat", false);

        startActivityWithBundle(P2PMessageActivity.class, bundle);
    }

    private void startChatWithLimit(String info, boolean isFromLimitedChat) {
        Bundle bundle = new Bundle();
        bundle.putString("im_name", imName);
        bundle.putString("im_uid", imUid);
        if (!TextUtils.isEmpty(info)) {
            bundle.putString("info", info);
        }
        bundle.putBoolean("is_not_ver_woman", AppCache.isUnverifiedFemale(userBean));
        bundle.putBoolean("is_from_limited_chat", isFromLimitedChat);

        startActivityWithBundle(P2PMessageActivity.class, bundle);
    }

    /**
     * Pending bannerHandler callbacks are cleared first, so a queued step can't also move the
     * banner after this manual one. Whether index current+1 wraps or is clamped is up to XBanner.
     */
    private void bannerNext() {
        try {
            bannerHandler.removeCallbacksAndMessages(null);
            if (mXBanner != null) {
                int currentBanner = mXBanner.getBannerCurrentItem();
                mXBanner.setBannerCurrentItem(currentBanner + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bannerPrevious() {
        try {
            bannerHandler.removeCallbacksAndMessages(null);
            if (mXBanner != null) {
                int currentBanner = mXBanner.getBannerCurrentItem();
                mXBanner.setBannerCurrentItem(currentBanner - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The DAO is closed in finally as soon as updateUnblocked returns or throws.
     */
    private void syncUnblockToDb() {
        final LocalUserDao userDao = new LocalUserDao(this);
        try {
            AppLog.logInfo("同步更新到数据库");
            userDao.updateUnblocked(imName, new LocalUserDao.SaveCallback() {
                @Override
                public void onSuccess() {
                    AppLog.logInfo("RelationChangeEvent unblockFinish同步更新到数据库");
                }

                @Override
                public void onError(Throwable t) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            userDao.close();
        }
    }

    /**
     * Loads the profile from the local DB only once. It is skipped during an animation, with no
     * name, or after a load has already started. started is checked again inside the callback, so
     * only the first result fills in the view.
     */
    public void loadUserInfo() {
        if (isAnimating) {
            return;
        }
        AppLog.logInfo("异步获取用户信息 mImName=" + imName);
        if (TextUtils.isEmpty(imName) || started) {
            AppLog.logInfo("异步获取用户信息 取消!!! mInit=" + started);
            return;
        }
        // The DAO is closed in finally right after queryUsers returns, whether or not it threw.
        final LocalUserDao userDao = new LocalUserDao(this);
        try {
            userDao.queryUsers(imName, new LocalUserDao.UserLoadCallback() {
                @Override
                public void onUsersLoaded(List<UserBean> beans) {
                    try {
                        AppLog.logInfo("异步获取用户信息成功！" + started);
                        if (!started) {
                            started = true;
                            // Only the first stored row is used. If nothing is stored, the view
                            // falls back to whatever userBean already holds, and stays unchanged
                            // when that is null.
                            if (beans != null && beans.size() > 0) {
                                userBean = beans.get(0);
                                AppLog.logInfo("[AA]setup LOCA");
                                updateUserView(userBean, -1, false, true);
                            } else {
                                AppLog.logInfo("[AA]setup 没有获取到：mUserBean=" + userBean);
                                if (userBean != null) {
                                    updateUserView(userBean, -1, false, true);
                                    AppLog.logInfo("[AA]setup 没有获取到：mUserBean=" + userBean.toString());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            userDao.close();
        }
    }

    @Override
    public void onRequestFailed(HttpResponse response) {
        // A null response is ignored.
        if (response != null) {
            int code = response.getCode();
            // Code 1005 shows the server's pop-ups and switches the scroll view to full screen at
            // the top, instead of taking the generic failure path.
            if (code == 1005) {
                showPopInfo(response.getPopUps());
                if (scrollView != null) {
                    scrollToTop();
                    scrollView.setFullScreen(true);
                }
            } else {
                super.onHttpFailure(code, response.getMessage());
            }
        }
    }

    @Override
    public void onInitData() {
        super.hideLoading();
        removeUser(imName);
    }
}
