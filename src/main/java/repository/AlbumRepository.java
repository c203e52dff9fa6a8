/*
 * Reads the device image store with a content-resolver query sorted newest first. getAlbums walks
 * every row once, keeping the first row per bucket as its cover and counting rows per bucket.
 * getAllPhotos and getPhotos share one query that lists image paths, optionally filtered by bucket
 * id. A null cursor, whether from a SecurityException or from the resolver, becomes an empty list
 * in every caller.
 */
package repository;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import co.lorsalin.hookup.entity.common.AlbumBean;
import co.lorsalin.hookup.entity.common.PhotoBean;

/**
 * The device's photos from the shared image store, newest first, and the albums (buckets) they
 * lie in. Without permission to read them the lists are empty.
 */
public class AlbumRepository {

    /**
     * Because rows arrive newest first, the first row seen for a bucket is its newest photo.
     */
    private static final String SORT = MediaStore.Images.Media.DATE_ADDED + " DESC";

    /**
     * Albums in the order of their newest photo; each album's cover is that photo.
     */
    public static List<AlbumBean> getAlbums(Context context) {
        String[] projection = {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA};
        // LinkedHashMap keeps insertion order, so albums come out ordered by their newest photo;
        // e.g. rows A, B, A give album A (count 2) then B (count 1).
        Map<String, String[]> covers = new LinkedHashMap<>();
        Map<String, Integer> counts = new LinkedHashMap<>();
        Cursor cursor = query(context, projection, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String id = cursor.getString(0);
                    // Rows without a bucket id are skipped and counted in no album.
                    if (id == null) {
                        continue;
                    }
                    if (!covers.containsKey(id)) {
                        covers.put(id, new String[]{cursor.getString(1), cursor.getString(2)});
                    }
                    Integer count = counts.get(id);
                    counts.put(id, count == null ? 1 : count + 1);
                }
            } finally {
                // Closed in finally so an exception while reading still releases the cursor.
                cursor.close();
            }
        }
        List<AlbumBean> albums = new ArrayList<>();
        for (Map.Entry<String, String[]> entry : covers.entrySet()) {
            // Both maps are filled in the same loop pass, so counts has an entry for every key in
            // covers and the unboxing here cannot meet null.
            albums.add(new AlbumBean(entry.getKey(), entry.getValue()[0], entry.getValue()[1], counts.get(entry.getKey())));
        }
        return albums;
    }

    public static List<PhotoBean> getAllPhotos(Context context) {
        return getPhotos(context, null, null);
    }

    public static List<PhotoBean> getPhotos(Context context, String albumId) {
        // The bucket filter binds albumId as an argument instead of concatenating it into the
        // selection.
        return getPhotos(context, MediaStore.Images.Media.BUCKET_ID + " = ?", new String[]{albumId});
    }

    private static List<PhotoBean> getPhotos(Context context, String selection, String[] args) {
        List<PhotoBean> photos = new ArrayList<>();
        Cursor cursor = query(context, new String[]{MediaStore.Images.Media.DATA}, selection, args);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Rows with no stored path are dropped.
                    if (path != null) {
                        photos.add(new PhotoBean(path));
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return photos;
    }

    @SuppressWarnings("deprecation")
    private static Cursor query(Context context, String[] projection, String selection, String[] args) {
        try {
            return context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, selection, args, SORT);
        } catch (SecurityException e) {
            return null;
        }
    }
}
