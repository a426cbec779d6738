/*
 * Serializes any object to a JSON string with a fresh default Gson.
 */
package com.melbebex.wyy_ov.utils;

import com.google.gson.Gson;

public class JsonUtils {
	/**
	 * 
	 * @param object
	 * @return Json格式对象
	 */
	public static String toJson(Object object) {
		Gson gson = new Gson();
		return gson.toJson(object);
	}
}
