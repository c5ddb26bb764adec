/*
 * Answers the app's JSON API from memory. serve turns the query, form or multipart body into one
 * parameter map, handle checks the signature and dispatches on the path, and the handlers read and
 * change the shared maps of users, codes, orders and avatars while holding the server's lock.
 * Every answer is HTTP 200 with s, msg and data; a Refusal gives its own code and message with
 * empty data. A test drives sendCode, lastCode, login, updateProfile, submitSignUp and a pay path,
 * after which markPaid registers the exam. reset returns everything to the seed.
 */
package com.calrorio.english.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stands in for the app's backend server (URLS.BASE_URL), which cannot be reached here. It answers
 * the app's 21 POST paths on 127.0.0.1 from an in-memory state seeded from backend-seed.json:
 * levels, the sign-up tree of cities, areas and test sites with their times and prices, the
 * exam-site tree and sites, messages, and one examinee who has finished exams. Every request must
 * carry the app's signature se = md5(md5(token + ti) + key). SMS codes are not sent anywhere: the
 * server prints them and lastCode gives them. No payment gateway can be had either: an order
 * counts as paid when the client reports the billing SDK's success for that order (for Alipay,
 * the signed order info that this server issued, with success="true"). The exam itself happens
 * outside the app, so only the seeded examinee has results (status 3).
 */
public class BackendServer extends NanoHTTPD {
	private static final String SECRET = "YOUR_SECRET_KEY";
	private static final int PAGE_SIZE = 10;
	private static final String[] RELATIONS = {"父亲", "母亲", "本人", "其他"};
	private static final String[] PROFILE_FIELDS = {"username", "first_name", "last_name", "username_spell", "gender",
			"birthday", "school", "identifier_number", "contacts", "email", "address"};
	private static final String[] RATES = {"listen_rate", "pronunciation_rate", "communication_rate", "grammar_rate",
			"vocabulary_rate", "performance_rate"};

	private final Random random = new Random();
	private JSONObject seed;
	private Map<String, User> usersByToken;
	private Map<String, User> usersByPhone;
	private Map<String, String> codes;
	private Map<String, Order> orders;
	private Map<String, byte[]> avatars;
	private int serial;

	private static class User {
		String userId;
		String phone;
		String token;
		int status;
		String level = "0";
		String avatar = "";
		String nextTime = "";
		JSONObject profile = new JSONObject();
		/** Finished exams, oldest first. */
		List<JSONObject> exams = new ArrayList<JSONObject>();
		/** The exam signed up and paid for that has not taken place yet. */
		JSONObject registration;
	}

	private static class Order {
		String number;
		User user;
		String level;
		JSONObject vendor;
		String price;
		String prepayId;
		String alipaySign;
		boolean paid;
	}

	private static class Refusal extends Exception {
		final int code;

		Refusal(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	public BackendServer() {
		// Port 0 lets the system pick a free port, so baseUrl names a usable address only once the
		// server has been started.
		super("127.0.0.1", 0);
		reset();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + getListeningPort() + "/";
	}

	/** The SMS code last sent to the phone, or null. */
	public synchronized String lastCode(String phone) {
		return codes.get(phone);
	}

	/** Back to the seed: every user, code and order made since is gone. */
	public synchronized void reset() {
		InputStream in = BackendServer.class.getResourceAsStream("/backend-seed.json");
		try {
			seed = JSON.parseObject(new String(readAll(in), "UTF-8"));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		usersByToken = new HashMap<String, User>();
		usersByPhone = new HashMap<String, User>();
		codes = new HashMap<String, String>();
		orders = new HashMap<String, Order>();
		avatars = new HashMap<String, byte[]>();
		serial = 1000;
		for (Object item : seed.getJSONArray("examinees")) {
			JSONObject examinee = (JSONObject) item;
			User user = new User();
			user.userId = examinee.getString("user_id");
			user.phone = examinee.getString("phone");
			user.status = examinee.getIntValue("status");
			user.level = examinee.getString("level");
			user.nextTime = examinee.getString("next_time");
			user.profile = examinee.getJSONObject("profile");
			for (Object exam : examinee.getJSONArray("exams")) {
				user.exams.add((JSONObject) exam);
			}
			usersByPhone.put(user.phone, user);
		}
	}

	@Override
	public Response serve(IHTTPSession session) {
		String path = session.getUri().substring(1);
		try {
			if (session.getMethod() == Method.GET && path.startsWith("avatar/")) {
				byte[] image;
				synchronized (this) {
					image = avatars.get(path);
				}
				if (image == null) {
					return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "");
				}
				return newFixedLengthResponse(Response.Status.OK, "image/jpeg", new java.io.ByteArrayInputStream(image), image.length);
			}
			Map<String, String> files = new HashMap<String, String>();
			session.parseBody(files);
			Map<String, String> params = new HashMap<String, String>();
			for (Map.Entry<String, List<String>> entry : session.getParameters().entrySet()) {
				params.put(entry.getKey(), entry.getValue().get(0));
			}
			// Multipart parts with a content type arrive as files (an empty part as no file): the
			// avatar, and the text fields.
			byte[] avatar = null;
			for (Map.Entry<String, String> part : files.entrySet()) {
				byte[] data = part.getValue().length() == 0 ? new byte[0] : Files.readAllBytes(Paths.get(part.getValue()));
				if ("avatar".equals(part.getKey())) {
					avatar = data;
				} else {
					params.put(part.getKey(), new String(data, "UTF-8"));
				}
			}
			JSONObject body = new JSONObject();
			try {
				Object data;
				synchronized (this) {
					data = handle(path, params, avatar);
				}
				body.put("s", 200);
				body.put("msg", "ok");
				body.put("data", data);
			} catch (Refusal refusal) {
				body.put("s", refusal.code);
				body.put("msg", refusal.getMessage());
				body.put("data", new JSONObject());
			}
			return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", body.toJSONString());
		} catch (IOException e) {
			return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.toString());
		} catch (ResponseException e) {
			return newFixedLengthResponse(e.getStatus(), MIME_PLAINTEXT, e.getMessage());
		}
	}

