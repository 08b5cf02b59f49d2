/*
 * Holds shared constants and mutable static state for choosing a portrait image. It defines action
 * and request codes for the album, camera and crop steps, a 200 crop size, and a save directory
 * under external storage that is resolved once when the class loads.
 */
package com.calrenor.arshow.constants;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * The static portrait fields are null until some caller assigns them, and every reader sees the
 * last value written, whichever screen wrote it.
 */
public class Action {
	
	
	public final static String ARBRAND = "ARBRAND";
	public final static String ARCONTENT = "ARCONTENT";

	/**
	 * 请求码
	 */
	public static final int ACTION_TYPE_ALBUM = 0;
	/**
	 * 请求相机
	 */
	public static final int ACTION_TYPE_PHOTO = 1;
	/**
	 * 请求结果-相册
	 */
	public static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 0;
	/**
	 * 请求结果-相机
	 */
	public static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 1;
	/**
	 * 请求结果-裁剪
	 */
	public static final int REQUEST_CODE_GETIMAGE_BYCROP = 2;
	/**
	 * 图像
	 */
	public static Bitmap protraitBitmap;
	/**
	 * 照片路径
	 */
	public static String protraitPath;
	/**
	 * 裁剪图片宽高
	 */
	public static final int CROP = 200;
	/**
	 * 保存文件全路径
	 */
	public static File protraitFile;
	/**
	 * 拍照的照片路径
	 */
	public static Uri takePhotoUri;
	/**
	 * 存储图片的目录
	 */
	public static final String FILE_SAVEPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/arshow/Portrait/";

}
