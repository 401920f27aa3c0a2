/*
 * Declares this package's WrapperActivity, with all behavior inherited from
 * com.daldavel.sliceit.WrapperActivity.
 */
package com.daldavel.SLICEITFULLGOOGLE;

public class WrapperActivity extends com.daldavel.sliceit.WrapperActivity {
}
