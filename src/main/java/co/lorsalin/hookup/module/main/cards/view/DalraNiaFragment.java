/*
 * Shows a grid of face-down user cards, four per page, fetched in batches from the server, and
 * handles turning, picking, extra turns, payment and relation updates for them. requestCards waits
 * 500 ms, builds a GetDalraNiaRequest from the AppCache filters and calls the presenter, which
 * answers through showDalraNia or showError. onCardsLoaded then stores the batch in cardResponses
 * and picks the limit screen, the empty screen or the first page, and getNextDalraNiaList slices
 * later pages by advancing nextIndex. Once every card is flipped, refresh or refreshAt resets the
 * view and either shows the next page, through onAllCardsFlipped or showNextCards, or requests a
 * new batch. Much of the state is shared fields (requesting, needsFetch, skipFirstNext,
 * surplusTurnCardCount, superFlipBeans), and EventBus events are received from onStart until
 * onDestroyView.
 */
package co.lorsalin.hookup.module.main.cards.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import app.db.migration.LocalUserDao;

import butterknife.BindView;
import butterknife.OnClick;

import app.callback.EmptyCallback;

import app.dalrania.DalraNiaPresenter;

import app.view.LuckyCardsView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.base.BaseFragment;
import co.lorsalin.hookup.entity.event.AudioPlayEvent;
import co.lorsalin.hookup.entity.event.AutoDoSuperFlipEvent;
import co.lorsalin.hookup.entity.event.AutoUpdateAddressFinishEvent;
import co.lorsalin.hookup.entity.event.CancelUnlikeEvent;
import co.lorsalin.hookup.entity.event.CardPageShowTipGuideTextEvent;
import co.lorsalin.hookup.entity.event.FetchDalraNiaEvent;
import co.lorsalin.hookup.entity.event.FilterChangeEvent;
import co.lorsalin.hookup.entity.event.LikeUserEvent;
import co.lorsalin.hookup.entity.event.MeasurementUnitChangeEvent;
import co.lorsalin.hookup.entity.event.OnResizeCardEvent;
import co.lorsalin.hookup.entity.event.PaySuccessEvent;
import co.lorsalin.hookup.entity.event.RefreshAvatarEvent;
import co.lorsalin.hookup.entity.event.RelationChangeEvent;
import co.lorsalin.hookup.entity.event.RelationChangeFailureEvent;
import co.lorsalin.hookup.entity.event.RemoveCardUserEvent;
import co.lorsalin.hookup.entity.event.RemoveUserEvent;
import co.lorsalin.hookup.entity.event.ShowTipExtraTurnEvent;
import co.lorsalin.hookup.entity.event.SuperFlipFetchEvent;
import co.lorsalin.hookup.entity.event.ThemeChangeEvent;
import co.lorsalin.hookup.entity.event.UpdateKasualPlusUIEvent;
import co.lorsalin.hookup.entity.event.UserFetchEvent;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.entity.request.GetDalraNiaRequest;
import co.lorsalin.hookup.entity.response.GetDalraNiaResponse;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.module.filter.view.FilterActivity;
import co.lorsalin.hookup.module.filter.view.LocationActivity;
import co.lorsalin.hookup.module.flips.view.FlipsListActivity;
import co.lorsalin.hookup.module.getmorematches.GetMoreMatchesActivity;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.passedmatches.PassedMatchesActivity;
import co.lorsalin.hookup.module.profile.view.ProfileActivity;
import co.lorsalin.hookup.module.profileedit.view.ProfileEditActivity;
import co.lorsalin.hookup.player.AudioPlayer2;
import co.lorsalin.hookup.player.ManagedMediaPlayer;
import co.lorsalin.hookup.service.RelationService;
import co.lorsalin.hookup.widgets.custom.CardLoadingLayout;
import co.lorsalin.hookup.widgets.custom.cards.DalraNiaItemView;
import co.lorsalin.hookup.widgets.custom.cards.DalraNiaView;
import co.lorsalin.hookup.widgets.custom.fliptimer.CountDownClock;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import co.lorsalin.hookup.widgets.custom.popwindow.HelpPopWindow;
import co.lorsalin.hookup.widgets.custom.text.LoadingTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.presenter.IdleContract;
import app.presenter.IdlePresenter;

import app.util.AppLog;
import app.util.ClickGuard;
import app.util.LocaleUtils;
import app.util.ResourceUtils;
import app.util.ScreenUtils;
import app.util.TimeUtils;
import app.util.UnitConverter2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

/**
 * Both DalraNiaPresenter and IdlePresenter receive this fragment as their view in initView, so the
 * LuckyCardsView callbacks below (showDalraNia, showError, showLoading) are how card data comes
 * back in.
 */
public class DalraNiaFragment extends BaseFragment implements LuckyCardsView, EmptyCallback {

    /**
     * ButterKnife fills these view fields by id; many methods below still null-check them before
     * use.
     */
    @BindView(R.id.card_loading)
    CardLoadingLayout mCardLoadingLayout;

    @BindView(R.id.iv_loading)
    GifImageView mIvLoading;

    @BindView(R.id.lucky_cards_view)
    DalraNiaView mDalraNiaView;

    @BindView(R.id.layout_loading)
    RelativeLayout mLayoutLoading;

    @BindView(R.id.tv_tips)
    FontMuse500TextView mTvTips;

    @BindView(R.id.view_top)
    View mViewTop;

    @BindView(R.id.layout_top_tip)
    LinearLayout mLayoutTopTip;

    @BindView(R.id.layout_get_unlimited_cards)
    LinearLayout mLayoutGetUnlimitedCards;

    @BindView(R.id.countDownClock)
    CountDownClock mCountDownClock;

    @BindView(R.id.layout_get_unlimited_cards_btn)
    FrameLayout mLayoutGetUnlimitedCardsBtn;

    @BindView(R.id.layout_match_new)
    CardView mLayoutMatchNew;

    @BindView(R.id.tv_match_new_title)
    FontBoldTextView2 mTvMatchNewTitle;

    @BindView(R.id.layout_match_new_info)
    LinearLayout mLayoutMatchNewInfo;

    @BindView(R.id.tv_match_new_info)
    FontMediueTextView2 mTvMatchNewInfo;

    @BindView(R.id.layout_no_data)
    LinearLayout mLayoutNoData;

    @BindView(R.id.tv_no_data_tip)
    FontMediueTextView2 mTvNoDataTip;

    @BindView(R.id.tv_no_data_tip_title)
    FontBoldTextView2 mTvNoDataTipTitle;

    @BindView(R.id.tv_view_passed_matches)
    FontSemiBoldTextView mTvViewPassedMatches;

    @BindView(R.id.iv_no_data_card_ill)
    ImageView mIvNoDataCardIll;

    @BindView(R.id.tv_open_setting)
    FontSemiBoldTextView mTvOpenSetting;

    @BindView(R.id.tv_or_start_a_chat)
    FontSemiBoldTextView mTvOrStartAChat;

    @BindView(R.id.view_cover_ill)
    View mCoverILL;

    @BindView(R.id.iv_tip_light)
    ImageView mIvTipLight;

    @BindView(R.id.tv_tip_card_1)
    FontMediueTextView mTvTipCard1;

    @BindView(R.id.tv_tip_card_2)
    FontBoldTextView mTvTipCard2;

    @BindView(R.id.layout_card_root)
    RelativeLayout mLayoutRoot;

    @BindView(R.id.tv_super_flips_num)
    FontSemiBoldTextView mTvSuperFlipsNum;
    @BindView(R.id.tv_super_flips_text)
    FontMediueTextView2 mTvSuperFlipsText;

    @BindView(R.id.view_badge_for_flips_card)
    View mViewBadgeForFlipsCard;

    @BindView(R.id.iv_flips_card)
    ImageView mIvFlipsCard;

    @BindView(R.id.loading_tv)
    LoadingTextView mLoadingTv;

    /**
     * True while a lucky cards request is in flight.
     */
    private boolean requesting;

    /**
     * Created in initView and detached in releaseView. If it is null when the delayed request in
     * requestCards runs, no request is sent and needsFetch is set so a later refresh tries again.
     */
    public DalraNiaPresenter presenter;

    /**
     * Built in initHandler; its callback returns false, so it only serves postDelayed runnables
     * (filter reset, fetch sync, refresh restore, location follow-up). Its pending work is cleared
     * in onDestroyView.
     */
    private Handler handler;

    private int cardSetIndex = 0;
    private int cardSetIndexNext = 0;
    private int cardGroupIndex = 0;

    /**
     * Only constructed and detached in this class; no other call is made on it here.
     */
    private IdleContract flipPresenter;

    /**
     * The whole batch from the last successful response. nextIndex points at the first entry not
     * yet shown; showError sets it to null, which makes the next syncCards request a fresh batch.
     */
    private List<UserInfoV3Response> cardResponses;
    /**
     * Count of locally available users, filled by queryOneUserForLuckyCard or
     * setAvailableUserCount. turnCard raises it to 1 when it is zero or less, and openFlipsList
     * clears the badge only when it is positive.
     */
    private int availableUserCount;

    /**
     * Set by resetCards and resetCardsAt; onAllCardsFlipped only loads a next page or a new batch
     * while it is true.
     */
    private boolean needRefresh;

    /**
     * Set true by onAllCardsTurnedOver and back to false by onAllCardsFlipped and
     * onCardPickedReturn.
     */
    private boolean allCardTurned;

    /**
     * While true, refresh and refreshAt only run showRefreshLoading, and canRefresh returns false.
     * onAllCardsTurnedOver clears it when the front view is shown.
     */
    private boolean refreshBlocked;

