package com.syvivex.shop.http;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Callback of one {@link OkHttpHelper} request, called on the main thread. The type argument
 * given by the (anonymous) subclass is the type that the answer's result is converted to.
 */
public abstract class BaseCallback<T> {

	/**
	 * Type of the converted result, read from the subclass's generic superclass.
	 */
	final Type mType;

	public BaseCallback() {
		mType = getSuperclassTypeParameter(getClass());
	}

	static Type getSuperclassTypeParameter(Class<?> subclass) {
		Type superclass = subclass.getGenericSuperclass();
		if (superclass instanceof Class) {
			throw new RuntimeException("Missing type parameter.");
		}
		ParameterizedType parameterized = (ParameterizedType) superclass;
		return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
	}

	/**
	 * Called before the request is sent.
	 */
	public abstract void onBeforeRequest(Request request);

	/**
	 * The request could not be sent or no answer came.
	 */
	public abstract void onFailure(Request request, Exception e);

	/**
	 * An answer came, before it is handed to onSuccess or onError.
	 */
	public abstract void onResponse(Response response);

	/**
	 * The server answered with success; t is the answer's result.
	 */
	public abstract void onSuccess(Response response, T t);

	/**
	 * The server answered with an error code (its own, else the HTTP status); the exception's
	 * message is the server's message.
	 */
	public abstract void onError(Response response, int code, Exception e);
}
