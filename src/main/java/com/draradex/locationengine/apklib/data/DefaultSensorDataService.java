package com.draradex.locationengine.apklib.data;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.draradex.locationengine.lib.LocationEngineContext;
import com.draradex.locationengine.lib.data.SensorDataService;
import com.draradex.locationengine.lib.data.SensorEventHandler;
import com.draradex.locationengine.lib.data.SingleSensorEventHandler;
import com.draradex.logging.ConfigurableLevel;
import com.draradex.logging.LogUtils;

import java.util.List;

/**
 * Collects accelerometer, gravity, gyroscope and pressure data using {@link SensorEventListener}.
 */
public class DefaultSensorDataService extends SensorDataService<LocationEngineContext> {

	/* constants */

	static final String TAG = "DefaultSensorDataService";

	/* members */

	/**
	 * the application context used to access android services.
	 */
	Context mContext;

	/**
	 * {@link SensorEventHandler} that handles {@link SensorEvent}s produced by the device accelerometer. This member will
	 * be assigned a non-null value by {@link #registerAccel(SensorEventHandler)} when the accelerometer is successfully registered as an event listener,
	 * as well as unassigned (assigned null) by {@link #unregisterAccel()}.
	 */
	SensorEventHandler mAccelHandler;

	/**
	 * {@link SensorEventHandler} that handles {@link SensorEvent}s produced by the device "gravity" sensor. This member will be
	 * assigned a non-null value by {@link #registerGravity(SensorEventHandler)} when the gravity sensor is successfully registered as an event listener,
	 * as well as unassigned (assigned null) by {@link #unregisterGravity()}.
	 */
	SensorEventHandler mGravityHandler;

	/**
	 * {@link SensorEventHandler} that handles {@link SensorEvent}s produced by the device gyroscope. This member will be assigned a non-null value by
	 * {@link #registerGyro(SensorEventHandler)} when the gyroscope is successfully registered as an event listener, as well as unassigned (assigned null)
	 * by {@link #unregisterGyro()}.
	 */
	SensorEventHandler mGyroHandler;

	/**
	 * {@link SingleSensorEventHandler} that handles {@link SensorEvent}s produced by the device pressure sensor. This member will
	 * be assigned a non-null value by {@link #registerPressure(SingleSensorEventHandler)} when the pressure sensor is successfully registered as an
	 * event listener, as well as unassigned (assigned null) by {@link #unregisterPressure()}.
	 */
	SingleSensorEventHandler mPressureHandler;

	/**
	 * the {@link SensorManager} that manages device sensors.
	 */
	SensorManager mSensorManager;

	/**
	 * the {@link SensorEventListener} used to process sensor events.
	 */
	InternalSensorEventListener mSensorEventListener = new InternalSensorEventListener(this);

	/* inner classes */

	/**
	 * the {@link SensorEventListener} used to process sensor events.
	 */
	static class InternalSensorEventListener implements SensorEventListener {

		/* members */

		/**
		 * the {@link DefaultSensorDataService} that manages sensor data.
		 */
		DefaultSensorDataService mService;

		/* constructors */

		/**
		 * creates an instance.
		 * 
		 * @param service
		 *            the {@link DefaultSensorDataService} that manages sensor data.
		 */
		InternalSensorEventListener(DefaultSensorDataService service) {
			mService = service;
		}

