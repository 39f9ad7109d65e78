/*
 * Shares one asynchronous HTTP client across the SDK; BN_RetryRequest uses the same
 * package-visible field. post sends a request once. post_2 sends it and, on failure, logs the
 * retry tag and sends the same request once more with the caller's handler, so the caller's
 * onFailure fires only if both attempts fail.
 */
package com.jaltano.sdk.union.network;

import com.jaltano.loopj.android.http.AsyncHttpClient;
import com.jaltano.loopj.android.http.RequestParams;
import com.jaltano.loopj.android.http.TextHttpResponseHandler;
import com.jaltano.sdk.union.common.Log;

import org.apache.http.Header;

public class AsyncHttpClientInstance {

	static final AsyncHttpClient client = new AsyncHttpClient();

	public static void post(String url, RequestParams params, TextHttpResponseHandler handler) {
		client.post(url, params, handler);
	}

	/** 同 post, 失败后再请求一次 */
	public static void post_2(final String url, final RequestParams params, final String retryTag,
			final TextHttpResponseHandler handler) {
		client.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				handler.onSuccess(statusCode, headers, responseString);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Log.e("retry " + retryTag + ": " + url + ", error: " + throwable);
				// The second attempt goes straight to the caller's handler, so there is no third
				// try.
				client.post(url, params, handler);
			}
		});
	}
}
