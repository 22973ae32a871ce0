/*
 * Stand-in for LitePal's DataSupport (the library is not served): a model class extending it is
 * stored in one table of a single SQLite database file, named after the class, with one column
 * per field (the field name in lower case) beside an automatic "id". Conditions are SQL text
 * with "?" placeholders whose values are always passed as parameters.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class DataSupport {

	static final String DATABASE_NAME = "litepal.db";

	private static SQLiteOpenHelper helper;
	private static Context helperContext;
	private static final Set<String> readyTables = new HashSet<String>();

	/** Id of this object's row, 0 while it is not stored. */
	private long baseObjId;

	/** Inserts this object as a new row, or rewrites its row if it was stored before. */
	public boolean save() {
		SQLiteDatabase db = database(getClass());
		ContentValues values = toValues(this);
		if (baseObjId > 0 && db.update(tableName(getClass()), values, "id = ?",
				new String[] { String.valueOf(baseObjId) }) > 0) {
			return true;
		}
		long id = db.insert(tableName(getClass()), null, values);
		if (id == -1) {
			return false;
		}
		baseObjId = id;
		return true;
	}

	/** Deletes this object's row; returns the number of rows deleted. */
	public int delete() {
		if (baseObjId <= 0) {
			return 0;
		}
		int count = database(getClass()).delete(tableName(getClass()), "id = ?",
				new String[] { String.valueOf(baseObjId) });
		baseObjId = 0;
		return count;
	}

	/** Starts a query whose first condition is the WHERE text and the rest its values. */
	public static ClusterQuery where(String... conditions) {
		return new ClusterQuery(conditions);
	}

	/** Deletes the rows of the class matching the conditions (all rows without conditions). */
	public static int deleteAll(Class<?> modelClass, String... conditions) {
		return database(modelClass).delete(tableName(modelClass), whereClause(conditions),
				whereArgs(conditions));
	}

	/** Writes the values into the rows of the class matching the conditions. */
	public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
		return database(modelClass).update(tableName(modelClass), values,
				whereClause(conditions), whereArgs(conditions));
	}

	static String whereClause(String[] conditions) {
		return conditions == null || conditions.length == 0 ? null : conditions[0];
	}

	static String[] whereArgs(String[] conditions) {
		if (conditions == null || conditions.length < 2) {
			return null;
		}
		return Arrays.copyOfRange(conditions, 1, conditions.length);
	}

	static String tableName(Class<?> modelClass) {
		return modelClass.getSimpleName().toLowerCase(Locale.US);
	}

	static String columnName(Field field) {
		return field.getName().toLowerCase(Locale.US);
	}

	/** The stored fields of the class: every instance field of a supported type below DataSupport. */
	static List<Field> columns(Class<?> modelClass) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
						|| sqlType(field.getType()) == null || "id".equals(columnName(field))) {
					continue;
				}
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	static String sqlType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		}
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == boolean.class || type == Boolean.class) {
			return "INTEGER";
		}
		if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
			return "REAL";
		}
		return null;
	}

	/** Opens the database and makes sure the class's table has a column for every field. */
	static synchronized SQLiteDatabase database(Class<?> modelClass) {
		Context context = LitePalApplication.getContext();
		if (context == null) {
			throw new IllegalStateException("LitePalApplication has not been created");
		}
		if (helper == null || helperContext != context) {
			helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
			helperContext = context;
			readyTables.clear();
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		String table = tableName(modelClass);
		if (readyTables.add(table)) {
			List<Field> fields = columns(modelClass);
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
					.append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
			for (Field field : fields) {
				sql.append(", ").append(columnName(field)).append(' ').append(sqlType(field.getType()));
			}
			db.execSQL(sql.append(')').toString());
			// A table left by an older shape of the class gets the columns it lacks.
			Set<String> existing = new HashSet<String>();
			Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
			try {
				while (cursor.moveToNext()) {
					existing.add(cursor.getString(cursor.getColumnIndex("name")).toLowerCase(Locale.US));
				}
			} finally {
				cursor.close();
			}
			for (Field field : fields) {
				if (!existing.contains(columnName(field))) {
					db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + columnName(field) + " "
							+ sqlType(field.getType()));
				}
			}
		}
		return db;
	}

	static ContentValues toValues(Object model) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : columns(model.getClass())) {
				Object value = field.get(model);
				String column = columnName(field);
				if (value == null) {
					values.putNull(column);
				} else if (value instanceof Boolean) {
					values.put(column, ((Boolean) value) ? 1 : 0);
				} else if (value instanceof String) {
					values.put(column, (String) value);
				} else if (value instanceof Integer || value instanceof Long) {
					values.put(column, ((Number) value).longValue());
				} else {
					values.put(column, ((Number) value).doubleValue());
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return values;
	}

	/** Makes an object of the class from the cursor's current row. */
	static <T> T fromCursor(Class<T> modelClass, Cursor cursor) {
		try {
			Constructor<T> constructor = modelClass.getDeclaredConstructor();
			constructor.setAccessible(true);
			T model = constructor.newInstance();
			for (Field field : columns(modelClass)) {
				int index = cursor.getColumnIndex(columnName(field));
				if (index < 0 || cursor.isNull(index)) {
					continue;
				}
				Class<?> type = field.getType();
				if (type == String.class) {
					field.set(model, cursor.getString(index));
				} else if (type == int.class || type == Integer.class) {
					field.set(model, cursor.getInt(index));
				} else if (type == long.class || type == Long.class) {
					field.set(model, cursor.getLong(index));
				} else if (type == boolean.class || type == Boolean.class) {
					field.set(model, cursor.getInt(index) != 0);
				} else if (type == float.class || type == Float.class) {
					field.set(model, cursor.getFloat(index));
				} else {
					field.set(model, cursor.getDouble(index));
				}
			}
			if (model instanceof DataSupport) {
				((DataSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndex("id"));
			}
			return model;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot read " + modelClass.getName(), e);
		}
	}
}
