/*
 * Small file helpers: copy one file to another path, delete a single file, and strip the directory
 * and extension from a path.
 */
package com.calrenor.arshow.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作
 */
public class FileUtil {

    /**
     * 复制文件，目标目录不存在时创建
     *
     * @param srcPath   源文件，为空或读不了时返回false
     * @param destPath  目标文件
     * @param overwrite 目标已存在时是否覆盖
     */
    public static boolean copyFileCover(String srcPath, String destPath, boolean overwrite) {
        if (StringUtils.isEmpty(srcPath))
            return false;
        File dest = new File(destPath);
        // An existing destination without overwrite returns false before any directory or stream
        // is touched.
        if (dest.exists() && !overwrite)
            return false;
        dest.getParentFile().mkdirs();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcPath);
            out = new FileOutputStream(dest);
            // Copies in 8 KB chunks, writing only the len bytes that each read returned; read
            // gives -1 at end of file.
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return true;
        } catch (IOException e) {
            TLog.error("复制文件失败：" + e.getMessage());
            return false;
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除文件
     */
    public static boolean deleteFileWithPath(String filePath) {
        File f = new File(filePath);
        // Directories and missing paths give false without any attempt to delete.
        return f.isFile() && f.delete();
    }

    /**
     * 获取不带目录和扩展名的文件名，如 /a/b/123.mp4 返回 123
     */
    public static String getFileNameNoFormat(String filePath) {
        // With no separator lastIndexOf is -1, so the whole string is kept.
        String name = filePath.substring(filePath.lastIndexOf(File.separator) + 1);
        int point = name.lastIndexOf('.');
        // Requiring point > 0 keeps a name that starts with a dot whole: ".nomedia" stays
        // ".nomedia", while "a.b.mp4" becomes "a.b".
        return point > 0 ? name.substring(0, point) : name;
    }
}
