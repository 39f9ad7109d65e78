/*
 * Serializes a map to a JSON object string through JSONObject.
 */
package com.jaltano.sdk.union.util;

import java.util.HashMap;

import org.json.JSONObject;

public class HttpParam {
	public static String map2JsonString(HashMap<String, Object> map) {
		return new JSONObject(map).toString();
	}
}
