/*
 * RecyclerView adapter that builds each emoji cell in code as a square TextView. On bind, it turns
 * the holder's int value into text through EmojiResources.toText and sets a tap handler that
 * passes the same IntHolder to the listener. The item list is held, not copied, so the caller must
 * notify the adapter after changing it.
 */
package co.lorsalin.hookup.image.core.emoji;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import crop.holder.IntHolder;
import emoji.EmojiClickListener;
import emoji.EmojiResources;

import java.util.List;

/**
 * Strip of emoji for the image editor; a tap reports the emoji to the listener.
 */
public class EmojiViewAdapter extends RecyclerView.Adapter<EmojiViewAdapter.EmojiHolder> {

    private final EmojiClickListener listener;
    private final List<IntHolder> items;

    public EmojiViewAdapter(EmojiClickListener listener, List<IntHolder> items) {
        this.listener = listener;
        // The list is kept by reference and may be null, in which case getItemCount reports 0 and
        // no cell is bound.
        this.items = items;
    }

    @NonNull
    @Override
    public EmojiHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        // The 56dp cell size is converted to pixels and truncated to int. At density 2.625 that
        // gives 147, and the cell's width and height match.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, parent.getResources().getDisplayMetrics());
        textView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        return new EmojiHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull EmojiHolder holder, int position) {
        // The item is final so the click handler can capture it. The handler is set again on every
        // bind, so a recycled holder always reports the item from its latest binding.
        final IntHolder item = items.get(position);
        holder.textView.setText(EmojiResources.toText(item.getValue()));
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps are ignored, but the cell stays clickable.
                if (listener != null) {
                    listener.onEmojiClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class EmojiHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        EmojiHolder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }
}
