/*
 * Builds paths under the app's internal cache and files directories, creates cache subdirectories,
 * and tests or deletes single files. getOrCreateCacheDir joins a relative path onto the cache
 * directory through getCacheFilePath. isExternalStorageAvailable always returns false, so
 * getExternalStoragePath always returns null.
 */
package app.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class StorageUtils {
    /**
     * The mkdirs result is ignored, so the returned File may not exist if creation failed.
     * Example: dirPath "img/thumbs" yields the cache directory plus "/img/thumbs".
     */
    public static File getOrCreateCacheDir(Context mContext,String dirPath){
        String tmp = getCacheFilePath(mContext, dirPath);
        File saveFileDir = new File(tmp);
        if (!saveFileDir.exists()) {
            saveFileDir.mkdirs();
        }
        return saveFileDir;
    }

    //external_storage_root/...
    public static String getExternalStoragePath(){
         return isExternalStorageAvailable()
                 ? Environment.getExternalStorageDirectory().getAbsolutePath()
                 : null;
    }
    public static boolean isExternalStorageAvailable() {
        return false;
    }

    /**
     * 判断地址是否为文件<br>
     *
     * @param filePath 地址
     * @return true-文件,false-不是文件
     */
    public static boolean isRegularFile(String filePath) {
        File file = new File(filePath);
        return file.isFile();
    }

    /**
     * 删除文件<br>
     *
     * @param filePath 地址
     */
    public static boolean deleteFile(String filePath) {
        // Returns false for an empty path, a missing file or a failed delete. A directory is
        // removed only if it is empty, per File.delete.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        if (file.exists()) {
            try {
                return file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
    /**
     * 获取缓存目录路径
     */
    public static String getCachePath(Context context) {
        return getCacheDirPath(context);
    }

    /**
     * 获取缓存文件
     *
     * @param context Context
     * @param path    文件路径
     * @return 文件
     */
    public static String getCacheFilePath(Context context, String path) {
        return getCacheDirPath(context) + File.separator + path;
    }

    public static String getCacheDirPath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }
    public static String getFilesDirPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }


}
