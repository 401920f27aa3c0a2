/* Stand-in for the MoPub SDK's MoPubView (outside code that no registry serves): an ad view
 * that shows nothing; the program only declares fields of this type. */
package com.mopub.mobileads;

import android.content.Context;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {

	public MoPubView(Context context) {
		super(context);
	}
}
