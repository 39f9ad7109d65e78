/*
 * String tags compared with the bundle's "type" value to decide how the real-name screen ends or
 * continues.
 */
package com.jaltano.sdk.union.ui;

/**
 * 实名制界面关闭时处理的对象值
 * 本地变量,使用字符串进行比较
 */
class RealNameType {
	public static final String RN_QUIT = "quit";
    /**密码登录成功后实名认证*/
    public static final String LOGIN = "login";
    /**手机快捷登录成功后实名认证*/
    public static final String TEL_LOGIN = "tel_login";
    /**手机快捷注册成功后实名认证*/
    public static final String TEL_SIGN_UP = "tel_sign_up";

}
