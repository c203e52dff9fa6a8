/*
 * Renders one flippable profile card with a back face and a front face inside targetView, and
 * reports taps and flip events to a DalraNiaItemListener. setData stores a UserBean and updateView
 * fills the front face: online state, distance or city, picture count, verification badge, voice
 * info, and an avatar loaded through GlideImageLoader. flipCard rotates between the faces with a
 * FlipAnimator, clears computeReady, and lets flipAnimatorListener decide what happens when the
 * rotation lands. While a flip is under way, flipStart decides whether updateDisplayState masks
 * the front or loads the full avatar. normalImageShown stops avatar loads started by updateView
 * from replacing an image already set by updateDisplayState or refreshAvatar. resetCard arms
 * mIsReset so that the next callback that finds the back side showing clears the card and fires
 * onCardReset.
 */
package co.lorsalin.hookup.widgets.custom.cards;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.entity.common.VoiceBean;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.player.AudioPlayer2;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.makeramen.roundedimageview.RoundedImageView;

import app.image.SizedTarget;
import app.drawable.AvatarDrawable;
import app.transition.Transition;

import java.util.Random;

import com.bumptech.glide.Glide;

import pl.droidsonroids.gif.GifImageView;

import audio.AudioPlayListener;

import app.util.AppLog;
import app.util.DrawableUtils;
import app.util.ResourceUtils;
import app.util.ScreenUtils;

import x2.FlipAnimator;

/**
 * Acts as its own click listener: init registers this on the faces, mask, voice button, extra-turn
 * layout, miss button and passed mask, and onClick routes the taps by view id.
 */
public class DalraNiaItemView extends RelativeLayout implements View.OnClickListener {

  //-----------------------Widget-------------------------------
  private RelativeLayout voiceLayout;
  private RoundedImageView christmasCoverView;
  private FrameLayout noAvatarLayout;
  private LinearLayout voiceInfoLayout;
  private RelativeLayout backLayout, frontLayout;
  private ProgressBar progressBar, rewindPB;
  private RelativeLayout targetView;
  private RelativeLayout itemLayout;
  private FontMuse500TextView tvVoicePlayTime;
  private RoundedImageView ivAvatar;

  private RoundedImageView ivFront;
  private ImageView ivVoicePlay;
  private ImageView verificationIcon;

  private FontMuse500TextView tvDistance;
  private View viewMask;
  private RelativeLayout missCardLayout;
  private FontSemiBoldTextView tvMissBtn;
  private FontBoldTextView2 tvMissTitle;
  private FontMediueTextView2 tvMissInfo;
  private FrameLayout superFlipLayout;
  private LinearLayout locationInfoLayout;
  private LinearLayout pictureInfoLayout;
  private FrameLayout extraLayout;
  private LinearLayout onlineStateLayout;
  private FontMediueTextView2 tvPictureNum;
  private FontMediueTextView2 tvOnlineStateText;
  private ImageView onlineDot;
  private FontMediueTextView2 tvLocation;
  private FontRegularTextView superFlipTipText;
  private GifImageView ivWaveGif;
  private ImageView wave;
  private ImageView ivSuperFlipTip;
  private ImageView plus;
  //-----------------------Widget-------------------------------

  private Context context;
  //-----------------------Data---------------------------------
  //-----------------------Data---------------------------------
  private String voiceUrl;
  /**
   * Play length in seconds taken from the parsed voice data; it is shown with an "S" suffix and
   * set back to 0 by resetCard.
   */
  private int voicePlayTime;
  /**
   * Online-state text copied from the bean by updateView and read again by updateOnlineState; text
   * containing "Online" gets the green styling.
   */
  private String pastTime;
  private String defColor;

  /**
   * The user on this card. When it is null, updateView shows the guide picture in ivFront instead
   * of an avatar, and most click handlers ignore taps.
   */
  private UserBean luckyCardBean;

  /**
   * Built lazily by the first flipCard call and reused afterwards, so it always keeps the first
   * listener and face ids.
   */
  private FlipAnimator topItemFlipAnimator;


  /**
   * Target size for every avatar load; it comes from AppCache, or 165 by 225 dp when either cached
   * value is 0.
   */
  private int imageWidth;
  private int imageHeight;

  /**
   * Set by resetCard and consumed by flipAnimatorListener the first time it sees the back face, so
   * the reset work runs once per resetCard.
   */
  private boolean mIsReset;
  private DalraNiaItemListener listener;
  /**
   * Duration passed to each flipTo call, so a change takes effect on the next flip. It starts at
   * 400; the two setters switch it to 300 or 10.
   */
  private int rotationDuration = 400;

  /**
   * True while an extra-turn reveal is in progress: useExtraTurn or showFrontWithExtraTurn sets
   * it. It makes updateDisplayState load the avatar instead of masking it. The flip listener
   * clears it once the front is showing, or during a reset.
   */
  private boolean flipStart;

