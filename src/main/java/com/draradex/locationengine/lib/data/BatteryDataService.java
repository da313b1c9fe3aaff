/*
 * Tracks whether power is connected and whether a fuel gauge is present, using raw battery
 * readings that subclasses supply, and sends power-state changes to registered listeners. Both
 * states are cached in ints where -1 means not yet known, 0 false and 1 true. The first listener
 * registered resets the power state and starts the component. start(Map) then reads the initial
 * state through the subclass and broadcasts it before onStart. After onDestroy the listener queue
 * is null, so registration, removal and broadcasts silently do nothing.
 */
package com.draradex.locationengine.lib.data;

import com.draradex.locationengine.lib.LocationEngineContext;
import com.draradex.locationengine.lib.LocationEngineContextAware;
import com.draradex.locationengine.lib.LocationEngineServiceComponent;
import com.draradex.logging.BatteryLogger;
import com.draradex.logging.ConfigurableLevel;
import com.draradex.logging.LogUtils;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

abstract public class BatteryDataService<T extends LocationEngineContext> extends LocationEngineServiceComponent
	implements LocationEngineContextAware<T>
{
	static final String TAG = "BatteryDataService";

	/**
	 * Filled lazily by hasBatteryFuelGauge: -1 until the first call, then 0 or 1, and nothing else
	 * in this class writes it again.
	 */
	int mBatteryFuelGaugeFlag = -1;
	/**
	 * Last broadcast power state: -1 unknown, 0 disconnected, 1 connected.
	 */
	int mPowerConnectedFlag = -1;
	InternalBatteryLogger mBatteryLogger = new InternalBatteryLogger(this);
	Queue<OnPowerConnectedListener> mPowerConnectedListeners = new ConcurrentLinkedQueue<OnPowerConnectedListener>();

	public interface OnPowerConnectedListener
	{
		void onPowerConnected(boolean flag);
	}

	public void broadcastPowerConnected(boolean flag)
	{
		LogUtils.log(TAG, ConfigurableLevel.FINER, "broadcasting powerConnected=" + flag);

		// Copied to a local so that onDestroy nulling the field on another thread cannot cause a
		// NullPointerException between the check and the loop.
		Queue<OnPowerConnectedListener> listeners = mPowerConnectedListeners;

		// Notifies only on the first report or on a change. With the flag at 1, broadcasting true
		// evaluates (true) != true as false and is skipped, while broadcasting false passes and
		// stores 0.
		if (listeners != null && (mPowerConnectedFlag == -1 || (mPowerConnectedFlag == 1) != flag))
		{
			mPowerConnectedFlag = flag ? 1 : 0;

			synchronized (listeners)
			{
				for (OnPowerConnectedListener listener : listeners)
				{
					// A listener that throws is logged and skipped, so the remaining listeners are
					// still notified.
					try
					{
						listener.onPowerConnected(flag);
					}
					catch (Exception e)
					{
						e.printStackTrace();
						LogUtils.severe(TAG, e);
					}
				}
			}
		}
	}

	protected boolean checkBatteryFuelGauge()
	{
		// Subclasses report an unavailable reading as the type's MIN_VALUE, and both the charge
		// counter and the average current must be available for the gauge to count as present.
		return (getBatteryChargeCounter() != Long.MIN_VALUE && getBatteryCurrentAverage() != Integer.MIN_VALUE);
	}

	protected abstract boolean checkInitialPowerConnectedState();

	public abstract long getBatteryChargeCounter();

	public abstract int getBatteryCurrentAverage();

	public BatteryLogger getBatteryLogger()
	{
		return mBatteryLogger;
	}

	public abstract int getBatteryVoltage();

	public boolean hasBatteryFuelGauge()
	{
		if (mBatteryFuelGaugeFlag == -1)
		{
			mBatteryFuelGaugeFlag = checkBatteryFuelGauge() ? 1 : 0;
		}

		return (mBatteryFuelGaugeFlag == 1);
	}

	public boolean isPowerConnected()
	{
		// An unknown state (-1) reads as not connected.
		return (mPowerConnectedFlag != -1 && mPowerConnectedFlag == 1);
	}

	@Override
	protected final void onDestroy()
	{
		// Only stops later getBatteryLogger calls from returning the logger; loggers already
		// handed out keep their own reference to this service.
		mBatteryLogger = null;

		if (mPowerConnectedListeners != null)
		{
			mPowerConnectedListeners.clear();
			// With the field null, every later register, remove and broadcast call becomes a no-op
			// through its null check.
			mPowerConnectedListeners = null;
		}

		onDestroyBatteryDataService();
	}

	protected void onDestroyBatteryDataService()
	{
	}

	protected void onLocationEngineContext(T context)
	{
	}

	public void removePowerConnectedListener(OnPowerConnectedListener listener)
	{
		Queue<OnPowerConnectedListener> listeners = mPowerConnectedListeners;

		if (listeners != null)
		{
			synchronized (listeners)
			{
				if (unregisterListener(listeners, listener))
				{
					// The queue is empty after this removal, so the component is stopped.
					if (listeners.peek() == null)
					{
						stop();
					}
				}
			}
		}
	}

	public void requestPowerConnectedUpdates(OnPowerConnectedListener listener)
	{
		Queue<OnPowerConnectedListener> listeners = mPowerConnectedListeners;

		if (listeners != null)
		{
			synchronized (listeners)
			{
				if (registerListener(listeners, listener))
				{
					// The new listener at the head of the queue is treated as the first
					// registration. The cached state is reset to unknown so the broadcast from
					// start(Map) is never suppressed as a duplicate.
					if (listeners.peek() == listener)
					{
						mPowerConnectedFlag = -1;
						start();
					}
					else
					{
						// Later listeners get the cached state at once, since start is not called
						// again and nothing more would be broadcast until the state changes.
						if (mPowerConnectedFlag != -1)
						{
							listener.onPowerConnected(mPowerConnectedFlag == 1);
						}
					}
				}
			}
		}
	}

	public final void setLocationEngineContext(T context)
	{
		onLocationEngineContext(context);
	}

	@Override
	public final void start(Map<String, Object> data)
	{
		// The subclass's initial reading is broadcast before onStart runs.
		broadcastPowerConnected(checkInitialPowerConnectedState());

		onStart(data);
	}

	/**
	 * Exposes this service's readings through the BatteryLogger interface, and each getter returns
	 * 0 or false when its service reference is null.
	 */
	static class InternalBatteryLogger implements BatteryLogger
	{
		BatteryDataService mBatteryDataService;

		InternalBatteryLogger(BatteryDataService batteryDataService)
		{
			mBatteryDataService = batteryDataService;
		}

		public long getBatteryChargeCounter()
		{
			BatteryDataService batteryDataService = mBatteryDataService;

			return (batteryDataService != null) ? batteryDataService.getBatteryChargeCounter() : 0;
		}

		public int getBatteryCurrentAverage()
		{
			BatteryDataService batteryDataService = mBatteryDataService;

			return (batteryDataService != null) ? batteryDataService.getBatteryCurrentAverage() : 0;
		}

		public int getBatteryVoltage()
		{
			BatteryDataService batteryDataService = mBatteryDataService;

			return (batteryDataService != null) ? batteryDataService.getBatteryVoltage() : 0;
		}

		public boolean hasBatteryFuelGauge()
		{
			BatteryDataService batteryDataService = mBatteryDataService;

			return (batteryDataService != null) ? batteryDataService.hasBatteryFuelGauge() : false;
		}

		public boolean isPowerConnected()
		{
			BatteryDataService batteryDataService = mBatteryDataService;

			return (batteryDataService != null) ? batteryDataService.isPowerConnected() : false;
		}
	};
}
