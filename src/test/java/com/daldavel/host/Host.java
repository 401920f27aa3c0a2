package com.daldavel.host;

import com.daldavel.sliceit.WrapperActivity;
import com.daldavel.sliceit.WrapperRenderer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part of a device start, for tests and the start command: the launcher activity is
 * created, started and resumed, and the real renderer gets the GL thread's callbacks that
 * Robolectric's GLSurfaceView never makes.
 */
public class Host {
	public static WrapperActivity start() {
		WrapperActivity activity = Robolectric.setupActivity(com.daldavel.SLICEITFULLGOOGLE.WrapperActivity.class);
		// Null GL and config arguments: the renderer is called as the GL thread would call it.
		WrapperRenderer.getInstance().onSurfaceCreated(null, null);
		// Width and height come from the view as setupActivity left it.
		WrapperRenderer.getInstance().onSurfaceChanged(null, activity.wrapperView.getWidth(), activity.wrapperView.getHeight());
		return activity;
	}

	/** One frame of the GL thread, after the UI thread's pending work. */
	public static void frame() {
		ShadowLooper.idleMainLooper();
		WrapperRenderer.getInstance().onDrawFrame(null);
	}
}
