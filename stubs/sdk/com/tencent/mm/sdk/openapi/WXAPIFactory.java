package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat billing SDK. WeChat is not installed here unless a test says so, and a
 * sent request is only kept. Only after a test's own call to setTestAnswer(true, true) does a pay
 * request get answered as WeChat would: a success response delivered to the app's
 * wxapi.WXPayEntryActivity, which reads it back through handleIntent.
 */
public class WXAPIFactory {
	private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
	private static volatile boolean installed;
	private static volatile boolean paid;
	private static volatile BaseReq lastReq;

	/** For tests only: whether WeChat counts as installed and whether it pays the next request. */
	public static void setTestAnswer(boolean wxInstalled, boolean payNext) {
		installed = wxInstalled;
		paid = payNext;
	}

	/** For tests only: the last request sent. */
	public static BaseReq getLastReq() {
		return lastReq;
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				// Always true with nothing registered; appId and checkSignature are ignored as
				// well.
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return installed;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				lastReq = req;
				if (installed && paid && req.checkArgs()) {
					paid = false;
					Intent answer = new Intent();
					answer.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
					answer.putExtra(EXTRA_ERR_CODE, 0);
					answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(answer);
				}
				// True even when WeChat counts as not installed, while the SDK returns false when
				// nothing can be sent.
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				// Only an intent carrying this stub's own errcode extra is handled, such as the
				// one that sendReq starts.
				if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
