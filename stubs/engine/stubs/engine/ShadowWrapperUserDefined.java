/*
 * Engine stand-in (see Engine): the native methods of WrapperUserDefined.
 */
package stubs.engine;

import com.daldavel.wrapper.WrapperUserDefined;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WrapperUserDefined.class)
public class ShadowWrapperUserDefined {
	@Implementation
	protected static void NotExistAppCircleUDID() {
		Engine.record("NotExistAppCircleUDID");
	}

	@Implementation
	protected static void AgreeSMS() {
		Engine.record("AgreeSMS");
	}

	@Implementation
	protected static void NotExistUDIDForNetworkSaveData() {
		Engine.record("NotExistUDIDForNetworkSaveData");
	}

	@Implementation
	protected static void showDetailPopup(int rank_num) {
		Engine.record("showDetailPopup", rank_num);
	}

	@Implementation
	protected static void StartGame() {
		Engine.record("StartGame");
	}

	@Implementation
	protected static void clickAdWidget(int type) {
		Engine.record("clickAdWidget", type);
	}

	@Implementation
	protected static void SetAdRectSize(int height, int width) {
		Engine.record("SetAdRectSize", height, width);
	}
}
