/*
 * Launches the concrete Google-market activity and checks its start-up work. The GL surface and
 * the default input container from the main layout exist, the platform reports the Google market,
 * and the renderer singleton is attached to the surface. A resources folder left from an earlier
 * run is deleted as a whole. Creating the surface afterwards makes the renderer start the engine
 * once.
 */
package com.daldavel.sliceit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.opengl.GLSurfaceView;

import com.daldavel.platform.PlatformManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import stubs.engine.Engine;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launcherStartsWithMainLayoutPlatformAndRenderer() throws Exception {
		// Resources left by an earlier run, in a folder of their own, as the device has them.
		File leftover = new File("/data/data/com.daldavel.sliceit/C2S_Res/sound/se.dat");
		// Creates the leftover folder path so the empty file can be made inside it.
		leftover.getParentFile().mkdirs();
		leftover.createNewFile();
		WrapperActivity activity = Robolectric.setupActivity(com.daldavel.SLICEITFULLGOOGLE.WrapperActivity.class);

		GLSurfaceView view = (GLSurfaceView) activity.findViewById(R.id.glsurfaceview);
		assertNotNull(view);
		assertNotNull(activity.findViewById(R.id.hideDefaultInputContainer));
		assertEquals("ANDROID_MARKET_GOOGLE", PlatformManager.getInstance().getMarketName());
		// GLSurfaceView keeps its renderer in a private field, so reflection reads it.
		assertSame(WrapperRenderer.getInstance(), ReflectionHelpers.getField(view, "mRenderer"));
		// The whole folder is gone, not only the file inside it.
		assertFalse(new File("/data/data/com.daldavel.sliceit/C2S_Res").exists());

		// Called directly with null GL and config arguments, since no GL thread runs in the test.
		WrapperRenderer.getInstance().onSurfaceCreated(null, null);
		assertTrue(Engine.callsOf("nativeInitialize").size() == 1);
	}
}
