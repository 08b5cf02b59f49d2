// Stand-in for trinea android-common's FileUtils (cn.trinea.android.common.util): the file check the app uses.
package cn.trinea.android.common.util;

import java.io.File;

public class FileUtils {

    /** True when path names an existing file (not a folder); false for a blank path. */
    public static boolean isFileExist(String path) {
        if (path == null || path.trim().length() == 0) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.isFile();
    }
}
