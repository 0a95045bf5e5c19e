package cn.bridera.album.domian;

import java.io.Serializable;

/**
 * 音乐相册 (table musicalbum); the createtime is its key
 */
public class Musicalbum implements Serializable {
	private static final long serialVersionUID = 1L;

	private long createtime;
	private String title;
	/** 0-8, the style names' order in the style chooser */
	private int style;
	/** path of the first photo */
	private String cover;
	/** the song's "postion" on the server, "" for none */
	private String music;
	/** JSON array of the photos' paths */
	private String imagestring;
	/** sent to the server with the album; this app keeps none */
	private String phonema;

	public long getCreatetime() {
		return createtime;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getMusic() {
		return music;
	}

	public void setMusic(String music) {
		this.music = music;
	}

	public String getImagestring() {
		return imagestring;
	}

	public void setImagestring(String imagestring) {
		this.imagestring = imagestring;
	}

	public String getPhonema() {
		return phonema;
	}
}
