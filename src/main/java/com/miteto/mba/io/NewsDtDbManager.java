/*
 * Caches single NewsModel records in NEWS_DT_TABLE, keyed by the id column, through the shared
 * DBManager. record and saveCache upsert: queryById decides between insert and update, so this
 * class writes at most one row per id. queryById and getCache return the first matching row as a
 * NewsModel, or null when there is none.
 */
package com.miteto.mba.io;

import android.database.Cursor;

import com.miteto.mba.model.NewsModel;

public class NewsDtDbManager {
	/**
	 * Created lazily on the first getInstance call and reused after that.
	 */
	private static NewsDtDbManager instance = null;
	private DBManager manager = null;

	private NewsDtDbManager() {
		manager = DBManager.getInstance();
	}

	public static NewsDtDbManager getInstance() {
		if (instance == null)
			instance = new NewsDtDbManager();
		return instance;
	}

	/**
	 * Returns true when the insert yields a positive row id, or when the update changes at least
	 * one row.
	 */
	public boolean record(NewsModel model) {
		boolean success = true;
		NewsModel dm = queryById(model.id);

		if (dm == null) {
			success = insert(model);
		} else {
			success = update(model);
		}
		return success;
	}

	private boolean insert(NewsModel wm) {
		long dbId = manager.insert(DBManager.NEWS_DT_TABLE, null, wm.createContenValues());
		return dbId > 0;
	}

	private boolean update(NewsModel wm) {
		int a = manager.update(DBManager.NEWS_DT_TABLE, wm.createContenValues(), "id=?",
				new String[] { wm.id });
		return a > 0;
	}

	/**
	 * The argument is the id to match; only the first cursor row is converted.
	 */
	public NewsModel queryById(String kind) {
		NewsModel wm = null;
		Cursor cs = manager.queryBySeletion(DBManager.NEWS_DT_TABLE, "id = ?",
				new String[] { kind });
		if (cs != null) {
			if (cs.moveToNext()) {
				wm = NewsModel.CursorToModel(cs);
			}
			cs.close();
		}
		return wm;
	}

	public boolean deleteById(String id) {
		int a = manager.delete(DBManager.NEWS_DT_TABLE, "id = ?", new String[] { id
				+ "" });
		return a > 0;
	}

	public boolean deleteAll() {
		int a = manager.delete(DBManager.NEWS_DT_TABLE, null, null);
		return a > 0;
	}

	public NewsModel getCache(String id) {
		NewsModel wm = null;
		// "" + id sends the text "null" for a null id, where queryById would pass null itself.
		Cursor cs = manager.queryBySeletion(DBManager.NEWS_DT_TABLE, "id = ?",
				new String[] { "" + id });
		if (cs != null) {
			if (cs.moveToNext()) {
				wm = NewsModel.CursorToModel(cs);
			}
			cs.close();
		}
		return wm;
	}

	public boolean saveCache(NewsModel model) {
		return record(model);
	}
}
