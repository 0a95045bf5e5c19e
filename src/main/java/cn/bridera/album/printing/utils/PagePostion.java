/*
 * Plain holder for one pagepostion row, with a getter and setter per field and no checks or
 * derived values. Each field holds whatever was last set: null for the texts and 0 for the dates
 * until then.
 */
package cn.bridera.album.printing.utils;

/**
 * 页面文字: the two texts and two dates (milliseconds) of a Times page (table pagepostion).
 */
public class PagePostion {
	private String content1;
	private String content2;
	private long datatime1;
	private long datatime2;

	public String getContent1() {
		return content1;
	}

	public void setContent1(String content1) {
		this.content1 = content1;
	}

	public String getContent2() {
		return content2;
	}

	public void setContent2(String content2) {
		this.content2 = content2;
	}

	public long getDatatime1() {
		return datatime1;
	}

	public void setDatatime1(long datatime1) {
		this.datatime1 = datatime1;
	}

	public long getDatatime2() {
		return datatime2;
	}

	public void setDatatime2(long datatime2) {
		this.datatime2 = datatime2;
	}
}
