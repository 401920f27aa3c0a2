/*
 * Reuses the shared WrapperActivity under this package name, adding no members.
 */
package com.daldavel.sliceit.free.tstore.kr.android.wynn;

public class WrapperActivity extends com.daldavel.sliceit.WrapperActivity
{
}
