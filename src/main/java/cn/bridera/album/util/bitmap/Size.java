package cn.bridera.album.util.bitmap;

/**
 * 图片尺寸
 */
public class Size {
	private int width;

	public Size(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}
}
