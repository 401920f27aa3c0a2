/*
 * Gives this package a WrapperActivity whose behavior comes entirely from
 * com.daldavel.sliceit.WrapperActivity.
 */
package com.daldavel.SLICEITFULLVCAST;

public class WrapperActivity extends com.daldavel.sliceit.WrapperActivity {
}