  /**
   * Gate for flipCard: it is cleared when a flip starts and set back to true on every flip update,
   * at the end of updateView and in resetCard.
   */
  private boolean computeReady = true;
  /**
   * Runs on each flip update. It first reports progress, passing whether the front is visible. If
   * the front is visible and an extra-turn reveal is pending, it fires onExtraTurnFlip once,
   * because flipStart is cleared right after. If the back is visible and a reset is armed, it
   * performs the reset.
   */
  private FlipAnimator.Listener flipAnimatorListener = new FlipAnimator.Listener() {
    @Override
    public void onFlipUpdate(float mFlipRatio, float rotation) {
      try {
        computeReady = true;
        if (listener != null) {
          listener.onFlipProgress(DalraNiaItemView.this, isShowFrontView());
        }
        if (isShowFrontView()) {
          if (flipStart) {
            if (listener != null) {
              listener.onExtraTurnFlip(DalraNiaItemView.this);
            }
            enableFlip = true;
          }
          flipStart = false;
        } else {
          // hideFrontImage must run while luckyCardBean is still set, because it does nothing for
          // a null bean. Clearing the bean before updateView then makes updateView show the guide
          // picture.
          if (mIsReset) {
            // 这里需要reset翻回去
            AppLog.logDebug("[CARD][JJ]", "################mIsReset");
            // Undoes the 180 degree pre-rotation that flipCard applies to the front face, so the
            // next reveal starts from the same angle.
            resetFrontView();
            hideFrontImage();
            setMaskVisible(false);
            luckyCardBean = null;
            updateView();
            flipStart = false;
            mIsReset = false;
            isCardReset = true;
            if (listener != null) {
              listener.onCardReset(DalraNiaItemView.this);
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  };
  // 点击时间，防止快速点击
  private long lastClickTime = 0;
  // 控制翻牌
  private boolean enableFlip = true;


  /**
   * Becomes true when the reset armed by resetCard has run in the flip listener, and is false
   * again after the next resetCard.
   */
  private boolean isCardReset = false;

  private RelativeLayout likedLayout;
  private RelativeLayout passedMaskLayout;

  private ImageView passedIcon;

  private FontRegularTextView passedTipText;

  /**
   * All three constructors delegate to init, so inflation and view lookup happen the same way
   * whether the view is built in code or from XML.
   */
  public DalraNiaItemView(Context context) {
    super(context);
    init(context, null);
  }

  public DalraNiaItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public DalraNiaItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    this.context = context;
    // Inflates the layout into this view itself, so every later findViewById searches this card's
    // own children.
    inflate(context, R.layout.layout_lucky_cards_item_view, this);

    itemLayout = findViewById(R.id.layout_item);
    targetView = findViewById(R.id.targetView);
    //background-正面
    frontLayout = findViewById(R.id.frontView);
    //background-反面
    backLayout = findViewById(R.id.layout_backView);
    ivFront = findViewById(R.id.iv_front);
    ivAvatar = findViewById(R.id.iv_avatar);
    voiceLayout = findViewById(R.id.layout_voice);
    voiceInfoLayout = findViewById(R.id.layout_voice_info);
    pictureInfoLayout = findViewById(R.id.layout_picture_info);
    extraLayout = findViewById(R.id.layout_extra);
    locationInfoLayout = findViewById(R.id.layout_location_info);
    onlineStateLayout = findViewById(R.id.layout_online_state);
    onlineDot = findViewById(R.id.iv_dot);
    tvLocation = findViewById(R.id.tv_location);
    tvOnlineStateText = findViewById(R.id.tv_online_state);
    tvPictureNum = findViewById(R.id.tv_picture_num);

    passedMaskLayout = findViewById(R.id.layout_mask_passed);
    passedTipText = findViewById(R.id.tv_passed_tip);
    rewindPB = findViewById(R.id.progress_rewind);
    passedIcon = findViewById(R.id.iv_passed);
    likedLayout = findViewById(R.id.layout_liked);
    missCardLayout = findViewById(R.id.layout_missed_card);
    tvMissBtn = findViewById(R.id.tv_miss_btn);
    tvMissTitle = findViewById(R.id.tv_miss_title);
    tvMissInfo = findViewById(R.id.tv_miss_info);
    superFlipLayout = findViewById(R.id.layout_super_flipped);
    progressBar = findViewById(R.id.progress);
    tvVoicePlayTime = findViewById(R.id.tv_voice_play_time);
    ivVoicePlay = findViewById(R.id.iv_voice_play);
    noAvatarLayout = findViewById(R.id.layout_no_avatar);
    ivWaveGif = findViewById(R.id.gif_wave);
    wave = findViewById(R.id.iv_wave);
    plus = findViewById(R.id.iv_plus);//加号
    verificationIcon = findViewById(R.id.iv_verification);
    tvDistance = findViewById(R.id.tv_distance);
    viewMask = findViewById(R.id.mask);
    superFlipTipText = findViewById(R.id.tv_super_flip_tip);
    ivSuperFlipTip = findViewById(R.id.iv_super_flip_tip);

    viewMask.setOnClickListener(this);

    backLayout.setOnClickListener(this);
    frontLayout.setOnClickListener(this);
    // Starts with the back showing and the front INVISIBLE, so isShowFrontView returns false until
    // a flip makes the front visible.
    backLayout.setVisibility(VISIBLE);
    frontLayout.setVisibility(INVISIBLE);
    ivVoicePlay.setOnClickListener(this);
    extraLayout.setOnClickListener(this);
    tvMissBtn.setOnClickListener(this);
    passedMaskLayout.setOnClickListener(this);

    // Sets a camera distance on the rotated container so the Y-axis flip is drawn with perspective
    // instead of being clipped.
    ScreenUtils.setCameraDistance(context, targetView);

    imageWidth = AppCache.getCardW1();
    imageHeight = AppCache.getCardH1();

    // Falls back to fixed dp sizes when AppCache has no card size yet; for example, at density 2.0
    // this gives 330 by 450 px.
    if (imageWidth == 0 || imageHeight == 0) {
      imageWidth = ScreenUtils.dpToPixelsRounded(context, 165.0F);
      imageHeight = ScreenUtils.dpToPixelsRounded(context, 225.0F);
    }

    christmasCoverView = findViewById(R.id.iv_christmas_cover);
  }

  /**
   * Uses a random AppCache color when the bean has none, clears any avatar image, and paints a
   * rounded gradient (15 dp radius) as the avatar background. Errors are printed and ignored.
   */
  private void setAvatarBgColor(String defColor) {
    try {
      if (TextUtils.isEmpty(defColor)) {
        defColor = AppCache.getRandomAvatarBg();
      }
      if (this.ivAvatar != null && !TextUtils.isEmpty(defColor)) {
        this.ivAvatar.setImageDrawable(null);

        Drawable gradientDrawable = DrawableUtils.createRoundedGradientDrawable(
            ScreenUtils.dpToPixelsRounded(getContext(), 15.0F),
            defColor,
            true,
            0
        );
        this.ivAvatar.setBackground(gradientDrawable);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Sets the front face's rotation back to 0; the log lines before and after record whether the
   * front is visible.
   */
  private void resetFrontView() {
    if (frontLayout != null) {
      AppLog.logDebug("[CARD][JJ]", "resetFrontView1      isShowFrontView()=" + isShowFrontView());
      frontLayout.setRotationY(0.0F);
      AppLog.logDebug("[CARD][JJ]", "resetFrontView2      isShowFrontView()=" + isShowFrontView());
    }
  }

  /**
   * Clears the bean's like flag (if there is a bean) and hides the liked overlay, without touching
   * the super-flip or passed overlays.
   */
  public void clearLiked() {
    if (luckyCardBean != null) {
      luckyCardBean.setIsMyLikes("0");
    }
    if (likedLayout != null) {
      this.likedLayout.setVisibility(GONE);
    }
  }

  /**
   * Besides clearing the pass flag, it restores the passed icon and hides the rewind progress, so
   * a later setPassed starts from the non-rewinding look.
   */
  public void clearPassed() {
    if (luckyCardBean != null) {
      luckyCardBean.setIsUnLike("0");
    }
    if (passedMaskLayout != null) {
      this.passedMaskLayout.setVisibility(GONE);
      this.passedIcon.setVisibility(VISIBLE);
      this.rewindPB.setVisibility(GONE);
    }
  }

  public boolean isCardReset() {
    return isCardReset;
  }

  /**
   * Restores the default flip speed used by later flipCard calls.
   */
  public void setDefRotationDuration() {
    this.rotationDuration = 300;
  }

  /**
   * Makes the next flips nearly instant (10 ms), for changes that should not visibly animate.
   */
  public void setFastRotationDuration() {
    this.rotationDuration = 10;
  }

  // 正面朝上时翻回背面
  public void flipCardNow() {
    if (isShowFrontView()) {
      flipCard();
      lastClickTime = System.currentTimeMillis();
    }
  }

  public void setExtraLayoutVisible(boolean visible) {
    if (extraLayout != null) {
      extraLayout.setVisibility(visible ? VISIBLE : GONE);
    }
  }

  /**
   * 展示正面
   */
  public void showFront() {
    AppLog.logDebug("[CARD][JJ]", "展示卡片 showFront      isShowFrontView()=" + isShowFrontView());
    if (!isShowFrontView()) {
      updateDisplayState();
      flipCard();
      enableFlip = false;
      lastClickTime = 0;
    }
  }

  /**
   * Only toggles the text tip. setMaskVisible handles the tip icon and hides this text when the
   * mask goes away.
   */
  public void setSuperFlipTipVisible(boolean visible) {
    if (superFlipTipText != null) {
      superFlipTipText.setVisibility(visible ? VISIBLE : GONE);
    }
  }

  /**
   * When the guide picture in ivFront is visible, the mask and both tips are always hidden and
   * maskVisible becomes false, whatever b is. Otherwise b drives the mask and tip icon.
   * maskVisible then stops setLiked, setPassed and updateSuperFlipped from showing their overlays.
   */
  public void setMaskVisible(boolean b) {

    int visibility = ivFront.getVisibility();
    if (visibility == View.VISIBLE) {
      viewMask.setVisibility(GONE);
      superFlipTipText.setVisibility(GONE);
      ivSuperFlipTip.setVisibility(View.GONE);
      frontLayout.setAlpha(1);
      maskVisible = false;
    } else {
      maskVisible = b;
      viewMask.setVisibility(b ? VISIBLE : View.GONE);
      ivSuperFlipTip.setVisibility(b ? VISIBLE : View.GONE);
      if (!b) {
        frontLayout.setAlpha(1);
        superFlipTipText.setVisibility(View.GONE);
      }
    }

  }

  /**
   * Every call, including a hiding one, picks a new missCardIndex from 1 to 5: nextInt(5) gives
   * 0..4, and +1 shifts that. Index 1 gets the update-profile button and indexes 2 to 4 their
   * matching texts. Index 5 falls to default and uses the sixth set of strings.
   * onMissButtonClicked later receives the same index.
   */
  public void setMissCardVisible(boolean visible) {
    if (missCardLayout != null) {
      missCardLayout.setVisibility(visible ? VISIBLE : GONE);
      Random random = new Random();
      missCardIndex = random.nextInt(5) + 1;
      String missTitle;
      String missInfo;
      String missBtn;
      switch (missCardIndex) {
        case 1:
          missTitle = ResourceUtils.getString2(R.string.miss_card_title_2);
          missInfo = ResourceUtils.getString2(R.string.miss_card_info_2);
          missBtn = ResourceUtils.getString2(R.string.update_profile);
          break;
        case 2:
          missTitle = ResourceUtils.getString2(R.string.miss_card_title_3);
          missInfo = ResourceUtils.getString2(R.string.miss_card_info_3);
          missBtn = ResourceUtils.getString2(R.string.more_tips);
          break;
        case 3:
          missTitle = ResourceUtils.getString2(R.string.miss_card_title_4);
          missInfo = ResourceUtils.getString2(R.string.miss_card_info_4);
          missBtn = ResourceUtils.getString2(R.string.more_tips);
          break;
        case 4:
          missTitle = ResourceUtils.getString2(R.string.miss_card_title_5);
          missInfo = ResourceUtils.getString2(R.string.miss_card_info_5);
          missBtn = ResourceUtils.getString2(R.string.more_tips);
          break;
        default:
          missTitle = ResourceUtils.getString2(R.string.miss_card_title_6);
          missInfo = ResourceUtils.getString2(R.string.miss_card_info_6);
          missBtn = ResourceUtils.getString2(R.string.more_tips);
      }
      tvMissTitle.setText(missTitle);
      tvMissInfo.setText(missInfo);
      tvMissBtn.setText(missBtn);
    }
  }


  /**
   * Shows or hides the placeholder layer that sits behind the avatar image until an avatar load
   * succeeds.
   */
  public void setNoAvatarVisible(boolean visible) {
    if (noAvatarLayout != null) {
      noAvatarLayout.setVisibility(visible ? VISIBLE : GONE);
    }
  }

  /**
   * While the rewind progress is shown, the passed icon and tip are hidden and onClick ignores
   * taps on the passed mask. Hiding the progress brings the icon back but leaves the tip text as
   * it was.
   */
  public void setRewindVisible(boolean visible) {
    if (visible) {
      rewindPB.setVisibility(VISIBLE);
      passedIcon.setVisibility(GONE);
      passedTipText.setVisibility(GONE);
    } else {
      passedIcon.setVisibility(VISIBLE);
      rewindPB.setVisibility(GONE);
    }
  }


  /**
   * A super-flipped card never keeps the liked overlay. The super-flip layout stays hidden while
   * the mask is up, even when isSuperFlipped is true.
   */
  public void updateSuperFlipped(boolean isSuperFlipped) {
    if (isSuperFlipped) {
      likedLayout.setVisibility(GONE);
    }
    if (superFlipLayout != null) {
      superFlipLayout.setVisibility(isSuperFlipped && !maskVisible ? VISIBLE : GONE);
    }
  }

  /**
   * Toggles both the voice button area and its play-time info together.
   */
  public void setVoiceVisible(boolean visible) {
    if (voiceLayout != null) {
      voiceLayout.setVisibility(visible ? VISIBLE : GONE);
    }
    if (voiceInfoLayout != null) {
      voiceInfoLayout.setVisibility(visible ? VISIBLE : GONE);
    }
  }


  /**
   * Applies the same rule as updateView: a non-empty formatted distance wins, otherwise the city,
   * and if both are empty the row is hidden. For example, a distance that formats to an empty
   * string with city "Paris" shows "Paris". Nothing changes when there is no bean.
   */
  public void updateLocationText() {
    try {
      if (luckyCardBean != null) {
        String distance = luckyCardBean.getDistance();
        String city = luckyCardBean.getCity();
        String formatDistance = AppCache.formatDistance(distance);
        if (!TextUtils.isEmpty(formatDistance)) {
          tvLocation.setText(formatDistance);
          locationInfoLayout.setVisibility(VISIBLE);
        } else if (TextUtils.isEmpty(city)) {
          tvLocation.setText("");
          locationInfoLayout.setVisibility(GONE);
        } else {
          tvLocation.setText(city);
          locationInfoLayout.setVisibility(VISIBLE);
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }


  /**
   * Offers the extra-turn layout only for a real card that is not already in an extra-turn reveal.
   */
  public void showExtraTurnLayout() {
    if (luckyCardBean != null && !flipStart) {
      AppLog.logInfo("[card]更新额外翻牌次数:" + luckyCardBean.getImName());
      setExtraLayoutVisible(true);
    }
  }

  /**
   * Unlike the matching block in updateView, this leaves the row untouched when the user check in
   * AppCache fails, rather than hiding it.
   */
  public void updateOnlineState() {
    try {
      if (onlineStateLayout != null && AppCache.isUserLevelOneOrWoman()) {
        if (!TextUtils.isEmpty(pastTime)) {
          onlineStateLayout.setVisibility(VISIBLE);
          tvOnlineStateText.setText(pastTime);
          if (pastTime.contains("Online")) {
            tvOnlineStateText.setTextColor(ResourceUtils.getColor2(R.color.font_color_02c));
            onlineDot.setImageResource(R.drawable.dot_green);
          } else {
            onlineDot.setImageResource(R.drawable.dot_green_stroke);
            tvOnlineStateText.setTextColor(ResourceUtils.getColor2(R.color.white));
          }
        } else {
          onlineStateLayout.setVisibility(GONE);
          tvOnlineStateText.setText("");
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Reads the bean into locals, which stay empty strings or 0 when there is no bean, then rebuilds
   * every overlay from them. Voice data decides which avatar-loading branch runs, and computeReady
   * is set at the end so the card can flip again.
   */
  @SuppressLint("Range")
  public void updateView() {
    try{
      String avatarUrl = "";
      String distance = "";
      String city = "";
      String voiceUrl = "";
      String defColor = "";
      int pictureNum = 0;
      String certification = "";
      if (luckyCardBean != null) {
        avatarUrl = luckyCardBean.getAvatar();
        distance = luckyCardBean.getDistance();
        city = luckyCardBean.getCity();
        AppCache.isOneString(luckyCardBean.getIsMyLikes());
        voiceUrl = luckyCardBean.getVoiceUrl();
        defColor = luckyCardBean.getDefColor();//默认颜色
        certification = luckyCardBean.getCertification();
        pastTime = luckyCardBean.getPastTime();
        city = luckyCardBean.getCity();
        // A missing or non-numeric picture count leaves pictureNum at 0, which hides the badge
        // below.
        String pictureNumStr = luckyCardBean.getPictureNum();
        if (!TextUtils.isEmpty(pictureNumStr)) {
          try {
            pictureNum = Integer.valueOf(pictureNumStr);
          } catch (NumberFormatException e) {
            e.printStackTrace();
          }
        }
        this.defColor = defColor;
        setNoAvatarLayoutBgColor(defColor);
      }

      setRewindVisible(false);


      if (!TextUtils.isEmpty(pastTime) && AppCache.isUserLevelOneOrWoman()) {
        onlineStateLayout.setVisibility(VISIBLE);
        tvOnlineStateText.setText(pastTime);
        if (pastTime.contains("Online")) {
          tvOnlineStateText.setTextColor(ResourceUtils.getColor2(R.color.font_color_02c));
          onlineDot.setImageResource(R.drawable.dot_green);
        } else {
          onlineDot.setImageResource(R.drawable.dot_green_stroke);
          tvOnlineStateText.setTextColor(ResourceUtils.getColor2(R.color.white));
        }
      } else {
        onlineStateLayout.setVisibility(GONE);
        tvOnlineStateText.setText("");
      }

      String formatDistance = AppCache.formatDistance(distance);
      if (!TextUtils.isEmpty(formatDistance)) {
        tvLocation.setText(formatDistance);
        locationInfoLayout.setVisibility(VISIBLE);
      } else if (TextUtils.isEmpty(city)) {
        tvLocation.setText("");
        locationInfoLayout.setVisibility(GONE);
      } else {
        tvLocation.setText(city);
        locationInfoLayout.setVisibility(VISIBLE);
      }

      // The count badge appears only for more than one picture; for example, "3" shows 3 and "1"
      // hides the badge.
      if (pictureNum > 1) {
        pictureInfoLayout.setVisibility(VISIBLE);
        tvPictureNum.setText("" + pictureNum);
      } else {
        pictureInfoLayout.setVisibility(GONE);
        tvPictureNum.setText("");
      }


      if (AppCache.isEmptyOrNull(voiceUrl)) {
        voiceUrl = "";
      }

      updateSuperFlipped(false);
      setMissCardVisible(false);


      // A real card hides the guide picture and shows the avatar. With no bean, the guide picture
      // covers the front instead.
      if (luckyCardBean != null) {
        ivFront.setVisibility(GONE);
        noAvatar = false;
        noAvatarLayout.setVisibility(VISIBLE);
        ivAvatar.setVisibility(View.VISIBLE);
      } else {
        noAvatar = true;

        if (AppCache.isDarkTheme()) {
          ivFront.setImageResource(R.drawable.guide_blur_picture);
        } else {
          ivFront.setImageResource(R.drawable.guide_blur_picture);
        }

        ivFront.setVisibility(VISIBLE);
      }

      christmasCoverView.setVisibility(GONE);
      // plus shows only for a bean whose user level is one. The cover also needs
      // AppCache.isFeatureOn() to return true.
      if (plus != null && luckyCardBean != null) {
        if (AppCache.isOneString(luckyCardBean.getUserLevel())) {
          plus.setVisibility(VISIBLE);

          if (AppCache.isFeatureOn()) {
            christmasCoverView.setVisibility(VISIBLE);
          } else {
            christmasCoverView.setVisibility(GONE);
          }
        } else {
          plus.setVisibility(GONE);
          christmasCoverView.setVisibility(GONE);
        }
      } else {
        plus.setVisibility(GONE);
        christmasCoverView.setVisibility(GONE);
      }

      if (AppCache.isEmptyOrNull(certification)) {
        verificationIcon.setVisibility(GONE);
      } else {
        verificationIcon.setVisibility(View.VISIBLE);
      }

      // The placeholder stays up until an avatar load succeeds and its callback hides it.
      setNoAvatarVisible(true);

      //有语音显示语音，没有则不显示

      if (!AppCache.isEmptyOrNull(voiceUrl)) {
        setVoiceVisible(true);

        if (!AppCache.isEmptyOrNull(avatarUrl)) {
          if (ivAvatar != null) {
            ivAvatar.setImageDrawable(null);
          }
          if (ivVoicePlay != null) {
            ivVoicePlay.setVisibility(View.GONE);
          }
          try {
            progressBar.setVisibility(View.VISIBLE);
            String url = avatarUrl;
            // If a full image was already shown by updateDisplayState or refreshAvatar, this
            // callback returns early so the full image is not replaced.
            GlideImageLoader.displayImage(context, avatarUrl, null, imageWidth, imageHeight, new SizedTarget<AvatarDrawable>() {
              @Override
              public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                AppLog.logInfo("[CARDS] updateView onLoadFailed");
                progressBar.setVisibility(View.GONE);
              }

              @Override
              public void onResourceReady(AvatarDrawable resource, Transition<? super AvatarDrawable> animation) {
                progressBar.setVisibility(View.GONE);
                if (normalImageShown) {
                  AppLog.logInfo("[CARDS] 模糊 正常图片已显示,URL=" + url);
                  return;
                } else {
                  if (ivAvatar != null) {
                    try {
                      AppLog.logInfo("[CARDS] 模糊URL=" + url);
                      ivAvatar.setImageDrawable(resource);
                    } catch (Exception e) {
                      e.printStackTrace();
                    }
                  }
                }

                setNoAvatarVisible(false);
              }
            });
          } catch (Exception e) {
            e.printStackTrace();
          }

        } else {
          // With voice but no avatar, the background color is painted on ivAvatar itself and the
          // placeholder is dropped.
          setAvatarBgColor(defColor);
          setNoAvatarVisible(false);
        }

        if (ivVoicePlay != null) {
          ivVoicePlay.setImageResource(R.drawable.btn_voice_play_new);
        }

        // The local voiceUrl holds the bean's raw string. The parsed URL is normalized into the
        // voiceUrl field and paired with its play time.
        VoiceBean voiceBean = AppCache.parseVoice(voiceUrl);
        if (voiceBean != null) {
          this.voiceUrl = AppCache.normalizeAvatarUrl(voiceBean.getUrl());
          this.voicePlayTime = voiceBean.getPlayTime();
        }

        // Shows the length with an "S" suffix; for example, a play time of 12 is shown as "12S".
        if (voicePlayTime >= 0) {
          tvVoicePlayTime.setText(voicePlayTime + "S");
        }
        ivWaveGif.setVisibility(View.GONE);
        wave.setVisibility(VISIBLE);
      } else {
        setVoiceVisible(false);

        if (!AppCache.isEmptyOrNull(avatarUrl)) {
          if (ivAvatar != null) {
            ivAvatar.setImageDrawable(null);
          }
          try {
            progressBar.setVisibility(View.VISIBLE);
            String url = avatarUrl;
            GlideImageLoader.displayImage(context, avatarUrl, null, imageWidth, imageHeight, new SizedTarget<AvatarDrawable>() {
              @Override
              public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                progressBar.setVisibility(View.GONE);
              }

              @Override
              public void onResourceReady(AvatarDrawable resource, Transition<? super AvatarDrawable> animation) {
                progressBar.setVisibility(View.GONE);
                if (normalImageShown) {
                  AppLog.logInfo("[CARDS] 模糊2 正常图片已显示,URL=" + url);
                  return;
                } else {
                  if (ivAvatar != null) {
                    try {
                      AppLog.logInfo("[CARDS] 模糊URL 2=" + url);
                      ivAvatar.setImageDrawable(resource);
                      setNoAvatarVisible(false);
                    } catch (Exception e) {
                      e.printStackTrace();
                    }
                  }
                }

              }
            });
          } catch (Exception e) {
            e.printStackTrace();
          }
        } else {
          // Without voice or avatar, only the avatar background is colored and the placeholder
          // stays visible.
          setAvatarBgColor(defColor);
        }
      }
      computeReady = true;
    }catch (Exception e){
      e.printStackTrace();
    }

  }

  /**
   * Prepares the front just before it is revealed. Outside an extra-turn reveal it raises the mask
   * and offers an extra turn. During one it drops the mask and starts the full avatar load, whose
   * success sets normalImageShown. A visible guide picture finally replaces the avatar, mask and
   * tips with the miss card.
   */
  @SuppressLint("Range")
  public void updateDisplayState() {

    String avatarUrl = "";
    String voiceUrl = "";
    if (luckyCardBean != null) {
      avatarUrl = luckyCardBean.getAvatar();
      voiceUrl = luckyCardBean.getVoiceUrl();
      luckyCardBean.getDefColor();
      luckyCardBean.getUserLevel();
    }


    if (AppCache.isEmptyOrNull(voiceUrl)) {
      voiceUrl = "";
    }

    if (!AppCache.isEmptyOrNull(voiceUrl)) {
      setVoiceVisible(true);
    } else {
      setVoiceVisible(false);
    }

    if (!flipStart) {
      setMaskVisible(true);
      showExtraTurnLayout();
    } else {
      setMaskVisible(false);
      setExtraLayoutVisible(false);
      // With no avatar the placeholder is hidden at once; otherwise the voice button is hidden and
      // progress is shown until the load reports back.
      if (AppCache.isEmptyOrNull(avatarUrl)) {
        setNoAvatarVisible(false);
      } else {
        if (ivVoicePlay != null) {
          ivVoicePlay.setVisibility(GONE);
        }
        progressBar.setVisibility(VISIBLE);
      }

      if (!TextUtils.isEmpty(avatarUrl)) {
        if (ivAvatar != null) {
          ivAvatar.setImageDrawable(null);
          // Cancels any Glide request bound to ivAvatar itself before the new load starts, so an
          // earlier request on the view cannot finish on top of it.
          Glide.with(ivAvatar).clear(ivAvatar);
        }
        try {
          String url = avatarUrl;
          GlideImageLoader.displayImage(context, avatarUrl, null, imageWidth, imageHeight, new SizedTarget<AvatarDrawable>() {
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
              super.onLoadFailed(e, errorDrawable);
              AppLog.logInfo("[CARDS] 正常图片 updateViewDisplayState onLoadFailed");
              progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onResourceReady(AvatarDrawable resource, Transition<? super AvatarDrawable> animation) {
              if (ivAvatar != null) {
                try {
                  normalImageShown = true;
                  AppLog.logInfo("[CARDS] 正常图片URL=" + url);
                  ivAvatar.setImageDrawable(resource);
                  progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
              setNoAvatarVisible(false);
            }
          });
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else {
        progressBar.setVisibility(GONE);
        AppCache.isEmptyOrNull(voiceUrl);
      }

    }

    // A visible guide picture means a card without a bean, so the avatar layers are hidden and the
    // miss card is shown in their place.
    if (ivFront.getVisibility() == VISIBLE) {
      noAvatarLayout.setVisibility(GONE);
      viewMask.setVisibility(GONE);
      ivAvatar.setVisibility(GONE);

      superFlipTipText.setVisibility(GONE);
      ivSuperFlipTip.setVisibility(View.GONE);

      setMissCardVisible(true);

    }
  }

  /**
   * 翻转卡片
   */
  public void flipCard() {
    try {

      if (backLayout != null && frontLayout != null && computeReady) {
        if (topItemFlipAnimator == null) {
          topItemFlipAnimator = new FlipAnimator.Builder(targetView)
              .setViewIds(R.id.layout_backView, R.id.frontView)
              .setOrientation(2)
              .setScale(1.0f)
              .setListener(flipAnimatorListener)
              .build();
        }

        computeReady = false;
        if (backLayout.getVisibility() == VISIBLE) {

          AppLog.logDebug("[CARD][JJ]", "翻牌 先翻转180，转回来时就不是反转的了");

          frontLayout.setRotationY(180.0F);
          topItemFlipAnimator.setAutoReverse(false);
          topItemFlipAnimator.setFrontShown(true);
          topItemFlipAnimator.flipTo(2, -180.0F, rotationDuration);

        } else if (frontLayout.getVisibility() == VISIBLE) {
          AppLog.logDebug("[CARD][JJ]", "翻牌 2");
          topItemFlipAnimator.flipTo(2, 0.0F, rotationDuration);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Holds the index last drawn by setMissCardVisible, or 0 before the first draw, and is passed to
   * onMissButtonClicked.
   */
  private int missCardIndex = 0;

  /**
   * Mirrors what setMaskVisible last applied, including its forced false when the guide picture is
   * visible.
   */
  private boolean maskVisible;

  /**
   * A back-face tap is forwarded only if more than 1000 ms have passed since lastClickTime, and
   * the stamp is then cleared. Taps on the passed mask are dropped while the rewind progress is
   * visible. Mask and extra-turn taps require a bean. An extra-turn tap starts the reveal locally
   * before notifying the listener.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_miss_btn://去更新信息…Missed
        if (listener != null) {
          listener.onMissButtonClicked(this, missCardIndex);
        }
        break;
      case R.id.frontView:
        if (listener != null) {
          listener.onFrontClicked(this);
        }
        break;
      case R.id.layout_backView:
        if (System.currentTimeMillis() - lastClickTime > 1000) {
          if (listener != null) {
            listener.onBackClicked(this);
          }
          lastClickTime = 0;
        }
        break;

      case R.id.layout_mask_passed:
        if (luckyCardBean != null && rewindPB != null && rewindPB.getVisibility() != View.VISIBLE) {
          if (listener != null) {
            listener.onPassedClicked(this);
          }
        }
        break;
      case R.id.mask: {
        if (luckyCardBean != null) {
          if (listener != null) {
            listener.onMaskClicked(this);
          }
        }
      }
      break;
      case R.id.layout_extra: {
        if (luckyCardBean != null) {
          if (listener != null) {
            useExtraTurn();
            listener.onExtraClicked(this);
          }
        }
      }
      break;

    }
  }

  /**
   * Set when a full-size avatar from updateDisplayState or refreshAvatar is shown, and cleared by
   * resetCard; updateView's load callbacks check it.
   */
  private boolean normalImageShown;
  private boolean needUpdate = false;
  private boolean tipShowed;
  private AudioPlayListener playerListener;

  /**
   * Only starts the reveal when AppCache reports at least one extra turn. Setting flipStart before
   * updateDisplayState makes it hide the mask and load the full avatar. The count is only read
   * here.
   */
  public void useExtraTurn() {
    int v = AppCache.getExtraTurn();
    AppLog.logInfo("[card]当前ExtraTurn = " + v);
    //若剩余额外翻牌次数大于0
    if (v > 0) {
      flipStart = true;
      updateDisplayState();
      onExtraTurnStarted();
      AppLog.logInfo("[card]剩余ExtraTurn = " + v);
    }
  }

  private void onExtraTurnStarted() {

  }

  public void onCardUpdated() {

  }

  private boolean noAvatar;


  /**
   * Does nothing for a card without a bean. Otherwise it hides the guide picture and the miss
   * card.
   */
  public void hideFrontImage() {
    if (luckyCardBean != null) {
      if (ivFront != null && ivFront.getVisibility() != GONE) {
        ivFront.setVisibility(GONE);
      }

      setMissCardVisible(false);
    }
  }

  /**
   * Replaces the card's user and rebuilds all content without flipping. A null user gives the
   * guide-picture card. showGotAMatch goes back to true and the super-flip tip is hidden.
   */
  public void setData(UserBean itemModel) {
    this.luckyCardBean = itemModel;

    AppLog.logInfo("################setData");

    updateView();
    showGotAMatch = true;
    setSuperFlipTipVisible(false);
  }

  public RoundedImageView getIvAvatarView() {
    return ivAvatar;
  }

  public UserBean getLuckyCardBean() {
    return luckyCardBean;
  }

  //实际视图
  public RelativeLayout getTargetView() {
    return targetView;
  }

  /**
   * Needs a bean set through setData, because the bean is used without a null check; it changes
   * only the like flag, not the overlay.
   */
  public void setLike(boolean isLike) {
    luckyCardBean.setIsMyLikes(isLike ? "1" : "0");
  }

  /**
   * Needs a bean, like setLike. A like shows the overlay unless the mask is up and always hides
   * the super-flip layout; an unlike only hides the overlay.
   */
  public void setLiked(boolean isLiked) {
    luckyCardBean.setIsMyLikes(isLiked ? "1" : "0");
    if (isLiked) {
      if (!maskVisible) {
        likedLayout.setVisibility(View.VISIBLE);
      }
      updateSuperFlipped(false);
    } else {
      likedLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Same color choice as setAvatarBgColor, but it paints the placeholder layer and leaves the
   * avatar image alone.
   */
  public void setNoAvatarLayoutBgColor(String defColor) {
    try {
      if (TextUtils.isEmpty(defColor)) {
        defColor = AppCache.getRandomAvatarBg();
      }
      if (this.noAvatarLayout != null && !TextUtils.isEmpty(defColor)) {

        Drawable gradientDrawable = DrawableUtils.createRoundedGradientDrawable(
            ScreenUtils.dpToPixelsRounded(getContext(), 15.0F),
            defColor, true, 0);

        this.noAvatarLayout.setBackground(gradientDrawable);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Needs a bean. The pass flag is always stored, but the overlay appears only when the mask is
   * down. Its tip is the already-liked text when hasLiked is true, none when rewind is in use, and
   * the no-like text otherwise.
   */
  public void setPassed(boolean isPassed, boolean hasLiked) {
    luckyCardBean.setIsUnLike(isPassed ? "1" : "0");

    if (isPassed) {
      if (!maskVisible) {
        passedMaskLayout.setVisibility(View.VISIBLE);
        passedIcon.setVisibility(VISIBLE);
        rewindPB.setVisibility(GONE);
        if (hasLiked) {
          passedTipText.setVisibility(VISIBLE);
          passedTipText.setText(ResourceUtils.getString2(R.string.passed_have_liked_tip));
        } else {
          if (AppCache.isUseRewind()) {
            passedTipText.setVisibility(GONE);
          } else {
            passedTipText.setVisibility(VISIBLE);
            passedTipText.setText(ResourceUtils.getString2(R.string.passed_without_any_liked_tip));
          }
        }
      }
      updateSuperFlipped(false);
    } else {
      passedMaskLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Only stored and exposed to callers; setData sets it back to true for each new user.
   */
  private boolean showGotAMatch = true;

  public void setOnDalraNiaViewItemListener(DalraNiaItemListener listener) {
    this.listener = listener;
  }


  public void setShowGotAMatch(boolean shouldShow) {
    showGotAMatch = shouldShow;
  }

  public boolean isShowGotAMatch() {
    return showGotAMatch;
  }


  /**
   * Theme value 1 dims the back face to 80% opacity; any other value keeps it opaque.
   */
  public void setupTheme(int currentTheme) {
    if (currentTheme == 1) {
      backLayout.setAlpha(0.8f);
    } else {
      backLayout.setAlpha(1.0f);
    }
  }

  public boolean isFlipReady() {
    return computeReady;
  }

  /**
   * The front counts as shown only when frontLayout is VISIBLE; a missing front layout counts as
   * not shown.
   */
  public boolean isShowFrontView() {
    if (frontLayout != null) {
      AppLog.logDebug("[CARD][JJ]", "isShowFrontView mFrontView.getVisibility() =" + frontLayout.getVisibility());

      if (frontLayout.getVisibility() == VISIBLE) {

        return true;
      } else {

        return false;
      }
    } else {
      AppLog.logDebug("[CARD][JJ]", "isShowFrontView mFrontView. is null!!!");
    }
    return false;
  }

  /**
   * Setting flipStart before showFront makes updateDisplayState load the full avatar and makes the
   * flip listener fire onExtraTurnFlip once the front is showing.
   */
  public void showFrontWithExtraTurn() {
    flipStart = true;
    showFront();
  }

  /**
   * The mask is forced on after updateDisplayState, which may have hidden it during an extra-turn
   * reveal. With flip false the content is prepared but nothing rotates.
   */
  public void showFrontWithMask(boolean flip) {
    AppLog.logDebug("[CARD][JJ]", "展示卡片 showFrontWithMask isShowFrontView()=" + isShowFrontView() + " needTurn=" + flip);
    if (!isShowFrontView()) {
      updateDisplayState();
      setMaskVisible(true);
      enableFlip = false;
      if (flip) {
        flipCard();
      }
    }
  }

  /**
   * Stores the new URL in the bean and loads it at full card size. Success sets normalImageShown
   * so pending updateView loads leave it in place. An empty URL only clears the image, leaving
   * placeholder and progress unchanged.
   */
  public void refreshAvatar(String avatarUrl) {
    if (luckyCardBean != null) {
      luckyCardBean.setAvatar(avatarUrl);
    }
    if (!TextUtils.isEmpty(avatarUrl)) {
      try {
        progressBar.setVisibility(View.VISIBLE);
        String url = avatarUrl;
        GlideImageLoader.displayImage(context, avatarUrl, null, imageWidth, imageHeight, new SizedTarget<AvatarDrawable>() {
          @Override
          public void onLoadFailed(Exception e, Drawable errorDrawable) {
            super.onLoadFailed(e, errorDrawable);
            AppLog.logInfo("[CARDS] refreshAvatar正常图片 updateViewDisplayState onLoadFailed");
            progressBar.setVisibility(View.GONE);
          }

          @Override
          public void onResourceReady(AvatarDrawable resource, Transition<? super AvatarDrawable> animation) {
            if (ivAvatar != null) {
              try {
                normalImageShown = true;
                AppLog.logInfo("[CARDS] refreshAvatar正常图片URL=" + url);
                ivAvatar.setImageDrawable(resource);
                progressBar.setVisibility(View.GONE);
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
            setNoAvatarVisible(false);
          }
        });
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      if (ivAvatar != null) {
        ivAvatar.setImageDrawable(null);
      }
    }
  }

  /**
   * computeReady is forced true so flipCardNow is not blocked by an unfinished flip, and mIsReset
   * is armed before the flip so the listener clears the card when the back shows. If the back is
   * already showing, nothing rotates and the reset waits for the next flip update that finds the
   * back visible.
   */
  public void resetCard() {
    computeReady = true;
    mIsReset = true;
    isCardReset = false;
    flipStart = false;
    normalImageShown = false;//正常图片已显示标识
    needUpdate = false;
    flipCardNow();//将正面翻转成背面
    voiceUrl = "";//播放语音路径
    voicePlayTime = 0;//播放时长
    tipShowed = false;
    passedMaskLayout.setVisibility(View.GONE);
    likedLayout.setVisibility(View.GONE);
    if (playerListener != null) {
      AudioPlayer2.getInstance().removeListener(playerListener);
    }
  }

  /**
   * Callbacks raised by this card: taps on each face, the mask, the passed mask, the extra-turn
   * layout and the miss button, plus flip progress, a finished extra-turn reveal and a finished
   * reset. The flip-progress flag carries isShowFrontView() at the time of the update.
   */
  public interface DalraNiaItemListener {

    void onFrontClicked(DalraNiaItemView view);

    void onCardReset(DalraNiaItemView view);

    void onBackClicked(DalraNiaItemView view);

    void onMissButtonClicked(DalraNiaItemView view, int index);

    void onExtraTurnFlip(DalraNiaItemView view);

    void onMaskClicked(DalraNiaItemView view);

    void onExtraClicked(DalraNiaItemView view);

    void onFlipProgress(DalraNiaItemView view, boolean isRestore);

    void onPassedClicked(DalraNiaItemView view);
  }

}
