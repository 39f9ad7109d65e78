package com.jaltano.sdk.union.network;

import com.jaltano.loopj.android.http.RequestParams;
import com.jaltano.loopj.android.http.TextHttpResponseHandler;
import com.jaltano.sdk.union.common.Log;

import org.apache.http.Header;

/**
 * Sends GET requests through the shared client and retries failures by calling itself with one
 * retry fewer.
 */
public class BN_RetryRequest {

	/** GET, 失败后最多再请求 retries 次 */
	public static void retryGet(final String url, final RequestParams params, final int retries,
			final TextHttpResponseHandler handler) {
		// Zero or fewer retries sends the request once with the caller's handler. For example,
		// retries 2 allows up to three attempts, and the third uses the handler directly, so the
		// caller's onFailure runs only after all three fail.
		if (retries <= 0) {
			AsyncHttpClientInstance.client.get(url, params, handler);
			return;
		}
		AsyncHttpClientInstance.client.get(url, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				handler.onSuccess(statusCode, headers, responseString);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Log.e("retry get: " + url + ", left: " + retries);
				retryGet(url, params, retries - 1, handler);
			}
		});
	}
}
