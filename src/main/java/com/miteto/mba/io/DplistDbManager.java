/*
 * Keeps a whole list of DepartModel entries in DP_LIST_TABLE as a replace-all cache. saveCache
 * clears the table and then inserts each model in list order. getCache reads every row back in
 * cursor order and skips rows that CursorToModel turns into null.
 */
package com.miteto.mba.io;

import android.database.Cursor;

import com.miteto.mba.model.DepartModel;

import java.util.ArrayList;

public class DplistDbManager {
	private static DplistDbManager instance = null;
	private DBManager manager = null;

	private DplistDbManager() {
		manager = DBManager.getInstance();
	}

	public static DplistDbManager getInstance() {
		if (instance == null)
			instance = new DplistDbManager();
		return instance;
	}

	/**
	 * Plain insert with no id lookup, so saving the same model twice adds a second row unless the
	 * table itself rejects it.
	 */
	public boolean record(DepartModel wm) {
		boolean success = true;

		success = insert(wm);
		return success;
	}

	private boolean insert(DepartModel wm) {
		long dbId = manager.insert(DBManager.DP_LIST_TABLE, null, wm.createContenValues());
		return dbId > 0;
	}

	public boolean deleteAll() {
		int a = manager.delete(DBManager.DP_LIST_TABLE, null, null);
		return a > 0;
	}

	public ArrayList<DepartModel> getCache() {
		ArrayList<DepartModel> dms = new ArrayList<DepartModel>();
		Cursor cs = manager.queryAll(DBManager.DP_LIST_TABLE);
		if (cs != null) {
			while (cs.moveToNext()) {
				DepartModel wm = DepartModel.CursorToModel(cs);
				if (wm != null)
					dms.add(wm);
			}
			cs.close();
		}
		return dms;
	}

	public boolean saveCache(ArrayList<DepartModel> models) {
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
