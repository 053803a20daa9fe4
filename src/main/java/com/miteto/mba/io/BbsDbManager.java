/*
 * Caches a list of BbsModel rows in the bbs table of the shared DBManager. saveCache wipes the
 * table and inserts each model, and getCache reads every row back in cursor order.
 */
package com.miteto.mba.io;

import android.database.Cursor;

import com.miteto.mba.model.BbsModel;

import java.util.ArrayList;

public class BbsDbManager {
	private static BbsDbManager instance = null;
	private DBManager manager = null;

	private BbsDbManager() {
		manager = DBManager.getInstance();
	}

	public static BbsDbManager getInstance() {
		if (instance == null) {
			instance = new BbsDbManager();
		}
		return instance;
	}

	/**
	 * There is no lookup here, so recording a model twice stores two rows.
	 */
	public boolean record(BbsModel model) {
		return insert(model);
	}

	private boolean insert(BbsModel model) {
		return 0 < manager.insert(DBManager.BBS_TABLE, null, model.createContenValues());
	}

	
	public void deleteAll() {
		manager.deleteAll(DBManager.BBS_TABLE);
	}
	
	public ArrayList<BbsModel> getCache() {
		ArrayList<BbsModel> wms = new ArrayList<BbsModel>();
		Cursor cs = manager.queryAll(DBManager.BBS_TABLE);
		if (cs != null) {
			while(cs.moveToNext()) {
				BbsModel wm= BbsModel.CursorToModel(cs); 
				wms.add(wm);
			}
			cs.close();
			return wms;
		}
		return wms;
	}
	/**
	 * The table is cleared even when the list is null or empty, which leaves an empty cache and
	 * returns true. Each insert is attempted, and the result is false if any of them failed.
	 */
	public boolean saveCache(ArrayList<BbsModel> models) {
		boolean success = true;
		deleteAll();
		if (models != null&&models.size()>0) {
			for (int i = 0; i < models.size(); i++) {
					success &= record(models.get(i));
			}
			return success;
		}
		return success;
	}
}
