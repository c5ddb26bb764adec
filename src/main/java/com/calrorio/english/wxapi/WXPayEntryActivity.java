/*
 * Receives the result of a WeChat payment. The WeChat API object hands the launch intent, and any
 * later intent, to onResp. A success result sends a broadcast, and every response closes the
 * screen.
 */
package com.calrorio.english.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calrorio.english.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果：微信支付后回到本页，支付成功时广播 WX_PAY_SUCCESS_FLAG，由 PayActivity 查询订单状态
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		// The intent that opened this screen carries the payment result.
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so getIntent returns the newest result.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// errCode 0 为支付成功
		if (resp.errCode == 0) {
			sendBroadcast(new Intent("WX_PAY_SUCCESS_FLAG"));
		}
		// The screen finishes on every response, whether or not the payment succeeded.
		finish();
	}
}