	private Object handle(String path, Map<String, String> p, byte[] avatar) throws Refusal {
		checkSignature(p);
		switch (path) {
			case "api/jst/send_mobile_code.json":
				return sendCode(p.get("phone"));
			case "api/jst/login.json":
				return login(p);
			case "api/jst/update_phone.json":
				return updatePhone(p);
			case "api/jst/get_userinfo.json":
				return profile(requireUser(p));
			case "api/jst/get_userStatus.json":
				return object("status", String.valueOf(requireUser(p).status));
			case "api/jst/update_userInfo.json":
				return updateProfile(requireUser(p), p, avatar);
			case "api/jst/exam_not_start.json":
				return examNotStart(requireUser(p));
			case "api/jst/get_admission_ticket_info.json":
				return admissionTicket(requireUser(p), p);
			case "api/jst/exam_finished.json":
				return examFinished(requireUser(p));
			case "api/jst/get_record_history_list.json":
				return page(history(requireUser(p)), p.get("page_num"));
			case "api/jst/get_report_card_info.json":
				return reportCard(requireUser(p), p);
			case "api/jst/get_level_list.json":
				requireUser(p);
				// Every level on page 1.
				return object("list", "1".equals(p.get("page_num")) ? seed.getJSONArray("levels") : new JSONArray());
			case "api/jst/get_address_list.json":
				requireUser(p);
				return object("list", seed.getJSONArray("signup"));
			case "api/jst/submit_signup_exam_info.json":
				return submitSignUp(requireUser(p), p);
			case "api/order/wxOrder.json":
				return wxOrder(order(requireUser(p), p.get("order_num")));
			case "api/order/getWxOrderStatus.json":
				return wxOrderStatus(order(requireUser(p), p.get("order_num")));
			case "api/order/alipayOrder.json":
				return alipayOrder(order(requireUser(p), p.get("order_num")));
			case "api/order/getAlipayOrderStatus.json":
				return alipayOrderStatus(requireUser(p), p.get("result"));
			case "api/exam/getAllExamList.json":
				return object("province", seed.getJSONArray("provinces"));
			case "api/exam/getExamSiteList.json":
				return sites(p);
			case "api/message/getMessageList.json":
				return object("list", seed.getJSONArray("messages"));
			default:
				throw new Refusal(404, "接口不存在");
		}
	}

	/**
	 * The token is the request's token parameter; a request without one may be signed with ""
	 * or with any token this server issued.
	 */
	private void checkSignature(Map<String, String> p) throws Refusal {
		String ti = p.get("ti");
		String se = p.get("se");
		List<String> tokens = new ArrayList<String>();
		if (p.containsKey("token")) {
			tokens.add(p.get("token"));
		} else {
			tokens.add("");
			// With no token, the request passes if it is signed with the empty token or with any
			// token issued, so it is not tied to one user.
			tokens.addAll(usersByToken.keySet());
		}
		for (String token : tokens) {
			if (ti != null && md5(md5(token + ti) + SECRET).equals(se)) {
				return;
			}
		}
		throw new Refusal(403, "签名错误");
	}

