package com.draradex.locationengine.apklib.data;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.TriggerEvent;
import android.hardware.TriggerEventListener;
import android.os.Build;

import com.draradex.locationengine.lib.LocationEngineContext;
import com.draradex.locationengine.lib.data.SensorEventHandler;
import com.draradex.locationengine.lib.data.SignificantMotionDataService;
import com.draradex.logging.ConfigurableLevel;
import com.draradex.logging.LogUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Collects accelerometer and significant motion data.
 */
public class DefaultSignificantMotionDataService extends SignificantMotionDataService<LocationEngineContext> {

	/* constants */

	static final String TAG = "DefaultSignificantMotionDataService";

	/* members */

	/**
	 * the application context used to access android services.
	 */
	Context mContext;

	/**
	 * {@link SensorEventHandler} that handles {@link SensorEvent}s produced by the device accelerometer. This member will
	 * be assigned a non-null value by {@link #registerAccel(SensorEventHandler)} when the accelerometer is successfully registered as an event
	 * listener, as well as unassigned (assigned null) by {@link #unregisterAccel()}.
	 */
	SensorEventHandler mAccelHandler;

	/**
	 * an indicator that the {@link #onStartSignificantMotionWakeUp(Map)} method has been called but the {@link #onStopSignificantMotionWakeUp(Map)} method
	 * has not yet been called.
	 */
	AtomicInteger mStartSignificantMotionWakeUpFlag = new AtomicInteger(0);

	/**
	 * the {@link SensorManager} that manages device sensors.
	 */
	SensorManager mSensorManager;

	/**
	 * the significant motion sensor that wakes the device up.
	 */
	Sensor mSignificantMotion;

	/**
	 * the {@link SensorEventListener} used to process accelerometer events.
	 */
	InternalAccelListener mAccelListener = new InternalAccelListener(this);

	/**
	 * the {@link TriggerEventListener} that processes trigger events.
	 */
	InternalTriggerEventListener mTriggerEventListener;

	/* constructors */

	/**
	 * creates an instance.
	 * 
	 * @param context
	 *            the application context used to access android services.
	 */
	public DefaultSignificantMotionDataService(Context context) {

		// mSignificantMotion stays null when getDefaultSensor finds no matching sensor, and
		// checkSignificantMotionWakeUp then reports false.
		mContext = context;
		mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		mSignificantMotion = mSensorManager.getDefaultSensor(17);
	}

	/* SignificantMotionDataService<LocationEngineContext> methods */

	@Override
	protected boolean checkAccel() {

		boolean result = false;

		SensorManager sensorManager = this.mSensorManager;

		if (sensorManager != null) {

			List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);

			result = sensors != null && sensors.size() > 0;
		}

