/*
 * Exposes MD5 hashing as a static helper by forwarding the text to Cryptography.md5.
 */
package com.jaltano.sdk.union.common;

import com.jaltano.sdk.union.util.Cryptography;

public class Security {
	public static String generateMD5String(String text) {
		return Cryptography.md5(text);
	}
}
