// Stand-in for the YX SDK (com.haoyx.opensdk), the outside framework that loads the channel plug-ins.
package com.haoyx.opensdk.plugin;

import com.haoyx.opensdk.IPay;
import com.haoyx.opensdk.PayParams;

/** Holds the pay plug-in that YXSDK.init creates. */
public class YXPay {

	private static YXPay instance;
	private IPay plugin;

	public static YXPay getInstance() {
		if (instance == null) {
			instance = new YXPay();
		}
		return instance;
	}

	public void setPlugin(IPay plugin) {
		this.plugin = plugin;
	}

	public void pay(PayParams params) {
		plugin.pay(params);
	}
}
