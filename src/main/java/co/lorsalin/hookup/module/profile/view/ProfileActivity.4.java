package co.lorsalin.hookup.module.profile.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import callback.OnPageEventListener;
import app.callback.UserInfoV3Callback;
import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.common.PopInfoBean;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.module.report.view.ReportStep1Activity;
import co.lorsalin.hookup.widgets.custom.draggableview.DraggableScrollView;
import co.lorsalin.hookup.widgets.custom.draggableview.VerticalDraggableView;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import dialog.DialogCallback;
import java.util.List;

import app.callback.OnLifecycleListener;
import nl.dionsegijn.konfetti.KonfettiView;
import app.dialog.ReportBlockDialog;
import util.AppLog;
import app.util.ResourceUtils;
import app.util.ScreenUtils;

public class ProfileActivity extends BaseActivity implements OnLifecycleListener, UserInfoV3Callback,
        OnPageEventListener {

    @BindView(R.id.view_gradient_cover)
    View mViewGradientCover;
    @BindView(R.id.drag_view)
    VerticalDraggableView
            dragView;
    @BindView(R.id.scrollView)
    DraggableScrollView
            scrollView;
    @BindView(R.id.layout_op_result)
    FrameLayout mLayoutOpResult;
    @BindView(R.id.layout_match_tip)
    LinearLayout mLayoutMatchTip;
    @BindView(R.id.iv_match_tip)
    ImageView mIvMatchTip;
    @BindView(R.id.tv_match_sub_tip)
    FontMediueTextView2 mTvMatchSubTip;
    @BindView(R.id.tv_unblock)
    FontSemiBoldTextView mTvUnblock;
    @BindView(R.id.tv_save)
    FontSemiBoldTextView mTvSave;
    @BindView(R.id.tv_edit_profile)
    FontSemiBoldTextView mTvEditProfile;
    @BindView(R.id.layout_op)
    LinearLayout mLayoutOp;
    @BindView(R.id.layout_op_super_flip)
    LinearLayout mLayoutOpSuperFlip;
    @BindView(R.id.iv_like)
    ImageView mIvLike;
    @BindView(R.id.iv_unlike)
    ImageView mIvUnlike;
    @BindView(R.id.layout_guide)
    RelativeLayout mLayoutGuide;
    @BindView(R.id.layout_guide_btn)
    LinearLayout mLayoutGuideBtn;
    @BindView(R.id.layout_guide_op_chat)
    LinearLayout mLayoutGuideChat;
    @BindView(R.id.layout_guide_super_flip)
    LinearLayout mLayoutGuideSuperLike;
    @BindView(R.id.iv_guide_like)
    ImageView mIvGuideLike;
    @BindView(R.id.iv_guide_unlike)
    ImageView mIvGuideUnlike;
    @BindView(R.id.tv_guide_tip_title)
    FontBoldTextView mTvGuideTipTitle;
    @BindView(R.id.tv_guide_tip_info)
    FontMediueTextView mTvGuideTipInfo;
    @BindView(R.id.layout_guide_exit)
    RelativeLayout mLayoutGuideExit;
    @BindView(R.id.layout_guide_photos)
    RelativeLayout mLayoutGuidePhotos;
    @BindView(R.id.konfettiView)
    KonfettiView mKonfettiView;
    @BindView(R.id.sv_msg_temple)
    HorizontalScrollView
            mSVMsg;
    @BindView(R.id.layout_chat_box)
    RelativeLayout mLayoutChatBox;
    @BindView(R.id.layout_op_chat)
    LinearLayout mLayoutOpChat;
    @BindView(R.id.view_guide_top_touch)
    View mViewGuideTopTouch;
    @BindView(R.id.layout_op_result_super_flipped)
    LinearLayout mLayoutOpResultSuperFlipped;
    @BindView(R.id.layout_op_result_liked)
    LinearLayout mLayoutOpResultLiked;
    @BindView(R.id.layout_op_result_passed)
    LinearLayout mLayoutOpResultPassed;
    private AnimatorSet animatorSet;
    private boolean topInfoVisible;
    private boolean isAnimating;
    private AnimatorSet guideAnimatorSet;
    private boolean isAnimating2;
    private Handler handler;
    private boolean isMyProfile = false;
    private boolean isBlock;
    private boolean canEditProfile;
    private int lastLikeIndex = -1;
    private boolean hideAge;
    private UserBean userBean;
    private String cityName;
    private ReportBlockDialog mediaListener;
    private int activeTabIndex;
    private String imName;
    private String avatarUrl;
    private String avatarLocalPath;
    private String pendingMessage;
    /**
     * -1 means no result overlay is showing; otherwise it holds the type last shown.
     */
    private int flipState = -1;
    private boolean chatOpened = false;

    private void applyFadeAlpha(float alpha) {
        // Does nothing until showMatchTip has set chatOpened. After that, every call hides the
        // like, pass and super-flip buttons.
        if (!chatOpened) return;
        if (mSVMsg != null) {
            mSVMsg.setVisibility(View.VISIBLE);
            mSVMsg.setAlpha(alpha);
        }
        if (mLayoutChatBox != null) {
            mLayoutChatBox.setVisibility(View.VISIBLE);
            mLayoutChatBox.setAlpha(alpha);
        }
        if (mLayoutOpChat != null) {
            mLayoutOpChat.setVisibility(View.VISIBLE);
            // The chat button fades opposite to the chat panel, clamped to 0..1. Alpha 0.3 gives
            // 0.7, and alpha 1.4 gives 0.
            float ca = 1f - alpha;
            if (ca > 1) ca = 1;
            else if (ca < 0) ca = 0;
            mLayoutOpChat.setAlpha(ca);
        }
        if (mIvUnlike != null) mIvUnlike.setVisibility(View.GONE);
        if (mIvLike != null) mIvLike.setVisibility(View.GONE);
        if (mLayoutOpSuperFlip != null) mLayoutOpSuperFlip.setVisibility(View.GONE);
    }

    private void setOpButtonsEnabled(boolean enabled) {
        // On an own or blocked profile the buttons are left as they are.
        if (!isMyProfile && !isBlock) {
            mIvLike.setEnabled(enabled);
            mIvUnlike.setEnabled(enabled);
            mLayoutOpSuperFlip.setEnabled(enabled);
            mLayoutOpChat.setEnabled(enabled);
        }
    }

    /**
     * Same guard as setOpButtonsEnabled: own and blocked profiles keep the row's current
     * visibility.
     */
    private void setOpLayoutVisible(boolean visible) {
        if (!isMyProfile && !isBlock) {
            mLayoutOp.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void showUserMedia(UserBean user) {
        // A null user is ignored, and only the first voice entry is used.
        if (user == null) return;
        String avatarList = user.getAvatarList();
        String voiceList = user.getVoiceUrl();
        user.getDefColor();
        List<MediaBean> avatarBeans = MediaBean.createMediaList(avatarList);
        List<MediaBean> voiceBeans = MediaBean.createMediaList(voiceList);
        MediaBean voiceBean = null;
        if (voiceBeans != null && voiceBeans.size() > 0) {
            voiceBean = voiceBeans.get(0);
        }
        if (!isMyProfile) {
            // Moves the bean whose URL equals avatarUrl to index 0 as a new MediaBean with only
            // its URL and position 1 set. Nothing changes when the match is already first or
            // absent. For example, [A, B, C] with avatarUrl C becomes [C, A, B].
            if (avatarBeans != null && !TextUtils.isEmpty(avatarUrl)) {
                // Move the current avatar to the front unless it is already first
                boolean flip = false;
                for (int i = 0; i < avatarBeans.size(); i++) {
                    MediaBean avatarBean = avatarBeans.get(i);
                    if (avatarBean == null) {
                        continue;
                    }
                    String url = avatarBean.getUrl();
                    // A non-empty first URL either matches, which leaves the order as is, or is
                    // skipped. A later match is removed here and re-added at the front below.
                    if (i == 0 && !TextUtils.isEmpty(url)) {
                        if (!url.equals(avatarUrl)) {
                            continue;
                        }
                        break;
                    } else if (!url.equals(avatarUrl)) {
                        continue;
                    }
                    avatarBeans.remove(i);
                    flip = true;
                    break;
                }
                if (flip) {
                    MediaBean bannerBean = new MediaBean();
                    bannerBean.setUrl(avatarUrl);
                    bannerBean.setPosition(1);
                    avatarBeans.add(0, bannerBean);
                }
            }
            // Cleared when the user has no voice so a path from a previously shown profile is not
            // kept.
            if (voiceBean != null) {
                avatarLocalPath = AppCache.normalizeAvatarUrl(voiceBean.getBestUrl());
            } else {
                avatarLocalPath = null;
            }
            clearPendingState();
            String jsonStr = MediaBean.getMediaListJsonStr(avatarBeans);
            // The third argument is true only while lastLikeIndex is 11.
            setAvatarPage(avatarBeans, user, lastLikeIndex == 11);
            // The JSON comes from the list after reordering and is stored only once setAvatarPage
            // has returned.
            pendingMessage = jsonStr;
        } else {
            // Seeded only when empty, so every later call keeps the same default color.
            if (TextUtils.isEmpty(AppCache.getDefaultColor())) {
                AppCache.setDefaultColor(AppCache.getRandomAvatarBg());
            }
            MediaBean _voiceBean = AppCache.getFirstUserVoiceLocal();
            // A local voice whose status is 11 is passed over in favour of the cached copy. With
            // neither available, the path is null and activeTabIndex is 0.
            if (_voiceBean != null && _voiceBean.getLocalStatus() != 11) {
                avatarLocalPath = AppCache.normalizeAvatarUrl(_voiceBean.getBestUrl());
                activeTabIndex = _voiceBean.getLength();
            } else {
                MediaBean _voiceBeanCache = AppCache.getFirstUserVoiceLocalCache();
                if (_voiceBeanCache != null) {
                    avatarLocalPath = AppCache.normalizeAvatarUrl(_voiceBeanCache.getBestUrl());
                    activeTabIndex = _voiceBeanCache.getLength();
                } else {
                    avatarLocalPath = null;
                    activeTabIndex = 0;
                }
            }
            clearPendingState();
            // The own-profile gallery comes from the local cache, not from the user passed in.
            List<MediaBean> list = AppCache.getUserAvatarLocal();
            String jsonStr = MediaBean.getMediaListJsonStr(list);
            setAvatarPage(list, user, lastLikeIndex == 11);
            pendingMessage = jsonStr;
        }
    }

    private void updateUserView(UserBean user, int avatarIndex, boolean datingChange, boolean playEntry) {
        // This also runs while isAnimating is set and user is null. In that case only the
        // !datingChange button block below executes.
        if (isAnimating || (resumed && user != null)) {
            if (user != null) {
                String genderTitle = AppCache.getGenderTitleFromCode1(user.getGenders());
                AppLog.logInfo("smoothScrollTo isRemote=" + datingChange + ",user=" + user.toString());
                hideAge = datingChange;
                // Returning here leaves the action and unblock buttons as they were. Only the
                // top-info flag is cleared.
                if (TextUtils.isEmpty(genderTitle) && !isAnimating) {
                    topInfoVisible = false;
                    return;
                }
                topInfoVisible = true;
                bindUser(user, avatarIndex);
                if (datingChange) {
                    scrollView.setFullScreen(false);
                    // An own profile changes nothing here. A blocked one swaps the action row for
                    // the unblock button, and any other profile refreshes its action buttons.
                    if (isMyProfile || isBlock) {
                        if (isBlock) {
                            mLayoutOp.setVisibility(View.GONE);
                            mTvUnblock.setVisibility(View.VISIBLE);
                        }
                    } else {
                        updateActionButtons(false);
                    }
                    // Media are reloaded only when a previous user was already stored. The first
                    // dating change just stores the user.
                    if (userBean != null) {
                        user.getAvatarList();
                        userBean.getAvatarList();
                        showUserMedia(user);
                    }
                    userBean = user;
                    clearPendingState();
                } else {
                    showUserMedia(user);
                }
            }
            if (!datingChange) {
                if (isMyProfile) {
                    scrollView.setFullScreen(false);
                    mLayoutOp.setVisibility(View.GONE);
                    // On an own profile, edit takes precedence over save. Save shows only when
                    // editing is off and isAnimating is set.
                    if (canEditProfile) {
                        mTvEditProfile.setVisibility(View.VISIBLE);
                    } else if (isAnimating) {
                        mTvSave.setVisibility(View.VISIBLE);
                    }
                } else if (isBlock) {
                    mLayoutOp.setVisibility(View.GONE);
                    mTvUnblock.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void showReportDialog() {
        // Built once and reused. The theme is reapplied on every show, so a mode change between
        // shows is picked up.
        if (mediaListener == null) {
            mediaListener = new ReportBlockDialog(this, new ReportBlockDialog.ReportBlockListener() {
                @Override
                public void onReport() {
                    Bundle bundle = new Bundle();
                    bundle.putString("im_name", imName);
                    bundle.putInt("type", 1);
                    startActivityWithBundle(ReportStep1Activity.class, bundle);
                }

                @Override
                public void onBlock() {
                    resetViews();
                }

                @Override
                public void onCancel() {
                }
            });
        }
        mediaListener.applyTheme(AppCache.getThemeModeResolved());
        mediaListener.show();
    }

    private void showResultAnimation(int type, final boolean show) {
        float start;
        float end;
        int duration;
        // Hiding takes 100 ms and resets flipState to -1. Showing takes 500 ms and records the
        // type in flipState.
        if (!show) {
            start = 1f;
            end = 0f;
            duration = 100;
            flipState = -1;
        } else {
            start = 0f;
            end = 1f;
            duration = 500;
            flipState = type;
        }
        // Both directions scroll to the top and enter full screen first. Only the hide path leaves
        // full screen, when its animation ends.
        scrollToTop();
        scrollView.setFullScreen(true);
        ObjectAnimator resultAnimation = null;
        isAnimating2 = true;
        // Only types 0, 1 and 2 build an animator. Any other type starts nothing, so the end
        // listener that clears isAnimating2 and restores the views does not run.
        switch (type) {
            case 0:
                resultAnimation = ObjectAnimator.ofFloat(mLayoutOpResultPassed, "alpha", start, end);
                mViewGradientCover.setBackgroundResource(R.drawable.profile_gradient_red);
                mLayoutOpResultPassed.setVisibility(View.VISIBLE);
                mLayoutOpResult.setVisibility(View.VISIBLE);
                break;
            case 1:
                resultAnimation = ObjectAnimator.ofFloat(mLayoutOpResultLiked, "alpha", start, end);
                mViewGradientCover.setBackgroundResource(R.drawable.profile_gradient_green);
                mLayoutOpResultLiked.setVisibility(View.VISIBLE);
                mLayoutOpResult.setVisibility(View.VISIBLE);
                break;
            case 2:
                resultAnimation = ObjectAnimator.ofFloat(mLayoutOpResultSuperFlipped, "alpha", start, end);
                mViewGradientCover.setBackgroundResource(R.drawable.profile_gradient_purple);
                mLayoutOpResultSuperFlipped.setVisibility(View.VISIBLE);
                mLayoutOpResult.setVisibility(View.VISIBLE);
                break;
        }
        if (resultAnimation != null) {
            ObjectAnimator coverAnimator = ObjectAnimator.ofFloat(mViewGradientCover, "alpha", start, end);
            coverAnimator.setInterpolator(new LinearInterpolator());
            coverAnimator.setDuration(duration);
            resultAnimation.setInterpolator(new LinearInterpolator());
            // The label runs for half the cover's time, 250 ms on show and 50 ms on hide, so it
            // settles while the gradient is still fading.
            resultAnimation.setDuration(duration / 2);
            mViewGradientCover.setVisibility(View.VISIBLE);
            guideAnimatorSet = new AnimatorSet();
            guideAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    try {
                        if (!show) {
                            mViewGradientCover.setVisibility(View.GONE);
                            mLayoutOpResultPassed.setVisibility(View.GONE);
                            mLayoutOpResultLiked.setVisibility(View.GONE);
                            mLayoutOpResultSuperFlipped.setVisibility(View.GONE);
                            mLayoutOpResult.setVisibility(View.GONE);
                            scrollView.setFullScreen(false);
                        }
                        isAnimating2 = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            guideAnimatorSet.playTogether(coverAnimator, resultAnimation);
            guideAnimatorSet.start();
        }
    }

    private void playResultFlash(int type) {
        scrollToTop();
        scrollView.setFullScreen(true);
        ObjectAnimator resultAnimation = null;
        isAnimating2 = true;
        switch (type) {
            case 0:
                // Six evenly spaced keyframes over 2000 ms give five 400 ms segments: a 400 ms
                // fade in, a 1200 ms hold and a 400 ms fade out.
                resultAnimation = ObjectAnimator.ofFloat(mLayoutOpResultPassed, "alpha", 0f, 1f, 1f, 1f, 1f, 0f);
                mViewGradientCover.setBackgroundResource(R.drawable.profile_gradient_red);
                mLayoutOpResultPassed.setVisibility(View.VISIBLE);
                mLayoutOpResult.setVisibility(View.VISIBLE);
                break;
            case 1:
                resultAnimation = ObjectAnimator.ofFloat(mLayoutOpResultLiked, "alpha", 0f, 1f, 1f, 1f, 1f, 0f);
                mViewGradientCover.setBackgroundResource(R.drawable.profile_gradient_green);
                mLayoutOpResultLiked.setVisibility(View.VISIBLE);
                mLayoutOpResult.setVisibility(View.VISIBLE);
                break;
            case 2:
                resultAnimation = ObjectAnimator.ofFloat(mLayoutOpResultSuperFlipped, "alpha", 0f, 1f, 1f, 1f, 1f, 0f);
                mViewGradientCover.setBackgroundResource(R.drawable.profile_gradient_purple);
                mLayoutOpResultSuperFlipped.setVisibility(View.VISIBLE);
                mLayoutOpResult.setVisibility(View.VISIBLE);
                break;
        }
        if (resultAnimation != null) {
            resultAnimation.setInterpolator(new LinearInterpolator());
            resultAnimation.setDuration(2000);
            mViewGradientCover.setVisibility(View.VISIBLE);
            guideAnimatorSet = new AnimatorSet();
            guideAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    try {
                        mViewGradientCover.setVisibility(View.GONE);
                        mLayoutOpResultPassed.setVisibility(View.GONE);
                        mLayoutOpResultLiked.setVisibility(View.GONE);
                        mLayoutOpResultSuperFlipped.setVisibility(View.GONE);
                        mLayoutOpResult.setVisibility(View.GONE);
                        isAnimating2 = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            guideAnimatorSet.playTogether(resultAnimation);
            guideAnimatorSet.start();
        }
    }

    private void showPopInfo(PopInfoBean popInfoBean) {
        if (popInfoBean == null) {
            return;
        }
        // Cancel resets the drag view and confirm deletes the relation.
        showDialog(this, popInfoBean.getTitle(), popInfoBean.getSubTitle(), popInfoBean.getButton0(),
                popInfoBean.getButton1(), false, new DialogCallback() {
                    @Override
                    public void onCancel() {
                        if (dragView != null) {
                            dragView.reset();
                        }
                    }

                    @Override
                    public void onConfirm() {
                        deleteRelation();
                    }
                });
    }

    /**
     * Both stay -1 until showGuide first runs.
     */
    private int guideStep = -1;
    private int guideSubStep = -1;
    private boolean guideDisabled = false;

    /**
     * Does nothing while guideDisabled is set. Step 0 walks the action buttons by subStep, step 1
     * shows the photos hint and step 2 the exit hint. Each shown step sets its own flag in
     * AppCache.
     */
    private void showGuide(int step, int subStep) {
        if (!guideDisabled) {
            if (mLayoutGuide != null) {
                mViewGuideTopTouch.setVisibility(View.VISIBLE);
                mLayoutGuide.setVisibility(View.VISIBLE);
                mLayoutGuide.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                // Recorded even for an unlisted step, which leaves the guide visible with its
                // sub-layouts unchanged.
                guideStep = step;
                guideSubStep = subStep;
                switch (step) {
                    case 2: {
                        mLayoutGuideBtn.setVisibility(View.GONE);
                        mLayoutGuidePhotos.setVisibility(View.GONE);
                        mLayoutGuideExit.setVisibility(View.VISIBLE);
                        AppCache.setShowViewProfile(true);
                    }
                    break;
                    case 1: {
                        mLayoutGuideBtn.setVisibility(View.GONE);
                        mLayoutGuidePhotos.setVisibility(View.VISIBLE);
                        mLayoutGuideExit.setVisibility(View.GONE);
                    }
                    break;
                    case 0: {
                        mLayoutGuideBtn.setVisibility(View.VISIBLE);
                        mLayoutGuidePhotos.setVisibility(View.GONE);
                        mLayoutGuideExit.setVisibility(View.GONE);
                        // The title is hidden here and shown again only for subStep 3.
                        mTvGuideTipTitle.setVisibility(View.GONE);
                        // Flag and string numbers differ from subStep: subStep 1 shows
                        // guide_info_btn_3 and sets setShowViewProfile3, while subStep 2 uses the
                        // _2 pair.
                        switch (subStep) {
                            case 0: {
                                mLayoutGuideChat.setVisibility(View.VISIBLE);
                                mIvGuideUnlike.setVisibility(View.GONE);
                                mLayoutGuideSuperLike.setVisibility(View.GONE);
                                mIvGuideLike.setVisibility(View.GONE);
                                mTvGuideTipInfo.setText(ResourceUtils.getString2(R.string.guide_info_btn_1));
                                AppCache.setShowViewProfile1(true);
                            }
                            break;
                            case 1: {
                                mLayoutGuideChat.setVisibility(View.VISIBLE);
                                mIvGuideUnlike.setVisibility(View.GONE);
                                mLayoutGuideSuperLike.setVisibility(View.GONE);
                                mIvGuideLike.setVisibility(View.GONE);
                                mTvGuideTipInfo.setText(ResourceUtils.getString2(R.string.guide_info_btn_3));
                                AppCache.setShowViewProfile3(true);
                            }
                            break;
                            case 2: {
                                mLayoutGuideChat.setVisibility(View.GONE);
                                mIvGuideUnlike.setVisibility(View.GONE);
                                mLayoutGuideSuperLike.setVisibility(View.VISIBLE);
                                mIvGuideLike.setVisibility(View.GONE);
                                mTvGuideTipInfo.setText(ResourceUtils.getString2(R.string.guide_info_btn_2));
                                AppCache.setShowViewProfile2(true);
                            }
                            break;
                            case 3: {
                                mLayoutGuideChat.setVisibility(View.GONE);
                                mIvGuideUnlike.setVisibility(View.VISIBLE);
                                // INVISIBLE rather than GONE keeps the super-like slot's space, so
                                // like and pass keep their positions in the row.
                                mLayoutGuideSuperLike.setVisibility(View.INVISIBLE);
                                mIvGuideLike.setVisibility(View.VISIBLE);
                                mTvGuideTipTitle.setVisibility(View.VISIBLE);
                                mTvGuideTipInfo.setText(ResourceUtils.getString2(R.string.guide_info_btn_4));
                                AppCache.setShowViewProfile4(true);
                            }
                            break;
                        }
                    }
                    break;
                }
            }
        }
    }

    private void initBase() {
        try {
            // A failure to show the loading view is logged and otherwise ignored.
            super.showLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * keepTab true makes the message strip and chat box visible rather than hiding them. Either
     * way the scroll returns to the top and leaves full screen when the scroll view is bound.
     */
    private void hideChatPanel(boolean keepTab) {
        if (mSVMsg != null) {
            mSVMsg.setVisibility(keepTab ? View.VISIBLE : View.GONE);
        }
        if (mLayoutChatBox != null) {
            mLayoutChatBox.setVisibility(keepTab ? View.VISIBLE : View.GONE);
        }
        if (scrollView != null) {
            scrollToTop();
            scrollView.setFullScreen(false);
        }
    }

    private void showMatchTip(boolean isRemote) {
        try {
            // chatOpened gates applyFadeAlpha. A remote match keeps the chat panel visible.
            chatOpened = isRemote;
            mLayoutMatchTip.setVisibility(View.VISIBLE);
            mTvMatchSubTip.setVisibility(View.VISIBLE);
            mIvMatchTip.setVisibility(View.VISIBLE);
            if (isRemote) {
                hideChatPanel(true);
            }
            mKonfettiView.setVisibility(View.VISIBLE);
            mKonfettiView.a()
                    .a(-6686209, -550401, -625363, -6686209, -550401, -625363, -4851298)
                    .g(0.0, 359.0).j(1f, 5f)
                    .h(true)
                    .k(2000L)
                    .b(m8.b.a, m8.b.b_3)
                    .c(new m8.c_2(12, 5f))
                    .i(-50f, ScreenUtils.getDisplayScreenInfo(this).getWidth() + 50f, -50f, -50f)
                    .n(60, 2000L);
        } catch (Exception e) {
            // Any failure while showing the tip or confetti is only logged.
            e.printStackTrace();
        }
    }
}
