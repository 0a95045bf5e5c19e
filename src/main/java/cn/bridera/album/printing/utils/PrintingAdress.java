/*
 * Holds one saved address as plain getters and setters, with no checks. ShoppingAdressActivity
 * builds its list rows from the name, phone and region-plus-street fields. It hands every field
 * except shipping_id to AddUpdateAdressActivity for editing.
 */
package cn.bridera.album.printing.utils;

/**
 * 收货地址 (table adress): createtime is its key; province, city and district as the region picker gives them.
 */
public class PrintingAdress {
	private String createtime;
	/**
	 * The receiver's name, shown first in each list row.
	 */
	private String consignee;
	private String ship_mobile;
	private String province;
	private String city;
	private String district;
	private String ship_addr;
	/**
	 * An int that is 0 until set; it is not among the extras passed to the editor.
	 */
	private int shipping_id;

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getShip_mobile() {
		return ship_mobile;
	}

	public void setShip_mobile(String ship_mobile) {
		this.ship_mobile = ship_mobile;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getShip_addr() {
		return ship_addr;
	}

	public void setShip_addr(String ship_addr) {
		this.ship_addr = ship_addr;
	}

	public int getShipping_id() {
		return shipping_id;
	}

	public void setShipping_id(int shipping_id) {
		this.shipping_id = shipping_id;
	}
}
