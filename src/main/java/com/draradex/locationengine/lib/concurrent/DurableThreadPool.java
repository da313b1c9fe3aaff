/*
 * Wraps a RunnerService so submitted commands can be suspended, cancelled and torn down as a
 * group. submit takes a reusable DurableThreadPoolRunnable from mRunnablePool or creates one,
 * records it in mPending under its hashCode, hands it to the runner service and stores the
 * returned handle on it. suspend sets mSuspended to 1 and cancels every pending runnable through
 * its handle; while suspended, obtain returns null and submit drops the command until resume sets
 * 0. destroy cancels and destroys pending and pooled runnables, then the runner service, leaving
 * fields null so later calls do nothing or return null or false.
 */
package com.draradex.locationengine.lib.concurrent;

import com.draradex.locationengine.lib.Destroyable;
import com.draradex.logging.ConfigurableLevel;
import com.draradex.logging.LogUtils;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class DurableThreadPool implements Destroyable{
	
	static final String TAG = DurableThreadPool.class.getSimpleName();

	/**
	 * Keyed by the runnable's hashCode, which obtain and pending() compute the same way.
	 */
	Map<Integer, DurableThreadPoolRunnable> mPending;
	Queue<DurableThreadPoolRunnable> mRunnablePool;
	RunnerService mRunnerService;
	/**
	 * 0 while running, 1 while suspended; null after destroy.
	 */
	AtomicInteger mSuspended;
	String mId;
			
	public DurableThreadPool(String id, RunnerService runnerService) {
		super();
		
		mSuspended = new AtomicInteger(0);
		mPending = new ConcurrentHashMap<Integer, DurableThreadPoolRunnable>();
		mRunnablePool = new ConcurrentLinkedQueue<DurableThreadPoolRunnable>();
		mId = id;
		mRunnerService = runnerService;
		
	}

	public void cancel() {
		
		Map<Integer, DurableThreadPoolRunnable> pending = mPending;
		
		RunnerService runnerService = mRunnerService;
		
		if (pending != null && runnerService != null) {
			
			Collection<DurableThreadPoolRunnable> runnables = pending.values();
			
			// The values view is backed by the map, so iterator.remove drops each entry from
			// mPending; destroy takes the same lock on the map.
			synchronized (pending) {
				
				for (Iterator<DurableThreadPoolRunnable> iterator = runnables.iterator(); iterator.hasNext();) {
				
					DurableThreadPoolRunnable runnable = iterator.next();
					
					Object handle = runnable.getHandle();
					
					// A runnable obtained but not yet given its handle by submit has none, so it
					// is only destroyed and removed.
					if (handle != null) {
						
						runnerService.cancel(handle);
						
					}
					
					runnable.destroy();
					
					iterator.remove();
					
				}
				
			}
			
		}
				
	}
	
	@Override
	public void destroy() {
		
		// Nulling mId and mSuspended first makes any obtain that starts afterwards return null
		// while the collections are torn down.
		mId = null;
		
		mSuspended = null;
		
		Map<Integer, DurableThreadPoolRunnable> pending = mPending;
		
		if (pending != null) {
			
			Collection<DurableThreadPoolRunnable> runnables = pending.values();
			
			synchronized (pending) {
				
				for (Iterator<DurableThreadPoolRunnable> iterator = runnables.iterator(); iterator.hasNext();) {
				
					DurableThreadPoolRunnable runnable = iterator.next();
					
					Object handle = runnable.getHandle();
					
					if (handle != null) {
						
						RunnerService runnerService = mRunnerService;

						if (runnerService != null) {

							runnerService.cancel(handle);

						}
						
					}
					
					runnable.destroy();
					
					iterator.remove();
					
				}
				
			}
			
			mPending = null;
			
		}
		
		Queue<DurableThreadPoolRunnable> runnablePool = mRunnablePool;
		
		if (runnablePool != null) {
			
			synchronized (runnablePool) {
				
				for (Iterator<DurableThreadPoolRunnable> runnables = runnablePool.iterator(); runnables.hasNext();) {
				
					DurableThreadPoolRunnable runnable = runnables.next();
					
					runnable.destroy();
					
					runnables.remove();
					
				}
				
			}
			
			mRunnablePool = null;
			
		}
		
		RunnerService runnerService = mRunnerService;
		
		if (runnerService != null) {
			
			// The runner service is destroyed only after every pending handle has been cancelled
			// through it.
			runnerService.destroy();
			mRunnerService = null;
			
		}
		
	}
	
	public String getId() {
		
		return mId;
		
	}
	
	public RunnerService getRunnerService() {

		return mRunnerService;

	}
	
	protected DurableThreadPoolRunnable newDurableThreadPoolRunnable() {
		
		return new DurableThreadPoolRunnable(this);
		
	}
	
	/**
	 * Takes a recycled runnable (or creates one) and registers it as pending;
	 * returns null while the pool is suspended or destroyed.
	 */
	protected synchronized DurableThreadPoolRunnable obtain() {
		
		AtomicInteger suspended = mSuspended;
		
		Queue<DurableThreadPoolRunnable> runnablePool = mRunnablePool;
		
		Map<Integer, DurableThreadPoolRunnable> pending = mPending;
		
		String id = mId;
		
		DurableThreadPoolRunnable runnable = null;
		
		if (suspended != null && runnablePool != null && pending != null && id != null) {
			
			if (suspended.get() == 0) {
			
				if (runnablePool.peek() != null) {
					
					runnable = runnablePool.poll();
					
					// A pooled runnable whose getThreadPool returns null is not reused; a new one
					// is made instead.
					if (runnable != null && runnable.getThreadPool() == null) {
						
						runnable = null;
						
					}
					
				}
				
				if (runnable == null) {
					
					runnable = newDurableThreadPoolRunnable();
					
				}
				
				int hashCode = runnable.hashCode();
				
				// Registered as pending before submit hands it to the runner service, so a cancel
				// from this point on can reach it.
				pending.put(hashCode, runnable);
				
			}
			else {
				
				LogUtils.log(TAG, ConfigurableLevel.FINER, "threadPool suspended: " + id);
				
			}
			
		}
		
		return runnable;
		
	}
	
	/**
	 * Removes the runnable from the pending map; returns true if it was still pending.
	 */
	boolean pending(DurableThreadPoolRunnable runnable) {

		boolean pending = false;

		Map<Integer, DurableThreadPoolRunnable> poolPending = mPending;

		if (poolPending != null) {

			int hashCode = runnable.hashCode();

			// Only the first call for a runnable returns true; a second call, or one after cancel
			// already removed the entry, returns false.
			if (poolPending.remove(hashCode) != null) {

				pending = true;

			}

		}

		return pending;

	}
	
	void recycle(DurableThreadPoolRunnable runnable) {
		
		Queue<DurableThreadPoolRunnable> runnablePool = mRunnablePool;
		
		if (runnablePool != null) {
			
			// Clearing command and handle keeps a reused runnable from carrying a stale command or
			// cancel handle.
			runnable.setCommand(null);
			runnable.setHandle(null);
			
			runnablePool.add(runnable);
			
		}
				
	}
	
	public void resume() {
		
		AtomicInteger suspended = mSuspended;
		
		// Only a 1 becomes 0; resume on a running pool changes nothing.
		if (suspended != null && suspended.get() == 1) {
			
			suspended.set(0);
			
		}
		
	}
	
	public synchronized void submit(Runnable command) {
			
		RunnerService runnerService = mRunnerService;
		
		if (runnerService != null) {
			
			DurableThreadPoolRunnable runnable = obtain();
			
			if (runnable != null) {
				
				runnable.setCommand(command);
				
				Object handle = runnerService.submit(runnable);
				
				runnable.setHandle(handle);
								
			}
			
		}
		
	}
		
	/**
	 * Marks the pool as suspended and cancels all pending runnables.
	 */
	public void suspend() {
		
		AtomicInteger suspended = mSuspended;
		
		if (suspended != null && suspended.get() == 0) {
			
			suspended.set(1);
			
			cancel();
			
		}
		
	}
	
}
