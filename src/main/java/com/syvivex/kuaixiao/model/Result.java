package com.syvivex.kuaixiao.model;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.util.JSONUtil;

/**
 * The server's answer: {"code":"000000","msg":"...","result":<any JSON>}. "000000" is success; any
 * other code is an error whose msg is shown. result is kept as JSON and converted on request.
 */
public class Result {

	private String code;

	private String msg;

	private JsonElement result;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	/**
	 * @return result converted to cls, or null when the answer has no result
	 */
	public <T> T getResult(Class<T> cls) {
		return result == null ? null : JSONUtil.fromJson(result.toString(), cls);
	}

	public <T> T getResult(TypeToken<T> typeToken) {
		return result == null ? null : JSONUtil.fromJson(result.toString(), typeToken);
	}
}
