/*
 * Forwards the GL thread's callbacks to the shared WrapperJinterface, calling initialize when a
 * surface is created and run on every frame, while size changes are ignored.
 */
package com.daldavel.sliceit;

import android.opengl.GLSurfaceView;

import com.daldavel.wrapper.WrapperJinterface;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class WrapperRenderer implements GLSurfaceView.Renderer {

	/**
	 * Created eagerly at class load, and since the constructor is private, getInstance always
	 * returns this one renderer.
	 */
	private static WrapperRenderer renderer = new WrapperRenderer();
	private WrapperJinterface wrapperJinterface;

	private WrapperRenderer(){ 
		wrapperJinterface = WrapperJinterface.getInstance();
	}

	public static WrapperRenderer getInstance(){
		return renderer;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		wrapperJinterface.run();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// GLSurfaceView calls this again when the GL context is recreated, so initialize may run
		// more than once.
		wrapperJinterface.initialize();
	}
}
