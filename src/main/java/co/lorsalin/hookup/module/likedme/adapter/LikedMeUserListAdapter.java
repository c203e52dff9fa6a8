/*
 * Lists users who liked the current user, and each row shows an avatar, gender, distance, time
 * since the like and the first part of an address. Rows are grouped by each user's like-check
 * flag. getLikeLabel and isGroupStart expose that grouping so StickHeaderDecoration can draw
 * section headers and dividers. A tap on a row opens a chat and a tap on the avatar opens the
 * profile, but only when AppCache reports a level-one user or a woman; otherwise the payment page
 * opens.
 */
package co.lorsalin.hookup.module.likedme.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.module.main.message.view.P2PMessageActivity;
import co.lorsalin.hookup.module.profile.view.ProfileActivity;
import co.lorsalin.hookup.widgets.custom.AvatarView;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;

import java.util.List;

import app.util.ClickGuard;
import app.util.TimeUtils;

public class LikedMeUserListAdapter extends RecyclerView.Adapter<LikedMeUserListAdapter.LikedMeViewHolder> {
    private Context context;
    /**
     * This is the caller's list. getItemCount treats null as empty, but the other methods index
     * into it directly. A new header appears wherever a row's flag differs from the row before, so
     * rows sharing a flag need to be adjacent to form one section.
     */
    private List<UserBean> items;

    public LikedMeUserListAdapter(Context context, List<UserBean> items) {
        this.context = context;
        this.items = items;
    }

    public String getLikeLabel(int position){
        String likeCheck = items.get(position).getIsLikeCheck();
        // A missing or empty flag counts as "0" and reads "New likes". Any other value, not only
        // "1", gives "Old likes".
        if (TextUtils.isEmpty(likeCheck)){
            likeCheck = "0";
        }
        return "0".equals(likeCheck) ? "New likes":"Old likes";
    }

    public boolean isGroupStart(int position) {
        // Position 0 always opens a group, even before items is checked.
        if(position == 0) {
            return true;
        }
        // Positions outside the list, such as RecyclerView's -1 for a view without a position,
        // return false. Example: flags "0", null, "1", "1" start groups at positions 0 and 2 only,
        // because null is normalised to "0" before comparing.
        if(position > 0 && items != null && position < items.size()) {
            String lastLiked = items.get(position - 1).getIsLikeCheck();
            String currentLiked = items.get(position).getIsLikeCheck();

            if (TextUtils.isEmpty(lastLiked)){
                lastLiked = "0";
            }
            if (TextUtils.isEmpty(currentLiked)){
                currentLiked = "0";
            }
            return !(lastLiked.equals(currentLiked));
        }
        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull LikedMeViewHolder holder, int position) {
        UserBean user = items.get(position);
        if (user!=null){
            String avatar = user.getAvatar();
            String avatarThumb = user.getAvatarThumb();
            // The thumbnail is preferred when present, and the full avatar is only the fallback.
            if (!AppCache.isEmptyOrNull(avatarThumb)){
                avatar = avatarThumb;
            }
            String gender = user.getGenders();
            long   likedMeTime = user.getLikedMeTime();
            String lat = user.getLat();
            String lng = user.getLng();
            String address = user.getAddress();
            // The stored like time is multiplied by 1000, treating it as seconds and passing
            // milliseconds to the formatter.
            String time = TimeUtils.getTimeAgo( likedMeTime*1000L );
            double degree = AppCache.getDistanceKm(lat, lng);
            // The distance is truncated, not rounded, before formatting, so 3.8 km becomes "3".
            String formatDegree = AppCache.formatDistance(String.valueOf((int) degree));

            if (!TextUtils.isEmpty(address)){
                // Only the text before the first comma is shown, so "Market St, Springfield" shows
                // "Market St". An address made only of commas splits to an empty array and is kept
                // unchanged.
                String[] split = address.split(",");
                if (split.length>0){
                    address = split[0];
                }
            }

            String genderLabel = AppCache.getGenderLabelFromCode(gender);
            String genderDistanceTime = genderLabel +" - "+formatDegree+" - "+time;

            String defColor = user.getDefColor();
            String avatarWithDefaultPhoto = avatar;
            // With no photo, the default colour string is passed as the image, and AvatarView also
            // receives defColor separately.
            if (AppCache.isEmptyOrNull(avatarWithDefaultPhoto)){
                avatarWithDefaultPhoto  = defColor;
            }
            String levelCode = user.getUserLevel();
            holder.avatar.setData(avatarWithDefaultPhoto, defColor, !AppCache.isUserLevelOne(), AppCache.isOneString(levelCode));
            holder.genderDistanceTime.setText(genderDistanceTime);
            holder.location.setText(address);

            // Listeners are replaced on every bind, so each one captures the user at the current
            // position. The context must be a BaseActivity or the cast fails on click.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppCache.isUserLevelOneOrWoman()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("im_name", user.getImName());
                        bundle.putBoolean("is_not_ver_woman", AppCache.isUnverifiedFemale(user));
                        ((BaseActivity)context).startActivityWithBundle( P2PMessageActivity.class,bundle);
                    } else {
                        ((BaseActivity)context).openPayPage(1);
                    }
                }
            });

            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the row click, rapid repeat taps on the avatar are dropped.
                    if (ClickGuard.isFastClick()) {
                        return;
                    }

                    if (AppCache.isUserLevelOneOrWoman()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("im_name", user.getImName());
                        bundle.putString("avatar", user.getAvatar());
                        bundle.putString("voice_url", user.getVoiceUrl());
                        bundle.putString("color", user.getDefColor());
                        bundle.putInt("type", 6);
                        ((BaseActivity)context).startActivityWithAnim(ProfileActivity.class, bundle);
                    } else {
                        ((BaseActivity)context).openPayPage(1);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public LikedMeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_liked_me_list, viewGroup, false);
        return new LikedMeViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class LikedMeViewHolder extends RecyclerView.ViewHolder {

        AvatarView avatar;
        FontMuse500TextView location;
        FontMuse500TextView genderDistanceTime;
        public LikedMeViewHolder(View itemView) {
            super(itemView);

            // Views are looked up once per inflated row and reused across binds.
            avatar = itemView.findViewById(R.id.iv_avatar);
            location = itemView.findViewById(R.id.tv_location);
            genderDistanceTime = itemView.findViewById(R.id.tv_gender_distance_time);
        }
    }
}
