/*
 * Detects shakes from the accelerometer using a ring buffer of the last 25 sample magnitudes and
 * timestamps. start resets the buffer and registers for events, onSensorChanged records each
 * sample that arrives at least the minimum interval after the previous one, and checkShake then
 * calls the listener when enough recent samples pass the threshold. start must run before events
 * arrive because it allocates the arrays; stop unregisters.
 */
package com.ixronix.android.ui;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener {

	private final OnShakeListener listener;

	public ShakeDetector(OnShakeListener listener) {
		this.listener = listener;
	}

	public void start(SensorManager sensorManager) {
		Sensor accelerometer = sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Without an accelerometer nothing is reset or registered.
		if (accelerometer != null) {
			this.sensorManager = sensorManager;
			// Starting at -1 lets the first event pass the interval check.
			lastTimestamp = -1;
			index = 0;
			magnitudes = new double[SAMPLE_SIZE];
			timestamps = new long[SAMPLE_SIZE];
			this.sensorManager.registerListener(this, accelerometer,
					SensorManager.SENSOR_DELAY_UI);
		}
	}

	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
			sensorManager = null;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor s, int b) {
	}

	@Override
	public void onSensorChanged(SensorEvent e) {
		// Event timestamps are nanoseconds; a skipped event leaves lastTimestamp unchanged.
		long delta = e.timestamp - lastTimestamp;
		if (delta < MIN_INTERVAL_NS)
			return;
		float x = e.values[0], y = e.values[1], z = e.values[2];
		lastTimestamp = e.timestamp;
		timestamps[index] = e.timestamp;
		// Length of the acceleration vector, with gravity included.
		magnitudes[index] = Math.sqrt(x * x + y * y + z * z);
		checkShake(e.timestamp);
		// The index advances only after checkShake, so the check finds the newest sample at the
		// current index.
		index = (index + 1) % SAMPLE_SIZE;
	}

	private void checkShake(long now) {
		int total = 0;
		double larger = 0;
		for (int i = 0; i < SAMPLE_SIZE; i++) {
			// Walks backwards from the newest sample, wrapping around the ring.
			int index = (this.index - i + SAMPLE_SIZE) % SAMPLE_SIZE;
			// The window is 500 ms, or 500,000,000 ns. The newest sample is always inside it, so
			// total is at least 1.
			if (now - timestamps[index] < WINDOW_MS * 1000000L) {
				total++;
				if (magnitudes[index] >= ACCEL_THRESHOLD) {
					larger++;
				}
			}
		}
		// Fires when more than 66% of in-window samples reach 25: 17 of 25 gives 0.68 and fires,
		// 16 of 25 gives 0.64 and does not. It fires again on each later sample while this holds.
		if (larger / total > 0.01 * RATIO_PERCENT) {
			listener.onShake();
		}
	}

	public interface OnShakeListener {
		/**
		 * Called when the device is shaken.
		 */
		void onShake();
	}

	// ===========================================================
	// Fields
	// ===========================================================

	private SensorManager sensorManager;
	private long lastTimestamp;

	private long[] timestamps;
	private double[] magnitudes;
	private int index;

	// ===========================================================
	// Constants
	// ===========================================================

	private static final int SAMPLE_SIZE = 25;
	private static final int MIN_INTERVAL_NS = 20;
	private static final int WINDOW_MS = 500;
	private static final int ACCEL_THRESHOLD = 25;
	private static final int RATIO_PERCENT = 66;

}
