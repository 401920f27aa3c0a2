package com.daldavel.wrapper;

import android.app.AlertDialog;
import android.view.KeyEvent;
import com.daldavel.host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScratchKeyTest {
	@Test
	public void t() {
		com.daldavel.sliceit.WrapperActivity a = Host.start();
		AlertDialog d = new AlertDialog.Builder(a).setTitle("x").setMessage("y").create();
		d.show();
		System.out.println("DBG down " + d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		System.out.println("DBG up " + d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		ShadowLooper.idleMainLooper();
		System.out.println("DBG showing " + d.isShowing());
		System.out.println("DBG enabled " + android.window.WindowOnBackInvokedDispatcher.isOnBackInvokedCallbackEnabled(a));
		System.out.println("DBG A " + d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
	}
}
