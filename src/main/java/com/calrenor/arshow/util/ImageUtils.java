/*
 * Screen-size helpers, plus bitmap scaling and setting an ImageView's height from the screen
 * width.
 */
package com.calrenor.arshow.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 屏幕尺寸和图片大小
 */
public class ImageUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest integer: 5dp at
        // density 1.5 gives 7.5 + 0.5 = 8px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 状态栏高度，取不到时为0
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system has no such dimen.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 把图片缩放到指定的宽高
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        Matrix matrix = new Matrix();
        // Width and height are scaled separately, so the aspect ratio changes unless the targets
        // keep it; 200x100 to 100x100 gives factors 0.5 and 1.0.
        matrix.postScale(((float) newWidth) / width, ((float) newHeight) / height);
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    /**
     * 按屏幕宽度设置图片高度：宽度为屏幕宽减去左右边距之和marginDp(dp)，
     * 高度 = 宽度 * 5 / (ratio + 5)，即ratio为5时宽高比2:1（首页轮播），4时18:10（品牌轮播），3时16:10（列表封面）
     */
    public static void setImageViewHeight(Context context, int marginDp, int ratio, ImageView imageView) {
        int width = getScreenWidth(context) - dp2px(context, marginDp);
        // Integer arithmetic truncates: a 1080px screen, a 20dp margin at density 3 (60px) and
        // ratio 5 give 1020 * 5 / 10 = 510.
        int height = width * 5 / (ratio + 5);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params == null) {
            // Without existing params, a MATCH_PARENT width is assumed.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        imageView.setLayoutParams(params);
    }
}
