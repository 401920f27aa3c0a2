package com.daldavel.sliceit;

import static org.junit.Assert.assertEquals;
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

import stubs.engine.Engine;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launcherStartsWithMainLayoutPlatformAndRenderer() {
		WrapperActivity activity = Robolectric.setupActivity(com.daldavel.SLICEITFULLGOOGLE.WrapperActivity.class);

		GLSurfaceView view = (GLSurfaceView) activity.findViewById(R.id.glsurfaceview);
		assertNotNull(view);
		assertNotNull(activity.findViewById(R.id.hideDefaultInputContainer));
		assertEquals("ANDROID_MARKET_GOOGLE", PlatformManager.getInstance().getMarketName());
		assertSame(WrapperRenderer.getInstance(), ReflectionHelpers.getField(view, "mRenderer"));

		WrapperRenderer.getInstance().onSurfaceCreated(null, null);
		assertTrue(Engine.callsOf("nativeInitialize").size() == 1);
	}
}
