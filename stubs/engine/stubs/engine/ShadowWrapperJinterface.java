/*
 * Engine stand-in (see Engine): the native methods of WrapperJinterface.
 */
package stubs.engine;

import com.daldavel.wrapper.WrapperJinterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WrapperJinterface.class)
public class ShadowWrapperJinterface {
	@Implementation
	protected static int GetOriginSourceWidth() {
		return Engine.originSourceWidth;
	}

	@Implementation
	protected static int GetOriginSourceHeight() {
		return Engine.originSourceHeight;
	}

	@Implementation
	protected static void nativeInitialize(int width, int height) {
		Engine.record("nativeInitialize", width, height);
	}

	@Implementation
	protected static void nativeEvent(int type, int param1, int param2, int param3) {
		Engine.record("nativeEvent", type, param1, param2, param3);
	}

	@Implementation
	protected static void nativeRun() {
		Engine.record("nativeRun");
	}

	@Implementation
	protected static void nativePause() {
		Engine.record("nativePause");
	}

	@Implementation
	protected static void nativeResume() {
		Engine.record("nativeResume");
	}

	@Implementation
	protected void callNativeDownloadProcess() {
		Engine.record("callNativeDownloadProcess");
	}

	@Implementation
	protected void callNativeForceStopDownload() {
		Engine.record("callNativeForceStopDownload");
	}

	@Implementation
	protected void callNativeDefaultUserInput() {
		Engine.record("callNativeDefaultUserInput", WrapperJinterface.userInputString);
	}

	@Implementation
	protected void callNativeUserInput(int cb, int index, int code) {
		Engine.record("callNativeUserInput", cb, index, code);
	}

	@Implementation
	protected static void callInAppResultCB(int state, int itemNumber, String itemID, int errorValue, int errorCode) {
		Engine.record("callInAppResultCB", state, itemNumber, itemID, errorValue, errorCode);
	}
}
