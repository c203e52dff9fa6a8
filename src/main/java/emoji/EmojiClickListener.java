package emoji;

import crop.holder.IntHolder;

/**
 * Tap on one emoji of an emoji list (the holder carries its code point).
 */
public interface EmojiClickListener {
    void onEmojiClick(IntHolder holder);
}