		/* methods */

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		/**
		 * One listener serves all four sensors, so events are routed by sensor type. A handler
		 * that throws is caught and logged so the exception never reaches the sensor callback.
		 * Types with no case here are ignored.
		 */
		@Override
		public void onSensorChanged(SensorEvent event) {

			// mService is cleared by onDestroySensorDataService, so events that arrive after
			// destroy are dropped here.
			DefaultSensorDataService service = this.mService;

			if (service != null) {

				try {

					switch (event.sensor.getType()) {
					
					case Sensor.TYPE_ACCELEROMETER:

						// The field is read once into a local so the null check and the call use
						// the same reference, even if unregisterAccel clears the field in between.
						SensorEventHandler accelHandler = service.mAccelHandler;
						
						if (accelHandler != null)
							accelHandler.onSensorEvent(event.timestamp, event.values);
						
						break;
						
					case Sensor.TYPE_GYROSCOPE:

						SensorEventHandler gyroHandler = service.mGyroHandler;
						
						if (gyroHandler != null)
							gyroHandler.onSensorEvent(event.timestamp, event.values);
						
						break;
						
					case Sensor.TYPE_GRAVITY:

						SensorEventHandler gravityHandler = service.mGravityHandler;
						
						if (gravityHandler != null)
							gravityHandler.onSensorEvent(event.timestamp, event.values);
						
						break;
						
					case Sensor.TYPE_PRESSURE:

						SingleSensorEventHandler pressureHandler = service.mPressureHandler;
						
						// A pressure handler takes a single value, so only the first element of
						// values is passed.
						if (pressureHandler != null)
							pressureHandler.onSingleSensorEvent(event.timestamp, event.values[0]);

						break;
					}

				} catch (Exception e) {

					e.printStackTrace();

					LogUtils.log(TAG, ConfigurableLevel.FINE, "ERROR[" + e.getMessage() + "]");
				}
			}
		}
	}

	/* constructors */

	/**
	 * creates an instance.
	 * 
	 * @param context
	 *            the application context used to access android services.
	 */
	public DefaultSensorDataService(Context context) {

		mContext = context;

		mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
	}

	/* SensorDataService<LocationEngineContext> methods */

	@Override
	protected boolean checkAccel() {

		// True only while the manager exists and lists at least one accelerometer. It is always
		// false after destroy, because the manager is then null.
		boolean result = false;

		SensorManager sensorManager = this.mSensorManager;

		if (sensorManager != null) {

			List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);

			result = sensors != null && sensors.size() > 0;
		}

