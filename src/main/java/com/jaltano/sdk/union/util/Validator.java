package com.jaltano.sdk.union.util;

import java.util.regex.Pattern;

public class Validator {
	/** 字母, 数字, 下划线; 点s账号以 ".s" 结尾 */
	public static boolean validateUserName(String userName, boolean isPointS) {
		return Pattern.matches("[A-Za-z0-9_]+" + (isPointS ? "\\.s" : ""), userName);
	}

	/** 可见 ASCII 字符, 不含空格 */
	public static boolean validatePassword(String password) {
		return Pattern.matches("[\\x21-\\x7E]+", password);
	}
}
