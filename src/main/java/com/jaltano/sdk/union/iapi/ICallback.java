/*
 * Single callback through which the SDK reports a result code and a JSON payload to its caller.
 */
package com.jaltano.sdk.union.iapi;

import org.json.JSONObject;

public interface ICallback {
	void onFinished(int retCode, JSONObject data);
}
