/*
 * Stores a set of plain strings in SCATT_TABLE, each string held as the id column of its own row,
 * so the presence of a row marks that name as added. addAsyn and cancelAddAsyn write or delete on
 * a new thread and return at once. isAdd checks synchronously through queryById, which returns an
 * empty string when no row matches. The static createContenValues and CursorToValue map between a
 * name and its row.
 */
package com.miteto.mba.io;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

public class SchoolattDbManager {
	private static SchoolattDbManager instance = null;
	private DBManager manager = null;

	private SchoolattDbManager() {
		manager = DBManager.getInstance();
	}

	public static SchoolattDbManager getInstance() {
		if (instance == null)
			instance = new SchoolattDbManager();
		return instance;
	}

	/**
	 * An existing row is rewritten with the same id through update, so this method leaves one row
	 * per name.
	 */
	public boolean record(String uname) {
		boolean success = true;
		String name = queryById(uname);
		if (TextUtils.isEmpty(name)) {
			success = insert(uname);
		} else {
			success = update(uname);
		}
		return success;
	}
	
	/**
	 * Because queryById returns "" for a missing row, a stored name that is itself empty also
	 * reads as not added.
	 */
	public boolean isAdd(String uname){
		String name = queryById(uname);
		return !TextUtils.isEmpty(name);
	}

	/**
	 * Each call starts its own thread, so an add and a cancel issued back to back run in no fixed
	 * order.
	 */
	public void cancelAddAsyn(final String uname) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				deleteById(uname);
			}
		}).start();
	}

	/**
	 * The caller is not told whether the insert or update succeeded.
	 */
	public void addAsyn(final String uname) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				record(uname);
			}
		}).start();
	}

	public static ContentValues createContenValues(
			String uname) {
		ContentValues values = new ContentValues();
		values.put("id", uname);
		return values;
	}

	public static String CursorToValue(Cursor cs) {

		// Reads only the id column, looking up its index by name on each call.
		return cs.getString(cs.getColumnIndex("id"));
	}

	private boolean insert(String name) {
		long dbId = manager.insert(DBManager.SCATT_TABLE, null, createContenValues(name));
		return dbId > 0;
	}

	private boolean update(String name) {
		int a = manager.update(DBManager.SCATT_TABLE, createContenValues(name), "id=?",
				new String[] { name });
		return a > 0;
	}

	public String queryById(String kind) {
		String id = "";
		Cursor cs = manager.queryBySeletion(DBManager.SCATT_TABLE, "id = ?",
				new String[] { kind });
		if (cs != null) {
			if (cs.moveToNext()) {
				id = CursorToValue(cs);
			}
			cs.close();
		}
		return id;
	}

	public boolean deleteById(String id) {
		int a = manager.delete(DBManager.SCATT_TABLE, "id = ?", new String[] { id
				+ "" });
		return a > 0;
	}

	public boolean deleteAll() {
		int a = manager.delete(DBManager.SCATT_TABLE, null, null);
		return a > 0;
	}

	public String getCache(String id) {
		String anS = "";
		Cursor cs = manager.queryBySeletion(DBManager.SCATT_TABLE, "id = ?",
				new String[] { "" + id });
		if (cs != null) {
			if (cs.moveToNext()) {
				anS = CursorToValue(cs);
			}
			cs.close();
		}
		return anS;
	}

	public boolean saveCache(String model) {
		return record(model);
	}
}