		return result;
	}

	/**
	 * Same rule as checkAccel, for the gravity sensor.
	 */
	@Override
	protected boolean checkGravity() {

		boolean result = false;

		SensorManager sensorManager = this.mSensorManager;

		if (sensorManager != null) {

			List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_GRAVITY);

			result = sensors != null && sensors.size() > 0;
		}

		return result;
	}

	/**
	 * Same rule as checkAccel, for the gyroscope.
	 */
	@Override
	protected boolean checkGyro() {

		boolean result = false;

		SensorManager sensorManager = this.mSensorManager;

		if (sensorManager != null) {

			List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_GYROSCOPE);

			result = sensors != null && sensors.size() > 0;
		}

		return result;
	}

	/**
	 * Same rule as checkAccel, for the pressure sensor.
	 */
	@Override
	protected boolean checkPressure() {

		boolean result = false;

		SensorManager sensorManager = this.mSensorManager;

		if (sensorManager != null) {

			List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_PRESSURE);

			result = sensors != null && sensors.size() > 0;
		}

		return result;
	}

	@Override
	protected void onDestroySensorDataService() {

		// Detaching the listener from this service makes any late sensor callback a no-op. This
		// method does not unregister the listener from the SensorManager.
		mContext = null;

		InternalSensorEventListener sensorEventListener = this.mSensorEventListener;

		if (sensorEventListener != null) {

			sensorEventListener.mService = null;

			this.mSensorEventListener = null;
		}

		this.mAccelHandler = null;
		this.mGravityHandler = null;
		this.mGyroHandler = null;
		this.mSensorManager = null;
		this.mPressureHandler = null;
	}

	/**
	 * The handler is stored only when registration succeeds; on failure the field keeps its
	 * previous value. Returns false after destroy, since both the manager and the listener are
	 * then null. Accelerometer and gyroscope use SENSOR_DELAY_UI; gravity and pressure use
	 * SENSOR_DELAY_NORMAL.
	 */
	@Override
	protected boolean registerAccel(SensorEventHandler accelHandler) {

		boolean result = false;

		SensorManager sensorManager = this.mSensorManager;

		InternalSensorEventListener sensorEventListener = this.mSensorEventListener;

		if (sensorManager != null & sensorEventListener != null) {

			// getDefaultSensor returns null when the device lacks the sensor, and registerListener
			// then returns false.
			result = sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_UI);

			if (result) {

				LogUtils.log(TAG, ConfigurableLevel.FINE, "Accelerometer registered");

				this.mAccelHandler = accelHandler;
			}

			else
				LogUtils.log(TAG, ConfigurableLevel.FINE, "Accelerometer registration failed");
		}

		return result;
	}

	@Override
	protected boolean registerGravity(SensorEventHandler gravityHandler) {

		boolean result = false;

		SensorManager sensorManager = this.mSensorManager;
		
		InternalSensorEventListener sensorEventListener = this.mSensorEventListener;

		if (sensorManager != null & sensorEventListener != null) {

			result = sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY),
					SensorManager.SENSOR_DELAY_NORMAL);

			if (result) {

				LogUtils.log(TAG, ConfigurableLevel.FINE, "Gravity registered");

				this.mGravityHandler = gravityHandler;
			}

			else
				LogUtils.log(TAG, ConfigurableLevel.FINE, "Gravity registration failed");
		}

		return result;
	}

	@Override
	protected boolean registerGyro(SensorEventHandler gyroHandler) {

		boolean result = false;

		SensorManager sensorManager = this.mSensorManager;

		InternalSensorEventListener sensorEventListener = this.mSensorEventListener;

		if (sensorManager != null & sensorEventListener != null) {

			result = sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE),
					SensorManager.SENSOR_DELAY_UI);

			if (result) {

				LogUtils.log(TAG, ConfigurableLevel.FINE, "Gyroscope registered");

				this.mGyroHandler = gyroHandler;
			}

			else
				LogUtils.log(TAG, ConfigurableLevel.FINE, "Gyroscope registration failed");
		}

		return result;
	}

	@Override
	protected boolean registerPressure(SingleSensorEventHandler pressureHandler) {

		boolean result = false;

		SensorManager sensorManager = this.mSensorManager;

		InternalSensorEventListener sensorEventListener = this.mSensorEventListener;

		if (sensorManager != null & sensorEventListener != null) {

			result = sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE),
					SensorManager.SENSOR_DELAY_NORMAL);

			if (result) {

				LogUtils.log(TAG, ConfigurableLevel.FINE, "Pressure registered");

				this.mPressureHandler = pressureHandler;
			}

			else
				LogUtils.log(TAG, ConfigurableLevel.FINE, "Pressure registration failed");
		}

		return result;
	}

	@Override
	protected void unregisterAccel() {
		
		// The handler is cleared before the shared listener is checked, so this sensor counts as
		// gone. If other handlers remain, this sensor keeps delivering events, which the listener
		// drops because its handler is null.
		this.mAccelHandler = null;
		
		unregisterSensorEventListener();

		LogUtils.log(TAG, ConfigurableLevel.FINE, "accel updates removed");

	}

	@Override
	protected void unregisterGravity() {
		
		this.mGravityHandler = null;
		
		unregisterSensorEventListener();

		LogUtils.log(TAG, ConfigurableLevel.FINE, "gravity updates removed");

	}

	@Override
	protected void unregisterGyro() {
		
		this.mGyroHandler = null;
		
		unregisterSensorEventListener();

		LogUtils.log(TAG, ConfigurableLevel.FINE, "gyro updates removed");
	}
	
	@Override
	protected void unregisterPressure() {
		
		this.mPressureHandler = null;
		
		unregisterSensorEventListener();

		LogUtils.log(TAG, ConfigurableLevel.FINE, "pressure updates removed");
	}
	
	/**
	 * unregisters the shared listener once no sensor handler remains.
	 */
	void unregisterSensorEventListener() {
		
		SensorManager sensorManager = this.mSensorManager;
		
		InternalSensorEventListener sensorEventListener = this.mSensorEventListener;
		
		if (sensorManager != null && sensorEventListener != null) {
			
			// unregisterListener with only a listener removes it from every sensor, so it must
			// wait until all four handlers are null.
			if (this.mAccelHandler == null && this.mGravityHandler == null && this.mGyroHandler == null && this.mPressureHandler == null)
				sensorManager.unregisterListener(sensorEventListener);
		}
	}
}
