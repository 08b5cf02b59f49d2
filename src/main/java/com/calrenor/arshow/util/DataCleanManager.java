package com.calrenor.arshow.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 清除本应用的缓存数据
 */
public class DataCleanManager {

    /**
     * 清除内部缓存、外部缓存以及给出目录下的内容（目录本身保留）
     */
    public static void cleanApplicationData(Context context, String... filepath) {
        deleteFilesByDirectory(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
        if (filepath == null)
            return;
        for (String path : filepath) {
            if (!StringUtils.isEmpty(path))
                deleteFilesByDirectory(new File(path));
        }
    }

    /**
     * 删除目录下的所有文件和子目录
     */
    private static void deleteFilesByDirectory(File directory) {
        if (directory == null || !directory.isDirectory())
            return;
        File[] files = directory.listFiles();
        if (files == null)
            return;
        for (File item : files) {
            if (item.isDirectory())
                deleteFilesByDirectory(item);
            item.delete();
        }
    }
}
