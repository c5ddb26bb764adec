/*
 * Handles responses whose JSON body wraps one object, using the same status and "s" checks as
 * JsonArrayHttpResponse. On success it parses the data object into T. For BaseBean it skips that
 * step and passes null. Four success hooks then run in a fixed order. Subclasses must implement
 * only onSuccess(T) and onError.
 */
package com.calrorio.english.http;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.calrorio.english.XApplication;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonObjectHttpResponse<T> extends JsonHttpResponseHandler {

	private Class<T> cls;

	public JsonObjectHttpResponse(Class<T> cls) {
		this.cls = cls;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			String msg = response.getString("msg");
			int code = response.getInt("s");
			if (statusCode != 200) {
				Toast.makeText(XApplication.getApplication(), "网络错误",Toast.LENGTH_SHORT).show();
				onError();
			} else if (code != 200) {
				Toast.makeText(XApplication.getApplication(), "" + msg,Toast.LENGTH_SHORT).show();
				onError();
			} else {
				T t = null;
				// BaseBean carries no data payload
				if (!"com.calrorio.english.bean.BaseBean".equals(cls.getName())) {
					JSONObject ob = response.getJSONObject("data");
					t = JSON.parseObject(ob.toString(), cls);
				}
				// Every hook receives the same t, which may be null. Only onSuccess(T) is
				// abstract, and the other three default to no-ops.
				onSuccess(t, response);
				onSuccess(t);
				onSuccess(t, msg);
				onSuccess(t, response, headers);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(XApplication.getApplication(), "数据解析失败",Toast.LENGTH_SHORT).show();
			onError();
		}
	}

	public void onSuccess(T t, String msg) {

	}

	public void onSuccess(T t, JSONObject response) {

	}

	public abstract void onSuccess(T t);

	public void onSuccess(T t, JSONObject response, Header[] headers) {

	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		Toast.makeText(XApplication.getApplication(), "网络错误",
				Toast.LENGTH_SHORT).show();
		onError();
		super.onFailure(statusCode, headers, responseString, throwable);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		// A failure with a JSON body, or with none, calls onError without a toast.
		onError();
		super.onFailure(statusCode, headers, throwable, errorResponse);
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}

	public abstract void onError();
}
