package com.syvivex.shop.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Converts objects to JSON text and back with gson.
 */
public class JSONUtil {

	private static final Gson GSON = new Gson();

	public static String toJSON(Object object) {
		return GSON.toJson(object);
	}

	public static <T> T fromJson(String json, Type type) {
		return GSON.fromJson(json, type);
	}
}
