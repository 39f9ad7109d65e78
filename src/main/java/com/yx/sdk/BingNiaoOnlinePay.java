/*
 * Payment plugin that forwards each pay request to the shared BingNiaoOnlineSDK singleton, which
 * handles the order and channel payment.
 */
package com.yx.sdk;

import android.app.Activity;

import com.haoyx.opensdk.IPay;
import com.haoyx.opensdk.PayParams;

public class BingNiaoOnlinePay implements IPay {

	public BingNiaoOnlinePay(Activity context) {
	}

	@Override
	public void pay(PayParams data) {
		BingNiaoOnlineSDK.getInstance().pay(data);
	}
}
