/*
 * Reads and clears a first-use flag kept in the SharedPreferences object that DBManager.getSp
 * returns.
 */
package com.miteto.mba.io;

public class SpManager {
	private static SpManager instance = null;
	private DBManager manager = null;

	private SpManager() {
		manager = DBManager.getInstance();
	}

	public static SpManager getInstance() {
		if (instance == null)
			instance = new SpManager();
		return instance;
	}

	public boolean isFirsUse() {
		// Returns true until false has been written under the isFirsUse key.
		return manager.getSp().getBoolean("isFirsUse", true);
	}

	public void setUnFirsUse() {
		// The write runs on a new thread with commit, so an isFirsUse call made right after this
		// may still return true.
		new Thread(new Runnable() {

			@Override
			public void run() {
				manager.getSp().edit().putBoolean("isFirsUse", false).commit();
			}
		}).start();
	}
}
