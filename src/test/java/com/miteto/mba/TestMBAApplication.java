package com.miteto.mba;

import com.miteto.mba.io.DBManager;

/**
 * The app's application for the tests: each test starts as a new process would, without the
 * singletons that the last test's threads left behind.
 */
public class TestMBAApplication extends MBAApplication {

	@Override
	public void onCreate() {
		// The database first, then the singletons that the last test's threads may have made
		// without one.
		AppRun.resetSingletons();
		DBManager.init(this);
		AppRun.resetSingletons(DBManager.class);
		super.onCreate();
	}
}
