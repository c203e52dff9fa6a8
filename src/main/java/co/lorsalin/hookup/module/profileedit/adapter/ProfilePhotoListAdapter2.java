/*
 * Backs a RecyclerView of profile photo cards. Each MediaBean in the caller's list is bound to a
 * card that shows the image, a ban overlay, an upload progress or failure overlay, and delete and
 * retry buttons. The list is changed in place by drag reordering, by removals that append an empty
 * slot so the size stays the same, and by status updates found by URL or local path, and each
 * change notifies the adapter. After a move or removal, refreshPositions sets each bean's 1-based
 * position from its index, and click handlers pass that position to the PhotoActionListener.
 * Dragging works with ItemDragHelperCallback: in drag mode a long press enables dragging only for
 * items that are not placeholders, and the holder's ItemDragState callbacks scale the card and
 * block clicks while it is lifted.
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

import itemtouch.ItemDragListener;
import itemtouch.ItemDragState;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.entity.common.BanInfoBean;
import co.lorsalin.hookup.entity.common.BanMediasBean;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import co.lorsalin.hookup.widgets.custom.CustomShapeBlurView;
import co.lorsalin.hookup.widgets.custom.helper.ItemDragHelperCallback;

import app.util.AppLog;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 配置资料照片展示adapter
 */
public class ProfilePhotoListAdapter2 extends RecyclerView.Adapter<ProfilePhotoListAdapter2.PhotoViewHolder> implements ItemDragListener {

    /**
     * Must be an Activity, because onBindViewHolder casts it for image loading; it is also used to
     * inflate item views.
     */
    private Context context;

    /**
     * Owned by the caller and mutated here directly, so outside code holding the same list sees
     * moves, removals and status changes.
     */
    private List<MediaBean> mediaList;

    /**
     * Card size in pixels, computed in the constructor; PhotoViewHolder recomputes the same size
     * on its own to set its layout params.
     */
    public int cardWidth;
    public int cardHeight;

    /**
     * Read only while binding, so a change applies to items as they are next bound.
     */
    private boolean dragMode;

    /**
     * A long press on a card sets this callback's drag-enabled flag before the drag can start.
     */
    private ItemDragHelperCallback dragCallback;

    /**
     * 被封禁的照片信息
     */
    private BanMediasBean banMedias;

    /**
     * When null, clicks and reorder events are dropped silently.
     */
    private PhotoActionListener callback;

    public ProfilePhotoListAdapter2(Context context, List<MediaBean> mediaList) {
        this.context = context;
        this.mediaList = mediaList;

        // Ban data must be loaded before any bind; call loadBanInfo again to pick up newer cache
        // contents.
        loadBanInfo();

        //屏幕宽度
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenHeight = metrics.heightPixels;
        int screenWidth = metrics.widthPixels;
        AppCache.setScreenWidth(screenWidth);

        // Two cards per row after 76dp of spacing, at a 3:4 ratio. For example, a 1080 px screen
        // at density 3 gives (1080 - 228) / 2 = 426 wide and 426 * 4 / 3 = 568 high.
        int cardWidth = (screenWidth - ScreenUtils.dpToPixelsRounded(context, 76.0F))  / 2;
        int cardHeight = (int) (cardWidth * 4.0F / 3.0F);
        AppLog.logInfo("[Card][Size][Screen]2=>[" + screenWidth + "," + screenHeight + "]");
        AppLog.logInfo("[Card][Size]2=>[" + cardWidth + "," + cardHeight + "]");
        this.cardWidth = cardWidth;
        this.cardHeight = cardHeight;
        // Fixed dp sizes are used if the screen metrics give a zero width.
        if (cardWidth == 0 || cardHeight == 0) {
            this.cardWidth = ScreenUtils.dpToPixelsRounded(context, 166.0F);
            this.cardHeight = ScreenUtils.dpToPixelsRounded(context, 227.0F);
        }
    }

