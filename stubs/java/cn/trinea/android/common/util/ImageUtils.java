// Stand-in for the (modified) trinea android-common ImageUtils (cn.trinea.android.common.util): decodes an
// image file, optionally downsampled to about the size asked for.
package cn.trinea.android.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {

    /** The whole image, or null when the file is missing or not an image. */
    public static Bitmap getBitMapByPath(String path) {
        if (!FileUtils.isFileExist(path)) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * The image decoded with the largest power-of-two inSampleSize that keeps it at least w x h,
     * or null when the file is missing or not an image.
     */
    public static Bitmap getBitMapByPath(String path, int w, int h) {
        if (!FileUtils.isFileExist(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= w && options.outHeight / (sample * 2) >= h) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
