/*
 * Carries one photo's stored values as a serializable bean, with one plain getter and setter per
 * field and no checks or defaults beyond Java's own 0 and null.
 */
package cn.bridera.album.domian;

import java.io.Serializable;

/**
 * 照片
 */
public class Photo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String path;
	private long createtime;
	/** 1 when it is a favourite */
	private int favorite;
	private String thumbnail;
	private String remarks;
	/** createtime of its album */
	private long album;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getCreatetime() {
		return createtime;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

	public int getFavorite() {
		return favorite;
	}

	public void setFavorite(int favorite) {
		this.favorite = favorite;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public long getAlbum() {
		return album;
	}

	/**
	 * Takes the album's createtime, which is the key Album keeps, not Album.getId(), which is only
	 * a row id within one of the album tables.
	 */
	public void setAlbum(long album) {
		this.album = album;
	}
}
