package com.syvivex.kuaixiao.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Converts objects to JSON text and back with gson; a model's JSON field names are its Java field
 * names.
 */
public class JSONUtil {

	private static final Gson GSON = new Gson();

	public static String toJson(Object object) {
		return GSON.toJson(object);
	}

	public static <T> T fromJson(String json, Class<T> cls) {
		return GSON.fromJson(json, cls);
	}

	public static <T> T fromJson(String json, TypeToken<T> typeToken) {
		return GSON.fromJson(json, typeToken.getType());
	}
}
