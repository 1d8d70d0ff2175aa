package com.evtavio.mobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evtavio.mobile.utils.HttpUtil.HttpEventListener;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * HttpUtil against a loopback server that answers "/fail" with 500, "/empty" with no body, "/wide"
 * with 400 three-byte characters, and anything else with its hit count.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
	private static final String WIDE = "中".repeat(400);
	private HttpServer server;
	private String base;
	private final AtomicInteger hits = new AtomicInteger();
	private volatile String received;
	private volatile String receivedType;
	private final List<String> events = new ArrayList<String>();
	private HttpUtil http;

	@Before
	public void setUp() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			received = new String(HttpUtil.InputStream2Byte(exchange.getRequestBody()), "ISO-8859-1");
			receivedType = exchange.getRequestHeaders().getFirst("Content-Type");
			String path = exchange.getRequestURI().getPath();
			byte[] body = path.equals("/empty") ? new byte[0] : path.equals("/wide") ? WIDE.getBytes("UTF-8") : ("hits " + hits.incrementAndGet()).getBytes("UTF-8");
			exchange.sendResponseHeaders(path.equals("/fail") ? 500 : 200, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		http = new HttpUtil(RuntimeEnvironment.getApplication(), new HttpEventListener() {
			public void OnError(int RequestCode, int ErrorCode, String message) {
				events.add("error " + RequestCode + " " + ErrorCode + " " + message);
			}

			public void OnSuccess(int RequestCode, String content) {
				events.add("success " + RequestCode + " " + content);
			}

			public void OnTimeOut(int RequestCode) {
				events.add("timeout " + RequestCode);
			}
		});
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/** Waits for the worker's message and delivers it on the main looper, as the app's screens get it. */
	private String next() throws InterruptedException {
		for (int i = 0; i < 1000 && events.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return events.isEmpty() ? "nothing" : events.remove(0);
	}

	@Test
	public void getIsAnsweredFromHiCacheWithinItsLifetime() throws Exception {
		http.get(base + "/goods", 1, 1);
		assertEquals("success 1 hits 1", next());
		http.get(base + "/goods", 1, 1);
		assertEquals("success 1 hits 1", next());
		assertEquals(1, hits.get());

		Thread.sleep(1100);
		http.get(base + "/goods", 1, 1);
		assertEquals("success 1 hits 2", next());
	}

	@Test
	public void getReportsAnUnreachableServerAndAnEmptyBodyAsErrors() throws Exception {
		ServerSocket socket = new ServerSocket(0, 1, server.getAddress().getAddress());
		String closed = "http://127.0.0.1:" + socket.getLocalPort() + "/goods";
		socket.close();
		http.get(closed, 2, 60);
		assertTrue(next().startsWith("error 2 0 "));

		http.get(base + "/empty", 3, 60);
		assertEquals("error 3 0 Error", next());
	}

	@Test
	public void formPostSendsUtf8ParamsIsNeverCachedAndReportsAStatusOtherThan200() throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("name", "张三"));
		params.add(new BasicNameValuePair("qty", "2"));
		http.post(base + "/order", 4, params);
		assertEquals("success 4 hits 1", next());
		assertEquals("name=张三&qty=2", URLDecoder.decode(received, "UTF-8"));
		assertNull(HiCache.get(RuntimeEnvironment.getApplication()).getAsString("post"));

		http.post(base + "/fail", 5, params);
		assertEquals("error 5 500 Server connect error", next());
	}

	@Test
	public void uploadSendsTextAndFilePartsDecodesTheReplyAndReportsAStatusOtherThan200() throws Exception {
		File photo = File.createTempFile("photo", ".bin");
		FileOutputStream out = new FileOutputStream(photo);
		out.write(new byte[] { 0, 1, 2, (byte) 0xFF });
		out.close();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", "u1"));
		http.post(base + "/upload", 6, params, Collections.singletonMap("photo.bin", photo));
		assertEquals("success 6 hits 1", next());

		String[] parts = received.split("--" + receivedType.substring(receivedType.indexOf("boundary=") + 9));
		assertTrue(parts[1].contains("name=\"user\""));
		assertTrue(parts[1].endsWith("\r\n\r\nu1\r\n"));
		assertTrue(parts[2].contains("name=\"file0\"; filename=\"photo.bin\""));
		assertTrue(parts[2].endsWith("\r\n\r\n\u0000\u0001\u0002\u00ff\r\n"));
		assertEquals("--\r\n", parts[3]);

		http.post(base + "/wide", 7, params, null);
		assertEquals("success 7 " + WIDE, next());

		http.post(base + "/fail", 8, params, null);
		assertEquals("error 8 500 Internal Server Error", next());
	}
}
