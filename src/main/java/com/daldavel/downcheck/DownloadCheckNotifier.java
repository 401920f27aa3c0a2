package com.daldavel.downcheck;

/**
 * Receives the download check result: 1 reported, -1 failed, -2 network not connected.
 */
public interface DownloadCheckNotifier {
	/**
	 * Only 1 means the check was reported; both negative codes mean it was not.
	 */
	public void onDownloadCheckResult(int code);
}
