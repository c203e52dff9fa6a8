/*
 * RecyclerView adapter for filter previews that builds each cell in code: a vertical LinearLayout
 * with a 64dp centre-cropped image above a name of the same width. The adapter keeps one chosen
 * position, shown as red name text, with all other names grey. A tap records the new position,
 * rebinds the previously chosen cell and the tapped one so both colours update, and then reports
 * the position to the listener. The item list is held by reference, and the chosen position is not
 * shifted when items are inserted or removed.
 */
package co.lorsalin.hookup.image.core.filters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.filter.FilterClickListener;
import app.filter.FilterItem;

import java.util.List;

/**
 * Strip of filter previews (the picture rendered with the filter, and its name); a tap reports
 * the filter's position and marks it as chosen.
 */
public class FilterViewAdapter extends RecyclerView.Adapter<FilterViewAdapter.FilterHolder> {

    private final FilterClickListener listener;
    private final List<FilterItem> items;
    /**
     * NO_POSITION (-1) means nothing is chosen yet, so every name starts grey.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public FilterViewAdapter(FilterClickListener listener, List<FilterItem> items) {
        this.listener = listener;
        this.items = items;
    }

    @NonNull
    @Override
    public FilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Sizes are computed once per created cell, from the parent's display metrics.
        int size = dp(context, 64);
        int margin = dp(context, 4);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // The cell wraps its content, and the 4dp margin on every side puts 8dp between
        // neighbouring cells.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, margin, margin);
        layout.setLayoutParams(params);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layout.addView(imageView, new LinearLayout.LayoutParams(size, size));
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // The text is as wide as the image, so the name is centred under the preview and wraps
        // within 64dp.
        layout.addView(textView, new LinearLayout.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FilterHolder(layout, imageView, textView);
    }

    /**
     * This truncates toward zero. For example, 4dp at density 2.625 is 10.5px and becomes 10.
     */
    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    @Override
    public void onBindViewHolder(@NonNull final FilterHolder holder, int position) {
        FilterItem item = items.get(position);
        holder.imageView.setImageBitmap(item.bitmap);
        // The alpha is passed straight to setImageAlpha, which takes values from 0 to 255.
        holder.imageView.setImageAlpha(item.alpha);
        holder.textView.setText(item.name);
        // The colour is set on every bind because holders are recycled. Without this, a reused
        // cell could keep red text from another position.
        boolean selected = position == selectedPosition;
        holder.textView.setTextColor(selected ? Color.RED : Color.GRAY);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current adapter position is read at tap time because the bound
                // position can be stale after items change. A holder being removed or waiting on a
                // layout pass returns NO_POSITION, and the tap is then dropped.
                int clicked = holder.getAdapterPosition();
                if (clicked == RecyclerView.NO_POSITION) {
                    return;
                }
                // The old position is rebound so its name turns grey again. For example, choosing
                // 3 while 1 is chosen rebinds 1 and 3. Tapping the chosen cell again rebinds it
                // and still calls the listener.
                int previous = selectedPosition;
                selectedPosition = clicked;
                if (previous != RecyclerView.NO_POSITION) {
                    notifyItemChanged(previous);
                }
                notifyItemChanged(clicked);
                // The listener runs after the selection state and the rebind requests are updated,
                // so it sees the new choice already recorded.
                if (listener != null) {
                    listener.onFilterClick(clicked);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class FilterHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView textView;

        FilterHolder(View itemView, ImageView imageView, TextView textView) {
            super(itemView);
            this.imageView = imageView;
            this.textView = textView;
        }
    }
}
