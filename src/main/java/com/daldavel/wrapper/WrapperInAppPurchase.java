package com.daldavel.wrapper;

import android.app.Activity;

/**
 * Single shared record of the current in-app purchase: the item asked for and, once a store has
 * answered, its state (0 to 2) and error values. State -1 means no result is held, so the
 * activity hands the engine nothing when it regains focus.
 */
public class WrapperInAppPurchase {
	private static WrapperInAppPurchase wrapperInAppPurchase = new WrapperInAppPurchase();

	private Activity activity = null;
	private int itemNumber = 0;
	private String itemID = null;
	private int inAppState = -1;
	/**
	 * Both error values stay 0 while no result is held.
	 */
	private int inAppErrorValue = 0;
	private int inAppErrorCode = 0;

	private WrapperInAppPurchase() {}

	public static WrapperInAppPurchase getInstance() {
		return wrapperInAppPurchase;
	}

	public void setActivity(Activity _activity) {
		activity = _activity;
	}

	/**
	 * Empty, so a held result survives pause and resume.
	 */
	public void onPause() {}

	public void onResume() {}

	public void setItemNumber(int _itemNumber) {
		itemNumber = _itemNumber;
	}

	public int getItemNumber() {
		return itemNumber;
	}

	public void setItemID(String _itemID) {
		itemID = _itemID;
	}

	public String getItemID() {
		return itemID;
	}

	public int getInAppState() {
		return inAppState;
	}

	public int getInAppErrorValue() {
		return inAppErrorValue;
	}

	public int getInAppErrorCode() {
		return inAppErrorCode;
	}

	/**
	 * itemNumber and itemID are kept, so they still name the last item asked for.
	 */
	public void clearInAppPurchase() {
		inAppState = -1;
		inAppErrorValue = 0;
		inAppErrorCode = 0;
	}
}
