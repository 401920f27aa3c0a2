/*
 * Checks that the started activity listens to the accelerometer and smooths its readings into
 * GyroManager's values with a weight that grows with the time since the last reading. A shadow
 * accelerometer is added before start so the activity can register with it. The same reading is
 * then sent at different time gaps.
 */
package com.daldavel.sliceit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.daldavel.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GyroTest {
	@Test
	public void resumedActivityFiltersAccelerometerReadings() {
		SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadow = shadowOf(sensorManager);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadow.addSensor(accelerometer);
		// The sensor is registered before start so the activity finds it when it registers its
		// listener.
		Host.start();

		SensorEvent event = SensorEventBuilder.newBuilder(accelerometer, new float[] { 10f, -10f, 0f }).build();
		shadow.sendSensorEventToListeners(event);
		// The first filtered value is taken as it comes, so the checks below do not rest on the
		// filter's starting state.
		float first = GyroManager.getGyro()[0];

		// 50 ms later the reading weighs 0.35 against the filtered value.
		ShadowSystemClock.advanceBy(Duration.ofMillis(50));
		shadow.sendSensorEventToListeners(event);
		// 0.35 × 10 = 3.5 is added to 0.65 of the previous value. For y the reading is −10, so the
		// result is the negation of the x result.
		assertEquals(first * 0.65f + 3.5f, GyroManager.getGyro()[0], 1e-3f);
		assertEquals(-(first * 0.65f + 3.5f), GyroManager.getGyro()[1], 1e-3f);

		// After a long gap the reading is taken as it is, with no overshoot.
		ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
		shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 2f, 0f, 0f }).build());
		// After the long gap the result is exactly the new reading, 2, so the old value carries no
		// weight.
		assertEquals(2f, GyroManager.getGyro()[0], 1e-3f);
	}
}
