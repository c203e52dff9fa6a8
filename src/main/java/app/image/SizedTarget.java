/*
 * Target base with a size fixed at construction. getSize reports that size to Glide's callback at
 * once, so no view measuring takes place.
 */
package app.image;

import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

public abstract class SizedTarget<Z> extends BaseTarget<Z> {
    private final int width;
    private final int height;

    public SizedTarget() {
        // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, which isValidDimensions accepts, so the
        // no-argument form asks for the source size.
        this(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    public SizedTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final void getSize(SizeReadyCallback cb) {
        // The check runs on each call rather than in the constructor, so a bad size such as 0 or
        // -5 fails only when a load asks for it; the method then throws and never calls the
        // callback.
        if (Util.isValidDimensions(width, height)) {
            cb.onSizeReady(width, height);
        } else {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL," +
                    " but given width: " + width + "" + " and height: " + height
                    + ", either provide dimensions in the constructor"
                    + " or call override()");
        }
    }
}
