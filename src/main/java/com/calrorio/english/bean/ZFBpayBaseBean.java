/*
 * Holds the single info string returned for an Alipay order.
 */
package com.calrorio.english.bean;

/**
 * 支付宝订单 (alipayOrder.json)
 */
public class ZFBpayBaseBean extends BaseBean
{
	private String info;
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
}
