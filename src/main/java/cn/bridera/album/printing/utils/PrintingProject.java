package cn.bridera.album.printing.utils;

import java.io.Serializable;

/**
 * 冲印项目: a photo book of one mould (table project); createtime is its key, its cover's pictures are stored
 * under it and "1000", its pages under their own createtime.
 */
public class PrintingProject implements Serializable {
	private static final long serialVersionUID = 1L;

	private String createtime;
	private String projectname;
	/** the mould's key, one of printing_mould */
	private String mould;
	private String goodname;
	private String product_id;
	private float goods_price;
	/** the number of pages */
	private String projectpage;
	/** the cover's picture, relative to Utils.PRINTING_PhotoPath */
	private String projectcover;

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getProjectname() {
		return projectname;
	}

	public void setProjectname(String projectname) {
		this.projectname = projectname;
	}

	public String getMould() {
		return mould;
	}

	public void setMould(String mould) {
		this.mould = mould;
	}

	public String getGoodname() {
		return goodname;
	}

	public void setGoodname(String goodname) {
		this.goodname = goodname;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public float getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(float goods_price) {
		this.goods_price = goods_price;
	}

	public String getProjectpage() {
		return projectpage;
	}

	public void setProjectpage(String projectpage) {
		this.projectpage = projectpage;
	}

	public String getProjectcover() {
		return projectcover;
	}

	public void setProjectcover(String projectcover) {
		this.projectcover = projectcover;
	}
}
