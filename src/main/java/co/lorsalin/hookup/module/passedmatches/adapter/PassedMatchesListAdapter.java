/*
 * Fills a RecyclerView with user cards for one kind of list, chosen once by listType: passed,
 * liked me, likes, blocked or matches. Each bind reads a UserBean and toggles the card's views:
 * the avatar image or a colored placeholder, voice length, distance, picture count, online state,
 * plus and certification badges, and per-list extras such as the new-dot, the liked-me blur, the
 * super-flipped label and the passed mask with its rewind tip. The adapter shares two lists with
 * its caller by reference: the users and the names of users whose rewind is running, which is read
 * for every passed card. Tapping the mask of a passed card hands the user to
 * OnReWindClickListener; tapping the card opens ProfileActivity with extras that depend on
 * listType, or the pay page when needsUpgrade holds and AppCache.isUserLevelOneOrWoman() is false.
 * The context must be a BaseActivity, because binds and taps cast it.
 */
package co.lorsalin.hookup.module.passedmatches.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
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
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.module.profile.view.ProfileActivity;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import com.github.mmin18.widget.RealtimeBlurView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView;

import app.image.Target;
import app.util.AppLog;
import app.util.ClickGuard;
import app.util.DrawableUtils;
import app.util.ResourceUtils;
import app.util.ScreenUtils;

import listener.ImageLoadListener;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

import app.drawable.AvatarDrawable;

/**
 * Every item uses the single item_lucky_cards_list layout, so viewType is never read and any
 * holder can be rebound to any user of the same list.
 */
