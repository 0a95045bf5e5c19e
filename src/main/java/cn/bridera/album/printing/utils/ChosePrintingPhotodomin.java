package cn.bridera.album.printing.utils;

/**
 * 已选冲印照片: a photo chosen for printing, copied into the printing folder (table chosepic).
 */
public class ChosePrintingPhotodomin {
	/** the copy in the printing folder */
	private String path;
	/** the photo it was copied from */
	private String oldPath;
	/** when it was taken, as text */
	private String createtime;
	/** when it was modified, in milliseconds */
	private long time;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getOldPath() {
		return oldPath;
	}

	public void setOldPath(String oldPath) {
		this.oldPath = oldPath;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
