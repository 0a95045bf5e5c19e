package cn.bridera.album.printing.utils;

/**
 * 冲印照片: the photo in one slot of a project's cover or page (table pic), with how it is placed: the pan as a
 * share of the slot's width and height, the zoom over the slot-filling size (0 meaning not zoomed) and the
 * rotation in degrees.
 */
public class PrintingPic {
	private String path;
	private float totalTranslateX;
	private float totalTranslateY;
	private float totalRatio;
	private int rotate;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public float getTotalTranslateX() {
		return totalTranslateX;
	}

	public void setTotalTranslateX(float totalTranslateX) {
		this.totalTranslateX = totalTranslateX;
	}

	public float getTotalTranslateY() {
		return totalTranslateY;
	}

	public void setTotalTranslateY(float totalTranslateY) {
		this.totalTranslateY = totalTranslateY;
	}

	public float getTotalRatio() {
		return totalRatio;
	}

	public void setTotalRatio(float totalRatio) {
		this.totalRatio = totalRatio;
	}

	public int getRotate() {
		return rotate;
	}

	public void setRotate(int rotate) {
		this.rotate = rotate;
	}
}
