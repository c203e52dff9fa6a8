/*
 * Shows profile photo slots in a RecyclerView and forwards taps on each slot to a
 * PhotoActionListener. Each MediaBean becomes a card that shows its image or an add button, with
 * overlays for a ban warning, upload progress or upload failure. Drag reordering works in two
 * steps: a touch listener switches the ItemDragHelperCallback on or off for the touched item
 * before a drag can start, then onItemMove reorders the caller's list in place, notifies the
 * listener and renumbers every bean. Listener callbacks receive the bean's stored position, not
 * the adapter index.
 */
package co.lorsalin.hookup.module.profileedit.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import itemtouch.ItemDragState;
import itemtouch.ItemDragListener;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.entity.common.BanMediasBean;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import co.lorsalin.hookup.widgets.custom.helper.ItemDragHelperCallback;
import co.lorsalin.hookup.widgets.custom.shadow.SuperShadowLayout;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Collections;
import java.util.List;

public class ProfilePhotoListAdapter extends RecyclerView.Adapter<ProfilePhotoListAdapter.PhotoViewHolder> implements ItemDragListener {

    /**
     * Used to inflate item views and cast to Activity for Glide, so binding a slot that has an
     * image needs an Activity here.
     */
    private Context context;
    /**
     * Shared with the caller and reordered in place by onItemMove; getItemCount and the helpers
     * treat null as an empty list.
     */
    private List<MediaBean> mediaList;
    private PhotoActionListener listener;
    /**
     * Holds the banned media ids; null means no item is shown as banned.
     */
    private BanMediasBean banMedias;
    /**
     * May be null, in which case touches never change whether dragging is enabled.
     */
    private ItemDragHelperCallback dragCallback;

