/*
 * Shows four user cards in a two-by-two grid and passes each card's taps and flip events to one
 * DalraNiaViewListener. setData shuffles up to four users onto the cards at random positions, and
 * most public methods find a card by its user's imName and change only that card. A back tap picks
 * one card and sets hasPickOne, which blocks further picks until the delayed step in
 * showOtherCardsAfterPick or the next setData clears it. Deal animations run on four containers
 * inside two row layouts, which are visible only while isAnimating is set; runnables posted with a
 * delay on two handlers end each animation.
 */
package co.lorsalin.hookup.widgets.custom.cards;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseFragment;
import co.lorsalin.hookup.entity.event.CardPageShowTipGuideTextEvent;
import co.lorsalin.hookup.entity.realm.UserBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import app.util.AppLog;
import app.util.ScreenUtils;

import x2.FlipAnimator;
import org.greenrobot.eventbus.EventBus;

public class DalraNiaView extends RelativeLayout implements DalraNiaItemView.DalraNiaItemListener {
    private Context context;
    private BaseFragment fragment;
    /**
     * The four card views, found by id in initView; cardItem1 and cardItem2 form the top row and
     * cardItem3 and cardItem4 the bottom row, as the margins in updateCardLayout show.
     */
    private DalraNiaItemView cardItem1;
    private DalraNiaItemView cardItem2;
    private DalraNiaItemView cardItem3;
    private DalraNiaItemView cardItem4;

    /**
     * The containers that the slide and flip animations move; each is sized to match its card in
     * updateCardLayout.
     */
    private RelativeLayout cardContainer1;
    private RelativeLayout cardContainer2;
    private RelativeLayout cardContainer3;
    private RelativeLayout cardContainer4;

    /**
     * Row layouts holding the containers; they are GONE except while an animation plays, from
     * playCardAnimation until the runnable posted 551 ms later.
     */
    private RelativeLayout layoutCards12;
    private RelativeLayout layoutCards34;

    /**
     * Holds a copy of the last list given to setData, in its original order, not in the shuffled
     * order of the cards.
     */
    private List<UserBean> luckyCardList;
    /**
     * Cards in the fixed order 1 to 4; every index used in this class (pickIndex,
     * setCardVisibleAt, getOneCardIndex) refers to this order.
     */
    private List<DalraNiaItemView> cardItems;

    private DalraNiaView.DalraNiaViewListener listener;
    private DalraNiaItemView clickedCard;
    /**
     * While true, taps on a card's front, back or extra area are ignored.
     */
    private boolean isShowGuide;
    private DalraNiaItemView selectedCard;
    /**
     * The card last picked by a back tap; showOtherCardsAfterPick reports to the listener only
     * when one has been set.
     */
    private DalraNiaItemView pickedCard;
    /** The member on the picked card when it was picked (a reload may deal that card again meanwhile). */
    private UserBean pickedBean;

    /**
     * Runs the delayed reveal and unlock steps of showOtherCardsAfterPick; setData clears its
     * queue, and release clears it and sets it to null.
     */
    private Handler handler = new Handler();
    /**
     * Runs the steps that end an animation for turnCardsWithDelay and playCardAnimationOnce;
     * methods that post to it create it again if release has set it to null.
     */
    private Handler delayHandler = new Handler();

    /**
     * Card height in pixels from updateCardLayout; it sets how far the slide animations travel.
     */
    private int cardHeight;

    /**
     * Set by playCardAnimation and cleared only by the runnables posted 551 ms later, so a new
     * animation cannot start while one is running.
     */
    private boolean isAnimating = false;

    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;
    /**
     * Set when a card is picked; while true, back taps and playCardAnimationOnce do nothing.
     */
    private boolean hasPickOne;

    public DalraNiaView(Context context) {
        super(context);
        initView(context, null);
    }

    public DalraNiaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public DalraNiaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public List<UserBean> getLuckyCardList() {
        return luckyCardList;
    }

