/*
 * Decodes, rotates, scales, captures and writes bitmaps for photo handling. compressPhoto chains
 * the pieces: decodeScaledBitmap downsamples files wider or taller than 1024 pixels and turns them
 * upright from their EXIF orientation via rotateBitmap, then saveCompressedJpeg shrinks the result
 * toward a kilobyte budget and writes it under a timestamped name. saveBitmapToJpg and
 * saveBitmapToPng write into the "image" cache directory from StorageUtils, and only while
 * external storage is mounted. Failures are printed rather than thrown, and they surface as an
 * empty string, null or no file.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import co.lorsalin.hookup.app.AppApplication;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import util.MathUtils;

/**
 * 图片工具类
 */
public class BitmapUtils {
    /**
     * Log tag used by the size-tracing Log.d calls in saveCompressedJpeg.
     */
    private static final String TAG = "CameraPhotoPresenter";
    /**
     * Holds the bitmap from the latest compressPhoto decode. It is shared by all callers and
     * replaced, not recycled, by the next call.
     */
    static Bitmap cachedBitmap;

    /**
     * 压缩图片
     *
     * @param srcPath           sd卡上的图片路径
     * @param pathname          输出路径
     * @param compressQualities 压缩到多大
     * @return 图片路径
     */
    public static String compressPhoto(String pathname, String srcPath, int compressQualities, int compressScale) {
        // The second argument is the source file and the first is the output base path. An
        // unreadable or missing source yields "" instead of a file name.
        cachedBitmap = decodeScaledBitmap(srcPath, compressScale);
        if (cachedBitmap == null) {
            return "";
        }
        return saveCompressedJpeg(pathname, cachedBitmap, compressQualities);
    }

    /**
     * 对View进行Bitmap截屏
     */
    public static Bitmap captureView(View v) {
        if (v == null) {
            return null;
        }
        Bitmap result = null;
        int w = v.getMeasuredWidth();
        int h = v.getMeasuredHeight();
        // Measured size is used, so a view that has not been measured yet has zero width or height
        // and yields null.
        if (w > 0 && h > 0) {
            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            if (result == null) {
                return null;
            }
            Canvas canvas = new Canvas(result);
            v.draw(canvas);
        }
        return result;
    }

    /**
     * Decodes in two passes: a bounds-only pass reads the dimensions, then a real decode runs with
     * a sample size derived from them. Returns null for an empty or missing path.
     */
    public static Bitmap decodeScaledBitmap(String srcPath, int compressScale) {
        if (TextUtils.isEmpty(srcPath)) {
            return null;
        }
        File sourceFile = new File(srcPath);
        if (!sourceFile.exists()) {
            return null;
        }
        BitmapFactory.Options reOpts = new BitmapFactory.Options();
        reOpts.inSampleSize = 1;
        reOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, reOpts);

        // Example: a 4000x3000 photo gives round(3.906)=4 from the width and round(2.93)=3 from
        // the height, each passed through MathUtils.roundUpToPowerOfTwo. The height step then
        // keeps the larger result. A 1500-pixel side rounds 1.46 down to 1 before MathUtils.
        if (reOpts.outWidth > 1024) {
            reOpts.inSampleSize = MathUtils.roundUpToPowerOfTwo(Math.round(1.0f * reOpts.outWidth / 1024));
        }

