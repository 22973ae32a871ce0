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

	/* ---------------- clients: nearby, add and edit, visits, approvals (issue 4) ---------------- */

	/**
	 * Like list, but answers a page object {pageIndex, totalPage, total, datas}. A filter
	 * "~param=column|column" keeps the rows where one of the columns contains the parameter; a
	 * filter "column:value" keeps the rows whose column holds one of the values (comma separated).
	 */
	public static Op pageOf(final String table, final String... filters) {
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
	public static Op addStamped(final String table) {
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

	/* ---------------- clients: temporary credit (issue 4) ---------------- */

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
}
