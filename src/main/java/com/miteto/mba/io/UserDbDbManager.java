/*
 * Caches UserModel records in USERINFO_TABLE, keyed by the id column. record upserts through
 * queryById, inserting a new id and otherwise updating the stored row. getCache takes no id and
 * returns the first row the unfiltered query yields, or null when the table is empty.
 */
package com.miteto.mba.io;

import android.database.Cursor;

import com.miteto.mba.model.UserModel;

public class UserDbDbManager {
	/**
	 * Created lazily on the first getInstance call and shared after that.
	 */
	private static UserDbDbManager instance = null;
	private DBManager manager = null;

	private UserDbDbManager() {
		manager = DBManager.getInstance();
	}

	public static UserDbDbManager getInstance() {
		if (instance == null)
			instance = new UserDbDbManager();
		return instance;
	}

	/**
	 * Only loginplatform is taken from the stored row; every other field comes from the given
	 * model. Returns true when the insert yields a positive id, or when the update changes at
	 * least one row.
	 */
	public boolean record(UserModel model) {
		boolean success = true;
		UserModel dm = queryById(model.id);

		if (dm == null) {
			success = insert(model);
		} else {
			// keep the login platform already stored for this user
			model.loginplatform=dm.loginplatform;
			success = update(model);
		}
		return success;
	}

	private boolean insert(UserModel wm) {
		long dbId = manager.insert(DBManager.USERINFO_TABLE, null, wm.createContenValues());
		return dbId > 0;
	}

	private boolean update(UserModel wm) {
		int a = manager.update(DBManager.USERINFO_TABLE, wm.createContenValues(), "id=?",
				new String[] { wm.id });
		return a > 0;
	}

	/**
	 * The argument is the id to match; only the first cursor row is read.
	 */
	public UserModel queryById(String kind) {
		UserModel wm = null;
		Cursor cs = manager.queryBySeletion(DBManager.USERINFO_TABLE, "id = ?",
				new String[] { kind });
		if (cs != null) {
			if (cs.moveToNext()) {
				wm = UserModel.CursorToModel(cs);
			}
			cs.close();
		}
		return wm;
	}

	public boolean deleteById(String id) {
		int a = manager.delete(DBManager.USERINFO_TABLE, "id = ?", new String[] { id
				+ "" });
		return a > 0;
	}

	public boolean deleteAll() {
		int a = manager.delete(DBManager.USERINFO_TABLE, null, null);
		return a > 0;
	}

	public UserModel getCache() {
		UserModel wm = null;
		// No selection or arguments are passed, so no id filter applies and only the first cursor
		// row is read.
		Cursor cs = manager.queryBySeletion(DBManager.USERINFO_TABLE, null, null);
		if (cs != null) {
			if (cs.moveToNext()) {
				wm = UserModel.CursorToModel(cs);
			}
			cs.close();
		}
		return wm;
	}

	public boolean saveCache(UserModel model) {
		return record(model);
	}
}
