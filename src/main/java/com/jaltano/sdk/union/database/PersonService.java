/*
 * Keeps a local SQLite table of account names, passwords and save times. save inserts or replaces
 * a row keyed by user name, stamped with the current time, and checkUserInfo returns matching rows
 * newest first, each as a map from column name to string. Each method closes the helper when done,
 * so every call reopens the database.
 */
package com.jaltano.sdk.union.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地账号记录: 表 user (user_name, password, time)
 */
public class PersonService extends SQLiteOpenHelper {

	public PersonService(Context context) {
		super(context, "bn_user.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// user_name is the primary key, so saving an existing name replaces its row rather than
		// adding a second one.
		db.execSQL("CREATE TABLE user (user_name TEXT PRIMARY KEY, password TEXT, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 查询记录, 最近登录的在前 */
	public List<Map<String, Object>> checkUserInfo(String table, String selection, String[] selectionArgs) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// Every column is read with getString, so the time column comes back as text, not as a
		// long.
		try (Cursor c = getReadableDatabase().query(table, null, selection, selectionArgs, null, null, "time DESC")) {
			while (c.moveToNext()) {
				Map<String, Object> row = new HashMap<String, Object>();
				for (int i = 0; i < c.getColumnCount(); i++) {
					row.put(c.getColumnName(i), c.getString(i));
				}
				list.add(row);
			}
		}
		close();
		return list;
	}

	public void save(String userName, String password) {
		ContentValues values = new ContentValues();
		values.put("user_name", userName);
		values.put("password", password);
		values.put("time", System.currentTimeMillis());
		// The primary key plus CONFLICT_REPLACE means re-saving a name updates its password and
		// time, which moves it to the front of checkUserInfo's ordering.
		getWritableDatabase().insertWithOnConflict("user", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		close();
	}
}