		return result;
	}

	@Override
	protected boolean checkSignificantMotionWakeUp() {

		// True only before destroy and only when the sensor was found at construction.
		return this.mSensorManager != null && this.mSignificantMotion != null;
	}

	@Override
	protected void onDestroySignificantMotionDataService() {

		mContext = null;
		// A null flag makes start, stop and onTrigger all do nothing after destroy.
		mStartSignificantMotionWakeUpFlag = null;

		if (this.mAccelListener != null) {

			// Detaching both listeners makes callbacks that arrive after destroy return without
			// work.
			this.mAccelListener.mService = null;

			this.mAccelListener = null;
		}

		if (this.mTriggerEventListener != null) {

			this.mTriggerEventListener.mService = null;

			this.mTriggerEventListener = null;
		}

		this.mSignificantMotion = null;
		this.mAccelHandler = null;
		this.mSensorManager = null;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	@Override
	protected void onStartSignificantMotionWakeUp(Map<String, Object> bundle) {

		ConfigurableLevel level = ConfigurableLevel.FINE;

		LogUtils.log(TAG, level, "starting");

		AtomicInteger startSignificantMotionWakeUpFlag = this.mStartSignificantMotionWakeUpFlag;
		SensorManager sensorManager = this.mSensorManager;
		Sensor sensor = this.mSignificantMotion;

		// The flag is set before the trigger is requested so that onTrigger re-arms the sensor.
		// The trigger listener is created once and reused, so stop cancels the same instance that
		// start requested.
		if (startSignificantMotionWakeUpFlag != null && sensorManager != null && sensor != null) {

			startSignificantMotionWakeUpFlag.set(1);

			if (this.mTriggerEventListener == null)

				this.mTriggerEventListener = new InternalTriggerEventListener(this);

			sensorManager.requestTriggerSensor(this.mTriggerEventListener, sensor);
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	@Override
	protected void onStopSignificantMotionWakeUp(Map<String, Object> bundle) {

		ConfigurableLevel level = ConfigurableLevel.FINE;

		LogUtils.log(TAG, level, "stopping");

		AtomicInteger startSignificantMotionWakeUpFlag = this.mStartSignificantMotionWakeUpFlag;
		SensorManager sensorManager = this.mSensorManager;
		TriggerEventListener triggerEventListener = this.mTriggerEventListener;
		Sensor sensor = this.mSignificantMotion;

		// If start never ran, the trigger listener is null and stop does nothing. The flag is
		// cleared before cancelling so that a trigger firing during stop does not re-arm.
		if (startSignificantMotionWakeUpFlag != null && sensorManager != null && triggerEventListener != null && sensor != null) {

			startSignificantMotionWakeUpFlag.set(0);

			sensorManager.cancelTriggerSensor(triggerEventListener, sensor);
		}
	}

	@Override
	protected boolean registerAccel(SensorEventHandler accelHandler) {

		boolean result = false;

		SensorManager sensorManager = this.mSensorManager;

		InternalAccelListener accelListener = this.mAccelListener;

		// The handler is stored only when registration succeeds. This service uses
		// SENSOR_DELAY_NORMAL for the accelerometer.
		if (sensorManager != null & accelListener != null) {

			result = sensorManager.registerListener(accelListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);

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
	protected void unregisterAccel() {

		SensorManager sensorManager = this.mSensorManager;

		InternalAccelListener accelListener = this.mAccelListener;

		// The handler is cleared only when the manager and listener still exist. After destroy
		// both are null and the handler field is already null.
		if (sensorManager != null & accelListener != null) {

			sensorManager.unregisterListener(accelListener);

			LogUtils.log(TAG, ConfigurableLevel.FINE, "accel updates removed");

			this.mAccelHandler = null;
		}
	}

	/* inner classes */

	/**
	 * the {@link TriggerEventListener} that processes trigger events.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	static class InternalTriggerEventListener extends TriggerEventListener {

		/* members */

		/**
		 * the {@link DefaultSignificantMotionDataService} that registered this listener for trigger events.
		 */
		DefaultSignificantMotionDataService mService;

		/* constructors */

		/**
		 * creates an instance.
		 * 
		 * @param service
		 *            the {@link DefaultSignificantMotionDataService} that registers this listener for trigger events.
		 */
		InternalTriggerEventListener(DefaultSignificantMotionDataService service) {
			mService = service;
		}

		/* methods */

		@Override
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
		public void onTrigger(TriggerEvent event) {
			
			// Every field is read through the service. After destroy, or before start has created
			// the listener, one of them is null and the event is dropped.
			DefaultSignificantMotionDataService service = this.mService;
			AtomicInteger startSignificantMotionWakeUpFlag = service != null ? service.mStartSignificantMotionWakeUpFlag : null;
			SensorManager sensorManager = service != null ? service.mSensorManager : null;
			TriggerEventListener triggerEventListener = service != null ? service.mTriggerEventListener : null;
			Sensor sensor = service != null ? service.mSignificantMotion : null;
			
			if (service != null && startSignificantMotionWakeUpFlag != null && sensorManager != null && triggerEventListener != null && sensor != null) {

				// When the first value differs from 1, there is neither a broadcast nor a re-arm,
				// so the sensor stays disarmed until the next start.
				if (event.values[0] == 1) {

					service.broadcastSignificantMotionWakeUp();

					// the trigger sensor is one-shot, so re-arm it while still started
					if (startSignificantMotionWakeUpFlag.get() == 1)

						sensorManager.requestTriggerSensor(triggerEventListener, sensor);
				}
			}
		}
	}

	/**
	 * the {@link SensorEventListener} used to process accelerometer events.
	 */
	static class InternalAccelListener implements SensorEventListener {

		/* members */

		/**
		 * the {@link DefaultSignificantMotionDataService} active when this listener is registered with accelerometer events.
		 */
		DefaultSignificantMotionDataService mService;

		/* constructors */

		/**
		 * creates an instance.
		 * 
		 * @param service
		 *            the {@link DefaultSignificantMotionDataService} active when this listener is registered with accelerometer events.
		 */
		InternalAccelListener(DefaultSignificantMotionDataService service) {
			mService = service;
		}

		/* methods */

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {

			DefaultSignificantMotionDataService service = this.mService;
			// The handler is read once so the null check and the call use the same reference, even
			// if unregisterAccel clears it in between.
			SensorEventHandler accelHandler = service != null ? service.mAccelHandler : null;

			try {

				// Only accelerometer events are forwarded. Exceptions from the handler are caught
				// and logged so they never reach the sensor callback.
				if (service != null && accelHandler != null && event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)

					accelHandler.onSensorEvent(event.timestamp, event.values);

			} catch (Exception e) {

				e.printStackTrace();

				LogUtils.log(TAG, ConfigurableLevel.FINE, "ERROR[" + e.getMessage() + "]");
			}
		}
	}
}