	private User requireUser(Map<String, String> p) throws Refusal {
		User user = usersByToken.get(p.get("token"));
		String userId = p.get("user_id");
		if (user == null || (userId != null && userId.length() > 0 && !userId.equals(user.userId))) {
			throw new Refusal(401, "请重新登录");
		}
		return user;
	}

	private JSONObject sendCode(String phone) throws Refusal {
		checkPhone(phone);
		String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
		codes.put(phone, code);
		System.out.println("[backend] SMS code for " + phone + ": " + code);
		return new JSONObject();
	}

	private void checkPhone(String phone) throws Refusal {
		if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
			throw new Refusal(400, "手机号码格式不正确");
		}
	}

	/** A code is good once, for the phone it was sent to. */
	private void checkCode(String phone, String code) throws Refusal {
		if (code == null || !code.equals(codes.get(phone))) {
			throw new Refusal(400, "验证码错误");
		}
		codes.remove(phone);
	}

	/** Checks the code; a phone seen for the first time becomes a new user at status 0. */
	private JSONObject login(Map<String, String> p) throws Refusal {
		String phone = p.get("phone");
		checkCode(phone, p.get("verify_code"));
		User user = usersByPhone.get(phone);
		if (user == null) {
			user = new User();
			user.userId = String.valueOf(++serial);
			user.phone = phone;
			usersByPhone.put(phone, user);
		}
		// Logging in again retires the user's previous token, so a user has at most one valid
		// token at a time.
		usersByToken.remove(user.token);
		user.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		usersByToken.put(user.token, user);
		JSONObject data = object("user_id", user.userId);
		data.put("token", user.token);
		data.put("username", text(user.profile, "username"));
		data.put("level", user.level);
		return data;
	}

	private JSONObject updatePhone(Map<String, String> p) throws Refusal {
		User user = requireUser(p);
		String phone = p.get("phone");
		checkPhone(phone);
		User other = usersByPhone.get(phone);
		if (other != null && other != user) {
			throw new Refusal(400, "该手机号已被使用");
		}
		checkCode(phone, p.get("code"));
		usersByPhone.remove(user.phone);
		user.phone = phone;
		usersByPhone.put(phone, user);
		return new JSONObject();
	}

	private JSONObject profile(User user) {
		JSONObject data = object("avatar", user.avatar);
		for (String field : PROFILE_FIELDS) {
			data.put(field, text(user.profile, field));
		}
		data.put("relation_to_user", text(user.profile, "relation_to_user"));
		if (data.getString("gender").length() == 0) {
			data.put("gender", "0");
		}
		data.put("phone", user.phone);
		return data;
	}

	/**
	 * Keeps the fields sent (absent ones stay as they were) and the avatar; the relation comes as
	 * a code 1 to 4 and is kept as its label. The first save moves status 0 to 1.
	 */
	private JSONObject updateProfile(User user, Map<String, String> p, byte[] avatar) {
		for (String field : PROFILE_FIELDS) {
			if (p.containsKey(field)) {
				user.profile.put(field, p.get(field));
			}
		}
		String relation = p.get("relation_to_user");
		if (relation != null && relation.matches("[1-4]")) {
			user.profile.put("relation_to_user", RELATIONS[Integer.parseInt(relation) - 1]);
		}
		if (avatar != null) {
			// A new name for each upload, so no cache shows the old picture.
			String name = "avatar/" + user.userId + "_" + (++serial) + ".jpg";
			avatars.put(name, avatar);
			user.avatar = baseUrl() + name;
		}
		if (user.status == 0) {
			user.status = 1;
		}
		return new JSONObject();
	}

	private JSONObject examNotStart(User user) {
		JSONObject data = user.registration == null ? new JSONObject() : (JSONObject) user.registration.clone();
		data.put("history", history(user));
		return data;
	}

	private JSONObject admissionTicket(User user, Map<String, String> p) throws Refusal {
		JSONObject registration = user.registration;
		if (registration == null || !registration.getString("exam_number").equals(p.get("exam_number"))
				|| !registration.getString("exam_level").equals(p.get("level_id"))) {
			throw new Refusal(404, "未找到准考证");
		}
		JSONObject data = (JSONObject) registration.clone();
		data.put("avatar", user.avatar);
		data.put("username", text(user.profile, "username"));
		data.put("gender", profile(user).getString("gender"));
		data.put("age", age(text(user.profile, "birthday")));
		data.put("level_id", registration.getString("exam_level"));
		data.put("exam_level", "Level-" + registration.getString("exam_level"));
		return data;
	}

