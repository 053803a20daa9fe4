/*
 * Stores single CaseModel records in the case detail table of the shared DBManager, keyed by id.
 * saveCache goes through record, which looks the id up with queryById and then updates the
 * existing row or inserts a new one. getCache reads the first matching row back. Rows can be
 * removed one id at a time or all at once.
 */
package com.miteto.mba.io;

import android.database.Cursor;

import com.miteto.mba.model.CaseModel;

public class CaseDtDbManager {
	private static CaseDtDbManager instance = null;
	private DBManager manager = null;

	private CaseDtDbManager() {
		manager = DBManager.getInstance();
	}

	public static CaseDtDbManager getInstance() {
		if (instance == null) {
			instance = new CaseDtDbManager();
		}
		return instance;
	}

	/**
	 * The lookup makes saving the same id twice an update, not a duplicate.
	 */
	public boolean record(CaseModel model) {
		boolean success = false;
		if (queryById(model.id) == null) {
			success = insert(model);
		}else {
			success=update(model);
		}
		return success;
	}

	private boolean insert(CaseModel model) {
		return 0 < manager.insert(DBManager.CASE_DT_TABLE,
				null, model.createContenValues());
	}

	private boolean update(CaseModel model) {
		return manager.update(DBManager.CASE_DT_TABLE,
				model.createContenValues(), "id=?",
				new String[] { model.id }) > 0;
	}

	/**
	 * Returns the first row with that id, or null when nothing matches or the cursor is null.
	 */
	public CaseModel queryById(String id) {
		CaseModel wm = null;
		Cursor cs = manager.queryBySeletion(DBManager.CASE_DT_TABLE,
				"id = ?", new String[] { id });
		if (cs != null) {
			if (cs.moveToNext()) {
				wm = CaseModel.CursorToModel(cs);
			}
			cs.close();
		}
		return wm;
	}

	public boolean deleteById(String id) {
		return manager.delete(DBManager.CASE_DT_TABLE, "id = ?",
				new String[] { id + "" }) > 0;
	}

	/**
	 * Null selection and arguments match every row, so this returns false when the table was
	 * already empty.
	 */
	public boolean deleteAll() {
		return manager.delete(DBManager.CASE_DT_TABLE,null,null) >0;
	}
	
	/**
	 * Runs the same query as queryById and returns null in the same cases.
	 */
	public CaseModel getCache(String id) {
		CaseModel wm = null;
		Cursor cs = manager.queryBySeletion(DBManager.CASE_DT_TABLE, "id = ?",
				new String[] { id+"" });
		if (cs != null) {
			if(cs.moveToNext()) {
				wm= CaseModel.CursorToModel(cs); 
			}
			cs.close();
		}
		return wm;
	}
	public boolean saveCache(CaseModel models) {
		return record(models);
	}
}
