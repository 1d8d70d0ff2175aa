/*
 * Runs HTTP GET and POST requests on new background threads and delivers their results to one
 * HttpEventListener, on the thread that created this instance. Each request gets a sequence number
 * that is mapped to the caller's request code. Success, error and a delayed timeout message all
 * carry that number. Whichever message is handled first removes the mapping, so any later message
 * for the same request is dropped. GET bodies are looked up in HiCache under the MD5 of the URL
 * and stored there on success, while POST results are tagged "post" and are never cached. One post
 * overload sends a url-encoded form, the other a multipart body with files.
 */
package com.evtavio.mobile.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseIntArray;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
	private static final int MSG_SUCCESS = 100;
	private static final int MSG_ERROR = 101;
	private static final int MSG_TIME_OUT = 102;
	/**
	 * Connect and read timeouts for GET, in milliseconds: 15 s each.
	 */
	private static int CONNECT_TIMEOUT = 15 * 1000;
	private static int READ_TIMEOUT = 15 * 1000;
	private Context mContext;
	private HttpEventListener httpEventListener;
	/**
	 * Maps each sequence number to the caller's request code. An entry stays until the first
	 * message for that request is handled.
	 */
	private SparseIntArray requestMap;
	/**
	 * Delay of the timeout message posted for every request, 100 s. That message is never
	 * cancelled, but it is ignored once the request's mapping is gone.
	 */
	private int TIME_OUT_INTERVAL = 100 * 1000;

	private Handler httpHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int key = msg.arg1;
			// SparseIntArray.get returns 0 for a missing key. A finished request is dropped here,
			// and so is every message for a request registered with request code 0.
			int RequestCode = requestMap.get(key);
			requestMap.delete(key);
			if (RequestCode == 0)
				return;
			switch (msg.what) {
			case MSG_SUCCESS: {
				MsgData data = (MsgData) msg.obj;
				HiCache cache = HiCache.get(mContext);
				// Results tagged "post" skip the cache. For GET, expiredSeconds 0 uses put without
				// a lifetime, a positive value is passed as the lifetime, and a negative value, as
				// set on cache hits, stores nothing.
				if (!data.key.equalsIgnoreCase("post")) {
					if (data.expiredSeconds == 0)
						cache.put(data.key, data.content);
					else if (data.expiredSeconds > 0)
						cache.put(data.key, data.content, data.expiredSeconds);
				}
				if (httpEventListener != null)
					httpEventListener.OnSuccess(RequestCode, data.content);
			}
				break;
			case MSG_ERROR: {
				// When the message object is null, as with an exception that has no message, a
				// fixed unknown-error text is used.
				String s = msg.obj == null ? "未知错误" : msg.obj.toString();
				if (httpEventListener != null)
					httpEventListener.OnError(RequestCode, msg.arg2, s);
			}
				break;
			case MSG_TIME_OUT:// request time out
				if (httpEventListener != null)
					httpEventListener.OnTimeOut(RequestCode);
				break;
			}
		}
	};

	public HttpUtil(Context ctx, HttpEventListener listener) {
		mContext = ctx;
		httpEventListener = listener;
		requestMap = new SparseIntArray();
	}

	private int requestCount = 0;

	/**
	 * Synchronized so that concurrent get and post calls never share a sequence number. For
	 * example, with requestCount 3 it maps 3 to the code, leaves requestCount at 4 and returns 3.
	 */
	private synchronized int addRequest(int RequestCode) {
		int ret = requestCount;
		requestMap.put(requestCount++, RequestCode);
		return ret;
	}

	public void get(final String Url, int RequestCode, final int ExpiredSeconds) {
		final int index = addRequest(RequestCode);
		// The timeout is scheduled before the cache lookup, so a cache hit still leaves a pending
		// timeout, which the handler discards.
		httpHandler.sendMessageDelayed(
				httpHandler.obtainMessage(MSG_TIME_OUT, index, 0),
				TIME_OUT_INTERVAL);
		final String key = MD5Util.encodeMD5String(Url);
		HiCache cache = HiCache.get(mContext);
		String content = cache.getAsString(key);
		// A non-empty cached value is delivered without a network call. Its expiredSeconds of -1
		// keeps the handler from storing it again.
		if (content != null && content.length() > 0) {
			MsgData data = new MsgData();
			data.key = key;
			data.expiredSeconds = -1;
			data.content = content;
			httpHandler.sendMessage(httpHandler.obtainMessage(MSG_SUCCESS,
					index, 0, data));
		} else
			new Thread(new Runnable() {
				public void run() {
					try {
						URL url = new URL(Url);
						URLConnection conn = url.openConnection();
						conn.setConnectTimeout(CONNECT_TIMEOUT);
						conn.setReadTimeout(READ_TIMEOUT);
						InputStream is = conn.getInputStream();
						byte[] indata;
						try {
							indata = InputStream2Byte(is);
						} finally {
							is.close();
						}
						// Responses over 512000 bytes are rejected only after being fully read,
						// and are reported as an error through the catch below.
						if (indata.length > 512000) {
							throw new Exception("Response out of size");
						}
						String responseText = new String(indata, 0, indata.length,
								"UTF-8");
						// An empty body counts as an error rather than a success.
						if (responseText.length() > 0) {
							MsgData data = new MsgData();
							data.key = key;
							data.expiredSeconds = ExpiredSeconds;
							data.content = responseText;
							httpHandler.sendMessage(httpHandler
									.obtainMessage(MSG_SUCCESS, index, 0, data));
						} else
							httpHandler.sendMessage(httpHandler.obtainMessage(MSG_ERROR, index, 0, "Error"));
					} catch (Exception e) {
						e.printStackTrace();
						httpHandler.sendMessage(httpHandler
								.obtainMessage(MSG_ERROR, index, 0,
										e.getMessage()));
					}
				}
			}).start();
	}

	/**
	 * Reads one byte at a time until the end of the stream and returns every byte read; closing
	 * the stream is left to the caller.
	 */
	public static byte[] InputStream2Byte(InputStream is) throws IOException {
		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
		int ch;
		while ((ch = is.read()) != -1) {
			bytestream.write(ch);
		}
		byte data[] = bytestream.toByteArray();
		bytestream.close();
		return data;
	}

	public void post(final String Url, int RequestCode,
			final List<NameValuePair> params) {
		final int index = addRequest(RequestCode);
		httpHandler.sendMessageDelayed(
				httpHandler.obtainMessage(MSG_TIME_OUT, index, 0),
				TIME_OUT_INTERVAL);
		new Thread(new Runnable() {
			public void run() {
				// Spaces in the URL become %20; all other characters are sent as given.
				HttpPost httpPost = new HttpPost(Url.replaceAll(" ", "%20"));
				try {
					httpPost.setEntity(new UrlEncodedFormEntity(params,
							HTTP.UTF_8));
					DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
					defaultHttpClient.getParams().setParameter(
							CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
					defaultHttpClient.getParams().setParameter(
							CoreConnectionPNames.SO_TIMEOUT, 20000);
					HttpResponse httpResponse = defaultHttpClient
							.execute(httpPost);
					int res = httpResponse.getStatusLine().getStatusCode();
					// Only status 200 counts as success; any other status is sent as arg2 of the
					// error message.
					if (res == 200) {
						String responseText = EntityUtils.toString(httpResponse
								.getEntity());
						if (responseText.length() > 0) {
							MsgData data = new MsgData();
							data.key = "post";
							data.expiredSeconds = 0;
							data.content = responseText;
							httpHandler
									.obtainMessage(MSG_SUCCESS, index, 0, data)
									.sendToTarget();
						} else
							httpHandler.obtainMessage(MSG_ERROR, index, 0,
									"Empty Response").sendToTarget();
						Log.v("Http", Url + ":" + responseText);
					} else {
						Log.e("Http", Url + ":"
								+ httpResponse.getStatusLine().toString());
						httpHandler.obtainMessage(MSG_ERROR, index, res,
								"Server connect error").sendToTarget();
					}
					defaultHttpClient.getConnectionManager().shutdown();
				} catch (MalformedURLException e) {
					e.printStackTrace();
					httpHandler.obtainMessage(MSG_ERROR, index, 0,
							e.getMessage()).sendToTarget();
				} catch (IOException e) {
					e.printStackTrace();
					httpHandler.obtainMessage(MSG_ERROR, index, 0,
							e.getMessage()).sendToTarget();
				}
			}
		}).start();
	}

	public void post(final String Url, int RequestCode,
			final List<NameValuePair> params, final Map<String, File> files) {
		final int index = addRequest(RequestCode);
		httpHandler.sendMessageDelayed(
				httpHandler.obtainMessage(MSG_TIME_OUT, index, 0),
				TIME_OUT_INTERVAL);
		new Thread(new Runnable() {
			public void run() {

				// A random UUID serves as the boundary between multipart parts.
				final String BOUNDARY = UUID.randomUUID().toString();
				final String PREFIX = "--";
				final String LINEND = "\r\n";
				final String MULTIPART_FORM_DATA = "multipart/form-data";
				final String CHARSET = "UTF-8";

				StringBuilder responseString = new StringBuilder();

				try {
					URL url = new URL(Url);
					URLConnection conn = url.openConnection();
					conn.setReadTimeout(60 * 1000);
					conn.setConnectTimeout(60 * 1000);
					conn.setDoOutput(true);
					conn.setUseCaches(false);
					conn.setRequestProperty("connection", "keep-alive");
					conn.setRequestProperty("Charsert", CHARSET);
					conn.setRequestProperty("Content-Type", MULTIPART_FORM_DATA
							+ ";boundary=" + BOUNDARY);

					StringBuilder sb = new StringBuilder();
					HttpURLConnection httpConn = (HttpURLConnection) conn;
					httpConn.setRequestMethod("POST");
					// Each form field becomes a text/plain part; all fields are written in one
					// block before any file.
					for (NameValuePair param : params) {
						sb.append(PREFIX);
						sb.append(BOUNDARY);
						sb.append(LINEND);
						sb.append("Content-Disposition: form-data; name=\""
								+ param.getName() + "\"" + LINEND);
						sb.append("Content-Type: text/plain; charset="
								+ CHARSET + LINEND);
						sb.append("Content-Transfer-Encoding: 8bit" + LINEND);
						sb.append(LINEND);
						sb.append(param.getValue());
						sb.append(LINEND);
					}

					DataOutputStream outStream = new DataOutputStream(httpConn
							.getOutputStream());
					outStream.write(sb.toString().getBytes());

					if (files != null) {
						List<Map.Entry<String, File>> fileEntries = new ArrayList<Map.Entry<String, File>>(
								files.entrySet());
						// Files follow the map's iteration order. Part names are file0, file1 and
						// so on, and each map key becomes that part's filename.
						for (int j = 0; j < fileEntries.size(); j++) {
							StringBuilder sb1 = new StringBuilder();
							sb1.append(PREFIX);
							sb1.append(BOUNDARY);
							sb1.append(LINEND);
							sb1.append("Content-Disposition: form-data; name=\"file"
									+ j
									+ "\"; filename=\""
									+ fileEntries.get(j).getKey() + "\"" + LINEND);
							sb1.append("Content-Type: application/octet-stream"
									+ LINEND);
							sb1.append(LINEND);
							outStream.write(sb1.toString().getBytes());
							InputStream is = new FileInputStream(fileEntries
									.get(j).getValue());
							byte[] buffer = new byte[1024];
							int len = 0;
							// Copies the file in chunks of up to 1024 bytes, flushing after each
							// chunk.
							while ((len = is.read(buffer)) != -1) {
								outStream.write(buffer, 0, len);
								outStream.flush();
							}
							is.close();
							outStream.write(LINEND.getBytes());
						}
					}

					// The closing delimiter is two dashes, the boundary, two more dashes and CRLF,
					// which ends the body.
					byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND)
							.getBytes();
					outStream.write(end_data);
					outStream.flush();
					// 得到响应码
					int res = httpConn.getResponseCode();
					// The status is read before the body. A non-200 status sends its code as arg2
					// and the server's reason text as the message.
					String resMsg = httpConn.getResponseMessage();
					if (res == 200) {
						InputStream in = httpConn.getInputStream();
						int ch;
						byte[] by = new byte[1024];
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						while ((ch = in.read(by)) != -1) {
							bytes.write(by, 0, ch);
							by = new byte[1024];
						}
						in.close();
						// The collected bytes are decoded as UTF-8.
						responseString.append(bytes.toString(CHARSET));
						String responseText = responseString.toString();
						if (responseText.length() > 0) {
							MsgData data = new MsgData();
							data.key = "post";
							data.expiredSeconds = 0;
							data.content = responseText;
							httpHandler
									.obtainMessage(MSG_SUCCESS, index, 0, data)
									.sendToTarget();
						} else
							httpHandler.obtainMessage(MSG_ERROR, index, 0,
									"Empty Response").sendToTarget();
					} else
						httpHandler.obtainMessage(MSG_ERROR, index, res,
								resMsg).sendToTarget();
					outStream.close();
					httpConn.disconnect();
					Log.v("submit result", responseString.toString());
				} catch (MalformedURLException e) {
					e.printStackTrace();
					httpHandler.obtainMessage(MSG_ERROR, index, 0,
							e.getMessage()).sendToTarget();
				} catch (IOException e) {
					e.printStackTrace();
					httpHandler.obtainMessage(MSG_ERROR, index, 0,
							e.getMessage()).sendToTarget();
				}
			}
		}).start();
	}

	/**
	 * Each callback runs on the handler's thread with the caller's request code, at most once per
	 * request.
	 */
	public interface HttpEventListener {
		public void OnError(int RequestCode, int ErrorCode, String message);

		public void OnSuccess(int RequestCode, String content);

		public void OnTimeOut(int RequestCode);
	}

	/**
	 * Payload of a success message: the cache key or "post", the caching rule the handler applies,
	 * and the body text.
	 */
	private class MsgData {
		public String key;
		public int expiredSeconds;
		public String content;
	}
}
