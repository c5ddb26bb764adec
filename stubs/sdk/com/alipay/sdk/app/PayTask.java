/*
 * The Activity is ignored and pay returns at once, while Alipay's PayTask shows its pay screen and
 * blocks until the user finishes.
 */
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay billing SDK. No payment can be made here: pay answers that the user
 * cancelled (6001). Only a test's own call to payNextOrder makes the next answer a success (9000)
 * that carries the order info with success="true".
 */
public class PayTask {
	private static volatile boolean payNext;

	public PayTask(Activity activity) {
	}

	/** For tests only: the next pay() answers paid. */
	public static void payNextOrder() {
		payNext = true;
	}

	public String pay(String orderInfo) {
		if (payNext) {
			payNext = false;
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
