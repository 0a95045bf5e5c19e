package cn.bridera.album.printing.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.bridera.album.util.Utils;

import java.io.FileOutputStream;

/**
 * 冲印照片压缩
 */
public class BitmapTool {

	/**
	 * Writes the picture at srcPath to dstPath (which may be the same file) in that format, scaled down to about
	 * 1800 px wide and at quality 80.
	 */
	public static void PrintingcompressPhoto(Context context, String srcPath, String dstPath, Bitmap.CompressFormat format) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		options.inSampleSize = Math.max(1, Math.round(options.outWidth / 1800f));
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		try {
			FileOutputStream out = new FileOutputStream(dstPath);
			bitmap.compress(format, 80, out);
			out.close();
		} catch (Exception e) {
			Utils.e("compress " + srcPath + ": " + e);
		}
		bitmap.recycle();
	}
}