    /** 该照片是否在被封禁的照片列表中 */
    private boolean isAvatar(String id) {
        // Matches the photo id against the banned avatar ids. Null ban data or an empty id counts
        // as not banned.
        if (banMedias == null || TextUtils.isEmpty(id)) {
            return false;
        }
        List<String> list = banMedias.getAvatar();
        if (list != null) {
            for (String id2 : list) {
                if (id.equals(id2)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 判断 position 是否为 "添加照片" 占位项（本地状态为 3/4/5，或 URL/path 皆为空） */
    private boolean isPlaceholderAt(int position) {
        // Out-of-range positions and null beans count as not placeholders, so onItemMove's own
        // range check decides those cases.
        if (mediaList == null || mediaList.size() <= position || position < 0) {
            return false;
        }
        MediaBean bean = mediaList.get(position);
        if (bean == null) {
            return false;
        }
        // localStatus 5/4/3 视为占位项
        int localStatus = bean.getLocalStatus();
        // Local status 3, 4 or 5 marks a placeholder even when the bean has a URL.
        if (localStatus == 5 || localStatus == 4 || localStatus == 3) {
            return true;
        }
        // 双空也视为占位项
        String localPath = bean.getLocalPath();
        String bestUrl = bean.getUrl();
        return TextUtils.isEmpty(localPath) && TextUtils.isEmpty(bestUrl);
    }

    /**
     * 将 fromPosition 与 toPosition 之间的所有元素连续移位
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // from 或 to 指向“添加照片”占位项时，终止本次移动
        if (isPlaceholderMove(fromPosition, toPosition)) {
            // Refused before the list is touched, so no swap and no notification happen.
            return false;
        }

        // 1. 校验位置合法性（避免越界）
        if (mediaList == null || fromPosition >= mediaList.size() || toPosition >= mediaList.size()
                || fromPosition < 0 || toPosition < 0) {
            // Invalid positions return true with no change and no notification.
            return true;
        }

        // 2. 执行移动：连续多次交换（从后往前/从前往后）
        if (fromPosition < toPosition) {
            // 从前往后：移动 from→to 之间的元素，连续向后交换
            for (int i = fromPosition; i < toPosition; i++) {
                // Bubbles the item one step at a time. For [A,B,C,D] moving 0 to 2: swap(0,1)
                // gives B,A,C,D, then swap(1,2) gives B,C,A,D.
                Collections.swap(mediaList, i, i + 1);
            }
        } else {
            // 从后往前：移动 to→from 之间的元素，连续向前交换
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mediaList, i, i - 1);
            }
        }

        // Only position fields change after this; rows are not rebound, because the click
        // listeners read bean.getPosition() when clicked, not when bound.
        notifyItemMoved(fromPosition, toPosition);

        // 移动完成后刷新位置编号
        refreshPositions();
        if (callback != null) {
            callback.onOrderChanged();
        }
        return true;
    }

    /** 获取真实照片列表：只包含 bestUrl 非空的项，并排序 */
    public List<MediaBean> getValidMedia() {
        // Filters on getBestUrl, while the placeholder and bind checks use getUrl and getFullUrl.
        List<MediaBean> result = new ArrayList<>();
        if (mediaList != null) {
            for (int i = 0; i < mediaList.size(); i++) {
                MediaBean bean = mediaList.get(i);
                if (bean != null && !TextUtils.isEmpty(bean.getBestUrl())) {
                    result.add(bean);
                }
            }
        }
        // Sorts the new list by MediaBean's natural ordering; the adapter's own list order is
        // unchanged.
        Collections.sort(result);
        return result;
    }

    /** 获取第一个空槽位（"添加照片"占位项） */
    public MediaBean getFirstEmptySlot() {
        // Works only when the list has exactly four entries. It returns the first bean with an
        // empty best URL, or null.
        if (mediaList == null || mediaList.size() != 4) {
            return null;
        }
        for (int i = 0; i < 4; i++) {
            MediaBean bean = mediaList.get(i);
            if (bean != null && TextUtils.isEmpty(bean.getBestUrl())) {
                return bean;
            }
        }
        return null;
    }

    /** 获取指定下标的照片 */
    public MediaBean getMedia(int index) {
        // Returns null rather than throwing for a null list or an out-of-range index.
        if (mediaList == null || index < 0 || index >= mediaList.size()) {
            return null;
        }
        return mediaList.get(index);
    }

    /** 根据 localPath 查找媒体项 */
    public MediaBean findByLocalPath(String localPath) {
        // Returns the first bean whose local path matches.
        if (mediaList == null || TextUtils.isEmpty(localPath)) {
            return null;
        }
        for (int i = 0; i < mediaList.size(); i++) {
            MediaBean bean = mediaList.get(i);
            if (localPath.equals(bean.getLocalPath())) {
                return bean;
            }
        }
        return null;
    }

    public void loadBanInfo() {
        // 读取缓存，获取封禁信息
        BanInfoBean banInfo = AppCache.getBanInfo();
        // If the cache holds no ban info, the previously loaded ban data is kept.
        if (banInfo != null) {
            banMedias = banInfo.getBanMedias();
        }
    }

    /**
     * Every overlay is hidden first because holders are recycled. The ban state is applied next,
     * then the local status adds to or overrides it, then the image and click listeners are set.
     */
    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
        final MediaBean bean = mediaList.get(position);
        if (bean != null) {
            final String fullUrl = bean.getFullUrl();
            String bestUrl = bean.getUrl();
            boolean isAvatar = isAvatar(bean.getId());
            bean.getStatus();
            int localStatus = bean.getLocalStatus();

            holder.layoutOverlay.setVisibility(View.GONE);
            holder.progress.setVisibility(View.GONE);
            holder.ivBanWarning.setVisibility(View.GONE);
            holder.layoutBan.setVisibility(View.GONE);
            holder.layoutUploadFailed.setVisibility(View.GONE);

            // Banned photos get the blur, warning icon and ban banner over the image.
            if (isAvatar) {
                holder.layoutOverlay.setVisibility(View.VISIBLE);
                holder.ivBanWarning.setVisibility(View.VISIBLE);
                holder.layoutBan.setVisibility(View.VISIBLE);
                holder.blurringView.setVisibility(View.VISIBLE);
            } else {
                holder.blurringView.setVisibility(View.GONE);
                holder.layoutOverlay.setVisibility(View.GONE);
                holder.ivBanWarning.setVisibility(View.GONE);
                holder.layoutBan.setVisibility(View.GONE);
            }
            // Status 2 adds the failure layer on top of any ban overlay. Statuses 3 and 4 hide the
            // warning and banner so the progress bar shows, but the blur of a banned photo stays
            // visible.
            if (localStatus == 2) {
                // 本地状态 2：显示覆盖层和上传失败层
                holder.layoutOverlay.setVisibility(View.VISIBLE);
                holder.layoutUploadFailed.setVisibility(View.VISIBLE);
            } else if (localStatus == 4) {
                // 本地状态 4：显示覆盖层和进度条
                holder.layoutOverlay.setVisibility(View.VISIBLE);
                holder.progress.setVisibility(View.VISIBLE);
                holder.ivBanWarning.setVisibility(View.GONE);
                holder.layoutBan.setVisibility(View.GONE);
            } else if (localStatus == 3) {
                // 本地状态 3：显示覆盖层和进度条
                holder.layoutOverlay.setVisibility(View.VISIBLE);
                holder.progress.setVisibility(View.VISIBLE);
                holder.ivBanWarning.setVisibility(View.GONE);
                holder.layoutBan.setVisibility(View.GONE);
            }

            // Both URLs empty means an empty slot. The image is cleared and it stays clickable so
            // the add-photo action can fire.
            if (TextUtils.isEmpty(fullUrl) && TextUtils.isEmpty(bestUrl)) {
                // 未添加照片
                holder.ivAvatar.setImageDrawable(null);
                holder.ivAvatar.setClickable(true);
            } else{
                // 已添加照片
                holder.ivAvatar.setClickable(false);
                // The full URL is preferred; the other URL is used only when the full one is
                // empty.
                if (TextUtils.isEmpty(fullUrl)) {
                    GlideImageLoader.displayImageWithActivity((Activity) context, bestUrl, holder.ivAvatar);
                } else {
                    // 其它图片，正常显示
                    GlideImageLoader.displayImageWithActivity((Activity) context, fullUrl, holder.ivAvatar);
                }
            }
            //点击事件
            holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignored while the card is lifted for dragging. The URLs captured at bind
                    // time decide between add and view.
                    if (callback != null && !holder.isScaledUp()) {
                        if (TextUtils.isEmpty(fullUrl) && TextUtils.isEmpty(bestUrl)) {
                            // 未添加照片
                            callback.onAddPhotoClick(bean.getPosition());
                        }
                        else {
                            // 已添加照片
                            callback.onPhotoClick(bean.getPosition());
                        }
                    }
                }
            });
            // Reports the bean's 1-based position, not the adapter index.
            holder.layoutDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null && !holder.isScaledUp()) {
                        callback.onDeleteClick(bean.getPosition());
                    }
                }
            });
            holder.layoutRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null && !holder.isScaledUp()) {
                        callback.onRetryClick(bean.getPosition());
                    }
                }
            });

            // 配置拖拽事件
            if (dragMode) {
                // A long press only sets whether dragging is allowed; the drag itself is started
                // by the ItemDragHelperCallback.
                holder.ivAvatar.setOnLongClickListener(new View.OnLongClickListener() {

                    // 长按触发拖动
                    @Override
                    public boolean onLongClick(View v) {
                        // Uses the holder's current adapter position, because items may have moved
                        // since this holder was bound.
                        if (dragCallback != null && !holder.isScaledUp()) {
                            // 真实图片项允许移位；
                            // "添加照片"占位项不允许拖拽
                            boolean canMove = !isPlaceholderAt(holder.getAdapterPosition());
                            dragCallback.setDragEnabled(canMove);
                        }
                        // 这里直接 return false，是为了放行后续控件点击事件
                        return false;
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView can add the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_profile_photo_list2, parent, false);
        return new PhotoViewHolder(view);
    }


    /**
     * Sets type 1 and a 1-based position on every bean. For example, index 0 becomes position 1
     * and index 3 becomes position 4.
     */
    public void refreshPositions() {
        if (mediaList != null) {
            for (int i = 0; i < mediaList.size(); i++) {
                MediaBean bean = mediaList.get(i);
                if (bean != null) {
                    bean.setType(1);
                    bean.setPosition(i + 1);
                }
            }
        }
    }

    /**
     * Invalid positions are ignored.
     */
    public void removeAt(int position) {
        if (mediaList == null || position >= mediaList.size() || position < 0) {
            return;
        }

        mediaList.remove(position);

        // 移除后在末尾补一个空的MediaBean
        MediaBean emptyBean = new MediaBean();
        emptyBean.setType(1);
        emptyBean.setStatus(0); // 未添加照片
        // The empty bean appended after removal keeps the list size constant and keeps slots
        // filled from the front.
        mediaList.add(emptyBean);

        refreshPositions();

        // Everything is rebound because every item after the removed one shifts and gets a new
        // position.
        notifyDataSetChanged();
    }

    /** 根据 url 从列表中移除媒体项 */
    public void removeByUrl(String url) {
        // Removes only the first bean whose getUrl matches and replaces it with an empty slot at
        // the end.
        if (mediaList == null || TextUtils.isEmpty(url)) {
            return;
        }
        for (MediaBean bean : mediaList) {
            if (bean != null && url.equals(bean.getUrl())) {
                mediaList.remove(bean);

                MediaBean newEmptySlot = new MediaBean();
                newEmptySlot.setStatus(0);
                newEmptySlot.setType(1);
                mediaList.add(newEmptySlot);

                refreshPositions();
                notifyDataSetChanged();
                // The break is required: the list was changed inside a for-each loop, and
                // continuing would throw ConcurrentModificationException.
                break;
            }
        }
    }

    /** 标记指定 url 的照片上传失败 */
    public void markUploadFailed(String url) {
        // Sets local status 10 on the first bean with a matching URL and rebinds only that row.
        if (mediaList == null || TextUtils.isEmpty(url)) {
            return;
        }
        for (int i = 0; i < mediaList.size(); i++) {
            MediaBean bean = mediaList.get(i);
            if (bean != null && url.equals(bean.getUrl())) {
                bean.setType(1);
                bean.setLocalStatus(10);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /** 根据 localPath 更新照片的本地状态 */
    public void updateLocalStatus(String localPath, int localStatus) {
        // Changes only the first bean with a matching local path and rebinds only that row.
        if (mediaList == null || TextUtils.isEmpty(localPath)) {
            return;
        }
        for (int i = 0; i < mediaList.size(); i++) {
            MediaBean bean = mediaList.get(i);
            if (bean != null && localPath.equals(bean.getLocalPath())) {
                bean.setLocalStatus(localStatus);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /** 拖拽期间 from 或 to 指向“添加照片”占位项时，禁止移动 */
    private boolean isPlaceholderMove(int fromPosition, int toPosition) {
        // A move is refused if either end is a placeholder.
        return isPlaceholderAt(fromPosition) || isPlaceholderAt(toPosition);
    }

    @Override
    public int getItemCount() {
        return mediaList == null ? 0 : mediaList.size();
    }

    /**
     * Takes effect on items bound after the call.
     */
    public void setDragMode(boolean dragMode) {
        this.dragMode = dragMode;
    }

    /**
     * Without this callback, long presses do not change drag permission.
     */
    public void setDragCallback(ItemDragHelperCallback callback) {
        this.dragCallback = callback;
    }

    /**
     * Receives all click and reorder events.
     */
    public void setPhotoActionListener(PhotoActionListener callback) {
        this.callback = callback;
    }

    /**
     * Sizes each card from the screen width when created, and tracks whether the card is currently
     * lifted for dragging.
     */
    static class PhotoViewHolder extends RecyclerView.ViewHolder implements ItemDragState {

        /**
         * True from onItemSelected until onItemClear; the click handlers check it and do nothing
         * while it is true.
         */
        private boolean scaledUp;

        FrameLayout layoutRoot;
        ImageView ivAvatar;
        ImageView ivBanWarning;
        FrameLayout layoutOverlay;
        LinearLayout layoutBan;
        CustomShapeBlurView blurringView;
        ProgressBar progress;
        RelativeLayout layoutUploadFailed;
        FrameLayout layoutDel;
        FrameLayout layoutRetry;
        CardView cardView;

        public PhotoViewHolder(View view) {
            super(view);
            ivAvatar = view.findViewById(R.id.iv_avatar);
            ivBanWarning = view.findViewById(R.id.iv_ban_warning);
            layoutOverlay = view.findViewById(R.id.layout_overlay);
            layoutBan = view.findViewById(R.id.layout_ban);
            blurringView = view.findViewById(R.id.blurring_view);
            layoutRoot = view.findViewById(R.id.layout_root);
            progress = view.findViewById(R.id.progress);
            layoutUploadFailed = view.findViewById(R.id.layout_upload_failed);
            layoutDel = view.findViewById(R.id.layout_del);
            layoutRetry = view.findViewById(R.id.layout_retry);
            cardView = view.findViewById(R.id.card_view);

            // 设置宽高
            DisplayMetrics metrics = AppApplication.getInstance().getResources().getDisplayMetrics();
            int screenHeight = metrics.heightPixels;
            int screenWidth = metrics.widthPixels;
            AppCache.setScreenWidth(screenWidth);

            // The same formula and zero fallback as the adapter constructor, using the
            // application's display metrics.
            int cardWidth = (screenWidth - ScreenUtils.dpToPixelsRounded(AppApplication.getInstance(), 76.0F))  / 2;
            int cardHeight = (int) (cardWidth * 4.0F / 3.0F);
            AppLog.logInfo("[Card][Size][Screen]2=>[" + screenWidth + "," + screenHeight + "]");
            AppLog.logInfo("[Card][Size]2=>[" + cardWidth + "," + cardHeight + "]");
            if (cardWidth == 0 || cardHeight == 0) {
                cardWidth = ScreenUtils.dpToPixelsRounded(AppApplication.getInstance(), 166.0F);
                cardHeight = ScreenUtils.dpToPixelsRounded(AppApplication.getInstance(), 227.0F);
            }
            // The cast requires the card's parent in the item layout to be a FrameLayout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cardView.getLayoutParams();
            params.width = cardWidth;
            params.height = cardHeight;
            // Gives 8dp of horizontal and 5dp of vertical margin around each card.
            int horizontalMargin = ScreenUtils.dpToPixelsRounded(AppApplication.getInstance(), 8.0F);
            int verticalMargin = ScreenUtils.dpToPixelsRounded(AppApplication.getInstance(), 5.0F);
            params.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
            cardView.setLayoutParams(params);

            // 设置模糊参数
            blurringView.setRadius(1.0F);
        }

        /**
         * Resets the scale and the lifted flag once dragging of this item ends.
         */
        @Override
        public void onItemClear() {
            // 恢复初始状态
            if (layoutRoot != null) {
                layoutRoot.setScaleX(1.0f);
                layoutRoot.setScaleY(1.0f);
            }
            this.scaledUp = false;
        }

        /**
         * Enlarges the card by 7% while it is picked up.
         */
        @Override
        public void onItemSelected() {
            // 设置移动态
            if (layoutRoot != null) {
                layoutRoot.setScaleX(1.07f);
                layoutRoot.setScaleY(1.07f);
            }
            this.scaledUp = true;
        }

        private boolean isScaledUp() {
            return this.scaledUp;
        }
    }

    /**
     * Every position passed to these methods comes from bean.getPosition(), so it is 1-based.
     */
    public interface PhotoActionListener {
        /**
         * 点击未添加照片的空槽位
         */
        void onAddPhotoClick(int position);

        /**
         * 点击重试
         */
        void onRetryClick(int position);

        /**
         * 照片顺序已改变
         */
        void onOrderChanged();

        /**
         * 删除照片
         */
        void onDeleteClick(int position);

        /**
         * 点击已添加的照片
         */
        void onPhotoClick(int position);
    }
}
