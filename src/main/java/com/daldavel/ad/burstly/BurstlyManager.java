/*
 * Takes the activity and GL view but keeps neither, and every create, visibility and life-cycle
 * method has an empty body, so calls to this manager have no effect.
 */
package com.daldavel.ad.burstly;

import android.app.Activity;
import android.opengl.GLSurfaceView;

public class BurstlyManager {

	public BurstlyManager(Activity activity, GLSurfaceView view) {
	}

	public void create(int type, int posX, int posY, int posWith, int posHeight) {
	}
	
	public void setVisibleAdBanner(int visible) {
	}
	
	public void setVisibleAdRect(int visible) {
	}
	
	public void setVisibleAdFull(int visible) {
	}
	
	public void destroy() {
	}
	
	public void start() {
	}
	
	public void pause() {
	}
	
	public void resume() {
	}

	public void stop() {
	}
}
