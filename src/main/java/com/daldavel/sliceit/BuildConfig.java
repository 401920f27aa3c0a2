package com.daldavel.sliceit;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
