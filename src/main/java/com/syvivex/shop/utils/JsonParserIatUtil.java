package com.syvivex.shop.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the text out of a dictation (iat) result: the first candidate word of each segment,
 * {"ws":[{"cw":[{"w":"..."}]}, ...]}, joined in order.
 */
public class JsonParserIatUtil {

	public static String parseIatResult(String json) {
		StringBuilder text = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
				text.append(candidates.getJSONObject(0).getString("w"));
			}
		} catch (JSONException e) {
			// A result that is not of this form gives the words read so far.
		}
		return text.toString();
	}
}
