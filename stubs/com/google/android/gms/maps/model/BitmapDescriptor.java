/*
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptor of the Google Maps SDK (not served by a registry;
 * no map tiles can be had). An icon: a drawable resource or an image file, loaded when drawn.
 */
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapDescriptor {
    private final int resourceId;
    private final String path;

    BitmapDescriptor(int resourceId, String path) {
        this.resourceId = resourceId;
        this.path = path;
    }

    /** Used by the map view; null when the image can't be read. */
    public Bitmap load(Context context) {
        if (path == null) {
            return BitmapFactory.decodeResource(context.getResources(), resourceId);
        }
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
