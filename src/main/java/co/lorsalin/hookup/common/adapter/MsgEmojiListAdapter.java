/*
 * Shows emoji strings as text cells and reports the tapped string to a listener. Each cell's
 * background follows the theme in force when the cell is bound.
 */
package co.lorsalin.hookup.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;

import java.util.List;

public class MsgEmojiListAdapter extends RecyclerView.Adapter<MsgEmojiListAdapter.EmojiViewHolder> {

    private Context mContext;
    private List<String> mEmojiList;
    private OnEmojiClickListener mOnEmojiClickListener;

    public void setOnEmojiClickListener(OnEmojiClickListener onEmojiClickListener) {
        this.mOnEmojiClickListener = onEmojiClickListener;
    }

    public MsgEmojiListAdapter(Context context, List<String> emojiList) {
        mContext = context;
        // Kept by reference, not copied.
        this.mEmojiList = emojiList;
    }

    @Override
    public EmojiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.item_msg_emoji_list, parent, false);
        return new EmojiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EmojiViewHolder holder, int position) {
        // Only reached with a non-null list, since getItemCount returns 0 for null.
        final String emoji = mEmojiList.get(position);
        holder.emojiView.setText(emoji);

        if (AppCache.isDarkTheme()) {
            // Set on every bind so that a recycled cell picks up the current theme's background.
            holder.emojiView.setBackgroundResource(R.drawable.chat_emoji_bg_dark);
        } else {
            holder.emojiView.setBackgroundResource(R.drawable.chat_emoji_bg);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (mOnEmojiClickListener != null) {
                    mOnEmojiClickListener.onEmojiClick(emoji);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mEmojiList != null) {
            return mEmojiList.size();
        }
        return 0;
    }

    public interface OnEmojiClickListener {
        /**
         * Receives the emoji string exactly as it is stored in the list.
         */
        void onEmojiClick(String data);
    }

    static class EmojiViewHolder extends RecyclerView.ViewHolder {

        TextView emojiView;

        public EmojiViewHolder(View itemView) {
            super(itemView);
            // The tv_emoji text view both shows the emoji and carries the themed background.
            emojiView = itemView.findViewById(R.id.tv_emoji);
        }
    }
}