public class PassedMatchesListAdapter extends
        RecyclerView.Adapter<PassedMatchesListAdapter.PassedMatchesViewHolder> {
    //type 0 passed,1 liked me, 2 likes, 3 blocked, 4 matches
    private int listType;
    //data
    private List<UserBean> userBeans;

    //context
    private Context context;
    //im names currently being rewound
    private List<String> rewindImNames;
    //show skeleton
    private boolean showSkeleton;
    //image size
    public int imageWidth;
    /**
     * Together with imageWidth, passed as the target size to every avatar load; both are public
     * and stay 0 unless the caller sets them before binding.
     */
    public int imageHeight;
    //re wind click listener,only used in passed
    private OnReWindClickListener reWindClickListener;
    /**
     * When true, a card tap opens the pay page instead of the profile for anyone for whom
     * AppCache.isUserLevelOneOrWoman() is false.
     */
    private boolean needsUpgrade;
    /**
     * Read only on taps in list type 0, where it adds is_from_super_flip to the profile extras.
     */
    private boolean isSuperFlip;

    /**
     * listType is one of the types above. The context must be a BaseActivity, because binds and
     * card taps cast it.
     */
    public PassedMatchesListAdapter(Context context, List<UserBean> userBeans, int listType) {
        // The user list is held by reference, so the caller's later changes to it show after the
        // caller notifies the adapter.
        this.context = context;
        this.userBeans = userBeans;
        this.listType = listType;
    }

    /**
     * The list is shared, not copied: the caller adds a name while its rewind is in flight and
     * removes it afterwards, then rebinds that card.
     */
    public void setRewindImNames(List<String> rewindImNames) {
        // isRewinding calls contains on this list for every card whose isUnLike is "1", so it has
        // to be set before any such card binds.
        this.rewindImNames = rewindImNames;
    }

    public void setOnReWindClickListener(OnReWindClickListener reWindClickListener) {
        this.reWindClickListener = reWindClickListener;
    }

    /**
     * Looks up every child view once when the holder is created and sizes the card there, so each
     * bind only changes visibility, text and images.
     */
    static class PassedMatchesViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout voiceInfoLayout;
        private LinearLayout pictureInfoLayout;
        private LinearLayout bottomInfoLayout;
        private LinearLayout locationInfoLayout;
        private LinearLayout onlineStateLayout;
        private FrameLayout superFlippedLayout;
        private FontMediueTextView2 locationText;
        private FontMediueTextView2 onlineStateText;
        private FontMediueTextView2 pictureNumText;
        private ImageView onlineDot;
        private LinearLayout photoNumInfoLayout;
        ImageView waveImage;
        GifImageView waveGif;
        ImageView voicePlayImage;
        ImageView avatarImage;
        ImageView defAvatarImage;
        FrameLayout noAvatarLayout;
        FontMuse500TextView voicePlayTimeText;
        ImageView plusImage;
        ImageView certificationImage;
        RealtimeBlurView blurringView;
        View newDotView;
        CardView cardView;
        FontMuse500TextView distanceText;
        ProgressBar loadingProgress;
        ImageView christmasCoverImage;
        View coverView;
        Activity activity;

        //passed only
        private RelativeLayout maskLayout;
        private FontRegularTextView passedTipText;
        private ProgressBar rewindProgress;
        //skeleton
        private LinearLayout skeletonLayout;

        public PassedMatchesViewHolder(View view) {
            super(view);
            voiceInfoLayout = view.findViewById(R.id.layout_voice_info);
            pictureInfoLayout = view.findViewById(R.id.layout_picture_info);
            locationInfoLayout = view.findViewById(R.id.layout_location_info);
            onlineStateLayout = view.findViewById(R.id.layout_online_state);
            locationText = view.findViewById(R.id.tv_location);
            onlineStateText = view.findViewById(R.id.tv_online_state);
            pictureNumText = view.findViewById(R.id.tv_picture_num);
            onlineDot = view.findViewById(R.id.iv_dot);
            superFlippedLayout = view.findViewById(R.id.layout_super_flipped);
            blurringView = view.findViewById(R.id.blurring_view);
            cardView = view.findViewById(R.id.card_view);
            avatarImage = view.findViewById(R.id.iv_avatar);
            defAvatarImage = view.findViewById(R.id.iv_def_avatar);
            noAvatarLayout = view.findViewById(R.id.layout_no_avatar);
            waveGif = view.findViewById(R.id.gif_wave);
            waveImage = view.findViewById(R.id.iv_wave);
            voicePlayImage = view.findViewById(R.id.iv_voice_play);
            voicePlayTimeText = view.findViewById(R.id.tv_voice_play_time);
            distanceText = view.findViewById(R.id.tv_distance);
            plusImage = view.findViewById(R.id.iv_plus);
            certificationImage = view.findViewById(R.id.iv_certification);
            coverView = view.findViewById(R.id.view_cover);
            loadingProgress = view.findViewById(R.id.progress);
            christmasCoverImage = view.findViewById(R.id.iv_christmas_cover);
            newDotView = view.findViewById(R.id.view_dot_new);
            maskLayout = view.findViewById(R.id.layout_mask_passed);
            passedTipText = view.findViewById(R.id.tv_passed_tip);
            rewindProgress = view.findViewById(R.id.progress_rewind);
            photoNumInfoLayout = view.findViewById(R.id.layout_photo_num_info);
            bottomInfoLayout = view.findViewById(R.id.layout_bottom_info);
            skeletonLayout = view.findViewById(R.id.layout_skeleton);

            // Card size comes from AppCache; if either value is still 0, both fall back to 166 by
            // 227 dp, e.g. 498 by 681 px on a screen with density 3.
            int w = AppCache.getCardW1();
            int h = AppCache.getCardH1();
            if (w == 0 || h == 0) {
                w = ScreenUtils.dpToPixelsRounded(AppApplication.getInstance(), 166.0f);
                h = ScreenUtils.dpToPixelsRounded(AppApplication.getInstance(), 227.0f);
            }
            //set size
            FrameLayout.LayoutParams linearLayoutParams = (FrameLayout.LayoutParams) cardView.getLayoutParams();
            linearLayoutParams.width = w;
            linearLayoutParams.height = h;
            // 5 dp on each side and 10 dp below set the gap between grid cells; with no top
            // margin, rows are spaced only by the bottom margin.
            int m = ScreenUtils.dpToPixelsRounded(AppApplication.getInstance(), 5.0f);
            int m1 = ScreenUtils.dpToPixelsRounded(AppApplication.getInstance(), 10.0f);
            linearLayoutParams.setMargins(m, 0, m, m1);
            cardView.setLayoutParams(linearLayoutParams);
        }

        /**
         * Refilled on every bind by bindVoiceInfo, so a recycled holder does not keep the previous
         * user's voice once a non-null user binds.
         */
        private String voiceUrl;
        private int voiceLength;

        /**
         * A null item changes nothing, so the old values stay. Otherwise both fields are reset,
         * then only the first entry of the parsed voice list is used, with its URL passed through
         * AppCache.normalizeAvatarUrl; an empty list leaves the empty string and 0.
         */
        private void bindVoiceInfo(Activity activity, UserBean item) {
            if (item != null) {
                this.activity = activity;
                this.voiceUrl = "";
                voiceLength = 0;
                List<MediaBean> voiceList = MediaBean.createMediaList(item.getVoiceUrl());
                if (voiceList != null && voiceList.size() > 0) {
                    MediaBean voiceBean = voiceList.get(0);
                    if (voiceBean != null) {
                        this.voiceUrl = AppCache.normalizeAvatarUrl(voiceBean.getUrl());
                        voiceLength = voiceBean.getLength();
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    public PassedMatchesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item itself; the parent is
        // still passed so the root layout params are built for it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_lucky_cards_list, parent,
                false);
        return new PassedMatchesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PassedMatchesViewHolder holder, int position) {
        // A null entry returns at once, leaving the holder showing whatever it showed for the user
        // bound to it before.
        final UserBean user = userBeans.get(position);
        if (user == null) {
            return;
        }
        String matchImName = user.getImName();
        String avatar = user.getAvatar();
        String voiceUrl = user.getVoiceUrl();
        String color = user.getDefColor();
        String userLevel = user.getUserLevel();
        String distance = user.getDistance();
        String certification = user.getCertification();
        String pastTime = user.getPastTime();
        user.getCity();

        String unlike = user.getIsUnLike();
        String likedMe = user.getIsLikedMe();
        // Only passed users, whose isUnLike is "1", get the mask; every other card hides it, which
        // also clears a mask left on a recycled holder.
        if ("1".equals(unlike)) {
            holder.maskLayout.setVisibility(View.VISIBLE);
            //show progress
            if (isRewinding(matchImName)) {
                holder.rewindProgress.setVisibility(View.VISIBLE);
                holder.passedTipText.setVisibility(View.GONE);
            } else {
                holder.rewindProgress.setVisibility(View.GONE);
                // The tip depends on two flags: a user whose isLikedMe is "1" gets the have-liked
                // text; otherwise the without-any-liked text shows only when
                // AppCache.isUseRewind() is false, and the tip is hidden when it is true.
                if ("1".equals(likedMe)) {
                    holder.passedTipText.setVisibility(View.VISIBLE);
                    holder.passedTipText.setText(ResourceUtils.getString2(R.string
                            .passed_have_liked_tip));
                } else {
                    if (AppCache.isUseRewind()) {
                        holder.passedTipText.setVisibility(View.GONE);
                    } else {
                        holder.passedTipText.setVisibility(View.VISIBLE);
                        holder.passedTipText.setText(ResourceUtils.getString2(R.string
                                .passed_without_any_liked_tip));
                    }
                }
                holder.maskLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener can stay on a recycled holder across binds, so it checks
                        // the spinner when tapped; a visible spinner means a rewind is already
                        // running and the tap is dropped.
                        if (holder.rewindProgress.getVisibility() == View.VISIBLE) {
                            return;
                        }
                        if (reWindClickListener != null) {
                            reWindClickListener.onReWindClick(user);
                        }
                    }
                });
            }
        } else {
            holder.maskLayout.setVisibility(View.GONE);
        }

        //is extra
        boolean extra = AppCache.isOneString(user.getIsExtra());
        String temp = user.getPictureNum();
        int picNum = 0;
        // picNum stays 0 for an empty or non-numeric value: "3" gives 3, while "abc" fails parsing
        // and gives 0, which hides the picture badge below.
        if (!TextUtils.isEmpty(temp)) {
            try {
                picNum = Integer.valueOf(temp);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                picNum = 0;
            }
        }
        // The online row shows only when pastTime is non-empty and
        // AppCache.isUserLevelOneOrWoman() is true; text containing "Online" gets font_color_02c
        // and dot_green, any other text white and dot_green_stroke.
        if (!TextUtils.isEmpty(pastTime) && AppCache.isUserLevelOneOrWoman()) {
            //set time info
            holder.onlineStateLayout.setVisibility(View.VISIBLE);
            holder.onlineStateText.setText(pastTime);
            if (pastTime.contains("Online")) {
                holder.onlineStateText.setTextColor(ResourceUtils.getColor2(R.color.font_color_02c));
                holder.onlineDot.setImageResource(R.drawable.dot_green);
            } else {
                holder.onlineStateText.setTextColor(ResourceUtils.getColor2(R.color.white));
                holder.onlineDot.setImageResource(R.drawable.dot_green_stroke);
            }
        } else {
            holder.onlineStateLayout.setVisibility(View.GONE);
            // The text is cleared as well as hidden, so a recycled holder never shows the last
            // user's time.
            holder.onlineStateText.setText("");
        }
        //set super flipped for passed
        if (listType == 0) {
            if (extra) {
                holder.superFlippedLayout.setVisibility(View.VISIBLE);
            } else {
                holder.superFlippedLayout.setVisibility(View.GONE);
            }
        }

        //set loc info
        if (!TextUtils.isEmpty(distance)) {
            holder.locationText.setText(AppCache.formatDistance(distance));
            holder.locationInfoLayout.setVisibility(View.VISIBLE);
        } else {
            holder.locationText.setText("");
            holder.locationInfoLayout.setVisibility(View.GONE);
        }
        //set picture num
        if (picNum > 1) {
            holder.pictureInfoLayout.setVisibility(View.VISIBLE);
            holder.pictureNumText.setText("" + picNum);
        } else {
            holder.pictureInfoLayout.setVisibility(View.GONE);
            holder.pictureNumText.setText("");
        }

        //set alpha
        holder.cardView.setAlpha(1.0f);
        //set label
        switch (listType) {
            //liked me
            case 1:
                //show the new dot until the like has been checked
                if ("1".equals(user.getIsLikeCheck())) {
                    holder.newDotView.setVisibility(View.GONE);
                } else {
                    holder.newDotView.setVisibility(View.VISIBLE);
                }
                //set blur in like me page
                if (AppCache.isUserLevelOneOrWoman()) {
                    holder.blurringView.setVisibility(View.GONE);
                } else {
                    holder.blurringView.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                break;
            case 3:
                break;
            //matches
            case 4:
                // Matches cards keep the new-dot until isMatchCheck is "1", the same way liked-me
                // cards use isLikeCheck.
                if ("1".equals(user.getIsMatchCheck())) {
                    holder.newDotView.setVisibility(View.GONE);
                } else {
                    holder.newDotView.setVisibility(View.VISIBLE);
                }
                break;
        }

        // The same formatted distance also fills distanceText, the second place on the card that
        // shows it.
        if (!TextUtils.isEmpty(distance)) {
            holder.distanceText.setText(AppCache.formatDistance(distance));
        } else {
            holder.distanceText.setText("");
        }

        // A missing defColor falls back to a fixed hex color, so the placeholder background always
        // has a color to build from.
        if (TextUtils.isEmpty(color)) {
            color = "#b88df4";
        }
        // Any exception while building the 15 dp rounded background is printed and the placeholder
        // keeps its previous background.
        try {
            Drawable defAvatarBg = DrawableUtils.createRoundedGradientDrawable(ScreenUtils
                    .dpToPixelsRounded(context, 15.0f), color, true, 0);
            holder.noAvatarLayout.setBackground(defAvatarBg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //设置显示
        holder.photoNumInfoLayout.setVisibility(View.VISIBLE);
        holder.bottomInfoLayout.setVisibility(View.VISIBLE);
        holder.distanceText.setVisibility(View.VISIBLE);
        holder.skeletonLayout.setVisibility(View.GONE);

        // Users without a voice show the placeholder under the avatar and hide all voice widgets;
        // an avatar value starting with "#" is taken as a color rather than an image URL, so no
        // image is loaded for it.
        if (AppCache.isEmptyOrNull(voiceUrl)) {
            holder.noAvatarLayout.setVisibility(View.VISIBLE);
            holder.defAvatarImage.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(avatar) && !avatar.startsWith("#")) {
                holder.avatarImage.setVisibility(View.VISIBLE);
                holder.loadingProgress.setVisibility(View.VISIBLE);
                // In skeleton mode, when AppCache.isUserLevelOneOrWoman() is false, the info rows,
                // cover and distance are hidden and the skeleton overlay is shown, while the real
                // avatar still loads under it.
                if (showSkeleton && !AppCache.isUserLevelOneOrWoman()) {
                    //show skeleton
                    holder.cardView.setAlpha(1.0F);
                    //handle view
                    holder.photoNumInfoLayout.setVisibility(View.GONE);
                    holder.bottomInfoLayout.setVisibility(View.GONE);
                    holder.coverView.setVisibility(View.GONE);
                    holder.distanceText.setVisibility(View.GONE);
                    holder.skeletonLayout.setVisibility(View.VISIBLE);

                    // The listener only hides the spinner when the image is ready; on failure it
                    // does nothing here.
                    GlideImageLoader.displayImage(this.context, avatar, holder.avatarImage,
                            imageWidth, imageHeight,
                            new ImageLoadListener<Object, AvatarDrawable>() {
                                @Override
                                public boolean onResourceReady(AvatarDrawable resource,
                                                               Object model,
                                                               Target<AvatarDrawable> target,
                                                               boolean isFromMemoryCache,
                                                               boolean isFirstResource) {
                                    if (null != holder.loadingProgress) {
                                        holder.loadingProgress.setVisibility(View.GONE);
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(Exception e, Object model,
                                                            Target<AvatarDrawable> target,
                                                            boolean isFirstResource) {
                                    return false;
                                }
                            }
                    );
                } else {
                    holder.cardView.setAlpha(1.0F);
                    holder.coverView.setVisibility(View.GONE);
                    GlideImageLoader.displayImage(this.context, avatar, holder.avatarImage,
                            imageWidth, imageHeight,
                            new ImageLoadListener<Object, AvatarDrawable>() {
                                @Override
                                public boolean onResourceReady(AvatarDrawable resource,
                                                               Object model,
                                                               Target<AvatarDrawable> target,
                                                               boolean isFromMemoryCache,
                                                               boolean isFirstResource) {
                                    if (null != holder.loadingProgress) {
                                        holder.loadingProgress.setVisibility(View.GONE);
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(Exception e, Object model,
                                                     Target<AvatarDrawable> target,
                                                     boolean isFirstResource) {
                                    return false;
                                }
                            }
                    );
                }
            } else {
                // With no image avatar the image view is hidden, so only the colored placeholder
                // shows.
                holder.avatarImage.setVisibility(View.GONE);
            }

            holder.voicePlayImage.setVisibility(View.GONE);
            holder.waveImage.setVisibility(View.GONE);
            holder.waveGif.setVisibility(View.GONE);
            holder.voicePlayTimeText.setVisibility(View.GONE);
        } else {
            // A user with a voice hides the default avatar image and shows the first voice entry's
            // length in seconds, e.g. a length of 12 shows "12s".
            holder.defAvatarImage.setVisibility(View.GONE);
            holder.voicePlayTimeText.setVisibility(View.VISIBLE);
            List<MediaBean> voiceList = MediaBean.createMediaList(voiceUrl);
            if (voiceList != null && voiceList.size() > 0) {
                MediaBean voiceBean = voiceList.get(0);
                if (voiceBean != null) {
                    voiceBean.getUrl();

                    int time = voiceBean.getLength();
                    holder.voicePlayTimeText.setText(time + "s");
                }
            }

            // This check uses AppCache.isEmptyOrNull on the avatar, then the same "#" rule as the
            // voiceless branch.
            if (!AppCache.isEmptyOrNull(avatar) && !avatar.startsWith("#")) {
                holder.avatarImage.setVisibility(View.VISIBLE);
                // Both arms make the same load call; in this branch the skeleton check does not
                // change any views.
                if (showSkeleton && !AppCache.isUserLevelOneOrWoman()) {
                    GlideImageLoader.displayImage(this.context, avatar, holder.avatarImage,
                            imageWidth,
                            imageHeight,
                            new ImageLoadListener<Object, AvatarDrawable>() {
                                @Override
                                public boolean onLoadFailed(Exception e, Object model,
                                                     Target<AvatarDrawable> target,
                                                     boolean isFirstResource) {
                                    // Here the spinner is hidden on failure as well as on success.
                                    if (null != holder.loadingProgress) {
                                        holder.loadingProgress.setVisibility(View.GONE);
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(
                                        AvatarDrawable resource,
                                        Object model,
                                        Target<AvatarDrawable> target,
                                        boolean isFromMemoryCache,
                                        boolean isFirstResource) {
                                    if (null != holder.loadingProgress) {
                                        holder.loadingProgress.setVisibility(View.GONE);
                                    }
                                    return false;
                                }
                            }
                    );
                } else {
                    GlideImageLoader.displayImage(this.context, avatar, holder.avatarImage,
                            imageWidth,
                            imageHeight, new ImageLoadListener<Object, AvatarDrawable>() {
                                @Override
                                public boolean onLoadFailed(Exception e, Object model,
                                                            Target<AvatarDrawable> target,
                                                            boolean isFirstResource) {
                                    if (null != holder.loadingProgress) {
                                        holder.loadingProgress.setVisibility(View.GONE);
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(
                                        AvatarDrawable resource,
                                        Object model,
                                        Target<AvatarDrawable> target,
                                        boolean isFromMemoryCache,
                                        boolean isFirstResource) {
                                    if (null != holder.loadingProgress) {
                                        holder.loadingProgress.setVisibility(View.GONE);
                                    }
                                    return false;
                                }
                            }
                    );
                }
                holder.voicePlayImage.setVisibility(View.GONE);

            } else {
                // Without an image avatar there is nothing to load, so the spinner is hidden at
                // once.
                holder.avatarImage.setVisibility(View.GONE);
                if (null != holder.loadingProgress) {
                    holder.loadingProgress.setVisibility(View.GONE);
                }
            }
        }
        // The spinner is hidden at the end of every bind, whichever branch ran.
        if (null != holder.loadingProgress) {
            holder.loadingProgress.setVisibility(View.GONE);
        }
        // The plus badge follows AppCache.isOneString on userLevel, the same check used above for
        // the extra flag.
        if (AppCache.isOneString(userLevel)) {
            holder.plusImage.setVisibility(View.VISIBLE);
        } else {
            holder.plusImage.setVisibility(View.GONE);
        }
        // Any non-empty certification value shows the badge.
        if (AppCache.isEmptyOrNull(certification)) {
            holder.certificationImage.setVisibility(View.GONE);
        } else {
            holder.certificationImage.setVisibility(View.VISIBLE);
        }

        // The cast requires the adapter's context to be an Activity; the holder keeps it together
        // with the first voice's URL and length.
        holder.bindVoiceInfo((Activity) this.context, user);

        // The listener captures this bind's user, and each bind sets a new one, so a recycled card
        // always opens the user it shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that ClickGuard.isFastClick() reports as too fast is dropped.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                if (user != null) {
                    if (needsUpgrade && !AppCache.isUserLevelOneOrWoman()) {
                        ((BaseActivity) context).openPayPage(1);
                    } else {
                        AppLog.logInfo("showPersonDetail :" + user.getImName());
                        Bundle bundle = new Bundle();
                        bundle.putString("im_name", user.getImName());
                        bundle.putString("avatar", user.getAvatar());
                        List<MediaBean> voiceList = MediaBean.createMediaList(user.getVoiceUrl());
                        if (voiceList != null && voiceList.size() > 0) {
                            MediaBean voiceBean = voiceList.get(0);
                            if (voiceBean != null) {
                                // voice_url carries the first voice's URL with its length appended
                                // as a query, e.g. a URL ending in v.aac with length 8 gives
                                // v.aac?length=8.
                                bundle.putString("voice_url", voiceBean.getUrl() + "?length"
                                        + "=" + voiceBean.getLength());
                            }
                        }
                        bundle.putString("color", user.getDefColor());
                        bundle.putBoolean("is_show_transition_anim", false);
                        // Extras differ by list: passed adds type 2 only for extra users plus the
                        // super-flip flag when isSuperFlip is set, liked me adds type 6 and its
                        // flag, likes adds type 9, while blocked and matches add only a boolean.
                        switch (listType) {
                            case 0:
                                if ("1".equals(user.getIsExtra())) {
                                    bundle.putInt("type", 2);
                                }
                                if (isSuperFlip) {
                                    bundle.putBoolean("is_from_super_flip", true);
                                }
                                break;
                            case 1:
                                bundle.putInt("type", 6);
                                bundle.putBoolean("is_from_liked_me", true);
                                break;
                            case 2:
                                bundle.putInt("type", 9);
                                break;
                            case 3:
                                bundle.putBoolean("is_block", true);
                                break;
                            case 4:
                                bundle.putBoolean("is_from_match", true);
                                break;
                        }
                        ((BaseActivity) context).startActivityWithAnim(ProfileActivity
                                .class, bundle);
                    }
                }
            }
        });
    }

    /**
     * Called with the tapped passed user when its mask is tapped and no rewind spinner is showing.
     */
    public interface OnReWindClickListener {
        void onReWindClick(UserBean userBean);
    }

    /**
     * Null or empty names are never rewinding; otherwise membership in the shared rewind list
     * decides.
     */
    public boolean isRewinding(String im) {
        if (!TextUtils.isEmpty(im)) {
            return rewindImNames.contains(im);
        }
        return false;
    }

    @Override
    public int getItemCount() {
        // A null user list counts as zero items, so the list shows no cards.
        return userBeans == null ? 0 : userBeans.size();
    }
}