    /**
     * Starts one animation on all four containers: type 0 slides them up from cardHeight below
     * their place, type 1 slides them down from cardHeight above, and type 2 flips each one with
     * FlipAnimator; other types only show the row layouts. Callers must post a step that hides the
     * rows and clears isAnimating.
     */
    private void playCardAnimation(int type) {
        try {
            // If the layout was never inflated, return before isAnimating is set, so no later step
            // needs to clear it.
            if (layoutCards12 == null) {
                return;
            }
            isAnimating = true;
            layoutCards12.setVisibility(VISIBLE);
            layoutCards34.setVisibility(VISIBLE);

            // Stops any earlier animation on each container so the new one starts from the current
            // place.
            cardContainer1.clearAnimation();
            cardContainer2.clearAnimation();
            cardContainer3.clearAnimation();
            cardContainer4.clearAnimation();
            switch (type) {
                case 0:
                    // All four containers share one Animation object, so they move together.
                    cardContainer1.startAnimation(showAnimation);
                    cardContainer2.startAnimation(showAnimation);
                    cardContainer3.startAnimation(showAnimation);
                    cardContainer4.startAnimation(showAnimation);
                    break;
                case 1:
                    cardContainer1.startAnimation(hideAnimation);
                    cardContainer2.startAnimation(hideAnimation);
                    cardContainer3.startAnimation(hideAnimation);
                    cardContainer4.startAnimation(hideAnimation);
                    break;
                case 2:
                    // The rotation is reset to zero first, so each flip starts from an unrotated
                    // card even if an earlier flip ended turned.
                    cardContainer1.setRotationY(0);
                    FlipAnimator anim1 = new FlipAnimator.Builder(cardContainer1)
                            .setOrientation(2)
                            .setScale(1.0F)
                            .build();
                    anim1.setAutoReverse(false);
                    anim1.setFrontShown(true);
                    anim1.flipTo(2, 360.0F, 400);

                    cardContainer2.setRotationY(0);
                    FlipAnimator anim2 = new FlipAnimator.Builder(cardContainer2)
                            .setOrientation(2)
                            .setScale(1.0F)
                            .build();
                    anim2.setAutoReverse(false);
                    anim2.setFrontShown(true);
                    anim2.flipTo(2, 360.0F, 400);

                    cardContainer3.setRotationY(0);
                    FlipAnimator anim3 = new FlipAnimator.Builder(cardContainer3)
                            .setOrientation(2)
                            .setScale(1.0F)
                            .build();
                    anim3.setAutoReverse(false);
                    anim3.setFrontShown(true);
                    anim3.flipTo(2, 360.0F, 400);

                    cardContainer4.setRotationY(0);
                    FlipAnimator anim4 = new FlipAnimator.Builder(cardContainer4)
                            .setOrientation(2)
                            .setScale(1.0F)
                            .build();
                    anim4.setAutoReverse(false);
                    anim4.setFrontShown(true);
                    anim4.flipTo(2, 360.0F, 400);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Inflates the layout, looks up the cards, containers and rows by id, and registers this view
     * as the listener of every card. The cards start INVISIBLE, and updateCardLayout makes them
     * visible once it has sized them.
     */
    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        View.inflate(context, R.layout.layout_lucky_cards_view, this);
        cardItem1 = findViewById(R.id.cards_1);
        cardItem2 = findViewById(R.id.cards_2);
        cardItem3 = findViewById(R.id.cards_3);
        cardItem4 = findViewById(R.id.cards_4);

        cardContainer1 = findViewById(R.id.view_card_1);
        cardContainer2 = findViewById(R.id.view_card_2);
        cardContainer3 = findViewById(R.id.view_card_3);
        cardContainer4 = findViewById(R.id.view_card_4);
        layoutCards12 = findViewById(R.id.layout_card_12);
        layoutCards34 = findViewById(R.id.layout_card_34);
        layoutCards12.setVisibility(GONE);
        layoutCards34.setVisibility(GONE);
        // An empty click listener makes the row clickable, so while it is shown it takes taps
        // instead of letting them pass to views behind it.
        layoutCards12.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        layoutCards34.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        cardItem1.setOnDalraNiaViewItemListener(this);
        cardItem2.setOnDalraNiaViewItemListener(this);
        cardItem3.setOnDalraNiaViewItemListener(this);
        cardItem4.setOnDalraNiaViewItemListener(this);

        cardItems = new ArrayList<>();
        cardItems.add(cardItem1);
        cardItems.add(cardItem2);
        cardItems.add(cardItem3);
        cardItems.add(cardItem4);

        cardItem1.setVisibility(INVISIBLE);
        cardItem2.setVisibility(INVISIBLE);
        cardItem3.setVisibility(INVISIBLE);
        cardItem4.setVisibility(INVISIBLE);

        // Sizing happens here, so the cards appear only if the layout step does not throw.
        updateCardLayout(context);
    }

    /**
     * 初始化动画
     */
    private void initAnimations() {
        // The animations are created only once, so they use the cardHeight from the first
        // updateCardLayout call; later size changes do not alter how far they slide.
        if (showAnimation == null) {
            //1.0 从下方滑入动画
            showAnimation = new TranslateAnimation(0, 0, cardHeight, 0);
            //2.0 从上方滑入动画
            hideAnimation = new TranslateAnimation(0, 0, -cardHeight, 0);
            showAnimation.setDuration(200);
            hideAnimation.setDuration(200);
            // 动画结束后保持最终位置
            showAnimation.setFillAfter(true);
            hideAnimation.setFillAfter(true);
            // This listener has empty callbacks; the end of an animation is handled by the timed
            // runnables instead.
            showAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Index into cardItems of the picked card, set by onBackClicked and set to -1 by resetCards;
     * showAllCards leaves the mask off only at this index.
     */
    private int pickIndex;

    /**
     * 选择卡片
     */
    private void pickCard(DalraNiaItemView view) {
        // Flips the picked card to its front by the extra-turn path and locks picking by setting
        // hasPickOne; if showFrontWithExtraTurn throws, hasPickOne stays unchanged.
        if (view == null) {
            return;
        }
        try {
            view.showFrontWithExtraTurn();
            AppLog.logInfo("[PICK]mPickIndex=" + pickIndex);
            hasPickOne = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除用户
     *
     * @param imName
     */
    public void removeUser(String imName) {
        // Only the first card whose user has this imName is cleared and shows its miss state;
        // cards with no user are skipped.
        try {
            AppLog.logDebug("[card]", "removeUser ：" + imName);
            if (cardItems == null || TextUtils.isEmpty(imName)) {
                return;
            }
            int size = cardItems.size();
            for (int i = 0; i < size; i++) {
                UserBean luckyCardBean = cardItems.get(i).getLuckyCardBean();
                if (luckyCardBean == null) {
                    continue;
                }
                if (imName.equals(luckyCardBean.getImName())) {
                    cardItems.get(i).setData(null);
                    cardItems.get(i).setMissCardVisible(true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除该用户卡片的喜欢状态
     *
     * @param imName
     */
    public void setCardFaceUp(String imName) {
        // Only the first card whose user has this imName is changed; an empty name or a missing
        // list returns at once.
        if (cardItems == null || TextUtils.isEmpty(imName)) {
            return;
        }

        int size = cardItems.size();
        for (int i = 0; i < size; i++) {
            UserBean luckyCardBean = cardItems.get(i).getLuckyCardBean();
            if (luckyCardBean == null) {
                continue;
            }
            if (imName.equals(luckyCardBean.getImName())) {
                cardItems.get(i).clearLiked();
                break;
            }
        }
    }

    /**
     * 清除该用户卡片的pass状态
     *
     * @param imName
     */
    public void setCardFaceDown(String imName) {
        // Like setCardFaceUp, it acts on the first matching card only and clears its passed state.
        if (cardItems == null || TextUtils.isEmpty(imName)) {
            return;
        }

        int size = cardItems.size();
        for (int i = 0; i < size; i++) {
            UserBean luckyCardBean = cardItems.get(i).getLuckyCardBean();
            if (luckyCardBean == null) {
                continue;
            }
            if (imName.equals(luckyCardBean.getImName())) {
                cardItems.get(i).clearPassed();
                break;
            }
        }
    }

    /**
     * 重置所有卡片
     */
    public void resetCards() {
        // Sets pickIndex to -1, so a later showAllCards masks every card. Each card gets its
        // default rotation duration back before resetCard, so the reset flip uses that duration.
        try {
            pickIndex = -1;
            if (cardItems != null) {
                int size = cardItems.size();
                for (int i = 0; i < size; i++) {
                    cardItems.get(i).setDefRotationDuration();
                    cardItems.get(i).resetCard();
                }
            }

            selectedCard = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放翻牌动画
     */
    public void turnCardsWithDelay(int type) {
        // Ignored while an animation runs. Otherwise it starts the animation, resets every card at
        // 210 ms, just after the 200 ms slide, and hides the rows and clears isAnimating at 200 *
        // 2 + 151 = 551 ms.
        try {
            if (isAnimating) {
                return;
            }
            playCardAnimation(type);

            if (delayHandler == null) {
                delayHandler = new Handler();
            }
            if (delayHandler != null) {
                // Drops any end steps still pending from an earlier animation, including one from
                // playCardAnimationOnce, so an old step cannot hide the rows during this one.
                delayHandler.removeCallbacksAndMessages(null);

                // 动画完成后，重置所有卡片
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (cardItems != null) {
                                int size = cardItems.size();
                                for (int i = 0; i < size; i++) {
                                    if (cardItems.get(i) != null) {
                                        cardItems.get(i).resetCard();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 210);

                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (layoutCards12 != null) {
                                layoutCards12.setVisibility(GONE);
                                layoutCards34.setVisibility(GONE);
                            }
                            isAnimating = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 200 * 2 + 151);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示全部卡片
     */
    public void showAllCards() {
        // The picked card shows its front plainly and every other card shows its front with a
        // mask; after resetCards, pickIndex is -1, so all four get the mask.
        AppLog.logDebug("[CARD][JJ]", "展示全部卡片 showAll mPickIndex=" + pickIndex);
        if (cardItems == null) {
            return;
        }
        int size = cardItems.size();
        for (int i = 0; i < size; i++) {
            if (pickIndex != i) {
                cardItems.get(i).showFrontWithMask(true);
            } else {
                cardItems.get(i).showFront();
            }
        }
    }

    /**
     * 播放卡片动画一次
     */
    public void playCardAnimationOnce(int type) {
        // Blocked while an animation runs or while a pick is held. Types 0, 1 and 2 reach the
        // shared call and the step that ends the animation at 551 ms; any other type returns with
        // nothing done.
        if (isAnimating || hasPickOne) {
            return;
        }
        switch (type) {
            case 0:
                playCardAnimation(type);
                break;
            case 1:
            case 2:
                break;
            default:
                return;
        }
        playCardAnimation(type);
        if (delayHandler == null) {
            delayHandler = new Handler();
        }
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (layoutCards12 != null) {
                        layoutCards12.setVisibility(GONE);
                        layoutCards34.setVisibility(GONE);
                    }
                    isAnimating = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 200 * 2 + 151);
    }

    /**
     * 清除卡片状态
     *
     * @param imName
     */
    public void clearCardState(String imName) {
        // For the first card with this imName, it shows the front without the mask and turns off
        // the super-flipped state.
        if (cardItems == null || TextUtils.isEmpty(imName)) {
            return;
        }

        int size = cardItems.size();
        for (int i = 0; i < size; i++) {
            UserBean luckyCardBean = cardItems.get(i).getLuckyCardBean();
            if (luckyCardBean == null) {
                continue;
            }
            if (imName.equals(luckyCardBean.getImName())) {
                cardItems.get(i).showFrontWithMask(false);
                cardItems.get(i).updateSuperFlipped(false);
                break;
            }
        }
    }

    /**
     * Sets the rewind state of the first card whose user has this imName.
     */
    public void setCardTurned(String imName, boolean visible) {
        if (cardItems == null || TextUtils.isEmpty(imName)) {
            return;
        }

        int size = cardItems.size();
        for (int i = 0; i < size; i++) {
            UserBean luckyCardBean = cardItems.get(i).getLuckyCardBean();
            if (luckyCardBean == null) {
                continue;
            }
            if (imName.equals(luckyCardBean.getImName())) {
                cardItems.get(i).setRewindVisible(visible);
                break;
            }
        }
    }

    /**
     * The index is a position in cardItems; values outside 0 to 3 are ignored.
     */
    public void setCardVisibleAt(boolean visible, int index) {
        try {
            if (index < 0 || index >= 4) {
                return;
            }
            if (cardItems == null) {
                return;
            }
            cardItems.get(index).setSuperFlipTipVisible(visible);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks each card to redraw its current data; one failing card stops the loop for the cards
     * after it.
     */
    public void refreshCards() {
        try {
            if (cardItems != null) {
                int size = cardItems.size();
                for (int i = 0; i < size; i++) {
                    cardItems.get(i).onCardUpdated();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 喜欢卡片
     *
     * @param imName
     */
    public boolean likeCard(String imName) {
        // Returns true only when a matching card is found and AppCache.isOneString is false for
        // its isMyLikes value; in that case the card is marked liked. A match that fails this
        // test, or no match, returns false and changes nothing.
        if (cardItems == null || TextUtils.isEmpty(imName)) {
            return false;
        }

        int size = cardItems.size();
        for (int i = 0; i < size; i++) {
            UserBean luckyCardBean = cardItems.get(i).getLuckyCardBean();
            if (luckyCardBean == null) {
                continue;
            }
            if (imName.equals(luckyCardBean.getImName())) {
                if (!AppCache.isOneString(luckyCardBean.getIsMyLikes())) {
                    cardItems.get(i).setLiked(true);
                    return true;
                }
                break;
            }
        }
        return false;
    }

    /**
     * 刷新头像
     *
     * @param imName
     */
    public void setCardText(String imName, String text) {
        // Passes text to refreshAvatar of the first card whose user has this imName.
        try {
            if (cardItems == null || TextUtils.isEmpty(imName)) {
                return;
            }
            int size = cardItems.size();
            for (int i = 0; i < size; i++) {
                UserBean luckyCardBean = cardItems.get(i).getLuckyCardBean();
                if (luckyCardBean == null) {
                    continue;
                }
                if (imName.equals(luckyCardBean.getImName())) {
                    cardItems.get(i).refreshAvatar(text);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the avatar of this user's card again.
     *
     * @param imName
     */
    public void resetCardAvatar(String imName) {
        // Unlike setCardText, it passes the avatar stored in the card's own UserBean to
        // refreshAvatar.
        if (cardItems == null || TextUtils.isEmpty(imName)) {
            return;
        }
        for (DalraNiaItemView item : cardItems) {
            UserBean luckyCardBean = item.getLuckyCardBean();
            if (luckyCardBean != null && imName.equals(luckyCardBean.getImName())) {
                item.refreshAvatar(luckyCardBean.getAvatar());
                break;
            }
        }
    }

    /**
     * Calls updateLocationText on each card in order.
     */
    public void releaseCards() {
        try {
            if (cardItems != null) {
                int size = cardItems.size();
                for (int i = 0; i < size; i++) {
                    cardItems.get(i).updateLocationText();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls updateOnlineState on each of the four cards; only cardItem1 is checked for null before
     * the others are used.
     */
    public void hideAllCards() {
        try {
            if (cardItem1 != null) {
                cardItem1.updateOnlineState();
                cardItem2.updateOnlineState();
                cardItem3.updateOnlineState();
                cardItem4.updateOnlineState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFrontClicked(DalraNiaItemView view) {
        if (isShowGuide) {
            return;
        }
        if (view != null && listener != null) {
            listener.onCardSelected(view.getLuckyCardBean(), view);
        }
    }

    @Override
    public void onCardReset(DalraNiaItemView view) {
        if (cardItems != null) {
            int size = cardItems.size();
            boolean isAllCardTurnover = true;

            for (int i = 0; i < size; i++) {
                if (!cardItems.get(i).isCardReset()) {
                    isAllCardTurnover = false;
                }
            }
            if (isAllCardTurnover) {
                if (listener != null) {
                    listener.onAllCardsFlipped();
                }
            }
        }
    }

    @Override
    public void onBackClicked(DalraNiaItemView view) {
        if (hasPickOne || isShowGuide) {
            return;
        }
        if (view == null) {
            return;
        }
        if (view == cardItem1) {
            pickIndex = 0;
        } else if (view == cardItem2) {
            pickIndex = 1;
        } else if (view == cardItem3) {
            pickIndex = 2;
        } else if (view == cardItem4) {
            pickIndex = 3;
        }

        pickedCard = view;
        // The user is stored now because a later setData may give this card a new user before
        // showOtherCardsAfterPick reports the pick.
        pickedBean = view.getLuckyCardBean();
        pickCard(view);
    }

    @Override
    public void onMissButtonClicked(DalraNiaItemView view, int index) {
        if (view == null || listener == null) {
            return;
        }
        listener.onCardTurned(index);
    }

    @Override
    public void onExtraTurnFlip(DalraNiaItemView view) {
        if (view != null && listener != null) {
            listener.onCardSelected(view.getLuckyCardBean(), view);
        }
    }

    @Override
    public void onMaskClicked(DalraNiaItemView view) {
        if (view != null && listener != null) {
            AppLog.logDebug("[card]", "MaskClick~!!!!");
            listener.onMaskClick(view.getLuckyCardBean());
        }
    }

    @Override
    public void onExtraClicked(DalraNiaItemView view) {
        if (isShowGuide) {
            return;
        }
        if (view != null && listener != null) {
            clickedCard = view;
            if (AppCache.getExtraTurn() > 0) {
                listener.onCardClickWithCoins(view.getLuckyCardBean(), view);
            } else {
                listener.onMaskClick(view.getLuckyCardBean());
            }
        }
    }

    /**
     * 获取第一张有用户的卡片下标
     *
     * @return
     */
    public int getOneCardIndex() {
        // Returns the position in cardItems of the first card whose user has a non-empty imName,
        // or -1. Because setData shuffles the cards, this is not the user's position in
        // luckyCardList.
        if (cardItems != null) {
            int size = cardItems.size();
            for (int i = 0; i < size; i++) {
                UserBean luckyCardBean = cardItems.get(i).getLuckyCardBean();
                if (luckyCardBean == null) {
                    continue;
                }
                if (!TextUtils.isEmpty(luckyCardBean.getImName())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 卡片某一面翻转完成
     */
    @Override
    public void onFlipProgress(DalraNiaItemView view, boolean isShowFontView) {
        // Reports onAllCardsTurnedOver only when every card reports isFlipReady, passing the side
        // reported by the card whose flip just ended.
        try {
            AppLog.logDebug("[CARD][JJ]", "onTurnoverFinish  view=" + view + ",isShowFontView=" + isShowFontView);
            if (cardItems != null) {
                int size = cardItems.size();
                boolean isAllCardTurnover = true;

                for (int i = 0; i < size; i++) {
                    // 检测是否全部卡片翻转完成
                    if (!cardItems.get(i).isFlipReady()) {
                        isAllCardTurnover = false;
                    }
                }
                if (isAllCardTurnover) {
                    if (listener != null) {
                        listener.onAllCardsTurnedOver(isShowFontView);
                    }
                }
                AppLog.logDebug("[CARD][JJ]", "onTurnoverFinish  isAllCardTurnover=" + isAllCardTurnover);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPassedClicked(DalraNiaItemView view) {
        // Passes the card's user to onMaskPassClick; the user may be null.
        if (view != null && listener != null) {
            AppLog.logDebug("[card]", "MaskPassClick~!!!!");
            listener.onMaskPassClick(view.getLuckyCardBean());
        }
    }

    /**
     * 检查是否全部卡片已经翻转完毕
     *
     * @return
     */
    public boolean isAllCardsFlipped() {
        // Null card entries are skipped, and a missing list counts as all flipped, so the result
        // is true unless a card shows its back.
        if (cardItems != null) {
            int size = cardItems.size();
            for (int i = 0; i < size; i++) {
                DalraNiaItemView view = cardItems.get(i);
                if (view != null) {
                    if (!view.isShowFrontView()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Clears pending runnables on both handlers and drops the fragment. Both handler fields are
     * set to null; the methods that post later create new handlers, but setData then has no queue
     * to clear.
     */
    public void release() {
        fragment = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }
    }

    /**
     * 设置like
     *
     * @param imName
     */
    public void setCardLiked(String imName) {
        // Unlike likeCard, it marks the first matching card liked without checking isMyLikes and
        // returns nothing.
        if (cardItems == null || TextUtils.isEmpty(imName)) {
            return;
        }

        int size = cardItems.size();
        for (int i = 0; i < size; i++) {
            UserBean luckyCardBean = cardItems.get(i).getLuckyCardBean();
            if (luckyCardBean == null) {
                continue;
            }
            if (imName.equals(luckyCardBean.getImName())) {
                cardItems.get(i).setLiked(true);
                break;
            }
        }
    }

    /**
     * 设置pass
     *
     * @param imName
     * @param needUpdate
     */
    public void setCardPassed(String imName, boolean needUpdate) {
        // The needUpdate flag is passed unchanged to the matching card's setPassed.
        if (cardItems == null || TextUtils.isEmpty(imName)) {
            return;
        }

        int size = cardItems.size();
        for (int i = 0; i < size; i++) {
            UserBean luckyCardBean = cardItems.get(i).getLuckyCardBean();
            if (luckyCardBean == null) {
                continue;
            }
            if (imName.equals(luckyCardBean.getImName())) {
                cardItems.get(i).setPassed(true, needUpdate);
                break;
            }
        }
    }

    /**
     * 更新super 翻牌
     *
     * @param imName
     * @param visible
     */
    public void setCardSuperFlipped(String imName, boolean visible) {
        // Sets the super-flipped state of the first card whose user has this imName.
        if (cardItems == null || TextUtils.isEmpty(imName)) {
            return;
        }

        int size = cardItems.size();
        for (int i = 0; i < size; i++) {
            UserBean luckyCardBean = cardItems.get(i).getLuckyCardBean();
            if (luckyCardBean == null) {
                continue;
            }
            if (imName.equals(luckyCardBean.getImName())) {
                cardItems.get(i).updateSuperFlipped(visible);
                break;
            }
        }
    }

    public void setIsShowGuide(boolean isShowGuide) {
        this.isShowGuide = isShowGuide;
    }

    public void setOnDalraNiaViewListener(DalraNiaViewListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the list, then deals entry i to card numbers[i], where numbers is a shuffled 0 to 3.
     * With numbers [2, 0, 3, 1] and users A, B and C, card 3 gets A, card 1 gets B, card 4 gets C
     * and card 2 gets null. Entries after the fourth are kept in luckyCardList but not shown.
     */
    public void setData(List<UserBean> list) {
        try {
            if (luckyCardList == null) {
                luckyCardList = new ArrayList<>();
            }
            luckyCardList.clear();
            if (list != null) {
                luckyCardList.addAll(list);
            }

            int luckyCardSize = luckyCardList.size();
            if (cardItems != null) {
                // Seeding with the clock gives a different order on each deal; Arrays.asList gives
                // a fixed-size list, which shuffle can still reorder in place.
                Random ra = new Random(System.currentTimeMillis());
                List<Integer> numbers = Arrays.asList(0, 1, 2, 3);
                Collections.shuffle(numbers, ra);
                for (int i = 0; i < 4; i++) {
                    UserBean bean = null;
                    if (i < luckyCardSize) {
                        bean = luckyCardList.get(i);
                    }

                    int index = numbers.get(i);
                    cardItems.get(index).setData(bean);
                }
            }
            // A new deal unlocks picking and drops the pending reveal and unlock of the last pick
            // from showOtherCardsAfterPick, so they cannot act on the new cards.
            hasPickOne = false;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }

            // Posts an event with showGuide false on the default EventBus each time cards are
            // dealt.
            CardPageShowTipGuideTextEvent cardPageShowTipGuideTextEvent = new CardPageShowTipGuideTextEvent();
            cardPageShowTipGuideTextEvent.setShowGuide(false);
            EventBus.getDefault().post(cardPageShowTipGuideTextEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the theme to the four cards; unlike most methods here, nothing is checked for null.
     */
    public void setupTheme(int theme) {
        cardItem1.setupTheme(theme);
        cardItem2.setupTheme(theme);
        cardItem3.setupTheme(theme);
        cardItem4.setupTheme(theme);
    }

    /**
     * Callbacks for the host: onCardSelected comes from front taps and extra-turn flips,
     * onCardPickedReturn from showOtherCardsAfterPick, onAllCardsFlipped from onCardReset,
     * onCardClickWithCoins and onMaskClick from onExtraClicked, and onAllCardsTurnedOver from
     * onFlipProgress.
     */
    public interface DalraNiaViewListener {
        /**
         * 卡片被选中
         *
         * @param bean
         */
        void onCardSelected(UserBean bean, DalraNiaItemView view);

        /**
         * 选中卡片后展示其他卡片时回调
         */
        void onCardPickedReturn(UserBean bean);

        /**
         * 所有卡片翻面完成
         */
        void onAllCardsFlipped();

        /**
         * 卡片点击
         */
        void onCardClickWithCoins(UserBean bean, DalraNiaItemView view);

        /**
         * Receives the index reported by a card's miss button.
         */
        void onCardTurned(int index);

        /**
         * Also called from onExtraClicked when AppCache.getExtraTurn() is zero or below.
         */
        void onMaskClick(UserBean bean);

        /**
         * Called only once every card reports isFlipReady.
         */
        void onAllCardsTurnedOver(boolean isFrontVisible);

        /**
         * Called from onPassedClicked with the card's user, which may be null.
         */
        void onMaskPassClick(UserBean bean);
    }

    /**
     * 找到非指定用户对应的卡片
     *
     * @param imName
     */
    public int findOtherCardIndex(String imName) {
        // Returns the first card whose user's imName differs from the given name, skipping cards
        // with no user; a user with a null imName counts as different. Returns -1 when every user
        // matches or the name is empty.
        if (cardItems == null || TextUtils.isEmpty(imName)) {
            return -1;
        }

        int size = cardItems.size();
        for (int i = 0; i < size; i++) {
            UserBean luckyCardBean = cardItems.get(i).getLuckyCardBean();
            if (luckyCardBean == null) {
                continue;
            }
            if (!imName.equals(luckyCardBean.getImName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 显示其他未选中卡片
     */
    public void showOtherCardsAfterPick() {
        AppLog.logDebug("[CARD][JJ]", "pickBack~!mHasPickOne=" + hasPickOne);
        // Does nothing unless a pick is held, so it acts only after onBackClicked has picked a
        // card.
        if (!hasPickOne) {
            return;
        }
        if (handler == null) {
            handler = new Handler();
        }
        // After 1000 ms all cards are shown, the listener gets the user stored at pick time, and
        // an event with showGuide true is posted.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    AppLog.logDebug("[CARD][JJ]", "pickBack 延时2秒展示其他卡片");
                    showAllCards();

                    if (listener != null && pickedCard != null) {
                        listener.onCardPickedReturn(pickedBean);
                    }

                    CardPageShowTipGuideTextEvent cardPageShowTipGuideTextEvent = new CardPageShowTipGuideTextEvent();
                    cardPageShowTipGuideTextEvent.setShowGuide(true);
                    EventBus.getDefault().post(cardPageShowTipGuideTextEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);

        // Picking stays locked for another second after the reveal and is unlocked at 2000 ms;
        // setData drops this step if a new deal comes first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hasPickOne = false;
                AppLog.logDebug("[CARD][JJ]", "pickBack 重置mHasPickOne=" + hasPickOne);
            }
        }, 2000);
    }

    public void updateCardLayout(Context context) {
        try {
            if (cardItem1 == null || cardItem2 == null || cardItem3 == null || cardItem4 == null) {
                return;
            }
            // The size cached in AppCache is used; if either side is zero, both fall back to 165
            // by 225 dp. At a density of 2 that is 330 by 450 px, and each row is then 450 + 20 =
            // 470 px tall.
            int w = AppCache.getCardW1();
            int h = AppCache.getCardH1();
            if (w == 0 || h == 0) {
                w = ScreenUtils.dpToPixelsRounded(context, 165);
                h = ScreenUtils.dpToPixelsRounded(context, 225);
            }
            // cardHeight must be set before initAnimations, since the slides are built from it
            // only on this first call.
            cardHeight = h;
            initAnimations();

            ScreenUtils.dpToPixelsRounded(context, 10);
            int gapRight = ScreenUtils.dpToPixelsRounded(context, 10);
            ScreenUtils.dpToPixelsRounded(context, 10);
            int gapBottom = ScreenUtils.dpToPixelsRounded(context, 10);

            // Each row is one card high plus the bottom gap, so the slide overlay lines up with
            // the cards below it.
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) layoutCards12.getLayoutParams();
            linearParams.height = h + gapBottom;
            layoutCards12.setLayoutParams(linearParams);

            linearParams = (RelativeLayout.LayoutParams) layoutCards34.getLayoutParams();
            linearParams.height = h + gapBottom;
            layoutCards34.setLayoutParams(linearParams);

            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) cardItem1.getLayoutParams();
            params1.width = w;
            params1.height = h;
            // Only the left column (cards 1 and 3) gets a right gap and only the top row (cards 1
            // and 2) a bottom gap, so the grid has one gap between columns and one between rows
            // and none at the outer edges.
            params1.setMargins(0, 0, gapRight, gapBottom);
            cardItem1.setLayoutParams(params1);

            params1 = (RelativeLayout.LayoutParams) cardContainer1.getLayoutParams();
            params1.width = w;
            params1.height = h;
            params1.setMargins(0, 0, gapRight, gapBottom);
            cardContainer1.setLayoutParams(params1);

            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) cardItem2.getLayoutParams();
            params2.width = w;
            params2.height = h;
            params2.setMargins(0, 0, 0, gapBottom);
            cardItem2.setLayoutParams(params2);

            params2 = (RelativeLayout.LayoutParams) cardContainer2.getLayoutParams();
            params2.width = w;
            params2.height = h;
            params2.setMargins(0, 0, 0, gapBottom);
            cardContainer2.setLayoutParams(params2);

            RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) cardItem3.getLayoutParams();
            params3.width = w;
            params3.height = h;
            params3.setMargins(0, 0, gapRight, 0);
            cardItem3.setLayoutParams(params3);

            params3 = (RelativeLayout.LayoutParams) cardContainer3.getLayoutParams();
            params3.width = w;
            params3.height = h;
            params3.setMargins(0, 0, gapRight, 0);
            cardContainer3.setLayoutParams(params3);

            RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) cardItem4.getLayoutParams();
            params4.width = w;
            params4.height = h;
            params4.setMargins(0, 0, 0, 0);
            cardItem4.setLayoutParams(params4);

            params4 = (RelativeLayout.LayoutParams) cardContainer4.getLayoutParams();
            params4.width = w;
            params4.height = h;
            params4.setMargins(0, 0, 0, 0);
            cardContainer4.setLayoutParams(params4);

            // The cards are shown only after they are sized, so they never appear at the layout's
            // default size.
            cardItem1.setVisibility(View.VISIBLE);
            cardItem2.setVisibility(View.VISIBLE);
            cardItem3.setVisibility(View.VISIBLE);
            cardItem4.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
