package cn.bridera.album.domian;

/**
 * 音乐相册的歌曲: a song of the server's list
 */
public class MusicalbumSong {
	private String name;
	/** the song's file name on the server, and the album's music value */
	private String postion;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPostion() {
		return postion;
	}

	public void setPostion(String postion) {
		this.postion = postion;
	}
}
