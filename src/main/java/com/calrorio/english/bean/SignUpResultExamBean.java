/*
 * Result of signing up for an exam: the level id, order number, amount paid, and the vendor
 * machine's serial and address, each stored as a String with an accessor pair.
 */
package com.calrorio.english.bean;

public class SignUpResultExamBean extends BaseBean
{
	/**
	 *level_id： 水平_id
	 */
	private String level_id;
	
	/**
	 *order_num： 订单编号
	 */
	private String order_num;
	
	/**
	 *price： 支付的费用
	 */
	private String price;
	
	/**
	 * price is text, so any fee sum or comparison must parse it first. The setter stores any
	 * value, null included.
	 */
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getLevel_id() {
		return level_id;
	}
	public void setLevel_id(String level_id) {
		this.level_id = level_id;
	}
	public String getOrder_num() {
		return order_num;
	}
	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}
	
	/**
	 *vendor_sn： 机器标识
	 */
	private String vendor_sn;
	public String getVendor_sn() {
		return vendor_sn;
	}
	public void setVendor_sn(String vendor_sn) {
		this.vendor_sn = vendor_sn;
	}
	/**
	 *vendor_address： 机器地址
	 */
	private String vendor_address;
	public String getVendor_address() {
		return vendor_address;
	}
	public void setVendor_address(String vendor_address) {
		this.vendor_address = vendor_address;
	}
	
}