    public ProfilePhotoListAdapter(Context context, List<MediaBean> mediaList, BanMediasBean banMedias, ItemDragHelperCallback dragCallback, ProfilePhotoListAdapter.PhotoActionListener listener) {
        this.context = context;
        this.mediaList = mediaList;
        this.banMedias = banMedias;
        this.dragCallback = dragCallback;
        this.listener = listener;
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_profile_photo_list, parent, false);
        return new PhotoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final PhotoViewHolder holder, int position) {
        // A null entry returns before any view is touched.
        final MediaBean bean = mediaList.get(position);
        if (bean == null) return;
        final String localPath = bean.getLocalPath();
        final String url = bean.getUrl();
        bean.getStatus();
        boolean isBannedAvatar = isBannedAvatar(bean.getId());
        int localStatus = bean.getLocalStatus();
        // Holders are recycled, so every state view is reset first; otherwise a reused card could
        // keep another item's overlay, spinner or hidden action button.
        holder.overlayLayout.setVisibility(View.GONE);
        holder.progress.setVisibility(View.GONE);
        holder.banWarning.setVisibility(View.GONE);
        holder.uploadFailedLayout.setVisibility(View.GONE);
        holder.opLayout.setVisibility(View.VISIBLE);
        if (isBannedAvatar) {
            holder.overlayLayout.setVisibility(View.VISIBLE);
            holder.banWarning.setVisibility(View.VISIBLE);
            holder.banWarning.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBanWarningClick();
                    }
                }
            });
        } else {
            holder.overlayLayout.setVisibility(View.GONE);
            holder.banWarning.setVisibility(View.GONE);
        }
        // 2 shows the upload-failed layout, 3 and 4 show the progress bar
        switch (localStatus) {
            // Statuses 3 and 4 hide the ban warning even if the ban branch above showed it, while
            // status 2 leaves it visible; any other status keeps the reset defaults.
            case 2:
                holder.overlayLayout.setVisibility(View.VISIBLE);
                holder.uploadFailedLayout.setVisibility(View.VISIBLE);
                holder.opLayout.setVisibility(View.INVISIBLE);
                break;
            case 3:
                holder.overlayLayout.setVisibility(View.VISIBLE);
                holder.progress.setVisibility(View.VISIBLE);
                holder.opLayout.setVisibility(View.INVISIBLE);
                holder.banWarning.setVisibility(View.GONE);
                break;
            case 4:
                holder.overlayLayout.setVisibility(View.VISIBLE);
                holder.progress.setVisibility(View.VISIBLE);
                holder.opLayout.setVisibility(View.INVISIBLE);
                holder.banWarning.setVisibility(View.GONE);
                break;
        }
        // A slot with neither a local path nor a url is empty: it shows the add icon and the whole
        // avatar becomes tappable.
        if (TextUtils.isEmpty(localPath) && TextUtils.isEmpty(url)) {
            holder.avatar.setImageDrawable(null);
            holder.opLayout.setBackgroundResource(R.drawable.bg_oval_red_profile);
            holder.opIcon.setImageResource(R.drawable.ic_profile_add);
            holder.avatar.setClickable(true);
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (TextUtils.isEmpty(localPath) && TextUtils.isEmpty(url)) {
                            listener.onAddPhoto(bean.getPosition());
                        } else {
                            if (isAvatarEditable()) {
                                listener.onEditPhoto(bean.getPosition());
                            } else {
                                listener.onDelete(bean.getPosition());
                            }
                        }
                    }
                }
            });
        } else {
            // Filled slots drop avatar clicks and take actions only through the small button, with
            // the local path taking precedence over the url when both are set.
            holder.avatar.setClickable(false);
            if (TextUtils.isEmpty(localPath)) {
                GlideImageLoader.displayImageWithActivity(
                        (Activity) context,
                        url,
                        holder.avatar);
            } else {
                GlideImageLoader.displayImageWithActivity(
                        (Activity) context,
                        localPath,
                        holder.avatar);
            }
            // isAvatarEditable decides whether the button edits the photo or deletes it, and the
            // click listener below applies the same test.
            holder.opLayout.setBackgroundResource(R.drawable.bg_oval_white);
            if (isAvatarEditable()) {
                holder.opIcon.setImageResource(R.drawable.ic_profile_photo_edit);
            } else {
                holder.opIcon.setImageResource(R.drawable.ic_voice_del);
            }
        }
        // Asks the shadow layout to lay out again after the visibility changes above.
        holder.shadowLayout.requestLayout();
        // Callbacks pass bean.getPosition(), which refreshPositions sets to the list index plus
        // one.
        holder.delLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(bean.getPosition());
                }
            }
        });
        holder.retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRetry(bean.getPosition());
                }
            }
        });
        // Chooses between add, edit and delete at bind time using the captured path and url, so it
        // depends on the adapter rebinding the item after those values change.
        holder.opLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (TextUtils.isEmpty(localPath) && TextUtils.isEmpty(url)) {
                        listener.onAddPhoto(bean.getPosition());
                    } else {
                        if (isAvatarEditable()) {
                            listener.onEditPhoto(bean.getPosition());
                        } else {
                            listener.onDelete(bean.getPosition());
                        }
                    }
                }
            }
        });
        // Returns false so the touch still reaches click and drag handling. The lock check uses
        // getAdapterPosition at touch time because items may have moved since binding.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (dragCallback != null) {
                    dragCallback.setDragEnabled(!isLocked(holder.getAdapterPosition()));
                }
                return false;
            }
        });
    }

    /**
     * Renumbers beans by their current order, setting type 1 on each and skipping nulls; a list
     * [A, B, C] dragged to [B, C, A] ends with B=1, C=2, A=3.
     */
    public void refreshPositions() {
        if (mediaList == null) {
            return;
        }
        for (int i = 0; i < mediaList.size(); i++) {
            MediaBean photo = mediaList.get(i);
            if (photo == null) {
                continue;
            }
            photo.setType(1);
            photo.setPosition(i + 1);
        }
    }

    @Override
    public int getItemCount() {
        return mediaList == null ? 0 : mediaList.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Moving onto or off a locked slot is refused without changing the list.
        if (isMoveBlocked(fromPosition, toPosition)) {
            return false;
        }
        // Out-of-range indices report success but leave the list and the views unchanged.
        if (mediaList == null || fromPosition >= mediaList.size() || toPosition >= mediaList.size() || fromPosition < 0 || toPosition < 0) {
            return true;
        }
        // Adjacent swaps shift the items in between instead of exchanging only the two ends.
        // Moving from 1 to 3 in [A,B,C,D] gives [A,C,D,B], while a single swap would give
        // [A,D,C,B].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mediaList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mediaList, i, i - 1);
            }
        }
        // The listener runs before refreshPositions, so any bean positions it reads still hold the
        // values from before this move.
        notifyItemMoved(fromPosition, toPosition);
        if (listener != null) {
            listener.onOrderChanged();
        }
        refreshPositions();
        return true;
    }

    private boolean isMoveBlocked(int fromPosition, int toPosition) {
        return isLocked(fromPosition) || isLocked(toPosition);
    }

    /**
     * Performs a linear scan of the avatar ban ids; a null source, null id list or empty media id
     * means not banned.
     */
    private boolean isBannedAvatar(String mediaId) {
        if (banMedias == null) {
            return false;
        }
        if (TextUtils.isEmpty(mediaId)) {
            return false;
        }
        List<String> banIds = banMedias.getAvatar();
        if (banIds == null) {
            return false;
        }
        for (String id : banIds) {
            if (mediaId.equals(id)) {
                return true;
            }
        }
        return false;
    }

    // Items with local status 3, 4 or 5 and empty slots cannot be dragged
    private boolean isLocked(int position) {
        // An out-of-range index or null bean counts as unlocked, so isMoveBlocked lets such moves
        // reach the range check in onItemMove.
        if (mediaList == null || mediaList.size() <= position || position < 0) {
            return false;
        }
        MediaBean bean = mediaList.get(position);
        if (bean == null) {
            return false;
        }
        int localStatus = bean.getLocalStatus();
        if (localStatus == 5
                || localStatus == 4
                || localStatus == 3) {
            return true;
        }
        String localPath = bean.getLocalPath();
        String url = bean.getUrl();
        return TextUtils.isEmpty(localPath) && TextUtils.isEmpty(url);
    }

    /**
     * Returns false once a second bean with a non-empty id is found, or when AppCache holds a
     * non-empty user voice url; zero or one such bean with no voice url gives true. The whole list
     * is scanned on every bind and click.
     */
    private boolean isAvatarEditable() {
        if (mediaList == null) {
            return false;
        }
        int count = 0;
        for (MediaBean bean : mediaList) {
            if (bean == null) {
                continue;
            }
            boolean hasId = !TextUtils.isEmpty(bean.getId());
            if (hasId) {
                count++;
            }
            if (count > 1) {
                return false;
            }
        }
        if (!TextUtils.isEmpty(AppCache.getUserVoiceUrl())) {
            return false;
        }
        return true;
    }

    /**
     * Every position argument is the bean's stored position from refreshPositions, not the adapter
     * index.
     */
    public interface PhotoActionListener {
        void onAddPhoto(int position);

        void onBanWarningClick();

        void onDelete(int position);

        void onEditPhoto(int position);

        void onOrderChanged();

        void onRetry(int position);
    }

    /**
     * Caches the item's child views and reacts to drag start and end through ItemDragState.
     */
    static class PhotoViewHolder extends RecyclerView.ViewHolder implements ItemDragState {

        RoundedImageView avatar;
        ImageView opIcon;
        FrameLayout opLayout;
        FrameLayout delLayout;
        FrameLayout rootLayout;
        ImageView banWarning;
        FrameLayout overlayLayout;
        ProgressBar progress;
        SuperShadowLayout shadowLayout;
        RelativeLayout uploadFailedLayout;
        FrameLayout retryLayout;

        /**
         * The casts must match the view types in item_profile_photo_list, or construction throws
         * ClassCastException.
         */
        public PhotoViewHolder(View itemView) {
            super(itemView);
            avatar = (RoundedImageView) itemView.findViewById(R.id.iv_avatar);
            opIcon = (ImageView) itemView.findViewById(R.id.iv_op);
            banWarning = (ImageView) itemView.findViewById(R.id.iv_ban_warning);
            overlayLayout = (FrameLayout) itemView.findViewById(R.id.layout_overlay);
            rootLayout = (FrameLayout) itemView.findViewById(R.id.layout_root);
            opLayout = (FrameLayout) itemView.findViewById(R.id.layout_op);
            progress = (ProgressBar) itemView.findViewById(R.id.progress);
            uploadFailedLayout = (RelativeLayout) itemView.findViewById(R.id.layout_upload_failed);
            delLayout = (FrameLayout) itemView.findViewById(R.id.layout_del);
            retryLayout = (FrameLayout) itemView.findViewById(R.id.layout_retry);
            shadowLayout = (SuperShadowLayout) itemView.findViewById(R.id.layout_ssl);
        }

        /**
         * Restores normal scale and shows the action button again when the drag ends.
         */
        @Override
        public void onItemClear() {
            if (rootLayout != null) {
                rootLayout.setScaleX(1.0f);
                rootLayout.setScaleY(1.0f);
            }
            if (opLayout != null) {
                opLayout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Enlarges the card by 7 percent and hides its action button while it is being dragged.
         */
        @Override
        public void onItemSelected() {
            if (rootLayout != null) {
                rootLayout.setScaleX(1.07f);
                rootLayout.setScaleY(1.07f);
            }
            if (opLayout != null) {
                opLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

}
