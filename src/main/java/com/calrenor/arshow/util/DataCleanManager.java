/*
 * Empties the app's internal and external cache directories, plus any extra directories given,
 * recursing into subdirectories.
 */
package com.calrenor.arshow.util;

import android.content.Context;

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
        deleteFilesByDirectory(context.getExternalCacheDir());
        for (String path : filepath) {
            // With no extra paths this loop does nothing, and only the two caches are emptied.
            deleteFilesByDirectory(new File(path));
        }
    }

    /**
     * 删除目录下的所有文件和子目录（目录不存在或为null时什么也不做）
     */
    private static void deleteFilesByDirectory(File directory) {
        File[] files = directory == null ? null : directory.listFiles();
        if (files == null)
            return;
        for (File item : files) {
            if (item.isDirectory())
                deleteFilesByDirectory(item);
            // The recursive call empties a subdirectory first, because File.delete removes only
            // empty directories.
            item.delete();
        }
    }
}
