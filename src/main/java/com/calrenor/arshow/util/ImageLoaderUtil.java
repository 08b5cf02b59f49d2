/*
 * Static shortcuts over the Universal Image Loader singleton. Network URLs, drawable ids and file
 * paths are turned into its URI schemes. Each is then displayed either with one of two shared
 * option sets or with the loader's configured defaults.
 */
package com.calrenor.arshow.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Universal Image Loader 的封装（配置在AppContext中初始化）
 */
public class ImageLoaderUtil {

    // 加载前不清空原图
    private static DisplayImageOptions noResetOptions = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(true)
            .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    // 圆形头像
    private static DisplayImageOptions roundOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565).displayer(new CircleBitmapDisplayer()).build();

    /**
     * 加载网络图片，加载前不清空控件原有的图片
     */
    public static void loadNetImageNoRest(String url, ImageView imageView) {
        // resetViewBeforeLoading(false) keeps the old picture visible until the new one arrives;
        // RGB_565 uses two bytes per pixel and has no alpha, and EXIF orientation is applied.
        ImageLoader.getInstance().displayImage(url, imageView, noResetOptions);
    }

    /**
     * 以圆形显示网络图片
     */
    public static void loadRoundFromUrl(Context context, String url, ImageView imageView) {
        // roundOptions crops the result into a circle through CircleBitmapDisplayer and caches it
        // in memory and on disk.
        ImageLoader.getInstance().displayImage(url, imageView, roundOptions);
    }

    /**
     * 以圆形显示drawable资源
     */
    public static void loadRoundFromDrawable(Context context, int resId, ImageView imageView) {
        ImageLoader.getInstance().displayImage("drawable://" + resId, imageView, roundOptions);
    }

    /**
     * 显示SD卡上的图片（传入的是文件的绝对路径）
     */
    public static void displayFromSDCard(String path, ImageAware imageAware) {
        // No options are passed here or in the method below, so the loader's configured default
        // display options apply.
        ImageLoader.getInstance().displayImage("file://" + path, imageAware);
    }

    /**
     * 显示drawable资源
     */
    public static void displayFromDrawable(int resId, ImageView imageView) {
        ImageLoader.getInstance().displayImage("drawable://" + resId, imageView);
    }
}
