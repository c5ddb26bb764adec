/*
 * Static helpers shared across the app: resource and version lookups, the connectivity check
 * HttpUtils runs before every request, MD5 hashing, the current time in seconds, the screen height
 * kept in XApplication, and image file work. getNewPath and creatHeadImgFile both go through copy,
 * which streams into a .tmp file beside the target and renames it afterwards. As a result, the
 * target path is replaced only after a copy has finished.
 */
package com.calrorio.english.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.calrorio.english.XApplication;
import com.calrorio.english.view.refresh.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具
 */
public class CommonUtils {

	public static String getString(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	public static int getColor(Context context, int resId) {
		return context.getResources().getColor(resId);
	}

	/**
	 * 当前应用的版本名
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns an empty string rather than null, so callers can append the result directly.
			return "";
		}
	}

	public static boolean isConnectingToInternet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and the lack of an active network both count as offline.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isEmpty(String str) {
		return StrUtil.isEmpty(str);
	}

	/**
	 * 当前时间，Unix 时间戳（秒）
	 */
	public static long getTimestamp() {
		// Integer division drops the milliseconds, so 1999 ms gives 1.
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * 32 位小写十六进制 MD5（UTF-8）
	 */
	public static String md5(String str) {
		try {
			// Fixed UTF-8 bytes give the same hash whatever the device locale. A null str throws
			// NullPointerException here.
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff maps the signed byte to 0–255 so that %02x prints exactly two digits:
				// byte -1 becomes ff and byte 10 becomes 0a.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5 and UTF-8, so these exceptions are rethrown
			// unchecked instead of being returned to the caller.
			throw new IllegalStateException(e);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 屏幕高度（像素），取长边
	 */
	public static int getScreenHeight() {
		return XApplication.systemHeight;
	}

	/**
	 * 相册返回的 Uri 转成文件路径；查不到路径时把内容复制到缓存文件
	 */
	public static String getNewPath(Context context, Uri uri) {
		// A file Uri already carries a real path.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Uri query = uri;
		String selection = null;
		String[] args = null;
		// A document id has a type prefix before the colon, and only the part after it is matched
		// against the image _ID. For example, an id of image:42 queries _ID = 42.
		if (DocumentsContract.isDocumentUri(context, uri)) {
			String id = DocumentsContract.getDocumentId(uri);
			query = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			selection = MediaStore.Images.Media._ID + "=?";
			args = new String[]{id.substring(id.indexOf(':') + 1)};
		}
		Cursor cursor = context.getContentResolver().query(query, new String[]{MediaStore.Images.Media.DATA}, selection, args, null);
		if (cursor != null) {
			try {
				// Falls through to copying when there is no row or when the path column is null or
				// empty.
				if (cursor.moveToFirst() && !isEmpty(cursor.getString(0))) {
					return cursor.getString(0);
				}
			} finally {
				cursor.close();
			}
		}
		// Every call copies to the same album.jpg in the cache directory, replacing the previous
		// copy. The path is returned even after an IOException.
		File file = new File(context.getCacheDir(), "album.jpg");
		try {
			copy(context.getContentResolver().openInputStream(uri), file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file.getPath();
	}

	/**
	 * A null bitmap writes nothing. Otherwise the parent folders are created and the bitmap is
	 * written straight to the target as a JPEG at quality 100.
	 */
	public static void saveBitmap(File file, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		file.getParentFile().mkdirs();
		try {
			OutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 后台下载头像到 Constants.HEAD_SAVE_PATH
	 */
	public static void creatHeadImgFile(final String url) {
		// Runs on its own thread because Android does not allow network IO on the main thread; the
		// caller gets no signal when the download ends or fails.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					copy(new URL(url).openStream(), new File(Constants.HEAD_SAVE_PATH));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 设置下拉刷新的最后更新时间
	 */
	public static void setLastUpdateTime(PullToRefreshListView view) {
		// Shows the two-digit month and day, then the hour and minute on a 24-hour clock.
		view.setLastUpdatedLabel(new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date()));
	}

	private static void copy(InputStream in, File file) throws IOException {
		file.getParentFile().mkdirs();
		// Writing to a .tmp sibling first means the target is touched only after the whole stream
		// has been read.
		File temp = new File(file.getPath() + ".tmp");
		OutputStream out = new FileOutputStream(temp);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			// Both streams are closed even when reading fails. The caller's input stream is closed
			// here as well, so callers must not use it again.
			in.close();
			out.close();
		}
		temp.renameTo(file);
	}
}
