/*
 * Caches selection-menu rows in one table, grouped by an integer type, through the shared
 * DBManager singleton. record replaces a type's rows: it deletes them, then inserts the new list
 * inside a transaction that is rolled back at the first failed insert. getCacheByType reads them
 * back as models.
 */
package com.miteto.mba.io;

import android.database.Cursor;

import com.miteto.mba.model.SelectMenuModel;

import java.util.ArrayList;

public class VdMenuDbManager {

	private static VdMenuDbManager instance = null;
	private DBManager manager = null;

	private VdMenuDbManager() {
		manager = DBManager.getInstance();
	}

	public static VdMenuDbManager getInstance() {
		if (instance == null) {
			instance = new VdMenuDbManager();
		}
		return instance;
	}

	/**
	 * The delete runs before beginTrans, so rollBack does not undo it. An empty list commits
	 * nothing, leaves the type with no rows and returns true.
	 */
	public boolean record(ArrayList<SelectMenuModel> models,int type) {
		boolean success = true;
		deleteByType(type);
		manager.beginTrans();
		for (int i = 0; i < models.size(); i++) {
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
	private boolean insert(SelectMenuModel model) {
		return 0L < manager.insert(DBManager.VIDEO_SEL_MENU_TABLE, null,
				model.createContenValues());
	}

	public boolean deleteByType(int type) {
		// type+"" turns the int into the string selection argument. The result is true only if at
		// least one row was removed, so deleting an absent type returns false.
		return manager.delete(DBManager.VIDEO_SEL_MENU_TABLE, "type=?", new String[] { type+"" }) > 0;
	}

	public boolean deleteAll() {
		return manager.deleteAll(DBManager.VIDEO_SEL_MENU_TABLE) > 0;
	}

	/**
	 * A null cursor gives an empty list, never null, and rows that CursorToModel turns into null
	 * are skipped.
	 */
	public ArrayList<SelectMenuModel> getCacheByType(int type) {
		ArrayList<SelectMenuModel> caches = new ArrayList<SelectMenuModel>();
		Cursor cs = manager.queryBySeletion(DBManager.VIDEO_SEL_MENU_TABLE, "type=?",
				new String[] { type + "" });
		if (cs != null) {
			while (cs.moveToNext()) {
				SelectMenuModel wm = SelectMenuModel.CursorToModel(cs);
				if (wm != null) {
					caches.add(wm);
				}
			}
			cs.close();
		}

		return caches;
	}

	public boolean saveCache(ArrayList<SelectMenuModel> model,int type) {
		return record(model,type);
	}

}
