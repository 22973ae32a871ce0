/*
 * Part of the stand-in for the app's backend (see StubServer): the operations that its routes
 * run. The generic ones work on any table; the others compute what one endpoint of the app
 * expects (login, distance search, cart, ...). Every answer comes from the request and the
 * stored rows.
 */
package stubserver;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import stubserver.StubServer.Answer;
import stubserver.StubServer.Op;
import stubserver.StubServer.Request;

public class Ops {

	/** The code the app knows for a phone number that is already registered. */
	public static final String TELEPHONE_EXISTS = "000022";

	private static final List<String> PAGING = Arrays.asList("pageIndex", "pageNo", "page", "pageSize", "rows");

	private static final Random RANDOM = new Random();

	/* ---------------- generic operations ---------------- */

	/**
	 * Filters: each is "param" (the column of that name) or "param=column", applied when the
	 * parameter was sent. With none, every non-empty parameter that names a column of the table
	 * filters on it.
	 */
	static Map<String, String> where(Request request, Store store, String table, String... filters) {
		Map<String, String> where = new HashMap<String, String>();
		if (filters.length == 0) {
			for (String name : request.params.keySet()) {
				if (request.get(name).length() > 0 && store.hasColumn(table, name)) {
					where.put(name, request.get(name));
				}
			}
		}
		for (String filter : filters) {
			int eq = filter.indexOf('=');
			String param = eq < 0 ? filter : filter.substring(0, eq);
			if (request.has(param)) {
				where.put(eq < 0 ? filter : filter.substring(eq + 1), request.get(param));
			}
		}
		return where;
	}

	/** Pages the rows when pageIndex/pageNo/page (from 1) and pageSize/rows are sent. */
	static List<Map<String, Object>> page(Request request, List<Map<String, Object>> rows) {
		int page = intParam(request, "pageIndex", "pageNo", "page");
		int size = intParam(request, "pageSize", "rows");
		if (page < 1 || size < 1) {
			return rows;
		}
		int from = Math.min((page - 1) * size, rows.size());
		return new ArrayList<Map<String, Object>>(rows.subList(from, Math.min(from + size, rows.size())));
	}

	private static int intParam(Request request, String... names) {
		for (String name : names) {
			try {
				return Integer.parseInt(request.get(name));
			} catch (NumberFormatException e) {
				// not sent under this name
			}
		}
		return 0;
	}

