/*
 * Turns content, document and file URIs into file system paths, either by decoding document IDs or
 * by querying the MediaStore _data column. Photos from the photos-provider authority are decoded,
 * turned upright and saved to cache through BitmapUtils. copyToCache copies a URI's bytes into a
 * uniquely named cache file, with the extension chosen from its MIME type. Lookups end in null (or
 * "" for queryDataPath) instead of throwing.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import co.lorsalin.hookup.app.AppApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class MediaFileUtils {
    /**
     * Prefix for every file name that createCacheFile makes. It is public and mutable, so changing
     * it renames later cache files.
     */
    public static String filePrefix = "kasual_meida_";

    public static String getFilePath(Context context, Uri uri) {
        String path = null;
        try {
            // An IllegalArgumentException, such as getColumnIndexOrThrow finding no _data column,
            // is printed and gives null.
            path = getRealPathFromUri(context, uri);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return path;
    }

    @SuppressLint("NewApi")
    private static String getRealPathFromUri(Context context, Uri contentUri) {
        if (null == contentUri) {
            return null;
        }
        try {
            Uri uri = contentUri;
            // DocumentProvider
            if (DocumentsContract.isDocumentUri(context, contentUri)) {
                // ExternalStorageProvider
                if (isExternalStorageDocument(contentUri)) {
                    final String docId = DocumentsContract.getDocumentId(contentUri);
                    // Example: document ID "primary:DCIM/a.jpg" splits into type "primary" and
                    // "DCIM/a.jpg", which resolves under the external storage directory. Other
                    // volume types fall through to null.
                    final String[] split = docId.split(":");
                    final String type = split[0];

                    if ("primary".equalsIgnoreCase(type)) {
                        String fullPath = Environment.getExternalStorageDirectory() + "/" + split[1];
                        return fullPath;
                    }
                }
                // DownloadsProvider
                else if (isDownloadsDocument(contentUri)) {

                    // The downloads document ID is parsed with Long.valueOf. A non-numeric ID
                    // throws, the outer catch prints it, and the method returns null.
                    final String id = DocumentsContract.getDocumentId(contentUri);
                    final Uri contentUri1 = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));

                    return queryDataColumn(context, contentUri1, null, null);
                }
                // MediaProvider
                else if (isMediaDocument(contentUri)) {
                    final String docId = DocumentsContract.getDocumentId(contentUri);
                    final String[] split = docId.split(":");
                    // Example: "image:42" selects the images table with _id=42. Any other type
                    // leaves contentUri1 null.
                    final String type = split[0];

                    Uri contentUri1 = null;
                    if ("image".equals(type)) {
                        contentUri1 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri1 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri1 = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }

                    final String selection = "_id=?";
                    final String[] selectionArgs = new String[] {
                            split[1]
                    };

                    return queryDataColumn(context, contentUri1, selection, selectionArgs);
                }
            }
            // MediaStore (and general)
            else if ("content".equalsIgnoreCase(contentUri.getScheme())) {
                // For this authority the last path segment itself is returned as the path. The
                // provider variant below is instead decoded and copied into cache.
                if (isGooglePhotosUri(uri))
                    return uri.getLastPathSegment();
                if (isGooglePhotosProvider(uri)) {
                    return copyGooglePhoto(context, contentUri);
                }
                return queryDataColumn(context, contentUri, null, null);
            }
            // File
            else if ("file".equalsIgnoreCase(contentUri.getScheme())) {
                return contentUri.getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return null;
    }


    /**
     * Get the value of the data column for this Uri. This is useful for
     * MediaStore Uris, and other file-based ContentProviders.
     *
     * @param context       The context.
     * @param uri           The Uri to query.
     * @param selection     (Optional) Filter used in the query.
     * @param selectionArgs (Optional) Selection arguments used in the query.
     * @return The value of the _data column, which is typically a file path.
     */
    public static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        // The projection holds only MediaStore's _data column. The first row's value is returned,
        // and null is returned when the cursor is null or empty.
        String column = MediaStore.Images.Media.DATA;
        String[] projection = { column };
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (null != cursor && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            // The cursor is closed in finally, so it is closed on the early return as well.
            if (null != cursor)
                cursor.close();
        }
        return null;
    }

    public static String queryDataPath(Context context, Uri uri) {
        // Same query as queryDataColumn, but try-with-resources closes the cursor and "" is
        // returned when no row is found.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int idx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                return cursor.getString(idx);
            }
        }
        return "";
    }

    /**
     * 获取图片被旋转的角度
     */
    public static int readExifRotation(String srcPath) {
        // Any exception, including one from a null or empty path, is printed and leaves the angle
        // at 0. Only the three rotation orientations give non-zero degrees.
        int digree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(srcPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (exif != null) {
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    digree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    digree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    digree = 270;
                    break;
                default:
                    digree = 0;
                    break;
            }
        }
        return digree;
    }

    /**
     * 旋转图片
     * @param origin 原图
     * @param ratio 旋转角度
     * @return 新的bitmap
     */
    public static Bitmap rotateBitmapBy(Bitmap origin, int ratio) {
        // Same as BitmapUtils.rotateBitmap without the flip. When no distinct bitmap comes back
        // (out of memory, or createBitmap handing back origin), origin is returned and not
        // recycled.
        Matrix matrix = new Matrix();
        matrix.postRotate(ratio);
        Bitmap newBM = null;
        try {
            newBM = Bitmap.createBitmap(origin, 0, 0, origin
                    .getWidth(), origin.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        if (null == newBM) {
            newBM = origin;
        }
        if (origin != newBM) {
            origin.recycle();
        }
        return newBM;
    }

    /**
     * 保存到指定路径
     */
    public static void copyStream(Uri srcPath, Uri cache, ContentResolver resolver) {
        OutputStream os = null;
        InputStream is = null;
        try {
            os = resolver.openOutputStream(cache);
            is = resolver.openInputStream(srcPath);
            byte[] buffer = new byte[8192];
            int byteCount = 0;
            while ((byteCount = is.read(buffer)) != -1){
                os.write(buffer, 0, byteCount);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Input and output are closed in separate try blocks, so a failure closing one still
            // lets the other close.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static File createCacheFile(Context context, String ex) {
        File result = null;
        try {
            // The name is the prefix, a random UUID and the given extension, placed in the app
            // cache directory. Any failure returns null.
            String cacheName = filePrefix + UUID.randomUUID() + "." + ex;
            File outputDir = context.getCacheDir();
            result = new File(outputDir, cacheName);
            result.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    public static Uri copyToCache(Uri srcPath, Context context) {
        if (null == srcPath) {
            return null;
        }
        Uri result = null;
        String filePath = null;
        ContentResolver resolver = context.getContentResolver();
        String contentType = resolver.getType(srcPath);
        filePath = extensionFromMime(contentType);
        File outputFile = createCacheFile(context, filePath);
        Uri cacheUri = Uri.fromFile(outputFile);
        copyStream(srcPath, cacheUri, resolver);
        result = cacheUri;
        return result;
    }

    static String extensionFromMime(String mime) {
        // A null or unlisted MIME type falls back to "jpg". Both video types map to "mp4".
        String result = "jpg";
        if (null == mime) {
            return "jpg";
        }
        switch (mime) {
            case "image/png":
                return "png";
            case "image/gif":
                return "gif";
            case "video/mpeg":
                return "mp4";
            case "video/mp4":
                return "mp4";
        }
        return result;
    }

    public static String saveGooglePlayBitmap(Context ctx, Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // The returned path is built the same way saveBitmapToJpg builds its target: the "image"
        // cache directory plus "GooglePlay_<millis>.jpg".
        String outPath = "GooglePlay_" + System.currentTimeMillis();
        String path = StorageUtils.getOrCreateCacheDir(AppApplication.getInstance(), "image").getAbsolutePath() + File.separator + outPath + ".jpg";
        BitmapUtils.saveBitmapToJpg(bitmap, outPath);
        return path;
    }

    public static String copyGooglePhoto(Context ctx , Uri uri){
        String tempPath = null;
        InputStream input = null;
        try {
            if (null != uri.getAuthority()){
                // The _data path is read only for its EXIF orientation, while the pixels come from
                // the URI stream. A missing path makes readExifRotation return 0.
                String path = MediaFileUtils.queryDataPath(ctx, uri);
                int digree = readExifRotation(path);
                AppLog.logInfo("GooglePhoto图片path:" + path);
                AppLog.logInfo("GooglePhoto图片旋转角度:" + digree);

                input = ctx.getContentResolver().openInputStream(uri);
                Bitmap inputBm = BitmapFactory.decodeStream(input);
                // A stream that fails to decode leaves tempPath null. Otherwise the upright bitmap
                // is written to cache and its path returned.
                if (null != inputBm){
                    inputBm = rotateBitmapBy(inputBm,digree);
                    tempPath = saveGooglePlayBitmap(ctx, inputBm);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return tempPath;
    }


    public static boolean isGooglePhotosUri(Uri uri) {
        // Exact authority comparisons. The literal is on the left of equals, so a URI with a null
        // authority gives false instead of throwing.
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    public static boolean isGooglePhotosProvider(Uri uri) {
        return "com.google.android.apps.photos.contentprovider".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }
    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }
}
