/*
 * Creates a payment order on the server and reports the outcome through a callback. requestOrder
 * converts the game's order fields to strings, adds the pay type, app key, channel and current
 * uid, signs the map with the app key and posts it. A reply with ret 1 gives code 38 with the
 * content object, any other reply gives 39 with a message, and a failed request gives 241.
 */
package com.jaltano.sdk.union.pay.product;

import android.app.Activity;

import com.jaltano.loopj.android.http.RequestParams;
import com.jaltano.loopj.android.http.TextHttpResponseHandler;
import com.jaltano.sdk.union.SDKManager;
import com.jaltano.sdk.union.account.UserManager;
import com.jaltano.sdk.union.common.Log;
import com.jaltano.sdk.union.common.MyCommon;
import com.jaltano.sdk.union.iapi.ICallback;
import com.jaltano.sdk.union.network.AsyncHttpClientInstance;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class PayAction {

	private static final PayAction instance = new PayAction();

	public static PayAction getInstance() {
		return instance;
	}

	/** 请求下单: 38 下单成功(content), 39 下单失败(msg), 241 网络失败 */
	public void requestOrder(Activity context, int payType, HashMap<String, Object> configs, final ICallback callback) {
		String appKey = SDKManager.getInstance().getAppKey();
		Map<String, String> map = MyCommon.getMapString(configs);
		map.put("type", String.valueOf(payType));
		map.put("jh_app_id", appKey);
		map.put("jh_channel", SDKManager.getInstance().getChannelId());
		// The uid comes from the shared UserInfo, which UnionSDK.onLoginRsp sets; before that it
		// is null.
		map.put("uid", UserManager.getInstance().getUserInfo().getUid());
		// The signature is computed after every other field is in the map, so a field added after
		// this line would go out unsigned.
		map.put("sign", MyCommon.getSign(map, appKey));
		RequestParams params = new RequestParams();
		for (Map.Entry<String, String> e : map.entrySet()) {
			params.put(e.getKey(), e.getValue());
		}

		AsyncHttpClientInstance.post("https://oauth.acme.example/pay/order", params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Log.i("requestOrder, server response: " + responseString);
				try {
					JSONObject json = new JSONObject(responseString);
					// ret must be exactly 1; a missing ret defaults to 0 and counts as failure,
					// and 38 can carry a null content when the reply has none.
					if (json.optInt("ret", 0) == 1) {
						callback.onFinished(38, json.optJSONObject("content"));
					} else {
						callback.onFinished(39, MyCommon.jsonMsg(json.optString("msg", "下单失败")));
					}
				} catch (Exception e) {
					// A reply that is not valid JSON is reported as an order failure, code 39, not
					// as a network failure.
					callback.onFinished(39, MyCommon.jsonMsg("下单异常~"));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Log.e("requestOrder fail: " + throwable);
				callback.onFinished(241, MyCommon.jsonMsg("网络异常~"));
			}
		});
	}
}
