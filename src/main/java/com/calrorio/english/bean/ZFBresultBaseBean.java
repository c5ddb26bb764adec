/*
 * Holds one status string from a payment result response.
 */
package com.calrorio.english.bean;

/**
 * 支付结果，status 为新的考试状态
 */
public class ZFBresultBaseBean extends BaseBean
{
	private String status;
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
