package com.draradex.locationengine.apklib.data;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import com.draradex.locationengine.lib.LocationEngineContext;
import com.draradex.locationengine.lib.data.WakeLockDataService;
import com.draradex.logging.ConfigurableLevel;
import com.draradex.logging.LogUtils;

import java.util.Map;

/**
 * Holds a partial wake lock from onStart until onStop.
 */
public class DefaultWakeLockDataService extends WakeLockDataService<LocationEngineContext> {

	/* constants */

	static final String TAG = "DefaultWakeLockDataService";

	/* members */

	/**
	 * the application context used to access android services.
	 */
	Context mContext;

	/**
	 * the {@link PowerManager} that manages the device power state.
	 */
	PowerManager mPowerManager;
	
	/**
	 * the {@link PowerManager.WakeLock} that, when acquired, keeps the device awake. It is created and acquired by the {@link #onStart(Map)} method
	 * and released by the {@link #onStop(Map)} method.
	 */
	PowerManager.WakeLock mWakeLock;
	
	/**
	 * the {@link UsageStatsManager} used retrieve app standby mode data.
	 */
	UsageStatsManager mUsageStatsManager;
	
	/* constructors */

	/**
	 * creates an instance.
	 * 
	 * @param context
	 *            the application context used to access android services.
	 */
	public DefaultWakeLockDataService(Context context) {

		mContext = context;
		
		mPowerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
		// Class.cast passes null through, so mUsageStatsManager is null when the service is
		// unavailable. A value of the wrong type would throw ClassCastException.
		mUsageStatsManager = UsageStatsManager.class.cast(mContext.getSystemService(Context.USAGE_STATS_SERVICE));
	}

	/* WakeLockDataService<LocationEngineContext> methods */

	/**
	 * gets the message logged by the {@link #onStart(Map)} method.
	 */
	public String getOnStartLogMessage() {

		StringBuilder result = new StringBuilder("starting");

		UsageStatsManager usageStatsManager = this.mUsageStatsManager;

		// getAppStandbyBucket exists from API 28, which is the first level above O_MR1. On older
		// versions only "starting" is logged.
		if (usageStatsManager != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {

			result.append("[appStandByBucket=" + usageStatsManager.getAppStandbyBucket());

			result.append("]");
		}

		return result.toString();
	}

	@Override
	protected void onDestroyWakeLockDataService() {
		
		this.mContext = null;
		this.mPowerManager = null;
		this.mWakeLock = null;
		this.mUsageStatsManager = null;
	}

	@Override
	protected void onStart(Map<String, Object> extras) {

		ConfigurableLevel level = ConfigurableLevel.FINE;

		LogUtils.log(TAG, level, getOnStartLogMessage());
		
		PowerManager powerManager = this.mPowerManager;
		
		if (powerManager != null) {

			PowerManager.WakeLock wakeLock = this.mWakeLock;

			if (wakeLock == null) {

				// A partial wake lock keeps the CPU running while the screen may turn off.
				wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, DefaultWakeLockDataService.class.getSimpleName());

				// Because the lock is not reference counted, repeated onStart calls make a single
				// hold. For example, two starts followed by one stop leave the lock released.
				wakeLock.setReferenceCounted(false);

				this.mWakeLock = wakeLock;
			}

			LogUtils.log(TAG, level, "acquiring wakeLock");

			// Acquired with no timeout, so the lock is held until onStop releases it.
			wakeLock.acquire();
		}
	}

	@Override
	protected void onStop(Map<String, Object> extras) {

		ConfigurableLevel level = ConfigurableLevel.FINE;

		LogUtils.log(TAG, level, "stopping");
		
		PowerManager.WakeLock wakeLock = this.mWakeLock;

		if (wakeLock != null) {
			
			LogUtils.log(TAG, level, "releasing wakeLock");

			wakeLock.release();

			// Dropping the reference makes the next onStart create a fresh lock. A second onStop,
			// or an onStop with no prior start, does nothing.
			this.mWakeLock = null;
		}
	}

}
