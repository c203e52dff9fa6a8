package co.lorsalin.hookup.image.core.clip;

/**
 * Geometry of the crop frame's guides and corner handles. The frame is drawn relative to its
 * top-left corner: a guide or handle point is (offset of its x ratio, offset of its y ratio) plus
 * a handle length and a step outwards, both picked by CORNER_CODES.
 */
public interface IMGClip {

    /** Positions along a side: start, end and the two thirds (for the guides). */
    float[] SIZE_RATIOS = {0f, 1f, 1f / 3f, 2f / 3f};

    /** Length of a corner handle arm (index 1 = +, 2 = -). */
    float CORNER_SIZE = 48f;

    float[] CORNER_SIZES = {0f, CORNER_SIZE, -CORNER_SIZE};

    /** How far handles sit outside the frame line (index 1 = +, 2 = -): (handle width - frame width) / 2. */
    float[] CORNER_STEPS = {0f, 3f, -3f};

    /**
     * One code per coordinate of the 8 handle arms (x1, y1, x2, y2 each): the low two bits index
     * CORNER_SIZES, the next two CORNER_STEPS. The arms run top-left, top-right (twice),
     * bottom-right (twice), bottom-left (twice), top-left.
     */
    byte[] CORNER_CODES = {
            8, 8, 1, 8,
            2, 8, 4, 8,
            4, 8, 4, 1,
            4, 2, 4, 4,
            4, 4, 2, 4,
            1, 4, 8, 4,
            8, 4, 8, 2,
            8, 1, 8, 8
    };
}
