/*
 * Shows a list of emoji values as large centred text cells in a RecyclerView and reports taps to
 * an optional listener. Each cell is a plain TextView built in code, so the holder only keeps that
 * view. Binding turns the item's int value into text with EmojiResources and installs a click
 * listener that hands back the bound item.
 */
package co.lorsalin.hookup.camera.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import crop.holder.IntHolder;
import emoji.EmojiResources;

import java.util.List;

/**
 * Grid of emoji for the photo editor's sticker sheet; cells are square with the given padding.
 */
public class EmojiGridAdapter extends RecyclerView.Adapter<EmojiGridAdapter.EmojiHolder> {

    public interface OnItemClickListener {
        void onItemClick(IntHolder emoji);
    }

    private final Context context;
    /**
     * May be null; getItemCount then reports no cells, so onBindViewHolder is never reached with a
     * null list.
     */
    private final List<IntHolder> items;
    /**
     * Padding in pixels, applied on all four sides of every cell.
     */
    private final int padding;
    private OnItemClickListener onItemClickListener;

    public EmojiGridAdapter(Context context, List<IntHolder> items, int padding) {
        this.context = context;
        this.items = items;
        this.padding = padding;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public EmojiHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        // A fixed 72dp row height converted to pixels for this screen's density; the width fills
        // whatever column the layout manager gives.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, context.getResources().getDisplayMetrics());
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
        return new EmojiHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull EmojiHolder holder, int position) {
        final IntHolder item = items.get(position);
        holder.textView.setText(EmojiResources.toText(item.getValue()));
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class EmojiHolder extends RecyclerView.ViewHolder {
        /**
         * The cell itself, kept with its TextView type so binding needs no cast of itemView.
         */
        final TextView textView;

        EmojiHolder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }
}
