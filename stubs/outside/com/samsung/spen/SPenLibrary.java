/* Stand-in for Samsung's S Pen SDK SPenLibrary (outside code that no registry serves): whether
 * this device supports the pen is a plain setting a run can change; no device supports it unless
 * set. */
package com.samsung.spen;

public class SPenLibrary {

	public static boolean supportedDevice = false;

	public static boolean isSupportedDevice() {
		return supportedDevice;
	}
}
