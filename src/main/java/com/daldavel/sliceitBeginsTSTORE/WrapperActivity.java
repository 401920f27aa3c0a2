/*
 * Subclasses the shared WrapperActivity without changes, so this package gets identical behaviour.
 */
package com.daldavel.sliceitBeginsTSTORE;

public class WrapperActivity extends com.daldavel.sliceit.WrapperActivity
{
}
