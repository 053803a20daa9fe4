/*
 * Caches single TeacherModel records in TEA_DT_TABLE, keyed by the id column, through the shared
 * DBManager. record and saveCache upsert: queryById decides between insert and update, so this
 * class writes at most one row per id. queryById and getCache return the first matching row as a
 * TeacherModel, or null when nothing matches.
 */
package com.miteto.mba.io;

import android.database.Cursor;

import com.miteto.mba.model.TeacherModel;

public class TeaDtDbManager {
	/**
	 * Created lazily on the first getInstance call and shared after that.
	 */
	private static TeaDtDbManager instance = null;
	private DBManager manager = null;

	private TeaDtDbManager() {
		manager = DBManager.getInstance();
	}

	public static TeaDtDbManager getInstance() {
		if (instance == null)
			instance = new TeaDtDbManager();
		return instance;
	}

	/**
	 * Returns true when the insert yields a positive row id, or when the update changes at least
	 * one row.
	 */
	public boolean record(TeacherModel model) {
		boolean success = true;
		TeacherModel dm = queryById(model.id);

		if (dm == null) {
			success = insert(model);
		} else {
			success = update(model);
		}
		return success;
	}

	private boolean insert(TeacherModel wm) {
		long dbId = manager.insert(DBManager.TEA_DT_TABLE, null, wm.createContenValues());
		return dbId > 0;
	}

	private boolean update(TeacherModel wm) {
		int a = manager.update(DBManager.TEA_DT_TABLE, wm.createContenValues(), "id=?",
				new String[] { wm.id });
		return a > 0;
	}

	/**
	 * The argument is the id value to match; only the first cursor row is read.
	 */
	public TeacherModel queryById(String kind) {
		TeacherModel wm = null;
		Cursor cs = manager.queryBySeletion(DBManager.TEA_DT_TABLE, "id = ?",
				new String[] { kind });
		if (cs != null) {
			if (cs.moveToNext()) {
				wm = TeacherModel.CursorToModel(cs);
			}
			cs.close();
		}
		return wm;
	}

	public boolean deleteById(String id) {
		int a = manager.delete(DBManager.TEA_DT_TABLE, "id = ?", new String[] { id
				+ "" });
		return a > 0;
	}

	public boolean deleteAll() {
		int a = manager.delete(DBManager.TEA_DT_TABLE, null, null);
		return a > 0;
	}

	public TeacherModel getCache(String id) {
		TeacherModel wm = null;
		// "" + id sends the text "null" for a null id, where queryById would pass null itself.
		Cursor cs = manager.queryBySeletion(DBManager.TEA_DT_TABLE, "id = ?",
				new String[] { "" + id });
		if (cs != null) {
			if (cs.moveToNext()) {
				wm = TeacherModel.CursorToModel(cs);
			}
			cs.close();
		}
		return wm;
	}

	public boolean saveCache(TeacherModel model) {
		return record(model);
	}
}