	private JSONObject examFinished(User user) {
		if (user.exams.isEmpty()) {
			return new JSONObject();
		}
		JSONObject latest = user.exams.get(user.exams.size() - 1);
		JSONObject data = object("username", text(user.profile, "username"));
		data.put("exam_level", latest.getString("level"));
		data.put("exam_result", latest.getString("result"));
		data.put("exam_time", latest.getString("time"));
		data.put("exam_next_time", user.nextTime);
		data.put("history", history(user));
		return data;
	}

	/** The finished exams as history records, newest first. */
	private List<JSONObject> history(User user) {
		List<JSONObject> records = new ArrayList<JSONObject>();
		for (JSONObject exam : user.exams) {
			JSONObject record = object("h_exam_id", exam.getString("exam_id"));
			record.put("h_exam_number", exam.getString("exam_number"));
			record.put("h_exam_level", exam.getString("level"));
			record.put("h_exam_time", exam.getString("time"));
			record.put("h_exam_result", exam.getString("result"));
			record.put("h_exam_score", exam.getString("score"));
			record.put("h_exam_ability", exam.getString("ability"));
			records.add(record);
		}
		Collections.reverse(records);
		return records;
	}

	private JSONObject reportCard(User user, Map<String, String> p) throws Refusal {
		for (JSONObject exam : user.exams) {
			if (exam.getString("exam_number").equals(p.get("exam_number")) && exam.getString("exam_id").equals(p.get("exam_id"))) {
				JSONObject data = object("username", text(user.profile, "username"));
				data.put("gender", profile(user).getString("gender"));
				data.put("age", age(text(user.profile, "birthday")));
				data.put("avatar", user.avatar);
				data.put("exam_number", exam.getString("exam_number"));
				data.put("level_id", exam.getString("level"));
				data.put("exam_level", exam.getString("level"));
				data.put("identifier_number", exam.getString("certificate"));
				data.put("exam_time", exam.getString("time"));
				data.put("dvisor", exam.getString("dvisor"));
				data.put("exam_result", exam.getString("result"));
				data.put("written_score", exam.getString("written_score"));
				data.put("listen_score", exam.getString("listen_score"));
				data.put("synthesis_score", exam.getString("synthesis_score"));
				data.put("synthesis_abilities", exam.getString("ability"));
				for (String rate : RATES) {
					data.put(rate, exam.getString(rate));
				}
				return data;
			}
		}
		throw new Refusal(404, "未找到成绩单");
	}

