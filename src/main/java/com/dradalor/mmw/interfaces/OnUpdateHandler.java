/*
 * Debounces update requests. Each update call cancels any pending request and posts onUpdate with
 * the given object after a delay, 2000 ms by default. So three calls, each less than two seconds
 * after the last, yield a single onUpdate carrying the last object. removeUpdates cancels whatever
 * is pending.
 */
package com.dradalor.mmw.interfaces;

import android.os.Handler;

import androidx.annotation.VisibleForTesting;

public abstract class OnUpdateHandler implements OnUpdateListener {
	private static final int UPDATE_DELAYS = 2000;
	private int mUpdateDelayInMillis = UPDATE_DELAYS;
	private Object mObject = null;
	private Handler mUpdateHandler = null;
	private final Runnable mUpdateRunnable = new Runnable() {
		@Override
		public void run() {
			onUpdate(mObject);
		}
	};

	public void update() {
		update(null);
	}

	public void update(Object object) {
		/*
		Don't respond multiple update requests, keep only the latest
		*/
		removeUpdates();

		mUpdateHandler = new Handler();
		mObject = object;
		mUpdateHandler.postDelayed(mUpdateRunnable, mUpdateDelayInMillis);
	}

	@Override
	public void removeUpdates() {
		if (mUpdateHandler != null) {
			mUpdateHandler.removeCallbacks(mUpdateRunnable);
			mUpdateHandler = null;
		}
	}

	/**
	 * For testing.
	 * @param milliseconds update delay
	 */
	@VisibleForTesting
	public void setUpdateDelayInMillis(int milliseconds) {
		// Affects only requests posted after this call.
		mUpdateDelayInMillis = milliseconds;
	}
}
