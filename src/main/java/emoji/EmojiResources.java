package emoji;

/**
 * The emoji offered as stickers, as Unicode code points (drawn as text, so no image is needed).
 */
public class EmojiResources {

    public static final int[] EMOJI_RES = {
            0x1F600, 0x1F602, 0x1F60D, 0x1F618, 0x1F60E,
            0x1F914, 0x1F525, 0x2764, 0x1F44D, 0x1F389
    };

    /** The emoji strip of the older editor shows the same set. */
    public static final int[] ICONS = EMOJI_RES;

    /**
     * @return the emoji of a code point as a string
     */
    public static String toText(int codePoint) {
        return new String(Character.toChars(codePoint));
    }
}
