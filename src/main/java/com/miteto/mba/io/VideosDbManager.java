/*
 * Caches lists of videos in one table, grouped by a string key, through the shared DBManager
 * singleton. record stamps each model with the key, removes that key's old rows and inserts the
 * list inside a transaction, rolling back at the first failed insert. getCacheByKey reads a key's
 * rows back.
 */
package com.miteto.mba.io;

import android.database.Cursor;

import com.miteto.mba.model.VideoModel;

import java.util.ArrayList;

public class VideosDbManager {

	private static VideosDbManager instance = null;
	private DBManager manager = null;

	private VideosDbManager() {
		manager = DBManager.getInstance();
	}

	public static VideosDbManager getInstance() {
		if (instance == null) {
			instance = new VideosDbManager();
		}
		return instance;
	}

	public boolean record(ArrayList<VideoModel> models,String key) {
		boolean success = true;
		// This delete runs before beginTrans, so rollBack does not restore the old rows.
		deleteByKey(key);
		manager.beginTrans();
		for (int i = 0; i < models.size(); i++) {
			// The caller's model objects are changed here. The stored key column is what lets
			// getCacheByKey find them later with key=?.
			models.get(i).key = key;
			success = insert(models.get(i));
			if (!success) {
				manager.rollBack();
				return success;
			}
		}
		manager.endTrans();
		return success;
	}

	/**
	 * 
	 * @param model
	 * @return TRUE if successful, FALSE otherwise
	 */
	private boolean insert(VideoModel model) {
		return 0L < manager.insert(DBManager.VIDEO_TABLE, null,
				model.createContenValues());
	}

	public boolean deleteByKey(String key) {
		return manager.delete(DBManager.VIDEO_TABLE, "key = ?",
				new String[] { key + "" }) > 0;
	}

	public boolean deleteAll() {
		return manager.deleteAll(DBManager.VIDEO_TABLE) > 0;
	}

	public ArrayList<VideoModel> getCacheByKey(String key) {
		ArrayList<VideoModel> caches = new ArrayList<VideoModel>();
		Cursor cs = manager.queryBySeletion(DBManager.VIDEO_TABLE, "key=?",
				new String[] { key });
		if (cs != null) {
			while (cs.moveToNext()) {
				VideoModel wm = VideoModel.CursorToModel(cs);
				if (wm != null) {
					caches.add(wm);
				}
			}
			cs.close();
		}

		return caches;
	}

	public boolean saveCache(ArrayList<VideoModel> model,String key) {
		return record(model,key);
	}

}
