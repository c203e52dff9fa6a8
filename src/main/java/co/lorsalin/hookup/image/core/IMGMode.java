/*
 * Names the seven modes the image editor can be set to, from NONE to CLIP.
 */
package co.lorsalin.hookup.image.core;

public enum IMGMode {
    NONE,
    EMOJI,
    DOODLE,
    MOSAIC,
    TEXT,
    FILTER,
    CLIP
}
