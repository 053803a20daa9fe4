/*
 * Keeps PushModel rows in SYSINFO_TABLE, one row per pair of otherId and type as long as rows go
 * through record, which deletes the matching pair before inserting. The Aysn methods and
 * getCacheSync start a new thread and return at once. deleteWriteAysn and deleteShowAysn clear all
 * rows of one AdModel type constant. getCache reads every row on the calling thread, while
 * getCacheSync does the same read on a worker thread and reports through SysListner.
 */
package com.miteto.mba.io;

import android.database.Cursor;

import com.miteto.mba.model.AdModel;
import com.miteto.mba.model.PushModel;

import java.util.ArrayList;

public class SysinfoDbManager {
	private static SysinfoDbManager instance = null;
	private DBManager manager = null;

	private SysinfoDbManager() {
		manager = DBManager.getInstance();
	}

	public static SysinfoDbManager getInstance() {
		if (instance == null)
			instance = new SysinfoDbManager();
		return instance;
	}

	/**
	 * Deleting first replaces any earlier row with the same otherId and type; the delete result is
	 * ignored, so a first save still inserts.
	 */
	public boolean record(PushModel wm) {
		deleteByotherIdAndType(wm.otherId, wm.type);
		boolean success = true;
		success = insert(wm);
		return success;
	}

	private boolean insert(PushModel wm) {
		long dbId = manager.insert(DBManager.SYSINFO_TABLE, null, wm.createContenValues());
		return dbId > 0;
	}

	/**
	 * Returns before the delete runs, and the caller never learns whether a row was removed.
	 */
	public void deleteByotherIdAndTypeAysn(final String otherId, final int type) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				deleteByotherIdAndType(otherId, type);
			}
		}).start();
	}
	
	public void deleteWriteAysn() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Removes every row of type ACT_WRITE regardless of otherId, on a background thread.
				manager.delete(DBManager.SYSINFO_TABLE, "type =?", new String[]{AdModel.ACT_WRITE+""});
			}
		}).start();
	}
	
	public void deleteShowAysn() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Removes every row of type ACT_SHOW regardless of otherId, on a background thread.
				manager.delete(DBManager.SYSINFO_TABLE, "type =?", new String[]{AdModel.ACT_SHOW+""});
			}
		}).start();
	}

	/**
	 * type is bound as text, e.g. type 2 becomes "2", matched together with otherId.
	 */
	public boolean deleteByotherIdAndType(String otherId, int type) {
		int a = manager.delete(DBManager.SYSINFO_TABLE,
				"otherId = ? and type =?", new String[] { otherId, type + "" });
		return a > 0;
	}

	public ArrayList<PushModel> getCache() {
		ArrayList<PushModel> wms = new ArrayList<PushModel>();
		Cursor cs = manager.queryAll(DBManager.SYSINFO_TABLE);
		if (cs != null) {
			while (cs.moveToNext()) {
				// Rows are read through CursorToModel_2 rather than CursorToModel, and null
				// results are skipped.
				PushModel wm = PushModel.CursorToModel_2(cs);
				if (wm != null)
					wms.add(wm);
			}
			cs.close();
		}
		return wms;
	}

	public void getCacheSync(final SysListner listner) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				ArrayList<PushModel> wms = new ArrayList<PushModel>();
				Cursor cs = manager.queryAll(DBManager.SYSINFO_TABLE);
				if (cs != null) {
					while (cs.moveToNext()) {
						PushModel wm = PushModel.CursorToModel_2(cs);
						if (wm != null)
							wms.add(wm);
					}
					cs.close();
					
					// onFinih runs on the worker thread, not the caller's, and only when the
					// cursor is non-null; a null cursor means the listener is never called.
					if(listner!=null){
						listner.onFinih(wms);
					}
				}
			}
		}).start();
	}

	public boolean saveCache(PushModel models) {
		return record(models);
	}
	
	/**
	 * Callback for getCacheSync, given the list of rows read, which may be empty.
	 */
	public interface SysListner{
		void onFinih(ArrayList<PushModel> models);
	}
}
