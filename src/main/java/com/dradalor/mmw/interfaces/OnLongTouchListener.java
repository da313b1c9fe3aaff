/*
 * Turns raw touch events on a view into tap, hold and release callbacks. A press posts a delayed
 * task 300 ms ahead and marks the view pressed. Lifting within 300 ms performs a normal click,
 * while a longer press ends with onRelease. The delayed task calls onClickAndHold and, when repeat
 * is set, reposts itself every 300 ms until the touch ends. If the view has become disabled, the
 * task calls onRelease instead and stops.
 */
package com.dradalor.mmw.interfaces;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public abstract class OnLongTouchListener implements View.OnTouchListener {

	private long mTimeWhenPressed = 0;
	private View mTouchedView = null;
	private final Handler mHandler = new Handler();
	private boolean mRepeat;
	private final Runnable handlerRunnable = new Runnable() {
		@Override
		public void run() {
			if (mTouchedView.isEnabled()) {
				if (mRepeat) {
					mHandler.postDelayed(this, 300);
				}
				onClickAndHold(mTouchedView);
			} else {
				onRelease(mTouchedView);
				mTouchedView = null;
			}
		}
	};

	public OnLongTouchListener(boolean repeat) {
		mRepeat = repeat;
	}

	public abstract void onClickAndHold(View v);

	public abstract void onRelease(View v);

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mHandler.removeCallbacks(handlerRunnable);
				mHandler.postDelayed(handlerRunnable, 300);
				mTouchedView = v;
				mTimeWhenPressed = System.currentTimeMillis();
				v.setPressed(true);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mHandler.removeCallbacks(handlerRunnable);
				mTouchedView = null;

				// A cancel within 300 ms fires neither a click nor a release.
				if (System.currentTimeMillis() - mTimeWhenPressed <= 300) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						v.performClick();
					}
				} else {
					onRelease(v);
				}

				v.setPressed(false);
		}

		return true;
	}
}
