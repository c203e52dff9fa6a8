package app.image;

import app.drawable.AvatarDrawable;

/**
 * An animated image shown as a square of a given side (the view's width), whatever its own size.
 */
public class SizedGifDrawable extends AvatarDrawable {
    private final AvatarDrawable drawable;
    private final int side;

    public SizedGifDrawable(AvatarDrawable drawable, int side) {
        super(drawable);
        this.drawable = drawable;
        this.side = side;
    }

    @Override
    public boolean isSized() {
        return true;
    }

    @Override
    public void setLoopCount(int loopCount) {
        drawable.setLoopCount(loopCount);
    }

    @Override
    public int getIntrinsicWidth() {
        return side;
    }

    @Override
    public int getIntrinsicHeight() {
        return side;
    }
}
