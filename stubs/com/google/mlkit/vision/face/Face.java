/*
 * Stand-in for com.google.mlkit.vision.face.Face of ML Kit face detection (not served by a
 * registry): a detected face and where it is in the image.
 */
package com.google.mlkit.vision.face;

import android.graphics.Rect;

public class Face {
    private final Rect boundingBox;

    Face(Rect boundingBox) {
        this.boundingBox = boundingBox;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }
}
