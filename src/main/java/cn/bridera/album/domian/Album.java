package cn.bridera.album.domian;

import java.io.Serializable;

/**
 * 相册 (tables album, albumtwo, albumthree); the createtime is its key
 */
public class Album implements Serializable {
	private static final long serialVersionUID = 1L;

	/** id in its own table */
	private int id;
	/** the album's key */
	private long createtime;
	private String name;
	/** thumbnail path */
	private String cover;
	/** one of the music_* strings, or a sound's path */
	private String music;
	/** slideshow transition 0-9, -1 random */
	private int animation;
	/** slideshow loops when 1 */
	private int isloop;
	/** createtime of the parent album, 0 at the top level */
	private long parent;
	/** 1 album, 2 albumtwo, 3 albumthree */
	private int level;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getCreatetime() {
		return createtime;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public int getAnimation() {
		return animation;
	}

	public void setAnimation(int animation) {
		this.animation = animation;
	}

	public int getIsloop() {
		return isloop;
	}

	public void setIsloop(int isloop) {
		this.isloop = isloop;
	}

	public long getParent() {
		return parent;
	}

	public void setParent(long parent) {
		this.parent = parent;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
