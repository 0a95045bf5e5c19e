/*
 * Collects an order's columns in one ContentValues as each setter is called. Only the columns that
 * were set appear in the row, and setting one twice keeps the last value. getValues hands out that
 * same object, so setter calls made after it still change what the caller holds.
 */
package cn.bridera.album.printing.utils;

import android.content.ContentValues;

/**
 * 订单 (table printingorder): the values of its row, set one by one. order_state 0: the cover not taken by the
 * server, 1: taken (order_sn given), its pages still to send, 2: pages sent.
 */
public class PrintingOrder {
	/**
	 * Final, so every setter and getValues share one map for the object's whole life.
	 */
	private final ContentValues values = new ContentValues();

	/** the row to insert */
	public ContentValues getValues() {
		// Returns the live field, so an insert made from it sees exactly the setters called so
		// far.
		return values;
	}

	public void setOrdercreatetime(String ordercreatetime) {
		values.put("ordercreatetime", ordercreatetime);
	}

	public void setOrder_sn(String order_sn) {
		values.put("order_sn", order_sn);
	}

	public void setProjectname(String projectname) {
		values.put("projectname", projectname);
	}

	public void setProjectcover(String projectcover) {
		values.put("projectcover", projectcover);
	}

	public void setProjectpage(String projectpage) {
		values.put("projectpage", projectpage);
	}

	public void setGoodname(String goodname) {
		values.put("goodname", goodname);
	}

	public void setShipping_id(int shipping_id) {
		values.put("shipping_id", shipping_id);
	}

	/**
	 * goods_number goes in as text, while goods_price is a float and shipping_id and order_state
	 * are ints; the stored values keep these Java types.
	 */
	public void setGoods_number(String goods_number) {
		values.put("goods_number", goods_number);
	}

	public void setGoods_price(float goods_price) {
		values.put("goods_price", goods_price);
	}

	public void setConsignee(String consignee) {
		values.put("consignee", consignee);
	}

	public void setShip_mobile(String ship_mobile) {
		values.put("ship_mobile", ship_mobile);
	}

	public void setProvince(String province) {
		values.put("province", province);
	}

	public void setCity(String city) {
		values.put("city", city);
	}

	public void setDistrict(String district) {
		values.put("district", district);
	}

	public void setShip_addr(String ship_addr) {
		values.put("ship_addr", ship_addr);
	}

	public void setOrder_data(String order_data) {
		values.put("order_data", order_data);
	}

	/**
	 * The 0 to 2 states are not checked here, so any int is stored.
	 */
	public void setOrder_state(int order_state) {
		values.put("order_state", order_state);
	}
}
