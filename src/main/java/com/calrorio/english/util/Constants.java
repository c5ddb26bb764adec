/*
 * Builds fixed paths under a calrorio folder on external storage for the examinee head image, the
 * ID photo URI and the image cache directory.
 */
package com.calrorio.english.util;

import android.os.Environment;

/**
 * 文件路径常量
 */
public class Constants {
	private static final String ROOT = Environment.getExternalStorageDirectory().getPath() + "/calrorio/";
	/** 考生头像 */
	public static final String HEAD_SAVE_PATH = ROOT + "head.jpg";
	/** 拍照临时文件（Uri 字符串） */
	public static final String ID_PHOTO_PATH = "file://" + ROOT + "id_photo.jpg";
	/** 图片缓存目录 */
	public static final String IMAGE_CACHE = ROOT + "cache/";
}
