/*
 * Binds a list of liked users to RecyclerView rows. Each row shows an avatar, a
 * gender-distance-time line, the part of the address before the first comma, and a badge whose
 * visibility depends on a lucky-card timestamp. The adapter keeps the caller's list object rather
 * than a copy, so the owner's later edits show up after a notify call. updateItemAvatar edits one
 * bean in place and refreshes only that row. Tapping a row casts the context to BaseActivity to
 * open the message screen, so the adapter must be built with such an activity.
 */
package co.lorsalin.hookup.module.connections.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.TimeUtils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.module.main.message.view.P2PMessageActivity;
import co.lorsalin.hookup.widgets.custom.AvatarView;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;

import java.util.List;

public class MyLikesListAdapter extends RecyclerView.Adapter<MyLikesListAdapter.LikedMeViewHolder> {

    /**
     * Used both to inflate rows and, cast to BaseActivity, to start the message screen.
     */
    private Context context;
    /**
     * May be null, in which case getItemCount reports 0. Individual entries may also be null.
     */
    private List<UserBean> userList;

    public MyLikesListAdapter(Context context, List<UserBean> dataList) {
        this.context = context;
        this.userList = dataList;
    }

    @Override
    public void onBindViewHolder(@NonNull LikedMeViewHolder viewHolder, int i) {
        // Null entries are allowed. A null bean clears the row's text and click listeners.
        final UserBean bean = userList.get(i);
        if (null != bean) {

            String avatar = bean.getAvatar();
            String avatarThumb = bean.getAvatarThumb();
            // The thumbnail wins whenever it is non-empty; the full avatar is only the fallback.
            if (!AppCache.isEmptyOrNull(avatarThumb)) {
                avatar = avatarThumb;
            }
            String gender = bean.getGenders();
            long likeTime = bean.getMyLikesTime();
            String lat = bean.getLat();
            String lng = bean.getLng();
            String address = bean.getAddress();

            // The like time is treated as seconds and scaled to milliseconds: a stored 90 becomes
            // 90000 before TimeUtils formats it as a relative time.
            String time = TimeUtils.getTimeAgo(likeTime*1000);
            double distance = AppCache.getDistanceKm(lat, lng);
            // The cast truncates toward zero, so 3.9 km becomes "3" before formatDistance sees it.
            int distance2 = (int) distance;
            String distance3 = String.valueOf(distance2);
            String distanceStr = AppCache.formatDistance(distance3);

            // Joins three parts with " - ", giving the gender label, then the formatted distance,
            // then the relative like time.
            String genderAndTime = AppCache.getGenderLabelFromCode(gender) + " - " + distanceStr + " - " + time;

            String colorDef = bean.getDefColor();
            String avatarUrl = avatar;
            // With no image URL, the colour string goes in the URL slot; colorDef is also passed
            // separately as the second argument.
            if (AppCache.isEmptyOrNull(avatarUrl)) {
                avatarUrl = colorDef;
            }
            String userLevel = bean.getUserLevel();
            viewHolder.avatarView.setData(avatarUrl, colorDef, false, AppCache.isOneString(userLevel));

            viewHolder.genderDistanceTimeText.setText(genderAndTime);

            // Keeps only the text before the first comma, so "A, B, C" shows as "A". The length
            // check matters because ",".split(",") returns an empty array.
            if (!TextUtils.isEmpty(address)) {
                String[] split = address.split(",");
                if (split.length > 0) {
                    address = split[0];
                }
            }
            viewHolder.locationText.setText(address);


            String isInLuckyCard = bean.getIsInLuckyCard();
            // The badge shows only when the lucky-card time is later than the current time in
            // seconds minus 86400. For example, if now is 100000 s the cutoff is 13600, so a card
            // time of 20000 shows the badge and 10000 hides it.
            if ("1".equals(isInLuckyCard)) {
                long currentTimeMs = System.currentTimeMillis();
                long currentTimeS = TimeUtils.normalizeToSeconds(currentTimeMs);
                currentTimeS -= 24 * 60 * 60;
                long luckyCardTimeS = bean.getLuckyCardTime();
                if (luckyCardTimeS > currentTimeS) {
                    viewHolder.flippedView.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.flippedView.setVisibility(View.GONE);
                }
            }else {
                viewHolder.flippedView.setVisibility(View.GONE);
            }

            // A new listener is attached on each bind so that it captures this position's bean
            // rather than a stale one.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // These extra keys are what P2PMessageActivity receives for the chosen user.
                    bundle.putString("im_name", bean.getImName());
                    boolean unverifiedFemale = AppCache.isUnverifiedFemale(bean);
                    bundle.putBoolean("is_not_ver_woman", unverifiedFemale);
                    ((BaseActivity) context).startActivityWithBundle(P2PMessageActivity.class, bundle);
                }
            });

            viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();

                    bundle.putString("im_name", bean.getImName());
                    bundle.putString("avatar", bean.getAvatar());
                    bundle.putString("voice_url", bean.getVoiceUrl());
                    bundle.putString("color", bean.getDefColor());
                }
            });
        } else {
            // Holders are reused, so leftover listeners from an earlier bound row would open the
            // wrong user.
            viewHolder.itemView.setOnClickListener(null);
            viewHolder.avatarView.setOnClickListener(null);
            viewHolder.locationText.setText("");
            viewHolder.genderDistanceTimeText.setText("");
            viewHolder.flippedView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public LikedMeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_liked_me_list, viewGroup, false);
        LikedMeViewHolder viewHolder = new LikedMeViewHolder(view);
        return viewHolder;
    }

    /**
     * Finds the first non-null bean whose IM name equals imName, sets both its avatar and
     * thumbnail to the new URL, and notifies only that position. The counter i also advances over
     * null entries so that it matches the adapter position. A null list or empty name returns at
     * once, and a missing name changes nothing.
     */
    public void updateItemAvatar(String imName, String avatar) {
        if (null == userList || TextUtils.isEmpty(imName)) {
            return;
        }
        int i = 0;
        for (UserBean userBean : userList) {
            if(null == userBean) {
                i++;
                continue;
            }
            String tempId = userBean.getImName();
            if (imName.equals(tempId)) {
                userBean.setAvatar(avatar);
                userBean.setAvatarThumb(avatar);
                notifyItemChanged(i);
                break;
            }
            i++;
        }
    }

    @Override
    public int getItemCount() {
        return null == userList ? 0 : userList.size();
    }

    /**
     * Looks up the four child views once per inflated row so that binding does no repeated
     * findViewById calls.
     */
    class LikedMeViewHolder extends RecyclerView.ViewHolder {

        AvatarView avatarView;
        FontMuse500TextView locationText;
        FontMuse500TextView genderDistanceTimeText;
        FontMuse500TextView flippedView;

        public LikedMeViewHolder(View view) {
            super(view);
            avatarView = (AvatarView) view.findViewById(R.id.iv_avatar);
            locationText = (FontMuse500TextView) view.findViewById(R.id.tv_location);
            genderDistanceTimeText = (FontMuse500TextView) view.findViewById(R.id.tv_gender_distance_time);
            flippedView = (FontMuse500TextView) view.findViewById(R.id.tv_flipped);
        }
    }
}
