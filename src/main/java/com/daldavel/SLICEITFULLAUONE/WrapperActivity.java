/*
 * Declares a WrapperActivity for this package, inheriting everything from
 * com.daldavel.sliceit.WrapperActivity.
 */
package com.daldavel.SLICEITFULLAUONE;

public class WrapperActivity extends com.daldavel.sliceit.WrapperActivity {
}
