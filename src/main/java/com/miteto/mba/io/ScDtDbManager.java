/*
 * Caches single SchoolModel records in SCHOOL_DT_TABLE, keyed by the id column, through the shared
 * DBManager. record and saveCache upsert: queryById decides between insert and update, so this
 * class writes at most one row per id. queryById and getCache return the first matching row as a
 * SchoolModel, or null when nothing matches.
 */
package com.miteto.mba.io;

import android.database.Cursor;

import com.miteto.mba.model.SchoolModel;

public class ScDtDbManager {
	/**
	 * Created lazily on the first getInstance call and shared after that.
	 */
	private static ScDtDbManager instance = null;
	private DBManager manager = null;

	private ScDtDbManager() {
		manager = DBManager.getInstance();
	}

	public static ScDtDbManager getInstance() {
		if (instance == null)
			instance = new ScDtDbManager();
		return instance;
	}

	/**
	 * Returns true when the insert yields a positive row id, or when the update changes at least
	 * one row.
	 */
	public boolean record(SchoolModel model) {
		boolean success = true;
		SchoolModel dm = queryById(model.id);

		if (dm == null) {
			success = insert(model);
		} else {
			success = update(model);
		}
		return success;
	}

	private boolean insert(SchoolModel wm) {
		long dbId = manager.insert(DBManager.SCHOOL_DT_TABLE, null, wm.createContenValues());
		return dbId > 0;
	}

	private boolean update(SchoolModel wm) {
		int a = manager.update(DBManager.SCHOOL_DT_TABLE, wm.createContenValues(), "id=?",
				new String[] { wm.id });
		return a > 0;
	}

	/**
	 * The argument is the id to match; only the first cursor row is read.
	 */
	public SchoolModel queryById(String kind) {
		SchoolModel wm = null;
		Cursor cs = manager.queryBySeletion(DBManager.SCHOOL_DT_TABLE, "id = ?",
				new String[] { kind });
		if (cs != null) {
			if (cs.moveToNext()) {
				wm = SchoolModel.CursorToModel(cs);
			}
			cs.close();
		}
		return wm;
	}

	public boolean deleteById(String id) {
		int a = manager.delete(DBManager.SCHOOL_DT_TABLE, "id = ?", new String[] { id
				+ "" });
		return a > 0;
	}

	public boolean deleteAll() {
		int a = manager.delete(DBManager.SCHOOL_DT_TABLE, null, null);
		return a > 0;
	}

	public SchoolModel getCache(String id) {
		SchoolModel wm = null;
		// "" + id turns a null id into the text "null" instead of passing null, which is the only
		// difference from queryById.
		Cursor cs = manager.queryBySeletion(DBManager.SCHOOL_DT_TABLE, "id = ?",
				new String[] { "" + id });
		if (cs != null) {
			if (cs.moveToNext()) {
				wm = SchoolModel.CursorToModel(cs);
			}
			cs.close();
		}
		return wm;
	}

	public boolean saveCache(SchoolModel model) {
		return record(model);
	}
}
