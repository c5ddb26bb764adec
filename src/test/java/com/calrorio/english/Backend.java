/*
 * Runs the test backend on a local HTTP server with counters around each answer, and lets tests
 * wait on the app. Each answer can be held back or replaced with a server error. start launches
 * the server once, points the app's base URL at it and makes the app's HTTP client send one
 * request at a time, then resets the data on every call. Every wait runs the main looper and
 * rechecks a condition until it holds, failing after 10 seconds. settle and answer use the
 * open-request count and the time of the last answer to decide when the app has gone quiet.
 */
package com.calrorio.english;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calrorio.english.backend.BackendServer;
import com.calrorio.english.http.HttpUtils;
import com.loopj.android.http.AsyncHttpClient;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import fi.iki.elonen.NanoHTTPD;

/**
 * Test helper: the backend replacement, started once on 127.0.0.1 and set as the app's base URL
 * before the app's first request, and a wait for the app's HTTP callbacks.
 */
public final class Backend {

	public interface Condition {
		boolean holds();
	}

	private static BackendServer server;
	/**
	 * The number of requests the server is handling at this moment.
	 */
	private static final AtomicInteger active = new AtomicInteger();
	/**
	 * The time in milliseconds when a response last finished.
	 */
	private static volatile long lastAnswer;
	private static volatile boolean held;
	/**
	 * These flags are written by the test thread and read on server threads, which is why they are
	 * volatile.
	 */
	private static volatile boolean failing;

	private Backend() {
	}

	/** Starts the backend once and resets its data to the seed. */
	public static BackendServer start() {
		if (server == null) {
			server = new BackendServer() {
				@Override
				public Response serve(IHTTPSession session) {
					// The request is counted before the hold loop, so a held request still counts
					// as open and settle keeps waiting for it.
					active.incrementAndGet();
					try {
						while (held) {
							Thread.sleep(10);
						}
						// The request is still served before a failing answer replaces the
						// response.
						Response answer = super.serve(session);
						return failing ? newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "application/json",
								"{\"s\":500,\"msg\":\"服务器错误\"}") : answer;
					} catch (InterruptedException e) {
						throw new IllegalStateException(e);
					} finally {
						// In finally, so failures also record the time and free the count.
						lastAnswer = System.currentTimeMillis();
						active.decrementAndGet();
					}
				}
			};
			try {
				// The true flag runs the server threads as daemons.
				server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			// Must happen before the app builds its first URL.
			System.setProperty("calrorio.base_url", server.baseUrl());
			// loopj 1.4.6 runs every request of a client in one shared HttpContext, so two requests
			// at once can fail ("Adapter is detached") and a job would wait for an answer that never
			// comes. Here the app's client sends its requests one at a time.
			try {
				// The static field named client is read by reflection, so renaming it breaks start
				// with IllegalStateException.
				Field client = HttpUtils.class.getDeclaredField("client");
				client.setAccessible(true);
				((AsyncHttpClient) client.get(null)).setThreadPool(Executors.newSingleThreadExecutor());
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		// The data is reset on every call, including when the server is already running.
		server.reset();
		return server;
	}

	/** The SMS code the backend last sent to the phone. */
	public static String smsCode(String phone) {
		return server.lastCode(phone);
	}

	/** Holds back every answer, as a slow network would, until release. */
	public static void hold() {
		held = true;
	}

	public static void release() {
		held = false;
	}

	/** Answers every request with a server error and a JSON body while on. */
	public static void answerWithErrors(boolean on) {
		failing = on;
	}

	/**
	 * Lets the app's requests in flight be answered and their callbacks run: no request is open
	 * and none has been answered for 300 ms, counted from this call at the earliest, so that a
	 * request the app has just sent reaches the backend first.
	 */
	public static void settle() {
		await(answered());
	}

	/** Lets the app's requests in flight be answered, as settle does, but runs none of their callbacks yet. */
	public static void answer() {
		await(answered(), false);
	}

	/** Runs the main looper for that many milliseconds. */
	public static void run(long millis) {
		final long end = System.currentTimeMillis() + millis;
		await(new Condition() {
			@Override
			public boolean holds() {
				return System.currentTimeMillis() > end;
			}
		});
	}

	private static Condition answered() {
		// The time is taken when the condition is made, so a request sent just before still has
		// 300 ms to arrive.
		final long since = System.currentTimeMillis();
		return new Condition() {
			@Override
			public boolean holds() {
				// For example, with the last answer at 1000 and since at 900, this holds from just
				// after 1300 if no request is open.
				return active.get() == 0 && System.currentTimeMillis() - Math.max(lastAnswer, since) > 300;
			}
		};
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	public static void await(Condition condition) {
		await(condition, true);
	}

	private static void await(Condition condition, boolean runLooper) {
		// Each wait gets its own 10-second deadline.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			if (runLooper) {
				// Running the main looper lets callbacks posted to the main thread execute. answer
				// skips this, so callbacks stay queued.
				shadowOf(Looper.getMainLooper()).idle();
			}
			if (condition.holds()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// Throws an AssertionError that fails the test.
				fail("timed out waiting for the app");
			}
			try {
				// The pause lets the server and HTTP threads make progress between checks.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
