package com.daldavel.sliceit;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Single shared listener; readings are low-pass filtered into one static array.
 */
public class GyroManager implements SensorEventListener {
	private static GyroManager manager = new GyroManager();

	private static long g_preTime = 0;
	private static long g_curTime = 0;

	private static float[] gyro = new float[3];

	public static GyroManager getInstance() {
		return manager;
	}

	/**
	 * Returns the live array, so callers see later updates in place.
	 */
	public static float[] getGyro() {
		return gyro;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}

	@Override
	public void onSensorChanged(SensorEvent event) {
		final float g_alpha = 0.007f;
		final float[] source = event.values;

		g_preTime = g_curTime;
		g_curTime = System.currentTimeMillis();

		// The weight grows with elapsed milliseconds: 50 ms gives 0.35. It stops at 1, where the
		// reading is taken as it is: the first event measures from 0, and so do gaps over about
		// 143 ms.
		float new_alpha = Math.min(1.0f, g_alpha * (g_curTime - g_preTime));

		gyro[0] = gyro[0] * (1.0f - new_alpha) + source[0] * new_alpha;
		gyro[1] = gyro[1] * (1.0f - new_alpha) + source[1] * new_alpha;
		gyro[2] = gyro[2] * (1.0f - new_alpha) + source[2] * new_alpha;
	}
}
