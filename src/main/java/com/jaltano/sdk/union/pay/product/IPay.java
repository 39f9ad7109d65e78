package com.jaltano.sdk.union.pay.product;

import android.app.Activity;
import android.content.Intent;

import com.jaltano.sdk.union.iapi.ICallback;

import java.util.HashMap;

/**
 * Base for payment types: invokePay stores the callback in payCallback for subclasses to report
 * through, and onActivityResult is an empty hook they may override.
 */
public abstract class IPay {

	protected ICallback payCallback;

	public void invokePay(Activity context, HashMap<String, Object> configs, ICallback callback) {
		payCallback = callback;
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}
}
