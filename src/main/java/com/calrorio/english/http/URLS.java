/*
 * Holds the backend's relative endpoint paths as string constants. BASE_URL comes from a system
 * property, with a fallback. getUrl signs a path by appending a hash of the user token, a
 * timestamp and SECKET_KEY, along with that timestamp, so each request carries both.
 */
package com.calrorio.english.http;

import com.calrorio.english.XApplication;
import com.calrorio.english.util.CommonUtils;

/**
 * Paths here are relative; HttpUtils prepends BASE_URL.
 */
public class URLS {
	//后台根目录
	public final static String BASE_URL = System.getProperty("calrorio.base_url", "https://api.service.example/");
	//接口信息
	/**用户登录*/
	public final static String LOGIN = "api/jst/login.json";
	/**获取验证码*/
	public final static String GET_VERIFY_CODE = "api/jst/send_mobile_code.json";
	/**获取个人信息*/
	public final static String GET_USER_INFO = "api/jst/get_userinfo.json";
	
	//用于加密的秘钥
	public final static String SECKET_KEY = "YOUR_SECRET_KEY";

	//获取考试状态
	public static final String GET_USER_STATUS = "api/jst/get_userStatus.json";
	//获取全国考试省份
	public static final String GET_NATIONAL_PROVINCES = "api/exam/getAllExamList.json";
	//获取全国考试考点
	public static final String GET_NATIONAL_TEST_CENTER = "api/exam/getExamSiteList.json";
	//修改联系电话
	public static final String MODIFY_CONTACT_PHONE = "api/jst/update_phone.json";
	//考试未开始接口
	public static final String GET_EXAM_NOT_START = "api/jst/exam_not_start.json";
	//获取准考证信息
	public static final String GET_ADMISSION_TICKET = "api/jst/get_admission_ticket_info.json";
	//获取考试结果单信息
	public static final String GET_REPORT_CARD = "api/jst/get_report_card_info.json";
	//获取考试等级列表
	public static final String GET_LEVEL_LIST = "api/jst/get_level_list.json";
	//获取成绩单历史记录
	public static final String GET_RECORD_HISTORY = "api/jst/get_record_history_list.json";
	//获取消息列表
	public static final String GET_MESSAGE = "api/message/getMessageList.json";
	//获取报名地区
	public static final String GET_SIGNUP_ADDRESS = "api/jst/get_address_list.json";
	//获取报名考试信息
	public static final String GET_SIGNUP_EXAM_INFO = "api/jst/get_signup_exam_info.json";
	//提交报名考试信息
	public static final String SUBMIT_SIGNUP_INFO = "api/jst/submit_signup_exam_info.json";
	//修改考试信息
	public final static String EDIT_EXAM_INFO = "api/jst/update_userInfo.json";
	//支付宝生成signature
	public static final String ZHIFUBAO_PAYMENT = "api/order/alipayOrder.json";
	//微信支付生成sign
	public static final String WEIXIN_PAYMENT = "api/order/wxOrder.json";
	//获取支付宝支付结果
	public static final String ZHIFUBAO_PAYMENT_RESULT = "api/order/getAlipayOrderStatus.json";
	//获取微信支付结果
	public static final String WEIXIN_PAYMENT_RESULT = "api/order/getWxOrderStatus.json";
	//考试已完成接口
	public static final String GET_EXAM_FINISHED = "api/jst/exam_finished.json";
	/**
	 * Reads the timestamp once, so the value hashed into se is the same value sent as ti. Reading
	 * it twice could make them differ.
	 */
	public static String getUrl(String url){
		long timeTamp = CommonUtils.getTimestamp();
		// The signature is md5(md5(userToken + timestamp) + SECKET_KEY), where the long timestamp
		// is appended as decimal text.
		String result = CommonUtils.md5(CommonUtils
				.md5(XApplication.getUserToken()+timeTamp)+URLS.SECKET_KEY);
		// The path must not already contain a query string, since "?" is always appended. For
		// example, LOGIN becomes "api/jst/login.json?se=<hash>&ti=<timestamp>".
		return url+"?se="+result+"&ti="+timeTamp;
	}
}
