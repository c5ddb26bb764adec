/*
 * Handles responses whose JSON body wraps a list. Both the HTTP status and the body's "s" field
 * must equal 200. On success it parses data.list into a List<T> with fastjson and calls the
 * two-argument hook before the one-argument hook. Any other outcome shows a toast and calls the
 * abstract onError.
 */
package com.calrorio.english.http;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.calrorio.english.XApplication;
import com.calrorio.english.util.Logger;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonArrayHttpResponse<T> extends JsonHttpResponseHandler {
	private Class<T> cls;
	
	public JsonArrayHttpResponse(Class<T> cls){
		this.cls = cls;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			Logger.w("http response :", "\n"+response.toString());
			// msg and s are read before any check, so a body missing either one goes to the
			// parse-failure branch even when the request itself succeeded.
			String msg = response.getString("msg");
			int code = response.getInt("s");
			// A status other than 200 that still reached onSuccess is handled as a network error.
			if(statusCode != 200){
				Toast.makeText(XApplication.getApplication(), "网络错误", Toast.LENGTH_SHORT).show();
				onError();
			}else if(code != 200){
				Toast.makeText(XApplication.getApplication(), "" + msg, Toast.LENGTH_SHORT).show();
				onError();
			}else{
				// A body without a data object or without its list array throws JSONException and
				// ends in onError.
				List<T> t = JSON.parseArray(response.getJSONObject("data").getJSONArray("list").toString(), cls);
				onSuccess(t, response);
				onSuccess(t);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(XApplication.getApplication(), "数据解析失败", Toast.LENGTH_SHORT).show();
			onError();
		}
	}
	
	public void onSuccess(List<T> t, JSONObject response) {
		
	}
	
	public void onSuccess(List<T> t){
		
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		// A failure with a non-JSON body shows a toast, then calls onError before the base handler
		// runs.
		Toast.makeText(XApplication.getApplication(), "网络错误", Toast.LENGTH_SHORT).show();
		onError();
		super.onFailure(statusCode, headers, responseString, throwable);
	}

	/**
	 * A failure with a JSON body, or with none, calls onError without a toast, as in
	 * JsonObjectHttpResponse.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		onError();
		super.onFailure(statusCode, headers, throwable, errorResponse);
	}
	
	public abstract void onError();
}
