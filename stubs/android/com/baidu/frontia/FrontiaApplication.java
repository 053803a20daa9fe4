/*
 * Stand-in for the push service's application class (Baidu Frontia). The real service can't be
 * had here; this one only lets MBAApplication start.
 */
package com.baidu.frontia;

import android.app.Application;
import android.content.Context;

public class FrontiaApplication extends Application {

	/** The real SDK sets itself up here; the stand-in needs nothing. */
	public static void initFrontiaApplication(Context context) {
	}
}
