package com.syvivex.kuaixiao.http;

import com.syvivex.kuaixiao.util.JSONUtil;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The salesman side's HTTP client: form-encoded POSTs whose JSON answer gson turns into the asked
 * class. A refused connection throws HttpHostConnectException, a connect or read timeout
 * ConnectTimeoutException or SocketTimeoutException, and a status other than 200
 * HttpResponseException.
 */
public class EBaseHttpClient {

	public static final int CONNECT_TIMEOUT = 15000;

	public static final int READ_TIMEOUT = 30000;

	private final HttpClient client;

	public EBaseHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, READ_TIMEOUT);
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
	}

	/**
	 * Posts params, each value as its text (null as ""), UTF-8 form-encoded to url.
	 *
	 * @return the JSON answer converted to cls
	 */
	public <T> T post(String url, Map<String, Object> params, Class<T> cls)
			throws Exception {
		IHttpResponse response = new PostRequest(url, params).request();
		// Reading the body first frees the connection whatever the status.
		String body = response.getResonseBodyAsString();
		if (response.statusCode() != 200) {
			throw new HttpResponseException(response.statusCode(), "HTTP "
					+ response.statusCode() + " from " + url);
		}
		return JSONUtil.fromJson(body, cls);
	}

	/**
	 * One form-encoded POST.
	 */
	private class PostRequest implements IHttpRequest {

		private final HttpPost post;

		PostRequest(String url, Map<String, Object> params) throws IOException {
			post = new HttpPost(url);
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			if (params != null) {
				for (Map.Entry<String, Object> entry : params.entrySet()) {
					Object value = entry.getValue();
					pairs.add(new BasicNameValuePair(entry.getKey(), value == null ? ""
							: value.toString()));
				}
			}
			post.setEntity(new UrlEncodedFormEntity(pairs, HTTP.UTF_8));
		}

		@Override
		public IHttpResponse request() throws Exception {
			return new Response(client.execute(post));
		}

		@Override
		public String getRequestURL() {
			return post.getURI().toString();
		}

		@Override
		public HttpUriRequest getHttpRequest() {
			return post;
		}
	}

	/**
	 * An answer whose body is read once, by whichever getter is called first.
	 */
	private static class Response implements IHttpResponse {

		private final HttpResponse response;

		Response(HttpResponse response) {
			this.response = response;
		}

		@Override
		public int statusCode() {
			return response.getStatusLine().getStatusCode();
		}

		@Override
		public InputStream getResponseBody() throws IllegalStateException, IOException {
			return response.getEntity().getContent();
		}

		@Override
		public byte[] getResponseBodyAsByte() throws IOException {
			return EntityUtils.toByteArray(response.getEntity());
		}

		@Override
		public String getResonseBodyAsString() throws ParseException, IOException {
			return EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
		}
	}
}