	public static Op list(final String table, final String... filters) {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				return Answer.ok(page(request, store.find(table, where(request, store, table, filters))));
			}
		};
	}

	/** The first matching row, or an empty object when none matches. */
	public static Op first(final String table, final String... filters) {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				List<Map<String, Object>> rows = store.find(table, where(request, store, table, filters));
				return Answer.ok(rows.isEmpty() ? new LinkedHashMap<String, Object>() : rows.get(0));
			}
		};
	}

	/** The first matching row, or an error when none matches. */
	public static Op get(final String table, final String... filters) {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				List<Map<String, Object>> rows = store.find(table, where(request, store, table, filters));
				return rows.isEmpty() ? fail("记录不存在") : Answer.ok(rows.get(0));
			}
		};
	}

	/** Stores the parameters as a new row under a new id and answers the row. */
	public static Op add(final String table) {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				for (String name : request.params.keySet()) {
					if (!PAGING.contains(name)) {
						row.put(name, request.get(name));
					}
				}
				return Answer.ok(store.add(table, row));
			}
		};
	}

	/** Sets the other parameters on the row whose id the request names; answers the row. */
	public static Op update(final String table) {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				String id = store.idColumn(table);
				Map<String, Object> row = store.first(table, id, request.get(id));
				if (row == null) {
					return fail("记录不存在");
				}
				for (String name : request.params.keySet()) {
					if (!name.equals(id) && !PAGING.contains(name)) {
						row.put(name, request.get(name));
					}
				}
				return Answer.ok(row);
			}
		};
	}

	/** Deletes the rows whose ids the request names (comma separated); answers the count. */
	public static Op delete(final String table) {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				String id = store.idColumn(table);
				int count = 0;
				for (String value : request.get(id).split(",")) {
					Map<String, String> where = new HashMap<String, String>();
					where.put(id, value.trim());
					count += store.delete(table, where);
				}
				return count == 0 ? fail("记录不存在") : Answer.ok(String.valueOf(count));
			}
		};
	}

	public static Op count(final String table, final String... filters) {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				return Answer.ok(String.valueOf(store.find(table, where(request, store, table, filters)).size()));
			}
		};
	}

	/** The sum of a column over the matching rows, with two decimals. */
	public static Op sum(final String table, final String column, final String... filters) {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				return Answer.ok(money(sum(store.find(table, where(request, store, table, filters)), column)));
			}
		};
	}

	/**
	 * Counts for each value of a comma-separated parameter, e.g. order_state=0,1,2 gives "3,0,1",
	 * over the rows that the other parameters select.
	 */
	public static Op countEach(final String table, final String column) {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				Map<String, String> where = where(request, store, table);
				StringBuilder counts = new StringBuilder();
				for (String value : request.get(column).split(",")) {
					where.put(column, value.trim());
					if (counts.length() > 0) {
						counts.append(',');
					}
					counts.append(store.find(table, where).size());
				}
				return Answer.ok(counts.toString());
			}
		};
	}

	/* ---------------- users, login and phone codes ---------------- */

	/** user_name (account or phone) with password (plain) or passwordForMD5 (the stored hash). */
	public static Op login() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) throws Exception {
				String name = request.get("user_name");
				Map<String, Object> user = findUser(store, name);
				String password = request.has("passwordForMD5") ? request.get("passwordForMD5") : md5(request.get("password"));
				if (name.length() == 0 || user == null || !password.equalsIgnoreCase(Store.text(user.get("user_password")))) {
					return fail("用户名或密码错误");
				}
				user.put("last_login_time", now());
				return Answer.ok(user);
			}
		};
	}

	/** cust_telephone with the code last sent to it. */
	public static Op loginByCode() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				String phone = request.get("cust_telephone");
				String code = store.getCode(phone);
				if (code == null || !code.equals(request.get("code"))) {
					return fail("验证码错误");
				}
				Map<String, Object> user = findUser(store, phone);
				if (user == null) {
					return fail("该手机号码未注册");
				}
				user.put("last_login_time", now());
				return Answer.ok(user);
			}
		};
	}

	/** user_name (the phone), user_password (plain, stored as MD5), cust_name. */
	public static Op register() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) throws Exception {
				String phone = request.get("user_name");
				if (phone.length() == 0 || request.get("user_password").length() == 0) {
					return fail("手机号码和密码不能为空");
				}
				if (findUser(store, phone) != null) {
					return Answer.fail(TELEPHONE_EXISTS, "该手机号码已注册");
				}
				Map<String, Object> user = new LinkedHashMap<String, Object>();
				user.put("user_name", phone);
				user.put("cust_telephone", phone);
				user.put("user_password", md5(request.get("user_password")));
				user.put("cust_name", request.get("cust_name"));
				user.put("cust_create_date", now());
				return Answer.ok(store.add("users", user));
			}
		};
	}

	/**
	 * Keeps a code for cust_telephone (the one sent as "code", else a new one). With
	 * answerCode the code is the answer (the shop checks it itself); without, the phone must not
	 * be registered yet and the answer only says it was sent.
	 */
	public static Op sendCode(final boolean answerCode) {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				String phone = request.get("cust_telephone");
				if (phone.length() == 0) {
					return fail("手机号码不能为空");
				}
				if (!answerCode && findUser(store, phone) != null) {
					return Answer.fail(TELEPHONE_EXISTS, "该手机号码已注册");
				}
				String code = request.get("code");
				if (code.length() == 0) {
					code = String.valueOf(100000 + RANDOM.nextInt(900000));
				}
				store.putCode(phone, code);
				return answerCode ? Answer.ok(code) : Answer.ok("验证码已发送", null);
			}
		};
	}

	private static Map<String, Object> findUser(Store store, String name) {
		Map<String, Object> user = store.first("users", "user_name", name);
		return user != null ? user : store.first("users", "cust_telephone", name);
	}

	/** cust_id and head_img_url (the picture in Base64): stores it, answers its name (in msg and result). */
	public static Op headImage() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				String custId = request.get("cust_id");
				Map<String, Object> user = store.first("users", "cust_id", custId);
				if (user == null) {
					return fail("用户不存在");
				}
				byte[] image;
				try {
					image = Base64.getMimeDecoder().decode(request.get("head_img_url"));
				} catch (IllegalArgumentException e) {
					return fail("头像数据错误");
				}
				String name = "upload/head/" + custId + ".png";
				store.putFile(name, image);
				user.put("head_img_url", name);
				return Answer.ok(name, name);
			}
		};
	}

	/** The newest row of "version", as the plain object UpdateManager reads. */
	public static Op version() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				Map<String, Object> newest = null;
				for (Map<String, Object> row : store.table("version")) {
					if (newest == null || Store.number(row.get("versionCode")).compareTo(Store.number(newest.get("versionCode"))) > 0) {
						newest = row;
					}
				}
				if (newest == null) {
					return fail("暂无版本信息");
				}
				Map<String, Object> apk = new LinkedHashMap<String, Object>(newest);
				String url = Store.text(apk.get("downloadUrl"));
				if (!url.startsWith("http") && request.host != null) {
					apk.put("downloadUrl", "http://" + request.host + "/" + url);
				}
				return Answer.plain(apk);
			}
		};
	}

	/* ---------------- salesman side ---------------- */

	/**
	 * The clients of cust_id and salesman_id within "length" metres of mLat/mLon, nearest first,
	 * each with its distance in "length" ("35m", "1.2km").
	 */
	public static Op clientsByGps() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				final double lat;
				final double lon;
				double max = Double.MAX_VALUE;
				try {
					lat = Double.parseDouble(request.get("mLat"));
					lon = Double.parseDouble(request.get("mLon"));
					if (request.get("length").length() > 0) {
						max = Double.parseDouble(request.get("length"));
					}
				} catch (NumberFormatException e) {
					return fail("经纬度或距离格式错误");
				}
				List<Map<String, Object>> near = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> row : store.find("client", where(request, store, "client", "cust_id", "salesman_id"))) {
					double d = distance(lat, lon, row);
					if (d <= max) {
						Map<String, Object> client = new LinkedHashMap<String, Object>(row);
						client.put("length", d < 1000 ? Math.round(d) + "m" : String.format(Locale.ROOT, "%.1fkm", d / 1000));
						near.add(client);
					}
				}
				Collections.sort(near, new Comparator<Map<String, Object>>() {
					@Override
					public int compare(Map<String, Object> a, Map<String, Object> b) {
						return Double.compare(distance(lat, lon, a), distance(lat, lon, b));
					}
				});
				return Answer.ok(near);
			}
		};
	}

	/** Metres from a point to a row's lat/lon (haversine); infinite when the row has none. */
	static double distance(double lat, double lon, Map<String, Object> row) {
		try {
			double lat2 = Double.parseDouble(Store.text(row.get("lat")));
			double lon2 = Double.parseDouble(Store.text(row.get("lon")));
			double dLat = Math.toRadians(lat2 - lat);
			double dLon = Math.toRadians(lon2 - lon);
			double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2))
					* Math.sin(dLon / 2) * Math.sin(dLon / 2);
			return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		} catch (NumberFormatException e) {
			return Double.POSITIVE_INFINITY;
		}
	}

	/**
	 * "balance,cards" (in msg for the salesman side, in result for the shop): the balance summed
	 * and the bank cards counted for the parameters.
	 */
	public static Op accountInfo() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				BigDecimal balance = sum(store.find("balance", where(request, store, "balance")), "balance");
				int cards = store.find("bank_card", where(request, store, "bank_card")).size();
				return Answer.ok(money(balance) + "," + cards, money(balance) + "," + cards);
			}
		};
	}

	/** The salesmen of the departments that salesman_id leads, sub-departments included. */
	public static Op teamSalesmen() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				String leader = request.get("salesman_id");
				Set<String> depts = new HashSet<String>();
				for (Map<String, Object> dept : store.table("dept")) {
					if (leader.equals(Store.text(dept.get("dept_principal_id")))) {
						depts.add(Store.text(dept.get("dept_id")));
					}
				}
				boolean grown = true;
				while (grown) {
					grown = false;
					for (Map<String, Object> dept : store.table("dept")) {
						if (depts.contains(Store.text(dept.get("dept_parent_id")))) {
							grown |= depts.add(Store.text(dept.get("dept_id")));
						}
					}
				}
				String custId = request.get("cust_id");
				List<Map<String, Object>> team = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> salesman : store.table("salesman")) {
					if (depts.contains(Store.text(salesman.get("dept_id"))) && !leader.equals(Store.text(salesman.get("salesman_id")))
							&& (custId.length() == 0 || custId.equals(Store.text(salesman.get("cust_id"))))) {
						team.add(salesman);
					}
				}
				return Answer.ok(team);
			}
		};
	}

	/* ---------------- shop side ---------------- */

	/**
	 * The rows under a parent (parent_id; the top level when parentParam is null, none when the
	 * parameter is empty), each with its own children in shop_child_list and, as JSON text, in
	 * child_list.
	 */
	public static Op typeTree(final String table, final String parentParam) {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				String parent = parentParam == null ? "" : request.get(parentParam);
				if (parentParam != null && parent.length() == 0) {
					return Answer.ok(new ArrayList<Object>());
				}
				return Answer.ok(children(store, table, parent, 2));
			}
		};
	}

	private static List<Map<String, Object>> children(Store store, String table, String parent, int depth) {
		List<Map<String, Object>> children = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : store.table(table)) {
			if (parent.equals(Store.text(row.get("parent_id")))) {
				Map<String, Object> child = new LinkedHashMap<String, Object>(row);
				if (depth > 1) {
					List<Map<String, Object>> grandChildren = children(store, table, Store.text(row.get(store.idColumn(table))), depth - 1);
					child.put("shop_child_list", grandChildren);
					child.put("child_list", new Gson().toJson(grandChildren));
				}
				children.add(child);
			}
		}
		return children;
	}

	/**
	 * Seconds to the next session of a promotion, as "HH,seconds" (e.g. "08,3600"), from the
	 * start hours stored for platform_promotion_activity_id and the time now.
	 */
	public static Op promotionTime() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				List<Map<String, Object>> sessions = store.find("promotion_time",
						where(request, store, "promotion_time", "platform_promotion_activity_id"));
				if (sessions.isEmpty()) {
					return fail("暂无促销场次");
				}
				Calendar now = Calendar.getInstance();
				int second = now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);
				int best = -1;
				int bestWait = Integer.MAX_VALUE;
				for (Map<String, Object> session : sessions) {
					int hour = Store.number(session.get("start_hour")).intValue();
					int wait = hour * 3600 - second;
					if (wait <= 0) {
						wait += 24 * 3600;
					}
					if (wait < bestWait) {
						best = hour;
						bestWait = wait;
					}
				}
				return Answer.ok(String.format("%02d,%d", best, bestWait));
			}
		};
	}

	/** The cart of cust_id: CartInfo (one group per seller, totals). */
	public static Op cart() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				return Answer.ok(cartInfo(store, request.get("cust_id")));
			}
		};
	}

	/**
	 * Adds goods_count (may be negative) of goods_info_id to the cart of cust_id, the seller
	 * being js_cust_id / js_cust_name; answers the cart's new goods count.
	 */
	public static Op addToCart() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				String goodsId = request.get("goods_info_id");
				if (store.first("goods", "goods_info_id", goodsId) == null) {
					return fail("商品不存在");
				}
				int added;
				try {
					added = Integer.parseInt(request.get("goods_count"));
				} catch (NumberFormatException e) {
					return fail("商品数量错误");
				}
				List<Map<String, Object>> lines = store.find("cart", where(request, store, "cart", "cust_id", "goods_info_id"));
				int count = added;
				if (lines.isEmpty()) {
					if (added <= 0) {
						return fail("商品数量错误");
					}
					Map<String, Object> line = new LinkedHashMap<String, Object>();
					line.put("cust_id", request.get("cust_id"));
					line.put("js_cust_id", request.get("js_cust_id"));
					line.put("js_cust_name", request.get("js_cust_name"));
					line.put("goods_info_id", goodsId);
					line.put("goods_count", String.valueOf(added));
					line.put("goods_type", request.get("goods_type"));
					store.add("cart", line);
				} else {
					Map<String, Object> line = lines.get(0);
					count = Math.max(0, Store.number(line.get("goods_count")).intValue() + added);
					if (count == 0) {
						store.table("cart").remove(line);
					} else {
						line.put("goods_count", String.valueOf(count));
					}
				}
				return Answer.ok(Store.text(cartInfo(store, request.get("cust_id")).get("total_goods_count")));
			}
		};
	}

	/** Deletes the lines cart_id (comma separated) of cust_id; answers the cart left. */
	public static Op deleteFromCart() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				String custId = request.get("cust_id");
				for (String cartId : request.get("cart_id").split(",")) {
					Map<String, String> where = new HashMap<String, String>();
					where.put("cart_id", cartId.trim());
					where.put("cust_id", custId);
					store.delete("cart", where);
				}
				return Answer.ok(cartInfo(store, custId));
			}
		};
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> cartInfo(Store store, String custId) {
		Map<String, String> where = new HashMap<String, String>();
		where.put("cust_id", custId);
		Map<String, Map<String, Object>> groups = new LinkedHashMap<String, Map<String, Object>>();
		BigDecimal total = BigDecimal.ZERO;
		int totalCount = 0;
		for (Map<String, Object> line : store.find("cart", where)) {
			String seller = Store.text(line.get("js_cust_id"));
			Map<String, Object> group = groups.get(seller);
			if (group == null) {
				group = new LinkedHashMap<String, Object>();
				group.put("cust_id", seller);
				group.put("cust_name", Store.text(line.get("js_cust_name")));
				group.put("goods_list", new ArrayList<Object>());
				groups.put(seller, group);
			}
			Map<String, Object> goods = cartInfoGoods(store, line);
			((List<Object>) group.get("goods_list")).add(goods);
			total = total.add(lineTotal(goods));
			totalCount += Store.number(line.get("goods_count")).intValue();
		}
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("total_goods_count", String.valueOf(totalCount));
		info.put("total_price", money(total));
		info.put("cartList", new ArrayList<Object>(groups.values()));
		return info;
	}

	/* ---------------- helpers ---------------- */

	static Answer fail(String msg) {
		return Answer.fail(StubServer.FAILURE, msg);
	}

	static BigDecimal sum(List<Map<String, Object>> rows, String column) {
		BigDecimal sum = BigDecimal.ZERO;
		for (Map<String, Object> row : rows) {
			sum = sum.add(Store.number(row.get(column)));
		}
		return sum;
	}

	static String money(BigDecimal value) {
		return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	/* ---------------- statistics ---------------- */

	/*
	 * Figures are sums and counts over the stored rows of the company js_cust_id, for the
	 * salesmen of a department and its sub-departments. Tables read: market_order (cust_id,
	 * sales_id, other_cust_id, total_price, total_cost, created_time), received_money_check, the
	 * collections (cust_id, salesman_id, other_cust_id, received_total_money, create_time; check_state
	 * 2 rejected), client_visit_log (cust_id, salesman_id, client_id, visit_type, create_time),
	 * client (is_checked 0 still an application), dept, salesman, cost_apply (cust_id,
	 * salesman_id, cost_money, create_time), storage and storage_log (storage_id, in_out 1 in / 2
	 * out, goods_count, total_money, created_time), contact_account (parent_id) and
	 * contact_account_log (contact_account_id, in_money, out_money, created_time).
	 */

	private static final String DAY = "yyyy-MM-dd";

	/**
	 * The first time of a period as "yyyy-MM-dd HH:mm:ss": sign 1 today, 2 this week, 3 this
	 * month, 4 this quarter, 5 this year; with months, sign 2 and 3 are the last 3 and 6 months
	 * and 1 all time ("").
	 */
	static String since(String sign, boolean months) {
		Calendar c = Calendar.getInstance();
		if (months) {
			if (!"2".equals(sign) && !"3".equals(sign)) {
				return "";
			}
			c.add(Calendar.MONTH, "2".equals(sign) ? -3 : -6);
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
		}
		if ("2".equals(sign)) {
			c.setFirstDayOfWeek(Calendar.MONDAY);
			c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		} else if ("3".equals(sign)) {
			c.set(Calendar.DAY_OF_MONTH, 1);
		} else if ("4".equals(sign)) {
			c.set(Calendar.MONTH, c.get(Calendar.MONTH) / 3 * 3);
			c.set(Calendar.DAY_OF_MONTH, 1);
		} else if ("5".equals(sign)) {
			c.set(Calendar.DAY_OF_YEAR, 1);
		}
		return new SimpleDateFormat(DAY).format(c.getTime()) + " 00:00:00";
	}

	/**
	 * The departments a screen lists: the children of deptId, or the top ones salesmanId leads (his
	 * own when he leads none).
	 */
	static List<Map<String, Object>> statDepts(Store store, String custId, String salesmanId, String deptId) {
		List<Map<String, Object>> depts = new ArrayList<Map<String, Object>>();
		Set<String> led = new HashSet<String>();
		for (Map<String, Object> dept : store.table("dept")) {
			if (deptId.length() == 0 && salesmanId.equals(Store.text(dept.get("dept_principal_id")))) {
				led.add(Store.text(dept.get("dept_id")));
			}
		}
		Map<String, Object> salesman = store.first("salesman", "salesman_id", salesmanId);
		if (led.isEmpty() && salesman != null) {
			led.add(Store.text(salesman.get("dept_id")));
		}
		for (Map<String, Object> dept : store.table("dept")) {
			if (!custId.equals(Store.text(dept.get("cust_id")))) {
				continue;
			}
			String id = Store.text(dept.get("dept_id"));
			if (deptId.length() > 0 ? deptId.equals(Store.text(dept.get("dept_parent_id")))
					: led.contains(id) && !led.contains(Store.text(dept.get("dept_parent_id")))) {
				depts.add(dept);
			}
		}
		return depts;
	}

	/** The department and all its sub-departments. */
	static Set<String> subtree(Store store, String deptId) {
		Set<String> ids = new HashSet<String>();
		ids.add(deptId);
		boolean grown = true;
		while (grown) {
			grown = false;
			for (Map<String, Object> dept : store.table("dept")) {
				if (ids.contains(Store.text(dept.get("dept_parent_id")))) {
					grown |= ids.add(Store.text(dept.get("dept_id")));
				}
			}
		}
		return ids;
	}

	/** The salesmen of the departments. */
	static List<Map<String, Object>> salesmenIn(Store store, Set<String> depts) {
		List<Map<String, Object>> salesmen = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> salesman : store.table("salesman")) {
			if (depts.contains(Store.text(salesman.get("dept_id")))) {
				salesmen.add(salesman);
			}
		}
		return salesmen;
	}

	static Set<String> ids(List<Map<String, Object>> rows, String column) {
		Set<String> ids = new HashSet<String>();
		for (Map<String, Object> row : rows) {
			ids.add(Store.text(row.get(column)));
		}
		return ids;
	}

	/** The rows of the company whose "who" column is in the set (any without) and whose time is at or after since. */
	static List<Map<String, Object>> rowsOf(Store store, String table, String custId, String who, Set<String> set, String time,
			String since) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : store.table(table)) {
			if (custId.equals(Store.text(row.get("cust_id"))) && (set == null || set.contains(Store.text(row.get(who))))
					&& (time == null || Store.text(row.get(time)).compareTo(since) >= 0)) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** The clients of the company (of the salesmen, when given), less those still applied for (is_checked 0). */
	static Set<String> clientsOf(Store store, String custId, Set<String> salesmen) {
		Set<String> clients = new HashSet<String>();
		for (Map<String, Object> client : rowsOf(store, "client", custId, "salesman_id", salesmen, null, "")) {
			if (!"0".equals(Store.text(client.get("is_checked")))) {
				clients.add(Store.text(client.get("crm_cust_client_id")));
			}
		}
		return clients;
	}

	/** The collections (received_money_check) of the company not rejected, whose who column is in the set. */
	static List<Map<String, Object>> collections(Store store, String custId, String who, Set<String> set, String since) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : rowsOf(store, "received_money_check", custId, who, set, "create_time", since)) {
			if (!"2".equals(Store.text(row.get("check_state")))) {
				rows.add(row);
			}
		}
		return rows;
	}

	/**
	 * A statistics screen: its totals over the scope and, under listKey, one row per department
	 * (the children of dept_id, or the top departments that salesman_id leads) or, with
	 * bySalesman, one per salesman of dept_id's departments. Each unit's figures come from
	 * figures(), given the salesmen it covers.
	 */
	abstract static class Statistics implements Op {
		final String listKey;
		final boolean bySalesman;

		Statistics(String listKey, boolean bySalesman) {
			this.listKey = listKey;
			this.bySalesman = bySalesman;
		}

		abstract Map<String, Object> figures(Request request, Store store, Set<String> salesmen);

		@Override
		public Answer run(Request request, Store store) {
			String custId = request.get("js_cust_id");
			String deptId = request.get("dept_id");
			List<Map<String, Object>> units = new ArrayList<Map<String, Object>>();
			Set<String> all = new HashSet<String>();
			if (bySalesman) {
				for (Map<String, Object> salesman : salesmenIn(store, subtree(store, deptId))) {
					Set<String> one = new HashSet<String>();
					one.add(Store.text(salesman.get("salesman_id")));
					all.addAll(one);
					Map<String, Object> row = figures(request, store, one);
					row.put("salesman_id", salesman.get("salesman_id"));
					row.put("salesman_real_name", salesman.get("salesman_real_name"));
					units.add(row);
				}
			} else {
				for (Map<String, Object> dept : statDepts(store, custId, request.get("salesman_id"), deptId)) {
					String id = Store.text(dept.get("dept_id"));
					Set<String> salesmen = ids(salesmenIn(store, subtree(store, id)), "salesman_id");
					all.addAll(salesmen);
					Map<String, Object> row = figures(request, store, salesmen);
					row.put("dept_id", id);
					row.put("dept_name", dept.get("dept_name"));
					// A department with salesmen of its own opens its salesmen (those under it included).
					row.put("is_leaf_nodes", subtree(store, id).size() == 1 || !salesmenIn(store, Collections.singleton(id)).isEmpty() ? "1" : "0");
					row.put("is_have_child", salesmen.isEmpty() ? "0" : "1");
					units.add(row);
				}
			}
			Map<String, Object> result = figures(request, store, all);
			result.put(listKey, units);
			return Answer.ok(result);
		}
	}

	/** Visits: salesman visits (no visit_type) of the clients of the salesmen in the period date_sign. */
	public static Op visitStatistics(boolean bySalesman) {
		return new Statistics("salesmanVisitList", bySalesman) {
			@Override
			Map<String, Object> figures(Request request, Store store, Set<String> salesmen) {
				String custId = request.get("js_cust_id");
				String since = since(request.get("date_sign"), false);
				Set<String> clients = clientsOf(store, custId, salesmen);
				Set<String> visits = new HashSet<String>();
				Set<String> visited = new HashSet<String>();
				Set<String> visitedMonth = new HashSet<String>();
				Set<String> visitedToday = new HashSet<String>();
				for (Map<String, Object> log : rowsOf(store, "client_visit_log", custId, "salesman_id", salesmen, "create_time", "")) {
					String client = Store.text(log.get("client_id"));
					String time = Store.text(log.get("create_time"));
					if (Store.text(log.get("visit_type")).length() > 0 || !clients.contains(client)) {
						continue;
					}
					if (time.compareTo(since) >= 0) {
						visits.add(client + time.substring(0, Math.min(10, time.length())));
						visited.add(client);
					}
					if (time.compareTo(since("3", false)) >= 0) {
						visitedMonth.add(client);
					}
					if (time.compareTo(since("1", false)) >= 0) {
						visitedToday.add(client);
					}
				}
				long days = 1;
				try {
					long from = new SimpleDateFormat(DAY).parse(since).getTime();
					days = (System.currentTimeMillis() - from) / (24L * 3600 * 1000) + 1;
				} catch (java.text.ParseException e) {
					// since is always a date
				}
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("already_visit_total", String.valueOf(visits.size()));
				row.put("already_visit_total_client", String.valueOf(visited.size()));
				row.put("date_avg_visit_count", new BigDecimal(visits.size()).divide(new BigDecimal(days), 1, RoundingMode.HALF_UP).toPlainString());
				row.put("no_visit_total", String.valueOf(clients.size() - visited.size()));
				row.put("month_no_visit_total", String.valueOf(clients.size() - visitedMonth.size()));
				row.put("curDate_no_visit_total", String.valueOf(clients.size() - visitedToday.size()));
				row.put("salesman_client_total", String.valueOf(clients.size()));
				return row;
			}
		};
	}

	/** Orders of the salesmen in the period: count, amount, gross profit (less total_cost) and margin. */
	public static Op orderStatistics(boolean bySalesman) {
		return new Statistics("deptOrderList", bySalesman) {
			@Override
			Map<String, Object> figures(Request request, Store store, Set<String> salesmen) {
				List<Map<String, Object>> orders = rowsOf(store, "market_order", request.get("js_cust_id"), "sales_id", salesmen,
						"created_time", since(request.get("date_sign"), false));
				BigDecimal amount = sum(orders, "total_price");
				BigDecimal profit = amount.subtract(sum(orders, "total_cost"));
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("sales_volume", String.valueOf(orders.size()));
				row.put("total_amount", money(amount));
				row.put("gross_profit", money(profit));
				row.put("gross_margin", amount.signum() == 0 ? "0" : profit.divide(amount, 4, RoundingMode.HALF_UP).toPlainString());
				row.put("is_majordomo", store.first("dept", "dept_principal_id", request.get("salesman_id")) == null ? "0" : "1");
				return row;
			}
		};
	}

	/** Money received (the collections not rejected) by the salesmen in the period. */
	public static Op receivedStatistics(boolean bySalesman) {
		return new Statistics(bySalesman ? "salesmanList" : "deptPaymentList", bySalesman) {
			@Override
			Map<String, Object> figures(Request request, Store store, Set<String> salesmen) {
				String total = money(sum(collections(store, request.get("js_cust_id"), "salesman_id", salesmen,
						since(request.get("date_sign"), false)), "received_total_money"));
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put(bySalesman ? "statistics_volume" : "total_payment", total);
				row.put(bySalesman ? "subtotal_volume" : "total_volume", total);
				return row;
			}
		};
	}

	/**
	 * Receivables of the salesmen's clients (only crm_cust_client_id when sent): per client, what
	 * was ordered less what was received since the period (date_sign 1 all, 2 three months, 3
	 * six), when positive.
	 */
	public static Op receivableStatistics(boolean bySalesman) {
		return new Statistics(bySalesman ? "salesmanList" : "classReceivableList", bySalesman) {
			@Override
			Map<String, Object> figures(Request request, Store store, Set<String> salesmen) {
				String custId = request.get("js_cust_id");
				String since = since(request.get("date_sign"), true);
				BigDecimal total = BigDecimal.ZERO;
				for (String client : clientsOf(store, custId, salesmen)) {
					if (request.get("crm_cust_client_id").length() == 0 || request.get("crm_cust_client_id").equals(client)) {
						total = total.add(owed(store, custId, client, since).max(BigDecimal.ZERO));
					}
				}
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put(bySalesman ? "statistics_volume" : "total_receivable", money(total));
				row.put(bySalesman ? "subtotal_receivable" : "total_receivable", money(total));
				return row;
			}

			@Override
			public Answer run(Request request, Store store) {
				Answer answer = super.run(request, store);
				if (!bySalesman) {
					// the rows name their department in the cell the list shows
					for (Object row : (List<?>) ((Map<?, ?>) answer.result).get("classReceivableList")) {
						@SuppressWarnings("unchecked")
						Map<String, Object> dept = (Map<String, Object>) row;
						dept.put("crm_cust_client_name", dept.get("dept_name"));
					}
				}
				return answer;
			}
		};
	}

	/** What a client ordered less what it paid, since the time given. */
	static BigDecimal owed(Store store, String custId, String client, String since) {
		Set<String> one = new HashSet<String>();
		one.add(client);
		return sum(rowsOf(store, "market_order", custId, "other_cust_id", one, "created_time", since), "total_price")
				.subtract(sum(collections(store, custId, "other_cust_id", one, since), "received_total_money"));
	}

	/**
	 * Stock of the company's storages from storage_log: this month's in (in_out 1) and out (2),
	 * count and money, and the balance of all time.
	 */
	public static Op storageStatistics() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				String custId = request.get("js_cust_id");
				String month = since("3", false);
				BigDecimal[] totals = new BigDecimal[6];
				Arrays.fill(totals, BigDecimal.ZERO);
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> storage : store.find("storage", Collections.singletonMap("cust_id", custId))) {
					BigDecimal[] figures = new BigDecimal[6];
					Arrays.fill(figures, BigDecimal.ZERO);
					for (Map<String, Object> log : store.find("storage_log",
							Collections.singletonMap("storage_id", Store.text(storage.get("storage_id"))))) {
						int out = "2".equals(Store.text(log.get("in_out"))) ? 2 : 0;
						BigDecimal count = Store.number(log.get("goods_count"));
						BigDecimal amount = Store.number(log.get("total_money"));
						if (Store.text(log.get("created_time")).compareTo(month) >= 0) {
							figures[out] = figures[out].add(count);
							figures[out + 1] = figures[out + 1].add(amount);
						}
						figures[4] = out == 0 ? figures[4].add(count) : figures[4].subtract(count);
						figures[5] = out == 0 ? figures[5].add(amount) : figures[5].subtract(amount);
					}
					Map<String, Object> row = new LinkedHashMap<String, Object>(storage);
					String[] names = { "statistics_volume", "statistics_money_volume", "out_statistics_volume",
							"out_statistics_money_volume", "balance_statistics_volume", "balance_statistics_money_volume" };
					for (int i = 0; i < 6; i++) {
						totals[i] = totals[i].add(figures[i]);
						row.put(names[i], i % 2 == 0 ? figures[i].stripTrailingZeros().toPlainString() : money(figures[i]));
					}
					list.add(row);
				}
				String[] names = { "in_total_count", "in_total_money", "out_total_count", "out_total_money", "balance_total_count",
						"balance_total_money" };
				Map<String, Object> result = new LinkedHashMap<String, Object>();
				for (int i = 0; i < 6; i++) {
					result.put(names[i], i % 2 == 0 ? totals[i].stripTrailingZeros().toPlainString() : money(totals[i]));
				}
				result.put("stockGoodsList", list);
				return Answer.ok(result);
			}
		};
	}

	/**
	 * Operating figures of the period search_type: sales, margin (less total_cost), costs
	 * (cost_apply) and earnings; with totals, also the money in the accounts, receivables and
	 * advances (what clients ordered against what they paid) and the stock's value. Per
	 * department, a list.
	 */
	public static Op operateStatistics(final boolean byDept) {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				String custId = request.get("js_cust_id");
				String since = since(request.get("search_type"), false);
				if (byDept) {
					List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
					for (Map<String, Object> dept : statDepts(store, custId, request.get("salesman_id"), "")) {
						Map<String, Object> row = operate(store, custId, since,
								ids(salesmenIn(store, subtree(store, Store.text(dept.get("dept_id")))), "salesman_id"));
						row.put("dept_id", dept.get("dept_id"));
						row.put("dept_name", dept.get("dept_name"));
						list.add(row);
					}
					return Answer.ok(list);
				}
				Map<String, Object> result = operate(store, custId, since, null);
				result.put("sales_margin", result.get("gross_profit"));
				BigDecimal owed = BigDecimal.ZERO;
				BigDecimal advanced = BigDecimal.ZERO;
				for (String client : clientsOf(store, custId, null)) {
					BigDecimal left = owed(store, custId, client, "");
					owed = owed.add(left.max(BigDecimal.ZERO));
					advanced = advanced.add(left.negate().max(BigDecimal.ZERO));
				}
				result.put("receivables", money(owed));
				result.put("advances_received", money(advanced));
				List<Map<String, Object>> logs = rowsOf(store, "contact_account_log", custId, null, null, "created_time", "");
				result.put("monetary_capital", money(sum(logs, "in_money").subtract(sum(logs, "out_money"))));
				BigDecimal value = BigDecimal.ZERO;
				for (Map<String, Object> storage : store.find("storage", Collections.singletonMap("cust_id", custId))) {
					for (Map<String, Object> log : store.find("storage_log",
							Collections.singletonMap("storage_id", Store.text(storage.get("storage_id"))))) {
						BigDecimal amount = Store.number(log.get("total_money"));
						value = "2".equals(Store.text(log.get("in_out"))) ? value.subtract(amount) : value.add(amount);
					}
				}
				result.put("merchandise_inventory", money(value));
				return Answer.ok(result);
			}
		};
	}

	private static Map<String, Object> operate(Store store, String custId, String since, Set<String> salesmen) {
		List<Map<String, Object>> orders = rowsOf(store, "market_order", custId, "sales_id", salesmen, "created_time", since);
		BigDecimal sales = sum(orders, "total_price");
		BigDecimal profit = sales.subtract(sum(orders, "total_cost"));
		BigDecimal cost = sum(rowsOf(store, "cost_apply", custId, "salesman_id", salesmen, "create_time", since), "cost_money");
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("sales_amount", money(sales));
		row.put("gross_profit", money(profit));
		row.put("cost_money", money(cost));
		row.put("earnings_money", money(profit.subtract(cost)));
		return row;
	}

	/**
	 * The company's money accounts (contact_account) from contact_account_log: this month's in and
	 * out and the balance of all time, each account with its sub-accounts. Without
	 * contact_account_id the top accounts and the totals; with it, that account and its
	 * sub-accounts.
	 */
	public static Op moneyStatistics(final boolean detail) {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				String custId = request.get("js_cust_id");
				String parent = detail ? request.get("contact_account_id") : "";
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> account : store.find("contact_account", Collections.singletonMap("cust_id", custId))) {
					if (parent.equals(Store.text(account.get("parent_id")))) {
						Map<String, Object> row = new LinkedHashMap<String, Object>(account);
						String[] figures = accountFigures(store, Store.text(account.get("contact_account_id")));
						row.put(detail ? "statistics_volume" : "in_subtotal_volume", figures[0]);
						row.put(detail ? "out_statistics_volume" : "out_subtotal_volume", figures[1]);
						row.put(detail ? "balance_statistics_volume" : "balance_subtotal_volume", figures[2]);
						list.add(row);
					}
				}
				Map<String, Object> result = new LinkedHashMap<String, Object>();
				if (detail) {
					String[] figures = accountFigures(store, parent);
					result.put("in_subtotal_volume", figures[0]);
					result.put("out_subtotal_volume", figures[1]);
					result.put("balance_subtotal_volume", figures[2]);
					result.put("accountList", list);
				} else {
					BigDecimal[] totals = { BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO };
					for (Map<String, Object> row : list) {
						totals[0] = totals[0].add(Store.number(row.get("in_subtotal_volume")));
						totals[1] = totals[1].add(Store.number(row.get("out_subtotal_volume")));
						totals[2] = totals[2].add(Store.number(row.get("balance_subtotal_volume")));
					}
					result.put("in_total_volume", money(totals[0]));
					result.put("out_total_volume2", money(totals[1]));
					result.put("balance_total_volume3", money(totals[2]));
					result.put("allaccountList", list);
				}
				return Answer.ok(result);
			}
		};
	}

	/** This month's in, out and the balance of an account and its sub-accounts. */
	static String[] accountFigures(Store store, String accountId) {
		Set<String> accounts = new HashSet<String>();
		accounts.add(accountId);
		boolean grown = true;
		while (grown) {
			grown = false;
			for (Map<String, Object> account : store.table("contact_account")) {
				if (accounts.contains(Store.text(account.get("parent_id")))) {
					grown |= accounts.add(Store.text(account.get("contact_account_id")));
				}
			}
		}
		String month = since("3", false);
		BigDecimal in = BigDecimal.ZERO;
		BigDecimal out = BigDecimal.ZERO;
		BigDecimal balance = BigDecimal.ZERO;
		for (Map<String, Object> log : store.table("contact_account_log")) {
			if (accounts.contains(Store.text(log.get("contact_account_id")))) {
				BigDecimal added = Store.number(log.get("in_money"));
				BigDecimal taken = Store.number(log.get("out_money"));
				if (Store.text(log.get("created_time")).compareTo(month) >= 0) {
					in = in.add(added);
					out = out.add(taken);
				}
				balance = balance.add(added).subtract(taken);
			}
		}
		return new String[] { money(in), money(out), money(balance) };
	}

	/* ---------------- salesman account: passwords, company and team applications ---------------- */

	/** cust_id, old_password and new_password (plain): the new one replaces a matching old one. */
	public static Op updatePassword() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) throws Exception {
				Map<String, Object> user = store.first("users", "cust_id", request.get("cust_id"));
				if (user == null || !md5(request.get("old_password")).equalsIgnoreCase(Store.text(user.get("user_password")))) {
					return fail("原密码错误");
				}
				if (request.get("new_password").length() == 0) {
					return fail("新密码不能为空");
				}
				user.put("user_password", md5(request.get("new_password")));
				return Answer.ok(user);
			}
		};
	}

	/**
	 * cust_id applies to the owner (the row of ownerTable whose ownerColumn is the parameter
	 * owner): one row per pair, in state 1 (applying; 2 accepted, 3 refused, 4 withdrawn), with
	 * the parameters and the owner's columns named by copies ("as=column" or "column"). A refused
	 * or withdrawn application is opened again; answers the row.
	 */
	public static Op applyTo(final String table, final String owner, final String ownerTable, final String ownerColumn,
			final String... copies) {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				Map<String, Object> target = store.first(ownerTable, ownerColumn, request.get(owner));
				if (request.get("cust_id").length() == 0 || request.get(owner).length() == 0 || target == null) {
					return fail("申请对象不存在");
				}
				List<Map<String, Object>> rows = store.find(table, where(request, store, table, "cust_id", owner));
				Map<String, Object> row = rows.isEmpty() ? new LinkedHashMap<String, Object>() : rows.get(0);
				String state = Store.text(row.get("state"));
				if ("1".equals(state) || "2".equals(state)) {
					return fail("已经申请，请勿重复申请");
				}
				for (String name : request.params.keySet()) {
					row.put(name, request.get(name));
				}
				for (String copy : copies) {
					int eq = copy.indexOf('=');
					row.put(eq < 0 ? copy : copy.substring(0, eq), target.get(eq < 0 ? copy : copy.substring(eq + 1)));
				}
				row.put("state", "1");
				row.put("apply_date", now());
				return Answer.ok(rows.isEmpty() ? store.add(table, row) : row);
			}
		};
	}

	/** Withdraws the application whose id the request names, while it is still applying (state 1). */
	public static Op revoke(final String table) {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				String id = store.idColumn(table);
				Map<String, Object> row = store.first(table, id, request.get(id));
				if (row == null || !"1".equals(Store.text(row.get("state")))) {
					return fail("该申请不能撤销");
				}
				row.put("state", "4");
				return Answer.ok(row);
			}
		};
	}

	/* ---------------- store tasks, store goods, counter sale ---------------- */

	/** Stores the parameters as a new row stamped with created_time now; answers the row. */
	public static Op addStamped(final String table) {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) throws Exception {
				request.params.put("created_time", now());
				return add(table).run(request, store);
			}
		};
	}

	/** Sets the other parameters on the rows that all the filter parameters select; answers the first. */
	public static Op updateWhere(final String table, final String... filters) {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				Map<String, String> where = where(request, store, table, filters);
				List<Map<String, Object>> rows = store.find(table, where);
				if (where.size() < filters.length || rows.isEmpty()) {
					return fail("记录不存在");
				}
				for (Map<String, Object> row : rows) {
					for (String name : request.params.keySet()) {
						row.put(name, request.get(name));
					}
				}
				return Answer.ok(rows.get(0));
			}
		};
	}

	/**
	 * img: pictures in Base64 joined by "@@@@@". Stores each as a file and as a row with the other
	 * parameters and its image_path; answers the rows.
	 */
	public static Op addImages(final String table) {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (String img : request.get("img").split("@@@@@")) {
					byte[] image;
					try {
						image = Base64.getMimeDecoder().decode(img);
					} catch (IllegalArgumentException e) {
						return fail("图片数据错误");
					}
					if (image.length == 0) {
						return fail("请上传图片");
					}
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					for (String name : request.params.keySet()) {
						if (!"img".equals(name)) {
							row.put(name, request.get(name));
						}
					}
					String path = "upload/shop_task/" + java.util.UUID.randomUUID() + ".png";
					store.putFile(path, image);
					row.put("image_path", path);
					row.put("created_time", now());
					rows.add(row);
				}
				for (Map<String, Object> row : rows) {
					store.add(table, row);
				}
				return Answer.ok(rows);
			}
		};
	}

	/** The rows whose column is one of the comma-separated values of the parameter of that name. */
	public static Op listIn(final String table, final String column) {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				List<String> values = Arrays.asList(request.get(column).split(","));
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> row : store.table(table)) {
					if (values.contains(Store.text(row.get(column)))) {
						rows.add(row);
					}
				}
				return Answer.ok(rows);
			}
		};
	}

	/** The goods of js_cust_id whose name holds goods_name, as a page. */
	public static Op shopGoodsPage() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> row : store.table("goods")) {
					if (request.get("js_cust_id").equals(Store.text(row.get("cust_id")))
							&& Store.text(row.get("goods_name")).contains(request.get("goods_name"))) {
						rows.add(row);
					}
				}
				int size = Math.max(1, intParam(request, "pageSize"));
				Map<String, Object> page = new LinkedHashMap<String, Object>();
				page.put("pageIndex", Math.max(1, intParam(request, "pageIndex")));
				page.put("totalPage", Math.max(1, (rows.size() + size - 1) / size));
				page.put("total", rows.size());
				page.put("datas", page(request, rows));
				return Answer.ok(page);
			}
		};
	}

	/** goodsPriceList: goods_price rows with their new price; refuses all when one is no price. */
	public static Op updatePrices() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				List<BigDecimal> prices = new ArrayList<BigDecimal>();
				for (Map<?, ?> item : new Gson().fromJson(request.get("goodsPriceList"), Map[].class)) {
					Map<String, Object> row = store.first("goods_price", "goods_price_id", Store.text(item.get("goods_price_id")));
					if (row == null) {
						return fail("记录不存在");
					}
					try {
						prices.add(new BigDecimal(Store.text(item.get("price")).trim()));
					} catch (NumberFormatException e) {
						return fail("价格格式错误：" + row.get("grade_name"));
					}
					if (prices.get(prices.size() - 1).signum() < 0) {
						return fail("价格格式错误：" + row.get("grade_name"));
					}
					rows.add(row);
				}
				for (int i = 0; i < rows.size(); i++) {
					rows.get(i).put("price", money(prices.get(i)));
				}
				return Answer.ok(String.valueOf(rows.size()));
			}
		};
	}

	/**
	 * goodsStockList: the counts of goods_info_id in each storage (by storage_name) of js_cust_id;
	 * the goods' stock becomes their sum. Refuses all when one is no count.
	 */
	public static Op updateStocks() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				Map<String, String> where = new HashMap<String, String>();
				where.put("goods_info_id", request.get("goods_info_id"));
				where.put("cust_id", request.get("js_cust_id"));
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				List<String> counts = new ArrayList<String>();
				for (Map<?, ?> item : new Gson().fromJson(request.get("goodsStockList"), Map[].class)) {
					where.put("storage_name", Store.text(item.get("storage_name")));
					List<Map<String, Object>> found = store.find("goods_stock", where);
					String count = Store.text(item.get("goods_stock")).trim();
					if (found.isEmpty() || !count.matches("\\d+")) {
						return fail("库存数量错误：" + where.get("storage_name"));
					}
					rows.add(found.get(0));
					counts.add(String.valueOf(Integer.parseInt(count)));
				}
				for (int i = 0; i < rows.size(); i++) {
					rows.get(i).put("goods_stock", counts.get(i));
				}
				int total = 0;
				where.remove("storage_name");
				for (Map<String, Object> row : store.find("goods_stock", where)) {
					total += Store.number(row.get("goods_stock")).intValue();
				}
				Map<String, Object> goods = store.first("goods", "goods_info_id", request.get("goods_info_id"));
				if (goods != null) {
					goods.put("goods_stock", String.valueOf(total));
				}
				return Answer.ok(String.valueOf(total));
			}
		};
	}

	/**
	 * The goods of cust_id whose bar_code is goods_code, at the price of the client grade
	 * cust_grade_id where one is set; none (null) when no goods has the code.
	 */
	public static Op goodsByCode() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				Map<String, String> where = new HashMap<String, String>();
				where.put("cust_id", request.get("cust_id"));
				where.put("bar_code", request.get("goods_code"));
				List<Map<String, Object>> found = store.find("goods", where);
				if (found.isEmpty()) {
					return Answer.ok(null);
				}
				Map<String, Object> goods = new LinkedHashMap<String, Object>(found.get(0));
				where.clear();
				where.put("goods_info_id", Store.text(goods.get("goods_info_id")));
				where.put("grade_id", request.get("cust_grade_id"));
				for (Map<String, Object> price : store.find("goods_price", where)) {
					goods.put("price", price.get("price"));
					goods.put("grade_name", price.get("grade_name"));
				}
				return Answer.ok(goods);
			}
		};
	}

	/** data: the orders to confirm; answers for each seller (cust_id) its promotions: none are kept. */
	public static Op confirmOrders() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				List<Map<String, Object>> answer = new ArrayList<Map<String, Object>>();
				for (Map<?, ?> order : new Gson().fromJson(request.get("data"), Map[].class)) {
					Map<String, Object> confirm = new LinkedHashMap<String, Object>();
					confirm.put("js_cust_id", order.get("cust_id"));
					confirm.put("full_cut_money", "0.00");
					confirm.put("isFullGive", "0");
					confirm.put("totalCouponsCount", "0");
					confirm.put("totalCouponsPrice", "0.00");
					confirm.put("totalCardCount", "0");
					confirm.put("totalCardPrice", "0.00");
					for (String list : Arrays.asList("giveGoodsCustList", "custUsableCouponsList", "custUsableCardList",
							"giveCouponsList", "projectList")) {
						confirm.put(list, new ArrayList<Object>());
					}
					answer.add(confirm);
				}
				return Answer.ok(answer);
			}
		};
	}

	/**
	 * data: the orders of the buyer cust_id, each with its sellers' goodsList. Stores each order,
	 * unpaid (order_state 0), with its goods and total; answers "market_order_id:cut money,...".
	 */
	@SuppressWarnings("unchecked")
	public static Op addShopOrders() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				Map<?, ?>[] orders = new Gson().fromJson(request.get("data"), Map[].class);
				StringBuilder ids = new StringBuilder();
				for (Map<?, ?> order : orders) {
					List<Map<String, Object>> goodsList = (List<Map<String, Object>>) order.get("goodsList");
					if (goodsList == null || goodsList.isEmpty()) {
						return fail("下单商品不能为空");
					}
				}
				for (Map<?, ?> order : orders) {
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					row.put("market_order_id", order.get("market_order_id"));
					row.put("cust_id", request.get("cust_id"));
					row.put("js_cust_id", order.get("cust_id"));
					row.put("js_cust_name", order.get("cust_name"));
					row.put("salesman_id", order.get("salesman_id"));
					row.put("salesman_real_name", order.get("salesman_real_name"));
					row.put("mode", request.get("mode"));
					row.put("remark", order.get("remark"));
					row.put("order_state", "0");
					row.put("created_time", now());
					store.add("shop_market_order", row);
					BigDecimal total = BigDecimal.ZERO;
					for (Map<String, Object> goods : (List<Map<String, Object>>) order.get("goodsList")) {
						String price = Store.text(goods.get("2".equals(Store.text(goods.get("goods_type"))) ? "whole_price" : "price"));
						BigDecimal count = Store.number(goods.get("goods_count"));
						Map<String, Object> line = new LinkedHashMap<String, Object>();
						line.put("market_order_id", row.get("market_order_id"));
						line.put("goods_info_id", goods.get("goods_info_id"));
						line.put("goods_name", goods.get("goods_name"));
						line.put("goods_count", Store.text(goods.get("goods_count")));
						line.put("price", price);
						store.add("shop_market_order_goods", line);
						total = total.add(Store.number(price).multiply(count));
					}
					row.put("order_money", money(total));
					row.put("total_price", money(total));
					ids.append(ids.length() > 0 ? "," : "").append(row.get("market_order_id")).append(':')
							.append(money(Store.number(order.get("activity_full_cut_money"))));
				}
				return Answer.ok(ids.toString());
			}
		};
	}

	/**
	 * Opens the Alipay trade out_trade_no for the orders market_order_ids (comma separated) and
	 * answers the text of its QR code. No one pays it here: the trade stays WAIT_BUYER_PAY.
	 */
	public static Op openTrade() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				BigDecimal total = BigDecimal.ZERO;
				for (String id : request.get("market_order_ids").split(",")) {
					Map<String, Object> order = store.first("shop_market_order", "market_order_id", id.trim());
					if (order == null) {
						return fail("订单不存在");
					}
					total = total.add(Store.number(order.get("order_money")));
				}
				Map<String, Object> trade = new LinkedHashMap<String, Object>();
				for (String name : request.params.keySet()) {
					trade.put(name, request.get(name));
				}
				trade.put("total_amount", money(total));
				trade.put("trade_status", "WAIT_BUYER_PAY");
				store.add("pay_trade", trade);
				return Answer.ok("trade:" + request.get("out_trade_no") + ";amount:" + money(total));
			}
		};
	}

	/** The trade out_trade_no once paid; none (null) while it is not. */
	public static Op tradePaid() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				Map<String, Object> trade = store.first("pay_trade", "out_trade_no", request.get("out_trade_no"));
				return Answer.ok(trade != null && "TRADE_SUCCESS".equals(trade.get("trade_status")) ? trade : null);
			}
		};
	}

	/* ---------------- balance, bank cards, cost claims, recruiting ---------------- */

	/** The matching rows as one page: {pageIndex, totalPage, total, datas}. */
	public static Op paged(final String table, final String... filters) {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				return Answer.ok(pageOf(request, store.find(table, where(request, store, table, filters))));
			}
		};
	}

	static Map<String, Object> pageOf(Request request, List<Map<String, Object>> rows) {
		int size = Math.max(1, intParam(request, "pageSize", "rows"));
		Map<String, Object> page = new LinkedHashMap<String, Object>();
		page.put("pageIndex", Math.max(1, intParam(request, "pageIndex", "pageNo", "page")));
		page.put("totalPage", (rows.size() + size - 1) / size);
		page.put("total", rows.size());
		page.put("datas", page(request, rows));
		return page;
	}

	/** Stores the JSON object sent in param as a new row of the table; answers the row. */
	public static Op addJson(final String table, final String param) {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				Map<String, Object> row = jsonRow(request.get(param));
				return row == null ? fail("数据格式错误") : Answer.ok(store.add(table, row));
			}
		};
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> jsonRow(String json) {
		try {
			Map<String, Object> row = new Gson().fromJson(json, LinkedHashMap.class);
			return row;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * Takes take_out_money from the balance of cust_info_id (refused when it is more than the
	 * balance) and logs it, waiting ("1"), for the account's detail list.
	 */
	public static Op takeBalance() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				BigDecimal amount = Store.number(request.get("take_out_money"));
				Map<String, Object> account = store.first("balance", "cust_id", request.get("cust_info_id"));
				if (amount.signum() <= 0) {
					return fail("转出金额错误");
				}
				if (account == null || Store.number(account.get("balance")).compareTo(amount) < 0) {
					return fail("余额不足");
				}
				account.put("balance", money(Store.number(account.get("balance")).subtract(amount)));
				Map<String, Object> log = new LinkedHashMap<String, Object>();
				log.put("cust_id", request.get("cust_info_id"));
				log.put("salesman_id", request.get("salesman_id"));
				log.put("flag", "T");
				log.put("money", money(amount));
				log.put("take_out_money", money(amount));
				log.put("take_out_name", request.get("salesman_name"));
				log.put("take_out_card_number", request.get("take_out_card_number"));
				log.put("take_out_card_name", request.get("take_out_card_name"));
				log.put("take_out_state", "1");
				log.put("create_time", now());
				store.add("order_salesman_log", log);
				return Answer.ok(money(Store.number(account.get("balance"))));
			}
		};
	}

	/** Keeps user_out_moeny_password (as MD5) as the withdrawal password of cust_id. */
	public static Op outPassword() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) throws Exception {
				Map<String, Object> user = store.first("users", "cust_id", request.get("cust_id"));
				String password = request.get("user_out_moeny_password");
				if (user == null) {
					return fail("用户不存在");
				}
				if (!password.matches("\\d{6}")) {
					return fail("提现密码须为6位数字");
				}
				user.put("user_out_money_password", md5(password));
				return Answer.ok(user);
			}
		};
	}

	/**
	 * The cost types of js_cust_id under crm_cost_name_set_id (the top level "0" when empty); with
	 * type "1" the level that holds it; with search_name those whose name holds it. Each with its
	 * childCount.
	 */
	public static Op costTypes() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				String parent = request.get("crm_cost_name_set_id");
				if ("1".equals(request.get("type"))) {
					Map<String, Object> current = store.first("cost_type", "crm_cost_name_set_id", parent);
					parent = current == null ? "0" : Store.text(current.get("parent_id"));
				}
				String search = request.get("search_name");
				List<Map<String, Object>> types = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> row : store.table("cost_type")) {
					String name = Store.text(row.get("cost_name"));
					boolean inLevel = search.length() > 0 ? name.contains(search)
							: (parent.length() == 0 ? "0" : parent).equals(Store.text(row.get("parent_id")));
					if (inLevel && request.get("js_cust_id").equals(Store.text(row.get("cust_id")))) {
						Map<String, Object> type = new LinkedHashMap<String, Object>(row);
						type.put("childCount", String.valueOf(store.find("cost_type",
								Collections.singletonMap("parent_id", Store.text(row.get("crm_cost_name_set_id")))).size()));
						types.add(type);
					}
				}
				return Answer.ok(types);
			}
		};
	}

	/** "allowed,average": the quota of cost type crm_cost_name_set_id less its claims not refused or voided. */
	public static Op allowedCost() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				Map<String, Object> type = store.first("cost_type", "crm_cost_name_set_id", request.get("crm_cost_name_set_id"));
				if (type == null) {
					return fail("费用类别不存在");
				}
				BigDecimal used = BigDecimal.ZERO;
				for (Map<String, Object> claim : store.find("cost_apply",
						Collections.singletonMap("cost_type_id", request.get("crm_cost_name_set_id")))) {
					if (!"2".equals(Store.text(claim.get("apply_state"))) && !"4".equals(Store.text(claim.get("apply_state")))) {
						used = used.add(Store.number(claim.get("cost_money")));
					}
				}
				return Answer.ok(money(Store.number(type.get("cost_quota")).subtract(used)) + ","
						+ money(Store.number(type.get("cost_average_value"))));
			}
		};
	}

	/**
	 * costApplyJson as a new claim, waiting ("0") in the cost process of its company, with the
	 * image_count files sent (file0, file1, ...) in imgs_str ("@" between them).
	 */
	public static Op addCostApply() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				Map<String, Object> claim = jsonRow(request.get("costApplyJson"));
				if (claim == null || Store.number(claim.get("cost_money")).signum() <= 0) {
					return fail("费用金额错误");
				}
				if (store.first("cost_apply", "crm_cost_apply_id", Store.text(claim.get("crm_cost_apply_id"))) != null) {
					return fail("该申请已提交");
				}
				Map<String, Object> process = store.first("cost_process_set", "cust_id", Store.text(claim.get("cust_id")));
				claim.put("crm_cost_process_set_id", process == null ? "" : process.get("crm_cost_process_set_id"));
				claim.put("apply_state", "0");
				claim.put("check_level", "0");
				claim.put("apply_num", String.valueOf(System.currentTimeMillis()));
				claim.put("create_time", now());
				claim.put("imgs_str", images(request));
				return Answer.ok(Store.text(store.add("cost_apply", claim).get("crm_cost_apply_id")));
			}
		};
	}

	private static String images(Request request) {
		StringBuilder images = new StringBuilder();
		for (int i = 0; request.has("file" + i); i++) {
			images.append(images.length() > 0 ? "@" : "").append(request.get("file" + i));
		}
		return images.toString();
	}

	/** The checkers of a claim's process in order (check_sales_ids), the last being the top one. */
	private static List<String> checkers(Store store, Map<String, Object> claim) {
		Map<String, Object> process = store.first("cost_process_set", "crm_cost_process_set_id",
				Store.text(claim.get("crm_cost_process_set_id")));
		return process == null ? new ArrayList<String>() : Arrays.asList(Store.text(process.get("check_sales_ids")).split(","));
	}

	/** The salesman who checks the claim next, "" when none does. */
	private static String nextChecker(Store store, Map<String, Object> claim) {
		String state = Store.text(claim.get("apply_state"));
		List<String> checkers = checkers(store, claim);
		int level = Store.number(claim.get("check_level")).intValue();
		return ("0".equals(state) || "3".equals(state)) && level < checkers.size() ? checkers.get(level).trim() : "";
	}

	/**
	 * The claims of js_cust_id, newest first, as a page: with is_check "1" those that salesman_id
	 * checks next, else his own; filtered by apply_state and a part of cost_type_name.
	 */
	public static Op costApplies() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				String salesman = request.get("salesman_id");
				List<Map<String, Object>> claims = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> claim : store.find("cost_apply", Collections.singletonMap("cust_id", request.get("js_cust_id")))) {
					boolean mine = "1".equals(request.get("is_check")) ? salesman.equals(nextChecker(store, claim))
							: salesman.equals(Store.text(claim.get("salesman_id")));
					if (mine && Store.text(claim.get("cost_type_name")).contains(request.get("cost_type_name"))
							&& (request.get("apply_state").length() == 0 || request.get("apply_state").equals(Store.text(claim.get("apply_state"))))) {
						claims.add(0, claim);
					}
				}
				return Answer.ok(pageOf(request, claims));
			}
		};
	}

	/**
	 * The company's (js_cust_id) accounts that keep a balance, those money is paid into and out
	 * of; the accounts of the chart that only sum up their logs are left out.
	 */
	public static Op moneyAccounts() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				List<Map<String, Object>> accounts = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> account : store.find("contact_account", where(request, store, "contact_account", "js_cust_id=cust_id"))) {
					if (Store.text(account.get("balance")).length() > 0) {
						accounts.add(account);
					}
				}
				return Answer.ok(accounts);
			}
		};
	}

	/** "1" when sales_id is the top checker of the claim crm_cost_apply_id, else "0". */
	public static Op costTopChecker() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				Map<String, Object> claim = store.first("cost_apply", "crm_cost_apply_id", request.get("crm_cost_apply_id"));
				List<String> checkers = claim == null ? new ArrayList<String>() : checkers(store, claim);
				return Answer.ok(!checkers.isEmpty() && checkers.get(checkers.size() - 1).trim().equals(request.get("sales_id")) ? "1" : "0");
			}
		};
	}

	/**
	 * A check of claim crm_cost_apply_id by check_sales_id: apply_state "1" passes it on to the
	 * next checker, or, by the top one, pays it from the company balance (pay_type "1") or the
	 * account transfer_account_id; "2" refuses, "4" voids it (the claimant may too). "0" is the
	 * claimant's resubmission (cost_money, remark, new image files). Each check is logged.
	 */
	public static Op costCheck() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				Map<String, Object> claim = store.first("cost_apply", "crm_cost_apply_id", request.get("crm_cost_apply_id"));
				if (claim == null) {
					return fail("费用申请不存在");
				}
				String state = request.get("apply_state");
				for (String name : Arrays.asList("cost_type_id", "cost_type_name", "cost_type_num", "cost_money", "cost_num", "remark")) {
					if (request.has(name)) {
						claim.put(name, request.get(name));
					}
				}
				if ("0".equals(state)) {
					String images = images(request);
					String kept = Store.text(claim.get("imgs_str"));
					claim.put("imgs_str", kept.length() > 0 && images.length() > 0 ? kept + "@" + images : kept + images);
					claim.put("apply_state", "0");
					claim.put("check_level", "0");
					return Answer.ok("0");
				}
				String checker = request.get("check_sales_id");
				boolean ownVoid = "4".equals(state) && checker.equals(Store.text(claim.get("salesman_id")));
				if (!ownVoid && !checker.equals(nextChecker(store, claim))) {
					return fail("您不是该申请的当前审核人");
				}
				if ("1".equals(state)) {
					int level = Store.number(claim.get("check_level")).intValue() + 1;
					claim.put("check_level", String.valueOf(level));
					if (level < checkers(store, claim).size()) {
						state = "3";
					} else {
						Map<String, Object> payer = "1".equals(request.get("pay_type"))
								? store.first("balance", "cust_id", request.get("js_cust_id"))
								: store.first("contact_account", "contact_account_id", request.get("transfer_account_id"));
						BigDecimal cost = Store.number(claim.get("cost_money"));
						if (payer == null || Store.number(payer.get("balance")).compareTo(cost) < 0) {
							claim.put("check_level", String.valueOf(level - 1));
							return fail("付款账户余额不足");
						}
						payer.put("balance", money(Store.number(payer.get("balance")).subtract(cost)));
						claim.put("pay_type", request.get("pay_type"));
						claim.put("transfer_account_id", request.get("transfer_account_id"));
					}
				} else if (!"2".equals(state) && !"4".equals(state)) {
					return fail("审核状态错误");
				}
				claim.put("apply_state", state);
				Map<String, Object> salesman = store.first("salesman", "salesman_id", checker);
				Map<String, Object> log = new LinkedHashMap<String, Object>();
				log.put("crm_cost_apply_id", claim.get("crm_cost_apply_id"));
				log.put("cust_id", request.get("js_cust_id"));
				log.put("check_sales_id", checker);
				log.put("check_sales_name", salesman == null ? "" : salesman.get("salesman_real_name"));
				log.put("check_state", "3".equals(state) ? "1" : state);
				log.put("check_remark", request.get("check_remark"));
				log.put("create_time", now());
				store.add("cost_apply_log", log);
				return Answer.ok(state);
			}
		};
	}

	/** The waiting job applications ("0") to js_cust_id as a page. */
	public static Op recruitApplies() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				Map<String, String> where = new HashMap<String, String>();
				where.put("js_cust_id", request.get("js_cust_id"));
				where.put("apply_state", "0");
				return Answer.ok(pageOf(request, store.find("cust_apply", where)));
			}
		};
	}

	/**
	 * Accepts the application app_apply_id: the applicant becomes a salesman of its company in
	 * dept_id, with the terms sent (zffs, xgjg, xsybl, jsybl, cebl, khdj, khlx).
	 */
	public static Op recruit() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				Map<String, Object> apply = store.first("cust_apply", "app_apply_id", request.get("app_apply_id"));
				if (apply == null || !"0".equals(Store.text(apply.get("apply_state")))) {
					return fail("该申请不存在或已处理");
				}
				if (store.first("dept", "dept_id", request.get("dept_id")) == null) {
					return fail("部门不存在");
				}
				apply.put("apply_state", "1");
				Map<String, Object> salesman = new LinkedHashMap<String, Object>();
				salesman.put("cust_id", apply.get("js_cust_id"));
				salesman.put("cust_info_id", apply.get("cust_id"));
				salesman.put("salesman_real_name", apply.get("cust_name"));
				salesman.put("salesman_mobile_phone", apply.get("cust_telephone"));
				salesman.put("position", "业务员");
				for (String name : Arrays.asList("dept_id", "dept_name", "zffs", "xgjg", "xsybl", "jsybl", "cebl", "khdj", "khlx")) {
					salesman.put(name, request.get(name));
				}
				return Answer.ok(Store.text(store.add("salesman", salesman).get("salesman_id")));
			}
		};
	}

	/* ---------------- returns and money collection ---------------- */

	/** Single units of a sold line that are not yet returned (good_count is in wholes unless goods_type is "1"). */
	static int returnable(Map<String, Object> line) {
		int sold = Store.number(line.get("good_count")).intValue();
		if (!"1".equals(Store.text(line.get("goods_type")))) {
			sold *= Store.number(line.get("whole_contains_one")).intValue();
		}
		return sold - Store.number(line.get("return_count")).intValue();
	}

	/**
	 * Orders of the client (cust_id, other_cust_id, sales_id) whose state is none of
	 * order_state_not and that still have goods to return.
	 */
	public static Op returnableOrders() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				List<String> excluded = Arrays.asList(request.get("order_state_not").split(","));
				List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> order : store.find("market_order", where(request, store, "market_order", "cust_id", "other_cust_id", "sales_id"))) {
					if (excluded.contains(Store.text(order.get("order_state")))) {
						continue;
					}
					for (Map<String, Object> line : store.find("market_order_goods", Collections.singletonMap("order_id", Store.text(order.get("market_order_id"))))) {
						if (returnable(line) > 0) {
							orders.add(order);
							break;
						}
					}
				}
				return Answer.ok(marketPage(request, orders));
			}
		};
	}

	/**
	 * A return order from orderJson (the order) and goodsJson (its goods). With an order, each
	 * line's return_count (in its goods_type's unit) is taken from the sold line, which may not
	 * give back more than it has left; without, good_count is returned.
	 */
	@SuppressWarnings("unchecked")
	public static Op addReturnOrder(final boolean withOrder) {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				Gson gson = new Gson();
				Map<String, Object> order = gson.fromJson(request.get("orderJson"), Map.class);
				List<Map<String, Object>> goods = gson.fromJson(request.get("goodsJson"), List.class);
				if (order == null || goods == null || goods.isEmpty()) {
					return fail("请先选择退货商品");
				}
				if (Store.text(order.get("storage_id")).length() == 0) {
					return fail("请先选择入库仓库");
				}
				String id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
				String code = "TH" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
				BigDecimal totalPrice = BigDecimal.ZERO;
				int totalCount = 0;
				List<Map<String, Object>> lines = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> item : goods) {
					boolean single = "1".equals(Store.text(item.get("goods_type")));
					int count = Store.number(item.get(withOrder ? "return_count" : "good_count")).intValue();
					if (count <= 0) {
						return fail("退货数量错误");
					}
					if (withOrder) {
						Map<String, String> where = new HashMap<String, String>();
						where.put("order_id", Store.text(order.get("market_order_id")));
						where.put("goods_info_id", Store.text(item.get("goods_info_id")));
						List<Map<String, Object>> sold = store.find("market_order_goods", where);
						int units = single ? count : count * Store.number(item.get("whole_contains_one")).intValue();
						if (sold.isEmpty() || units > returnable(sold.get(0))) {
							return fail("退货数量超过可退数量");
						}
						lines.add(sold.get(0));
						item.put("units", units);
					}
					BigDecimal price = Store.number(item.get(single ? "good_price" : "whole_goods_price"));
					Map<String, Object> line = new LinkedHashMap<String, Object>();
					line.put("return_order_id", id);
					line.put("return_order_code", code);
					line.put("goods_info_id", Store.text(item.get("goods_info_id")));
					line.put("goods_name", Store.text(item.get("goods_name")));
					line.put("goods_type", Store.text(item.get("goods_type")));
					line.put("return_count", String.valueOf(count));
					line.put("goods_price", Store.text(item.get("good_price")));
					line.put("whole_goods_price", Store.text(item.get("whole_goods_price")));
					line.put("goods_unit", Store.text(item.get("unit")));
					line.put("whole_unit", Store.text(item.get("whole_unit")));
					line.put("total_price", money(price.multiply(new BigDecimal(count))));
					store.add("return_order_goods", line);
					totalPrice = totalPrice.add(price.multiply(new BigDecimal(count)));
					totalCount += count;
				}
				for (int i = 0; i < lines.size(); i++) {
					Map<String, Object> sold = lines.get(i);
					int units = ((Number) goods.get(i).get("units")).intValue();
					sold.put("return_count", String.valueOf(Store.number(sold.get("return_count")).intValue() + units));
				}
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("return_order_id", id);
				row.put("return_order_code", code);
				for (String key : new String[] {"market_order_id", "market_order_code", "cust_id", "sales_id", "sales_name", "dept_id", "dept_name",
						"other_cust_id", "other_cust_name", "storage_id", "storage_name", "remark", "created_staff_id", "created_staff_name"}) {
					row.put(key, Store.text(order.get(key)));
				}
				row.put("address", Store.text(order.get("buy_province")) + Store.text(order.get("buy_city")) + Store.text(order.get("buy_area"))
						+ Store.text(order.get("buy_address")));
				row.put("telephone", Store.text(order.get(Store.text(order.get("buy_phone")).length() > 0 ? "buy_phone" : "buy_mobile")));
				row.put("return_order_type", withOrder ? "1" : "2");
				row.put("return_order_state_admin", "1");
				row.put("return_total_count", String.valueOf(totalCount));
				row.put("return_total_price", money(totalPrice));
				row.put("created_time", now());
				row.put("return_order_date", now().substring(0, 10));
				store.add("return_order", row);
				return Answer.ok(id);
			}
		};
	}

	/**
	 * Return orders of cust_id and sales_id, newest first; search_name is part of the client's
	 * name or the code, start_time/end_time bound return_order_date.
	 */
	public static Op returnOrders() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				String search = request.get("search_name");
				String start = request.get("start_time");
				String end = request.get("end_time");
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> row : store.find("return_order", where(request, store, "return_order", "cust_id", "sales_id"))) {
					String date = Store.text(row.get("return_order_date"));
					if ((Store.text(row.get("other_cust_name")).contains(search) || Store.text(row.get("return_order_code")).contains(search))
							&& (start.length() == 0 || date.compareTo(start) >= 0) && (end.length() == 0 || date.compareTo(end) <= 0)) {
						rows.add(0, row);
					}
				}
				return Answer.ok(marketPage(request, rows));
			}
		};
	}

	/** A page of the orders (js_cust_id, salesman_id) with a return or refund request waiting, each with its request id. */
	public static Op returnApplies() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> apply : store.find("return_goods_apply", Collections.singletonMap("apply_state", "0"))) {
					Map<String, String> where = where(request, store, "market_order", "js_cust_id=cust_id", "salesman_id=sales_id");
					where.put("market_order_id", Store.text(apply.get("market_order_id")));
					for (Map<String, Object> order : store.find("market_order", where)) {
						Map<String, Object> row = new LinkedHashMap<String, Object>(order);
						row.put("return_goods_money_apply_id", apply.get("return_goods_money_apply_id"));
						rows.add(row);
					}
				}
				return Answer.ok(marketPage(request, rows));
			}
		};
	}

	/** "1" when the goods of market_order_id have been sent (order state 2 or 3), else "0". */
	public static Op outOrderSent() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				Map<String, Object> order = store.first("market_order", "market_order_id", request.get("market_order_id"));
				if (order == null) {
					return fail("订单不存在");
				}
				String state = Store.text(order.get("order_state"));
				return Answer.ok("2".equals(state) || "3".equals(state) ? "1" : "0");
			}
		};
	}

	/**
	 * Decides a waiting request return_goods_money_apply_id: apply_state is the one sent (refused)
	 * or "1" (passed, which puts its order in refund handling, state 6); the other parameters are
	 * kept on the request.
	 */
	public static Op decideReturnApply() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				Map<String, Object> apply = store.first("return_goods_apply", "return_goods_money_apply_id", request.get("return_goods_money_apply_id"));
				if (apply == null || !"0".equals(Store.text(apply.get("apply_state")))) {
					return fail("该申请不存在或已审核");
				}
				for (String name : request.params.keySet()) {
					apply.put(name, request.get(name));
				}
				if (!request.has("apply_state")) {
					apply.put("apply_state", "1");
					Map<String, Object> order = store.first("market_order", "market_order_id", Store.text(apply.get("market_order_id")));
					if (order != null) {
						order.put("order_state", "6");
					}
				}
				apply.put("check_time", now());
				return Answer.ok("1".equals(apply.get("apply_state")) ? "审核通过" : "审核不通过");
			}
		};
	}

	/** A page of the orders of cust_id and other_cust_id that still owe money (credit_pay_money). */
	public static Op ordersOwing() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> order : store.find("market_order", where(request, store, "market_order", "cust_id", "other_cust_id"))) {
					if (Store.number(order.get("credit_pay_money")).signum() > 0) {
						rows.add(order);
					}
				}
				return Answer.ok(marketPage(request, rows));
			}
		};
	}

	/** msg: what the orders of cust_id and other_cust_id still owe, summed. */
	public static Op owedTotal() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				return Answer.ok(money(sum(store.find("market_order", where(request, store, "market_order", "cust_id", "other_cust_id")), "credit_pay_money")), null);
			}
		};
	}

	/**
	 * A collection for review: market_order_ids is "order:amount,..."; each amount is taken off
	 * what its order owes (never more) and booked as money in for it.
	 */
	public static Op collectMoney() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				BigDecimal total = Store.number(request.get("received_total_money"));
				if (total.signum() <= 0) {
					return fail("收款金额不能为0");
				}
				List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
				List<BigDecimal> amounts = new ArrayList<BigDecimal>();
				for (String pair : request.get("market_order_ids").split(",")) {
					String[] part = pair.split(":");
					Map<String, Object> order = store.first("market_order", "market_order_id", part[0]);
					BigDecimal amount = part.length > 1 ? Store.number(part[1]) : BigDecimal.ZERO;
					if (order == null || amount.compareTo(Store.number(order.get("credit_pay_money"))) > 0) {
						return fail("收款金额超过订单欠款");
					}
					orders.add(order);
					amounts.add(amount);
				}
				BigDecimal allotted = BigDecimal.ZERO;
				for (BigDecimal amount : amounts) {
					allotted = allotted.add(amount);
				}
				if (allotted.compareTo(total) != 0) {
					return fail("收款金额与订单分配不符");
				}
				Map<String, Object> check = new LinkedHashMap<String, Object>();
				for (String name : request.params.keySet()) {
					check.put(name, request.get(name));
				}
				check.put("cust_id", request.get("js_cust_id"));
				check.put("check_state", "0");
				check.put("check_state_name", "待审核");
				check.put("create_time", now());
				store.add("received_money_check", check);
				for (int i = 0; i < orders.size(); i++) {
					Map<String, Object> order = orders.get(i);
					order.put("credit_pay_money", money(Store.number(order.get("credit_pay_money")).subtract(amounts.get(i))));
					Map<String, Object> in = new LinkedHashMap<String, Object>();
					in.put("order_id", order.get("market_order_id"));
					in.put("cust_id", request.get("js_cust_id"));
					in.put("get_type", "0");
					in.put("total_add_money_order", money(amounts.get(i)));
					in.put("salesman_id", request.get("salesman_id"));
					in.put("mode_of_payment_name", request.get("mode_of_payment_name"));
					in.put("created_time", now());
					store.add("contact_in_money", in);
				}
				return Answer.ok(Store.text(check.get("received_money_check_id")));
			}
		};
	}

	/** Cash (xian_kuan) from crm_cust_client_id without an order: booked and added to its account; answers the client. */
	public static Op collectWithoutOrder() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				BigDecimal cash = Store.number(request.get("xian_kuan"));
				Map<String, Object> client = store.first("client", "crm_cust_client_id", request.get("crm_cust_client_id"));
				if (client == null) {
					return fail("客户不存在");
				}
				if (cash.signum() <= 0) {
					return fail("收款金额不能为0");
				}
				Map<String, Object> in = new LinkedHashMap<String, Object>();
				for (String name : request.params.keySet()) {
					in.put(name, request.get(name));
				}
				in.put("get_type", "0");
				in.put("add_money", money(cash));
				in.put("created_time", now());
				store.add("contact_in_money", in);
				client.put("account_last_money", money(Store.number(client.get("account_last_money")).add(cash)));
				return Answer.ok(client);
			}
		};
	}

	/** The collection received_money_check_id, with market_order_str: "order code:amount,...". */
	public static Op moneyCheckDetail() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				Map<String, Object> check = store.first("received_money_check", "received_money_check_id", request.get("received_money_check_id"));
				if (check == null) {
					return fail("记录不存在");
				}
				StringBuilder text = new StringBuilder();
				for (String pair : Store.text(check.get("market_order_ids")).split(",")) {
					String[] part = pair.split(":");
					Map<String, Object> order = store.first("market_order", "market_order_id", part[0]);
					if (part.length > 1 && order != null) {
						text.append(text.length() > 0 ? "," : "").append(Store.text(order.get("market_order_code"))).append(':').append(part[1]);
					}
				}
				Map<String, Object> detail = new LinkedHashMap<String, Object>(check);
				detail.put("market_order_str", text.toString());
				return Answer.ok(detail);
			}
		};
	}

	/**
	 * A payment code for total_amount (Alipay can't be had): the trade out_trade_no is kept
	 * unpaid beside the shop's (tradePaid answers for both) and msg holds the text the app draws as
	 * a QR code.
	 */
	public static Op alipayTrade() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				if (Store.number(request.get("total_amount")).signum() <= 0) {
					return fail("支付金额不能为0");
				}
				Map<String, Object> trade = new LinkedHashMap<String, Object>();
				for (String name : request.params.keySet()) {
					trade.put(name, request.get(name));
				}
				trade.put("trade_status", "WAIT_BUYER_PAY");
				store.add("pay_trade", trade);
				return Answer.ok("alipay-trade:" + request.get("out_trade_no") + ":" + request.get("total_amount"), null);
			}
		};
	}

	/* ---------------- market orders: goods, ordering, acceptance, delivery ---------------- */

	/** The rows as a page of pageIndex (from 1) and pageSize: pageIndex, totalPage, total (rows), datas. */
	static Map<String, Object> marketPage(Request request, List<Map<String, Object>> rows) {
		int size = intParam(request, "pageSize");
		Map<String, Object> page = new LinkedHashMap<String, Object>();
		page.put("pageIndex", Math.max(1, intParam(request, "pageIndex")));
		page.put("totalPage", size < 1 ? 1 : Math.max(1, (rows.size() + size - 1) / size));
		page.put("total", rows.size());
		page.put("datas", page(request, rows));
		return page;
	}

	/**
	 * The rows matching the filters (as in list) and the fixed conditions ("column=value" or
	 * "column!=value", comma separated; null for none), as a page or, with asPage false, a list.
	 */
	public static Op marketList(final String table, final boolean asPage, final String fixed, final String... filters) {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> row : store.find(table, where(request, store, table, filters))) {
					if (marketMatches(row, fixed)) {
						rows.add(row);
					}
				}
				return Answer.ok(asPage ? marketPage(request, rows) : rows);
			}
		};
	}

	static boolean marketMatches(Map<String, Object> row, String conditions) {
		if (conditions == null) {
			return true;
		}
		for (String condition : conditions.split(",")) {
			boolean not = condition.contains("!=");
			String[] parts = condition.split("!?=", 2);
			if (Store.text(row.get(parts[0])).equals(parts[1]) == not) {
				return false;
			}
		}
		return true;
	}

	/** A page of the goods of cust_id whose name holds goods_name. */
	public static Op marketGoodsByName() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> row : store.find("js_goods", where(request, store, "js_goods", "cust_id"))) {
					if (Store.text(row.get("goods_name")).contains(request.get("goods_name"))) {
						rows.add(row);
					}
				}
				return Answer.ok(marketPage(request, rows));
			}
		};
	}

	/** The orders of sales_id and cust_id, in order_state / not in order_state_not when sent. */
	public static Op marketOrders() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> row : store.find("market_order", where(request, store, "market_order", "sales_id", "cust_id", "order_state"))) {
					if (!request.has("order_state_not") || !request.get("order_state_not").equals(Store.text(row.get("order_state")))) {
						rows.add(row);
					}
				}
				return Answer.ok(marketPage(request, rows));
			}
		};
	}

	/**
	 * orderJson (a MarketOrder) and goodsJson (its MarketOrderGoods): stores the order as waiting
	 * for acceptance, with a new code and the totals of its goods; refuses an order without goods.
	 */
	@SuppressWarnings("unchecked")
	public static Op addMarketOrder() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				Gson gson = new Gson();
				Map<String, Object> order = gson.fromJson(request.get("orderJson"), LinkedHashMap.class);
				List<Map<String, Object>> goods = gson.fromJson(request.get("goodsJson"), List.class);
				if (order == null || goods == null || goods.isEmpty()) {
					return fail("订单商品不能为空");
				}
				BigDecimal total = BigDecimal.ZERO;
				int count = 0;
				for (Map<String, Object> line : goods) {
					line.put("order_id", order.get("market_order_id"));
					total = total.add(Store.number(line.get("totalprice")));
					count += Store.number(line.get("good_count")).intValue();
					store.add("market_order_goods", line);
				}
				order.put("total_price", money(total));
				order.put("total_count", String.valueOf(count));
				order.put("market_order_code", "XS" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
						+ store.table("market_order").size());
				order.put("order_state", "1");
				order.put("accept_order_state", "0");
				order.put("created_time", now());
				return Answer.ok(store.add("market_order", order));
			}
		};
	}

	/** The goods of the order market_order_id with their stock and lowest prices in the catalogue. */
	public static Op marketOrderGoodsToAccept() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> line : store.find("market_order_goods", where(request, store, "market_order_goods", "market_order_id=order_id"))) {
					Map<String, Object> row = new LinkedHashMap<String, Object>(line);
					Map<String, Object> goods = store.first("js_goods", "goods_info_id", Store.text(line.get("goods_info_id")));
					if (goods != null) {
						row.put("goods_stock", goods.get("goods_stock"));
						row.put("low_goods_price", goods.get("highest_grade_price"));
						row.put("low_whole_goods_price", goods.get("highest_grade_whole_price"));
					}
					rows.add(row);
				}
				return Answer.ok(rows);
			}
		};
	}

	/**
	 * The credit check of the order's client other_cust_id: check_credit_info tells the days its
	 * payments are overdue ("" when none), get_credit_apply_state the state of its last credit
	 * application.
	 */
	public static Op marketCreditCheck() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				Map<String, Object> client = store.first("client", "crm_cust_client_id", request.get("other_cust_id"));
				Map<String, Object> check = new LinkedHashMap<String, Object>();
				int days = client == null ? 0 : Store.number(client.get("be_over_days")).intValue();
				check.put("check_credit_info", days > 0 ? "客户已超期&" + days + "天" : "");
				check.put("get_credit_apply_state", client == null ? "" : Store.text(client.get("credit_apply_state")));
				return Answer.ok(check);
			}
		};
	}

	/**
	 * Moves the order market_order_id (or the one in orderJson) on: sets the columns given as
	 * "column=value" pairs (value "+": the request's state plus one) and copies the named parameters; with goodsJson, stores the accepted
	 * counts and prices of its goods and gives the order its delivery slip (out_order, to be
	 * confirmed by the salesman who placed it) with those goods, counted in single units.
	 */
	@SuppressWarnings("unchecked")
	public static Op marketOrderState(final String set, final String... copied) {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				Gson gson = new Gson();
				Map<String, Object> accept = request.has("orderJson")
						? gson.fromJson(request.get("orderJson"), LinkedHashMap.class) : new LinkedHashMap<String, Object>();
				String id = request.has("market_order_id") ? request.get("market_order_id") : Store.text(accept.get("market_order_id"));
				Map<String, Object> order = store.first("market_order", "market_order_id", id);
				if (order == null) {
					return fail("订单不存在");
				}
				for (String pair : set.split(",")) {
					String value = pair.split("=")[1];
					// "+": one level above the state the request names
					order.put(pair.split("=")[0], "+".equals(value) ? String.valueOf(Store.number(request.get("state")).intValue() + 1) : value);
				}
				for (String name : copied) {
					order.put(name, request.has(name) ? request.get(name) : accept.get(name));
				}
				if (request.has("goodsJson")) {
					Map<String, Object> out = new LinkedHashMap<String, Object>();
					out.put("out_order_code", "CK" + order.get("market_order_code"));
					out.put("order_id", id);
					out.put("cust_id", order.get("cust_id"));
					out.put("drive_staff", order.get("sales_id"));
					out.put("out_order_state", "1");
					out.put("other_cust_name", order.get("other_cust_name"));
					out.put("other_cust_address", order.get("buy_address"));
					out.put("send_remark", order.get("remark"));
					out.put("create_time", now());
					store.add("out_order", out);
					BigDecimal total = BigDecimal.ZERO;
					int count = 0;
					for (Map<String, Object> line : (List<Map<String, Object>>) gson.fromJson(request.get("goodsJson"), List.class)) {
						Map<String, Object> stored = store.first("market_order_goods", "goods_order_id", Store.text(line.get("goods_order_id")));
						if (stored != null) {
							stored.put("accept_count", line.get("accept_count"));
							stored.put("accept_good_price", line.get("accept_good_price"));
						}
						int pieces = Store.number(line.get("accept_count")).intValue()
								* ("2".equals(Store.text(line.get("goods_type"))) ? Store.number(line.get("whole_contains_one")).intValue() : 1);
						Map<String, Object> goods = new LinkedHashMap<String, Object>();
						goods.put("out_order_id", out.get("out_order_id"));
						for (String column : Arrays.asList("goods_info_id", "goods_name", "goods_type", "good_price", "whole_unit", "whole_contains_one")) {
							goods.put(column, Store.text(line.get(column)));
						}
						goods.put("send_count", String.valueOf(pieces));
						goods.put("whole_price", Store.text(line.get("whole_goods_price")));
						goods.put("goods_unit", Store.text(line.get("unit")));
						store.add("out_order_goods", goods);
						total = total.add(Store.number(line.get("good_price")).multiply(new BigDecimal(pieces)));
						count += Store.number(line.get("accept_count")).intValue();
					}
					out.put("order_price", money(total));
					out.put("total_count", String.valueOf(count));
				}
				return Answer.ok(order);
			}
		};
	}

	/**
	 * Forecast of the client cust_client_id: for each goods it ordered, the days between its
	 * orders on average (goods_cycle), the count per order on average, and the days past its next
	 * due order (be_overdue_days, negative while not due), from the dates in order_history and in
	 * the client's market orders not cancelled (their counts in whole units).
	 */
	public static Op marketForecast() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) throws Exception {
				List<Map<String, Object>> history = store.find("order_history", where(request, store, "order_history", "cust_client_id", "cust_id"));
				for (Map<String, Object> order : store.find("market_order", where(request, store, "market_order", "cust_client_id=other_cust_id", "cust_id"))) {
					if ("4".equals(Store.text(order.get("order_state")))) {
						continue;
					}
					for (Map<String, Object> line : store.find("market_order_goods",
							Collections.singletonMap("order_id", Store.text(order.get("market_order_id"))))) {
						BigDecimal count = Store.number(line.get("good_count"));
						Map<String, Object> row = new LinkedHashMap<String, Object>();
						row.put("goods_info_id", line.get("goods_info_id"));
						row.put("goods_name", line.get("goods_name"));
						row.put("unit", line.get("whole_unit"));
						row.put("goods_count", "2".equals(Store.text(line.get("goods_type"))) ? count
								: count.divide(Store.number(line.get("whole_contains_one")).max(BigDecimal.ONE), 2, RoundingMode.HALF_UP));
						row.put("order_date", Store.text(order.get("created_time")).substring(0, 10));
						history.add(row);
					}
				}
				Map<String, List<Map<String, Object>>> byGoods = new LinkedHashMap<String, List<Map<String, Object>>>();
				for (Map<String, Object> row : history) {
					String goodsId = Store.text(row.get("goods_info_id"));
					if (!byGoods.containsKey(goodsId)) {
						byGoods.put(goodsId, new ArrayList<Map<String, Object>>());
					}
					byGoods.get(goodsId).add(row);
				}
				SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
				List<Map<String, Object>> forecast = new ArrayList<Map<String, Object>>();
				for (List<Map<String, Object>> orders : byGoods.values()) {
					long first = Long.MAX_VALUE;
					long last = 0;
					BigDecimal count = BigDecimal.ZERO;
					for (Map<String, Object> row : orders) {
						long time = day.parse(Store.text(row.get("order_date"))).getTime();
						first = Math.min(first, time);
						last = Math.max(last, time);
						count = count.add(Store.number(row.get("goods_count")));
					}
					long cycle = orders.size() < 2 ? 0 : (last - first) / 86400000L / (orders.size() - 1);
					Map<String, Object> goods = new LinkedHashMap<String, Object>(orders.get(orders.size() - 1));
					goods.put("goods_cycle", String.valueOf(cycle));
					goods.put("goods_count", String.valueOf(count.divide(new BigDecimal(orders.size()), 0, RoundingMode.DOWN)));
					goods.put("last_order_date", day.format(new Date(last)));
					goods.put("be_overdue_days", String.valueOf((System.currentTimeMillis() - last) / 86400000L - cycle));
					forecast.add(goods);
				}
				return Answer.ok(marketPage(request, forecast));
			}
		};
	}

	/**
	 * out_order_id delivered: its goods take the send counts of goodsJson, the out order is
	 * received, and its market order order_id done.
	 */
	@SuppressWarnings("unchecked")
	public static Op marketConfirmReceipt() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				Map<String, Object> out = store.first("out_order", "out_order_id", request.get("out_order_id"));
				if (out == null || "2".equals(Store.text(out.get("out_order_state")))) {
					return fail("出库单不存在或已确认收货");
				}
				List<Map<String, Object>> lines = new Gson().fromJson(request.get("goodsJson"), List.class);
				for (Map<String, Object> line : lines == null ? new ArrayList<Map<String, Object>>() : lines) {
					Map<String, Object> stored = store.first("out_order_goods", "out_order_goods_id", Store.text(line.get("out_order_goods_id")));
					if (stored != null) {
						stored.put("send_count", line.get("send_count"));
					}
				}
				out.put("out_order_state", "2");
				out.put("receiver_name", request.get("salesman_real_name"));
				Map<String, Object> order = store.first("market_order", "market_order_id", request.get("order_id"));
				if (order != null) {
					order.put("order_state", "3");
				}
				return Answer.ok(out);
			}
		};
	}

	/* ---------------- shop: sign-in, goods and stores ---------------- */

	/**
	 * The phone code and password reset of reg/reset: type 1 sends a code (the one the salesman app
	 * made, or a new one) to the registered cust_telephone and answers the user with it
	 * (validate_code); else sets user_password, or with type 3 user_out_money_password, of cust_id,
	 * checking the code last sent when one comes with it.
	 */
	public static Op resetPassword() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) throws Exception {
				if ("1".equals(request.get("type"))) {
					String phone = request.get("cust_telephone");
					Map<String, Object> user = findUser(store, phone);
					if (user == null) {
						return fail("该手机号码未注册");
					}
					String code = request.get("code").length() > 0 ? request.get("code")
							: String.valueOf(100000 + RANDOM.nextInt(900000));
					store.putCode(phone, code);
					Map<String, Object> answer = new LinkedHashMap<String, Object>(user);
					answer.put("validate_code", code);
					return Answer.ok(answer);
				}
				Map<String, Object> user = store.first("users", "cust_id", request.get("cust_id"));
				if (user == null) {
					return fail("用户不存在");
				}
				String code = store.getCode(Store.text(user.get("cust_telephone")));
				if (request.has("code") && (code == null || !code.equals(request.get("code")))) {
					return fail("验证码错误");
				}
				String column = "3".equals(request.get("type")) ? "user_out_money_password" : "user_password";
				if (request.get(column).length() == 0) {
					return fail("密码不能为空");
				}
				user.put(column, md5(request.get(column)));
				return Answer.ok(user);
			}
		};
	}

	/**
	 * Rows whose columns equal the sent non-empty parameters ("param" or "param=column") and
	 * contain the text of "param~column" filters.
	 */
	static List<Map<String, Object>> select(Request request, Store store, String table, String... filters) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : store.table(table)) {
			boolean match = true;
			for (String filter : filters) {
				boolean like = filter.indexOf('~') >= 0;
				String[] parts = filter.split(like ? "~" : "=");
				String value = request.get(parts[0]);
				String column = Store.text(row.get(parts.length > 1 ? parts[1] : parts[0]));
				if (value.length() > 0 && !(like ? column.contains(value) : column.equals(value))) {
					match = false;
				}
			}
			if (match) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** A Page ({pageIndex, totalPage, total, datas}) of the selected rows (see select). */
	public static Op pageOf(final String table, final String... filters) {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				List<Map<String, Object>> rows = select(request, store, table, filters);
				int size = Math.max(1, intParam(request, "pageSize", "rows"));
				Map<String, Object> page = new LinkedHashMap<String, Object>();
				page.put("pageIndex", Math.max(1, intParam(request, "pageIndex", "pageNo", "page")));
				page.put("totalPage", (rows.size() + size - 1) / size);
				page.put("total", rows.size());
				page.put("datas", page(request, rows));
				return Answer.ok(page);
			}
		};
	}

	/** The first selected row (see select), or no result when none is. */
	public static Op firstOrNone(final String table, final String... filters) {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				List<Map<String, Object>> rows = select(request, store, table, filters);
				return Answer.ok(rows.isEmpty() ? null : rows.get(0));
			}
		};
	}

	/** Deletes the selected rows (see select; every filter must be sent); answers the count. */
	public static Op deleteWhere(final String table, final String... filters) {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				for (String filter : filters) {
					if (request.get(filter.split("=")[0]).length() == 0) {
						return fail("参数不完整");
					}
				}
				List<Map<String, Object>> rows = select(request, store, table, filters);
				store.table(table).removeAll(rows);
				return rows.isEmpty() ? fail("记录不存在") : Answer.ok(String.valueOf(rows.size()));
			}
		};
	}

	/** The types beside js_goods_type_id (under the same parent), itself included. */
	public static Op siblingTypes() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				Map<String, Object> type = store.first("goods_type", "goods_type_id", request.get("js_goods_type_id"));
				if (type == null) {
					return fail("分类不存在");
				}
				return Answer.ok(children(store, "goods_type", Store.text(type.get("parent_id")), 1));
			}
		};
	}

	/** The store categories of cust_id, each with its sub-categories in shop_child_list. */
	public static Op shopTypes() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				List<Map<String, Object>> types = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> type : children(store, "shop_goods_type", "", 2)) {
					if (request.get("cust_id").equals(Store.text(type.get("cust_id")))) {
						types.add(type);
					}
				}
				return Answer.ok(types);
			}
		};
	}

	/** The store of js_cust_id; is_collect_shops "1" when cust_id has collected it, else "0". */
	public static Op shopInfo() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				Map<String, Object> shop = store.first("shop_info", "cust_id", request.get("js_cust_id"));
				if (shop == null) {
					return fail("店铺不存在");
				}
				Map<String, Object> answer = new LinkedHashMap<String, Object>(shop);
				Map<String, String> where = new HashMap<String, String>();
				where.put("shop_id", Store.text(shop.get("shop_id")));
				where.put("collect_person_id", request.get("cust_id"));
				boolean collected = request.get("cust_id").length() > 0 && !store.find("shop_collect", where).isEmpty();
				answer.put("is_collect_shops", collected ? "1" : "0");
				return Answer.ok(answer);
			}
		};
	}

	/** The goods count in the cart of cust_id. */
	public static Op cartCount() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				return Answer.ok(Store.text(cartInfo(store, request.get("cust_id")).get("total_goods_count")));
			}
		};
	}

	/** A member application of cust_id to the store js_cust_id, pending (is_checked "0"). */
	public static Op applyClient() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				List<Map<String, Object>> applied = select(request, store, "apply_cust_client", "js_cust_id", "cust_id");
				if (request.get("cust_id").length() == 0 || request.get("cust_grade_id").length() == 0) {
					return fail("申请信息不完整");
				}
				for (Map<String, Object> row : applied) {
					if (!"2".equals(Store.text(row.get("is_checked")))) {
						return fail("已经申请过了");
					}
				}
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				for (String name : request.params.keySet()) {
					row.put(name, request.get(name));
				}
				row.put("is_checked", "0");
				row.put("apply_time", now());
				store.add("apply_cust_client", row);
				return Answer.ok("申请已提交");
			}
		};
	}

	/** The server's time now, "yyyy-MM-dd HH:mm:ss". */
	public static Op currentTime() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				return Answer.ok(now());
			}
		};
	}

	/** The province, city and area names of the area district_id. */
	public static Op areaNames() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				Map<String, Object> area = store.first("district", "district_id", request.get("district_id"));
				Map<String, Object> city = area == null ? null : store.first("district", "district_id", Store.text(area.get("parent_id")));
				Map<String, Object> province = city == null ? null : store.first("district", "district_id", Store.text(city.get("parent_id")));
				if (province == null) {
					return fail("地区不存在");
				}
				Map<String, Object> names = new LinkedHashMap<String, Object>();
				names.put("province_name", province.get("district_name"));
				names.put("city_name", city.get("district_name"));
				names.put("area_name", area.get("district_name"));
				return Answer.ok(names);
			}
		};
	}

	/* ---------------- clients: nearby, add and edit, visits, approvals ---------------- */

	/**
	 * Like list, but answers a page object {pageIndex, totalPage, total, datas}. A filter
	 * "~param=column|column" keeps the rows where one of the columns contains the parameter; a
	 * filter "column:value" keeps the rows whose column holds one of the values (comma separated).
	 */
	public static Op pageFiltered(final String table, final String... filters) {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				return Answer.ok(pageObject(request, filter(request, store.table(table), filters)));
			}
		};
	}

	static List<Map<String, Object>> filter(Request request, List<Map<String, Object>> rows, String... filters) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : rows) {
			boolean keep = true;
			for (String filter : filters) {
				if (filter.contains(":")) {
					String[] kv = filter.split(":", 2);
					keep &= Arrays.asList(kv[1].split(",", -1)).contains(Store.text(row.get(kv[0])));
					continue;
				}
				boolean like = filter.startsWith("~");
				String f = like ? filter.substring(1) : filter;
				int eq = f.indexOf('=');
				String param = eq < 0 ? f : f.substring(0, eq);
				if (!request.has(param) || (like && request.get(param).length() == 0)) {
					continue;
				}
				boolean any = false;
				for (String column : (eq < 0 ? f : f.substring(eq + 1)).split("\\|")) {
					String value = Store.text(row.get(column));
					any |= like ? value.contains(request.get(param)) : value.equals(request.get(param));
				}
				keep &= any;
			}
			if (keep) {
				found.add(row);
			}
		}
		return found;
	}

	static Map<String, Object> pageObject(Request request, List<Map<String, Object>> rows) {
		int size = intParam(request, "pageSize", "rows");
		Map<String, Object> page = new LinkedHashMap<String, Object>();
		page.put("pageIndex", Math.max(1, intParam(request, "pageIndex", "pageNo", "page")));
		page.put("totalPage", size < 1 ? 1 : Math.max(1, (rows.size() + size - 1) / size));
		page.put("total", rows.size());
		page.put("datas", page(request, rows));
		return page;
	}

	/**
	 * The clients of cust_id and salesman_id within "distance" metres of mLat/mLon, nearest
	 * first, each with its distance, as a page; crm_cust_client_name matches the name or a phone.
	 */
	public static Op clientsNear() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) throws Exception {
				Request near = new Request(request.path, request.host);
				near.params.putAll(request.params);
				near.params.put("length", request.get("distance"));
				near.params.remove("pageIndex");
				Answer all = clientsByGps().run(near, store);
				if (!StubServer.SUCCESS.equals(all.code)) {
					return all;
				}
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> rows = (List<Map<String, Object>>) all.result;
				return Answer.ok(pageObject(request, filter(request, rows,
						"~crm_cust_client_name=crm_cust_client_name|linkman_phone|linkman_telephone|telephone")));
			}
		};
	}

	/**
	 * Stores the model sent as JSON in the parameter (a new row unless it names an existing id;
	 * then its fields are set), then the fixed "column=value" settings and the other parameters
	 * named by "param>column"; answers the row.
	 */
	public static Op saveJson(final String table, final String param, final String... settings) {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				Map<String, Object> sent = new LinkedHashMap<String, Object>();
				if (request.has(param)) {
					@SuppressWarnings("unchecked")
					Map<String, Object> json = new Gson().fromJson(request.get(param), Map.class);
					if (json == null) {
						return fail("数据格式错误");
					}
					sent.putAll(json);
				}
				String id = store.idColumn(table);
				String idValue = Store.text(sent.containsKey(id) ? sent.get(id) : request.get(id));
				Map<String, Object> row = idValue.length() == 0 ? null : store.first(table, id, idValue);
				if (row == null && idValue.length() > 0) {
					return fail("记录不存在");
				}
				if (row == null) {
					row = store.add(table, new LinkedHashMap<String, Object>());
					row.put("create_time", now());
				}
				for (Map.Entry<String, Object> e : sent.entrySet()) {
					if (e.getValue() != null) {
						row.put(e.getKey(), e.getValue());
					}
				}
				for (String setting : settings) {
					int at = setting.indexOf('>');
					if (at > 0) {
						if (request.has(setting.substring(0, at))) {
							row.put(setting.substring(at + 1), request.get(setting.substring(0, at)));
						}
					} else {
						String[] kv = setting.split("=", 2);
						row.put(kv[0], kv[1].equals("now") ? now() : kv[1]);
					}
				}
				return Answer.ok(row);
			}
		};
	}

	/** Runs one operation when the parameter was sent, the other when not. */
	public static Op either(final String param, final Op sent, final Op notSent) {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) throws Exception {
				return (request.has(param) ? sent : notSent).run(request, store);
			}
		};
	}

	/** Adds the parameters as a new row stamped with create_time; answers the row. */
	public static Op addCreateTimed(final String table) {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) throws Exception {
				Answer added = add(table).run(request, store);
				((Map<String, Object>) added.result).put("create_time", now());
				return added;
			}
		};
	}

	/** The matching rows created today (create_time), oldest first. */
	public static Op today(final String table, final String... filters) {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				String day = now().substring(0, 10);
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> row : store.find(table, where(request, store, table, filters))) {
					if (Store.text(row.get("create_time")).startsWith(day)) {
						rows.add(row);
					}
				}
				return Answer.ok(rows);
			}
		};
	}

	/**
	 * clientJson: a client already approved (is_checked 1) keeps its data until the edit is
	 * approved: the edit becomes a pending application (client_edit_apply, check_state 0) of the
	 * salesman who sent it. Any other client is updated in place.
	 */
	public static Op updateClient() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) throws Exception {
				@SuppressWarnings("unchecked")
				Map<String, Object> sent = new Gson().fromJson(request.get("clientJson"), Map.class);
				Map<String, Object> client = sent == null ? null : store.first("client", "crm_cust_client_id", Store.text(sent.get("crm_cust_client_id")));
				if (client == null || !"1".equals(Store.text(client.get("is_checked")))) {
					return saveJson("client", "clientJson").run(request, store);
				}
				Map<String, Object> apply = new LinkedHashMap<String, Object>();
				apply.put("crm_cust_client_id", client.get("crm_cust_client_id"));
				apply.put("cust_id", client.get("cust_id"));
				for (String field : EDITABLE) {
					apply.put(field, sent.get(field) != null ? sent.get(field) : client.get(field));
				}
				apply.put("salesman_id", sent.get("salesman_id"));
				apply.put("salesman_name", sent.get("salesman_real_name"));
				apply.put("check_state", "0");
				apply.put("created_time", now());
				return Answer.ok(store.add("client_edit_apply", apply));
			}
		};
	}

	/**
	 * custClientEditApplyJson: the approved edit; its fields go to the client it names and the
	 * application is marked passed (check_state 2).
	 */
	private static final List<String> EDITABLE = Arrays.asList("crm_cust_client_name", "gongshang_name", "client_address", "lat", "lon",
			"client_province", "client_city", "client_area", "client_street", "cust_type_ids", "cust_type_names", "cust_grade_id",
			"cust_grade_name", "linkman_name", "linkman_telephone", "line_of_credit", "payment_term", "scale_id", "scale_name");

	public static Op passClientEdit() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				@SuppressWarnings("unchecked")
				Map<String, Object> apply = new Gson().fromJson(request.get("custClientEditApplyJson"), Map.class);
				Map<String, Object> stored = apply == null ? null
						: store.first("client_edit_apply", "crm_cust_client_edit_apply_id", Store.text(apply.get("crm_cust_client_edit_apply_id")));
				Map<String, Object> client = apply == null ? null : store.first("client", "crm_cust_client_id", Store.text(apply.get("crm_cust_client_id")));
				if (stored == null || client == null) {
					return fail("记录不存在");
				}
				for (String field : EDITABLE) {
					if (apply.get(field) != null) {
						client.put(field, apply.get(field));
					}
				}
				stored.putAll(apply);
				stored.put("check_state", "2");
				return Answer.ok(stored);
			}
		};
	}

	/* ---------------- clients: temporary credit ---------------- */

	/**
	 * The credit of salesman_id (js_cust_id) and of the client crm_cust_client_id: their limits
	 * and the receivable orders stored for them (count, sum, those overdue and the longest
	 * overdue days); with crm_client_credit_apply_id, is_only_salesman "1" when check_salesman_id
	 * made that application, and its remark.
	 */
	public static Op creditInfo() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				Map<String, Object> client = store.first("client", "crm_cust_client_id", request.get("crm_cust_client_id"));
				Map<String, Object> salesman = store.first("salesman", "salesman_id", request.get("salesman_id"));
				if (client == null || salesman == null) {
					return fail("客户或业务员不存在");
				}
				Map<String, Object> info = new LinkedHashMap<String, Object>();
				BigDecimal salesDebt = receivables(store, "salesman_id", request.get("salesman_id"), "sales_", info);
				BigDecimal clientDebt = receivables(store, "client_id", request.get("crm_cust_client_id"), "client_", info);
				BigDecimal salesCredit = Store.number(salesman.get("credit_line"));
				BigDecimal clientCredit = Store.number(client.get("line_of_credit"));
				info.put("sales_total_credit", money(salesCredit));
				info.put("sales_allow_credit", money(salesCredit.subtract(salesDebt)));
				info.put("line_of_credit", money(clientCredit));
				info.put("client_allow_credit_money", money(clientCredit.subtract(clientDebt)));
				info.put("payment_term", Store.number(client.get("payment_term")).toPlainString());
				info.put("allow_order_count", Store.number(client.get("allow_order_count")).toPlainString());
				Map<String, Object> apply = store.first("client_credit_apply", "crm_client_credit_apply_id", request.get("crm_client_credit_apply_id"));
				if (apply != null) {
					info.put("apply_remark", apply.get("apply_remark"));
					info.put("is_only_salesman", request.get("check_salesman_id").equals(Store.text(apply.get("salesman_id"))) ? "1" : "0");
				}
				return Answer.ok(info);
			}
		};
	}

	private static BigDecimal receivables(Store store, String column, String value, String prefix, Map<String, Object> info) {
		int count = 0;
		int overCount = 0;
		int maxDays = 0;
		BigDecimal sum = BigDecimal.ZERO;
		BigDecimal over = BigDecimal.ZERO;
		for (Map<String, Object> order : store.table("receivable_order")) {
			if (value.equals(Store.text(order.get(column)))) {
				int days = Store.number(order.get("over_days")).intValue();
				count++;
				sum = sum.add(Store.number(order.get("money")));
				if (days > 0) {
					overCount++;
					over = over.add(Store.number(order.get("money")));
					maxDays = Math.max(maxDays, days);
				}
			}
		}
		info.put(prefix + "get_money_count", String.valueOf(count));
		info.put(prefix + "get_money_price", money(sum));
		info.put(prefix + "over_date_count", String.valueOf(overCount));
		info.put(prefix + "over_date_money", money(over));
		if (prefix.startsWith("client")) {
			info.put("client_max_dis_day", String.valueOf(maxDays));
		}
		return sum;
	}

	/**
	 * examine_state "1" passes, "0" rejects the application crm_client_credit_apply_id at its
	 * stage (apply_state 0 manager: to 1 or 2; 1 director: to 4 or 3); the check is logged.
	 */
	public static Op checkCredit() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				Map<String, Object> apply = store.first("client_credit_apply", "crm_client_credit_apply_id", request.get("crm_client_credit_apply_id"));
				if (apply == null) {
					return fail("记录不存在");
				}
				String state = Store.text(apply.get("apply_state"));
				if (!state.equals("0") && !state.equals("1")) {
					return fail("该申请已审核");
				}
				boolean pass = "1".equals(request.get("examine_state"));
				apply.put("apply_state", state.equals("0") ? (pass ? "1" : "2") : (pass ? "4" : "3"));
				Map<String, Object> log = new LinkedHashMap<String, Object>();
				log.put("crm_client_credit_apply_id", request.get("crm_client_credit_apply_id"));
				log.put("salesman_type", state);
				log.put("salesman_id", request.get("salesman_id"));
				log.put("salesman_real_name", request.get("salesman_real_name"));
				log.put("check_remark", request.get("check_remark"));
				log.put("create_time", now());
				store.add("credit_check_log", log);
				return Answer.ok(Store.text(apply.get("apply_state")));
			}
		};
	}

	/* ---------------- shop: the customer's account ---------------- */

	/**
	 * The customer cust_id's name (cust_name) and password: user_password (plain, stored as MD5)
	 * replaces the stored one only when old_user_password matches it.
	 */
	public static Op updateCustInfo() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) throws Exception {
				Map<String, Object> user = store.first("users", "cust_id", request.get("cust_id"));
				if (user == null) {
					return fail("用户不存在");
				}
				if (request.has("user_password")) {
					if (!md5(request.get("old_user_password")).equalsIgnoreCase(Store.text(user.get("user_password")))) {
						return fail("原密码错误");
					}
					user.put("user_password", md5(request.get("user_password")));
				}
				if (request.get("cust_name").length() > 0) {
					user.put("cust_name", request.get("cust_name"));
				}
				return Answer.ok(user);
			}
		};
	}

	/**
	 * A page of the selected rows (see pageOf), each a copy with the columns ("as=column" or
	 * "column") of the row of other whose column (after "=" in key) equals its own (before it).
	 */
	public static Op pageJoined(final String table, final String filter, final String other, final String key,
			final String... copies) {
		final Op paged = pageOf(table, filter);
		return new Op() {
			@Override
			@SuppressWarnings("unchecked")
			public Answer run(Request request, Store store) throws Exception {
				Answer answer = paged.run(request, store);
				Map<String, Object> page = (Map<String, Object>) answer.result;
				String[] keys = key.split("=");
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> row : (List<Map<String, Object>>) page.get("datas")) {
					Map<String, Object> joined = new LinkedHashMap<String, Object>(row);
					Map<String, Object> found = store.first(other, keys[keys.length - 1], Store.text(row.get(keys[0])));
					for (String copy : copies) {
						String[] names = copy.split("=");
						joined.put(names[0], found == null ? null : found.get(names[names.length - 1]));
					}
					rows.add(joined);
				}
				page.put("datas", rows);
				return answer;
			}
		};
	}

	/**
	 * The coupons of cust_id, one group per store (js_cust_id, js_cust_name) with its couponsList
	 * and their count and amounts summed; a coupon is usable (is_usable) while some are left
	 * (surplus_count) and its end_time is not past.
	 */
	public static Op coupons() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				Map<String, Map<String, Object>> groups = new LinkedHashMap<String, Map<String, Object>>();
				for (Map<String, Object> coupon : store.find("coupons", where(request, store, "coupons", "cust_id"))) {
					String seller = Store.text(coupon.get("js_cust_id"));
					Map<String, Object> group = groups.get(seller);
					if (group == null) {
						group = new LinkedHashMap<String, Object>();
						group.put("js_cust_id", seller);
						group.put("js_cust_name", coupon.get("js_cust_name"));
						group.put("couponsList", new ArrayList<Map<String, Object>>());
						groups.put(seller, group);
					}
					@SuppressWarnings("unchecked")
					List<Map<String, Object>> list = (List<Map<String, Object>>) group.get("couponsList");
					Map<String, Object> detail = new LinkedHashMap<String, Object>(coupon);
					detail.put("is_usable", Store.number(coupon.get("surplus_count")).signum() > 0
							&& Store.text(coupon.get("end_time")).compareTo(now().substring(0, 10)) >= 0);
					list.add(detail);
					group.put("totalCouponsCount", String.valueOf(list.size()));
					group.put("totalCouponsPrice", money(sum(list, "amount")));
				}
				return Answer.ok(new ArrayList<Map<String, Object>>(groups.values()));
			}
		};
	}

	/* ---------------- shop: addresses, freight, orders from the cart, payment, tracking ---------------- */

	/** The addresses of cust_id, the default one ("Y") first. */
	static List<Map<String, Object>> addresses(Store store, String custId) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : store.table("shop_address")) {
			if (custId.equals(Store.text(row.get("cust_id")))) {
				rows.add("Y".equals(row.get("is_defalt_receiver")) ? 0 : rows.size(), row);
			}
		}
		return rows;
	}

	/** The addresses of cust_id. */
	public static Op addressList() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				return Answer.ok(addresses(store, request.get("cust_id")));
			}
		};
	}

	/**
	 * Adds the address of cust_id, or updates the one receiver_address_id names; a default one
	 * makes the others not default. Answers the addresses.
	 */
	public static Op saveAddress() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				String custId = request.get("cust_id");
				String id = request.get("receiver_address_id");
				Map<String, Object> row = id.length() == 0 ? new LinkedHashMap<String, Object>()
						: store.first("shop_address", "receiver_address_id", id);
				if (row == null) {
					return fail("地址不存在");
				}
				if (custId.length() == 0 || request.get("receiver_name").length() == 0
						|| request.get("receiver_mobile_phone").length() == 0) {
					return fail("收货地址信息不完整");
				}
				if ("Y".equals(request.get("is_defalt_receiver"))) {
					for (Map<String, Object> other : addresses(store, custId)) {
						other.put("is_defalt_receiver", "N");
					}
				}
				for (String name : request.params.keySet()) {
					row.put(name, request.get(name));
				}
				if (id.length() == 0) {
					store.add("shop_address", row);
				}
				return Answer.ok(addresses(store, custId));
			}
		};
	}

	/** Deletes the address receiver_address_id of cust_id; answers the addresses left. */
	public static Op deleteAddress() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				Map<String, String> where = new HashMap<String, String>();
				where.put("receiver_address_id", request.get("receiver_address_id"));
				where.put("cust_id", request.get("cust_id"));
				return store.delete("shop_address", where) == 0 ? fail("地址不存在")
						: Answer.ok(addresses(store, request.get("cust_id")));
			}
		};
	}

	/**
	 * data: one entry per seller (cust_id, order_price). Its freight is the seller's freight_set
	 * freight_price, none from free_money on, and none without a setting.
	 */
	public static Op freight() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				List<Map<String, Object>> answer = new ArrayList<Map<String, Object>>();
				for (Map<?, ?> entry : new Gson().fromJson(request.get("data"), Map[].class)) {
					Map<String, Object> set = store.first("freight_set", "cust_id", Store.text(entry.get("cust_id")));
					BigDecimal price = Store.number(entry.get("order_price"));
					boolean free = set == null || price.compareTo(Store.number(set.get("free_money"))) >= 0;
					Map<String, Object> freight = new LinkedHashMap<String, Object>();
					freight.put("cust_id", entry.get("cust_id"));
					freight.put("freight_price", free ? "0.00" : money(Store.number(set.get("freight_price"))));
					answer.add(freight);
				}
				return Answer.ok(answer);
			}
		};
	}

	/**
	 * data: the buyer cust_id's orders, one per seller (SubmitOrder): the cart lines cart_id become
	 * the order's goods and leave the cart; delivery (ship_type 1) needs the address
	 * receiver_address_id. Each is stored unpaid (order_state 0, pay_flag 0); answers
	 * "market_order_id:cut money,...".
	 */
	public static Op cartOrders() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				String custId = request.get("cust_id");
				Map<?, ?>[] orders = new Gson().fromJson(request.get("data"), Map[].class);
				List<List<Map<String, Object>>> lines = new ArrayList<List<Map<String, Object>>>();
				for (Map<?, ?> order : orders) {
					List<Map<String, Object>> cart = new ArrayList<Map<String, Object>>();
					for (String cartId : Store.text(order.get("cart_id")).split(",")) {
						Map<String, Object> line = store.first("cart", "cart_id", cartId.trim());
						if (line != null && custId.equals(Store.text(line.get("cust_id")))) {
							cart.add(line);
						}
					}
					if (cart.isEmpty()) {
						return fail("下单商品不能为空");
					}
					if (!"2".equals(order.get("ship_type"))
							&& store.first("shop_address", "receiver_address_id", Store.text(order.get("receiver_address_id"))) == null) {
						return fail("请选择收货地址");
					}
					lines.add(cart);
				}
				StringBuilder ids = new StringBuilder();
				for (int i = 0; i < orders.length; i++) {
					Map<?, ?> order = orders[i];
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					row.put("market_order_id", Store.text(order.get("market_order_id")));
					row.put("market_order_code", "SC" + System.currentTimeMillis() + i);
					row.put("cust_id", custId);
					row.put("js_cust_id", order.get("cust_id"));
					row.put("js_cust_name", order.get("cust_name"));
					row.put("salesman_id", order.get("salesman_id"));
					row.put("salesman_real_name", order.get("salesman_real_name"));
					row.put("mode", request.get("mode"));
					row.put("remark", order.get("remark"));
					row.put("ship_type", order.get("ship_type"));
					row.put("order_state", "0");
					row.put("pay_flag", "0");
					row.put("is_delete", "0");
					row.put("full_cut_money", money(Store.number(order.get("activity_full_cut_money"))));
					row.put("freight_price", money(Store.number(order.get("freight_price"))));
					Map<String, Object> address = store.first("shop_address", "receiver_address_id", Store.text(order.get("receiver_address_id")));
					if (address != null) {
						row.put("buy_name", address.get("receiver_name"));
						row.put("buy_mobile", address.get("receiver_mobile_phone"));
						row.put("buy_province", address.get("receiver_address_province"));
						row.put("buy_city", address.get("receiver_address_city"));
						row.put("buy_area", address.get("receiver_address_area"));
						row.put("buy_address", Store.text(address.get("receiver_address_street")) + Store.text(address.get("receiver_address_des")));
					}
					row.put("created_time", now());
					BigDecimal total = BigDecimal.ZERO;
					for (Map<String, Object> line : lines.get(i)) {
						Map<String, Object> goods = cartInfoGoods(store, line);
						Map<String, Object> orderGoods = new LinkedHashMap<String, Object>();
						orderGoods.put("market_order_id", row.get("market_order_id"));
						for (String column : Arrays.asList("goods_info_id", "goods_name", "goods_type", "goods_count", "unit", "whole_unit",
								"whole_contains_one")) {
							orderGoods.put(column, Store.text(goods.get(column)));
						}
						orderGoods.put("good_price", Store.text(goods.get("price")));
						orderGoods.put("whole_goods_price", Store.text(goods.get("whole_price")));
						orderGoods.put("goods_img", Store.text(goods.get("img_details_small1")));
						orderGoods.put("donation_state", "0");
						store.add("shop_market_order_goods", orderGoods);
						total = total.add(lineTotal(goods));
						store.table("cart").remove(line);
					}
					row.put("total_price", money(total));
					row.put("order_money", money(total.add(Store.number(row.get("freight_price"))).subtract(Store.number(row.get("full_cut_money")))));
					store.add("shop_market_order", row);
					ids.append(ids.length() > 0 ? "," : "").append(row.get("market_order_id")).append(':').append(row.get("full_cut_money"));
				}
				return Answer.ok(ids.toString());
			}
		};
	}

	/** A cart line's goods as the cart shows it (goods_type "1" by piece, "2" whole). */
	static Map<String, Object> cartInfoGoods(Store store, Map<String, Object> line) {
		Map<String, Object> goods = new LinkedHashMap<String, Object>();
		Map<String, Object> stored = store.first("goods", "goods_info_id", Store.text(line.get("goods_info_id")));
		if (stored != null) {
			goods.putAll(stored);
		}
		String type = Store.text(line.get("goods_type"));
		goods.put("goods_type", type.length() > 0 ? type : Store.text(goods.get("goods_unit_type")));
		goods.put("cart_id", Store.text(line.get("cart_id")));
		goods.put("goods_count", String.valueOf(Store.number(line.get("goods_count")).intValue()));
		return goods;
	}

	static BigDecimal lineTotal(Map<String, Object> goods) {
		String price = "2".equals(Store.text(goods.get("goods_type"))) ? "whole_price" : "price";
		return Store.number(goods.get(price)).multiply(Store.number(goods.get("goods_count")));
	}

	/** An order of the shop as its screens read it (ShopOrder): the seller as cust_id, its goods. */
	static Map<String, Object> shopOrder(Store store, Map<String, Object> row) {
		Map<String, Object> order = new LinkedHashMap<String, Object>();
		for (String column : Arrays.asList("freight_price", "full_cut_money", "coupons_total_cut_money", "card_total_cut_money",
				"total_price")) {
			order.put(column, "0.00");
		}
		order.put("pay_flag", "0");
		order.put("is_delete", "0");
		order.putAll(row);
		order.put("buyer_id", row.get("cust_id"));
		order.put("cust_id", row.get("js_cust_id"));
		order.put("cust_name", row.get("js_cust_name"));
		order.put("activity_cut_money", order.get("full_cut_money"));
		order.put("goods_list", store.find("shop_market_order_goods",
				Collections.singletonMap("market_order_id", Store.text(row.get("market_order_id")))));
		if (!(order.get("give_coupons_list") instanceof List)) {
			// The coupons the order gave, as stored with it: none when not stored.
			order.put("give_coupons_list", new ArrayList<Object>());
		}
		return order;
	}

	/**
	 * A page of the orders of cust_id in order_state (any when empty), the newest first: those in
	 * the recycle bin with is_delete 1, else the others.
	 */
	public static Op shopOrders() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				boolean bin = "1".equals(request.get("is_delete"));
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> row : select(request, store, "shop_market_order", "cust_id", "order_state")) {
					if (bin == "1".equals(Store.text(row.get("is_delete")))) {
						rows.add(0, shopOrder(store, row));
					}
				}
				int size = Math.max(1, intParam(request, "pageSize", "rows"));
				Map<String, Object> page = new LinkedHashMap<String, Object>();
				page.put("pageIndex", Math.max(1, intParam(request, "pageIndex")));
				page.put("totalPage", (rows.size() + size - 1) / size);
				page.put("total", rows.size());
				page.put("datas", page(request, rows));
				return Answer.ok(page);
			}
		};
	}

	/** The order market_order_id (ShopOrder). */
	public static Op shopOrderDetail() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				Map<String, Object> row = store.first("shop_market_order", "market_order_id", request.get("market_order_id"));
				return row == null ? fail("订单不存在") : Answer.ok(shopOrder(store, row));
			}
		};
	}

	/**
	 * Sets the order market_order_id to state when it is in the state from (cancel: unpaid to
	 * closed; receipt: sent to done). An id that is no shop order goes to other, when given.
	 */
	public static Op shopOrderState(final String from, final String state, final String failure, final Op other) {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) throws Exception {
				Map<String, Object> row = store.first("shop_market_order", "market_order_id", request.get("market_order_id"));
				if (row == null) {
					return other != null ? other.run(request, store) : fail("订单不存在");
				}
				if (!from.equals(Store.text(row.get("order_state")))) {
					return fail(failure);
				}
				row.put("order_state", state);
				return Answer.ok(state);
			}
		};
	}

	/**
	 * Alipay: opens the trade out_trade_no for the orders of body ("id:cut money,...") and answers
	 * the order string that PayTask.pay takes. Nothing is paid until Alipay says so.
	 */
	public static Op aliOrder() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				BigDecimal total = BigDecimal.ZERO;
				for (String entry : request.get("body").split(",")) {
					Map<String, Object> order = store.first("shop_market_order", "market_order_id", entry.split(":")[0].trim());
					if (order == null || !"0".equals(Store.text(order.get("order_state")))) {
						return fail("订单不存在或已支付");
					}
					total = total.add(Store.number(order.get("order_money")));
				}
				Map<String, Object> trade = new LinkedHashMap<String, Object>();
				for (String name : request.params.keySet()) {
					trade.put(name, request.get(name));
				}
				trade.put("total_amount", money(total));
				trade.put("trade_status", "WAIT_BUYER_PAY");
				store.add("pay_trade", trade);
				return Answer.ok("out_trade_no=\"" + request.get("out_trade_no") + "\"&subject=\"" + request.get("subject")
						+ "\"&body=\"" + request.get("body") + "\"&total_fee=\"" + money(total) + "\"");
			}
		};
	}

	/** Cash on delivery for the unpaid orders market_order_ids ("id:cut money,..."): they wait to be sent. */
	public static Op cashOrders() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
				for (String entry : request.get("market_order_ids").split(",")) {
					Map<String, Object> order = store.first("shop_market_order", "market_order_id", entry.split(":")[0].trim());
					if (order == null || !"0".equals(Store.text(order.get("order_state")))) {
						return fail("订单不存在或已支付");
					}
					orders.add(order);
				}
				for (Map<String, Object> order : orders) {
					order.put("order_state", "1");
					order.put("pay_flag", "货到付款");
				}
				return Answer.ok(String.valueOf(orders.size()));
			}
		};
	}

	/** The district ids of province_name, city_name under it and area_name under that. */
	public static Op districtIds() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				Map<String, Object> names = new LinkedHashMap<String, Object>();
				String parent = null;
				for (String level : Arrays.asList("province", "city", "area")) {
					for (Map<String, Object> district : store.table("district")) {
						if (request.get(level + "_name").equals(Store.text(district.get("district_name")))
								&& (parent == null || parent.equals(Store.text(district.get("parent_id"))))) {
							names.put(level + "_district_id", district.get("district_id"));
						}
					}
					parent = Store.text(names.get(level + "_district_id"));
					if (parent.length() == 0) {
						return fail("地区不存在");
					}
				}
				return Answer.ok(names);
			}
		};
	}

	/**
	 * Return of the order order_id (waiting to be sent, sent or done), asked by member_cust_id of
	 * its seller cust_id: one pending application (apply_state 0) per goods line, the first under
	 * return_goods_money_apply_id and the others under it with "-n"; the order waits for the refund
	 * (order_state 5).
	 */
	@SuppressWarnings("unchecked")
	public static Op applyReturn() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				Map<String, Object> order = store.first("shop_market_order", "market_order_id", request.get("order_id"));
				if (order == null || !Arrays.asList("1", "2", "3").contains(Store.text(order.get("order_state")))) {
					return fail("该订单不能申请退货");
				}
				if (request.get("return_reason").length() == 0) {
					return fail("退款/退货原因不能为空");
				}
				List<Map<String, Object>> goodsList = (List<Map<String, Object>>) shopOrder(store, order).get("goods_list");
				Map<String, Object> first = null;
				for (int i = 0; i < goodsList.size(); i++) {
					Map<String, Object> goods = goodsList.get(i);
					Map<String, Object> apply = new LinkedHashMap<String, Object>();
					for (String name : request.params.keySet()) {
						apply.put(name, request.get(name));
					}
					apply.put("return_goods_money_apply_id", request.get("return_goods_money_apply_id") + (i > 0 ? "-" + i : ""));
					apply.put("market_order_id", order.get("market_order_id"));
					apply.put("market_order_code", order.get("market_order_code"));
					apply.put("pay_flag", Store.text(order.get("pay_flag")));
					apply.put("goods_info_id", goods.get("goods_info_id"));
					apply.put("goods_name", goods.get("goods_name"));
					apply.put("img_details_big", goods.get("goods_img"));
					apply.put("return_goods_count", goods.get("goods_count"));
					String price = Store.text(goods.get("2".equals(Store.text(goods.get("goods_type"))) ? "whole_goods_price" : "good_price"));
					apply.put("return_price", price);
					apply.put("return_total_price", money(Store.number(price).multiply(Store.number(goods.get("goods_count")))));
					apply.put("apply_state", "0");
					apply.put("state_before_return", order.get("order_state"));
					apply.put("created_time", now());
					store.add("return_goods_apply", apply);
					first = first == null ? apply : first;
				}
				if (first == null) {
					return fail("订单没有商品");
				}
				order.put("order_state", "5");
				return Answer.ok(first);
			}
		};
	}

	/** The return application of the order market_order_id: its first line, with the whole amount. */
	public static Op returnApplyOfOrder() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				List<Map<String, Object>> lines = store.find("return_goods_apply",
						Collections.singletonMap("market_order_id", request.get("market_order_id")));
				if (lines.isEmpty()) {
					return fail("没有退货申请");
				}
				Map<String, Object> apply = new LinkedHashMap<String, Object>(lines.get(0));
				apply.put("return_total_price", money(sum(lines, "return_total_price")));
				return Answer.ok(apply);
			}
		};
	}

	/**
	 * The review (other) of a return application; when it is a shop order's, the order then has
	 * its refund handled (state 6), or, refused (state null), goes back to where it was.
	 */
	public static Op reviewShopReturn(final Op other, final String state) {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) throws Exception {
				Map<String, Object> apply = store.first("return_goods_apply", "return_goods_money_apply_id",
						request.get("return_goods_money_apply_id"));
				Answer answer = other.run(request, store);
				Map<String, Object> order = apply == null ? null
						: store.first("shop_market_order", "market_order_id", Store.text(apply.get("market_order_id")));
				if (order != null && StubServer.SUCCESS.equals(answer.code)) {
					order.put("order_state", state != null ? state : apply.get("state_before_return"));
				}
				return answer;
			}
		};
	}
}
