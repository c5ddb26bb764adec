/*
 * Fetches payment parameters and checks payment results for WeChat and Alipay orders, posting form
 * fields built from the session values in XApplication through HttpUtils. Each reply comes back
 * asynchronously as a Message to the caller's Handler, with a distinct what code: 2 for Alipay
 * parameters, 3 for WeChat parameters, 5 for the Alipay result and 6 for the WeChat result. The
 * two result calls first store the returned status with XApplication.setExamStatus and then signal
 * with an empty message. Every onError is empty, so on a failed request the caller gets no message
 * and must not wait on one.
 */
package com.calrorio.english.util.pay;

import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.RequestParams;
import com.calrorio.english.XApplication;
import com.calrorio.english.bean.WXPayBaseBean;
import com.calrorio.english.bean.WXresultBaseBean;
import com.calrorio.english.bean.ZFBpayBaseBean;
import com.calrorio.english.bean.ZFBresultBaseBean;
import com.calrorio.english.http.HttpUtils;
import com.calrorio.english.http.JsonObjectHttpResponse;
import com.calrorio.english.http.URLS;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PayUtil {
     static List<WXPayBaseBean> WXPaylist;
     static List<ZFBpayBaseBean> ZFBPaylist;
     static List<ZFBresultBaseBean> ZFBresultlist;
     static String response;
     static List<WXresultBaseBean> WXresultlist;

     /*微信获取支付数据*/
     public static void WXPayInfo(String level_id, String order_num, final Handler mHandler) {
          // Requests WeChat payment parameters for an order. The result reaches mHandler as what = 3
          // with a WXPayBaseBean. On error nothing is sent.
          RequestParams params = new RequestParams();
          // The session fields are read when the call is made, so the user's contact, token and id
          // must already be set in XApplication.
          params.put("phone", XApplication.getExamContact());
          params.put("token", XApplication.getUserToken());
          params.put("user_id", XApplication.getUserId_2());
          params.put("order_num", order_num);
          params.put("level_id", level_id);
          // This callback overrides the raw-JSON onSuccess and builds the bean by hand. The typed
          // onSuccess further down does nothing, so only this override can notify the handler.
          HttpUtils.post(URLS.getUrl(URLS.WEIXIN_PAYMENT), params, new JsonObjectHttpResponse<WXPayBaseBean>(WXPayBaseBean.class) {
               @Override
               public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    System.out.println("getAppid----" + response.toString());
                    // Fields are read one by one from "data". A missing key stops the reads there,
                    // and nothing is sent.
                    WXPayBaseBean result = new WXPayBaseBean();
                    try {
                         // The key is read literally as "_package", with the leading underscore,
                         // from the "data" object.
                         result.set_package(response.getJSONObject("data").getString("_package"));
                         result.setAppid(response.getJSONObject("data").getString("appid"));
                         result.setNoncestr(response.getJSONObject("data").getString("noncestr"));
                         result.setOrder_num(response.getJSONObject("data").getString("order_num"));
                         result.setPartnerid(response.getJSONObject("data").getString("partnerid"));
                         result.setPrepayid(response.getJSONObject("data").getString("prepayid"));
                         result.setSign(response.getJSONObject("data").getString("sign"));
                         result.setTimestamp(response.getJSONObject("data").getString("timestamp"));
                    } catch (JSONException e) {
                         e.printStackTrace();
                         return;
                    }
                    Message message = new Message();
                    message.what = 3;
                    message.obj = result;
                    mHandler.sendMessage(message);
               }

               @Override
               public void onSuccess(WXPayBaseBean result) {
               }

               @Override
               public void onError() {
               }
          });
     }

     /*支付宝获取支付数据*/
     public static void ZFBpayInfo(String level_id, String order_num, final Handler mHandler) {
          RequestParams params = new RequestParams();
          params.put("phone", XApplication.getExamContact());
          params.put("token", XApplication.getUserToken());
          params.put("user_id", XApplication.getUserId_2());
          params.put("order_num", order_num);
          params.put("level_id", level_id);
          // Unlike the WeChat call, this relies on the typed callback, so the response is turned
          // into a ZFBpayBaseBean before it reaches the handler.
          HttpUtils.post(URLS.getUrl(URLS.ZHIFUBAO_PAYMENT), params, new JsonObjectHttpResponse<ZFBpayBaseBean>(ZFBpayBaseBean.class) {
               @Override
               public void onSuccess(ZFBpayBaseBean result) {
                    Message message = new Message();
                    message.what = 2;
                    message.obj = result;
                    mHandler.sendMessage(message);
               }

               @Override
               public void onError() {
               }
          });
     }

     /*获取支付宝支付结果*/
     public static void ZFBpayresult(String result, final Handler mHandler) {
          RequestParams params = new RequestParams();
          params.put("token", XApplication.getUserToken());
          params.put("phone", XApplication.getExamContact());
          try {
               // The result string is URL-encoded as UTF-8 before it becomes a form field. Every
               // Java platform must support UTF-8, so the catch branch is not reached in practice.
               params.put("result", "" + URLEncoder.encode(result, "utf-8"));
          } catch (UnsupportedEncodingException e) {
               e.printStackTrace();
          }
          HttpUtils.post(URLS.getUrl(URLS.ZHIFUBAO_PAYMENT_RESULT), params, new JsonObjectHttpResponse<ZFBresultBaseBean>(ZFBresultBaseBean.class) {
               @Override
               public void onSuccess(ZFBresultBaseBean result) {
                    // The status string must be a decimal integer. A null or non-numeric value
                    // throws NumberFormatException here, before setExamStatus runs and before
                    // message 5 is sent.
                    XApplication.setExamStatus(Integer.parseInt(result.getStatus()));
                    mHandler.sendEmptyMessage(5);
               }

               @Override
               public void onError() {

               }
          });
     }

     /*获取微信支付结果*/
     public static void WXpayresult(String order_num, final Handler mHandler) {
          RequestParams params = new RequestParams();
          params.put("token", XApplication.getUserToken());
          params.put("order_num", order_num);
          // The WeChat result check sends only the token and order number, with no phone. It
          // reuses ZFBresultBaseBean as the reply type, and only its status is read.
          HttpUtils.post(URLS.getUrl(URLS.WEIXIN_PAYMENT_RESULT), params, new JsonObjectHttpResponse<ZFBresultBaseBean>(ZFBresultBaseBean.class) {
               @Override
               public void onSuccess(ZFBresultBaseBean result) {
                    // This follows the same status rule as the Alipay result, but signals with
                    // what = 6, so a handler can tell which payment path finished.
                    XApplication.setExamStatus(Integer.parseInt(result.getStatus()));
                    mHandler.sendEmptyMessage(6);
               }

               @Override
               public void onError() {

               }
          });
     }

}
