/*
 * Holds the WeChat Pay order parameters from the order request: app id, partner id, prepay id,
 * package, nonce string, timestamp and signature, plus the order number. All are strings, and this
 * class never changes them after they are set.
 */
package com.calrorio.english.bean;

/**
 * 微信支付订单 (wxOrder.json)
 */
public class WXPayBaseBean extends BaseBean
{
	/**
	 * package is a reserved word in Java, hence the leading underscore; the accessors follow it as
	 * get_package and set_package.
	 */
	private String _package;
	private String appid;
	private String noncestr;
	private String order_num;
	private String partnerid;
	private String prepayid;
	private String sign;
	/**
	 * The timestamp is a string, not a number, so no unit or range is checked.
	 */
	private String timestamp;
	public String get_package() {
		return _package;
	}
	public void set_package(String _package) {
		this._package = _package;
	}
	public String getAppid() {
		return appid;
	}
	public void setAppid(String appid) {
		this.appid = appid;
	}
	public String getNoncestr() {
		return noncestr;
	}
	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}
	public String getOrder_num() {
		return order_num;
	}
	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}
	public String getPartnerid() {
		return partnerid;
	}
	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}
	public String getPrepayid() {
		return prepayid;
	}
	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}
