/*
 * Manages active location updates for a subclass that produces the fixes, with a 60-second timeout
 * on the first fix and a wake lock requested while running. setLocationEngineContext must run
 * first, because it builds the timeout pool and runnable and fetches the wake-lock service, and
 * start(Map) returns silently without them. The first active listener starts the service, and each
 * fix passed to broadcastLocationData cancels the pending timeout and goes to active listeners,
 * then passive ones. If the timeout fires, every active listener is removed, which stops the
 * service, and then timeout listeners are told. stop(Map) drops all active listeners, while
 * passive, status and timeout listeners stay until onDestroy.
 */
package com.draradex.locationengine.lib.data;

import com.draradex.locationengine.lib.LocationEngineContext;
import com.draradex.locationengine.lib.LocationEngineContextAware;
import com.draradex.locationengine.lib.LocationEngineServiceComponent;
import com.draradex.locationengine.lib.concurrent.ScheduledDurableThreadPool;
import com.draradex.locationengine.lib.model.ModelLocationData;
import com.draradex.logging.ConfigurableLevel;
import com.draradex.logging.LogUtils;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

abstract public class LocationDataService<T extends LocationEngineContext> extends LocationEngineServiceComponent
	implements LocationEngineContextAware<T>
{
	static final String TAG = "LocationDataService";

	/**
	 * Built in setLocationEngineContext and scheduled on each start; it runs only if no fix
	 * cancels it first.
	 */
	Runnable mLocationUpdateTimeoutRunnable;
	WakeLockDataService mWakeLockDataService;
	ScheduledDurableThreadPool mLocationUpdateTimeoutThreadPool;
	/**
	 * Active listeners: registering the first one starts the service, and stop(Map) clears them
	 * all.
	 */
	Queue<OnLocationDataListener> mLocationDataListeners = new ConcurrentLinkedQueue<OnLocationDataListener>();
	/**
	 * Told true on each start and false on each stop; registering here does not start the service.
	 */
	Queue<OnLocationDataServiceStatusListener> mLocationDataServiceStatusListeners = new ConcurrentLinkedQueue<OnLocationDataServiceStatusListener>();
	Queue<OnLocationUpdateTimeoutListener> mLocationUpdateTimeoutListeners = new ConcurrentLinkedQueue<OnLocationUpdateTimeoutListener>();
	/**
	 * Receive the same fixes as active listeners but never start or stop the service.
	 */
	Queue<OnPassiveLocationDataListener> mPassiveLocationDataListeners = new ConcurrentLinkedQueue<OnPassiveLocationDataListener>();

	long mStartTimestamp;
	/**
	 * Milliseconds from start to first fix: 0 before any start, -1 after a start until the first
	 * fix arrives.
	 */
	long mTimeToFirstFix;

	public interface OnLocationDataListener
	{
		void onLocationData(ModelLocationData modelLocationData);
	}

	public interface OnLocationDataServiceStatusListener
	{
		void onLocationUpdate(boolean active);
	}

	public interface OnLocationUpdateTimeoutListener
	{
		void onLocationUpdateTimeout();
	}

	public interface OnPassiveLocationDataListener
	{
		void onPassiveLocationData(ModelLocationData modelLocationData);
	}

	public void addLocationDataServiceStatusListener(OnLocationDataServiceStatusListener listener)
	{
		Queue<OnLocationDataServiceStatusListener> listeners = mLocationDataServiceStatusListeners;

		if (listeners != null)
		{
			synchronized (listeners)
			{
				registerListener(listeners, listener);
			}
		}
	}

	public void addLocationUpdateTimeoutListener(OnLocationUpdateTimeoutListener listener)
	{
		Queue<OnLocationUpdateTimeoutListener> listeners = mLocationUpdateTimeoutListeners;

		if (listeners != null)
		{
			synchronized (listeners)
			{
				registerListener(listeners, listener);
			}
		}
	}

	public void addPassiveLocationDataListener(OnPassiveLocationDataListener listener)
	{
		Queue<OnPassiveLocationDataListener> listeners = mPassiveLocationDataListeners;

		if (listeners != null)
		{
			synchronized (listeners)
			{
				registerListener(listeners, listener);
			}
		}
	}

	public void broadcastLocationData(ModelLocationData data)
	{
		ScheduledDurableThreadPool locationUpdateTimeoutThreadPool = mLocationUpdateTimeoutThreadPool;
		Queue<OnLocationDataListener> locationDataListeners = mLocationDataListeners;
		Queue<OnPassiveLocationDataListener> passiveLocationDataListeners = mPassiveLocationDataListeners;

		// These are null before the context is set or after onDestroy, and the fix is then
		// dropped.
		if (locationUpdateTimeoutThreadPool == null || locationDataListeners == null || passiveLocationDataListeners == null)
		{
			return;
		}

		// Only the first fix after a start sets it; for example, a start at 1000 ms and a first
		// fix at 4500 ms gives 3500.
		if (mTimeToFirstFix == -1)
		{
			mTimeToFirstFix = System.currentTimeMillis() - mStartTimestamp;
		}

		// Every fix cancels the pending timeout, and only the next start schedules it again.
		locationUpdateTimeoutThreadPool.cancel();

		synchronized (locationDataListeners)
		{
			// With no active listener left, the service stops and returns here, so passive
			// listeners miss this fix.
			if (locationDataListeners.peek() == null)
			{
				LogUtils.log(TAG, ConfigurableLevel.FINE, "no registered listeners; stopping service");

				stop();

				return;
			}

			for (OnLocationDataListener locationDataListener : locationDataListeners)
			{
				try
				{
					LogUtils.log(TAG, ConfigurableLevel.FINER, "broadcasting to " + locationDataListener.getClass().getName());

					locationDataListener.onLocationData(data);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					LogUtils.severe(TAG, e);
				}
			}
		}

		// Passive listeners run after the active ones and outside the active queue's lock.
		synchronized (passiveLocationDataListeners)
		{
			for (OnPassiveLocationDataListener passiveLocationDataListener : passiveLocationDataListeners)
			{
				try
				{
					passiveLocationDataListener.onPassiveLocationData(data);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					LogUtils.severe(TAG, e);
				}
			}
		}
	}

	public long getTimeToFirstFix()
	{
		return mTimeToFirstFix;
	}

	abstract public boolean isLocationEnabled();

	@Override
	protected final void onDestroy()
	{
		if (mLocationDataListeners != null)
		{
			mLocationDataListeners.clear();
			mLocationDataListeners = null;
		}

		if (mLocationDataServiceStatusListeners != null)
		{
			mLocationDataServiceStatusListeners.clear();
			mLocationDataServiceStatusListeners = null;
		}

		if (mLocationUpdateTimeoutListeners != null)
		{
			mLocationUpdateTimeoutListeners.clear();
			mLocationUpdateTimeoutListeners = null;
		}

		if (mPassiveLocationDataListeners != null)
		{
			mPassiveLocationDataListeners.clear();
			mPassiveLocationDataListeners = null;
		}

		mLocationUpdateTimeoutRunnable = null;

		// The pool is destroyed and the field nulled, so start(Map) and stop(Map) return early
		// from now on.
		if (mLocationUpdateTimeoutThreadPool != null)
		{
			mLocationUpdateTimeoutThreadPool.destroy();
			mLocationUpdateTimeoutThreadPool = null;
		}

		mWakeLockDataService = null;

		onDestroyLocationDataService();
	}

	protected void onDestroyLocationDataService()
	{
	}

	protected void onLocationEngineContext(T context)
	{
	}

	public void removeLocationDataServiceStatusListener(OnLocationDataServiceStatusListener listener)
	{
		Queue<OnLocationDataServiceStatusListener> locationDataServiceStatusListeners = mLocationDataServiceStatusListeners;

		if (locationDataServiceStatusListeners != null)
		{
			synchronized (locationDataServiceStatusListeners)
			{
				unregisterListener(locationDataServiceStatusListeners, listener);
			}
		}
	}

	public void removeLocationDataUpdates(OnLocationDataListener listener)
	{
		Queue<OnLocationDataListener> listeners = mLocationDataListeners;

		if (listeners != null)
		{
			synchronized (listeners)
			{
				if (unregisterListener(listeners, listener))
				{
					// Removing the last active listener stops the service.
					if (listeners.peek() == null)
					{
						stop();
					}
				}
			}
		}
	}

	public void removeLocationUpdateTimeoutListener(OnLocationUpdateTimeoutListener listener)
	{
		Queue<OnLocationUpdateTimeoutListener> listeners = mLocationUpdateTimeoutListeners;

		if (listeners != null)
		{
			synchronized (listeners)
			{
				unregisterListener(listeners, listener);
			}
		}
	}

	public void removePassiveLocationDataListener(OnPassiveLocationDataListener listener)
	{
		Queue<OnPassiveLocationDataListener> listeners = mPassiveLocationDataListeners;

		if (listeners != null)
		{
			synchronized (listeners)
			{
				unregisterListener(listeners, listener);
			}
		}
	}

	public void requestLocationDataUpdates(OnLocationDataListener listener)
	{
		Queue<OnLocationDataListener> listeners = mLocationDataListeners;

		if (listeners != null)
		{
			synchronized (listeners)
			{
				if (registerListener(listeners, listener))
				{
					// Starts only for the listener at the head of the queue, which the code treats
					// as the first; later listeners join the running updates.
					if (listeners.peek() == listener)
					{
						start();
					}
				}
			}
		}
	}

	public final void setLocationEngineContext(T context)
	{
		// start(Map) and stop(Map) both return early while this pool, the runnable or the
		// wake-lock service is null, so this method must run before them.
		mLocationUpdateTimeoutThreadPool = context.getThreadPoolFactory().createScheduledDurableThreadPool("locationUpdateTimeoutThreadPool");
		mLocationUpdateTimeoutRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				LogUtils.log(TAG, ConfigurableLevel.INFO, "gps timeout; failed to get gps fix");

				Queue<OnLocationDataListener> locationDataListeners = mLocationDataListeners;
				Queue<OnLocationUpdateTimeoutListener> locationUpdateTimeoutListeners = mLocationUpdateTimeoutListeners;

				if (locationDataListeners == null || locationUpdateTimeoutListeners == null)
				{
					return;
				}

				// remove all location listeners
				synchronized (locationDataListeners)
				{
					for (OnLocationDataListener locationDataListener : locationDataListeners)
					{
						removeLocationDataUpdates(locationDataListener);
					}
				}

				// Timeout listeners are told only after every active listener has been removed.
				synchronized (locationUpdateTimeoutListeners)
				{
					for (OnLocationUpdateTimeoutListener locationUpdateTimeoutListener : locationUpdateTimeoutListeners)
					{
						try
						{
							LogUtils.log(TAG, ConfigurableLevel.FINE,
								"broadcasting location update timeout=" + locationUpdateTimeoutListener.getClass().getName());

							locationUpdateTimeoutListener.onLocationUpdateTimeout();
						}
						catch (Exception e)
						{
							e.printStackTrace();
							LogUtils.severe(TAG, e);
						}
					}
				}
			}
		};

		mWakeLockDataService = context.getWakeLockDataService();

		onLocationEngineContext(context);
	}

	@Override
	public final void start(Map<String, Object> data)
	{
		WakeLockDataService wakeLockDataService = mWakeLockDataService;
		ScheduledDurableThreadPool locationUpdateTimeoutThreadPool = mLocationUpdateTimeoutThreadPool;
		Runnable locationUpdateTimeoutRunnable = mLocationUpdateTimeoutRunnable;
		Queue<OnLocationDataServiceStatusListener> locationDataServiceStatusListeners = mLocationDataServiceStatusListeners;

		if (wakeLockDataService == null || locationUpdateTimeoutThreadPool == null || locationUpdateTimeoutRunnable == null
			|| locationDataServiceStatusListeners == null)
		{
			return;
		}

		// Requested under TAG before onStart, and stop(Map) removes it under the same tag.
		wakeLockDataService.requestWakeLock(TAG);

		onStart(data);

		// Reset after onStart returns, so time spent inside onStart is not counted in the time to
		// first fix.
		mStartTimestamp = System.currentTimeMillis();
		mTimeToFirstFix = -1;

		// stop(Map) suspends the pool, so it is resumed here before the 60000 ms (60 s) timeout is
		// scheduled.
		locationUpdateTimeoutThreadPool.resume();
		locationUpdateTimeoutThreadPool.schedule(locationUpdateTimeoutRunnable, 60000);

		synchronized (locationDataServiceStatusListeners)
		{
			for (OnLocationDataServiceStatusListener locationDataServiceStatusListener : locationDataServiceStatusListeners)
			{
				try
				{
					locationDataServiceStatusListener.onLocationUpdate(true);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					LogUtils.severe(TAG, e);
				}
			}
		}
	}

	@Override
	public final void stop(Map<String, Object> data)
	{
		ScheduledDurableThreadPool locationUpdateTimeoutThreadPool = mLocationUpdateTimeoutThreadPool;
		Queue<OnLocationDataListener> locationDataListeners = mLocationDataListeners;
		Queue<OnLocationDataServiceStatusListener> locationDataServiceStatusListeners = mLocationDataServiceStatusListeners;
		WakeLockDataService wakeLockDataService = mWakeLockDataService;

		if (locationUpdateTimeoutThreadPool == null || locationDataListeners == null || locationDataServiceStatusListeners == null
			|| wakeLockDataService == null)
		{
			return;
		}

		// onStop runs before the pool is suspended and the active listeners are cleared.
		onStop(data);

		locationUpdateTimeoutThreadPool.suspend();
		// All active listeners are dropped, so clients must request updates again after any stop,
		// including one caused by the timeout.
		locationDataListeners.clear();

		synchronized (locationDataServiceStatusListeners)
		{
			for (OnLocationDataServiceStatusListener locationDataServiceStatusListener : locationDataServiceStatusListeners)
			{
				try
				{
					locationDataServiceStatusListener.onLocationUpdate(false);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					LogUtils.severe(TAG, e);
				}
			}
		}

		// Removes the wake lock requested in start(Map) under the same tag.
		wakeLockDataService.removeWakeLock(TAG);
	}
}
