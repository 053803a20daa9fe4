/*
 * Holds a single IndexMarupModel in INDEX_MARKUP_TABLE. record deletes every row before inserting.
 * getCache reads only the first row, so it returns the last model saved, or null when the table is
 * empty.
 */
package com.miteto.mba.io;

import android.database.Cursor;

import com.miteto.mba.model.IndexMarupModel;

public class IndexMarkupDbManager {
	private static IndexMarkupDbManager instance = null;
	private DBManager manager = null;

	private IndexMarkupDbManager() {
		manager = DBManager.getInstance();
	}

	public static IndexMarkupDbManager getInstance() {
		if (instance == null)
			instance = new IndexMarkupDbManager();
		return instance;
	}

	public boolean record(IndexMarupModel wm) {
		boolean success = true;
		// Clearing first keeps the table at one row; the delete result is ignored, so an empty
		// table still goes on to the insert.
		deleteAll();
		success = insert(wm);
		return success;
	}

	private boolean insert(IndexMarupModel wm) {
		long dbId = manager.insert(DBManager.INDEX_MARKUP_TABLE, null,
				wm.createContenValues());
		return dbId > 0;
	}

	public boolean deleteAll() {
		int a = manager.delete(DBManager.INDEX_MARKUP_TABLE, null, null);
		return a > 0;
	}

	public IndexMarupModel getCache() {
		IndexMarupModel wm = null;
		Cursor cs = manager.queryAll(DBManager.INDEX_MARKUP_TABLE);
		if (cs != null) {
			if (cs.moveToNext()) {
				wm = IndexMarupModel.CursorToModel(cs);
			}
			cs.close();
		}
		return wm;
	}

	public boolean saveCache(IndexMarupModel model) {
		return record(model);
	}
}
