/*
 * Hosts a VerticalSeekBar and a single-line TextView in a RelativeLayout, and keeps the text,
 * which shows the current value plus a unit, next to or over the thumb. Values cross a RangeMapper
 * in both directions: setProgress turns a value into a seek-bar step, while getProgress and the
 * forwarded onProgressChanged turn steps back into values. XML attributes are read once in the
 * constructor, and setRangeForSeekBar must run before any progress call because the mapper is
 * created there. The hint is moved on each progress change and on each layout that changes bounds,
 * and touches on the whole layout can be routed to the seek bar.
 */
package com.dradalor.uicomponents.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dradalor.sharedutils.RangeMapper;
import com.dradalor.uicomponents.R;

/**
 * Registers itself as the seek bar's change listener and, when enabled, as its own touch listener,
 * so one object sees both the slider events and touches on the surrounding layout.
 */
public class VerticalSeekBarWithHint extends RelativeLayout implements SeekBar.OnSeekBarChangeListener,
        View.OnTouchListener {

    private static final int DEFAULT_OFFSET_VALUE = 0;

    private static final int DEFAULT_CURRENT_PROGRESS_VALUE = 0;
    private static final int DEFAULT_SECONDARY_PROGRESS_VALUE = 0;
    private static final int DEFAULT_MAX_PROGRESS_VALUE = 100;
    /**
     * Sentinel for absent attributes; setAttributes compares the color and dimension reads against
     * it as well, not only the resource id.
     */
    private static final int INVALID_RESOURCE_ID_VALUE = -1;

    /**
     * Unit used when the XML gives none; instances created in code without attributes start with a
     * null unit, which shows the bare number.
     */
    private static final String DEFAULT_PROGRESS_UNIT = "%";

    private static final boolean DEFAULT_SPLIT_TRACK_VALUE = false;

    /**
     * Horizontal gap in pixels between the seek bar edge and the hint, read only for the LEFT and
     * RIGHT positions.
     */
    private float mHintOffset;
    private TextView mHintTextView;
    private PositionEnum mHintPosition;
    /**
     * Converts between public values and seek-bar steps; null until setRangeForSeekBar runs.
     */
    private RangeMapper mRangeMapper;
    /**
     * Optional outside listener; in onProgressChanged it receives mapped values rather than raw
     * steps.
     */
    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener;

    protected VerticalSeekBar mVerticalSeekBar;
    private String mProgressUnit;

    public VerticalSeekBarWithHint(@NonNull Context context) {
        this(context, null);
    }

    public VerticalSeekBarWithHint(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VerticalSeekBarWithHint(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        initView(context, attributeSet);
    }

    /**
     * Appends the unit directly, so 40 with "%" gives "40%", and 40 with a null unit gives "40".
     */
    private String getProgressTextToDisplay(int progress, @Nullable String progressUnit) {
        return progressUnit != null ? progress + progressUnit : String.valueOf(progress);
    }

    private void initHintTextView(@NonNull Context context) {
        mHintTextView = new TextView(context);
        mHintTextView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mHintTextView.setSingleLine();
    }

    private void initSlider(@NonNull Context context) {
        mVerticalSeekBar = new VerticalSeekBar(context);
        // Matches the parent's height so the track spans the layout; horizontal placement is
        // refined later by the sliderPosition attribute.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mVerticalSeekBar.setLayoutParams(params);
        mVerticalSeekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * The seek bar is added before the hint, so the hint draws on top of it. The initial text uses
     * the seek bar's raw step, not the mapped value.
     */
    private void initView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        initSlider(context);
        initHintTextView(context);

        setAttributes(context, attributeSet);

        mHintTextView.setText(getProgressTextToDisplay(mVerticalSeekBar.getProgress(), mProgressUnit));

        addView(mVerticalSeekBar);
        addView(mHintTextView);
    }

    private void setAttributes(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
                    R.styleable.VerticalSeekBarWithHint, 0, 0);

            try {
                // The range must be set first, because setProgress below converts through the
                // mapper created here; the attributes are read in max, min, step order to match
                // setRangeForSeekBar's parameters.
                setRangeForSeekBar(typedArray.getInt(R.styleable.VerticalSeekBarWithHint_max, DEFAULT_MAX_PROGRESS_VALUE),
                        typedArray.getInt(R.styleable.VerticalSeekBarWithHint_min, DEFAULT_CURRENT_PROGRESS_VALUE),
                        typedArray.getInt(R.styleable.VerticalSeekBarWithHint_step, 1));

                setProgress(typedArray.getInt(R.styleable.VerticalSeekBarWithHint_progress, DEFAULT_CURRENT_PROGRESS_VALUE));
                setSecondaryProgress(typedArray.getInt(R.styleable.VerticalSeekBarWithHint_secondaryProgress, DEFAULT_SECONDARY_PROGRESS_VALUE));

                setSplitTrack(typedArray.getBoolean(R.styleable.VerticalSeekBarWithHint_splitTrack, DEFAULT_SPLIT_TRACK_VALUE));

                int thumbId = typedArray.getResourceId(R.styleable.VerticalSeekBarWithHint_thumb,
                        INVALID_RESOURCE_ID_VALUE);

                if (thumbId != INVALID_RESOURCE_ID_VALUE) {
                    Drawable thumb = ContextCompat.getDrawable(context, thumbId);

                    if (thumb != null) {
                        setThumb(thumb);
                    }
                }

                int hintTextColor = typedArray.getColor(R.styleable.VerticalSeekBarWithHint_hintTextColor, INVALID_RESOURCE_ID_VALUE);

                if (hintTextColor != INVALID_RESOURCE_ID_VALUE) {
                    setHintTextColor(hintTextColor);
                }

                float textSize = typedArray.getDimension(R.styleable.VerticalSeekBarWithHint_hintTextSize, INVALID_RESOURCE_ID_VALUE);

                if (textSize != INVALID_RESOURCE_ID_VALUE) {
                    setHintTextSize(textSize);
                }

                String hintProgressUnit = typedArray.getString(R.styleable.VerticalSeekBarWithHint_hintProgressUnit);

                setProgressUnit(hintProgressUnit != null ? hintProgressUnit : DEFAULT_PROGRESS_UNIT);
                setHintOffset(typedArray.getDimension(R.styleable.VerticalSeekBarWithHint_hintOffset, DEFAULT_OFFSET_VALUE));
                // The attribute integer indexes values(), so it must be 0, 1 or 2 in declaration
                // order (CENTER, LEFT, RIGHT); any other value throws
                // ArrayIndexOutOfBoundsException.
                setHintPosition(PositionEnum.values()[typedArray.getInt(R.styleable.VerticalSeekBarWithHint_hintPosition,
                        PositionEnum.CENTER.getValue())]);

                int alignParentRule = RelativeLayout.CENTER_IN_PARENT;

                // Same index rule as the hint position; the chosen rule is added to the params
                // from initSlider, which already hold CENTER_IN_PARENT.
                switch (PositionEnum.values()[typedArray.getInt(R.styleable.VerticalSeekBarWithHint_sliderPosition,
                        PositionEnum.CENTER.getValue())]) {
                    case LEFT: {
                        alignParentRule = RelativeLayout.ALIGN_PARENT_LEFT;
                        break;
                    }
                    case CENTER: {
                        alignParentRule = RelativeLayout.CENTER_IN_PARENT;
                        break;
                    }
                    case RIGHT: {
                        alignParentRule = RelativeLayout.ALIGN_PARENT_RIGHT;
                        break;
                    }
                }

                ((LayoutParams) mVerticalSeekBar.getLayoutParams()).addRule(alignParentRule);

                // slideEnabled runs after setRangeForSeekBar, so this attribute (default true)
                // replaces the enabled state that the range check chose.
                slideOnFullView(typedArray.getBoolean(R.styleable.VerticalSeekBarWithHint_slideOnFullView, false));
                slideEnabled(typedArray.getBoolean(R.styleable.VerticalSeekBarWithHint_slideEnabled, true));
            } finally {
                typedArray.recycle();
            }
        }
    }

    private void updateHintTextPosition(@NonNull SeekBar seekBar, @NonNull TextView textView,
                                        @Nullable String progressUnit, @NonNull PositionEnum position, float offsetX) {
        Drawable thumb = seekBar.getThumb();

        if (thumb == null) {
            return;
        }

        // First update the text with current progress
        textView.setText(getProgressTextToDisplay(getProgress(), progressUnit));

        // Force a 'measure' so that the textview's measuredWidth and measuredHeight vars
        // are updated to the new text length.
        textView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);

        seekBar.getThumbOffset();
        // Distance of the thumb centre from the bottom of the seek bar, computed in integer
        // arithmetic: with progress 50, max 100, height 400 and a 40-pixel thumb, 50*360/100 + 20
        // = 200. Progress 0 gives 20, half the thumb, so the hint follows the thumb's centre.
        float heightOffset = (seekBar.getProgress() * (seekBar.getHeight() - thumb.getIntrinsicHeight()) /
                    seekBar.getMax() + (thumb.getIntrinsicHeight() / 2));
        float posX = seekBar.getX() + (seekBar.getWidth() / 2);
        // Measures up from the bottom edge, then subtracts half the text height so the text is
        // vertically centred on the thumb.
        float posY = seekBar.getY() + seekBar.getHeight() - heightOffset - (textView.getMeasuredHeight() / 2);

        // With the seek bar at x 100 and width 40, a text width of 30 and an offset of 8: LEFT
        // puts the text at 62, so its right edge sits 8 px left of the bar; RIGHT puts it at 148;
        // CENTER puts it at 105, centred on the bar. Any position other than LEFT or RIGHT falls
        // to the centred case and ignores the offset.
        if (position == PositionEnum.LEFT) {
            posX -= seekBar.getWidth() / 2;
            posX -= textView.getMeasuredWidth() + offsetX;
        } else if (position == PositionEnum.RIGHT) {
            posX += seekBar.getWidth() / 2;
            posX += offsetX;
        } else {
            posX -= textView.getMeasuredWidth() / 2;
        }

        textView.setX(posX);
        textView.setY(posY);
    }

    /**
     * Returns the mapped value, not the seek bar's step, so it needs the mapper to exist.
     */
    public int getProgress() {
        return mRangeMapper.getValue(mVerticalSeekBar.getProgress());
    }

    @NonNull
    public VerticalSeekBar getVerticalSeekBar() {
        return mVerticalSeekBar;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Runs only when bounds change, because the formula reads the seek bar's position and
        // size, which are zero before the first layout.
        if (changed) {
            updateHintTextPosition(mVerticalSeekBar, mHintTextView, mProgressUnit, mHintPosition, mHintOffset);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mOnSeekBarChangeListener != null) {
            // The listener gets the mapped value but the raw SeekBar, whose own getProgress still
            // returns steps.
            mOnSeekBarChangeListener.onProgressChanged(seekBar, mRangeMapper.getValue(progress), fromUser);
        }

        // Runs whether or not an outside listener is set, so the hint follows the thumb on every
        // progress change.
        updateHintTextPosition(seekBar, mHintTextView, mProgressUnit, mHintPosition, mHintOffset);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onStopTrackingTouch(seekBar);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Forwards the event unchanged, so while slideOnFullView is on, a touch anywhere on this
        // layout drives the seek bar; the return value tells the framework whether the event was
        // consumed.
        return mVerticalSeekBar.onTouchEvent(event);
    }

    /**
     * Only stored; like the position and unit setters, it takes effect at the next progress change
     * or bounds-changing layout.
     */
    public void setHintOffset(float offset) {
        mHintOffset = offset;
    }

    public void setHintPosition(@NonNull PositionEnum hintPosition) {
        mHintPosition = hintPosition;
    }

    public void setHintTextColor(@ColorInt int color) {
        mHintTextView.setTextColor(color);
    }

    public void setHintTextSize(float size) {
        // Size is in pixels, which matches getDimension in setAttributes, since that call already
        // converts to pixels.
        mHintTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setHintTextVisibility(int visibility) {
        mHintTextView.setVisibility(visibility);
    }

    /**
     * The seek bar's max comes from the mapper's step count rather than the argument, and stays
     * unchanged when that count is zero or less.
     */
    public void setMax(int max) {
        if (mRangeMapper.getTotalSteps() > 0) {
            mVerticalSeekBar.setMax(mRangeMapper.getTotalSteps());
        }
    }

    public void setOnSeekBarChangeListener(@Nullable SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        mOnSeekBarChangeListener = onSeekBarChangeListener;
    }

    public void setProgress(int progress) {
        // Converts the value to a seek-bar step through the mapper before passing it on.
        mVerticalSeekBar.setProgress(mRangeMapper.getNumberOfStep(progress));
    }

    public void setProgressUnit(@Nullable String progressUnit) {
        mProgressUnit = progressUnit;
    }

    public void setProgressViewVisibility(int visibility) {
        mVerticalSeekBar.setVisibility(visibility);
        setHintTextVisibility(visibility);
    }

    public void setRangeForSeekBar(int maxValue, int minValue, int increment) {
        mRangeMapper = new RangeMapper(maxValue, minValue, increment);
        setMax(maxValue);
        // Enabled only when the span exceeds one increment: max 10, min 0 and step 10 give 10 >
        // 10, which is false, so the slider starts disabled.
        mVerticalSeekBar.setEnabled((maxValue - minValue) > increment);
    }

    /**
     * Passed to the seek bar without mapper conversion, so this value is in seek-bar steps, not
     * mapped values.
     */
    public void setSecondaryProgress(int progress) {
        mVerticalSeekBar.setSecondaryProgress(progress);
    }

    public void setSplitTrack(boolean splitTrack) {
        mVerticalSeekBar.setSplitTrack(splitTrack);
    }

    public void setThumb(@NonNull Drawable drawable) {
        mVerticalSeekBar.setThumb(drawable);
    }

    public void slideEnabled(boolean enable) {
        mVerticalSeekBar.setEnabled(enable);
    }

    public void slideOnFullView(boolean slideEnable) {
        if (slideEnable) {
            // Makes this layout send all of its touches to the seek bar through onTouch; null
            // removes that path.
            setOnTouchListener(this);
        } else {
            setOnTouchListener(null);
        }
    }

    /**
     * Each constant's mValue equals its ordinal, which setAttributes relies on when it indexes
     * values() with defaults taken from getValue.
     */
    public enum PositionEnum {
        CENTER(0),
        LEFT(1),
        RIGHT(2);

        private int mValue;

        PositionEnum(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }
}
