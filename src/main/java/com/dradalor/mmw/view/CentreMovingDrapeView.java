package com.dradalor.mmw.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dradalor.mmw.R;
import com.dradalor.mmw.interfaces.OnLevelChangeListener;

/**
 * The level control of a centre-draw drape: two panels that part from the middle. The level is
 * how far the drape is open (0 closed, 100 open); dragging away from the centre opens it, towards
 * the centre closes it. While the user drags, each new level goes to the listener and is sent;
 * the release sends the final level.
 */
public class CentreMovingDrapeView extends View {

    private static final int MAX_LEVEL = 100;

    private final Paint mPanelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLevelChangeListener mOnLevelChangeListener = null;
    private int mLevel = 0;
    private boolean mTouched = false;

    public CentreMovingDrapeView(Context context) {
        super(context);
        mPanelPaint.setColor(ContextCompat.getColor(context, R.color.soc_primary_blue));
        mTrackPaint.setColor(ContextCompat.getColor(context, R.color.soc_slider_border_color));
    }

    public void setOnLevelChangeListener(OnLevelChangeListener listener) {
        mOnLevelChangeListener = listener;
    }

    /**
     * Shows a level from the system; ignored while the user is dragging.
     */
    public void setLevel(int level, boolean force) {
        if (force || !mTouched) {
            mLevel = Math.max(0, Math.min(MAX_LEVEL, level));
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        canvas.drawRect(0, 0, width, height, mTrackPaint);
        // Each panel covers half the width when closed and nothing when open.
        float panelWidth = (width / 2f) * (MAX_LEVEL - mLevel) / MAX_LEVEL;
        canvas.drawRect(0, 0, panelWidth, height, mPanelPaint);
        canvas.drawRect(width - panelWidth, 0, width, height, mPanelPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getWidth() == 0) {
            return false;
        }
        float fromCentre = Math.abs(event.getX() - getWidth() / 2f);
        int level = Math.max(0, Math.min(MAX_LEVEL, Math.round(fromCentre * 2f / getWidth() * MAX_LEVEL)));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouched = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the press already moves the panels
            case MotionEvent.ACTION_MOVE:
                if (level != mLevel) {
                    mLevel = level;
                    invalidate();
                    if (mOnLevelChangeListener != null) {
                        mOnLevelChangeListener.onLevelChange(level, true);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouched = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                if (mOnLevelChangeListener != null) {
                    mOnLevelChangeListener.sendCommand(mLevel);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
