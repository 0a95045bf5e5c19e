// Stand-in for xUtils' BitmapUtils, which no registry serves: written from its callers only. display loads the
// picture file into the ImageView, scaled down to the screen and turned upright by its EXIF orientation when the
// config asks for auto rotation.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public class BitmapUtils {
	private DisplayMetrics metrics;

	public BitmapUtils(Context context) {
		metrics = context.getResources().getDisplayMetrics();
	}

	public <T extends View> void display(T container, String uri, BitmapDisplayConfig config) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(uri, options);
		options.inSampleSize = 1;
		while (options.outWidth / (options.inSampleSize * 2) >= metrics.widthPixels
				|| options.outHeight / (options.inSampleSize * 2) >= metrics.heightPixels) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(uri, options);
		if (bitmap != null && config != null && config.isAutoRotation()) {
			int degrees = 0;
			try {
				switch (new ExifInterface(uri).getAttributeInt(ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_UNDEFINED)) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degrees = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degrees = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degrees = 270;
					break;
				}
			} catch (Exception e) {
				degrees = 0;
			}
			if (degrees != 0) {
				Matrix matrix = new Matrix();
				matrix.postRotate(degrees);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}
		}
		if (container instanceof ImageView) {
			((ImageView) container).setImageBitmap(bitmap);
		}
	}
}
