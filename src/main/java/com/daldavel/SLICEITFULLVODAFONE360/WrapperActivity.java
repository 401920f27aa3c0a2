/*
 * Provides a WrapperActivity in this package that only inherits
 * com.daldavel.sliceit.WrapperActivity.
 */
package com.daldavel.SLICEITFULLVODAFONE360;

public class WrapperActivity extends com.daldavel.sliceit.WrapperActivity {
}
