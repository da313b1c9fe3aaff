/*
 * Wraps a SeekBar so that dragging it streams level commands to an OnLevelChangeListener while
 * shielding the bar from outside level updates. Each progress change records mLevel and calls
 * onLevelChange; a touch starts a registered timer that calls sendCommand every 300 ms when the
 * level has moved, and releasing sends one final command. For 1500 ms after release mTouched stays
 * set, so unforced setLevel calls are ignored and cannot snap the bar back while the new level
 * settles.
 */
package com.dradalor.mmw.view.helper;

import android.app.Activity;
import android.os.Handler;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import com.dradalor.mmw.R;
import com.dradalor.mmw.business.manager.ReleasableTimerManager;
import com.dradalor.mmw.interfaces.OnLevelChangeListener;
import com.dradalor.uicomponents.utils.ViewUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SliderHelper implements SeekBar.OnSeekBarChangeListener {

    private SeekBar mSeekBar = null;
    /**
     * Volatile, like mLevel, because the timer thread reads these while the UI thread changes
     * them.
     */
    private volatile OnLevelChangeListener mOnLevelChangeListener = null;

    private Timer mUpdateTimer = null;
    private Handler mUpdateHandler = null;

    private volatile int mLevel = 0;
    private int mLastSentLevel = 0;
    private boolean mTouched = false;
    private boolean mShowLevel = false;

    public SliderHelper(SeekBar seekBar) {
        mSeekBar = seekBar;
        mSeekBar.setOnSeekBarChangeListener(this);
        // Tints the thumb with the theme's colorAccent; the SeekBar's context must be an Activity
        // for the cast.
        mSeekBar.setThumb(ViewUtils.multiplyWithColor(ContextCompat.getDrawable(mSeekBar.getContext(), R.drawable.seekbar_thumb), ViewUtils.getColorFromAttributes((Activity) mSeekBar.getContext(), R.attr.colorAccent)));
    }

    public void setLevel(int level, boolean force) {
        // The level is shown. During a drag it applies only when forced.
        setLevel(level, force, true);
    }

    /**
     * With showLevel false the bar is disabled and dimmed to half alpha, and its progress is left
     * unchanged; the whole call is dropped during a drag or the 1500 ms grace period unless
     * forced.
     */
    public void setLevel(int level, boolean force, boolean showLevel) {
        if (force || !mTouched) {
            mShowLevel = showLevel;
            mSeekBar.setEnabled(mShowLevel);
            mSeekBar.setAlpha(mShowLevel ? 1.0f : 0.5f);
            if (mShowLevel) {
                mSeekBar.setProgress(level);
            }
        }
    }

    public int getLevel() {
        return mLevel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for programmatic setProgress calls as well as drags, since fromUser is not checked,
        // so the listener also hears levels set through setLevel.
        mLevel = progress;
        if (mOnLevelChangeListener != null) {
            mOnLevelChangeListener.onLevelChange(progress, mShowLevel);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        startSliderTracking();

        // disable parent scroll while tracking the slider
        seekBar.getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        stopSliderTracking();

        // re-enable parent scroll after tracking the slider
        seekBar.getParent().requestDisallowInterceptTouchEvent(false);
    }

    private TimerTask getUpdateTimerTask() {
        return new TimerTask() {
            public void run() {
                // Copied to locals so a concurrent removeUpdates cannot null the listener between
                // the check and the call.
                final OnLevelChangeListener listener = mOnLevelChangeListener;
                final int level = mLevel;
                if ((listener != null) && (level != mLastSentLevel)) {
                    mLastSentLevel = level;
                    listener.sendCommand(level);
                }
            }
        };
    }

    private final Runnable mUpdatableRunnable = new Runnable() {
        @Override
        public void run() {
            mTouched = false;
        }
    };

    private void startSliderTracking() {
        // A new touch within the grace period cancels the pending reset, so mTouched stays set
        // until the next release starts a fresh delay.
        if (mUpdateHandler != null) {
            mUpdateHandler.removeCallbacks(mUpdatableRunnable);
            mUpdateHandler = null;
        }

        mTouched = true;
        mShowLevel = true;
        mUpdateTimer = ReleasableTimerManager.getInstance().getRegisteredTimer();
        mUpdateTimer.schedule(getUpdateTimerTask(), 0, 300);
    }

    private void stopSliderTracking() {
        stopTimers();

        // allow a final update
        if (mOnLevelChangeListener != null) {
            // Sent whether or not the timer already sent this level, so the released position
            // reaches the listener even if the last timer tick missed it.
            mOnLevelChangeListener.sendCommand(mLevel);
        }

        // and wait a bit longer before re-enabling external level updates
        mUpdateHandler = new Handler();
        mUpdateHandler.postDelayed(mUpdatableRunnable, 1500);
    }

    private void stopTimers() {
        if (mUpdateTimer != null) {
            mUpdateTimer.cancel();
            mUpdateTimer.purge();
            mUpdateTimer = null;
        }
    }

    /**
     * Stops a running timer and drops the listener; a pending grace-period reset still runs later.
     */
    public void removeUpdates() {
        stopTimers();
        mOnLevelChangeListener = null;
    }

    public void setEnabled(boolean enabled) {
        mSeekBar.setAlpha(enabled ? 1.0f : 0.5f);
        mSeekBar.setEnabled(enabled);
    }

    public void setOnLevelChangeListener(OnLevelChangeListener listener) {
        mOnLevelChangeListener = listener;
    }

    /**
     * Uses the shade progress drawable with the drape background, and removes the thumb entirely.
     */
    public void setSliderDrapeType() {
        mSeekBar.setProgressDrawable(mSeekBar.getContext().getResources().getDrawable(R.drawable.shade_seekbar_progress));
        mSeekBar.setBackgroundDrawable(mSeekBar.getContext().getResources().getDrawable(R.drawable.drape_seekbar_background));
        mSeekBar.setThumb(null);
    }

    public void setSliderShadeType() {
        mSeekBar.setProgressDrawable(mSeekBar.getContext().getResources().getDrawable(R.drawable.shade_seekbar_progress));
        mSeekBar.setBackgroundDrawable(mSeekBar.getContext().getResources().getDrawable(R.drawable.shade_seekbar_background));
        mSeekBar.setThumb(mSeekBar.getContext().getResources().getDrawable(R.drawable.shade_seekbar_thumb));
    }

    public void setUpAccessibilityId(String accessibilityId) {
        if (mSeekBar != null) {
            mSeekBar.setContentDescription(accessibilityId);
        }
    }
}