	/** Opens an order for the test site chosen; the price is the site's own for that level. */
	private JSONObject submitSignUp(User user, Map<String, String> p) throws Refusal {
		String level = p.get("level_id");
		JSONObject vendor = vendor(p.get("city"), p.get("area"), p.get("organization"));
		if (level == null || !level.matches("[1-9]|1[0-2]") || vendor == null) {
			throw new Refusal(400, "报名信息不完整");
		}
		Order order = new Order();
		// The number is O, today's date as yyyyMMdd, then the next serial, which is 1001 if
		// nothing has taken one since reset.
		order.number = "O" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new java.util.Date()) + (++serial);
		order.user = user;
		order.level = level;
		order.vendor = vendor;
		order.price = vendor.getString("level" + level);
		orders.put(order.number, order);
		JSONObject data = object("order_num", order.number);
		data.put("level_id", level);
		data.put("price", order.price);
		data.put("vendor_sn", vendor.getString("vendor_sn"));
		data.put("vendor_address", vendor.getString("address"));
		return data;
	}

	private JSONObject vendor(String city, String area, String organization) {
		for (Object c : seed.getJSONArray("signup")) {
			for (Object a : ((JSONObject) c).getJSONArray("sub")) {
				for (Object v : ((JSONObject) a).getJSONArray("sub")) {
					if (((JSONObject) c).getString("value").equals(city) && ((JSONObject) a).getString("value").equals(area)
							&& ((JSONObject) v).getString("value").equals(organization)) {
						return (JSONObject) v;
					}
				}
			}
		}
		return null;
	}

	/** The user's own unpaid order. */
	private Order order(User user, String number) throws Refusal {
		Order order = orders.get(number);
		if (order == null || order.user != user || order.paid) {
			throw new Refusal(404, "订单不存在");
		}
		return order;
	}

	private JSONObject wxOrder(Order order) {
		order.prepayId = "wx" + Long.toHexString(random.nextLong());
		JSONObject data = object("_package", "Sign=WXPay");
		data.put("appid", "YOUR_WECHAT_APP_ID");
		data.put("partnerid", "1000000001");
		data.put("prepayid", order.prepayId);
		data.put("noncestr", Long.toHexString(random.nextLong()));
		data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		data.put("order_num", order.number);
		data.put("sign", md5("appid=" + data.getString("appid") + "&noncestr=" + data.getString("noncestr") + "&package=Sign=WXPay&partnerid="
				+ data.getString("partnerid") + "&prepayid=" + order.prepayId + "&timestamp=" + data.getString("timestamp") + SECRET));
		return data;
	}

	/** WeChat's success for an order reaches the server only through the client here. */
	private JSONObject wxOrderStatus(Order order) throws Refusal {
		if (order.prepayId == null) {
			throw new Refusal(400, "支付未完成");
		}
		return markPaid(order);
	}

	private JSONObject alipayOrder(Order order) {
		String info = "partner=\"2088000000000001\"&seller_id=\"pay@example.com\"&out_trade_no=\"" + order.number
				+ "\"&subject=\"英语等级考试报名费\"&body=\"Level-" + order.level + "\"&total_fee=\"" + order.price
				+ ".00\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
		order.alipaySign = md5(info + SECRET);
		return object("info", info + "&sign=\"" + order.alipaySign + "\"&sign_type=\"MD5\"");
	}

	/**
	 * Paid only on Alipay's success answer (9000, success="true") carrying the order info that
	 * this server signed for that order.
	 */
	private JSONObject alipayOrderStatus(User user, String result) throws Refusal {
		String answer;
		try {
			answer = result == null ? "" : URLDecoder.decode(result, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		Matcher number = Pattern.compile("out_trade_no=\"([^\"]*)\"").matcher(answer);
		Matcher sign = Pattern.compile("&sign=\"([^\"]*)\"").matcher(answer);
		Order order = number.find() ? orders.get(number.group(1)) : null;
		if (!answer.startsWith("resultStatus={9000}") || !answer.contains("success=\"true\"") || order == null
				|| order.user != user || order.paid || !sign.find() || !sign.group(1).equals(order.alipaySign)) {
			throw new Refusal(400, "支付未完成");
		}
		return markPaid(order);
	}

	/** Registers the user for the exam of a paid order: status 2, with a ticket number and room. */
	private JSONObject markPaid(Order order) {
		order.paid = true;
		User user = order.user;
		JSONObject registration = object("exam_number", "E" + Calendar.getInstance().get(Calendar.YEAR) + (++serial));
		registration.put("exam_level", order.level);
		registration.put("exam_level_id", order.level);
		registration.put("exam_address", order.vendor.getString("address"));
		registration.put("exam_address_number", order.vendor.getString("vendor_sn"));
		// serial rises for every new user, upload, order and ticket, so rooms cycle through 300 to
		// 319; a serial of 1025 gives room 305.
		registration.put("exam_room", String.valueOf(300 + serial % 20));
		registration.put("exam_time", order.vendor.getString("time"));
		user.registration = registration;
		user.status = 2;
		user.level = order.level;
		return object("status", "2");
	}

	/** Test sites, filtered by whichever of province, city and area are given. */
	private JSONObject sites(Map<String, String> p) {
		List<Object> found = new ArrayList<Object>();
		for (Object item : seed.getJSONArray("sites")) {
			JSONObject site = (JSONObject) item;
			if (matches(site, p, "province") && matches(site, p, "city") && matches(site, p, "area")) {
				found.add(site);
			}
		}
		return page(found, p.get("page_num"));
	}

	private static boolean matches(JSONObject site, Map<String, String> p, String key) {
		String value = p.get(key);
		return value == null || value.length() == 0 || value.equals(site.getString(key));
	}

	private static JSONObject page(List<?> all, String pageNum) {
		// A missing or non-digit page_num means page 1. Page 2 of 25 items gives from 10 and items
		// 10 to 19, while page 0 or a page past the end gives an empty list.
		int page = pageNum != null && pageNum.matches("\\d+") ? Integer.parseInt(pageNum) : 1;
		int from = Math.max(page - 1, 0) * PAGE_SIZE;
		List<?> list = from >= all.size() || page < 1 ? new JSONArray() : all.subList(from, Math.min(from + PAGE_SIZE, all.size()));
		return object("list", list);
	}

	private static String age(String birthday) {
		try {
			Calendar born = Calendar.getInstance();
			born.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthday));
			Calendar now = Calendar.getInstance();
			int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
			if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
				age--;
			}
			return String.valueOf(age);
		} catch (ParseException e) {
			return "";
		}
	}

	private static JSONObject object(String key, Object value) {
		JSONObject object = new JSONObject();
		object.put(key, value);
		return object;
	}

	private static String text(JSONObject object, String key) {
		String value = object.getString(key);
		return value == null ? "" : value;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		return out.toByteArray();
	}

	private static String md5(String str) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
