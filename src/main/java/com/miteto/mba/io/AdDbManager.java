/*
 * Persists AdModel rows in the ad table of the shared DBManager, keyed by id together with type.
 * saveCache replaces the rows of one type by deleting them and then passing each model to record,
 * which looks the pair up and chooses insert or update. getCache reads the rows of one type back
 * and gives each model a fresh container built from the supplied Context.
 */
package com.miteto.mba.io;

import android.content.Context;
import android.database.Cursor;

import com.miteto.mba.model.AdModel;

import java.util.ArrayList;

public class AdDbManager {
	/**
	 * Created on the first getInstance call and reused afterwards, so all callers share one
	 * DBManager handle.
	 */
	private static AdDbManager instance = null;
	private DBManager manager = null;

	private AdDbManager() {
		manager = DBManager.getInstance();
	}

	public static AdDbManager getInstance() {
		if (instance == null) {
			instance = new AdDbManager();
		}
		return instance;
	}

	/**
	 * The lookup makes this an upsert, so recording the same id and type twice overwrites the row
	 * instead of adding a second one.
	 */
	public boolean record(AdModel model) {
		boolean success = false;
		if (queryByIdAndType(model.id, model.type) == null) {
			success = insert(model);
		}else {
			success=update(model);
		}
		return success;
	}

	private boolean insert(AdModel model) {
		return 0 < manager.insert(DBManager.AD_TABLE,
				null, model.createContenValues());
	}

	private boolean update(AdModel model) {
		// Selection arguments are strings, so type is turned into one with + "".
		return manager.update(DBManager.AD_TABLE,
				model.createContenValues(), "id=? and type=?",
				new String[] { model.id, model.type + "" }) > 0;
	}
	public AdModel queryByIdAndType(String id, int type) {
		AdModel wm = null;
		Cursor cs = manager.queryBySeletion(DBManager.AD_TABLE,
				"id = ? and type = ? ", new String[] { id, type + "" });
		if (cs != null) {
			if (cs.moveToNext()) {
				wm = AdModel.CursorToModel(cs);
			}
			cs.close();
		}
		return wm;
	}

	public boolean deleteByType(int type) {
		return manager.delete(DBManager.AD_TABLE, "type = ?",
				new String[] { type + "" }) > 0;
	}
	public ArrayList<AdModel> getCache(int type,Context context) {
		ArrayList<AdModel> wms = new ArrayList<AdModel>();
		Cursor cs = manager.queryBySeletion(DBManager.AD_TABLE, "type = ?",
				new String[] { type + "" });
		if (cs != null) {
			while(cs.moveToNext()) {
				AdModel wm= AdModel.CursorToModel(cs); 
				// The container is not stored in the table, so it is rebuilt from the Context for
				// every row read.
				wm.ivContainer=AdModel.getAdContainer(context);
				wms.add(wm);
			}
			cs.close();
			return wms;
		}
		return wms;
	}
	/**
	 * A null or empty list returns true and leaves the stored rows of that type in place.
	 * Otherwise &= keeps false once any record fails, yet every remaining model is still
	 * attempted.
	 */
	public boolean saveCache(ArrayList<AdModel> models,int type) {
		boolean success = true;
		if (models != null&&models.size()>0) {
			deleteByType(type);
			for (int i = 0; i < models.size(); i++) {
				success &= record(models.get(i));
			}
			return success;
		}
		return success;
	}
}
