/*
 * Every call first runs checkNet, which shows a network-error toast and returns false when there
 * is no active connection. Only after that check is the relative url joined to URLS.BASE_URL and
 * passed to the shared client, which calls back on the given handler. The client is static, so a
 * setting changed on it, such as the timeout, stays in force for every later request.
 */
package com.calrorio.english.http;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.calrorio.english.XApplication;
import com.calrorio.english.util.CommonUtils;

import org.apache.http.HttpEntity;

/**
 * Static wrappers around one shared AsyncHttpClient. Every url is a relative path prefixed with
 * URLS.BASE_URL.
 */
public class HttpUtils {

	/**
	 * In milliseconds: 5000 is 5 seconds.
	 */
	private static final int TIMEOUT = 5000;
	
	private static AsyncHttpClient client = new AsyncHttpClient();
	static {
		// Runs once, when the class loads, so every request starts with the 5000 ms limit until
		// the entity post changes it.
		client.setTimeout(TIMEOUT);
	}

	private static AsyncHttpClient getClient() {
		return client;
	}

	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		// When there is no connection, the request is never sent and the handler gets no callback
		// at all, not even onError or onFinish.
		if (checkNet())

			getClient().get(URLS.BASE_URL + url, params, responseHandler);
	}

	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		if (checkNet()) {
			// Only this overload logs the full url before sending.
			Log.d("http request :", "\n"+URLS.BASE_URL+url);
			getClient().post(URLS.BASE_URL + url, params, responseHandler);
		}
	}

	public static void post(Context context, String url, HttpEntity entity,
			String contentType, AsyncHttpResponseHandler responseHandler) {
		if (checkNet()) {
			// The 20000 ms limit is set on the shared client, so it also applies to every request
			// sent after this one, not only this upload.
			getClient().setTimeout(20000);
			getClient().post(context, URLS.BASE_URL+url, entity, contentType,responseHandler);
		}
	}
	
	public static void delete(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		// The context and headers are passed as null, and params go out as request parameters.
		if (checkNet())

			getClient().delete(null, URLS.BASE_URL + url, null, params, responseHandler);
	}

	public static void put(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		if (checkNet())
			getClient().put(URLS.BASE_URL + url, params, responseHandler);
	}

	/**
	 * Returns false and shows a toast when the device has no connection. Callers then drop the
	 * request.
	 */
	private static boolean checkNet() {
		boolean isOK = true;
		if (!CommonUtils.isConnectingToInternet(XApplication.getApplication())) {
			isOK = false;
			Toast.makeText(XApplication.getApplication(), "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
		}
		return isOK;
	}
}
