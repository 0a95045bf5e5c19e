package cn.bridera.album.util.bitmap;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片缓存: pictures decoded to about a given size, kept by path and size in an eighth of the memory.
 */
public class MyBitmapLRU {
	private static LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private static String key(String path, int width, int height) {
		return width + "x" + height + ":" + path;
	}

	public static Bitmap createBitmap(String path, int width, int height) {
		Bitmap bitmap = cache.get(key(path, width, height));
		if (bitmap == null) {
			bitmap = MyBitmapUtil.decode(path, Math.min(width, height));
			if (bitmap != null) {
				cache.put(key(path, width, height), bitmap);
			}
		}
		return bitmap;
	}

	public static void deleteCache(String path, int width, int height) {
		cache.remove(key(path, width, height));
	}
}
