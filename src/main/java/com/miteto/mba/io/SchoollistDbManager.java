/*
 * Keeps a whole list of SchoolModel entries in SCHOOL_TABLE as a replace-all cache. saveCache
 * clears the table and then inserts each model in list order. getCache reads every row back in
 * cursor order and skips rows that CursorToModel turns into null.
 */
package com.miteto.mba.io;

import android.database.Cursor;

import com.miteto.mba.model.SchoolModel;

import java.util.ArrayList;

public class SchoollistDbManager {
	private static SchoollistDbManager instance = null;
	private DBManager manager = null;

	private SchoollistDbManager() {
		manager = DBManager.getInstance();
	}

	public static SchoollistDbManager getInstance() {
		if (instance == null)
			instance = new SchoollistDbManager();
		return instance;
	}

	/**
	 * Inserts with no id lookup, so saving the same model twice adds another row unless the table
	 * itself rejects it.
	 */
	public boolean record(SchoolModel wm) {
		boolean success = true;

		success = insert(wm);
		return success;
	}

	private boolean insert(SchoolModel wm) {
		long dbId = manager.insert(DBManager.SCHOOL_TABLE, null, wm.createContenValues());
		return dbId > 0;
	}

	public boolean deleteAll() {
		int a = manager.delete(DBManager.SCHOOL_TABLE, null, null);
		return a > 0;
	}

	public ArrayList<SchoolModel> getCache() {
		ArrayList<SchoolModel> dms = new ArrayList<SchoolModel>();
		Cursor cs = manager.queryAll(DBManager.SCHOOL_TABLE);
		if (cs != null) {
			while (cs.moveToNext()) {
				SchoolModel wm = SchoolModel.CursorToModel(cs);
				if (wm != null)
					dms.add(wm);
			}
			cs.close();
		}
		return dms;
	}

	public boolean saveCache(ArrayList<SchoolModel> models) {
		// Clearing first makes the table mirror the given list; an empty list leaves the table
		// empty and returns true.
		deleteAll();
		boolean success = true;
		for (int i = 0; i < models.size(); i++) {
			// &= keeps the result false once any insert fails, while the remaining models are
			// still inserted.
			success &= record(models.get(i));
		}
		return success;
	}
}
