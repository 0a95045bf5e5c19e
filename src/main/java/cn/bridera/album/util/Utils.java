/*
 * Static helpers shared across the app: logging under one tag, short toasts, network checks,
 * dip-to-pixel conversion, null-to-empty text, MD5 hex and stream copying. The date formats and
 * printing folder paths are shared mutable static fields. The folder paths stay null until
 * AlbumApplication sets them.
 */
package cn.bridera.album.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * 工具类
 */
public class Utils {
	private static final String TAG = "album";

	/** a day, as the once-a-day checks compare it */
	public static SimpleDateFormat yMd = new SimpleDateFormat("yyyyMMdd");
	public static SimpleDateFormat yyyy_MM_dd = new SimpleDateFormat("yyyy-MM-dd");
	public static SimpleDateFormat d = new SimpleDateFormat("dd");
	public static SimpleDateFormat yyyyPointMM = new SimpleDateFormat("yyyy.MM");

	/** copies of the photos chosen for printing (set by AlbumApplication, on the external storage of the run) */
	public static String PRINTING_PhotoPath;
	/** pictures of a printing project's cover and pages, named <createtime>.jpg */
	public static String PRINTING_PhotoPath_PIC;

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void toast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// With no active network the manager gives null, so this returns false rather than
		// throwing.
		return info != null && info.isConnected();
	}

	public static boolean isWifi(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// True only when the active network is Wi-Fi; no network gives false.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** the user's date format */
	public static DateFormat getYYYYMMDD(Context context) {
		return android.text.format.DateFormat.getDateFormat(context);
	}

	public static int dipToPX(Context context, int dip) {
		// Adding 0.5 before the cast rounds to the nearest pixel, e.g. 3 dip at density 1.5 is
		// 4.5, plus 0.5 gives 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static String convertNullStr(String str) {
		// Lets callers show or join a possibly null string without a check of their own.
		return str == null ? "" : str;
	}

	public static String MD5(String str) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"))) {
				// %02x keeps leading zeros, so each of the 16 digest bytes gives two hex digits
				// and the result is 32 characters.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			// Checked exceptions from the digest or the encoding are rethrown unchecked, so
			// callers need no try block; a null str also ends here.
			throw new IllegalStateException(e);
		}
	}

	/** copies the stream into the file and closes both */
	public static void copy(InputStream in, File target) throws IOException {
		// Creates or truncates the target file; its folder must already exist, or this throws.
		OutputStream out = new FileOutputStream(target);
		byte[] buffer = new byte[8192];
		int n;
		// read gives -1 at the end of the stream, which ends the loop; each pass writes only the n
		// bytes actually read.
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
		out.close();
	}
}
