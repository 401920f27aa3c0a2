package com.daldavel.platform.impl;

import com.daldavel.sliceit.WrapperActivity;

/**
 * T store Begins build of the wynn package; it runs as the non-AIR SKT Begins platform.
 */
public class SKTBeginsWynnPlatform extends SKTBeginsPlatform {

	public SKTBeginsWynnPlatform(WrapperActivity activity) {
		// Adds no overrides, so all behaviour is the parent's with the second argument false.
		super(activity, false);
	}
}
