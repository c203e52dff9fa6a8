/*
 * Feeds a four-column RecyclerView grid of photo thumbnails, with an optional camera cell at
 * position 0 and optional multi-selection through a checkbox over each cell. Positions map to the
 * photos list through getPhoto, which subtracts one when showCamera is on. A checkbox click adds
 * or removes the photo's path in selectedPaths, up to maxSelect entries, and reports the whole
 * list to onSelectionChanged. A click on the cell itself reports the photo through onPhotoClick,
 * or calls onGalleryClick for the camera cell. The context must be an Activity, since the screen
 * width is read from its window to size the cells.
 */
package co.lorsalin.hookup.photo.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.entity.common.PhotoBean;
import co.lorsalin.hookup.photo.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Same formula as the album covers: a 1440 px screen with 12 px spacing gives (1440 - 36) / 4
     * = 351 px.
     */
    private int cellSize;

    private ArrayList<PhotoBean> photos = new ArrayList<>();
    private boolean showCamera;
    /**
     * Cap on selectedPaths, set to 9 in the constructor; a tenth checkbox tap is refused.
     */
    private int maxSelect;
    private boolean checkable;
    /**
     * Selection is kept by path, so photos sharing a path show as checked and unchecked together.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    private ArrayList<Integer> selectedPositions = new ArrayList<>();

    private PhotoGridListener listener;
    private ImageLoader imageLoader;

    public PhotoGridAdapter(Context context, ImageLoader imageLoader, int gridSpacingPx) {
        this.context = context;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int screenWidth = displayMetrics.widthPixels;
        cellSize = (screenWidth - gridSpacingPx * 3) / 4;
        maxSelect = 9;
        showCamera = false;
        this.imageLoader = imageLoader;
    }

    private PhotoBean getPhoto(int position) {
        // Negative positions and positions above the list size return an empty PhotoBean instead
        // of throwing.
        if (position < 0 || position > photos.size()) {
            return new PhotoBean();
        }

        // With the camera cell in front, position 4 reads photos index 3.
        return showCamera ? photos.get(position - 1) : photos.get(position);
    }

    public void setPhotos(List<PhotoBean> photos) {
        this.photos.clear();
        this.photos.addAll(photos);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_grid, null);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PhotoViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return showCamera ? (photos != null ? photos.size() + 1 : 0) : (photos != null ? photos.size() : 0);
    }

    public void setOnPhotoPickListener(PhotoGridListener listener) {
        this.listener = listener;
    }

    private class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView thumbnail;
        private AppCompatCheckBox checkBox;

        public PhotoViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.imageView);
            checkBox = itemView.findViewById(R.id.checkbox);

            thumbnail.getLayoutParams().height = cellSize;
            thumbnail.getLayoutParams().width = cellSize;

            // The checkbox is stretched to the same cellSize square as the thumbnail.
            checkBox.getLayoutParams().height = cellSize;
            checkBox.getLayoutParams().width = cellSize;

            // One handler serves both views, and onClick tells them apart by view id.
            checkBox.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            if (showCamera && position == 0) {
                // The camera cell hides its checkbox so it cannot be selected, and shows a fixed
                // drawable in place of a photo.
                checkBox.setVisibility(View.GONE);
                thumbnail.setImageResource(R.drawable.im_photo_take);
            } else {
                PhotoBean photoBean = getPhoto(position);
                if (checkable) {
                    checkBox.setVisibility(View.VISIBLE);
                    // The checked state is rebuilt from selectedPaths on each bind, since a
                    // recycled holder still shows the previous row's state.
                    checkBox.setChecked(selectedPaths.contains(photoBean.getPath()));
                } else {
                    checkBox.setVisibility(View.GONE);
                }

                String path = photoBean.getPath();
                imageLoader.displayImage(context, path, thumbnail, true);
            }
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            if (view.getId() == R.id.checkbox) {
                // Tapping a checked box unchecks it and drops its path and position; the position
                // is boxed with Integer.valueOf so List.remove matches by value, not by index.
                if (selectedPaths.contains(getPhoto(position).getPath())) {
                    checkBox.setChecked(false);
                    selectedPaths.remove(getPhoto(position).getPath());
                    selectedPositions.remove(Integer.valueOf(position));
                } else {
                    // At the limit the box is forced back to unchecked and the method returns
                    // before the listener is told.
                    if (selectedPaths.size() == maxSelect) {
                        checkBox.setChecked(false);
                        return;
                    } else {
                        checkBox.setChecked(true);
                        selectedPaths.add(getPhoto(position).getPath());
                        selectedPositions.add(position);
                    }
                }

                // The listener gets the adapter's own selectedPaths list, not a copy.
                if (listener != null) {
                    listener.onSelectionChanged(selectedPaths);
                }
            } else if (view.getId() == R.id.photo_pick_rl) {
                // The camera cell opens the gallery rather than reporting a photo.
                if (showCamera && position == 0) {
                    if (listener != null) {
                        listener.onGalleryClick();
                    }

                } else {
                    if (listener != null) {
                        listener.onPhotoClick(getPhoto(position));
                    }
                }
            }
        }
    }

    public interface PhotoGridListener {
        void onPhotoClick(PhotoBean photoBean);

        void onSelectionChanged(ArrayList<String> paths);

        void onGalleryClick();
    }
}
