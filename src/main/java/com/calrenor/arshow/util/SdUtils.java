/*
 * Builds a path under an "arshow" folder at the external storage root; nothing is created on disk.
 */
package com.calrenor.arshow.util;

import android.os.Environment;

import java.io.File;

/**
 * SD卡路径
 */
public class SdUtils {

    /**
     * SD卡上arshow目录下该文件的路径
     */
    public static String pathSaveSD(String fileName) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "arshow" + File.separator + fileName;
    }
}
