/*
 * One test centre from the site list: title, address, telephone number and authorisation number,
 * each an unchecked string.
 */
package com.calrorio.english.bean;

/**
 * 考点列表的一项 (getExamSiteList.json)
 */
public class TsCenterBaseBean extends BaseBean
{
	private String title;
	private String address;
	/**
	 * Kept as a String, so separators and leading zeros in the number stay as given.
	 */
	private String tel_number;
	private String authorize_number;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getTel_number() {
		return tel_number;
	}
	public void setTel_number(String tel_number) {
		this.tel_number = tel_number;
	}
	public String getAuthorize_number() {
		return authorize_number;
	}
	public void setAuthorize_number(String authorize_number) {
		this.authorize_number = authorize_number;
	}
}
