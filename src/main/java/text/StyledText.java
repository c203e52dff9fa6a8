package text;

import android.text.TextUtils;

/**
 * A piece of text with the colour it is drawn in.
 */
public class StyledText {

    private final String text;
    private final int color;

    public StyledText(String text, int color) {
        this.text = text;
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(text);
    }
}
