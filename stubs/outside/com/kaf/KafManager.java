/* Stand-in for KT olleh store's KAF licence manager KafManager (outside code that no registry
 * serves): Initialize always refuses the licence, answering -3 (not a licensed copy). */
package com.kaf;

import android.content.Context;

public class KafManager {
	private static final int RESULT_NOT_LICENSED = -3;
	private static final KafManager instance = new KafManager();

	private KafManager() {
	}

	public static KafManager getInstance() {
		return instance;
	}

	public int Initialize(Context context, int mode) {
		return RESULT_NOT_LICENSED;
	}
}
