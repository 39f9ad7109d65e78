/*
 * Pays an order through Billing by asking PayAction for an order with type 6, then turning that
 * request's result code into the code and message given to the caller's callback.
 */
package com.jaltano.sdk.union.pay.product;

import android.app.Activity;
import android.content.Intent;

import billing.Billing;

import com.jaltano.sdk.union.common.Log;
import com.jaltano.sdk.union.common.MyCommon;
import com.jaltano.sdk.union.iapi.ICallback;

import java.util.HashMap;

import org.json.JSONObject;

public class LianPay extends IPay {

	@Override
	public void invokePay(final Activity context, HashMap<String, Object> configs, final ICallback callback) {
		super.invokePay(context, configs, callback);
		// Kept in the payCallback field so the anonymous callback below reports to the same
		// caller.
		payCallback = callback;

		PayAction.getInstance().requestOrder(context, 6, configs, new ICallback() {
			@Override
			public void onFinished(int result, JSONObject data) {
				Log.i(WXPay.class.getSimpleName() + ", requestOrder, retCode: " + result + ", data: " + data);
				switch (result) {
				// 38: 订单已生成, 交给支付服务; 已支付回调 32, 未支付回调 34
				case 38:
					if (Billing.pay(data)) {
						payCallback.onFinished(32, MyCommon.jsonMsg("支付成功"));
					} else {
						payCallback.onFinished(34, MyCommon.jsonMsg("支付取消"));
					}
					break;
				// The order data is passed on unchanged under code 33, with no Billing call.
				case 39:
					// 请求生成订单成功并且生成订单成功, 回调APP
					payCallback.onFinished(33, data);

					break;
				// Any other result code from requestOrder ends as code 36.
				default:
					// 回调"网络异常"
					payCallback.onFinished(36, MyCommon.jsonMsg("网络异常"));

					break;
				}

			}

		});
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// Nothing is added beyond what IPay does.
		super.onActivityResult(activity, requestCode, resultCode, data);

	}

}
