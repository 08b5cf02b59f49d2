/*
 * Keeps app settings in a Java properties file named "config" in the app's private files
 * directory, and defines paths under an "arshow" folder on external storage for album, cover and
 * image files. Reads always go back to disk: get() loads a fresh Properties each time. Each write
 * method loads the current file, changes that copy and writes the whole file back, all inside a
 * method synchronized on the instance. One instance is cached at a time, tied to the Context it
 * was made with.
 */
package com.calrenor.arshow;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * 应用配置：保存在应用私有目录下的属性文件
 */
public class AppConfig {

    /**
     * Name of the properties file inside getFilesDir(); getFile() joins the two.
     */
    private final static String APP_CONFIG = "config";

    // SD卡上的应用目录
    private final static String SD_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/arshow/";

    // 相册目录（照片.jpg和视频.mp4），不带结尾的"/"
    public final static String DEFAULT_SAVE_VIDEO_PATH = SD_ROOT_PATH + "album";

    // 视频封面目录，以"/"结尾，不在相册目录里
    public final static String DEFAULT_SAVE_FILE_PATH = SD_ROOT_PATH + "cover/";

    // 图片目录
    public final static String DEFAULT_SAVE_IMAGE_PATH = SD_ROOT_PATH + "image/";

    /**
     * Cached instance; replaced whenever getAppConfig receives a different Context.
     */
    private static AppConfig appConfig;

    private final Context mContext;

    private AppConfig(Context context) {
        mContext = context;
    }

    public static synchronized AppConfig getAppConfig(Context context) {
        // The cache compares Context by reference, so passing another Context object builds a new
        // instance and drops the old one.
        if (appConfig == null || appConfig.mContext != context) {
            appConfig = new AppConfig(context);
        }
        return appConfig;
    }

    private File getFile() {
        return new File(mContext.getFilesDir(), APP_CONFIG);
    }

    public synchronized Properties get() {
        Properties props = new Properties();
        File file = getFile();
        // A missing file is not an error: callers get an empty Properties, so get(key) returns
        // null.
        if (!file.exists())
            return props;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // On a read failure the exception is printed and whatever was loaded so far is
            // returned, which may be partial or empty.
            props.load(fis);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null)
                    fis.close();
            } catch (IOException e) {
            }
        }
        return props;
    }

    public String get(String key) {
        return get().getProperty(key);
    }

    private void setProps(Properties p) {
        FileOutputStream fos = null;
        try {
            // Opening the stream truncates the file, so p must hold the full set of keys; any key
            // left out of p is gone afterwards.
            fos = new FileOutputStream(getFile());
            p.store(fos, null);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
            }
        }
    }

    // 合并到已保存的属性中
    public synchronized void set(Properties ps) {
        // Saved keys missing from ps are kept and keys in ps overwrite, e.g. saved {a=1, b=2}
        // merged with {b=3} gives {a=1, b=3}.
        Properties props = get();
        props.putAll(ps);
        setProps(props);
    }

    public synchronized void set(String key, String value) {
        Properties props = get();
        props.setProperty(key, value);
        setProps(props);
    }

    public synchronized void remove(String... key) {
        Properties props = get();
        // Keys that are absent are ignored, and the file is rewritten even when nothing was
        // removed.
        for (String k : key)
            props.remove(k);
        setProps(props);
    }
}
