// Stand-in for the YX SDK (com.haoyx.opensdk), the outside framework that loads the channel plug-ins.
package com.haoyx.opensdk.bean;

import java.util.HashMap;

public class RequestBean {

	private final String url;
	private final HashMap<String, String> params;

	public RequestBean(String url, HashMap<String, String> params) {
		this.url = url;
		this.params = params;
	}

	public String getUrl() {
		return url;
	}

	public HashMap<String, String> getParams() {
		return params;
	}
}
