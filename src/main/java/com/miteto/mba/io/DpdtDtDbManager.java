/*
 * Caches single DepartModel records in DP_DT_TABLE, keyed by the id column, through the shared
 * DBManager. record and saveCache upsert: they look the id up with queryById, then insert when
 * nothing is found and update otherwise, so this class writes at most one row per id. queryById
 * and getCache read the first matching row back through DepartModel.CursorToModel and return null
 * when no row matches.
 */
package com.miteto.mba.io;

import android.database.Cursor;

import com.miteto.mba.model.DepartModel;

public class DpdtDtDbManager {
	/**
	 * Created lazily on the first getInstance call and shared after that.
	 */
	private static DpdtDtDbManager instance = null;
	private DBManager manager = null;

	private DpdtDtDbManager() {
		manager = DBManager.getInstance();
	}

	public static DpdtDtDbManager getInstance() {
		if (instance == null)
			instance = new DpdtDtDbManager();
		return instance;
	}

	/**
	 * Returns true when the insert yields a positive row id, or when the update changes at least
	 * one row.
	 */
	public boolean record(DepartModel model) {
		boolean success = true;
		DepartModel dm = queryById(model.id);

		if (dm == null) {
			success = insert(model);
		} else {
			success = update(model);
		}
		return success;
	}

	private boolean insert(DepartModel wm) {
		long dbId = manager.insert(DBManager.DP_DT_TABLE, null, wm.createContenValues());
		return dbId > 0;
	}

	private boolean update(DepartModel wm) {
		int a = manager.update(DBManager.DP_DT_TABLE, wm.createContenValues(), "id=?",
				new String[] { wm.id });
		return a > 0;
	}

	/**
	 * The argument is the id value matched against the id column; only the first cursor row is
	 * read.
	 */
	public DepartModel queryById(String kind) {
		DepartModel wm = null;
		Cursor cs = manager.queryBySeletion(DBManager.DP_DT_TABLE, "id = ?",
				new String[] { kind });
		if (cs != null) {
			if (cs.moveToNext()) {
				wm = DepartModel.CursorToModel(cs);
			}
			cs.close();
		}
		return wm;
	}

	public boolean deleteById(String id) {
		int a = manager.delete(DBManager.DP_DT_TABLE, "id = ?", new String[] { id
				+ "" });
		return a > 0;
	}

	public boolean deleteAll() {
		int a = manager.delete(DBManager.DP_DT_TABLE, null, null);
		return a > 0;
	}

	public DepartModel getCache(String id) {
		DepartModel wm = null;
		// "" + id turns a null id into the text "null" instead of passing null, which is the only
		// difference from queryById.
		Cursor cs = manager.queryBySeletion(DBManager.DP_DT_TABLE, "id = ?",
				new String[] { "" + id });
		if (cs != null) {
			if (cs.moveToNext()) {
				wm = DepartModel.CursorToModel(cs);
			}
			cs.close();
		}
		return wm;
	}

	public boolean saveCache(DepartModel model) {
		return record(model);
	}
}
