/*
 * Keeps one detail row per video id in its own table through the shared DBManager singleton.
 * record looks the id up with queryById, then either inserts a new row or updates the existing one
 * by id, so saving the same id again does not add a second row. getCache and queryById both return
 * the first matching row as a VideoModel. They return null when nothing matches or the cursor is
 * null.
 */
package com.miteto.mba.io;

import android.database.Cursor;

import com.miteto.mba.model.VideoModel;

public class VideoDtDbManager {

	private static VideoDtDbManager instance = null;
	private DBManager manager = null;

	private VideoDtDbManager() {
		manager = DBManager.getInstance();
	}

	public static VideoDtDbManager getInstance() {
		if (instance == null) {
			instance = new VideoDtDbManager();
		}
		return instance;
	}

	/**
	 * 存在则更新，不存在则插入
	 * 
	 * @param model
	 * @return
	 */
	public boolean record(VideoModel model) {
		boolean success = true;
		// A null lookup sends the model to insert, whether no row exists or CursorToModel gave
		// null.
		if (queryById(model.id) == null) {
			success = insert(model);
		} else {
			success = update(model);
		}
		return success;
	}

	/**
	 * 
	 * @param model
	 * @return TRUE if successful, FALSE otherwise
	 */
	private boolean insert(VideoModel model) {
		return 0L < manager.insert(DBManager.VIDEO_DT_TABLE, null,
				model.createContenValues());
	}

	/**
	 * 更新数据库
	 * 
	 * @return TRUE if somethings updated, FALSE otherwise
	 */
	private boolean update(VideoModel model) {
		int result = manager.update(DBManager.VIDEO_DT_TABLE,
				model.createContenValues(), "id=?", new String[] { model.id });
		// Returns false when no row with model.id was matched by the update.
		return result > 0;
	}
	public VideoModel queryById(String id) {
		VideoModel wm = null;
		Cursor cs = manager.queryBySeletion(DBManager.VIDEO_DT_TABLE, "id = ?",
				new String[] { id });
		if (cs != null) {
			if (cs.moveToNext()) {
				wm = VideoModel.CursorToModel(cs);
			}
			cs.close();
		}
		return wm;
	}
	public boolean deleteById(String id) {

		return manager.delete(DBManager.VIDEO_DT_TABLE, "id = ?",
				new String[] { id + "" }) > 0;
	}

	public boolean deleteAll() {
		int result = manager.delete(DBManager.VIDEO_DT_TABLE, null, null);
		return result > 0;
	}

	public VideoModel getCache(String id) {
		VideoModel wm = null;
		Cursor cs = manager.queryBySeletion(DBManager.VIDEO_DT_TABLE, "id = ?",
				new String[] { id + "" });
		if (cs != null) {
			if (cs.moveToNext()) {
				wm = VideoModel.CursorToModel(cs);
			}
			cs.close();
		}
		return wm;
	}

	public boolean saveCache(VideoModel model) {
		return record(model);
	}

}
