/*
 * Turns a horizontal seek bar into a vertical one whose progress grows upward. Measurement, size
 * changes and drawing swap width and height and rotate the canvas, while onTouchEvent replaces the
 * default touch handling by mapping the touch's Y position to a target progress. The target is
 * applied at once, or, after setAnimate(true), reached by a handler-posted runnable that steps
 * mProgress toward it. Because default tracking is bypassed, the listener is also kept in a field
 * so start and stop tracking callbacks can be raised by hand.
 */
package com.dradalor.mmw.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.dradalor.mmw.R;

public class VerticalSeekBar extends AppCompatSeekBar
{
    private static final int DELAY_TIME = 0;
    /**
     * Step per runnable pass; for example, from 12 toward 30 the bar shows 17, 22, 27, then 32
     * clamps to 30 and the runnable stops.
     */
    private static final int PROGRESS_TO_CHANGE = 5;
    private boolean mAnimate = false;
    private int finalProgress = 0;
    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener;
    private Handler mHandler = null;
    /**
     * Animation position, reseeded from getProgress on each new target so an interrupted animation
     * continues from what is shown.
     */
    private int mProgress = 0;

    /**
     * Reposts itself with zero delay until mProgress equals finalProgress, so each message-loop
     * pass moves the bar by one step.
     */
    private final Runnable mRunnable = new Runnable()
    {

        @Override
        public void run()
        {
            // change the progress by the min amount until it reaches the final value
            if(finalProgress > mProgress)
            {
                mProgress += PROGRESS_TO_CHANGE;

                // bring the progress back in range in case it went over
                if(mProgress > finalProgress)
                {
                    mProgress = finalProgress;
                }
            }
            else if(finalProgress < mProgress)
            {
                mProgress -= PROGRESS_TO_CHANGE;
                // bring the progress back in range in case it went under
                if(mProgress < finalProgress)
                {
                    mProgress = finalProgress;
                }
            }
            setProgress(mProgress);

            if(finalProgress == mProgress)
                mHandler.removeCallbacks(this);
            else
                mHandler.postDelayed(this, DELAY_TIME);
        }

    };

    public VerticalSeekBar(Context context)
    {
        this(context, null);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs)
    {
        this(context, attrs, R.attr.seekBarStyle);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        setBackground(null);
    }

    /**
     * Removing pending callbacks before posting keeps a single runnable chain alive when touch
     * targets arrive faster than the animation finishes.
     */
    private void animateBar()
    {
        mProgress = getProgress();
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, DELAY_TIME);
    }

    private void onStartTrackingTouch()
    {
        if(mOnSeekBarChangeListener != null)
        {
            mOnSeekBarChangeListener.onStartTrackingTouch(this);
        }

        // Stops parents such as scroll views from taking over the vertical drag while the thumb is
        // tracked.
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    private void onStopTrackingTouch()
    {
        if(mOnSeekBarChangeListener != null)
        {
            mOnSeekBarChangeListener.onStopTrackingTouch(this);
        }

        getParent().requestDisallowInterceptTouchEvent(false);
    }

    private void progressLogic(MotionEvent event)
    {
        // Y is measured from the top, so the value is inverted: with max 100 and height 400, a
        // touch at y 100 gives 100 - 25 = 75, the top edge gives 100 and the bottom edge 0.
        finalProgress = getMax() - (int)(getMax() * event.getY() / getHeight());

        if(mAnimate)
        {
            animateBar();
        }
        else
        {
            setProgress(finalProgress);
        }
    }

    public void cancelAnimation()
    {
        // mHandler is only created in setAnimate, which also sets mAnimate; the null check covers
        // setAnimate never having been called.
        if(mAnimate && mHandler != null)
        {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    @Override
    protected synchronized void onDraw(Canvas c)
    {
        // Rotating by -90 degrees and shifting by the view height draws the horizontal bar turned
        // so its start sits at the bottom.
        c.rotate(-90);
        c.translate(-getHeight(), 0);

        super.onDraw(c);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Measures as a horizontal bar with the specs swapped, then swaps the result back so the
        // view comes out tall and narrow.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
    {
        super.onSizeChanged(height, width, oldHeight, oldWidth);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if(!isEnabled())
        {
            // A disabled bar returns false, leaving the touch to other handlers.
            return false;
        }

        switch(event.getAction())
        {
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
                // Cancel ends tracking without applying the last touch position.
                onStopTrackingTouch();
                break;
            default:
                break;
        }

        return true;
    }

    public void setAnimate(boolean animate)
    {
        mAnimate = animate;
        // A new Handler bound to the calling thread's looper is created on every call; animateBar
        // relies on one existing whenever mAnimate is true.
        mHandler = new Handler();
    }

    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l)
    {
        super.setOnSeekBarChangeListener(l);
        mOnSeekBarChangeListener = l;
    }

    @Override
    public synchronized void setProgress(int progress)
    {
        super.setProgress(progress);
        // Re-running the swapped size handling after each progress change has the base class
        // recompute its track and thumb bounds for the rotated layout.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
