/*
 * Checks, through the app's own HttpUtils and response classes, the server rules that every flow
 * depends on. A correctly signed request is answered, a request whose signature field is altered
 * is refused with the server's message, and a login with a wrong code fails with its message. Each
 * callback appends to the shared events list, and awaitEvents waits until the list reaches a
 * count. The event indexes therefore follow the order in which the requests were made and awaited.
 */
package com.calrorio.english.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calrorio.english.Backend;
import com.calrorio.english.bean.MessageBean;
import com.calrorio.english.bean.UserBean;
import com.calrorio.english.bean.VerifyBean;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules every job rests on, through the app's own request code: the signature and the
 * server's refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest {
	/**
	 * JUnit creates a new instance for each test, so this list starts empty in every test.
	 */
	private final List<String> events = new ArrayList<String>();

	@Before
	public void setUp() {
		Backend.start();
	}

	private <T> JsonObjectHttpResponse<T> recording(Class<T> cls) {
		return new JsonObjectHttpResponse<T>(cls) {
			@Override
			public void onSuccess(T t) {
				events.add("success");
			}

			@Override
			public void onError() {
				events.add("error");
			}
		};
	}

	private void awaitEvents(final int count) {
		Backend.await(new Backend.Condition() {
			@Override
			public boolean holds() {
				// Uses at least rather than exactly, so one extra callback cannot make the wait
				// miss its moment.
				return events.size() >= count;
			}
		});
	}

	@Test
	public void signedRequestIsAnsweredAndTamperedSignatureRefused() {
		final List<MessageBean> messages = new ArrayList<MessageBean>();
		HttpUtils.post(URLS.getUrl("api/message/getMessageList.json"), new RequestParams(),
				new JsonArrayHttpResponse<MessageBean>(MessageBean.class) {
					@Override
					public void onSuccess(List<MessageBean> result) {
						messages.addAll(result);
						events.add("success");
					}

					@Override
					public void onError() {
						events.add("error");
					}
				});
		awaitEvents(1);
		assertEquals("success", events.get(0));
		// The served message list holds three entries, and the first has a non-empty title.
		assertEquals(3, messages.size());
		assertTrue(messages.get(0).getMsg_title().length() > 0);

		String url = URLS.getUrl("api/jst/send_mobile_code.json");
		int at = url.indexOf("se=") + 3;
		// Replaces the first character after "se=" with a different one: 0 becomes 1 and anything
		// else becomes 0, so the signature no longer matches the request.
		String tampered = url.substring(0, at) + (url.charAt(at) == '0' ? '1' : '0') + url.substring(at + 1);
		RequestParams params = new RequestParams();
		params.put("phone", "13700000001");
		HttpUtils.post(tampered, params, recording(VerifyBean.class));
		awaitEvents(2);
		assertEquals("error", events.get(1));
		assertEquals("签名错误", ShadowToast.getTextOfLatestToast());
		// No SMS code was issued for that phone, so the refused request had no effect.
		assertEquals(null, Backend.smsCode("13700000001"));
	}

	@Test
	public void loginWithWrongCodeIsRefusedWithItsMessage() {
		RequestParams send = new RequestParams();
		send.put("phone", "13700000002");
		HttpUtils.post(URLS.getUrl("api/jst/send_mobile_code.json"), send, recording(VerifyBean.class));
		awaitEvents(1);
		String code = Backend.smsCode("13700000002");
		// Reads the code the backend issued, so that the login below can send one certain to
		// differ from it.
		assertEquals(6, code.length());

		RequestParams login = new RequestParams();
		login.put("phone", "13700000002");
		// Sends 111111 if the real code is 000000 and 000000 otherwise, so the code sent is always
		// wrong.
		login.put("verify_code", code.equals("000000") ? "111111" : "000000");
		HttpUtils.post(URLS.getUrl("api/jst/login.json"), login, recording(UserBean.class));
		awaitEvents(2);
		assertEquals("error", events.get(1));
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
	}
}
