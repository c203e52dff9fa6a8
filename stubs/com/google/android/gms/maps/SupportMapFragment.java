/*
 * Stand-in for com.google.android.gms.maps.SupportMapFragment of the Google Maps SDK (not served by a registry;
 * no map tiles can be had). Its view is a plain backdrop with the markers drawn at
 * their Web Mercator positions around the camera target; the map is handed out once the view exists.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the SDK fragment, this one shows no tiles and takes no gestures. Calls to getMapAsync
 * made while no view exists wait in pending until the next onViewCreated, then run through the
 * view's message queue.
 */
public class SupportMapFragment extends Fragment {
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private MapCanvas canvas;
    private final GoogleMap map = new GoogleMap(() -> {
        if (canvas != null) {
            canvas.invalidate();
        }
    });

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        canvas = new MapCanvas(inflater.getContext());
        return canvas;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (OnMapReadyCallback callback : pending) {
            post(callback);
        }
        pending.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        canvas = null;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (canvas != null) {
            post(callback);
        } else {
            pending.add(callback);
        }
    }

    private void post(final OnMapReadyCallback callback) {
        canvas.post(() -> callback.onMapReady(map));
    }

    private final class MapCanvas extends View {
        MapCanvas(Context context) {
            super(context);
            setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xDA));
        }

        @Override
        protected void onDraw(Canvas c) {
            super.onDraw(c);
            LatLng target = map.getCameraPosition().target;
            double world = 256 * Math.pow(2, map.getCameraPosition().zoom) * getResources().getDisplayMetrics().density;
            double[] center = project(target, world);
            for (Marker marker : map.getMarkers()) {
                MarkerOptions options = marker.getOptions();
                if (options.getPosition() == null || options.getIcon() == null) {
                    continue;
                }
                Bitmap icon = options.getIcon().load(getContext());
                if (icon == null) {
                    continue;
                }
                double[] p = project(options.getPosition(), world);
                float x = (float) (getWidth() / 2.0 + p[0] - center[0] - icon.getWidth() * options.getAnchorU());
                float y = (float) (getHeight() / 2.0 + p[1] - center[1] - icon.getHeight() * options.getAnchorV());
                c.drawBitmap(icon, x, y, null);
            }
        }

        private double[] project(LatLng latLng, double world) {
            double sin = Math.sin(Math.toRadians(latLng.latitude));
            // Clamping sin to ±0.9999 keeps the log finite, but it lets latitudes up to about
            // ±89.2° project, past the SDK map's ±85.05° edge.
            sin = Math.max(-0.9999, Math.min(0.9999, sin));
            return new double[]{(latLng.longitude + 180) / 360 * world,
                    (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world};
        }
    }
}
