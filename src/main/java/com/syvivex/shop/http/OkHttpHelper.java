package com.syvivex.shop.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the shop's requests with OkHttp and hands each answer to its callback on the main thread.
 * Answers are the envelope {"code":"000000","msg":"...","result":...}: code "000000" gives
 * onSuccess with the result converted to the callback's type (a String type gets the result as
 * text); any other code gives onError with the code and the msg as the exception's message.
 */
public class OkHttpHelper {

	private static final String SUCCESS_CODE = "000000";

	private static OkHttpHelper mInstance;

	private final OkHttpClient mHttpClient;
	private final Gson mGson;
	private final Handler mHandler;

	private OkHttpHelper() {
		mHttpClient = new OkHttpClient.Builder()
				.connectTimeout(10, TimeUnit.SECONDS)
				.readTimeout(30, TimeUnit.SECONDS)
				.writeTimeout(30, TimeUnit.SECONDS)
				.build();
		mGson = new Gson();
		mHandler = new Handler(Looper.getMainLooper());
	}

	public static synchronized OkHttpHelper getInstance() {
		if (mInstance == null) {
			mInstance = new OkHttpHelper();
		}
		return mInstance;
	}

	public void get(String url, BaseCallback<?> callback) {
		get(url, null, callback);
	}

	/**
	 * GET with the parameters in the query string.
	 */
	public void get(String url, Map<String, ?> params, BaseCallback<?> callback) {
		HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
		if (params != null) {
			for (Map.Entry<String, ?> entry : params.entrySet()) {
				if (entry.getValue() != null) {
					urlBuilder.addQueryParameter(entry.getKey(), entry.getValue().toString());
				}
			}
		}
		request(new Request.Builder().url(urlBuilder.build()).get().build(), callback);
	}

	public void post(String url, BaseCallback<?> callback) {
		post(url, null, callback);
	}

	/**
	 * POST with the parameters form-encoded.
	 */
	public void post(String url, Map<String, ?> params, BaseCallback<?> callback) {
		FormBody.Builder body = new FormBody.Builder();
		if (params != null) {
			for (Map.Entry<String, ?> entry : params.entrySet()) {
				if (entry.getValue() != null) {
					body.add(entry.getKey(), entry.getValue().toString());
				}
			}
		}
		request(new Request.Builder().url(url).post(body.build()).build(), callback);
	}

	/**
	 * POST as multipart form data: the parameters as fields, then each file as the part "file0",
	 * "file1", ... in list order.
	 */
	public void postMultipart(String url, Map<String, ?> params, List<File> files, BaseCallback<?> callback) {
		MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
		if (params != null) {
			for (Map.Entry<String, ?> entry : params.entrySet()) {
				if (entry.getValue() != null) {
					body.addFormDataPart(entry.getKey(), entry.getValue().toString());
				}
			}
		}
		if (files != null) {
			for (int i = 0; i < files.size(); i++) {
				File file = files.get(i);
				String type = URLConnection.guessContentTypeFromName(file.getName());
				MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
				body.addFormDataPart("file" + i, file.getName(), RequestBody.create(mediaType, file));
			}
		}
		request(new Request.Builder().url(url).post(body.build()).build(), callback);
	}

	@SuppressWarnings("unchecked")
	private void request(final Request request, BaseCallback<?> anyCallback) {
		// The result is converted to the callback's own type, so it can take any object.
		final BaseCallback<Object> callback = (BaseCallback<Object>) anyCallback;
		callback.onBeforeRequest(request);
		mHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				callbackFailure(callback, request, e);
			}

			@Override
			public void onResponse(Call call, Response response) {
				String body;
				try {
					body = response.body().string();
				} catch (IOException e) {
					callbackFailure(callback, request, e);
					return;
				}
				callbackResponse(callback, response, body);
			}
		});
	}

	private void callbackFailure(final BaseCallback<Object> callback, final Request request, final Exception e) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onFailure(request, e);
			}
		});
	}

	/**
	 * Reads the envelope on the network thread, then calls back on the main thread.
	 */
	private void callbackResponse(final BaseCallback<Object> callback, final Response response, String body) {
		Object result = null;
		int errorCode = response.code();
		Exception error = null;
		if (!response.isSuccessful()) {
			error = new Exception("服务器错误：" + response.code());
		} else {
			try {
				JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
				String code = envelope.has("code") ? envelope.get("code").getAsString() : null;
				if (SUCCESS_CODE.equals(code)) {
					result = convert(envelope.get("result"), callback);
				} else {
					JsonElement msg = envelope.get("msg");
					error = new Exception(msg == null || msg.isJsonNull() ? "未知错误" : msg.getAsString());
					errorCode = toCode(code, errorCode);
				}
			} catch (RuntimeException e) {
				// The answer is not the expected envelope or the result does not fit the type.
				error = e;
			}
		}
		final Object data = result;
		final int code = errorCode;
		final Exception e = error;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onResponse(response);
				if (e == null) {
					callback.onSuccess(response, data);
				} else {
					callback.onError(response, code, e);
				}
			}
		});
	}

	private Object convert(JsonElement result, BaseCallback<?> callback) {
		if (result == null || result.isJsonNull()) {
			return null;
		}
		if (callback.mType == String.class) {
			return result.isJsonPrimitive() ? result.getAsString() : result.toString();
		}
		return mGson.fromJson(result, callback.mType);
	}

	/**
	 * The server's code as a number, or the HTTP status when it is not one.
	 */
	private static int toCode(String code, int fallback) {
		try {
			return Integer.parseInt(code);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
