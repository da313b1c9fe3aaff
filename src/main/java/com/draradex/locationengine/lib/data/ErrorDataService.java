/*
 * Relays error reports pushed in through broadcastErrorData to every registered listener, and has
 * no data source of its own because its onStart and onStop are empty and final. Registering the
 * first listener starts the component, and removing the last one stops it. Listeners receive only
 * reports broadcast after they register, with no replay of earlier ones. onDestroy nulls the
 * queue, so all later calls do nothing.
 */
package com.draradex.locationengine.lib.data;

import com.draradex.locationengine.lib.LocationEngineContext;
import com.draradex.locationengine.lib.LocationEngineContextAware;
import com.draradex.locationengine.lib.LocationEngineServiceComponent;
import com.draradex.locationengine.lib.model.ModelErrorData;
import com.draradex.logging.LogUtils;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ErrorDataService<T extends LocationEngineContext> extends LocationEngineServiceComponent
	implements LocationEngineContextAware<T>
{
	static final String TAG = "ErrorDataService";

	Queue<OnErrorDataListener> mErrorDataListeners = new ConcurrentLinkedQueue<OnErrorDataListener>();

	public interface OnErrorDataListener
	{
		void onErrorData(ModelErrorData errorData);
	}

	public void broadcastErrorData(ModelErrorData errorData)
	{
		Queue<OnErrorDataListener> listeners = mErrorDataListeners;

		if (listeners != null)
		{
			synchronized (listeners)
			{
				// A listener that throws is logged, and the loop moves on to the next one.
				for (OnErrorDataListener listener : listeners)
				{
					try
					{
						listener.onErrorData(errorData);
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

	@Override
	protected final void onDestroy()
	{
		if (mErrorDataListeners != null)
		{
			mErrorDataListeners.clear();
			// With the field null, request, remove and broadcast all return without acting.
			mErrorDataListeners = null;
		}

		onDestroyErrorDataService();
	}

	protected void onDestroyErrorDataService()
	{
	}

	protected void onLocationEngineContext(T context)
	{
	}

	@Override
	protected final void onStart(Map<String, Object> data)
	{
	}

	@Override
	protected final void onStop(Map<String, Object> data)
	{
	}

	public void removeErrorDataUpdates(OnErrorDataListener listener)
	{
		Queue<OnErrorDataListener> listeners = mErrorDataListeners;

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

	public void requestErrorDataUpdates(OnErrorDataListener listener)
	{
		Queue<OnErrorDataListener> listeners = mErrorDataListeners;

		if (listeners != null)
		{
			synchronized (listeners)
			{
				if (registerListener(listeners, listener))
				{
					// Starts only when this listener heads the queue, which the code treats as the
					// first registration; later listeners simply join.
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
		onLocationEngineContext(context);
	}
}
