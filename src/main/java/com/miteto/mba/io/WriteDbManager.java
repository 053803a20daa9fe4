/*
 * Caches WritexamModel rows in one table, grouped by an integer type, through the shared DBManager
 * singleton. record refuses a null or empty list, deletes the type's rows whose downloadStatus is
 * not 1, then inserts each non-null model one at a time without a transaction. Rows with
 * downloadStatus 1 survive both deleteBytype and clearUndone, so only deleteAll removes them.
 */
package com.miteto.mba.io;

import android.database.Cursor;

import com.miteto.mba.model.WritexamModel;

import java.util.ArrayList;

public class WriteDbManager {

	private static WriteDbManager instance = null;
	private DBManager manager = null;

	private WriteDbManager() {
		manager = DBManager.getInstance();
	}

	public static WriteDbManager getInstance() {
		if (instance == null) {
			instance = new WriteDbManager();
		}
		return instance;
	}

	/**
	 * 批量记录
	 * 
	 * @param models
	 * @return
	 */
	public boolean record(ArrayList<WritexamModel> models, int type) {
		// Returning here leaves the existing rows untouched, because the delete below has not run
		// yet.
		if(models==null||models.size()==0){
			return false;
		}
		boolean success = true;
		deleteBytype(type);
		for (int i = 0; i < models.size(); i++) {
			// Null entries are skipped and do not affect success. Inserts that already succeeded
			// stay in the table even when success ends up false.
			WritexamModel nm = models.get(i);
			if (nm != null) {
				// One failed insert makes the whole batch fail.
				success &= insert(nm);
			}
		}
		return success;
	}

	/**
	 * 
	 * @param model
	 * @return TRUE if successful, FALSE otherwise
	 */
	private boolean insert(WritexamModel model) {
		return 0L < manager.insert(DBManager.WRTI_LIST_TABLE, null,
				model.createContenValues());
	}

	public boolean deleteBytype(int type) {
		return manager.delete(DBManager.WRTI_LIST_TABLE, "type = ? and downloadStatus!=1", new String[] { type
				+ "" }) > 0;
	}

	public boolean clearUndone(){
		return manager.delete(DBManager.WRTI_LIST_TABLE, "downloadStatus!=1", null)>0;
	}
	
	public boolean deleteAll() {
		return manager.delete(DBManager.WRTI_LIST_TABLE, null, null) > 0;
	}

	public ArrayList<WritexamModel> getCacheByType(int type) {
		ArrayList<WritexamModel> nms = new ArrayList<WritexamModel>();
		Cursor cs = manager.queryBySeletion(DBManager.WRTI_LIST_TABLE, "type = ?",
				new String[] { type + "" });
		if (cs != null) {
			while (cs.moveToNext()) {
				WritexamModel wm = WritexamModel.CursorToModel(cs);
				if (wm != null) {
					nms.add(wm);
				}
			}
			cs.close();
		}

		return nms;
	}

	public boolean saveCache(ArrayList<WritexamModel> model, int type) {
		return record(model, type);
	}

}
