/*
 * Shared instance whose one method returns the fixed URL of the sign-up info endpoint.
 */
package com.jaltano.sdk.union.network;

public class RetryRequest {

	private static final RetryRequest instance = new RetryRequest();

	public static RetryRequest getInstance() {
		return instance;
	}

	public String getSign_Up_Info_Url() {
		return "https://oauth.acme.example/user/getRegInfo";
	}
}
