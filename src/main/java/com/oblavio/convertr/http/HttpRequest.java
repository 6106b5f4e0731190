/*
 * Makes one blocking HTTP call in run() and reports it through the callback exactly once, on that
 * same thread; callers run it on a worker thread and move any UI work back themselves.
 */
package com.oblavio.convertr.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Runs one request on the thread that runs it: a GET when params is null, else a POST of params
 * as a form. The callback gets the body, or the error text with isException true.
 */
public class HttpRequest implements Runnable {
	private final String url;
	private final Map<String, String> params;
	private final int action;
	private final HttpCallback callback;

	public HttpRequest(String url, Map<String, String> params, int action, HttpCallback callback) {
		this.url = url;
		this.params = params;
		this.action = action;
		this.callback = callback;
	}

	@Override
	public void run() {
		String body;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and reading each give up after 15 seconds, which ends in the catch.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			if (params != null) {
				StringBuilder form = new StringBuilder();
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if (form.length() > 0)
						form.append('&');
					// Pairs are encoded in map order, so {"name":"A B","email":"x@y"} becomes
					// "name=A+B&email=x%40y".
					form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				}
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			// An HTTP error status throws here, so the callback gets the error text.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;)
				bytes.write(buffer, 0, n);
			in.close();
			connection.disconnect();
			body = bytes.toString("UTF-8");
		} catch (Exception e) {
			callback.onResponse(e.toString(), action, true);
			return;
		}
		// Kept outside the try so that an exception thrown by the callback is not reported back to
		// it as a failed request.
		callback.onResponse(body, action, false);
	}
}
