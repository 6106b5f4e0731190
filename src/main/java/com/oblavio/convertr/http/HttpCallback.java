package com.oblavio.convertr.http;

/**
 * Receives the result of an HttpRequest: the body, or the error text when isException is true.
 */
public interface HttpCallback {
	void onResponse(String response, int action, boolean isException);
}