    /**
     * Written by showNoDataLayout from BaseActivity.networkAvailable; the tv_or_start_a_chat
     * button retries with refresh when it is true and opens GetMoreMatches otherwise.
     */
    private boolean networkError;
    private HelpPopWindow helpPopWindow;
    private boolean pickedFlag;
    /**
     * The card last turned with coins. A RelationChangeEvent of type 6, status 2 opens its
     * super-flip profile only if the event names this user, and it is cleared on a picked return
     * and whenever the fragment becomes invisible.
     */
    private UserBean currentBean;

    /**
     * Users whose extra turn is still being processed on the current page; created lazily, cleared
     * in showCards and pruned by RelationChangeEvent type 6, status 2.
     */
    private List<UserBean> superFlipBeans;
    private boolean paused;

    /**
     * Set when a qualifying user with no extra turns opens the super-flip pay page from a mask.
     * AutoDoSuperFlipEvent with the same uid then sends the extra turn and resets it to an empty
     * string.
     */
    private String pendingSuperFlipUid;

    /**
     * The "info" string goes into the arguments bundle; parseArguments fetches the bundle but
     * reads no key from it.
     */
    public static DalraNiaFragment newInstance(String info) {
        Bundle args = new Bundle();
        args.putString("info", info);
        DalraNiaFragment fragment = new DalraNiaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void parseArguments() {
        getArguments();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lucky_cards;
    }

    /**
     * When true, the next FetchDalraNiaEvent skips syncCards; that handler then resets it to
     * false, so one event at most is suppressed.
     */
    private boolean ignoreFetch;

    /**
     * Order matters: the DalraNiaView listener is wired before any cards can arrive, and the
     * handler exists before anything posts on it. Theme colours are applied last, over the freshly
     * set up views.
     */
    @Override
    public void initData() {
        initViews();

        // The event handlers for FilterChangeEvent and FetchDalraNiaEvent and addNewLocation post
        // on handler, so it has to be created here before those can run.
        initHandler();

        loadInitialCards();

        updateSuperFlipCount();

        // Fills availableUserCount from the local database; the cards themselves come from the
        // server request.
        queryOneUserForLuckyCard();

        applyTheme(AppCache.getThemeMode());
    }

    /**
     * Both presenters take this fragment as their view; releaseView detaches them again.
     */
    @Override
    public void initView() {
        presenter = new DalraNiaPresenter(this);
        flipPresenter = new IdlePresenter(this);
    }

    @Override
    public void releaseView() {
        if (presenter != null) {
            presenter.detachView();
        }
        if (flipPresenter != null) {
            flipPresenter.detachView();
        }
    }

    /**
     * If enabledFlag is false, the page stays on the loading state and no request is made here;
     * AutoUpdateAddressFinishEvent later calls requestCards.
     */
    private void loadInitialCards() {
        // Wait for the address update to finish before fetching
        if (!AppCache.enabledFlag) {
            showLoadingState();
        } else {
            requestCards();
        }
    }

    /**
     * Reads locally stored available users and copies their count into availableUserCount and
     * AppCache. A null list leaves the previous count untouched, and the dao is closed in finally
     * right after queryAvailableUsers returns.
     */
    private void queryOneUserForLuckyCard() {
        AppLog.logDebug("[card]", "queryOneUserForLuckyCard\uff01\uff01\uff01");
        LocalUserDao dao = new LocalUserDao(getContext());
        try {
            dao.queryAvailableUsers(new LocalUserDao.UserLoadCallback() {
                @Override
                public void onLoaded(List<UserBean> userBeanList) {
                    if (userBeanList != null) {
                        int size = userBeanList.size();
                        availableUserCount = size;
                        AppCache.setFlipsSimpleCount(size);
                    }
                    AppLog.logDebug("[card]", "queryOneUserForLuckyCard mAvailableUserCount = " + availableUserCount);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.close();
        }

    }

    /**
     * Shows the extra-turn count from AppCache. The plural string is used only when the count is
     * above 1, so both 0 and 1 get the singular text.
     */
    private void updateSuperFlipCount() {
        if (mTvSuperFlipsNum != null) {
            int count = AppCache.getExtraTurn();
            mTvSuperFlipsNum.setText("" + count);
            if (count > 1) {
                mTvSuperFlipsText.setText(ResourceUtils.getString2(R.string.super_flips));
            } else {
                mTvSuperFlipsText.setText(ResourceUtils.getString2(R.string.super_flip));
            }
        }
    }

    /**
     * Debounced fetch: each call drops whatever is pending on delayHandler and schedules a new run
     * 500 ms later, so three calls 100 ms apart send one request. needsFetch is cleared right
     * after scheduling, before the runnable runs.
     */
    public void requestCards() {
        if (delayHandler == null) {
            delayHandler = new Handler();
        }
        if (delayHandler != null) {
            // delayHandler is used only by this method, so removing all its callbacks cancels any
            // earlier request still waiting for its delay.
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (presenter != null) {
                        AppLog.logDebug("[card]", "\u83b7\u53d6\u968f\u673apage\u5361\u7ec4 mLastId=");
                        // The loading state covers the old cards, and both page indexes restart at
                        // 0 so the new batch is read from its first response.
                        showLoadingState();
                        resetCardIndex();
                        nextIndex = 0;
                        List<Integer> likedGenderList = null;
                        // The filter gender wins; the user's own liked gender is the fallback, and
                        // if both are empty the request carries no gender list.
                        String likedGender = AppCache.getFilterLikeGender();
                        if (TextUtils.isEmpty(likedGender)) {
                            likedGender = AppCache.getUserLikedGender();
                        }
                        if (!TextUtils.isEmpty(likedGender)) {
                            // The underscore-separated gender string becomes a list of Integer
                            // values for the request.
                            likedGenderList = UnitConverter2.splitOnUnderscore(likedGender);
                        }

                        int filterDistance = AppCache.getFilterDistance();
                        // The distance is raised to at least 16: a stored 5 is sent as 16, while
                        // 30 is sent unchanged.
                        if (filterDistance < 16) {
                            filterDistance = 16;
                        }

                        GetDalraNiaRequest request = new GetDalraNiaRequest();

                        // One batch holds up to 40 users; at four cards per page that is up to 10
                        // pages before another request is needed.
                        int pageSize = 40;
                        request.setPageSize(pageSize);

                        request.setGenders(likedGenderList);
                        request.setDistance(filterDistance);
                        // Age range and verified-only filters are sent only for users passing
                        // isUserLevelOneOrWoman; other users' requests leave those fields unset.
                        if (AppCache.isUserLevelOneOrWoman()) {
                            int filterAgeMin = AppCache.getFilterAgeMin();
                            int filterAgeMax = AppCache.getFilterAgeMax();
                            request.setStartAge(filterAgeMin);
                            request.setEndAge(filterAgeMax);

                            boolean verifiedOnly = AppCache.isFilterVerifiedOnly();
                            // Verified-only is sent as 1, otherwise 0.
                            request.setVerifyStatus(verifiedOnly ? 1 : 0);
                        }
                        int filterExpDistance = AppCache.getFilterExpandDistance();
                        request.setExpandDistance(filterExpDistance);

                        // requesting is set before the call and cleared in both showDalraNia and
                        // showError. syncCards does nothing while it is true.
                        requesting = true;

                        AppLog.logDebug("[card]", "\u83b7\u53d6\u968f\u673apage\u5361\u7ec4 page=" + pageSize);
                        AppLog.logDebug("[card]", "\u83b7\u53d6\u968f\u673apage\u5361\u7ec4 likedGender=" + likedGenderList);
                        AppLog.logDebug("[card]", "\u83b7\u53d6\u968f\u673apage\u5361\u7ec4 filterDistance=" + filterDistance);
                        AppLog.logDebug("[card]", "\u83b7\u53d6\u968f\u673apage\u5361\u7ec4 filterExpDistance=" + filterExpDistance);

                        presenter.loadDalraNia(request, false);
                    } else {
                        // Without a presenter the fetch is deferred: needsFetch makes the next
                        // refresh or refreshAt call requestCards again.
                        needsFetch = true;
                    }
                }
            }, 500);
            needsFetch = false;
        }
    }

    private Runnable emptyRunnable = new Runnable() {
        @Override
        public void run() {

        }
    };

    private Handler delayHandler = new Handler();

    /**
     * Sets up the status-bar spacer, the card listener and the loading text animation.
     */
    private void initViews() {

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewTop.getLayoutParams();
        // Spacer height is the status bar height plus 2 dp in pixels; with a 63 px status bar at
        // density 3 that gives 63 + 6 = 69 px.
        params.height = ScreenUtils.getStatusBarHeight(getContext()) + ScreenUtils.dpToPixelsRounded(getContext(), 2);
        mViewTop.setLayoutParams(params);

        updateTopTip();

        mDalraNiaView.setFragment(this);
        mDalraNiaView.setOnDalraNiaViewListener(new DalraNiaView.DalraNiaViewListener() {
            @Override
            public void onAllCardsFlipped() {
                // Only a reset started by resetCards or resetCardsAt leads to a page change here.
                if (needRefresh) {
                    // The first reset callback is skipped
                    if (!skipFirstNext) {
                        skipFirstNext = true;
                        return;
                    }
                    boolean hasMore = hasNextCards();
                    AppLog.logDebug("[card]", "\u91cd\u7f6e\u5b8c\u6210\u540e\u83b7\u53d6\u4e0b\u4e00\u5361\u7ec4 hasNext=" + hasMore);
                    if (hasMore) {
                        // Users failing isUserLevelOneOrWoman need at least one free turn left;
                        // with zero they get the limit screen even though pages remain.
                        if (surplusTurnCardCount > 0 || AppCache.isUserLevelOneOrWoman()) {
                            AppLog.logDebug("[card]", "\u91cd\u7f6e\u5b8c\u6210\u540e\u83b7\u53d6\u4e0b\u4e00\u5361\u7ec4");
                            List<UserBean> nextDalraNiaList = getNextDalraNiaList();
                            AppLog.logDebug("[card]", "nextDalraNiaList size=" + nextDalraNiaList.size() + ",mNextIndex=" + nextIndex);
                            AppLog.logDebug("[card]", "\u5b58\u5728\u672a\u4f7f\u7528\u5361\u7ec4");

                            showCards(nextDalraNiaList);
                        } else {
                            showLimitReached();
                        }
                    } else {
                        AppLog.logDebug("[card]", "\u4e0d\u5b58\u5728\u672a\u4f7f\u7528\u5361\u7ec4,\u9700\u8981\u91cd\u65b0\u83b7\u53d6\u6570\u636e");
                        // The batch is used up, so a new one is requested.
                        requestCards();
                    }
                }
                allCardTurned = false;
            }

            @Override
            public void onMaskPassClick(UserBean userBean) {
                if (AppCache.isUserLevelOneOrWoman()) {
                    if (userBean != null) {
                        String imName = userBean.getImName();
                        RelationService.startLike(AppApplication.getInstance(), imName);
                    }
                } else {
                    getBaseActivity().openPayPage(22);
                }
            }

            @Override
            public void onCardClickWithCoins(UserBean userBean, DalraNiaItemView item) {
                try {
                    updateExtraTurnTime(userBean);

                    AppLog.logInfo("[ExtraTurn]onExtraTurnPicked");
                    item.setShowGotAMatch(false);
                    if (userBean != null) {
                        currentBean = userBean;
                        // The bean joins the super-flip list before the turn is sent. Until
                        // RelationChangeEvent type 6, status 2 removes it, onCardSelected
                        // refuses to open that card. The list is cleared whenever a new page is
                        // shown.
                        addToCurPageSuperFlipList(userBean);

                        String imName = userBean.getImName();
                        turnCard(imName, true);
                        markCardSuperFlipped(imName, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCardSelected(UserBean userBean, DalraNiaItemView item) {

                if (ClickGuard.isFastClick()) {
                    return;
                }

                AppLog.logDebug("[CARD][JJ]", "showPersonDetail ");
                if (userBean != null) {
                    AppLog.logInfo("showPersonDetail bean=" + userBean.getImName());

                    if (isCurPageSuperFlip(userBean)) {
                        AppLog.logInfo("showPersonDetail \u8fd8\u5728\u5904\u7406\u4e2d\u4e0d\u5c55\u793a");
                        return;
                    }
                    showPersonDetail(userBean, item, false);
                } else {
                    AppLog.logInfo("showPersonDetail null!!!");
                    if (mDalraNiaView != null) {
                        AppLog.logDebug("[CARD][JJ]", "showPersonDetail null!!!  pickBack");
                        mDalraNiaView.showOtherCardsAfterPick();
                    }
                }
            }

            @Override
            public void onCardPickedReturn(UserBean userBean) {
                try {
                    AppLog.logDebug("[CARD][JJ]", "pickBack onItemPicked~~~");
                    allCardTurned = false;

                    // Until rate-and-review is done, the turn count climbs to at most 5: 4 becomes
                    // 5 and 5 stays 5. showPersonDetail asks for the rate page once it reaches 5.
                    if (!AppCache.isRateAndReviewDone()) {
                        if (AppCache.getTurnPeopleCount() < 5) {
                            AppCache.setTurnPeopleCount(AppCache.getTurnPeopleCount() + 1);
                        }
                    }

                    // A null bean still sends a normal turn with uid "0", which for limited users
                    // uses a free turn.
                    if (userBean == null) {
                        turnCard("0", false);
                        return;
                    }

                    pickedFlag = true;
                    AppLog.logDebug("onResume", "bean = " + userBean);

                    onCardPicked();

                    clearCurrentBean();

                    updateDalraNiaTime(userBean);

                    // The other card for the same user is made visible only when a match is found
                    // (index 0 or above) and the account has no banned avatar or bio; the
                    // extra-flip guide flag is then set.
                    int flipIndex = mDalraNiaView.findOtherCardIndex(userBean.getImName());
                    if (!AppCache.hasBannedAvatarOrBio() && flipIndex >= 0) {
                        mDalraNiaView.setCardVisibleAt(true, flipIndex);
                        AppCache.setShowExtraFlipGuide(true);
                    }

                    AudioPlayer2.getInstance().stop();

                    String imName = userBean.getImName();
                    // An empty name is sent as "0", the same placeholder used for a null bean
                    // above.
                    if (TextUtils.isEmpty(imName)) {
                        imName = "0";
                    }
                    turnCard(imName, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMaskClick(UserBean userBean) {
                AppLog.logInfo("[ExtraTurn]onMaskClick");
                if (userBean != null) {
                    int extraTurn = AppCache.getExtraTurn();
                    String uid = userBean.getImUid();
                    if (extraTurn <= 0) {
                        if (AppCache.isUserLevelOneOrWoman()) {
                            pendingSuperFlipUid = uid;
                            ((BaseActivity) getActivity()).openSuperFlipsPay(16, uid);
                        } else {
                            ((BaseActivity) getActivity()).openPayPage(16);
                        }
                    } else {
                        showExtraTurnTip();
                    }
                }
            }

            @Override
            public void onCardTurned(int position) {
                switch (position) {
                    case 0:
                        if (!AppCache.isUserLevelOneOrWoman()) {
                            ((BaseActivity) getActivity()).openPayPage(0);
                        }
                        break;
                    case 1:
                        // Edit Profile
                        openActivity(ProfileEditActivity.class);
                        break;
                    case 2:
                        // Hookup tips
                        openWebPage("https://www.app.example/custom/html/get-connected.html", "Hookup Tips");
                        break;
                    case 3:
                        // Scam tips
                        openWebPage("https://www.app.example/custom/html/be-smart.html", "Scam Tips");
                        break;
                    case 4:
                        // Dating tips
                        openWebPage("https://www.app.example/custom/html/be-your-best-self.html", "Dating Tips");
                        break;
                    case 5:
                        // Safety Tips
                        openWebPage("https://www.app.example/custom/html/safety-tips.html", "Safety Tips");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onAllCardsTurnedOver(boolean isShowFontView) {
                AppLog.logInfo("onAllCardTurnover isShowFontView=" + isShowFontView);
                if (isShowFontView) {
                    refreshBlocked = false;
                }
                allCardTurned = true;
            }
        });

        // Starts the animated loading text with a 1000 ms cycle, coloured for the current theme;
        // any failure is caught and printed.
        try {
            mLoadingTv.setTextContent("");
            mLoadingTv.setDuring(1000);
            mLoadingTv.startLoading();
            if (AppCache.isDarkTheme()) {
                mLoadingTv.setTextSizeAndColor(18, ResourceUtils.getColor2(R.color.color_41_dark));
            } else {
                mLoadingTv.setTextSizeAndColor(18, ResourceUtils.getColor2(R.color.color_41));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when the card grid is not yet visible, and then also hides both no-data layouts.
     */
    private void showDalraNiaView() {
        if (mDalraNiaView != null) {
            if (mDalraNiaView.getVisibility() != View.VISIBLE) {
                mDalraNiaView.setVisibility(View.VISIBLE);
                hideNoDataLayout();
            }
        }
    }

    /**
     * Shows the count down to the next free turns.
     */
    private void showGetUnlimitedCards() {
        // Shows the limit screen with its countdown to the next free turns.
        if (mLayoutGetUnlimitedCards != null) {
            mLayoutGetUnlimitedCards.setVisibility(View.VISIBLE);
        }
        if (mCountDownClock != null) {
            // The server expiry is used when positive. Before any response it is -1, so the clock
            // runs for 24 * 3600 * 1000 = 86,400,000 ms. When the countdown finishes, refresh
            // runs.
            if (expiredTurnCardTime > 0) {
                mCountDownClock.start(expiredTurnCardTime);
            } else {
                mCountDownClock.start(24 * 3600 * 1000);
            }

            mCountDownClock.setCountDownClockListener(new CountDownClock.CountDownClockListener() {
                @Override
                public void onFinish() {
                    refresh();
                }
            });
        }
        hideNoDataLayout();
        setTopTipVisible(false);
    }

    /**
     * Called from FetchDalraNiaEvent. It does nothing while a request is in flight, requests when
     * there is no batch or the batch is used up, and otherwise leaves the current cards alone.
     */
    private void syncCards() {
        if (requesting) {
            AppLog.logInfo("[CARDS_A]\u6b63\u5728\u6709\u6570\u636e\u8bf7\u6c42\uff01\uff01\uff01");
            return;
        }

        if (cardResponses == null) {
            AppLog.logDebug("[card][CARDS_A]", "mCurUserInfoResponses = null \u6570\u636e\u540c\u6b65\uff01\uff01\uff01");
            requestCards();
            return;
        }

        // With 40 responses and nextIndex at 40 every page has been shown, so a new batch is
        // requested.
        if (cardResponses != null && nextIndex >= cardResponses.size()) {
            AppLog.logDebug("[card][CARDS_A]", "\u7ffb\u5b8c\u4e86 \u6570\u636e\u540c\u6b65\uff01\uff01\uff01");
            requestCards();
        }
    }

    /**
     * Turns the card of the given user.
     *
     * @param isExtra whether an extra turn is used
     */
    private void turnCard(String relationUid, boolean isExtra) {

        // Only a normal turn by a user who fails isUserLevelOneOrWoman uses up a free turn. Extra
        // turns never do. The local count may drop below zero. It is overwritten by the server
        // values in showDalraNia and in RelationChangeEvent type 6, status 1.
        if (!isExtra && !AppCache.isUserLevelOneOrWoman()) {
            surplusTurnCardCount--;
        }

        // The turn is sent with the uid and the extra flag whether or not the views are still
        // bound.
        RelationService.startFlip(getContext(), relationUid, isExtra);

        // The flips badge shows until the flips list has been checked, and the available count is
        // raised to at least 1 so the list is not treated as empty after a turn.
        if (mViewBadgeForFlipsCard != null) {
            if (AppCache.isCheckFlips()) {
                mViewBadgeForFlipsCard.setVisibility(View.GONE);
            } else {
                mViewBadgeForFlipsCard.setVisibility(View.VISIBLE);
            }

            if (availableUserCount <= 0) {
                availableUserCount = 1;
                AppCache.setFlipsSimpleCount(availableUserCount);
            }
        }
    }

    private void updateFlipsCount() {
    }

    /**
     * Only refreshes the extra-turn count label; failures are caught and printed.
     */
    private void showExtraTurnTip() {
        try {
            updateSuperFlipCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int cardIndex = 0;

    /**
     * Converts the next page of responses (at most 4) into cards.
     */
    private List<UserBean> getNextDalraNiaList() {
        // nextIndex advances for every response read, including those whose conversion returns
        // null, so those are not retried. With 10 responses and nextIndex 8, two beans come back
        // and nextIndex becomes 10. If the response at index 1 converts to null, a call from 0
        // returns indexes 0, 2, 3 and 4 and leaves nextIndex at 5.
        List<UserBean> pageCardsList = new ArrayList<>();

        if (cardResponses != null) {
            int totalSize = cardResponses.size();
            AppLog.logDebug("[card]", "getNextDalraNiaList size=" + totalSize + ",mNextIndex=" + nextIndex);
            if (nextIndex < totalSize) {
                int startIndex = nextIndex;
                for (int i = startIndex; i < totalSize; i++) {
                    UserInfoV3Response user = cardResponses.get(i);
                    UserBean userBean = UserBean.userInfoV3BeanConvertToUserBean(user);
                    if (userBean != null) {
                        pageCardsList.add(userBean);
                    }
                    nextIndex++;
                    if (pageCardsList.size() == 4) {
                        break;
                    }
                }
            }
        }
        return pageCardsList;
    }

    /**
     * A new page replaces the view data and empties the pending super-flip list. An empty or null
     * page triggers a fresh request instead of showing the grid.
     */
    private void showCards(List<UserBean> newDalraNiaList) {
        if (newDalraNiaList != null) {
            AppLog.logDebug("[card]", "get\u5f53\u524d\u9875\u9762\u5c55\u793acards count=" + newDalraNiaList.size());
        } else {
            AppLog.logDebug("[card]", "get\u5f53\u524d\u9875\u9762\u5c55\u793acards newDalraNiaList is null");
        }
        if (mDalraNiaView != null) {
            mDalraNiaView.setData(newDalraNiaList);

            clearSuperFlipList();
        }
        if (newDalraNiaList != null && newDalraNiaList.size() > 0) {
            showCardsViews();
        } else {
            requestCards();
        }
    }

    /**
     * Drives a two-step empty state: the first showNoDataLayout call shows the match-new card and
     * the top tip, and every later call shows the full no-data layout. Nothing here resets it.
     */
    private boolean noDataShown;

    private void showNoDataLayout() {
        try {
            if (mLayoutNoData == null) {
                return;
            }
            if (!noDataShown) {
                mLayoutMatchNew.setVisibility(View.VISIBLE);
                mLayoutNoData.setVisibility(View.GONE);
                noDataShown = true;
                setTopTipVisible(true);
            } else {
                mLayoutMatchNew.setVisibility(View.GONE);
                mLayoutNoData.setVisibility(View.VISIBLE);

                // Without a stored city, the no-data layout asks for location access and offers
                // the settings button; with a city it offers a chat or retry button.
                String selectedCity = AppCache.getLocationCurrentCity();
                mTvViewPassedMatches.setVisibility(View.GONE);
                if (TextUtils.isEmpty(selectedCity)) {
                    mTvNoDataTipTitle.setText(ResourceUtils.getString2(R.string.oops));
                    mTvNoDataTip.setText(ResourceUtils.getString2(R.string.location_permissions_without));
                    mTvOpenSetting.setVisibility(View.VISIBLE);
                    mTvOrStartAChat.setVisibility(View.GONE);
                } else {
                    mTvOpenSetting.setVisibility(View.GONE);
                    mTvOrStartAChat.setVisibility(View.VISIBLE);
                    // With no network the button turns into try again and networkError makes its
                    // click call refresh.
                    if (!BaseActivity.networkAvailable) {
                        networkError = true;
                        mTvNoDataTip.setText(ResourceUtils.getString2(R.string.tip_no_network_error));
                        mTvOrStartAChat.setText(ResourceUtils.getString2(R.string.try_again));
                    } else {
                        networkError = false;
                        // The parity of the current time in milliseconds picks one of the two
                        // illustrations: an even value shows the first, an odd one the second.
                        boolean r = System.currentTimeMillis() % 2 == 0;
                        mIvNoDataCardIll.setImageResource(r ? R.drawable.illustration_no_cards_1 : R.drawable.illustration_no_cards_2);
                        mTvNoDataTipTitle.setText(ResourceUtils.getString2(R.string.want_to_view_more_profiles));
                        mTvNoDataTip.setText(ResourceUtils.getString2(R.string.no_cards_tip_2));
                        mTvOrStartAChat.setText(ResourceUtils.getString2(R.string.get_more_matches));
                        updatePassedMatchesVisibility();
                    }
                }

                setTopTipVisible(false);
            }
            // The limit countdown is hidden in every branch, so the two empty screens never
            // overlap.
            hideGetUnlimitedCards();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean skipFirstNext = false;

    /**
     * FilterChangeEvent checks this so a filter change does not reset the page while the limit
     * screen is up.
     */
    public boolean isShowingLimitReached() {
        return mLayoutGetUnlimitedCards != null && mLayoutGetUnlimitedCards.getVisibility() == View.VISIBLE;
    }

    /**
     * These wrappers skip the call when the view is gone or the uid is empty; each forwards to the
     * DalraNiaView method it names, and the view matches the uid.
     */
    public void markCardLiked(String uid) {
        if (mDalraNiaView != null && !TextUtils.isEmpty(uid)) {
            mDalraNiaView.setCardLiked(uid);
        }
    }

    public void unmarkCardLiked(String uid) {
        if (mDalraNiaView != null && !TextUtils.isEmpty(uid)) {
            mDalraNiaView.setCardFaceDown(uid);
        }
    }

    public void markCardNotLiked(String uid) {
        if (mDalraNiaView != null && !TextUtils.isEmpty(uid)) {
            mDalraNiaView.likeCard(uid);
        }
    }

    public void markCardSuperFlipped(String uid, boolean isFromSuper) {
        if (mDalraNiaView != null && !TextUtils.isEmpty(uid)) {
            mDalraNiaView.setCardSuperFlipped(uid, isFromSuper);
        }
    }

    public void markCardPassed(String uid, boolean isHaveLiked) {
        if (mDalraNiaView != null && !TextUtils.isEmpty(uid)) {
            mDalraNiaView.setCardPassed(uid, isHaveLiked);
        }
    }

    /**
     * Index into cardResponses of the next response to show; set to 0 by requestCards and
     * onCardsLoaded and advanced only by getNextDalraNiaList.
     */
    private int nextIndex = 0;

    /**
     * EventBus is unregistered and both handlers are emptied before the views go, so no delayed
     * runnable or event touches released views. The shared audio player, the cards and the
     * countdown are released too.
     */
    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }

        AudioPlayer2.getInstance().release();

        releaseCards();

        if (mCountDownClock != null) {
            mCountDownClock.release();
        }
        super.onDestroyView();
    }

    /**
     * While the guide shows, refresh and refreshAt return at once; the card view is told the same
     * flag.
     */
    public void setGuideShowing(boolean guideShowing) {
        this.guideShowing = guideShowing;
        if (mDalraNiaView != null) {
            mDalraNiaView.setIsShowGuide(guideShowing);
        }
    }

    /**
     * Mode 1 applies the dark resources; any other value applies the light ones. It runs from
     * initData and ThemeChangeEvent.
     */
    public void applyTheme(int themeMode) {
        if (themeMode == 1) {
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            mIvFlipsCard.setImageResource(R.drawable.ic_flips_card_dark);

            mLayoutGetUnlimitedCardsBtn.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_pay_gradient_rc));

            mTvOpenSetting.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_pay_gradient_rc));
            mTvOrStartAChat.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_pay_gradient_rc));
            mIvTipLight.setImageResource(R.drawable.ic_tip_light_dark);
            mTvTipCard1.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));
            mTvTipCard2.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));

            mTvNoDataTip.setTextColor(ResourceUtils.getColor2(R.color.color_ac9));

            mTvViewPassedMatches.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black_dark));
            mTvViewPassedMatches.setTextColor(ResourceUtils.getColor2(R.color.white));

            int pX = ScreenUtils.dpToPixelsRounded(getContext(), 1);
            mLayoutMatchNew.setContentPadding(pX, 0, pX, pX);

            mLayoutMatchNew.setCardBackgroundColor(ResourceUtils.getColor2(R.color.divider_line_color_dark));
            mTvMatchNewTitle.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvMatchNewInfo.setTextColor(ResourceUtils.getColor2(R.color.color_ac9));
            mCoverILL.setBackgroundResource(R.drawable.bg_cover_white_dark);
            mLayoutMatchNewInfo.setBackgroundResource(R.drawable.bg_common_c30_dark);


        } else {

            mLayoutRoot.setBackgroundResource(R.drawable.bg_launch_splash_gradient);

            mIvFlipsCard.setImageResource(R.drawable.ic_flips_card);

            mLayoutGetUnlimitedCardsBtn.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black));

            mTvOpenSetting.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black));
            mTvOrStartAChat.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black));

            mIvTipLight.setImageResource(R.drawable.ic_tip_light);
            mTvTipCard1.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvTipCard2.setTextColor(ResourceUtils.getColor2(R.color.white));

            mTvNoDataTip.setTextColor(ResourceUtils.getColor2(R.color.color_alpha_white));

            mTvViewPassedMatches.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvViewPassedMatches.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_white));

            mLayoutMatchNew.setCardBackgroundColor(ResourceUtils.getColor2(R.color.white));
            mTvMatchNewTitle.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvMatchNewInfo.setTextColor(ResourceUtils.getColor2(R.color.black));
            mCoverILL.setBackgroundResource(R.drawable.bg_cover_white);

            mLayoutMatchNew.setCardBackgroundColor(ResourceUtils.getColor2(R.color.white));
            mLayoutMatchNew.setContentPadding(0, 0, 0, 0);
            mLayoutMatchNewInfo.setBackgroundResource(R.drawable.bg_common_c30);
        }

        // The countdown clock is themed in both branches with the same mode value.
        mCountDownClock.setupTheme(themeMode);


        // For these locales the first tip text gets width 0 and weight 1, so it takes the
        // remaining width of its LinearLayout. This is set on each call and not undone.
        if (LocaleUtils.isSpanishFrenchOrDutch() || LocaleUtils.isJapaneseLocale()) {
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) mTvTipCard1.getLayoutParams();
            layoutParams1.width = 0;
            layoutParams1.weight = 1f;
            mTvTipCard1.setLayoutParams(layoutParams1);
        }
    }

    private int tipShowCount = 0;
    /**
     * Ensures OnResizeCardEvent is posted at most once per instance, from showLimitReached or
     * showNoCards.
     */
    private boolean resizeSent = false;
    /**
     * True after the limit or no-cards screen, or when the presenter was missing, so the next
     * refresh requests a new batch instead of resetting the current cards.
     */
    private boolean needsFetch = false;
    /**
     * Set through setGuideShowing; blocks refresh and refreshAt.
     */
    private boolean guideShowing = false;
    private boolean cardsVisibleBefore = false;
    private String tipTextBefore = "";
    private boolean tipVisibleBefore = false;
    private boolean restoreHandled = false;
    private boolean loadingWasVisible = false;
    /**
     * Set by showLoadingState and showRefreshLoading. It is cleared by showLimitReached,
     * showNoCards, hideCardLoading when it actually hides the loader, and the 2-second restore
     * runnable; showRefreshLoading does nothing while it is true.
     */
    private boolean restoring = false;

    private Runnable dismissHelpRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (helpPopWindow != null) {
                    helpPopWindow.onSwipeUp();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Qualifying users open the location picker flagged as coming from cards; others are sent to
     * pay page 18.
     */
    private void addNewLocation() {
        try {
            if (AppCache.isUserLevelOneOrWoman()) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("from_cards", true);
                openActivity(LocationActivity.class, bundle);
            } else {
                getBaseActivity().openPayPage(18);
            }
            // One second later, if the grid is still hidden, showNoDataLayout runs again; because
            // noDataShown is already set after its first call, this moves on to the full no-data
            // layout.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mDalraNiaView != null && mDalraNiaView.getVisibility() != View.VISIBLE) {
                        showNoDataLayout();
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTopTipVisible(boolean isVisible) {
        if (mLayoutTopTip != null) {
            mLayoutTopTip.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    private void showGuide() {
        ((MainActivity) getActivity()).showGuide(true);
    }

    /**
     * The quota is checked before emptiness, so a user failing isUserLevelOneOrWoman with 0 free
     * turns sees the limit screen even when 40 users arrived. Exceptions are caught and printed.
     */
    private void onCardsLoaded(List<UserInfoV3Response> info) {
        try {
            nextIndex = 0;
            cardResponses = info;
            AppLog.logDebug("[card]", "lucky cards \u83b7\u53d6\u6210\u529f\uff01!!!!! \u5269\u4f59\u6b21\u6570\uff1a" + surplusTurnCardCount
                    + "\uff0c\u8fc7\u671f\u65f6\u95f4\uff1a" + expiredTurnCardTime);

            if (surplusTurnCardCount <= 0 && !AppCache.isUserLevelOneOrWoman()) {
                showLimitReached();
            } else {
                if (info == null || info.size() <= 0) {
                    showNoCards();
                } else {
                    AppLog.logDebug("[card]", "lucky cards \u83b7\u53d6\u6210\u529f\uff01size= " + info.size());
                    showCards(getNextDalraNiaList());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True while cardResponses has entries at or after nextIndex; a null batch counts as empty.
     */
    private boolean hasNextCards() {
        if (cardResponses != null) {
            int totalSize = cardResponses.size();
            AppLog.logDebug("[card]", "getNextDalraNiaList size=" + totalSize + ",mNextIndex=" + nextIndex);
            return nextIndex < totalSize;
        }
        return false;
    }

    private long lastRefreshTime = 0;

    private Handler dummyHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    /**
     * resetCards and resetCardsAt return early while this loader is visible.
     */
    private boolean loadingVisible() {
        return mCardLoadingLayout != null && mCardLoadingLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * restoring is set first; the loader is shown and the grid, no-data and limit layouts are
     * hidden.
     */
    private void showLoadingState() {
        restoring = true;
        showCardLoading();
        hideNoDataLayout();
        hideGetUnlimitedCards();
        hideCards();
        showTips();
    }

    public void releaseCards() {
        if (mDalraNiaView != null) {
            mDalraNiaView.release();
        }
    }

    public void playCardAnimation(int position) {
        mDalraNiaView.playCardAnimationOnce(position);
    }

    /**
     * Shows the static tip text in place of the animated loading text.
     */
    private void setLoadingTip(String tip) {
        try {
            AppLog.logDebug("[card]", "setLoadingTip = " + tip);
            if (mTvTips != null) {
                mTvTips.setText(tip);
                mTvTips.setVisibility(View.VISIBLE);
            }
            if (mLoadingTv != null) {
                mLoadingTv.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onCardPicked() {
    }

    /**
     * show is called only when the loader is not already visible, so a running loader is not
     * restarted.
     */
    private void showCardLoading() {
        if (mCardLoadingLayout != null && mCardLoadingLayout.getVisibility() != View.VISIBLE) {
            mCardLoadingLayout.show();
        }
    }

    private void resetCardIndex() {
        AppLog.logDebug("[card]", "\u91cd\u7f6e\u5361\u7ec4\u7d22\u5f15");
        pageIndex = 0;
        cardIndex = 0;
    }

    /**
     * Used after a filter change: the view's cards are reset, then requestCards starts a new batch
     * from index 0 with the new filter values.
     */
    private void resetPage() {
        AppLog.logDebug("[card]", "\u91cd\u7f6epage\uff0cfilter\u6761\u4ef6\u53d8\u66f4\u540e\u5fc5\u987b\u91cd\u7f6e");
        if (mDalraNiaView != null) {
            mDalraNiaView.resetCards();
        }
        requestCards();
    }

    public void clearCurrentBean() {
        currentBean = null;
    }

    /**
     * Removes the first bean whose name matches. The loop breaks right after remove, because
     * continuing a for-each over a list just changed would throw ConcurrentModificationException.
     */
    public void removeCurPageSuperFlip(String uid) {
        if (superFlipBeans != null && !TextUtils.isEmpty(uid)) {
            for (UserBean bean : superFlipBeans) {
                if (bean != null && uid.equals(bean.getImName())) {
                    superFlipBeans.remove(bean);
                    AppLog.logInfo("removeCurPageSuperFlipList:uid=" + uid);
                    break;
                }
            }
        }
    }

    /**
     * There is no duplicate check, so a user added twice needs two removals; a null bean is
     * ignored, though the list is still created.
     */
    public void addToCurPageSuperFlipList(UserBean bean) {
        if (superFlipBeans == null) {
            superFlipBeans = new ArrayList<>();
        }
        if (bean != null) {
            AppLog.logInfo("addToCurPageSuperFlipList uid=" + bean.getImName());
            superFlipBeans.add(bean);
        }
    }

    public void clearSuperFlipList() {
        if (superFlipBeans != null) {
            AppLog.logInfo("removeAllCurPageSuperFlipList");
            superFlipBeans.clear();
        }
    }

    /**
     * Matches by imName; a null bean, an empty name or a missing list gives false.
     */
    public boolean isCurPageSuperFlip(UserBean bean) {
        if (superFlipBeans != null && bean != null) {
            String imName = bean.getImName();
            if (!TextUtils.isEmpty(imName)) {

                for (UserBean flipBean : superFlipBeans) {
                    if (flipBean != null && imName.equals(flipBean.getImName())) {
                        AppLog.logInfo("isCurPageSuperFlip:uid=" + imName);
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public void resetCardAvatar(String uid) {
        if (mDalraNiaView != null && !TextUtils.isEmpty(uid)) {
            mDalraNiaView.resetCardAvatar(uid);
        }
    }

    @Override
    public void onHttpFailure(int reqId, String message) {
        super.onHttpFailure(reqId, message);
    }

    /**
     * requesting is cleared first so syncCards works again. The server quota and expiry overwrite
     * the local values, including any drop from turnCard. A null response changes nothing else,
     * leaving the loading state up.
     */
    @Override
    public void showDalraNia(GetDalraNiaResponse response, boolean flushDB) {
        requesting = false;
        if (response != null) {
            expiredTurnCardTime = response.getExpiredTurnCardTime();
            surplusTurnCardCount = response.getSurplusTurnCardCount();
            List<UserInfoV3Response> userInfoResponses = response.getDate();
            onCardsLoaded(userInfoResponses);
        }
    }

    @Override
    public void showError(int reqId, String message, boolean connectionError) {
        AppLog.logDebug("[card]", "lucky cards\u83b7\u53d6\u5931\u8d25\uff01");
        requesting = false;
        cardResponses = null;
        showNoCards();
    }

    /**
     * Clearing currentBean while hidden means a late type 6, status 2 relation event cannot open a
     * profile over another screen.
     */
    @Override
    public void onFirstInvisible() {
        AppLog.logInfo("[LC]onFirstUserInvisible");
        clearCurrentBean();

        AppLog.logDebug("[CARD][JJ]", "onFirstUserInvisible!!!!!FRA ");
    }

    @Override
    public void onInvisible() {
        AppLog.logInfo("[LC]onUserInvisible");

        clearCurrentBean();
    }

    @Override
    public void loadData() {
        AppLog.logInfo("[LC]onFirstUserVisible");
    }

    @Override
    public void onVisible() {
        AppLog.logInfo("[LC]onUserVisible");

        updateTopTip();

        refreshFilter();

        updateSuperFlipCount();

        AppLog.logDebug("[CARD][JJ]", "onUserVisible!!!!!FRA ");
    }

    /**
     * Hides both the no-data layout and the match-new card.
     */
    private void hideNoDataLayout() {
        if (mLayoutNoData != null) {
            mLayoutNoData.setVisibility(View.GONE);
        }

        if (mLayoutMatchNew != null) {
            mLayoutMatchNew.setVisibility(View.GONE);
        }

        mLayoutNoData.setVisibility(View.GONE);
    }

    public void setAvailableUserCount(int count) {
        availableUserCount = count;
    }

    /**
     * The new avatar url is passed to the view's setCardText for that uid.
     */
    public void refreshCardAvatar(String uid, String url) {
        if (mDalraNiaView != null && !TextUtils.isEmpty(uid)) {
            mDalraNiaView.setCardText(uid, url);
        }
    }

    /**
     * Searches from the end of the batch and removes the first entry whose ImUid matches, then
     * stops.
     */
    private void removeCardUser(String uid) {
        if (cardResponses != null && !TextUtils.isEmpty(uid)) {
            AppLog.logDebug("[card]", "removeCardUser \uff1a" + uid);
            for (int i = cardResponses.size() - 1; i >= 0; i--) {
                UserInfoV3Response user = cardResponses.get(i);
                if (user != null && uid.equals(user.getImUid())) {
                    cardResponses.remove(i);
                    break;
                }
            }
        }
    }

    private void openPassedMatches() {
        openActivity(PassedMatchesActivity.class);
    }

    /**
     * Hides the loader, shows the grid and the top tip.
     */
    private void showCardsViews() {
        AppLog.logDebug("[card]", "showCardsViews");
        hideCardLoading();
        showDalraNiaView();
        setTopTipVisible(true);
    }

    /**
     * Shows the loading state and restores the previous card visibility after 2 seconds.
     */
    private void showRefreshLoading() {
        // The first call snapshots the grid and loader visibility and schedules a restore;
        // repeated calls before the restore returns are ignored.
        if (restoring) {
            return;
        }
        restoring = true;
        cardsVisibleBefore = false;
        tipTextBefore = "";
        tipVisibleBefore = false;
        restoreHandled = false;
        if (mDalraNiaView != null) {
            cardsVisibleBefore = mDalraNiaView.getVisibility() == View.VISIBLE;
        }
        if (mTvTips != null) {
            tipVisibleBefore = mTvTips.getVisibility() == View.VISIBLE;
            tipTextBefore = mTvTips.getText().toString();
        }
        if (mCardLoadingLayout != null) {
            loadingWasVisible = mCardLoadingLayout.getVisibility() == View.VISIBLE;
        }
        if (handler != null) {
            // After 2000 ms the loader is hidden only if it was hidden before this call, and the
            // grid gets back its earlier visibility.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    restoring = false;

                    if (!loadingWasVisible) {
                        hideCardLoading();
                    }
                    if (mDalraNiaView != null) {
                        mDalraNiaView.setVisibility(cardsVisibleBefore ? View.VISIBLE : View.GONE);
                    }
                }
            }, 2000);
        }
        // Runs after the snapshot so the snapshot holds the state from before the loading screen.
        showLoadingState();
    }

    private void refreshCards() {
        if (mDalraNiaView != null) {
            mDalraNiaView.refreshCards();
        }
    }

    private void hideCards() {
        AppLog.logDebug("[card]", "hideCards");
        if (mDalraNiaView != null && mDalraNiaView.getVisibility() == View.VISIBLE) {
            mDalraNiaView.setVisibility(View.GONE);
        }
    }

    /**
     * For every card on the view, stores the current time in seconds with flag "1" for the picked
     * user and "0" for the rest; with four cards and B picked, B gets "1" and the other three "0".
     * The dao is closed after the loop.
     */
    private void updateDalraNiaTime(UserBean extraTurnBean) {
        if (mDalraNiaView != null) {
            List<UserBean> listDalraNia = mDalraNiaView.getLuckyCardList();
            if (listDalraNia != null && listDalraNia.size() > 0) {
                LocalUserDao dao = new LocalUserDao(getContext());
                try {
                    AppLog.logDebug("[card]", "\u66f4\u65b0lucky cards\u7684\u65f6\u95f4");
                    for (UserBean card : listDalraNia) {
                        if (card != null) {
                            String uid = card.getImName();
                            if (!TextUtils.isEmpty(uid)) {
                                boolean selected = extraTurnBean != null && uid.equals(extraTurnBean.getImName());
                                dao.updateLuckyCardTime(uid, TimeUtils.normalizeToSeconds(System.currentTimeMillis()), selected ? "1"
                                        : "0", new LocalUserDao.SaveCallback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError(Throwable t) {

                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    dao.close();
                }
            }
        }
    }

    /**
     * Stores the pick time for one user with flag "1" and no callback; a null bean or empty name
     * writes nothing, and the dao is still closed.
     */
    private void updateExtraTurnTime(UserBean userBean) {
        LocalUserDao dao = new LocalUserDao(getContext());
        try {
            if (userBean != null) {
                String imName = userBean.getImName();
                if (!TextUtils.isEmpty(imName)) {
                    AppLog.logDebug("[card]", "\u66f4\u65b0lucky cards\u7684\u65f6\u95f4 Extra imName =" + imName);
                    dao.updateLuckyCardTime(imName, TimeUtils.normalizeToSeconds(System.currentTimeMillis()), "1", null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.close();
        }
    }

    /**
     * Builds the profile bundle for a tapped card. A super flip opens as type 1 with no match
     * badge; a normal pick opens as type 0 and carries the card's match flag.
     */
    private void showPersonDetail(UserBean userBean, DalraNiaItemView itemView, boolean superFlip) {
        if (userBean != null && itemView != null) {

            AppLog.logInfo("showPersonDetail :" + userBean.getImName());

            Bundle bundle = new Bundle();
            bundle.putString("im_name", userBean.getImName());
            bundle.putString("avatar", userBean.getAvatar());
            bundle.putString("voice_url", userBean.getVoiceUrl());
            bundle.putString("color", userBean.getDefColor());
            bundle.putBoolean("is_show_transition_anim", true);
            if (superFlip) {
                bundle.putInt("type", 1);
                bundle.putBoolean("is_show_got_a_match", false);
            } else {
                bundle.putInt("type", 0);
                bundle.putBoolean("is_show_got_a_match", itemView.isShowGotAMatch());

                // The rate page is requested only when review is not done, the page was never
                // shown and at least 5 turns are counted; at 5 the flag is set, at 4 it is not.
                boolean isRateDone = AppCache.isRateAndReviewDone();
                if (!isRateDone) {
                    if (!AppCache.isRateAndReviewPageShown()) {
                        int turnCount = AppCache.getTurnPeopleCount();
                        AppLog.logInfo("[RATE]turnPeopleCount=" + turnCount);
                        if (turnCount >= 5) {
                            bundle.putBoolean("is_need_show_rate_page", true);
                        }
                    }
                }
            }
            bundle.putBoolean("is_from_card", true);
            bundle.putParcelable("parcelable_obj", userBean);

            ((BaseActivity) getActivity()).startActivityWithAnim(ProfileActivity.class, bundle);
            // The card's match flag is cleared after launch, so the badge does not come back on
            // the next open.
            itemView.setShowGotAMatch(false);
        }
    }

    /**
     * Opens the profile in super-flip mode. noSuperFlip is true when no extra turns remain, as
     * RelationChangeEvent computes it.
     */
    private void showSuperFlipProfile(UserBean userBean, boolean noSuperFlip) {
        Bundle bundle = new Bundle();
        bundle.putString("im_name", userBean.getImName());
        bundle.putString("avatar", userBean.getAvatar());
        bundle.putString("voice_url", userBean.getVoiceUrl());
        bundle.putString("color", userBean.getDefColor());
        bundle.putBoolean("is_show_transition_anim", true);
        bundle.putInt("type", 1);
        bundle.putBoolean("is_show_got_a_match", false);
        bundle.putBoolean("is_no_super_flip", noSuperFlip);
        bundle.putBoolean("is_from_super_flip", true);
        bundle.putBoolean("is_need_show_super_flip_effect", true);
        bundle.putBoolean("is_from_card", true);
        bundle.putParcelable("parcelable_obj", userBean);
        ((BaseActivity) getActivity()).startActivityWithAnim(ProfileActivity.class, bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AutoDoSuperFlipEvent event) {
        AppLog.logInfo("######AutoDoSuperFlipEvent\u5173\u7cfb\u4e8b\u4ef6\u63a5\u6536:########" + event.toString());
        String uid = event.getUid();
        // Acts only for the uid remembered in onMaskClick, sends the extra turn for it and clears
        // it, so a repeated event sends nothing.
        if (!TextUtils.isEmpty(uid) && uid.equals(pendingSuperFlipUid)) {
            turnCard(pendingSuperFlipUid, true);
            pendingSuperFlipUid = "";
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AudioPlayEvent audioPlayEvent) {
        AppLog.logInfo("######AudioPlayEvent\u4e8b\u4ef6\u63a5\u6536:########");
        if (audioPlayEvent != null) {
            // Only logs the playback status; the audio bean is read and discarded.
            ManagedMediaPlayer.Status status = audioPlayEvent.getStatus();
            audioPlayEvent.getAudioBean();
            if (status == ManagedMediaPlayer.Status.STARTED) {
                AppLog.logInfo("\u58f0\u97f3\u603b\u65f6\u957f\uff1a" + AudioPlayer2.getInstance().getDuration());
            } else if (status == ManagedMediaPlayer.Status.COMPLETED) {
                AppLog.logInfo("\u58f0\u97f3\u64ad\u653e\u5b8c\u6bd5/\u505c\u6b62");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CardPageShowTipGuideTextEvent event) {
        AppLog.logInfo("######CardPageShowGuideEvent\u4e8b\u4ef6\u63a5\u6536:########");
        setTipGuideVisible(event.isShowGuide());
        // The tip text always follows the event, but the guide itself opens only the first time,
        // guarded by the stored refresh-guide flag.
        if (event.isShowGuide() && !AppCache.isShowRefreshGuide()) {
            showGuide();
            AppCache.setShowRefreshGuide(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowTipExtraTurnEvent event) {
        AppLog.logInfo("######ShowTipExtraTurnEvent\u4e8b\u4ef6\u63a5\u6536:########");
        showExtraTurnTip();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FilterChangeEvent event) {
        AppLog.logInfo("######FilterChangeEvent\u4e8b\u4ef6\u63a5\u6536:########");

        // Ignored while the limit screen shows; otherwise the page resets after 1500 ms.
        if (event != null && !isShowingLimitReached()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetPage();
                }
            }, 1500);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaySuccessEvent event) {
        AppLog.logInfo("######\u652f\u4ed8\u6210\u529f\u4e8b\u4ef6\u63a5\u6536:########");
        if (event != null) {
            try {
                // After a payment the cards refresh and are hidden. If the limit screen is up,
                // refresh runs 3000 ms later, and only if that screen is still visible then.
                refreshCards();
                if (handler != null) {
                    if (mLayoutGetUnlimitedCards != null && mLayoutGetUnlimitedCards.getVisibility() == View.VISIBLE) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mLayoutGetUnlimitedCards != null
                                        && mLayoutGetUnlimitedCards.getVisibility() == View.VISIBLE) {
                                    refresh();
                                }
                            }
                        }, 3000);
                    }
                }
                if (mDalraNiaView != null) {
                    mDalraNiaView.hideAllCards();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserFetchEvent event) {
        // The grid's cards are hidden when this event arrives.
        AppLog.logInfo("######UserFetchEvent\u4e8b\u4ef6\u63a5\u6536:########" + event.toString());
        if (mDalraNiaView != null) {
            mDalraNiaView.hideAllCards();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SuperFlipFetchEvent event) {
        AppLog.logInfo("######SuperFlipFetchEvent\u4e8b\u4ef6\u63a5\u6536:########" + event.toString());
        // The extra-turn label is updated before the cards are hidden.
        updateSuperFlipCount();
        if (mDalraNiaView != null) {
            mDalraNiaView.hideAllCards();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FetchDalraNiaEvent event) {
        AppLog.logInfo("######FetchDalraNiaEvent\u4e8b\u4ef6\u63a5\u6536:########");
        if (event != null) {
            // After a 1000 ms delay, syncCards runs unless ignoreFetch was set, and the flag is
            // reset either way.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!ignoreFetch) {
                        syncCards();
                    }
                    ignoreFetch = false;
                }
            }, 1000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RelationChangeFailureEvent event) {
        AppLog.logInfo("######RelationChangeFailureEvent\u4e8b\u4ef6\u63a5\u6536:########");
        if (event != null) {
            int type = event.getType();
            String imName = event.getImName();
            event.getToMe();
            // Only a failed extra turn (type 6, status 2) is handled: that card's state is cleared
            // in the view.
            if (type == 6 && event.getStatus() == 2) {
                AppLog.logInfo("superflip\u7ffb\u4e2d\u7528\u6237\u5931\u8d25\uff01\uff01\uff01imName=" + imName);
                if (mDalraNiaView != null) {
                    mDalraNiaView.clearCardState(imName);
                }
            }
        }
    }

    /**
     * With the guide on, the second tip is visible and the first shows the swipe text; with it
     * off, the second hides and the first shows the flip text.
     */
    private void setTipGuideVisible(boolean isShowGuide) {
        if (mTvTipCard2 != null) {
            if (isShowGuide) {
                mTvTipCard2.setVisibility(View.VISIBLE);
                mTvTipCard1.setText(ResourceUtils.getString2(R.string.tip_card_swipe_part_1));
            } else {
                mTvTipCard2.setVisibility(View.GONE);
                mTvTipCard1.setText(ResourceUtils.getString2(R.string.tip_card_flip));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RemoveUserEvent event) {
        AppLog.logInfo("######RemoveUserEvent\u4e8b\u4ef6\u63a5\u6536:########");
        // The user leaves the grid and the stored batch, so later pages skip them as well.
        if (event != null) {
            String uid = event.getUid();
            if (!TextUtils.isEmpty(uid)) {
                if (mDalraNiaView != null) {
                    mDalraNiaView.removeUser(uid);
                }

                removeCardUser(uid);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RemoveCardUserEvent event) {
        AppLog.logDebug("[card]", "######RemoveCardUserEvent\u4e8b\u4ef6\u63a5\u6536:######## mShowCardBack=" + skipFirstNext);
        if (event != null) {
            String uid = event.getUid();
            if (!TextUtils.isEmpty(uid)) {
                if (mDalraNiaView != null) {
                    mDalraNiaView.removeUser(uid);
                }

                removeCardUser(uid);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshAvatarEvent event) {
        AppLog.logInfo("######RefreshAvatarEvent\u4e8b\u4ef6\u63a5\u6536:########");
        if (event != null) {
            String uid = event.getImName();
            String avatar = event.getAvatar();
            refreshCardAvatar(uid, avatar);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LikeUserEvent event) {
        AppLog.logInfo("######LikeUserEvent\u4e8b\u4ef6\u63a5\u6536:########");
        // Calls the view's setCardLiked and then setCardFaceDown for the same uid, in that order.
        if (event != null) {
            String uid = event.getImName();
            markCardLiked(uid);
            unmarkCardLiked(uid);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelUnlikeEvent event) {
        AppLog.logInfo("######CancelUnlikeEvent\u4e8b\u4ef6\u63a5\u6536:########");
        if (event != null) {
            String uid = event.getUid();
            boolean success = event.isSuccess();
            // A successful cancel turns the card face down; a failed one sets it back to turned.
            if (success) {
                unmarkCardLiked(uid);
            } else {
                mDalraNiaView.setCardTurned(uid, true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RelationChangeEvent event) {
        AppLog.logInfo("######RelationChangeEvent\u4e8b\u4ef6\u63a5\u6536:########");
        if (event != null) {
            int type = event.getType();
            String imName = event.getImName();
            int toMe = event.getToMe();
            int status = event.getStatus();
            switch (type) {
                // Type 0 marks the card passed, with the liked flag from the event, then calls
                // likeCard for it.
                case 0:
                    markCardPassed(imName, event.isHaveLiked());
                    markCardNotLiked(imName);
                    break;

                case 1:
                    // Type 1 is applied only when toMe is 0.
                    if (toMe == 0) {
                        markCardLiked(imName);
                        unmarkCardLiked(imName);
                    }
                    break;
                case 6:
                    // A confirmed turn sets the user's local flag to "0" and adopts the server
                    // quota and expiry, replacing any local decrement.
                    if (status == 1) {
                        LocalUserDao dao = new LocalUserDao(getContext());
                        try {
                            AppLog.logInfo("\u7ffb\u4e2d\u7528\u6237\u540c\u6b65\u6210\u529f \u540c\u6b65\u66f4\u65b0\u5230\u6570\u636e\u5e93");
                            dao.updateUserFlag(imName, "0", null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            dao.close();
                        }
                        expiredTurnCardTime = event.getExpiredTurnCardTime();
                        surplusTurnCardCount = event.getSurplusTurnCardCount();
                    } else if (status == 2) {
                        AppLog.logInfo("superFlip\u7ffb\u4e2d\u7528\u6237:uid=" + imName);
                        if (!TextUtils.isEmpty(imName)) {
                            if (currentBean != null) {
                                String uid = currentBean.getImName();
                                if (imName.equals(uid)) {
                                    int count = AppCache.getExtraTurn();
                                    boolean noSuperFlip = count <= 0;
                                    showSuperFlipProfile(currentBean, noSuperFlip);
                                }
                            }
                            removeCurPageSuperFlip(imName);
                        }
                    }
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateKasualPlusUIEvent event) {
        AppLog.logDebug("\u8ba4\u8bc1", "######UpdateKasualPlusUIEvent\u4e8b\u4ef6\u63a5\u6536:########\n" + event.toString());
        // Forwards to onKasualPlusUpdated, whose body is empty here.
        onKasualPlusUpdated();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ThemeChangeEvent event) {
        AppLog.logInfo("######[THEME]themeMode\u4e8b\u4ef6\u63a5\u6536:########");
        // The mode is read from AppCache rather than from the event.
        int themeMode = AppCache.getThemeMode();
        AppLog.logInfo("[THEME]Change themeMode => " + themeMode);
        applyTheme(themeMode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AutoUpdateAddressFinishEvent event) {
        AppLog.logInfo("######[AUTO]AutoUpdateAddressFinishEvent########");
        // Ends the wait started in loadInitialCards when enabledFlag was false.
        requestCards();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeasurementUnitChangeEvent event) {
        AppLog.logInfo("######MeasurementUnitChangeEvent########");
        // The view releases its cards when the unit setting changes.
        if (mDalraNiaView != null) {
            mDalraNiaView.releaseCards();
        }
    }

    @OnClick({2131297831, 2131297073, 2131296915, 2131297704, 2131297703, 2131297608, 2131296916, 2131296952,
            2131296892, 2131297089, 2131297910, 2131296960, 2131297516, 2131297880})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_filter:
                openFilter();
                break;
            case R.id.layout_flips_card:
                openFlipsList();
                break;
            case R.id.layout_loading:
                AppLog.logInfo("Loading Touch!!!!");
                break;
            case R.id.layout_super_flip:
                openSuperFlip();
                break;
            case R.id.tv_add_new_location:
                addNewLocation();
                break;
            case R.id.tv_get_unlimited_cards:
                openUnlimitedCardsPay();
                break;
            case R.id.tv_open_setting:
                openSettings();
                break;
            case R.id.tv_or_start_a_chat:
                // After a network error this button retries with refresh; otherwise it opens
                // GetMoreMatches.
                if (!networkError) {
                    openGetMoreMatches();
                    break;
                }
                refresh();
                break;
            case R.id.tv_tip_card_2:
                showGuide();
                break;
            case R.id.tv_view_passed_matches:
                openPassedMatches();
                break;
            default:
                break;
        }
    }

    /**
     * Pauses shared audio when the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        AudioPlayer2.getInstance().pause();
        AppLog.logInfo("[LC]onPause");
        AppLog.logDebug("[CARD][JJ]", "onPause!!!!!FRA");
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.logInfo("[LC]onResume");
        AppLog.logDebug("[CARD][JJ]", "onResume!!!!!FRA ");
        paused = false;
        // Back from a profile or pay screen, the view shows the other cards again after a pick.
        if (mDalraNiaView != null) {
            AppLog.logDebug("[CARD][JJ]", "onResume pickBack");
            mDalraNiaView.showOtherCardsAfterPick();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration happens on each start if needed; unregistering happens only in
        // onDestroyView, so events keep arriving while the fragment is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void openFilter() {
        openActivity(FilterActivity.class);
        AudioPlayer2.getInstance().stop();
    }

    /**
     * The badge is cleared and the flips list marked as checked only when there is at least one
     * available user.
     */
    private void openFlipsList() {
        AudioPlayer2.getInstance().stop();
        openActivity(FlipsListActivity.class);
        if (availableUserCount > 0) {
            AppCache.setCheckFlips(true);
            if (mViewBadgeForFlipsCard != null) {
                mViewBadgeForFlipsCard.setVisibility(View.GONE);
            }
        }
        ((MainActivity) getActivity()).onFlipsListOpened();
    }

    private void openSuperFlip() {
        // A failure here, such as the activity not being a MainActivity, is caught and printed.
        try {
            ((MainActivity) getBaseActivity()).handleSuperFlip();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openGetMoreMatches() {
        ((MainActivity) getActivity()).startActivityWithBundle(GetMoreMatchesActivity.class, null);
    }

    private void openSettings() {
        ((MainActivity) getActivity()).requestLocation();
    }

    public void updatePassedMatchesVisibility() {
        if (mTvViewPassedMatches != null) {
            mTvViewPassedMatches.setVisibility(AppCache.hasPassedMatches ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the countdown screen in place of the loader and grid. needsFetch makes the next
     * refresh request a new batch.
     */
    private void showLimitReached() {
        hideCardLoading();
        hideCards();
        showGetUnlimitedCards();
        restoring = false;
        needsFetch = true;
        if (AppCache.getBannedType() <= 0) {
            // The resize event is posted at most once per fragment instance, whichever of the
            // limit or no-cards screens comes first, and only when getBannedType is not positive.
            if (!resizeSent) {
                resizeSent = true;
                OnResizeCardEvent event = new OnResizeCardEvent();
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * Same flow as showLimitReached but for an empty or failed batch, with the no-data layout and
     * tip text.
     */
    private void showNoCards() {
        hideCardLoading();
        hideCards();
        showNoDataLayout();
        setLoadingTip(ResourceUtils.getString2(R.string.tip_no_lucky_cards));
        updateFlipsCount();
        restoring = false;
        needsFetch = true;
        if (AppCache.getBannedType() <= 0) {
            if (!resizeSent) {
                resizeSent = true;
                OnResizeCardEvent event = new OnResizeCardEvent();
                EventBus.getDefault().post(event);
            }
        }
    }

    private void showTips() {
    }

    /**
     * restoring is cleared only when the loader was visible and is actually hidden.
     */
    private void hideCardLoading() {
        if (mCardLoadingLayout != null && mCardLoadingLayout.getVisibility() == View.VISIBLE) {
            mCardLoadingLayout.hide();
            restoring = false;
        }
    }

    /**
     * Free turns left; starts at 10 before any response and is replaced by the server value in
     * showDalraNia and RelationChangeEvent.
     */
    private int surplusTurnCardCount = 10;

    /**
     * Milliseconds for the limit countdown; -1 until the server sends a value, which makes the
     * clock use 24 hours.
     */
    private long expiredTurnCardTime = -1;

    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return false;
            }
        });
    }

    /**
     * With needsFetch set, a new batch is requested. Otherwise, with refreshBlocked the loader is
     * shown briefly, and only when every card is flipped is the grid reset. For example, after the
     * limit screen needsFetch is true, so this calls requestCards.
     */
    public void refresh() {
        if (guideShowing) return;
        if (needsFetch) {
            cardSetIndex = 0;
            requestCards();
            cardSetIndexNext = cardSetIndex + 1;
        } else {
            if (refreshBlocked) {
                showRefreshLoading();
            } else if (canRefresh()) {
                resetCards();
            }
        }
    }

    /**
     * Same decision as refresh, but the reset starts from the touched position.
     */
    public void refreshAt(int position) {
        if (guideShowing) return;
        if (needsFetch) {
            cardSetIndex = 0;
            requestCards();
            cardSetIndexNext = cardSetIndex + 1;
        } else {
            if (refreshBlocked) {
                showRefreshLoading();
            } else if (canRefresh()) {
                resetCardsAt(position);
            }
        }
    }

    /**
     * True only when the grid exists, every card is flipped and refresh is not blocked.
     */
    public boolean canRefresh() {
        return mDalraNiaView != null &&
                mDalraNiaView.isAllCardsFlipped() && !refreshBlocked;
    }

    /**
     * Returns early while loading or when not every card is flipped.
     */
    private void resetCards() {
        if (loadingVisible()) return;
        if (!canRefresh()) return;
        // skipFirstNext records whether unused responses remain before the view is reset. When it
        // is true, the cards stay visible and the onAllCardsFlipped callback shows the next page. When
        // it is false, the cards are hidden and showNextCards requests fresh data at once.
        skipFirstNext = hasNextCards();
        needRefresh = true;
        if (!skipFirstNext) {
            hideCards();
        }
        mDalraNiaView.resetCards();
        AudioPlayer2.getInstance().stop();
        if (!skipFirstNext) {
            showNextCards();
        }
    }

    /**
     * With no pages left, the grid is hidden and fully reset and showNextCards requests data; with
     * pages left, the cards turn back from the position and the callback brings the next page.
     */
    private void resetCardsAt(int position) {
        if (loadingVisible()) return;
        if (!canRefresh()) return;
        skipFirstNext = hasNextCards();
        needRefresh = true;
        if (!skipFirstNext) {
            hideCards();
            mDalraNiaView.resetCards();
        } else {
            // With pages still left, the cards are turned back from the touched position with a
            // delay instead of a full reset. The onAllCardsFlipped callback then brings in the next
            // page.
            mDalraNiaView.turnCardsWithDelay(position);
        }
        AudioPlayer2.getInstance().stop();
        if (!skipFirstNext) {
            showNextCards();
        }
    }

    /**
     * The presenter's loading callback is ignored; this fragment shows its own loader in
     * showLoadingState.
     */
    @Override
    public void showLoading() {
    }

    private int pageIndex = 0;

    /**
     * Called from resetCards and resetCardsAt after a reset.
     */
    private void showNextCards() {

        // Once skipFirstNext is set, the onAllCardsFlipped callback shows the next page. This method
        // then does nothing, so only one path loads it.
        if (skipFirstNext) {
            return;
        }
        boolean hasMore = hasNextCards();
        AppLog.logDebug("[card]2", "\u91cd\u7f6e\u5b8c\u6210\u540e\u83b7\u53d6\u4e0b\u4e00\u5361\u7ec4 hasNext=" + hasMore);
        if (hasMore) {
            // The same turn rule as in onAllCardsFlipped applies. Limited users with no free turns left
            // get the limit screen instead of the next page.
            if (surplusTurnCardCount > 0 || AppCache.isUserLevelOneOrWoman()) {
                AppLog.logDebug("[card]2", "\u91cd\u7f6e\u5b8c\u6210\u540e\u83b7\u53d6\u4e0b\u4e00\u5361\u7ec4");
                List<UserBean> nextDalraNiaList = getNextDalraNiaList();
                AppLog.logDebug("[card]2", "nextDalraNiaList size=" + nextDalraNiaList.size() + ",mNextIndex=" + nextIndex);
                AppLog.logDebug("[card]2", "\u5b58\u5728\u672a\u4f7f\u7528\u5361\u7ec4");

                showCards(nextDalraNiaList);
            } else {
                showLimitReached();
            }
        } else {
            AppLog.logDebug("[card]2", "\u4e0d\u5b58\u5728\u672a\u4f7f\u7528\u5361\u7ec4,\u9700\u8981\u91cd\u65b0\u83b7\u53d6\u6570\u636e");
            requestCards();
        }
    }

    private void openUnlimitedCardsPay() {
        getBaseActivity().openPayPage(13);
    }

    /**
     * Stops the countdown as well as hiding the limit layout.
     */
    private void hideGetUnlimitedCards() {
        if (mCountDownClock != null) {
            mCountDownClock.stop();
        }
        if (mLayoutGetUnlimitedCards != null) {
            mLayoutGetUnlimitedCards.setVisibility(View.GONE);
        }
    }

    public void updateTopTip() {
    }

    public void refreshFilter() {
    }

    public void onKasualPlusUpdated() {
    }

}
