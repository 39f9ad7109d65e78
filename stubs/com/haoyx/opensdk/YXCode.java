// Stand-in for the YX SDK (com.haoyx.opensdk), the outside framework that loads the channel plug-ins.
package com.haoyx.opensdk;

public class YXCode {
	public static final int INIT_FAIL = 2;
	/** Login failed (channel login, YX server login or union SDK hand-back); same code the plug-in uses. */
	public static final int LOGIN_FAIL = 5;
	public static final int PAY_SUCCESS = 10;
	public static final int PAY_FAIL = 11;
}
