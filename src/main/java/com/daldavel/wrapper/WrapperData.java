package com.daldavel.wrapper;

import android.content.res.AssetManager;

/**
 * Single shared store of the application values the Java side and the engine read: package name,
 * asset manager, APK path and whether the app is in the foreground.
 */
public class WrapperData {
	/**
	 * Game resources lie in this assets folder; each name gets RES_NAME_APPEND, so that the
	 * packager stores them uncompressed and they can be opened as file descriptors.
	 */
	public static final String GAME_ASSETS_PATH = "game";
	/**
	 * Example: "title.png" is stored as "game/title.png.mp3".
	 */
	public static final String RES_NAME_APPEND = ".mp3";

	/**
	 * Created at class load; getInstance never returns null.
	 */
	private static WrapperData wrapperData = new WrapperData();

	/**
	 * Public as well as behind setters, so a write by either path is what every reader sees.
	 */
	public String packageName = null;
	public AssetManager assetmgr = null;
	private String apkFilePath = null;
	/**
	 * false until setAppRunning is called.
	 */
	private boolean isAppRunning = false;

	private WrapperData() {}

	public static WrapperData getInstance() {
		return wrapperData;
	}

	public void setPackageName(String _packageName) {
		packageName = _packageName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setAssetManager(AssetManager _assetmgr) {
		assetmgr = _assetmgr;
	}

	public AssetManager getAssetManager() {
		return assetmgr;
	}

	public void setApkFilePath(String _apkFilePath) {
		apkFilePath = _apkFilePath;
	}

	public void setAppRunning(boolean _isAppRunning) {
		isAppRunning = _isAppRunning;
	}

	public boolean isAppRunning() {
		return isAppRunning;
	}
}
