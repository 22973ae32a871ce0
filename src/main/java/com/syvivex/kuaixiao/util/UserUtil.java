/*
 * Parses a JSON array into a list of Users or Salesman with Gson; null or empty input gives an
 * empty list rather than null.
 */
package com.syvivex.kuaixiao.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.model.Salesman;
import com.syvivex.kuaixiao.model.Users;

import java.util.ArrayList;
import java.util.List;

public class UserUtil {

	public static List<Users> parseJsonToUsers(String json) {
		List<Users> users = new ArrayList<Users>();
		if (!TextUtils.isEmpty(json)) {
			Gson gson = new Gson();
			// The anonymous TypeToken keeps the generic element type, so Gson builds typed objects
			// instead of maps.
			users = gson.fromJson(json,
					new TypeToken<List<Users>>() {
					}.getType());
		}
		return users;
	}

	public static List<Salesman> parseJsonToSalesmans(String json) {
		List<Salesman> users = new ArrayList<Salesman>();
		if (!TextUtils.isEmpty(json)) {
			Gson gson = new Gson();
			users = gson.fromJson(json,
					new TypeToken<List<Salesman>>() {
					}.getType());
		}
		return users;
	}

}
