/*
 * Keeps a viewing history of videos in one table, with one row per video id and paging by the
 * local_id column. record deletes any row with the same id and inserts the model again, so a video
 * seen again is stored as a new row. clearOldMoreCache trims the table back toward
 * GlabolConst.HIS_MAX_CACHE rows. getCache reads pages the same way as the collection store.
 */
package com.miteto.mba.io;

import android.database.Cursor;

import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.model.VideoModel;

import java.util.ArrayList;

public class VideosHistoryDbManager {

	private static VideosHistoryDbManager instance = null;
	private DBManager manager = null;

	private VideosHistoryDbManager() {
		manager = DBManager.getInstance();
	}

	public static VideosHistoryDbManager getInstance() {
		if (instance == null) {
			instance = new VideosHistoryDbManager();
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
		deleteById(models.id);
		return insert(models);
	}

	/**
	 * 
	 * @param model
	 * @return TRUE if successful, FALSE otherwise
	 */
	private boolean insert(VideoModel model) {
		return 0L < manager.insert(DBManager.VIDEO_HISTORY_TABLE, null,
				model.createContenValues());
	}
	public void clearOldMoreCache(){
		// selectCount gives the table's row count. Nothing is deleted while the count is at or
		// below the cap.
		int max = manager.selectCount(DBManager.VIDEO_HISTORY_TABLE);
		if(GlabolConst.HIS_MAX_CACHE<max){
			// 删除超出上限的最旧记录
			int needDel = max-GlabolConst.HIS_MAX_CACHE;
			// For example, 12 rows against a cap of 10 give needDel = 2, which is passed with the
			// oldest local_id to deleteOldIdLimit.
			int old = manager.findOldestId(DBManager.VIDEO_HISTORY_TABLE, "local_id");
			manager.deleteOldIdLimit(DBManager.VIDEO_HISTORY_TABLE, "local_id", old, needDel);
		}
	}

	public boolean deleteById(String id) {

		return manager.delete(DBManager.VIDEO_HISTORY_TABLE, "id = ?",
				new String[] { id + "" }) > 0;
	}

	public boolean deleteAll() {
		int result = manager.deleteAll(DBManager.VIDEO_HISTORY_TABLE);
		return result > 0;
	}

	public boolean isExist(String id) {
		Cursor cs = manager.queryBySeletion(DBManager.VIDEO_HISTORY_TABLE, "id = ?",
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
		if (isFirst) {
			cs = manager.queryTopX(DBManager.VIDEO_HISTORY_TABLE, num, "local_id");
		} else {
			cs = manager.queryXFromNum(DBManager.VIDEO_HISTORY_TABLE, num, local_id,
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
