/*
 * Part of the stand-in for the app's backend (see StubServer): the tables it keeps in memory.
 * A table is a list of rows, a row a map of the app's model field names to values. The tables
 * are seeded from one JSON file ({"keys": {table: id column}, "tables": {table: [rows]}}).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Store {

	private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<String, List<Map<String, Object>>>();
	/** Table name -> the column that holds a row's id. */
	private final Map<String, String> keys = new HashMap<String, String>();
	/** Phone number -> the last code sent to it. */
	private final Map<String, String> codes = new HashMap<String, String>();
	/** Uploaded files by the name they are stored under. */
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();

	public static Store load(File file) throws IOException {
		Store store = new Store();
		Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
		try {
			JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
			if (root.has("keys")) {
				for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("keys").entrySet()) {
					store.keys.put(e.getKey(), e.getValue().getAsString());
				}
			}
			for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("tables").entrySet()) {
				List<Map<String, Object>> rows = store.table(e.getKey());
				for (JsonElement row : e.getValue().getAsJsonArray()) {
					rows.add(toRow(row.getAsJsonObject()));
				}
			}
		} finally {
			reader.close();
		}
		return store;
	}

	private static Map<String, Object> toRow(JsonObject object) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, JsonElement> e : object.entrySet()) {
			row.put(e.getKey(), toPlain(e.getValue()));
		}
		return row;
	}

	/** JSON to plain Java values; numbers keep their written form. */
	private static Object toPlain(JsonElement element) {
		if (element.isJsonNull()) {
			return null;
		}
		if (element.isJsonObject()) {
			return toRow(element.getAsJsonObject());
		}
		if (element.isJsonArray()) {
			List<Object> list = new ArrayList<Object>();
			for (JsonElement item : (JsonArray) element) {
				list.add(toPlain(item));
			}
			return list;
		}
		JsonPrimitive p = element.getAsJsonPrimitive();
		if (p.isNumber()) {
			return new BigDecimal(p.getAsString());
		}
		if (p.isBoolean()) {
			return p.getAsBoolean();
		}
		return p.getAsString();
	}

	/** The rows of a table, made empty when it does not exist yet. */
	public List<Map<String, Object>> table(String name) {
		List<Map<String, Object>> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<Map<String, Object>>();
			tables.put(name, rows);
		}
		return rows;
	}

	public String idColumn(String table) {
		String key = keys.get(table);
		return key != null ? key : "id";
	}

	/** Every column that some row of the table has. */
	public boolean hasColumn(String table, String column) {
		for (Map<String, Object> row : table(table)) {
			if (row.containsKey(column)) {
				return true;
			}
		}
		return false;
	}

	/** Adds the row under a new id (unless it already carries one) and returns it. */
	public Map<String, Object> add(String table, Map<String, Object> row) {
		String id = idColumn(table);
		if (text(row.get(id)).length() == 0) {
			row.put(id, UUID.randomUUID().toString().replace("-", "").toUpperCase());
		}
		table(table).add(row);
		return row;
	}

	/** The rows whose columns equal the given values (a missing column counts as ""). */
	public List<Map<String, Object>> find(String table, Map<String, String> where) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : table(table)) {
			if (matches(row, where)) {
				found.add(row);
			}
		}
		return found;
	}

	/** The first row whose column equals the value, or null. */
	public Map<String, Object> first(String table, String column, String value) {
		for (Map<String, Object> row : table(table)) {
			if (text(row.get(column)).equals(value)) {
				return row;
			}
		}
		return null;
	}

	public int delete(String table, Map<String, String> where) {
		int count = 0;
		Iterator<Map<String, Object>> it = table(table).iterator();
		while (it.hasNext()) {
			if (matches(it.next(), where)) {
				it.remove();
				count++;
			}
		}
		return count;
	}

	private static boolean matches(Map<String, Object> row, Map<String, String> where) {
		for (Map.Entry<String, String> e : where.entrySet()) {
			if (!text(row.get(e.getKey())).equals(e.getValue())) {
				return false;
			}
		}
		return true;
	}

	public void putCode(String phone, String code) {
		codes.put(phone, code);
	}

	public String getCode(String phone) {
		return codes.get(phone);
	}

	public void putFile(String name, byte[] content) {
		files.put(name, content);
	}

	/** The stored file of that name, or null. */
	public byte[] getFile(String name) {
		return files.get(name);
	}

	/**
	 * Stores a placeholder, dir/KIND.png, under each picture path upload/KIND/NAME that a seed row
	 * names (a leading "/" dropped, as the server drops it from a request's path).
	 */
	public void putPlaceholders(File dir) throws IOException {
		Pattern picture = Pattern.compile("/*(upload/(\\w+)/[^/@]+)");
		for (List<Map<String, Object>> rows : tables.values()) {
			for (Map<String, Object> row : rows) {
				for (Object value : row.values()) {
					Matcher m = picture.matcher(text(value));
					File file = m.matches() ? new File(dir, m.group(2) + ".png") : null;
					if (file != null && file.exists()) {
						putFile(m.group(1), Files.readAllBytes(file.toPath()));
					}
				}
			}
		}
	}

	/** A stored value as text ("" for none); numbers as written. */
	public static String text(Object value) {
		if (value == null) {
			return "";
		}
		if (value instanceof BigDecimal) {
			return ((BigDecimal) value).toPlainString();
		}
		return value.toString();
	}

	/** A stored value as a number, 0 when it is empty or not a number. */
	public static BigDecimal number(Object value) {
		try {
			return new BigDecimal(text(value).trim());
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}
}
