/*
 * Keeps a collection of videos in one table, addressed by video id and paged by the local_id
 * column. record removes any row with the model's id and inserts the model again, so saving an
 * already collected video replaces its row rather than adding a second one. isExist reports
 * whether a matching row converts to a model. getCache reads a page of up to num rows into
 * VideoModels.
 */
package com.miteto.mba.io;

import android.database.Cursor;

import com.miteto.mba.model.VideoModel;

import java.util.ArrayList;

public class VideosCollDbManager {

	private static VideosCollDbManager instance = null;
	private DBManager manager = null;

	private VideosCollDbManager() {
		manager = DBManager.getInstance();
	}

	public static VideosCollDbManager getInstance() {
		if (instance == null) {
			instance = new VideosCollDbManager();
		}
		return instance;
	}

	/**
	 * 先删除已有记录，再插入
	 * 
	 * @param models
	 * @return
	 */
	public boolean record(VideoModel models) {
		// The delete result is ignored, so a first save with no earlier row still goes on to the
		// insert.
		deleteById(models.id);
		return insert(models);
	}

	/**
	 * 
	 * @param model
	 * @return TRUE if successful, FALSE otherwise
	 */
	private boolean insert(VideoModel model) {
		return 0L < manager.insert(DBManager.VIDEO_COLL_TABLE, null,
				model.createContenValues());
	}

	public boolean deleteById(String id) {

		return manager.delete(DBManager.VIDEO_COLL_TABLE, "id = ?",
				new String[] { id + "" }) > 0;
	}

	public boolean deleteAll() {
		int result = manager.deleteAll(DBManager.VIDEO_COLL_TABLE);
		return result > 0;
	}

	public boolean isExist(String id) {
		Cursor cs = manager.queryBySeletion(DBManager.VIDEO_COLL_TABLE, "id = ?",
				new String[] { id + "" });
		boolean isexist = false;
		if (cs != null) {
			if (cs.moveToNext()) {
				VideoModel wm = VideoModel.CursorToModel(cs);
				if (wm != null) {
					isexist = true;
				}
			}
			cs.close();
		}
		return isexist;
	}

	public ArrayList<VideoModel> getCache(boolean isFirst, int local_id, int num) {
		ArrayList<VideoModel> caches = new ArrayList<VideoModel>();
		Cursor cs = null;
		// isFirst selects queryTopX for the opening page. Later pages go through queryXFromNum,
		// which also receives the local_id the caller passes in.
		if (isFirst) {
			cs = manager.queryTopX(DBManager.VIDEO_COLL_TABLE, num, "local_id");
		} else {
			cs = manager.queryXFromNum(DBManager.VIDEO_COLL_TABLE, num, local_id,
					"local_id", "local_id");
		}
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

	public boolean saveCache(VideoModel model) {
		return record(model);
	}

}