        if (reOpts.outHeight > 1024) {
            // Taking the max with the width's value lets a narrow but tall image still be sampled
            // by its height, since inSampleSize stays 1 otherwise.
            reOpts.inSampleSize = Math.max(reOpts.inSampleSize, MathUtils.roundUpToPowerOfTwo(Math.round(1.0f * reOpts.outHeight / 1024)));
        }
        reOpts.inJustDecodeBounds = false;
        AppLog.logInfo("[SDCARD]" + "path：" + srcPath);
        AppLog.logInfo("[SDCARD]" + "SD卡的根目录：" + StorageUtils.getExternalStoragePath());
        AppLog.logInfo("[SDCARD]" + "获取内部存储File目录的路径：" + StorageUtils.getFilesDirPath(AppApplication.getInstance()));
        Bitmap bmp = BitmapFactory.decodeFile(srcPath, reOpts);
        // 旋转图片
        int digree = readExifRotation(srcPath);
        AppLog.logInfo("图片旋转角度：" + digree);
        if (digree != 0) {
            bmp = rotateBitmap(bmp, digree, compressScale);
        }
        return bmp;
    }

    /**
     * 获取图片被旋转的角度
     */
    private static int readExifRotation(String srcPath) {
        // Maps only the three pure-rotation EXIF values to 90, 180 or 270 degrees. Mirrored
        // orientations, a missing tag or an unreadable file all give 0.
        int digree = 0;
        ExifInterface exif;
        try {
            exif = new ExifInterface(srcPath);
        } catch (IOException e) {
            e.printStackTrace();
            exif = null;
        }
        if (exif != null) {
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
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
     *
     * @param origin 原图
     * @param ratio  旋转角度
     * @return 新的bitmap
     */
    public static Bitmap rotateBitmap(Bitmap origin, int ratio, int compressScale) {
        Matrix matrix = new Matrix();
        // compressScale为0时先垂直翻转
        if (compressScale == 0) {
            // postScale runs before postRotate, so the flip is applied first and the rotation
            // second.
            matrix.postScale(1, -1);
        }
        matrix.postRotate(ratio);
        Bitmap newBM = null;
        try {
            // filter=true smooths the resampled pixels. An OutOfMemoryError is printed and leaves
            // newBM null.
            newBM = Bitmap.createBitmap(origin, 0, 0, origin
                    .getWidth(), origin.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        // On failure the unrotated origin is returned. origin is recycled only when a distinct new
        // bitmap exists, so after the call the caller must use only the returned bitmap.
        if (null == newBM) {
            newBM = origin;
        }

        if (origin != newBM) {
            origin.recycle();
        }

        return newBM;
    }

    public static void saveBitmapToJpg(Bitmap bm, String picName) {
        if (bm == null) {
            return;
        }
        FileOutputStream fos = null;
        File file;
        String path;
        AppLog.logInfo("[saveBitmapToJPG]  = " + picName);
        // Nothing is written unless external storage is mounted. The bitmap is kept at full
        // quality (100) and is not recycled here.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            File dir = new File(StorageUtils.getOrCreateCacheDir(AppApplication.getInstance(), "image").getAbsolutePath() + File.separator);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            path = dir.getAbsolutePath() + File.separator;

            // The file becomes <cache>/image/<picName>.jpg and overwrites any file of that name.
            file = new File(path, picName + ".jpg");
            AppLog.logInfo("[saveBitmapToJPG]  filePath = " + file.getAbsolutePath());
            try {
                fos = SentryFileOutputStream.Factory.create(new FileOutputStream(file), file);
                bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void saveBitmapToPng(Bitmap bm, float divide, String picName) {
        if (bm == null) {
            return;
        }
        int bitmapHeight = bm.getHeight();
        int bitmapWidth = bm.getWidth();
        // One factor derived from the width scales both axes, so the PNG is exactly divide pixels
        // wide and keeps its aspect ratio. Example: 400x300 with divide 100 gives 0.25 and a
        // 100x75 image.
        float scaleX = divide / bitmapWidth;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleX);
        Bitmap scaledBm = Bitmap.createBitmap(bm, 0, 0, bitmapWidth, bitmapHeight, matrix, false);

        // bm is recycled here, before the write, even when storage is not mounted and nothing is
        // saved, unless createBitmap returned bm itself.
        if (!bm.isRecycled() && scaledBm != bm) {
            bm.recycle();
        }

        FileOutputStream fos = null;
        File file;
        String path;
        AppLog.logInfo("[头像]生成marker头像 " + "saveBitmapToPNG = " + picName);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            File dir = new File(StorageUtils.getOrCreateCacheDir(AppApplication.getInstance(), "image").getAbsolutePath() + File.separator);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            path = dir.getAbsolutePath() + File.separator;

            // The output is <cache>/image/<picName>.png, and PNG ignores the quality argument.
            file = new File(path, picName + ".png");
            AppLog.logInfo("[头像]生成marker头像 " + "filePath = " + file.getAbsolutePath());
            try {
                fos = SentryFileOutputStream.Factory.create(new FileOutputStream(file), file);
                scaledBm.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 压缩图片并保存为JPEG
     *
     * @param newpath      要生成的文件位置
     * @param origin       原图
     * @param compressSize 目标大小(KB)
     */
    public static String saveCompressedJpeg(String newpath, Bitmap origin, int compressSize) {
        File fileDir = new File(newpath);
        if (!fileDir.exists()) {
            fileDir.mkdir();
        }
        // Budget in bytes. Example: compressSize 200 gives 204800.
        long size = compressSize * 1024;
        Random random = new Random();
        String jpegName;
        // Every ".jpg" is stripped before the suffix is added. Example: "/x/a.jpg" becomes
        // "/x/a_photo_<millis minus 0..999>.jpg". The random offset lowers the chance that two
        // calls in the same millisecond get the same name.
        if (!TextUtils.isEmpty(newpath) && newpath.contains(".jpg")) {
            newpath = newpath.replace(".jpg", "");
        }
        jpegName = newpath + "_photo_" + (System.currentTimeMillis() - random.nextInt(1000)) + ".jpg";
        FileOutputStream fileOutputStream = null;
        try {
            //把位图compress到输出流.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();//
            int quality = 100;
            origin.compress(Bitmap.CompressFormat.JPEG, 100, baos);//
            BitmapFactory.Options newOpts = new BitmapFactory.Options();

            int bitmapSize = baos.toByteArray().length; //压缩后的图片的大小
            // First pass shrinks dimensions. The full-quality JPEG size is divided by twice the
            // budget, and its square root gives a per-side factor, rounded to nearest. Example:
            // 2048000 bytes against 204800 gives 5, sqrt 2.236 + 0.5 truncates to 2. A ratio below
            // 0.25 gives 0, which the decoder treats like 1.
            float countSize = (float) bitmapSize / (size * 2);
            int scale = (int) (Math.sqrt(countSize) + 0.5);
            newOpts.inSampleSize = scale;
            Log.d(TAG, "图片测量比例  outHeight == " + newOpts.outHeight + " outWidth == " + newOpts.outWidth + "  inSampleSize == " + newOpts.inSampleSize);

            Bitmap bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length, newOpts);

            baos.reset(); //重置Baos，让下一次写回到起始位置
            // The downsampled bitmap is re-encoded at quality 100 so its size can be measured
            // before any quality loss.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos); //再压缩

            // Second pass lowers quality one step per iteration, starting at 99. It stops once the
            // bytes fit the budget or after an encode at quality 0, so the written file can still
            // exceed the budget.
            while (baos.toByteArray().length > size && quality > 0) {

                Log.d(TAG, "开始压缩图片 == " + baos.toByteArray().length / 1024 + " Kb" + "     quality ==" + quality);
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality -= 1, baos); // 图片大于size时进行压缩 直到图片的大小小于 size

            }
            Log.d(TAG, "图片  最终大小  == " + baos.toByteArray().length / 1024 + " KB");
            // Only this write touches the disk. Everything before it works in memory, and an
            // IOException or OutOfMemoryError here or earlier returns "".
            fileOutputStream = SentryFileOutputStream.Factory.create(new FileOutputStream(jpegName), jpegName);
            fileOutputStream.write(baos.toByteArray());
            fileOutputStream.flush();
            AppLog.logInfo("jpegName = " + jpegName);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        System.gc();
        return jpegName;
    }

    /**
     * 保存图片到 路径
     *
     */
    public static String saveJpegToPath(String newpath, Bitmap bitmap) {
        // Same naming scheme as saveCompressedJpeg, but it writes the bitmap once at quality 100
        // with no size limit.
        File fileDir = new File(newpath);
        if (!fileDir.exists()) {
            fileDir.mkdir();
        }
        Random random = new Random();
        String jpegName;
        if (!TextUtils.isEmpty(newpath) && newpath.contains(".jpg")) {
            newpath = newpath.replace(".jpg", "");
        }
        jpegName = newpath + "_photo_" + (System.currentTimeMillis() - random.nextInt(1000)) + ".jpg";

        FileOutputStream fos = null;
        AppLog.logInfo("[saveBitmapToJPG]  filePath = " + jpegName);
        try {
            fos = SentryFileOutputStream.Factory.create(new FileOutputStream(jpegName), jpegName);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        System.gc();
        return jpegName;
    }
}
