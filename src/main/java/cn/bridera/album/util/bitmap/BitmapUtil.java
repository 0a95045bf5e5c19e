package cn.bridera.album.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.ThumbnailUtils;

import cn.bridera.album.util.Utils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片处理: thumbnails, stickers laid on a photo, and the colour filters (each returns a new bitmap).
 */
public class BitmapUtil {

	/** the picture at src cut from its centre to width x height, written as a JPEG at thumbnail */
	public static void createThumbnail(String src, String thumbnail, int width, int height) {
		Bitmap bitmap = MyBitmapUtil.decode(src, Math.max(width, height));
		try {
			new File(thumbnail).getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(thumbnail);
			ThumbnailUtils.extractThumbnail(bitmap, width, height).compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			Utils.e("thumbnail " + thumbnail + ": " + e);
		}
	}

	/**
	 * bg with overlay drawn centred on (x, y) of a width x height view that shows bg fitted and centred, so
	 * the sticker lands where it was seen
	 */
	public static Bitmap compound(Bitmap bg, Bitmap overlay, int width, int height, int x, int y) {
		float s = Math.min((float) width / bg.getWidth(), (float) height / bg.getHeight());
		Bitmap out = bg.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(out);
		canvas.translate((x - (width - bg.getWidth() * s) / 2) / s, (y - (height - bg.getHeight() * s) / 2) / s);
		canvas.scale(1 / s, 1 / s);
		canvas.drawBitmap(overlay, -overlay.getWidth() / 2f, -overlay.getHeight() / 2f, null);
		return out;
	}

	public static Bitmap heighten(Bitmap bitmap) {
		return matrix(bitmap, 1.3f, 0, 0, -28, 0, 1.3f, 0, -28, 0, 0, 1.3f, -28);
	}

	public static Bitmap oldRemeber(Bitmap bitmap) {
		return matrix(bitmap, .393f, .769f, .189f, 0, .349f, .686f, .168f, 0, .272f, .534f, .131f, 0);
	}

	public static Bitmap pink(Bitmap bitmap) {
		return matrix(bitmap, 1, 0, 0, 40, 0, .85f, 0, 0, 0, 0, 1, 30);
	}

	public static Bitmap cool(Bitmap bitmap) {
		return matrix(bitmap, .85f, 0, 0, 0, 0, 1, 0, 10, 0, 0, 1, 45);
	}

	public static Bitmap yellow(Bitmap bitmap) {
		return matrix(bitmap, 1, 0, 0, 40, 0, 1, 0, 40, 0, 0, .75f, 0);
	}

	public static Bitmap warm(Bitmap bitmap) {
		return matrix(bitmap, 1, 0, 0, 30, 0, 1, 0, 10, 0, 0, .85f, 0);
	}

	public static Bitmap blackWhite(Bitmap bitmap) {
		return matrix(bitmap, .299f, .587f, .114f, 0, .299f, .587f, .114f, 0, .299f, .587f, .114f, 0);
	}

	/** the negative, as on film */
	public static Bitmap film(Bitmap bitmap) {
		return matrix(bitmap, -1, 0, 0, 255, 0, -1, 0, 255, 0, 0, -1, 255);
	}

	/** grey relief: each pixel less its upper-left neighbour, around middle grey */
	public static Bitmap emboss(Bitmap bitmap) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] p = pixels(bitmap), out = new int[p.length];
		for (int i = 0; i < p.length; i++) {
			int q = i % w > 0 && i >= w ? p[i - w - 1] : p[i];
			out[i] = (p[i] & 0xff000000) | 0x010101 * clamp(128 + grey(p[i]) - grey(q));
		}
		return bitmap(out, w, h);
	}

	/** box blur of the given radius, run times times */
	public static Bitmap blur(Bitmap bitmap, int radius, int times) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		return bitmap(blur(pixels(bitmap), w, h, radius, times), w, h);
	}

	/** pencil sketch: the grey picture dodged by its blurred negative */
	public static Bitmap sketch(Bitmap bitmap, int radius, int times) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] p = pixels(blackWhite(bitmap)), negative = new int[p.length];
		for (int i = 0; i < p.length; i++) {
			negative[i] = p[i] ^ 0x00ffffff;
		}
		negative = blur(negative, w, h, radius, times);
		for (int i = 0; i < p.length; i++) {
			int g = p[i] & 0xff, n = negative[i] & 0xff;
			p[i] = (p[i] & 0xff000000) | 0x010101 * Math.min(255, g * 255 / (256 - n));
		}
		return bitmap(p, w, h);
	}

	private static int[] blur(int[] p, int w, int h, int radius, int times) {
		for (int t = 0; t < times; t++) {
			p = box(box(p, w, h, radius, true), w, h, radius, false);
		}
		return p;
	}

	/** each pixel the mean of the 2 * radius + 1 around it along its row (or column) */
	private static int[] box(int[] p, int w, int h, int radius, boolean rows) {
		int lines = rows ? h : w, length = rows ? w : h, step = rows ? 1 : w;
		int[] out = new int[p.length], sum = new int[(length + 1) * 3];
		for (int l = 0; l < lines; l++) {
			int start = rows ? l * w : l;
			for (int i = 0; i < length; i++) {
				int c = p[start + i * step];
				sum[i * 3 + 3] = sum[i * 3] + (c >> 16 & 0xff);
				sum[i * 3 + 4] = sum[i * 3 + 1] + (c >> 8 & 0xff);
				sum[i * 3 + 5] = sum[i * 3 + 2] + (c & 0xff);
			}
			for (int i = 0; i < length; i++) {
				int lo = Math.max(0, i - radius) * 3, hi = (Math.min(length - 1, i + radius) + 1) * 3, n = (hi - lo) / 3;
				out[start + i * step] = (p[start + i * step] & 0xff000000) | (sum[hi] - sum[lo]) / n << 16
						| (sum[hi + 1] - sum[lo + 1]) / n << 8 | (sum[hi + 2] - sum[lo + 2]) / n;
			}
		}
		return out;
	}

	/** r, g and b through a colour matrix: three rows of r, g, b coefficients and an offset */
	private static Bitmap matrix(Bitmap bitmap, float... m) {
		int[] p = pixels(bitmap);
		for (int i = 0; i < p.length; i++) {
			int r = p[i] >> 16 & 0xff, g = p[i] >> 8 & 0xff, b = p[i] & 0xff;
			p[i] = (p[i] & 0xff000000) | clamp(m[0] * r + m[1] * g + m[2] * b + m[3]) << 16
					| clamp(m[4] * r + m[5] * g + m[6] * b + m[7]) << 8 | clamp(m[8] * r + m[9] * g + m[10] * b + m[11]);
		}
		return bitmap(p, bitmap.getWidth(), bitmap.getHeight());
	}

	private static int clamp(float v) {
		return v < 0 ? 0 : v > 255 ? 255 : (int) v;
	}

	private static int grey(int c) {
		return ((c >> 16 & 0xff) * 299 + (c >> 8 & 0xff) * 587 + (c & 0xff) * 114) / 1000;
	}

	private static int[] pixels(Bitmap bitmap) {
		int[] p = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(p, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return p;
	}

	private static Bitmap bitmap(int[] p, int w, int h) {
		return Bitmap.createBitmap(p, w, h, Bitmap.Config.ARGB_8888);
	}
}
