package cn.bridera.album.printing.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import cn.bridera.album.util.bitmap.MyBitmapUtil;

/**
 * 模板照片显示: loads a slot's picture turned by its rotation and places it in the slot.
 */
public class BitmapUpdateTool {

	/** shows the picture at path in the view, panned and zoomed so (ratio 0: filling the view) and rotated */
	public static void ShowMouldBitmaps1(ZoomImageUpdateView view, String path, float totalTranslateX,
			float totalTranslateY, float totalRatio, int rotate) {
		view.setImage(load(path, rotate, 1024), totalTranslateX, totalTranslateY, totalRatio);
	}

	/** the same, cut to a circle when circle is true */
	public static void ShowMouldBitmaps2(ZoomCircleImageUpdateView view, String path, float totalTranslateX,
			float totalTranslateY, float totalRatio, int rotate, boolean circle) {
		view.setCircle(circle);
		ShowMouldBitmaps1(view, path, totalTranslateX, totalTranslateY, totalRatio, rotate);
	}

	/** the picture at path, scaled down to about size px and turned by rotate degrees; null if unreadable */
	public static Bitmap load(String path, int rotate, int size) {
		Bitmap bitmap = MyBitmapUtil.decode(path, size);
		if (bitmap == null || rotate % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.setRotate(rotate);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Places a picture of bw x bh in a slot of w x h: scaled to fill the slot, times ratio (0 as 1), centred and
	 * moved by the pan, a share of the slot's width and height.
	 */
	public static Matrix place(int bw, int bh, int w, int h, float translateX, float translateY, float ratio) {
		float scale = Math.max((float) w / bw, (float) h / bh) * (ratio == 0 ? 1 : ratio);
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate((w - bw * scale) / 2 + translateX * w, (h - bh * scale) / 2 + translateY * h);
		return matrix;
	}
}
