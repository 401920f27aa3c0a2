/*
 * Engine stand-in (see Engine): the native methods of DownloadCheck.
 */
package stubs.engine;

import com.daldavel.downcheck.DownloadCheck;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DownloadCheck.class)
public class ShadowDownloadCheck {
	@Implementation
	protected static void downloadCheckCallback(int msg) {
		Engine.record("downloadCheckCallback", msg);
	}

	@Implementation
	protected static void initialize() {
		Engine.record("DownloadCheck.initialize");
	}
}
