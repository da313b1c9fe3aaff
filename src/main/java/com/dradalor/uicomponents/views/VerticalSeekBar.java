/*
 * A SeekBar drawn and measured rotated by 90 degrees, so it is used vertically, with the maximum
 * value at the top. Measure, size and draw calls swap width and height before the superclass sees
 * them. Touches are turned into progress here, and the stored listener gets start and stop events
 * directly. When animation is enabled through setAnimate, a Handler runnable steps progress toward
 * the touched value in fixed increments instead of jumping to it.
 */
package com.dradalor.uicomponents.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.dradalor.uicomponents.R;

public class VerticalSeekBar extends AppCompatSeekBar {

    /**
     * Kept here as well as in the superclass, because the touch handling calls start and stop on
     * it directly.
     */
    protected SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener;

    /**
     * Amount each animation step moves progress toward the target.
     */
    private static final int PROGRESS_TO_CHANGE = 5;
    /**
     * A zero delay posts each step to the next turn of the handler's message loop, not
     * immediately.
     */
    private static final int DELAY_TIME = 0;

    /**
     * mAnimate turns true only through setAnimate, which also creates mHandler, so the handler is
     * non-null whenever animation is on.
     */
    private boolean mAnimate = false;
    private int mProgress = 0;
    private int mFinalProgress = 0;
    private Handler mHandler = null;

    /**
     * Moves mProgress one step toward mFinalProgress and clamps it so it never overshoots. For
     * example, from 10 to 23 it goes 15, 20, 23 and then stops rescheduling.
     */
    private final Runnable mRunnable = new Runnable() {
        public void run() {
            if (mFinalProgress > mProgress) {
                mProgress += PROGRESS_TO_CHANGE;
                if (mProgress > mFinalProgress) {
                    mProgress = mFinalProgress;
                }
            } else if (mFinalProgress < mProgress) {
                mProgress -= PROGRESS_TO_CHANGE;
                if (mProgress < mFinalProgress) {
                    mProgress = mFinalProgress;
                }
            }
            setProgress(mProgress);
            if (mFinalProgress == mProgress) {
                // Target reached, so pending copies are cleared and the chain ends.
                mHandler.removeCallbacks(this);
            } else {
                mHandler.postDelayed(this, DELAY_TIME);
            }
        }
    };

    public VerticalSeekBar(Context context) {
        this(context, null);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.seekBarStyle);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Drops the background drawable so no unrotated background is drawn behind the rotated
        // track.
        setBackground(null);
    }

    /**
     * Starts from the bar's current progress and cancels any pending step first, so only one
     * animation chain runs, even when touches arrive quickly.
     */
    private void animateBar() {
        mProgress = getProgress();
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, DELAY_TIME);
    }

    private void onStartTrackingTouch() {
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onStartTrackingTouch(this);
        }
        // Stops a scrolling parent from taking over the gesture while the thumb is being dragged
        // vertically.
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    private void onStopTrackingTouch() {
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onStopTrackingTouch(this);
        }
        // Gives touch interception back to the parent once the drag ends or is cancelled.
        getParent().requestDisallowInterceptTouchEvent(false);
    }

    private void progressLogic(MotionEvent event) {
        // Y is measured down from the top, so it is flipped to make the top the maximum. With max
        // 100, height 400 and y 100, the result is 100 - 25 = 75. A touch above or below the view
        // gives a value outside 0 to max.
        int progress = getMax() - (int) (getMax() * event.getY() / getHeight());
        mFinalProgress = progress;
        if (mAnimate) {
            animateBar();
        } else {
            setProgress(progress);
        }
    }

    /**
     * Stops stepping where the bar is now; mFinalProgress keeps the old target.
     */
    public void cancelAnimation() {
        if (mAnimate && mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    @Override
    protected void onDraw(Canvas c) {
        // Rotating by -90 degrees and shifting by the height makes the superclass's horizontal
        // drawing fill the tall view, running from bottom to top.
        c.rotate(-90);
        c.translate(-getHeight(), 0);

        super.onDraw(c);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passes the specs in swapped order, then swaps the measured result back, so the
        // superclass measures a horizontal bar whose length is this view's height.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Reports sizes to the superclass with width and height swapped, matching the rotated
        // measure and draw.
        super.onSizeChanged(height, width, oldHeight, oldWidth);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar does not consume touches, so they go on to other views.
        if (!isEnabled()) {
            return false;
        }

        // Down starts tracking and moves the thumb, move updates it, up sets the final value
        // before stopping, and cancel only stops tracking.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onStartTrackingTouch();
                progressLogic(event);
                break;

            case MotionEvent.ACTION_MOVE:
                progressLogic(event);
                break;

            case MotionEvent.ACTION_UP:
                progressLogic(event);
                onStopTrackingTouch();
                break;

            case MotionEvent.ACTION_CANCEL:
                onStopTrackingTouch();
                break;
        }
        // Every event is consumed while enabled, including actions with no case here.
        return true;
    }

    public void setAnimate(boolean animate) {
        mAnimate = animate;
        // A new Handler is created on each call, bound to the calling thread's Looper, so this
        // should be called on the UI thread.
        mHandler = new Handler();
    }

    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l) {
        super.setOnSeekBarChangeListener(l);
        // The same listener is registered with the superclass and also kept here.
        mOnSeekBarChangeListener = l;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Runs onSizeChanged again after each progress change, so the superclass gets the swapped
        // dimensions again for the new value.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
