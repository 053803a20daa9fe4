/*
 * Caches a list of CaseModel rows in the case list table of the shared DBManager. saveCache
 * empties the table and inserts each model, and getCache reads all rows back, dropping any row
 * that CursorToModel turns into null.
 */
package com.miteto.mba.io;

import android.database.Cursor;

import com.miteto.mba.model.CaseModel;

import java.util.ArrayList;

public class CaselistDbManager {
	private static CaselistDbManager instance = null;
	private DBManager manager = null;

	private CaselistDbManager() {
		manager = DBManager.getInstance();
	}

	public static CaselistDbManager getInstance() {
		if (instance == null) {
			instance = new CaselistDbManager();
		}
		return instance;
	}

	/**
	 * This always inserts, with no lookup, so the table holds whatever the last saveCache wrote.
	 */
	public boolean record(CaseModel model) {
		return insert(model);
	}

	private boolean insert(CaseModel model) {
		return 0 < manager.insert(DBManager.CASE_LS_TABLE, 
				null, model.createContenValues());
	}

	
	public boolean deleteAll() {
		return manager.delete(DBManager.CASE_LS_TABLE, null, null) > 0;
	}
	
	public ArrayList<CaseModel> getCache() {
		ArrayList<CaseModel> dms = new ArrayList<CaseModel>();
		Cursor cs = manager.queryAll(DBManager.CASE_LS_TABLE);
		if (cs != null) {
			while(cs.moveToNext()) {
				CaseModel wm= CaseModel.CursorToModel(cs); 
				if(wm!=null){dms.add(wm);}
			}
			cs.close();
			return dms;
		}
		return dms;
	}
	/**
	 * models must not be null, because it is read without a check after the table has already been
	 * cleared. An empty list leaves the table empty and returns true.
	 */
	public boolean saveCache(ArrayList<CaseModel> models) {
		deleteAll();
		boolean success = true;
			for (int i = 0; i < models.size(); i++) {
					success &= record(models.get(i));
			}
			return success;
	}
}
