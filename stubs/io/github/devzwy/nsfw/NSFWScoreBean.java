/*
 * Stand-in for io.github.devzwy.nsfw.NSFWScoreBean of the open NSFW helper library (not served by
 * a registry): the two scores of one image, adding up to 1.
 */
package io.github.devzwy.nsfw;

public final class NSFWScoreBean {
    private final float nsfwScore;
    private final float sfwScore;

    NSFWScoreBean(float nsfwScore, float sfwScore) {
        this.nsfwScore = nsfwScore;
        this.sfwScore = sfwScore;
    }

    public float getNsfwScore() {
        return nsfwScore;
    }

    public float getSfwScore() {
        return sfwScore;
    }
}
