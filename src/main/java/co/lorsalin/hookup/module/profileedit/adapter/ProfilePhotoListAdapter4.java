/*
 * Backs a two-column RecyclerView of profile photo cards, each sized from the screen width at a
 * 3:4 ratio. Binding shows a local path in preference to the remote URL, and draws ban and
 * upload-state overlays from the cached ban list and each item's local status. Drag reordering
 * uses onItemMove: moves that touch placeholders are refused, the item moves by adjacent swaps,
 * and positions are renumbered from 1. A holder marks itself as scaled while it is lifted for
 * dragging, and its tap handlers ignore taps during that time. When dragging is enabled, a long
 * press tells the drag callback whether this card may be long-press dragged.
 */
package co.lorsalin.hookup.module.profileedit.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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

import itemtouch.ItemDragState;
import itemtouch.ItemDragListener;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.entity.common.BanInfoBean;
import co.lorsalin.hookup.entity.common.BanMediasBean;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import co.lorsalin.hookup.widgets.custom.CustomShapeBlurView;
import co.lorsalin.hookup.widgets.custom.helper.ItemDragHelperCallback;

import java.util.Collections;
import java.util.List;

import app.util.AppLog;
import app.util.ScreenUtils;

public class ProfilePhotoListAdapter4 extends
        RecyclerView.Adapter<ProfilePhotoListAdapter4.CardPhotoViewHolder> implements ItemDragListener {
    private Context context;
    /**
     * Set only in the constructor, and nothing here reloads it.
     */
    private BanMediasBean banMedias;
    private List<MediaBean> mediaList;
    private PhotoEventListener listener;
    /**
     * Read only when binding, so a change affects only rows bound after it.
     */
    private boolean dragEnabled;
    /**
     * Used only by the long-press listener; when it is null, long presses leave drag settings
     * untouched.
     */
    private ItemDragHelperCallback dragCallback;

    /**
     * onBanClick comes from the ban warning icon, and the other callbacks receive the 1-based
     * position kept on each item.
     */
    public interface PhotoEventListener {
        void onAddClick(int position);
        void onRetryClick(int position);
        void onDataChanged();
        void onBanClick();
        void onDeleteClick(int position);
        void onPreviewClick(int position);
    }

    /**
     * The context must be an Activity, because images load through it. Ban info is read from the
     * cache once, here.
     */
    public ProfilePhotoListAdapter4(Context context, List<MediaBean> mediaList) {
        this.context = context;
        this.mediaList = mediaList;
        BanInfoBean banInfo = AppCache.getBanInfo();
        if (banInfo != null) {
            banMedias = banInfo.getBanMedias();
        }
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public void setDragCallback(ItemDragHelperCallback dragCallback) {
        this.dragCallback = dragCallback;
    }

    public void setPhotoEventListener(PhotoEventListener listener) {
        this.listener = listener;
    }

    private boolean isAvatar(String mediaId) {
        if (banMedias == null || TextUtils.isEmpty(mediaId)) {
            return false;
        }
        List<String> avatar = banMedias.getAvatar();
        if (avatar == null) {
            return false;
        }
        for (String id : avatar) {
            if (mediaId.equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Out-of-range positions and null items return false, which leaves the range check to
     * onItemMove.
     */
    private boolean isPlaceholder(int position) {
        if (mediaList == null || mediaList.size() <= position || position < 0) {
            return false;
        }
        MediaBean media = mediaList.get(position);
        if (media == null) {
            return false;
        }

        // 本地状态为5、4、3，或既没有本地路径也没有链接时视为占位
        int localStatus = media.getLocalStatus();
        if (localStatus == 5 ||
                localStatus == 4 ||
                localStatus == 3) {
            return true;
        }
        String localPath = media.getLocalPath();
        String url = media.getUrl();
        return TextUtils.isEmpty(localPath) && TextUtils.isEmpty(url);
    }

    /**
     * 用于检查当前位置或目标位置是否为占位照片
     * @param from 当前位置
     * @param to 目标位置
     * @return
     * 如果当前位置或目标位置是占位，就禁止移动图片
     */
    private boolean isMoveBlocked(int from, int to) {
        return isPlaceholder(from) || isPlaceholder(to);
    }


    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // 目标位置不能为空占位
        if (isMoveBlocked(fromPosition, toPosition)) {
            return false;
        }
        if (mediaList == null ||
                fromPosition >= mediaList.size() ||
                toPosition >= mediaList.size() ||
                fromPosition < 0 || toPosition < 0) {
            // Out-of-range positions return true without touching the list, so the move is
            // reported as handled.
            return true;
        }
        // For example, moving from 3 to 0 swaps (3,2), (2,1) and (1,0): the dragged item ends at 0
        // and the old items 0 to 2 each move down one.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                // 向下拖动
                Collections.swap(mediaList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                // 向上拖动
                Collections.swap(mediaList, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        if (listener != null) {
            listener.onDataChanged();
        }
        // Runs after onDataChanged, so the listener still sees the old positions during that
        // callback.
        updateMediaPositions();
        return true;
    }

    static class CardPhotoViewHolder extends RecyclerView.ViewHolder implements ItemDragState {
        ImageView avatarView;
        ImageView banWarningView;
        FrameLayout overlayLayout;
        CustomShapeBlurView blurView;
        LinearLayout banLayout;
        ProgressBar progressBar;
        RelativeLayout uploadFailedLayout;
        FrameLayout deleteLayout;
        FrameLayout retryLayout;
        CardView cardView;
        FrameLayout rootLayout;
        /**
         * True from onItemSelected until onItemClear; the tap and long-press handlers read it to
         * ignore input while the card is lifted.
         */
        private boolean scaled;

        public CardPhotoViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
            banWarningView = (ImageView) itemView.findViewById(R.id.iv_ban_warning);
            overlayLayout = (FrameLayout) itemView.findViewById(R.id.layout_overlay);
            blurView = (CustomShapeBlurView) itemView.findViewById(R.id.blurring_view);
            banLayout = itemView.findViewById(R.id.layout_ban);
            rootLayout = (FrameLayout) itemView.findViewById(R.id.layout_root);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            uploadFailedLayout = (RelativeLayout) itemView.findViewById(R.id.layout_upload_failed);
            deleteLayout = (FrameLayout) itemView.findViewById(R.id.layout_del);
            retryLayout = (FrameLayout) itemView.findViewById(R.id.layout_retry);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            // Each new holder recomputes the size: width is (screen width minus the helper's value
            // for 76) divided by 2, and height is width × 4/3, truncated. For example, a 1080
            // screen with 200 for the 76 value gives width 440 and height (int)586.67 = 586.
            DisplayMetrics metrics = AppApplication.getInstance().getResources().getDisplayMetrics();
            int heightPixels = metrics.heightPixels;
            int widthPixels = metrics.widthPixels;
            // Creating any holder also stores the current screen width in AppCache.
            AppCache.setScreenWidth(widthPixels);
            // 两列卡片，宽高比为3:4
            int width = (widthPixels - ScreenUtils.dpToPixelsRounded(AppApplication.getInstance(), 76)) / 2;
            int height = (int) (width * 4 / 3f);
            AppLog.logInfo("[Card][Size][Screen]2=>["+widthPixels+","+heightPixels+"]");
            AppLog.logInfo("[Card][Size]2=>["+width+","+height+"]");
            // Fixed sizes from 166 and 227 are used only when a computed side comes out exactly
            // zero.
            if (width == 0 || height == 0) {
                width = ScreenUtils.dpToPixelsRounded(AppApplication.getInstance(), 166);
                height = ScreenUtils.dpToPixelsRounded(AppApplication.getInstance(), 227);
            }
            // The cast requires the card's layout params to be FrameLayout.LayoutParams, which
            // means the card sits inside a FrameLayout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)cardView.getLayoutParams();
            params.width = width;
            params.height = height;
            int leftRightMargin = ScreenUtils.dpToPixelsRounded(AppApplication.getInstance(), 8);
            int topMargin = ScreenUtils.dpToPixelsRounded(AppApplication.getInstance(), 5);
            params.setMargins(leftRightMargin, topMargin, leftRightMargin, topMargin);
            cardView.setLayoutParams(params);

            blurView.setRadius(15);
        }

        @Override
        public void onItemClear() {
            if (rootLayout != null) {
                rootLayout.setScaleX(1.0f);
                rootLayout.setScaleY(1.0f);
            }
            scaled = false;
        }

        @Override
        public void onItemSelected() {
            if (rootLayout != null) {
                rootLayout.setScaleX(1.07f);
                rootLayout.setScaleY(1.07f);
            }
            scaled = true;
        }

        private boolean isScaled() {
            return scaled;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final CardPhotoViewHolder holder, final int i) {
        // The list must be non-null when binding; getItemCount gives 0 rows for a null list.
        final MediaBean mediaBean = mediaList.get(i);
        if (mediaBean != null) {
            final String localPath = mediaBean.getLocalPath();
            final String url = mediaBean.getUrl();
            boolean isAvatar = isAvatar(mediaBean.getId());
            mediaBean.getStatus();
            int localStatus = mediaBean.getLocalStatus();
            // Every overlay is reset first because recycled holders keep the visibility left from
            // their previous item.
            holder.overlayLayout.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.banWarningView.setVisibility(View.GONE);
            holder.banLayout.setVisibility(View.GONE);
            holder.uploadFailedLayout.setVisibility(View.GONE);
            if (isAvatar) {
                // 被封禁的照片
                holder.overlayLayout.setVisibility(View.VISIBLE);
                holder.banWarningView.setVisibility(View.VISIBLE);
                holder.banLayout.setVisibility(View.VISIBLE);
                holder.blurView.setVisibility(View.VISIBLE);
                // This listener is set only for banned photos. A holder later rebound to an
                // unbanned photo keeps it, but the icon is hidden there.
                holder.banWarningView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onBanClick();
                        }
                    }
                });
            } else {
                holder.blurView.setVisibility(View.GONE);
                holder.overlayLayout.setVisibility(View.GONE);
                holder.banWarningView.setVisibility(View.GONE);
                holder.banLayout.setVisibility(View.GONE);
            }
            // 根据本地状态进行显示处理
            switch (localStatus) {
                case 2:
                    // 上传失败，显示重试按钮
                    holder.overlayLayout.setVisibility(View.VISIBLE);
                    holder.uploadFailedLayout.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    // 上传中
                    holder.overlayLayout.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.banWarningView.setVisibility(View.GONE);
                    holder.banLayout.setVisibility(View.GONE);
                    break;
                case 4:
                    holder.overlayLayout.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.banWarningView.setVisibility(View.GONE);
                    holder.banLayout.setVisibility(View.GONE);
                    break;
                default:
                    // 其他情况
                    break;
            }
            // With no local path and no URL the slot is empty, and its old drawable is cleared so
            // a recycled view does not show a stale photo.
            if (TextUtils.isEmpty(localPath) && TextUtils.isEmpty(url)) { // 没有图片
                holder.avatarView.setImageDrawable(null);
                holder.avatarView.setClickable(true);
            } else {
                // 加载图片，当前优先显示本地，其次显示远端链接
                holder.avatarView.setClickable(false);
                // The local path is loaded when present, otherwise the remote URL, through the
                // Activity cast of the context.
                if (TextUtils.isEmpty(localPath)) {
                    GlideImageLoader.displayImageWithActivity(((Activity) context), url, holder.avatarView);
                } else {
                    GlideImageLoader.displayImageWithActivity(((Activity) context), localPath, holder.avatarView);
                }
            }

            // Setting a click listener makes the avatar clickable again, including when the branch
            // above set it unclickable.
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps made while the card is scaled for dragging are ignored. Otherwise an
                    // empty slot asks to add a photo and a filled one asks for a preview.
                    if (listener != null && !holder.isScaled()) {
                        if (TextUtils.isEmpty(localPath) && TextUtils.isEmpty(url)) {
                            // 点击了空白区域，需要调到上传页面
                            listener.onAddClick(mediaBean.getPosition());
                        } else {
                            // 已经有图片了，显示大图预览
                            //列表的position 从1开始
                            listener.onPreviewClick(mediaBean.getPosition());
                        }
                    }
                }
            });
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && !holder.isScaled()) {
                        listener.onDeleteClick(mediaBean.getPosition());
                    }
                }
            });
            holder.retryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && !holder.isScaled()) {
                        listener.onRetryClick(mediaBean.getPosition());
                    }
                }
            });
            // The long-press listener is attached only when dragging was enabled before this bind.
            if (dragEnabled) {
                holder.avatarView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (dragCallback != null && !holder.isScaled()) {
                            // 只有非占位项才允许长按拖动
                            dragCallback.setLongPressDragEnabled(!isPlaceholder(holder.getAdapterPosition()));
                        }
                        return false;
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public CardPhotoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_profile_photo_list2, viewGroup, false);
        return new CardPhotoViewHolder(itemView);
    }

    /**
     * Gives every non-null item type 1 and position index + 1, so the first item is 1.
     */
    public void updateMediaPositions() {
        if (mediaList != null) {
            for (int i = 0; i < mediaList.size(); i++) {
                MediaBean mediaBean = mediaList.get(i);
                if (mediaBean != null) {
                    mediaBean.setType(1);
                    mediaBean.setPosition(i + 1);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mediaList == null ? 0 : mediaList.size();
    }
}
