package com.miteto.mba;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
