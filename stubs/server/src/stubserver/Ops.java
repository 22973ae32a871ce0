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

	/** cust_id and head_img_url (the picture in Base64): stores it, answers its name in msg. */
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
				return Answer.ok(name, null);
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

	/** msg "balance,cards": the balance summed and the bank cards counted for the parameters. */
	public static Op accountInfo() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				BigDecimal balance = sum(store.find("balance", where(request, store, "balance")), "balance");
				int cards = store.find("bank_card", where(request, store, "bank_card")).size();
				return Answer.ok(money(balance) + "," + cards, null);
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
	 * being js_cust_id / js_cust_name; answers the line's new count.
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
				return Answer.ok(String.valueOf(count));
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
			Map<String, Object> goods = new LinkedHashMap<String, Object>();
			Map<String, Object> stored = store.first("goods", "goods_info_id", Store.text(line.get("goods_info_id")));
			if (stored != null) {
				goods.putAll(stored);
			}
			int count = Store.number(line.get("goods_count")).intValue();
			goods.put("cart_id", Store.text(line.get("cart_id")));
			goods.put("goods_count", String.valueOf(count));
			((List<Object>) group.get("goods_list")).add(goods);
			String price = "2".equals(Store.text(goods.get("goods_unit_type"))) ? "whole_price" : "price";
			total = total.add(Store.number(goods.get(price)).multiply(new BigDecimal(count)));
			totalCount += count;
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

	/* ---------------- returns and money collection ---------------- */

	/** The rows as a page of pageIndex (from 1) and pageSize: pageIndex, totalPage, total, datas. */
	static Map<String, Object> returnsPage(Request request, List<Map<String, Object>> rows) {
		int size = intParam(request, "pageSize", "rows");
		Map<String, Object> page = new LinkedHashMap<String, Object>();
		page.put("pageIndex", Math.max(1, intParam(request, "pageIndex", "pageNo", "page")));
		page.put("totalPage", size < 1 ? 1 : Math.max(1, (rows.size() + size - 1) / size));
		page.put("total", rows.size());
		page.put("datas", page(request, rows));
		return page;
	}

	/**
	 * Rows of a table matching the filters (as in list) and the fixed "column=value" pairs,
	 * answered as a page or as a plain list.
	 */
	public static Op returnsList(final String table, final boolean paged, final String fixed, final String... filters) {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				Map<String, String> where = where(request, store, table, filters);
				for (String pair : fixed == null ? new String[0] : fixed.split(",")) {
					where.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
				}
				List<Map<String, Object>> rows = store.find(table, where);
				return Answer.ok(paged ? returnsPage(request, rows) : rows);
			}
		};
	}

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
				return Answer.ok(returnsPage(request, orders));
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
				return Answer.ok(returnsPage(request, rows));
			}
		};
	}

	/** A page of the goods of cust_id whose name holds goods_name. */
	public static Op returnsGoodsByName() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> row : store.find("js_goods", where(request, store, "js_goods", "cust_id"))) {
					if (Store.text(row.get("goods_name")).contains(request.get("goods_name"))) {
						rows.add(row);
					}
				}
				return Answer.ok(returnsPage(request, rows));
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
				return Answer.ok(returnsPage(request, rows));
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
				return Answer.ok(returnsPage(request, rows));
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
	 * unpaid and msg holds the text the app draws as a QR code.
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
				store.add("alipay_trade", trade);
				return Answer.ok("alipay-trade:" + request.get("out_trade_no") + ":" + request.get("total_amount"), null);
			}
		};
	}

	/** Whether out_trade_no is paid: the stand-in's trades never are, so no client is answered. */
	public static Op alipayPaid() {
		return new Op() {
			@Override
			public Answer run(Request request, Store store) {
				if (store.first("alipay_trade", "out_trade_no", request.get("out_trade_no")) == null) {
					return fail("交易不存在");
				}
				return Answer.ok("等待买家付款", null);
			}
		};
	}
}
