/*
 * Backs a RecyclerView grid of profile photo slots, working directly on the list the caller passes
 * in. Binding shows one image per slot, using the full URL first and the plain URL second. It also
 * draws overlays for photos whose id is in the cached ban list and for the upload state held in
 * each item's local status. Drag reordering goes through onItemMove, which refuses moves that
 * touch a placeholder slot, moves the item by adjacent swaps and renumbers every item's 1-based
 * position. Each removal method shifts the later items up, appends a fresh empty slot so the count
 * stays the same, and renumbers. Taps are forwarded to PhotoActionListener with the item's stored
 * 1-based position rather than the adapter index.
 */
package co.lorsalin.hookup.module.profileedit.adapter;

import android.app.Activity;
import android.content.Context;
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
import androidx.recyclerview.widget.RecyclerView;

import itemtouch.ItemDragState;
import itemtouch.ItemDragListener;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.entity.common.BanInfoBean;
import co.lorsalin.hookup.entity.common.BanMediasBean;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import co.lorsalin.hookup.widgets.custom.CustomShapeBlurView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Implements ItemDragListener so that a drag helper can call onItemMove while a row is being
 * dragged.
 */
public class ProfilePhotoListAdapter3 extends
        RecyclerView.Adapter<ProfilePhotoListAdapter3.PhotoViewHolder> implements ItemDragListener {
    private Context context;
    /**
     * The adapter keeps the caller's list reference, so reorders and removals change that same
     * list object.
     */
    private List<MediaBean> mediaList;
    /**
     * Stays null until ban info is found in AppCache; while it is null, no photo counts as banned.
     */
    private BanMediasBean banMedias;
    private PhotoActionListener listener;
    /**
     * Read only in onBindViewHolder, so a change shows on rows bound after it is set.
     */
    private boolean lightIcons = false;

    public void setLightIcons(boolean lightIcons) {
        this.lightIcons = lightIcons;
    }

    /**
     * Every shown call passes mediaBean.getPosition(), which is the 1-based number set by
     * updateMediaPositions, not the adapter index.
     */
    public interface PhotoActionListener {
        void onAddClick(int position);
        void onRetryClick(int position);
        void onDataChanged();
        void onDeleteClick(int position);
        void onPreviewClick(int position);
    }

    public ProfilePhotoListAdapter3(Context context, List<MediaBean> mediaList) {
        this.context = context;
        this.mediaList = mediaList;
        // Ban data is read only here or on a later explicit loadBanMedias call, and rows show a
        // change only after they are rebound.
        loadBanMedias();
    }

    /**
     * Compares the id for equality with each of the ban list's avatar ids. No ban data, an empty
     * id or a null avatar list all give false.
     */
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
     * Out-of-range positions and null items return false, so isMoveBlocked lets them through to
     * onItemMove's own range check.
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
        // Either a local path or a URL on its own is enough to make the slot a real photo.
        return TextUtils.isEmpty(localPath) && TextUtils.isEmpty(url);
    }

    /**
     * 用于检查当前位置或目标位置是否为占位照片
     *
     * @param from 当前位置
     * @param to   目标位置
     * @return 如果当前位置或目标位置是占位，就禁止移动图片
     */
    private boolean isMoveBlocked(int from, int to) {
        return isPlaceholder(from) || isPlaceholder(to);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // 目标位置不能为空占位
        if (isMoveBlocked(fromPosition, toPosition)) {
            // Returning false reports the move as refused, and neither the list nor the views
            // change.
            return false;
        }
        if (mediaList == null ||
                fromPosition >= mediaList.size() ||
                toPosition >= mediaList.size() ||
                fromPosition < 0 || toPosition < 0) {
            // Out-of-range positions return true without touching the list, so the move is
            // reported as handled even though nothing moved.
            return true;
        }
        // Adjacent swaps shift every item in between by one, rather than exchanging only the two
        // ends. For example, moving from 1 to 3 swaps (1,2) and then (2,3): the dragged item lands
        // at 3, and the items from 2 and 3 move up to 1 and 2.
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
        // A single move notification matches that shift, so the rows in between do not need
        // rebinding.
        notifyItemMoved(fromPosition, toPosition);
        if (listener != null) {
            listener.onDataChanged();
        }
        // Renumbering runs after onDataChanged, so during that callback the listener still sees
        // the old 1-based positions.
        updateMediaPositions();
        return true;
    }

    /**
     * While dragged, the holder scales its root to 1.07 through ItemDragState, and restores 1.0
     * when released.
     */
    static class PhotoViewHolder extends RecyclerView.ViewHolder implements ItemDragState {
        ImageView avatarView;
        ImageView banWarningView;
        FrameLayout overlayLayout;
        CustomShapeBlurView blurView;
        LinearLayout banLayout;
        FrameLayout rootLayout;
        ProgressBar progressBar;
        RelativeLayout uploadFailedLayout;
        FrameLayout deleteLayout;
        FrameLayout retryLayout;
        ImageView addView;
        View frameView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
            banWarningView = (ImageView) itemView.findViewById(R.id.iv_ban_warning);
            banLayout = (LinearLayout) itemView.findViewById(R.id.layout_ban);
            overlayLayout = (FrameLayout) itemView.findViewById(R.id.layout_overlay);
            blurView = (CustomShapeBlurView) itemView.findViewById(R.id.blurring_view);
            rootLayout = (FrameLayout) itemView.findViewById(R.id.layout_root);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            uploadFailedLayout = (RelativeLayout) itemView.findViewById(R.id.layout_upload_failed);
            deleteLayout = (FrameLayout) itemView.findViewById(R.id.layout_del);
            retryLayout = (FrameLayout) itemView.findViewById(R.id.layout_retry);
            addView = (ImageView) itemView.findViewById(R.id.view_add);
            frameView = itemView.findViewById(R.id.view_frame);
            blurView.setRadius(1f);
        }

        @Override
        public void onItemClear() {
            if (rootLayout != null) {
                rootLayout.setScaleX(1.0f);
                rootLayout.setScaleY(1.0f);
            }
        }

        @Override
        public void onItemSelected() {
            if (rootLayout != null) {
                rootLayout.setScaleX(1.07f);
                rootLayout.setScaleY(1.07f);
            }
        }
    }

    /**
     * 获取已上传图片列表
     */
    public List<MediaBean> getUploadedMedias() {
        List<MediaBean> mediaBeans = new ArrayList<>();
        if (mediaList != null) {
            for (int i = 0, mSize = mediaList.size(); i < mSize; i++) {
                MediaBean mediaBean = mediaList.get(i);
                if (mediaBean != null && !TextUtils.isEmpty(mediaBean.getBestUrl())) {
                    mediaBeans.add(mediaBean);
                }
            }
            Collections.sort(mediaBeans);
        }
        return mediaBeans;
    }

    /**
     * 获取第一个没有链接的媒体
     */
    public MediaBean getEmptyMedia() {
        try {
            if (mediaList == null || mediaList.size() > 4) {
                return null;
            }
            for (int i = 0; i < mediaList.size(); i++) {
                MediaBean mediaBean = mediaList.get(i);
                if (mediaBean != null && TextUtils.isEmpty(mediaBean.getBestUrl())) {
                    return mediaBean;
                }
            }
            return null;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public MediaBean getMediaAt(int position) {
        if (mediaList == null || position < 0 || position >= mediaList.size()) {
            return null;
        }
        return mediaList.get(position);
    }

    /**
     * Returns the first item whose local path equals the argument, or null when none matches or
     * the argument is empty.
     */
    public MediaBean findMediaByLocalPath(String localPath) {
        if (mediaList == null || TextUtils.isEmpty(localPath)) {
            return null;
        }
        for (int i = 0, mSize = mediaList.size(); i < mSize; i++) {
            MediaBean mediaBean = mediaList.get(i);
            if (localPath.equals(mediaBean.getLocalPath())) {
                return mediaBean;
            }
        }
        return null;
    }

    /**
     * Uses the same test as getEmptyMedia but without the size limit: true when any non-null item
     * has an empty best URL.
     */
    public boolean hasEmptyMedia() {
        if (mediaList == null) {
            return false;
        }
        for (int i = 0, mSize = mediaList.size(); i < mSize; i++) {
            MediaBean mediaBean = mediaList.get(i);
            if (mediaBean != null && TextUtils.isEmpty(mediaBean.getBestUrl())) {
                return true;
            }
        }
        return false;
    }

    /**
     * When the cache has no ban info, the previous ban data is kept. Rows must be rebound for a
     * new ban state to appear.
     */
    public void loadBanMedias() {
        BanInfoBean banInfo = AppCache.getBanInfo();
        if (banInfo != null) {
            banMedias = banInfo.getBanMedias();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final PhotoViewHolder holder, int i) {
        // Binding reads the list directly; getItemCount returns 0 when the list is null, so no
        // rows exist to bind in that case.
        final MediaBean mediaBean = mediaList.get(i);
        if (mediaBean != null) {
            final String fullUrl = mediaBean.getFullUrl();
            final String url = mediaBean.getUrl();
            boolean isAvatar = isAvatar(mediaBean.getId());
            mediaBean.getStatus();
            int localStatus = mediaBean.getLocalStatus();
            if (lightIcons) {
                holder.frameView.setBackgroundResource(R.drawable.frame_dash_white);
                holder.addView.setImageResource(R.drawable.add_w);
            } else {
                holder.frameView.setBackgroundResource(R.drawable.frame_dash);
                holder.addView.setImageResource(R.drawable.add);
            }
            // Every overlay is hidden first because a recycled holder keeps the visibility left
            // over from its previous item.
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
                // Writes status -1 into the bean itself, so each bind of a banned photo also
                // changes the shared list.
                mediaBean.setStatus(-1);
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
            // A slot with neither URL is treated as empty, and its drawable is cleared so a
            // recycled holder does not keep showing a previous photo.
            if (TextUtils.isEmpty(fullUrl) && TextUtils.isEmpty(url)) { // 没有图片
                holder.avatarView.setImageDrawable(null);
            } else {
                // 加载图片，优先显示完整链接，其次显示普通链接
                holder.avatarView.setClickable(false);
                if (TextUtils.isEmpty(fullUrl)) {
                    // The context is cast to Activity here, so an adapter built with any other
                    // kind of context throws ClassCastException on bind.
                    GlideImageLoader.displayImageWithActivity(((Activity) context), url, holder.avatarView);
                } else {
                    GlideImageLoader.displayImageWithActivity(((Activity) context), fullUrl, holder.avatarView);
                }
            }
            // Set after both branches, so the avatar is clickable whether or not the slot has an
            // image.
            holder.avatarView.setClickable(true);
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Uses the URLs captured at bind time. An empty slot asks to add a photo;
                        // a filled slot asks for a preview.
                        if (TextUtils.isEmpty(fullUrl) && TextUtils.isEmpty(url)) {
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

            holder.overlayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Overlay taps lead to a preview only for banned photos, and the ban check is
                    // made again against the current ban data at tap time.
                    if (listener != null && isAvatar(mediaBean.getId())) {
                        listener.onPreviewClick(mediaBean.getPosition());
                    }
                }
            });
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClick(mediaBean.getPosition());
                    }
                }
            });
            holder.retryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRetryClick(mediaBean.getPosition());
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_profile_photo_list_3, viewGroup, false);
        return new PhotoViewHolder(itemView);
    }

    /**
     * Gives every non-null item type 1 and position index + 1; for example, the third item gets 3.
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

    /**
     * 删除下标位置的媒体文件
     */
    public void removeMediaAt(int position) {
        if (mediaList == null || position >= mediaList.size() || position < 0) {
            return;
        }
        mediaList.remove(position);
        MediaBean mediaBean = new MediaBean();
        mediaBean.setType(1);
        mediaBean.setStatus(0);
        mediaList.add(mediaBean);
        updateMediaPositions();
        notifyDataSetChanged();
    }

    /**
     * 删除链接为pos的图片，并在列表末尾补一个状态为0的MediaBean
     */
    public void removeMediaByUrl(String pos) {
        if (mediaList == null || TextUtils.isEmpty(pos)) {
            return;
        }
        Iterator<MediaBean> iterator = mediaList.iterator();
        while (iterator.hasNext()) {
            MediaBean mediaBean = iterator.next();
            if (mediaBean != null) {
                String url = mediaBean.getUrl();
                if (pos.equals(url)) {  //图片URL相同时才会删除,不能依靠下标
                    // Removes through the list rather than the iterator, then returns at once, so
                    // the iterator is never advanced over the changed list.
                    mediaList.remove(mediaBean);
                    MediaBean mediaBean1 = new MediaBean();
                    mediaBean1.setStatus(0);
                    mediaBean1.setType(1);
                    mediaList.add(mediaBean1);
                    updateMediaPositions();

                    notifyDataSetChanged();

                    return;
                }
            }
        }
    }

    /**
     * For the first item with this id, resets the type to 1 and the local status to 0, keeping its
     * URLs and path, and redraws only that row.
     */
    public void resetMediaById(String mediaId) {
        if (mediaList == null || TextUtils.isEmpty(mediaId)) {
            return;
        }
        for (int i = 0, size = mediaList.size(); i < size; i++) {
            MediaBean mediaBean = mediaList.get(i);
            if (mediaBean != null) {
                if (mediaId.equals(mediaBean.getId())) {
                    mediaBean.setType(1);
                    mediaBean.setLocalStatus(0);
                    notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mediaList == null ? 0 : mediaList.size();
    }

    public void setListener(PhotoActionListener listener) {
        this.listener = listener;
    }
}
