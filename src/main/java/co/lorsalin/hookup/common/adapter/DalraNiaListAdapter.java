/*
 * Renders a RecyclerView grid of user cards from a list of UserBean entries, with an optional
 * single header row above them that shows a passed count and opens the passed-matches screen.
 * onBindViewHolder maps each user's string flags and fields onto one card: the passed mask and
 * rewind spinner, online state, location, picture count, blur and new-dot state chosen by
 * mCardType, avatar loading through GlideImageLoader, and voice length. Callers change cards
 * through methods keyed by imName. Each of these methods finds the first matching list entry,
 * updates it or the shared mRewindUserList, and rebinds that row through notifyCardChanged, which
 * adds the header offset. A card tap opens the profile or a pay page, and a tap on the passed mask
 * goes to the CardsListener.
 */
package co.lorsalin.hookup.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.common.VoicePlayBean;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.module.passedmatches.PassedMatchesActivity;
import co.lorsalin.hookup.module.profile.view.ProfileActivity;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import com.github.mmin18.widget.RealtimeBlurView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import app.image.Target;
import app.util.AppLog;
import app.util.ClickGuard;
import app.util.DrawableUtils;
import app.util.ResourceUtils;
import app.util.ScreenUtils;

import listener.ImageLoadListener;
import app.drawable.AvatarDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public class DalraNiaListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<UserBean> mList;
    /**
     * Map of voice play state that callers read and replace through the getter and setter below.
     */
    private Map<String, VoicePlayBean> mVoicePlayState = new HashMap<>();
    /**
     * Pixel target size passed to every avatar load. The constructor fills it from AppCache or
     * from a 166 x 227 dp fallback.
     */
    public int mSizeW, mSizeH;
    /**
     * Receives rewind taps on the passed mask. It may stay null, and then those taps do nothing.
     */
    private CardsListener mCardsListener;
    /**
     * When true, a tap by a viewer who fails AppCache.isUserLevelOneOrWoman opens pay page 1
     * instead of the profile.
     */
    private boolean mIsLikedMeList;
    /**
     * When true, a non-qualifying viewer's tap opens pay page 30, and the skeleton overlay is not
     * shown on blurred avatar binds.
     */
    private boolean mIsIntoMeList;
    private boolean mIsBlockList;
    /**
     * When true and the viewer does not qualify, avatar binds without voice hide the photo count
     * and cover and show the skeleton layout.
     */
    private boolean mIsNeedCheckVipForBlur;
    /**
     * Adds is_from_super_flip to the profile bundle, but only for card type 0.
     */
    private boolean mIsSuperFlip;
    /**
     * Selects the per-type binding and profile extras. The default of -1 matches no switch case,
     * so neither the dot and blur changes nor the type-specific bundle entries are applied.
     */
    private int mCardType = -1;

    /**
     * View type of every card row, meaning every position except the header's.
     */
    private int ITEM_TYPE_NORMAL = 0;
    /**
     * View type returned only for position 0, and only while mHasHeader is true.
     */
    private int ITEM_TYPE_HEADER = 1;

    /**
     * While true, adapter positions are list indexes plus one, both in binding and in
     * notifyCardChanged.
     */
    private boolean mHasHeader;

    private int mPassedCount;

    /**
     * Only stores the flag and the count without notifying, so the caller must refresh the list
     * for a change to show.
     */
    public void setHasHeader(boolean isHasHeader, int passedCount) {
        this.mHasHeader = isHasHeader;
        this.mPassedCount = passedCount;
    }

    /**
     * Gates card taps for non-qualifying viewers; see the click handler in onBindViewHolder.
     */
    public void setLikedMeList(boolean isLikedMe) {
        mIsLikedMeList = isLikedMe;
    }

    /**
     * Besides gating taps, this flag suppresses the skeleton overlay during blurred binds.
     */
    public void setIntoMeList(boolean isIntoMeList) {
        mIsIntoMeList = isIntoMeList;
    }

    public void setBlockList(boolean isBlockList) {
        mIsBlockList = isBlockList;
    }

    /**
     * Controls whether avatar binds apply the skeleton treatment for viewers who fail
     * isUserLevelOneOrWoman.
     */
    public void setNeedCheckVipForBlur(boolean needCheck) {
        mIsNeedCheckVipForBlur = needCheck;
    }

    /**
     * Returns the live map rather than a copy.
     */
    public Map<String, VoicePlayBean> getVoicePlayState() {
        return mVoicePlayState;
    }

    public void setVoicePlayState(Map<String, VoicePlayBean> voicePlayState) {
        mVoicePlayState = voicePlayState;
    }

    /**
     * Keeps the caller's list reference without copying it, so removeItem and the setters below
     * change the caller's list and its beans directly.
     */
    public DalraNiaListAdapter(Context context, List<UserBean> list) {
        mContext = context;
        mList = list;
        mSizeW = AppCache.getCardW1();
        mSizeH = AppCache.getCardH1();
        // The fallback applies if either cached dimension is zero, so a partly cached size is
        // never mixed with a fallback one.
        if (mSizeW == 0 || mSizeH == 0) {
            mSizeW = ScreenUtils.dpToPixelsRounded(context, 166.0F);
            mSizeH = ScreenUtils.dpToPixelsRounded(context, 227.0F);
        }
    }

    /**
     * Read only when a card of type 0 is tapped.
     */
    public void setIsSuperFlip(boolean isSuperFlip) {
        mIsSuperFlip = isSuperFlip;
    }

    /**
     * Set this before the list binds, because the value decides which badges, blur and dots each
     * card shows.
     */
    public void setCardType(int cardType) {
        mCardType = cardType;
    }

    /**
     * Chooses the layout from getItemViewType: the header layout for type 1, the card layout
     * otherwise.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            return new HeaderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_passed_matches_header, viewGroup, false));
        }

        return new CardViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_lucky_cards_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int position) {
        // The header row binds only its count, click and theme colors, then returns before any
        // card logic runs.
        if (getItemViewType(position) == ITEM_TYPE_HEADER) {
            if (viewHolder instanceof HeaderViewHolder) {
                String countStr;
                // Picks the string by count. For example, 3 uses you_passed_count, while 1 or 0
                // uses you_passed_count_2.
                if (mPassedCount > 1) {
                    countStr = String.format(ResourceUtils.getFormattedString(R.string.you_passed_count, mPassedCount + ""));
                } else {
                    countStr = String.format(ResourceUtils.getFormattedString(R.string.you_passed_count_2, mPassedCount + ""));
                }

                HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
                headerViewHolder.passedCountText.setText(countStr);
                headerViewHolder.headerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens PassedMatchesActivity with is_liked_me set to true. The cast
                        // requires mContext to be a BaseActivity.
                        Bundle data = new Bundle();
                        data.putBoolean("is_liked_me", true);
                        ((BaseActivity) mContext).startActivityWithBundle(PassedMatchesActivity.class, data);
                    }
                });
                // The theme is applied on every bind, so a recycled header follows the current
                // AppCache theme.
                if (AppCache.isDarkTheme()) {
                    headerViewHolder.headerLayout.setBackgroundResource(R.drawable.bg_passed_matches_header_dark);
                    headerViewHolder.passedCountText.setTextColor(ResourceUtils.getColor2(R.color.white));
                    headerViewHolder.arrowImage.setImageResource(R.drawable.arrow_right_white);
                } else {
                    headerViewHolder.headerLayout.setBackgroundResource(R.drawable.bg_passed_matches_header);
                    headerViewHolder.passedCountText.setTextColor(ResourceUtils.getColor2(R.color.black));
                    headerViewHolder.arrowImage.setImageResource(R.drawable.arrow_right_b);
                }
            }

            return;
        }

        // Converts the adapter position back to an mList index when the header occupies position
        // 0.
        if (viewHolder instanceof CardViewHolder) {
            if (mHasHeader) {
                position = position - 1;
            }

            final UserBean user = mList.get(position);

            // A null entry skips all binding, so the recycled holder keeps whatever a previous
            // bind showed.
            if (user != null) {
                String imName = user.getImName();
                String avatar = user.getAvatar();
                String voiceUrl = user.getVoiceUrl();
                String color = user.getDefColor();
                String userLevel = user.getUserLevel();
                String distance = user.getDistance();
                String cityStr = user.getCity();
                String certification = user.getCertification();
                String pastTime = user.getPastTime();
                cityStr = user.getCity();
                String isUnLike = user.getIsUnLike();
                String isLikedMe = user.getIsLikedMe();

                // A passed user ("1") gets the mask. While a rewind for that imName is pending,
                // the spinner replaces the tip.
                if ("1".equals(isUnLike)) {
                    ((CardViewHolder) viewHolder).passedMaskLayout.setVisibility(View.VISIBLE);
                    // While rewinding, no new mask listener is attached. A listener from an
                    // earlier bind may remain, and it returns early because the spinner is
                    // visible.
                    if (isRewinding(imName)) {
                        ((CardViewHolder) viewHolder).rewindProgressBar.setVisibility(View.VISIBLE);
                        ((CardViewHolder) viewHolder).passedTipText.setVisibility(View.GONE);
                    } else {
                        ((CardViewHolder) viewHolder).rewindProgressBar.setVisibility(View.GONE);
                        // A passed user who had liked the viewer always gets the liked tip,
                        // whatever the rewind setting.
                        if ("1".equals(isLikedMe)) {
                            ((CardViewHolder) viewHolder).passedTipText.setVisibility(View.VISIBLE);
                            ((CardViewHolder) viewHolder).passedTipText.setText(ResourceUtils.getString2(R.string.passed_have_liked_tip));
                        } else {
                            // When AppCache reports that rewind is in use, the tip is hidden and
                            // only the mask and its click remain.
                            if (AppCache.isUseRewind()) {
                                ((CardViewHolder) viewHolder).passedTipText.setVisibility(View.GONE);
                            } else {
                                ((CardViewHolder) viewHolder).passedTipText.setVisibility(View.VISIBLE);
                                ((CardViewHolder) viewHolder).passedTipText.setText(ResourceUtils.getString2(R.string.passed_without_any_liked_tip));
                            }
                        }
                        ((CardViewHolder) viewHolder).passedMaskLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Ignores taps while this holder's rewind spinner is showing, so
                                // one rewind cannot be requested twice.
                                if (((CardViewHolder) viewHolder).rewindProgressBar.getVisibility() == View.VISIBLE) {
                                    return;
                                }
                                if (mCardsListener != null) {
                                    mCardsListener.onReWindClick(user);
                                }
                            }
                        });
                    }
                } else {
                    ((CardViewHolder) viewHolder).passedMaskLayout.setVisibility(View.GONE);
                }

                // Extra users show the super-flipped badge on type 0 cards, and their profile
                // opens with type 2.
                boolean isExtra = AppCache.isOneString(user.getIsExtra());

                // A missing or non-numeric count leaves picNum at 0. For example, "3" gives 3,
                // while "x" prints the stack trace and gives 0.
                String countStr = user.getPictureNum();
                int picNum = 0;
                if (!TextUtils.isEmpty(countStr)) {
                    try {
                        picNum = Integer.valueOf(countStr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                // Online state shows only when pastTime is non-empty and the viewer qualifies.
                // Otherwise the text is cleared for recycled holders.
                if (!TextUtils.isEmpty(pastTime) && AppCache.isUserLevelOneOrWoman()) {
                    ((CardViewHolder) viewHolder).onlineStateLayout.setVisibility(View.VISIBLE);
                    ((CardViewHolder) viewHolder).onlineStateText.setText(pastTime);
                    // Any pastTime containing "Online" gets green text and a filled dot. Other
                    // values get white text and a stroked dot.
                    if (pastTime.contains("Online")) {
                        ((CardViewHolder) viewHolder).onlineStateText.setTextColor(ResourceUtils.getColor2(R.color.font_color_02c));
                        ((CardViewHolder) viewHolder).dotImage.setImageResource(R.drawable.dot_green);
                    } else {
                        ((CardViewHolder) viewHolder).onlineStateText.setTextColor(ResourceUtils.getColor2(R.color.white));
                        ((CardViewHolder) viewHolder).dotImage.setImageResource(R.drawable.dot_green_stroke);
                    }
                } else {
                    ((CardViewHolder) viewHolder).onlineStateLayout.setVisibility(View.GONE);
                    ((CardViewHolder) viewHolder).onlineStateText.setText("");
                }

                // Only type 0 sets the super-flipped badge, so other card types leave it as the
                // layout inflated it.
                if (mCardType == 0) {
                    if (isExtra) {
                        ((CardViewHolder) viewHolder).superFlippedLayout.setVisibility(View.VISIBLE);
                    } else {
                        ((CardViewHolder) viewHolder).superFlippedLayout.setVisibility(View.GONE);
                    }
                }

                // Prefers the formatted distance and falls back to the city. For example, an empty
                // formatted distance with a city of "Paris" shows "Paris", and if both are empty
                // the row is hidden.
                String distanceStr = AppCache.formatDistance(distance);
                if (!TextUtils.isEmpty(distanceStr)) {
                    ((CardViewHolder) viewHolder).locationText.setText(distanceStr);
                    ((CardViewHolder) viewHolder).locationInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    if (!TextUtils.isEmpty(cityStr)) {
                        ((CardViewHolder) viewHolder).locationText.setText(cityStr);
                        ((CardViewHolder) viewHolder).locationInfoLayout.setVisibility(View.VISIBLE);
                    } else {
                        ((CardViewHolder) viewHolder).locationText.setText("");
                        ((CardViewHolder) viewHolder).locationInfoLayout.setVisibility(View.GONE);
                    }
                }

                // The count badge appears only for two or more pictures. A single picture or an
                // unparsed count hides it.
                if (picNum > 1) {
                    ((CardViewHolder) viewHolder).pictureInfoLayout.setVisibility(View.VISIBLE);
                    ((CardViewHolder) viewHolder).pictureNumText.setText(picNum + "");
                } else {
                    ((CardViewHolder) viewHolder).pictureInfoLayout.setVisibility(View.GONE);
                    ((CardViewHolder) viewHolder).pictureNumText.setText("");
                }

                ((CardViewHolder) viewHolder).cardView.setAlpha(1.0F);

                // Per-type extras. Type 1 uses isLikeCheck for the new dot, type 4 uses
                // isMatchCheck, and type 7 uses isIntoMeCheck plus a liked or viewed tag. Types 1,
                // 6 and 7 blur the card unless the viewer qualifies.
                switch (mCardType) {
                    case 1:
                        // The new dot shows until the flag becomes "1", which refreshItem with
                        // type 2 sets.
                        if ("1".equals(user.getIsLikeCheck())) {
                            ((CardViewHolder) viewHolder).newDotView.setVisibility(View.GONE);
                        } else {
                            ((CardViewHolder) viewHolder).newDotView.setVisibility(View.VISIBLE);
                        }

                        // The blur view covers the card for viewers who fail
                        // isUserLevelOneOrWoman.
                        if (AppCache.isUserLevelOneOrWoman()) {
                            ((CardViewHolder) viewHolder).blurringView.setVisibility(View.GONE);
                        } else {
                            ((CardViewHolder) viewHolder).blurringView.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 6:
                        if (AppCache.isUserLevelOneOrWoman()) {
                            ((CardViewHolder) viewHolder).blurringView.setVisibility(View.GONE);
                        } else {
                            ((CardViewHolder) viewHolder).blurringView.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4:
                        // Cleared by refreshItem with type 1, which sets isMatchCheck to "1" and
                        // rebinds.
                        if ("1".equals(user.getIsMatchCheck())) {
                            ((CardViewHolder) viewHolder).newDotView.setVisibility(View.GONE);
                        } else {
                            ((CardViewHolder) viewHolder).newDotView.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 7:
                        if (AppCache.isUserLevelOneOrWoman()) {
                            ((CardViewHolder) viewHolder).blurringView.setVisibility(View.GONE);
                        } else {
                            ((CardViewHolder) viewHolder).blurringView.setVisibility(View.VISIBLE);
                        }
                        ((CardViewHolder) viewHolder).intoMeLayout.setVisibility(View.VISIBLE);
                        // The tag says liked_you when isLikedMe is "1" and viewed_you otherwise.
                        if ("1".equals(isLikedMe)) {
                            ((CardViewHolder) viewHolder).intoMeTagText.setText(ResourceUtils.getString2(R.string.liked_you));
                        } else {
                            ((CardViewHolder) viewHolder).intoMeTagText.setText(ResourceUtils.getString2(R.string.viewed_you));
                        }

                        if ("1".equals(user.getIsIntoMeCheck())) {
                            ((CardViewHolder) viewHolder).newDotView.setVisibility(View.GONE);
                        } else {
                            ((CardViewHolder) viewHolder).newDotView.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                }

                if (!TextUtils.isEmpty(distance)) {
                    ((CardViewHolder) viewHolder).distanceText.setText(AppCache.formatDistance(distance));
                } else {
                    ((CardViewHolder) viewHolder).distanceText.setText("");
                }

                // An empty default color falls back to a fixed purple, so the placeholder always
                // gets a gradient.
                if (TextUtils.isEmpty(color)) {
                    color = "#b88df4";
                }

                // Builds a rounded gradient with a 15 dp radius from the color string. Any
                // exception is printed, and the previous background is kept.
                try {
                    ((CardViewHolder) viewHolder).noAvatarLayout.setBackground(DrawableUtils.createRoundedGradientDrawable(ScreenUtils.dpToPixelsRounded(mContext, 15.0F), color, true, 0));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ((CardViewHolder) viewHolder).photoNumLayout.setVisibility(View.VISIBLE);
                ((CardViewHolder) viewHolder).bottomInfoLayout.setVisibility(View.VISIBLE);
                ((CardViewHolder) viewHolder).distanceText.setVisibility(View.GONE);
                ((CardViewHolder) viewHolder).skeletonLayout.setVisibility(View.GONE);

                // Branch for users without a voice URL. The placeholder and default avatar are
                // shown, and an avatar image, if there is one, loads over them.
                if (AppCache.isEmptyOrNull(voiceUrl)) {
                    ((CardViewHolder) viewHolder).noAvatarLayout.setVisibility(View.VISIBLE);
                    ((CardViewHolder) viewHolder).defAvatarImage.setVisibility(View.VISIBLE);

                    // An avatar value beginning with "#" is treated as having no image URL, so
                    // only the placeholder shows.
                    if (!TextUtils.isEmpty(avatar) && !avatar.startsWith("#")) {
                        ((CardViewHolder) viewHolder).avatarImage.setVisibility(View.VISIBLE);
                        ((CardViewHolder) viewHolder).progressBar.setVisibility(View.VISIBLE);
                        // Path for viewers who fail the level check when the blur check is on. The
                        // photo count, cover and distance are hidden, and the skeleton shows
                        // unless this is the into-me list.
                        if (mIsNeedCheckVipForBlur && !AppCache.isUserLevelOneOrWoman()) {
                            ((CardViewHolder) viewHolder).cardView.setAlpha(1.0F);
                            ((CardViewHolder) viewHolder).photoNumLayout.setVisibility(View.GONE);
                            ((CardViewHolder) viewHolder).coverView.setVisibility(View.GONE);
                            ((CardViewHolder) viewHolder).distanceText.setVisibility(View.GONE);
                            if (!mIsIntoMeList) {
                                ((CardViewHolder) viewHolder).skeletonLayout.setVisibility(View.VISIBLE);
                            }

                            // Loads at mSizeW x mSizeH. The listener only hides the holder's
                            // progress bar once the image is ready.
                            GlideImageLoader.displayImage(mContext, avatar, ((CardViewHolder) viewHolder).avatarImage,
                                    mSizeW, mSizeH, new ImageLoadListener<Object, AvatarDrawable>() {

                                        @Override
                                        public boolean onResourceReady(AvatarDrawable drawable, Object model, Target<AvatarDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                            if (((CardViewHolder) viewHolder).progressBar != null) {
                                                ((CardViewHolder) viewHolder).progressBar.setVisibility(View.GONE);
                                            }

                                            return false;
                                        }

                                        @Override
                                        public boolean onLoadFailed(Exception e, Object model, Target<AvatarDrawable> target, boolean isFirstResource) {
                                            return false;
                                        }
                                    });
                        } else {
                            ((CardViewHolder) viewHolder).cardView.setAlpha(1.0F);
                            ((CardViewHolder) viewHolder).coverView.setVisibility(View.GONE);
                            // Path for qualifying viewers or when the blur check is off. The cover
                            // is hidden, and the photo count keeps the visibility set just above.
                            GlideImageLoader.displayImage(mContext, avatar, ((CardViewHolder) viewHolder).avatarImage,
                                    mSizeW, mSizeH, new ImageLoadListener<Object, AvatarDrawable>() {
                                        @Override
                                        public boolean onResourceReady(AvatarDrawable drawable, Object model, Target<AvatarDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                            if (((CardViewHolder) viewHolder).progressBar != null) {
                                                ((CardViewHolder) viewHolder).progressBar.setVisibility(View.GONE);
                                            }
                                            return false;
                                        }

                                        @Override
                                        public boolean onLoadFailed(Exception e, Object model, Target<AvatarDrawable> target, boolean isFirstResource) {
                                            return false;
                                        }
                                    });
                        }
                    } else {
                        ((CardViewHolder) viewHolder).avatarImage.setVisibility(View.GONE);
                    }

                    ((CardViewHolder) viewHolder).voicePlayImage.setVisibility(View.GONE);
                    ((CardViewHolder) viewHolder).waveImage.setVisibility(View.GONE);
                    ((CardViewHolder) viewHolder).waveGifView.setVisibility(View.GONE);
                    ((CardViewHolder) viewHolder).voicePlayTimeText.setVisibility(View.GONE);
                } else {
                    ((CardViewHolder) viewHolder).defAvatarImage.setVisibility(View.GONE);

                    // Parses the voice URL into media and uses only the first entry. For example,
                    // a length of 12 shows "12s".
                    List<MediaBean> mediaList = MediaBean.createMediaList(voiceUrl);
                    if (mediaList != null && mediaList.size() > 0) {
                        MediaBean media = mediaList.get(0);
                        if (media != null) {
                            String url = media.getUrl();
                            int len = media.getLength();
                            ((CardViewHolder) viewHolder).voicePlayTimeText.setText(len + "s");
                            ((CardViewHolder) viewHolder).voicePlayTimeText.setVisibility(View.VISIBLE);
                        }
                    }

                    // Voice users hide the default avatar image, and still load a real avatar when
                    // one exists.
                    if (!AppCache.isEmptyOrNull(avatar) && !avatar.startsWith("#")) {
                        ((CardViewHolder) viewHolder).avatarImage.setVisibility(View.VISIBLE);
                        if (mIsNeedCheckVipForBlur && !AppCache.isUserLevelOneOrWoman()) {
                            GlideImageLoader.displayImage(mContext, avatar, ((CardViewHolder) viewHolder).avatarImage, mSizeW, mSizeH, new ImageLoadListener<Object, AvatarDrawable>() {
                                @Override
                                public boolean onResourceReady(AvatarDrawable drawable, Object model, Target<AvatarDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    if (((CardViewHolder) viewHolder).progressBar != null) {
                                        ((CardViewHolder) viewHolder).progressBar.setVisibility(View.GONE);
                                    }

                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(Exception e, Object model, Target<AvatarDrawable> target, boolean isFirstResource) {
                                    // This load hides the progress bar on failure as well as on
                                    // success.
                                    if (((CardViewHolder) viewHolder).progressBar != null) {
                                        ((CardViewHolder) viewHolder).progressBar.setVisibility(View.GONE);
                                    }

                                    return false;
                                }
                            });
                        } else {
                            GlideImageLoader.displayImage(mContext, avatar, ((CardViewHolder) viewHolder).avatarImage, mSizeW, mSizeH, new ImageLoadListener<Object, AvatarDrawable>() {
                                @Override
                                public boolean onResourceReady(AvatarDrawable drawable, Object model, Target<AvatarDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    if (((CardViewHolder) viewHolder).progressBar != null) {
                                        ((CardViewHolder) viewHolder).progressBar.setVisibility(View.GONE);
                                    }

                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(Exception e, Object model, Target<AvatarDrawable> target, boolean isFirstResource) {
                                    if (((CardViewHolder) viewHolder).progressBar != null) {
                                        ((CardViewHolder) viewHolder).progressBar.setVisibility(View.GONE);
                                    }

                                    return false;
                                }
                            });
                        }

                        ((CardViewHolder) viewHolder).voicePlayImage.setVisibility(View.GONE);
                    } else {
                        ((CardViewHolder) viewHolder).avatarImage.setVisibility(View.GONE);
                        // With no usable avatar there is nothing to wait for, so the spinner is
                        // hidden immediately.
                        if (((CardViewHolder) viewHolder).progressBar != null) {
                            ((CardViewHolder) viewHolder).progressBar.setVisibility(View.GONE);
                        }
                    }
                }

                // This runs after every branch, right after any asynchronous load has started, so
                // the progress bar ends hidden on each bind whatever the listeners do.
                if (((CardViewHolder) viewHolder).progressBar != null) {
                    ((CardViewHolder) viewHolder).progressBar.setVisibility(View.GONE);
                }

                // plus
                if (AppCache.isOneString(userLevel)) {
                    ((CardViewHolder) viewHolder).plusImage.setVisibility(View.VISIBLE);
                } else {
                    ((CardViewHolder) viewHolder).plusImage.setVisibility(View.GONE);
                }

                // certification
                if (AppCache.isEmptyOrNull(certification)) {
                    ((CardViewHolder) viewHolder).certificationImage.setVisibility(View.GONE);
                } else {
                    ((CardViewHolder) viewHolder).certificationImage.setVisibility(View.VISIBLE);
                }

                ((CardViewHolder) viewHolder).loadVoiceInfo((Activity) mContext, user);

                ((CardViewHolder) viewHolder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Drops taps that ClickGuard counts as too fast, so a double tap does not
                        // open two screens.
                        if (ClickGuard.isFastClick()) {
                            return;
                        }

                        if (user != null) {
                            // Liked-me and into-me lists send non-qualifying viewers to a pay page
                            // instead of the profile.
                            if ((mIsLikedMeList || mIsIntoMeList) && !AppCache.isUserLevelOneOrWoman()) {
                                // The pay page id is 1 for the liked-me list and 30 for the
                                // into-me list.
                                if (mIsLikedMeList) {
                                    ((BaseActivity) mContext).openPayPage(1);
                                } else {
                                    ((BaseActivity) mContext).openPayPage(30);
                                }
                            } else {
                                AppLog.logInfo("showPersonDetail :" + user.getImName());
                                Bundle data = new Bundle();
                                // The profile receives the user's id, avatar and color on every
                                // card type.
                                data.putString("im_name", user.getImName());
                                data.putString("avatar", user.getAvatar());

                                List<MediaBean> mediaList = MediaBean.createMediaList(user.getVoiceUrl());
                                if (mediaList != null && mediaList.size() > 0) {
                                    MediaBean media = mediaList.get(0);
                                    if (media != null) {
                                        // Packs the length into the URL as a query. For example,
                                        // url U with length 12 becomes "U?length=12".
                                        data.putString("voice_url", media.getUrl() + "?length=" + media.getLength());
                                    }
                                }

                                data.putString("color", user.getDefColor());
                                data.putBoolean("is_show_transition_anim", false);
                                // Type-specific extras: 3 marks a block, 4 means from a match, 2
                                // sends type 9, 1 sends type 6 and from-liked-me, and 0 is handled
                                // below. Other values add nothing.
                                switch (mCardType) {
                                    case 3:
                                        data.putBoolean("is_block", true);
                                        break;
                                    case 4:
                                        data.putBoolean("is_from_match", true);
                                        break;
                                    case 2:
                                        data.putInt("type", 9);
                                        break;
                                    case 1:
                                        data.putInt("type", 6);
                                        data.putBoolean("is_from_liked_me", true);
                                        break;
                                    case 0:
                                        // Extra users open with type 2, and super-flip lists also
                                        // add their own flag.
                                        if ("1".equals(user.getIsExtra())) {
                                            data.putInt("type", 2);
                                        }

                                        if (mIsSuperFlip) {
                                            data.putBoolean("is_from_super_flip", true);
                                        }
                                        break;
                                }
                                ((BaseActivity) mContext).startActivityWithAnim(ProfileActivity.class, data);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Rebinds the card of mList index i, which is at adapter position i + 1 while the header is
     * on.
     */
    private void notifyCardChanged(int i) {
        notifyItemChanged(mHasHeader ? i + 1 : i);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the header, and only while mHasHeader is set.
        if (mHasHeader && position == 0) {
            return ITEM_TYPE_HEADER;
        }

        return ITEM_TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // With the header on, a null list still yields one row, so the header shows with no cards.
        if (mHasHeader) {
            return mList != null ? mList.size() + 1 : 1;
        } else {
            return mList == null ? 0 : mList.size();
        }
    }

    /**
     * Holds the header views that are looked up once when the holder is created.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout headerLayout;
        ImageView heartImage;
        ImageView arrowImage;
        FontSemiBoldTextView passedCountText;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);

            headerLayout = itemView.findViewById(R.id.layout_item);
            heartImage = itemView.findViewById(R.id.iv_heart);
            arrowImage = itemView.findViewById(R.id.iv_arrow);
            passedCountText = itemView.findViewById(R.id.tv_passed_count);
        }
    }

    /**
     * Caches every card subview once, and sizes the card when the holder is created instead of on
     * each bind.
     */
    static class CardViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;

        LinearLayout bottomInfoLayout;
        ImageView avatarImage;
        ImageView defAvatarImage;
        FrameLayout noAvatarLayout;
        GifImageView waveGifView;
        ImageView waveImage;
        ImageView voicePlayImage;
        FontMuse500TextView voicePlayTimeText;
        ImageView plusImage;
        FontMuse500TextView distanceText;
        ImageView certificationImage;
        ProgressBar progressBar;
        ImageView christmasCoverImage;
        View newDotView;

        /**
         * Voice data for the bound user, reset and refilled by loadVoiceInfo on each bind.
         */
        private Activity activity;
        private String voicePlayUrl;
        private int voiceLength;

        private LinearLayout skeletonLayout;

        private LinearLayout pictureInfoLayout;
        private LinearLayout voiceInfoLayout;

        private LinearLayout intoMeLayout;
        private FontMediueTextView2 intoMeTagText;
        private View intoMeBarView;

        private RelativeLayout passedMaskLayout;
        private FontRegularTextView passedTipText;
        private ProgressBar rewindProgressBar;

        private LinearLayout photoNumLayout;
        private LinearLayout locationInfoLayout;
        private LinearLayout onlineStateLayout;
        private FontMediueTextView2 locationText;
        private FontMediueTextView2 onlineStateText;
        private FontMediueTextView2 pictureNumText;
        private ImageView dotImage;

        private View coverView;
        private RealtimeBlurView blurringView;

        private FrameLayout superFlippedLayout;

        public CardViewHolder(@NonNull View itemView) {
            super(itemView);

            voiceInfoLayout = itemView.findViewById(R.id.layout_voice_info);
            pictureInfoLayout = itemView.findViewById(R.id.layout_picture_info);
            locationInfoLayout = itemView.findViewById(R.id.layout_location_info);
            onlineStateLayout = itemView.findViewById(R.id.layout_online_state);
            locationText = itemView.findViewById(R.id.tv_location);
            onlineStateText = itemView.findViewById(R.id.tv_online_state);
            pictureNumText = itemView.findViewById(R.id.tv_picture_num);
            dotImage = itemView.findViewById(R.id.iv_dot);

            superFlippedLayout = itemView.findViewById(R.id.layout_super_flipped);
            blurringView = itemView.findViewById(R.id.blurring_view);
            cardView = itemView.findViewById(R.id.card_view);
            avatarImage = itemView.findViewById(R.id.iv_avatar);
            defAvatarImage = itemView.findViewById(R.id.iv_def_avatar);
            noAvatarLayout = itemView.findViewById(R.id.layout_no_avatar);
            waveGifView = itemView.findViewById(R.id.gif_wave);
            waveImage = itemView.findViewById(R.id.iv_wave);
            voicePlayImage = itemView.findViewById(R.id.iv_voice_play);
            voicePlayTimeText = itemView.findViewById(R.id.tv_voice_play_time);
            distanceText = itemView.findViewById(R.id.tv_distance);
            plusImage = itemView.findViewById(R.id.iv_plus);
            certificationImage = itemView.findViewById(R.id.iv_certification);
            coverView = itemView.findViewById(R.id.view_cover);
            progressBar = itemView.findViewById(R.id.progress);
            christmasCoverImage = itemView.findViewById(R.id.iv_christmas_cover);
            newDotView = itemView.findViewById(R.id.view_dot_new);

            passedMaskLayout = itemView.findViewById(R.id.layout_mask_passed);
            passedTipText = itemView.findViewById(R.id.tv_passed_tip);
            rewindProgressBar = itemView.findViewById(R.id.progress_rewind);
            photoNumLayout = itemView.findViewById(R.id.layout_photo_num_info);
            bottomInfoLayout = itemView.findViewById(R.id.layout_bottom_info);
            skeletonLayout = itemView.findViewById(R.id.layout_skeleton);
            intoMeLayout = itemView.findViewById(R.id.layout_into_me);
            intoMeTagText = itemView.findViewById(R.id.tv_into_me_tag);
            intoMeBarView = itemView.findViewById(R.id.view_into_me_bar);

            // Uses the same cached-or-fallback size as the adapter constructor, with the
            // application context because the holder has no other context.
            int cardW = 0;
            int cardH = 0;
            cardW = AppCache.getCardW1();
            cardH = AppCache.getCardH1();
            if (cardW == 0 || cardH == 0) {
                cardW = ScreenUtils.dpToPixelsRounded(AppApplication.getInstance(), 166.0F);
                cardH = ScreenUtils.dpToPixelsRounded(AppApplication.getInstance(), 227.0F);
            }
            FrameLayout.LayoutParams cardViewLp = (FrameLayout.LayoutParams) cardView.getLayoutParams();
            cardViewLp.width = cardW;
            cardViewLp.height = cardH;
            // Gives 5 dp left and right margins and a 10 dp bottom margin, with no top margin.
            int mr1 = ScreenUtils.dpToPixelsRounded(AppApplication.getInstance(), 5.0F);
            int mTop = 0;
            int mBottom = ScreenUtils.dpToPixelsRounded(AppApplication.getInstance(), 10.0F);
            cardViewLp.setMargins(mr1, mTop, mr1, mBottom);
            cardView.setLayoutParams(cardViewLp);
        }

        /**
         * Resets the url and length first, so a user without voice never keeps the previous user's
         * values. Only the first media entry is used, with its URL normalized through AppCache.
         */
        private void loadVoiceInfo(Activity activity, UserBean user) {
            if (user != null) {
                this.activity = activity;
                voicePlayUrl = "";
                voiceLength = 0;
                List<MediaBean> mediaList = MediaBean.createMediaList(user.getVoiceUrl());
                if (mediaList != null && mediaList.size() > 0) {
                    MediaBean media = mediaList.get(0);
                    if (media != null) {
                        voicePlayUrl = media.getUrl();
                        voicePlayUrl = AppCache.normalizeAvatarUrl(voicePlayUrl);
                        voiceLength = media.getLength();
                    }
                }
            }
        }
    }

    /**
     * Implemented by the screen to start a rewind for the tapped passed user.
     */
    public interface CardsListener {
        void onReWindClick(UserBean user);
    }

    public void setCardsListener(CardsListener listener) {
        this.mCardsListener = listener;
    }

    /**
     * Marks the first user with this imName as rewinding and rebinds it, which shows the spinner.
     * If no list entry matches, the name is not recorded, and a name is stored only once.
     */
    public void addToRewindList(String imName) {
        if (!TextUtils.isEmpty(imName) && mList != null) {
            AppLog.logDebug("[CardList]", "addToRewindList uid=" + imName);
            int size = mList.size();
            for (int i = 0; i < size; i++) {
                UserBean bean = mList.get(i);
                if (bean != null) {
                    if (imName.equals(bean.getImName())) {
                        if (!mRewindUserList.contains(imName)) {
                            mRewindUserList.add(imName);
                        }
                        notifyCardChanged(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Ends a rewind that restored the user: the name leaves the rewind set, isUnLike becomes "0",
     * and the rebind hides the mask.
     */
    public void cancelUnlike(String imName) {
        if (!TextUtils.isEmpty(imName) && mList != null) {
            AppLog.logDebug("[CardList]", "cancelUnlike uid=" + imName);
            int size = mList.size();
            for (int i = 0; i < size; i++) {
                UserBean bean = mList.get(i);
                if (bean != null) {
                    if (imName.equals(bean.getImName())) {
                        mRewindUserList.remove(imName);
                        bean.setIsUnLike("0");
                        notifyCardChanged(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Marks a user as passed and records whether they had liked the viewer, which picks the mask
     * tip. The rewind set is not changed.
     */
    public void setUnlike(String imName, boolean isLikedMe) {
        if (!TextUtils.isEmpty(imName) && mList != null) {
            AppLog.logDebug("[CardList]", "setUnlike uid=" + imName + ",haveLiked=" + isLikedMe);
            int size = mList.size();
            for (int i = 0; i < size; i++) {
                UserBean bean = mList.get(i);
                if (bean != null) {
                    if (imName.equals(bean.getImName())) {
                        bean.setIsUnLike("1");
                        bean.setIsLikedMe(isLikedMe ? "1" : "0");
                        notifyCardChanged(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Ends a rewind without restoring the user. The mask stays, the spinner is replaced by the
     * tip, and the rewind click is attached again.
     */
    public void removeRewind(String imName) {
        if (!TextUtils.isEmpty(imName) && mList != null) {
            AppLog.logDebug("[CardList]", "removeRewind uid=" + imName);
            int size = mList.size();
            for (int i = 0; i < size; i++) {
                UserBean bean = mList.get(i);
                if (bean != null) {
                    if (imName.equals(bean.getImName())) {
                        mRewindUserList.remove(imName);
                        notifyCardChanged(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Names with a pending rewind, read by isRewinding during bind. Field initializers run before
     * the constructor body, so the list exists before any method uses it.
     */
    private List<String> mRewindUserList = new ArrayList<>();

    /**
     * An empty or null name is never reported as rewinding.
     */
    public boolean isRewinding(String imName) {
        boolean result = false;
        if (!TextUtils.isEmpty(imName)) {
            result = mRewindUserList.contains(imName);
        }

        return result;
    }

    /**
     * Marks the first matching user as seen and rebinds it. Type 1 sets the match check and type 2
     * sets the like checks, which clear the new dot. Other types only rebind.
     */
    public void refreshItem(String imName, int type) {
        if (TextUtils.isEmpty(imName)) {
            return;
        }

        if (mList != null) {
            int size = mList.size();
            for (int i = 0; i < size; i++) {
                UserBean bean = mList.get(i);
                if (bean != null) {
                    if (imName.equals(bean.getImName())) {
                        switch (type) {
                            case 1:
                                bean.setIsMatchCheck("1");
                                break;
                            case 2:
                                bean.setIsLikeCheck("1");
                                bean.setIsLikeCheckTemp("1");
                                break;
                            default:
                                break;
                        }

                        notifyCardChanged(i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * The index counts every entry, including null ones, so it matches the mList index that
     * notifyCardChanged expects.
     */
    public void updateItemAvatar(String imName, String avatar) {
        if (mList != null && !TextUtils.isEmpty(imName)) {
            int i = 0;
            for (UserBean bean : mList) {
                if (bean != null) {
                    if (imName.equals(bean.getImName())) {
                        bean.setAvatar(avatar);
                        notifyCardChanged(i);
                        return;
                    }
                }

                i++;
            }
        }
    }

    /**
     * Removes the first matching bean and returns at once, so the for-each loop never continues
     * over the changed list. Every position after it shifts, so the whole list is refreshed.
     */
    public void removeItem(String imName) {
        if (mList != null && !TextUtils.isEmpty(imName)) {
            for (UserBean bean : mList) {
                if (bean != null) {
                    if (imName.equals(bean.getImName())) {
                        mList.remove(bean);
                        notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }
}
