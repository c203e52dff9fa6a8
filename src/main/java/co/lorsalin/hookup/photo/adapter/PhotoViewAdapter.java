/*
 * Shows image paths in a RecyclerView in reverse order, with an overlay on the one selected path.
 * A tap tells the PathSelectListener first and then toggles that path as the selection, redrawing
 * the list so the overlay moves. Rows whose path is empty get no image and no click listener, and
 * the item count is zero while paths is null.
 */
package co.lorsalin.hookup.photo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;

import java.util.ArrayList;

public class PhotoViewAdapter extends RecyclerView.Adapter {
    private Context context;

    private ArrayList<String> paths;
    private String selectedPath;
    private PathSelectListener listener;

    private String getPath(int position) {
        if (position < 0 || position > paths.size()) {
            return null;
        }

        // Rows run back to front: with 5 paths, position 0 reads index 4 and position 4 reads
        // index 0.
        int size = paths.size();
        return paths.get(size - 1 - position);
    }

    private void toggleSelection(String path) {
        // Tapping the selected path again clears the selection to an empty string, and tapping any
        // other path replaces it, so at most one path is selected.
        if (!TextUtils.isEmpty(selectedPath) && selectedPath.equals(path)) {
            selectedPath = "";
        } else {
            selectedPath = path;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        String path = getPath(position);
        // An empty path skips the whole bind, so a recycled holder keeps its previous image,
        // overlay and click listener.
        if (!TextUtils.isEmpty(path)) {
            GlideImageLoader.displayImage(context, path, ((PhotoSelectViewHolder) viewHolder).imageView);
            // The overlay is shown or hidden on every bind because holders are reused for other
            // paths.
            if (path.equals(selectedPath)) {
                ((PhotoSelectViewHolder) viewHolder).overlay.setVisibility(View.VISIBLE);
            } else {
                ((PhotoSelectViewHolder) viewHolder).overlay.setVisibility(View.GONE);
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The listener is called before the toggle, so it hears both selecting and
                        // deselecting taps, and with no listener set a tap changes nothing.
                        listener.onPathSelected(path);
                        toggleSelection(path);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_select_view, null);
        return new PhotoSelectViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return paths == null ? 0 : paths.size();
    }

    private class PhotoSelectViewHolder extends RecyclerView.ViewHolder {

        private View overlay;
        private ImageView imageView;

        public PhotoSelectViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageView);
            overlay = itemView.findViewById(R.id.view_select_overlay);
        }
    }

    public interface PathSelectListener {
        void onPathSelected(String path);
    }
}
