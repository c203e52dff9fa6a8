/*
 * Feeds a RecyclerView list of photo albums, each row showing a square cover, the album name, its
 * photo count and a mark on the chosen row, with an optional extra row at the top that opens the
 * gallery. When showGallery is on, every position shifts by one: getItemCount adds a row,
 * getItemViewType gives the gallery type for position 0, and getAlbum subtracts one before reading
 * the list. Clicking an album row stores its position as selected, redraws the list and passes the
 * album to the AlbumSelectListener, while the gallery row calls onGalleryClick instead. The
 * context must be an Activity, because the constructor reads the screen width from its window to
 * size the covers.
 */
package co.lorsalin.hookup.photo.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.entity.common.AlbumBean;
import co.lorsalin.hookup.photo.loader.ImageLoader;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.font.FontMuse700TextView;

import java.util.ArrayList;
import java.util.List;

public class AlbumListAdapter extends RecyclerView.Adapter {
    /**
     * Side length in pixels of every cover, fixed at construction and applied to each holder when
     * it is created.
     */
    private int coverSize;
    private Context context;

    /**
     * Adapter-owned list; setAlbums empties it and copies the caller's items in, so later changes
     * to the caller's list are not seen.
     */
    private List<AlbumBean> albums = new ArrayList<>();
    /**
     * Read by every count, type and lookup call, so it should be set before setAlbums for the
     * shift to appear in the same refresh.
     */
    private boolean showGallery;
    private AlbumSelectListener listener;

    /**
     * Adapter position, gallery row included, that gets the select mark; it starts at 0, so
     * without a gallery row the first album is marked until a click changes it.
     */
    private int selectedPosition;
    private int normalViewType = 0;
    private int galleryViewType = 1;
    private ImageLoader imageLoader;

    public AlbumListAdapter(Context context, ImageLoader imageLoader, int gridSpacingPx) {
        this.context = context;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        final int screenWidth = displayMetrics.widthPixels;
        // Four columns with three gaps between them: a 1080 px screen and 8 px spacing give (1080
        // - 24) / 4 = 264 px per cover, and integer division drops any remainder.
        coverSize = (screenWidth - gridSpacingPx * 3) / 4;
        this.imageLoader = imageLoader;
    }

    private void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // The whole list is redrawn so the old row loses its mark and the new one gains it.
        notifyDataSetChanged();
    }

    private AlbumBean getAlbum(int position) {
        // With the gallery row at position 0, adapter position 3 reads albums index 2.
        if (showGallery) {
            return albums.get(position - 1);
        }
        return albums.get(position);
    }

    @Override
    public int getItemCount() {
        int albumCount = albums.size();
        // With showGallery on and no albums, the list still has the single gallery row.
        return showGallery ? albumCount + 1 : albumCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (showGallery && position == 0) {
            return galleryViewType;
        }
        return normalViewType;
    }

    public void setAlbums(List<AlbumBean> albums) {
        this.albums.clear();
        this.albums.addAll(albums);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The gallery row gets a new click listener here, which replaces the one set in the holder
        // constructor, so its clicks go to onGalleryClick and never to album selection.
        if (getItemViewType(position) == galleryViewType) {
            AlbumViewHolder holder = (AlbumViewHolder) viewHolder;
            holder.nameText.setText("Gallery");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onGalleryClick();
                    }
                }
            });
        } else {
            ((AlbumViewHolder) viewHolder).bind(getAlbum(position), position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == galleryViewType) {
            // Both view types share AlbumViewHolder, so the gallery layout needs at least the
            // cover view, whose layout params the constructor sets.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_list_gallery, null);
            return new AlbumViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_list, null);
            return new AlbumViewHolder(view);
        }
    }

    public void setOnAlbumSelectListener(AlbumSelectListener listener) {
        this.listener = listener;
    }

    public void setShowGallery(boolean showGallery) {
        this.showGallery = showGallery;
    }

    public interface AlbumSelectListener {
        void onAlbumSelected(AlbumBean albumBean);

        void onGalleryClick();
    }

    private class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView coverImage;
        private FontMuse700TextView nameText;
        private FontMuse500TextView sizeText;
        private ImageView selectImage;

        public AlbumViewHolder(View itemView) {
            super(itemView);

            coverImage = itemView.findViewById(R.id.iv_album_cover);
            nameText = itemView.findViewById(R.id.tv_album_name);
            sizeText = itemView.findViewById(R.id.tv_album_size);
            selectImage = itemView.findViewById(R.id.photo_gallery_select);

            // Layout params are changed in place before the first layout pass, making every cover
            // a coverSize square.
            coverImage.getLayoutParams().height = coverSize;
            coverImage.getLayoutParams().width = coverSize;

            itemView.setOnClickListener(this);
        }

        public void bind(AlbumBean album, int position) {
            // A null album skips the whole bind: name, count, selection mark and image.
            if (album == null) {
                return;
            }

            // The mark is set or cleared on every bind because holders are reused for other rows.
            if (selectedPosition == position) {
                selectImage.setImageResource(R.mipmap.select_icon);
            } else {
                selectImage.setImageBitmap(null);
            }

            nameText.setText(album.getName());
            // The photo count is passed as text into the gallery_num string resource.
            sizeText.setText(context.getString(R.string.gallery_num, String.valueOf(album.getPhotoCount())));
            if (null != imageLoader)
                imageLoader.displayImage(context, album.getCoverPath(), coverImage, true);
        }

        @Override
        public void onClick(View view) {
            // This is the row's position at click time, which can differ from the position it was
            // bound at.
            int position = getAdapterPosition();
            // Only a click on a view with the photo_gallery_rl id counts, and with no listener set
            // the selection does not change either.
            if (view.getId() == R.id.photo_gallery_rl) {
                if (listener != null) {
                    setSelectedPosition(position);
                    listener.onAlbumSelected(getAlbum(position));
                }
            }
        }
    }
}
