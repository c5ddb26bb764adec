/*
 * The SDK's PayReq also carries extData, which this stub leaves out.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK's pay request: the fields an app fills from its server's order.
 */
public class PayReq extends BaseReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;

	@Override
	public boolean checkArgs() {
		String[] args = {appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign};
		for (String arg : args) {
			if (arg == null || arg.length() == 0) {
				return false;
			}
		}
		return true;
	}
}
