/* Stand-in for Verizon V CAST Apps' LicenseAuthenticator (outside code that no registry serves):
 * every check refuses the licence, answering 50 (not purchased or purchase expired). */
package com.verizon.vcast.apps;

import android.content.Context;

public class LicenseAuthenticator {
	private static final int RESULT_NOT_PURCHASED = 50;

	public LicenseAuthenticator(Context context) {
	}

	public int checkLicense(String keyword) {
		return RESULT_NOT_PURCHASED;
	}

	public int checkTestLicense(String keyword, int testResult) {
		return RESULT_NOT_PURCHASED;
	}
}
