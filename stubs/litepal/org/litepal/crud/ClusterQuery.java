/*
 * Stand-in for LitePal's ClusterQuery (the library is not served): a query on one model class
 * under the conditions given to DataSupport.where.
 */
package org.litepal.crud;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ClusterQuery {

	private final String[] conditions;

	ClusterQuery(String[] conditions) {
		this.conditions = conditions;
	}

	/** The matching rows as objects of the class, in the order they were stored. */
	public <T> List<T> find(Class<T> modelClass) {
		SQLiteDatabase db = DataSupport.database(modelClass);
		Cursor cursor = db.query(DataSupport.tableName(modelClass), null,
				DataSupport.whereClause(conditions), DataSupport.whereArgs(conditions), null, null, "id");
		List<T> list = new ArrayList<T>();
		try {
			while (cursor.moveToNext()) {
				list.add(DataSupport.fromCursor(modelClass, cursor));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** The sum of the column over the matching rows (0 when none), as columnType. */
	@SuppressWarnings("unchecked")
	public <T> T sum(Class<?> modelClass, String columnName, Class<T> columnType) {
		SQLiteDatabase db = DataSupport.database(modelClass);
		String where = DataSupport.whereClause(conditions);
		Cursor cursor = db.rawQuery("SELECT SUM(" + columnName + ") FROM "
				+ DataSupport.tableName(modelClass) + (where == null ? "" : " WHERE " + where),
				DataSupport.whereArgs(conditions));
		try {
			cursor.moveToFirst();
			if (columnType == Integer.class || columnType == int.class) {
				return (T) Integer.valueOf(cursor.getInt(0));
			}
			if (columnType == Long.class || columnType == long.class) {
				return (T) Long.valueOf(cursor.getLong(0));
			}
			if (columnType == Float.class || columnType == float.class) {
				return (T) Float.valueOf(cursor.getFloat(0));
			}
			return (T) Double.valueOf(cursor.getDouble(0));
		} finally {
			cursor.close();
		}
	}
}
