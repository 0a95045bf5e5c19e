package cn.bridera.album.domian;

import java.io.Serializable;

/**
 * 手机照片: a picture of the device's gallery
 */
public class NewPhoto implements Serializable {
	private static final long serialVersionUID = 1L;

	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
