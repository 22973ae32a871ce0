/*
 * Stand-in for the app's backend, which can't be had: a small HTTP server (JDK
 * com.sun.net.httpserver) on 127.0.0.1. It keeps its tables in memory (Store), seeded from
 * stubs/server/data.json (or the file named by the system property stub.server.data), and
 * answers the paths of Constant.APIURL (the part after BASE) from what was sent and stored (Ops).
 * Every answer is the envelope {"code":"000000","msg":"...","result":...} ("000000" is success,
 * any other code an error whose msg the app shows), except the version route, which answers the
 * plain JSON object that UpdateManager reads.
 *
 * Alone: java -cp <compiled classes>:<gson jar> stubserver.StubServer [port]  (port 8089 by
 * default), then point the app's server setting at http://127.0.0.1:PORT/.
 * In-process (tests): StubServer.start(0), getBaseUrl(), stop().
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StubServer {

	public static final String SUCCESS = "000000";
	public static final String FAILURE = "000001";

	/** What one endpoint does with a request and the tables. */
	public interface Op {
		Answer run(Request request, Store store) throws Exception;
	}

	/** Routes: path after the base -> operation. Adding an endpoint is one line here. */
	private static final Map<String, Op> ROUTES = new LinkedHashMap<String, Op>();

	static {
		// 登录、注册、验证码
		ROUTES.put("login/getLogin.do", Ops.login());
		ROUTES.put("shop/loginByTelephone.do", Ops.loginByCode());
		ROUTES.put("reg/register.do", Ops.register());
		ROUTES.put("reg/sendMsg.do", Ops.sendCode(false));
		ROUTES.put("shop/sendTelephoneCodeDirectory.do", Ops.sendCode(true));
		ROUTES.put("shop/queryUserCountByTelephone.do", Ops.count("users", "cust_telephone"));
		// 版本
		ROUTES.put("version/getVersion.do", Ops.version());
		// 业务员端
		ROUTES.put("client/getClientByGPSAndLength.do", Ops.clientsByGps());
		ROUTES.put("custInfo/updateHeadimg.do", Ops.headImage());
		ROUTES.put("balance/getBalanceAndBankCardCount.do", Ops.accountInfo());
		ROUTES.put("deptOrder/getBySalemanId.do", Ops.teamSalesmen());
		// 客户：附近客户、新增与修改、拜访签到、审核（issue 4）
		ROUTES.put("client/getClientByGPSAndCustId.do", Ops.clientsNear());
		ROUTES.put("client/getClientByTelephone.do", Ops.list("client", "cust_id", "telephone"));
		ROUTES.put("client/add.do", Ops.saveJson("client", "clientJson", "is_checked=0", "verify_state=", "web_or_admin=2"));
		ROUTES.put("client/update.do", Ops.saveJson("client", "clientJson"));
		ROUTES.put("grade/getGrade.do", Ops.list("cust_grade", "cust_id"));
		ROUTES.put("custType/getCustType.do", Ops.list("cust_type", "cust_id"));
		ROUTES.put("scale/getScale.do", Ops.list("scale", "cust_id"));
		ROUTES.put("sales/getClientVisitSet.do", Ops.first("client_visit_set", "js_cust_id=cust_id"));
		ROUTES.put("sales/getClientVisitLog.do", Ops.today("client_visit_log", "salesman_id", "cust_id", "client_id"));
		ROUTES.put("sales/addClientVisitLog.do", Ops.addStamped("client_visit_log"));
		ROUTES.put("sales/queryGetClientById.do", Ops.get("client", "crm_cust_client_id"));
		ROUTES.put("sales/queryClientById.do", Ops.get("client", "crm_cust_client_id"));
		ROUTES.put("sales/orderqueyClientsByState.do", Ops.pageOf("client", "js_cust_id=cust_id", "is_checked:0", "verify_state:,1"));
		ROUTES.put("sales/qeuryGetSalesmansByCustId.do", Ops.pageOf("salesman", "js_cust_id=cust_id", "~salesman_real_name"));
		ROUTES.put("sales/updateClientCheck.do", Ops.saveJson("client", "clientJson", "is_checked=1", "verify_state=2"));
		ROUTES.put("sales/updateClientCheckToUp.do", Ops.either("clientJson", Ops.saveJson("client", "clientJson", "verify_state="),
				Ops.saveJson("client", "clientJson", "verify_state=1", "jingli_remark>jingli_remark", "salesman_name>jingli_name")));
		ROUTES.put("sales/updateClientAddCheckToBack.do", Ops.saveJson("client", "clientJson", "verify_state=0", "jingli_remark>jingli_remark", "zongjian_remark>zongjian_remark"));
		ROUTES.put("sales/orderqueyEditClientCheckList.do", Ops.pageOf("client_edit_apply", "check_state:0,1"));
		ROUTES.put("sales/updateClientCheckPass.do", Ops.passClientEdit());
		ROUTES.put("sales/updateEditeClientCheckToUp.do", Ops.either("clientJson", Ops.saveJson("client_edit_apply", "clientJson", "check_state=0"),
				Ops.saveJson("client_edit_apply", "clientJson", "check_state=1", "jingli_remark>jingli_remark", "salesman_id>jingli_salesman_id", "salesman_name>jingli_salesman_name")));
		ROUTES.put("sales/updateEidteClientCheckToBack.do", Ops.saveJson("client_edit_apply", "clientJson", "check_state=-1", "jingli_remark>jingli_remark", "zongjian_remark>zongjian_remark"));
		ROUTES.put("sales/queyClientsTotalBySalesman.do", Ops.pageOf("client", "salesman_id", "is_checked"));
		ROUTES.put("sales/queyClientsEditeTotalBySalesman.do", Ops.pageOf("client_edit_apply", "salesman_id"));
		ROUTES.put("sales/querySalesmanAndClientCreditInfo.do", Ops.creditInfo());
		ROUTES.put("sales/queryClientCreditApplyInfo.do", Ops.first("client_credit_apply", "js_cust_id=cust_id", "salesman_id", "market_order_id"));
		ROUTES.put("sales/addClientCreditApply.do", Ops.saveJson("client_credit_apply", "clientCreditApplyJson", "apply_state=0", "create_time=now"));
		ROUTES.put("sales/queryClientCreditCheckList.do", Ops.pageOf("client_credit_apply", "js_cust_id=cust_id",
				"~search_context=client_name|salesman_real_name", "apply_state:0,1"));
		ROUTES.put("sales/updateClientCreditApply.do", Ops.checkCredit());
		ROUTES.put("sales/queryCreditCheckLog.do", Ops.first("credit_check_log", "crm_client_credit_apply_id", "salesman_type"));
		// 商城首页
		ROUTES.put("shop/queryHomePageIncons.do", Ops.list("activity_icon"));
		ROUTES.put("shop/queryGoodsRecommend.do", Ops.list("ad_picture"));
		ROUTES.put("shop/queryLotteryCust.do", Ops.first("lottery", "city_name"));
		ROUTES.put("shop/queryPlatformGoodsactivity.do", Ops.list("promotion_goods", "platform_promotion_activity_id"));
		ROUTES.put("shop/queryPromotionGoodsLastTime.do", Ops.list("promotion_goods", "platform_promotion_activity_id"));
		ROUTES.put("shop/queryPromotionNetTimeSecond.do", Ops.promotionTime());
		// 商城分类
		ROUTES.put("shop/queryGetGoodsType1.do", Ops.typeTree("goods_type", null));
		ROUTES.put("shop/queryGetGoodsType23.do", Ops.typeTree("goods_type", "goods_type_id"));
		// 购物车
		ROUTES.put("shop/queryGetCartGoods.do", Ops.cart());
		ROUTES.put("shop/addGoodsCart.do", Ops.addToCart());
		ROUTES.put("shop/deleteCartGoods.do", Ops.deleteFromCart());
		// 我的
		ROUTES.put("shop/queryGetShopMaketOrdersCount.do", Ops.countEach("shop_market_order", "order_state"));
	}

	private final HttpServer http;
	private Store store;
	private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

	private StubServer(HttpServer http, Store store) {
		this.http = http;
		this.store = store;
	}

	/** Starts on the port (0 = a free one) with fresh tables from the data file. */
	public static StubServer start(int port) throws IOException {
		Store store = loadData();
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		final StubServer server = new StubServer(http, store);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				server.handle(exchange);
			}
		});
		http.start();
		return server;
	}

	private static Store loadData() throws IOException {
		return Store.load(new File(System.getProperty("stub.server.data", "stubs/server/data.json")));
	}

	/** Starts again from the data file's tables (each test begins from the seed data). */
	public void reset() throws IOException {
		store = loadData();
	}

	/** The tables, for a test that changes the stored data before a run. */
	public Store getStore() {
		return store;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The app's Constant.APIURL.BASE: every path is appended to it. */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("Stub server running at " + server.getBaseUrl());
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		Request request = new Request(path, exchange.getRequestHeaders().getFirst("Host"));
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		int status = 200;
		Answer answer;
		try {
			request.parseForm(exchange.getRequestURI().getRawQuery());
			if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
				request.parseMultipart(body, type, store);
			} else if (body.length > 0) {
				request.parseForm(new String(body, "UTF-8"));
			}
			Op op = ROUTES.get(path);
			if (op == null) {
				status = 404;
				answer = Answer.fail(FAILURE, "接口不存在：" + path);
			} else {
				synchronized (store) {
					answer = op.run(request, store);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			answer = Answer.fail(FAILURE, "服务器错误：" + e);
		}
		Object json = answer.result;
		if (!answer.plain) {
			Map<String, Object> envelope = new LinkedHashMap<String, Object>();
			envelope.put("code", answer.code);
			envelope.put("msg", answer.msg);
			envelope.put("result", answer.result);
			json = envelope;
		}
		byte[] out = gson.toJson(json).getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(status, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		return bos.toByteArray();
	}

	/** One request: its path after the base and all its parameters (query, form or multipart). */
	public static class Request {
		public final String path;
		/** host:port the client called, to make absolute links. */
		public final String host;
		public final Map<String, String> params = new LinkedHashMap<String, String>();

		Request(String path, String host) {
			this.path = path;
			this.host = host;
		}

		/** The parameter, trimmed; "" when it was not sent. */
		public String get(String name) {
			String value = params.get(name);
			return value == null ? "" : value.trim();
		}

		public boolean has(String name) {
			return params.containsKey(name);
		}

		void parseForm(String text) throws IOException {
			if (text == null || text.length() == 0) {
				return;
			}
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				if (name.length() > 0) {
					params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
				}
			}
		}

		/** Fields become parameters; a file is stored by its file name, which the field then holds. */
		void parseMultipart(byte[] body, String type, Store store) throws IOException {
			int at = type.indexOf("boundary=");
			if (at < 0) {
				return;
			}
			String boundary = type.substring(at + 9).split(";")[0].trim().replace("\"", "");
			byte[] separator = ("--" + boundary).getBytes("ISO-8859-1");
			int start = indexOf(body, separator, 0);
			while (start >= 0) {
				int from = start + separator.length;
				int next = indexOf(body, separator, from);
				if (next < 0) {
					break;
				}
				int headerEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), from);
				if (headerEnd > 0 && headerEnd < next) {
					String headers = new String(body, from, headerEnd - from, "UTF-8");
					int contentStart = headerEnd + 4;
					int contentEnd = Math.max(contentStart, next - 2);
					byte[] content = new byte[contentEnd - contentStart];
					System.arraycopy(body, contentStart, content, 0, content.length);
					String name = headerValue(headers, "name");
					String fileName = headerValue(headers, "filename");
					if (name != null && fileName != null) {
						store.putFile(fileName, content);
						params.put(name, fileName);
					} else if (name != null) {
						params.put(name, new String(content, "UTF-8"));
					}
				}
				start = next;
			}
		}

		private static String headerValue(String headers, String key) {
			int at = headers.indexOf("; " + key + "=\"");
			if (at < 0) {
				return null;
			}
			int from = at + key.length() + 4;
			int end = headers.indexOf('"', from);
			return end < 0 ? null : headers.substring(from, end);
		}

		private static int indexOf(byte[] data, byte[] part, int from) {
			for (int i = from; i <= data.length - part.length; i++) {
				int j = 0;
				while (j < part.length && data[i + j] == part[j]) {
					j++;
				}
				if (j == part.length) {
					return i;
				}
			}
			return -1;
		}
	}

	/** An endpoint's answer: the envelope's parts, or a plain JSON value. */
	public static class Answer {
		final String code;
		final String msg;
		final Object result;
		final boolean plain;

		private Answer(String code, String msg, Object result, boolean plain) {
			this.code = code;
			this.msg = msg;
			this.result = result;
			this.plain = plain;
		}

		public static Answer ok(Object result) {
			return new Answer(SUCCESS, "操作成功", result, false);
		}

		/** Success whose message carries data the app reads from msg. */
		public static Answer ok(String msg, Object result) {
			return new Answer(SUCCESS, msg, result, false);
		}

		public static Answer fail(String code, String msg) {
			return new Answer(code, msg, null, false);
		}

		public static Answer plain(Object json) {
			return new Answer(SUCCESS, null, json, true);
		}
	}
}
