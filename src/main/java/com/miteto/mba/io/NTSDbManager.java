/*
 * Caches lists of NewsModel rows in NEWS_TABLE, grouped by a pair of type and groupId. record
 * replaces one group: it deletes the rows with that groupId and type, then inserts each non-null
 * model. getCacheByTypeAndGroupId reads one group back in cursor order. record never sets type or
 * groupId on the rows; they carry whatever each model's createContenValues supplies, so a later
 * read with the same pair finds them only if the models match that pair.
 */
package com.miteto.mba.io;

import android.database.Cursor;

import com.miteto.mba.model.NewsModel;

import java.util.ArrayList;

public class NTSDbManager {
	private static NTSDbManager instance = null;
	private DBManager manager = null;

	private NTSDbManager() {
		manager = DBManager.getInstance();
	}

	public static NTSDbManager getInstance() {
		if (instance == null)
			instance = new NTSDbManager();
		return instance;
	}

	public boolean record(ArrayList<NewsModel> ms, int type, int groupId) {
		boolean success = true;
		// A null or empty list returns false before anything is deleted, so the stored group stays
		// as it was.
		if (ms == null || ms.size() == 0)
			return false;
		deleteBytypeAndGroupId(type, groupId);
		for (int i = 0; i < ms.size(); i++) {
			NewsModel wm = ms.get(i);

			if (wm != null) {
				// success is overwritten on each pass, so the result reflects only the last
				// non-null insert; a list holding only nulls clears the group and returns true.
				success = insert(wm);
			}
		}
		return success;
	}

	private boolean insert(NewsModel wm) {
		long dbId = manager.insert(DBManager.NEWS_TABLE, null, wm.createContenValues());
		return dbId > 0;
	}

	public boolean deleteBytypeAndGroupId(int type, int groupId) {
		int a = manager.delete(DBManager.NEWS_TABLE,
				"groupId = ? and type = ?", new String[] { groupId + "", type + "" });
		return a > 0;
	}

	/**
	 * 全局清理
	 */
	public boolean deleteAll() {
		int a = manager.delete(DBManager.NEWS_TABLE, null, null);
		return a > 0;
	}

	public ArrayList<NewsModel> getCacheByTypeAndGroupId(int type, int groupId) {
		ArrayList<NewsModel> ms = new ArrayList<NewsModel>();
		Cursor cs = manager.queryBySeletion(DBManager.NEWS_TABLE, "type = ? and groupId=?",
				new String[] { type + "", groupId + "" });
		if (cs != null) {
			while (cs.moveToNext()) {
				NewsModel wm = NewsModel.CursorToModel(cs);
				if (wm != null)
					ms.add(wm);
			}
			cs.close();
		}
		return ms;
	}

	public boolean saveCache(ArrayList<NewsModel> models, int type, int groupId) {
		return record(models, type, groupId);
	}
}
