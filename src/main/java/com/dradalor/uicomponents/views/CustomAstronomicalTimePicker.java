/*
 * Lets the user choose an astronomical event type together with a signed hour-and-minute offset
 * from it, using four number pickers inflated from a layout: type, offset direction, hours and
 * minutes. setTimeStringStrategy must be called before the pickers show labels, because it builds
 * every label list and then zeroes the hour, minute and type pickers. Each picker change goes
 * through onValueChange, which narrows the hour and minute ranges to fit the chosen direction and
 * the maximum offset. It then reports the type and the signed Duration to the listener. The type
 * picker's value is an index into mAstronomicType, so that list and the type labels share one
 * order.
 */
package com.dradalor.uicomponents.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.dradalor.model.enums.AstronomicOffsetEnum;
import com.dradalor.model.enums.AstronomicTypeEnum;
import com.dradalor.model.interfaces.OnAstronomicalTimeChangeListener;
import com.dradalor.uicomponents.R;
import com.dradalor.uicomponents.interfaces.ITimeStringStrategy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.Duration;

public class CustomAstronomicalTimePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {

    /**
     * Upper bound of the hour picker until setMaxAstronomicOffset replaces it.
     */
    private final int DEFAULT_MAX_OFFSET_HOUR_ASTRONOMIC = 12;

    private ITimeStringStrategy mStrategy = null;

    private FixSizeNumberPicker mAstronomicTypePicker = null;
    private FixSizeNumberPicker mAstronomicOffsetPicker = null;
    private FixSizeNumberPicker mAstronomicHourPicker = null;
    private FixSizeNumberPicker mAstronomicMinPicker = null;
    /**
     * Type list whose positions are the type picker's values; it holds all enum values unless
     * setAstronomicTimes replaces it.
     */
    private List<AstronomicTypeEnum> mAstronomicType = null;
    private OnAstronomicalTimeChangeListener mOnTimeChangeListener = null;
    private int mMaxAstronomicOffset = DEFAULT_MAX_OFFSET_HOUR_ASTRONOMIC;

    public CustomAstronomicalTimePicker(Context context) {
        this(context, null);
    }

    public CustomAstronomicalTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomAstronomicalTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Builds one label per hour from 0 to the maximum offset inclusive, so a maximum of 12 gives
     * 13 entries; mStrategy must already be set.
     */
    private ArrayList<String> getHours(){
        ArrayList<String> hrs = new ArrayList<>();
        for (int i = 0; i <= mMaxAstronomicOffset; i++) {
            hrs.add(i + " " + mStrategy.asString(10));
        }
        return hrs;
    }

    /**
     * Builds 60 labels, one per minute from 0 to 59.
     */
    private ArrayList<String> getMins() {
        ArrayList<String> min = new ArrayList<>();
        for (int i =0; i<=59; i++){
            min.add(i + " " + mStrategy.asString(12));
        }
        return min;
    }

    /**
     * One label per type, in the list's order, so a label's index matches the type that
     * getAstronomicType returns for it.
     */
    private List<String> getStrings(List<AstronomicTypeEnum> astroTypes) {
        List<String> res = new ArrayList<>(astroTypes.size());
        for (AstronomicTypeEnum ate: astroTypes){
            res.add(mStrategy.asString(ate));
        }
        return res;
    }
    /**
     * Only the hour, minute and type pickers are zeroed; the offset picker keeps the middle
     * position chosen by setValuesToPicker.
     */
    private void initNumPicker() {
        mAstronomicHourPicker.setValue(0);
        mAstronomicMinPicker.setValue(0);
        mAstronomicTypePicker.setValue(0);
    }

    private void initView(){
        inflate(getContext(), R.layout.custom_astronomical_time_picker, this);
        mAstronomicTypePicker = (FixSizeNumberPicker) findViewById(R.id.np_astronomic_type);
        mAstronomicOffsetPicker = (FixSizeNumberPicker) findViewById(R.id.np_time_difference);
        mAstronomicHourPicker = (FixSizeNumberPicker) findViewById(R.id.np_hour_difference);
        mAstronomicMinPicker = (FixSizeNumberPicker) findViewById(R.id.np_min_difference);
        mAstronomicTypePicker.setOnValueChangedListener(this);
        mAstronomicOffsetPicker.setOnValueChangedListener(this);
        mAstronomicHourPicker.setOnValueChangedListener(this);
        mAstronomicMinPicker.setOnValueChangedListener(this);
        mAstronomicType = Arrays.asList(AstronomicTypeEnum.values());
    }
    /**
     * Keeps the hour and minute ranges consistent with the direction. Away from AT, hours span 0
     * to the maximum, and at the maximum hour the minutes are pinned to 0 so the total never
     * exceeds it, e.g. a maximum of 12 allows 12h00 but not 12h30. At AT both pickers are zeroed
     * and collapsed to the range 0..0.
     */
    private void resetHourAndMinPickers() {
        if (mAstronomicOffsetPicker.getValue() != AstronomicOffsetEnum.AT.getSortOrder()) {
            resetHourPicker(mMaxAstronomicOffset, 0);
            if (mAstronomicHourPicker.getValue() == mMaxAstronomicOffset) {
                mAstronomicMinPicker.setValue(0);
                resetMinPicker(0, 0);
            }
            else resetMinPicker(59, 0);
        }
        else {
            mAstronomicMinPicker.setValue(0);
            resetMinPicker(0, 0);
            mAstronomicHourPicker.setValue(0);
            resetHourPicker(0, 0);
        }
    }

    private void resetHourPicker(int maxValue, int minValue) {
        mAstronomicHourPicker.setMinValue(minValue);
        mAstronomicHourPicker.setMaxValue(maxValue);
    }

    private void resetMinPicker(int maxValue, int minValue) {
        mAstronomicMinPicker.setMinValue(minValue);
        mAstronomicMinPicker.setMaxValue(maxValue);
    }

    /**
     * Displayed values are cleared before the range changes so the old label array never has to
     * fit the new range; the new array is set only after min and max match its length. The start
     * value is the middle index, e.g. 1 for the three offset labels.
     */
    private void setValuesToPicker(NumberPicker picker, String[] arr) {
        picker.setDisplayedValues(null);
        picker.setMaxValue(arr.length-1);
        picker.setMinValue(0);
        picker.setValue(arr.length/2);
        picker.setWrapSelectorWheel(false);
        picker.setDisplayedValues(arr);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * getAstronomicOffset return the duration of astronomic time
     */
    public Duration getAstronomicOffset() {
        // Any direction past AT counts as positive; every other direction negates the pickers, and
        // at AT resetHourAndMinPickers holds them at 0, so the result is zero. Example: 2 hours 30
        // minutes gives +150 minutes after and -150 minutes before.
        if (mAstronomicOffsetPicker.getValue() > AstronomicOffsetEnum.AT.getSortOrder()) {
            return Duration.standardHours(mAstronomicHourPicker.getValue())
                    .plus(Duration.standardMinutes(mAstronomicMinPicker.getValue()));
        }
        else {
            return (Duration.standardHours(-1 * mAstronomicHourPicker.getValue()))
                    .plus(Duration.standardMinutes(-1 * mAstronomicMinPicker.getValue()));
        }
    }

    /**
     * getAstronomicType return the astronomic type value chosen by user
     */
    public AstronomicTypeEnum getAstronomicType() {
        return mAstronomicType.get(mAstronomicTypePicker.getValue());
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Ranges are always readjusted; changes are only reported when a listener is set.
        resetHourAndMinPickers();
        if (mOnTimeChangeListener != null) {
            AstronomicTypeEnum astronomicType = mAstronomicType.get(mAstronomicTypePicker.getValue());
            // Stays zero when the direction is AT.
            Duration offset = Duration.ZERO;

            if (mAstronomicOffsetPicker.getValue() == AstronomicOffsetEnum.BEFORE.getSortOrder())
                offset = Duration.standardHours(-1 * mAstronomicHourPicker.getValue())
                        .plus(Duration.standardMinutes(-1 * mAstronomicMinPicker.getValue()));
            else if (mAstronomicOffsetPicker.getValue() == AstronomicOffsetEnum.AFTER.getSortOrder())
                offset = Duration.standardHours(mAstronomicHourPicker.getValue())
                        .plus(Duration.standardMinutes(mAstronomicMinPicker.getValue()));

            mOnTimeChangeListener.onAstronomicalTimeChange(astronomicType, offset);
        }
    }

    /**
     * Sets the direction from the sign and splits the absolute value, e.g. -90 minutes gives
     * BEFORE, 1 hour and 30 minutes. Ranges are widened first so a range collapsed to 0..0 by an
     * earlier AT does not hold the new values at 0; resetHourAndMinPickers then reapplies the
     * direction and maximum limits. NumberPicker.setValue does not invoke onValueChange, so the
     * listener is not told of this change.
     */
    public void setAstronomicOffset(Duration astronomicOffset) {
        if (astronomicOffset.getMillis() < 0)
            mAstronomicOffsetPicker.setValue(AstronomicOffsetEnum.BEFORE.getSortOrder());
        else if (astronomicOffset.getMillis() > 0)
            mAstronomicOffsetPicker.setValue(AstronomicOffsetEnum.AFTER.getSortOrder());
        else
            mAstronomicOffsetPicker.setValue(AstronomicOffsetEnum.AT.getSortOrder());
        int minutes = (int) (astronomicOffset.abs().getStandardMinutes() % 60);
        int hours = (int) astronomicOffset.abs().getStandardHours();
        resetHourPicker(mMaxAstronomicOffset, 0);
        resetMinPicker(59, 0);
        mAstronomicMinPicker.setValue(minutes);
        mAstronomicHourPicker.setValue(hours);
        resetHourAndMinPickers();
    }

    /**
     * setAstronomicTimes set the list of astronomic times supported by the clients
     */
    public void setAstronomicTimes(List<AstronomicTypeEnum> astronomicType) {
        // With a strategy already set, labels are rebuilt at once, which also resets the pickers
        // to their starting values; otherwise they are built when the strategy arrives.
        mAstronomicType = astronomicType;
        if (mStrategy != null) setTimeStringStrategy(mStrategy);
    }

    /**
     * setAstronomicType set the astronomic type to the specified passed type
     */
    public void setAstronomicType(AstronomicTypeEnum astronomicType) {
        // The picker value is the type's position in the current list.
        mAstronomicTypePicker.setValue(mAstronomicType.indexOf(astronomicType));
    }

    /**
     * setMaxAstronomicOffset set the maximum allowed offset in hours
     */
    public void setMaxAstronomicOffset(int maxAstronomicOffset) {
        // Only stored: the hour labels use it at the next setTimeStringStrategy and the ranges at
        // the next reset, so setting it before the strategy keeps the two in step.
        mMaxAstronomicOffset = maxAstronomicOffset;
    }

    /**
     * setOnTimeChangedListener set the listener notified when the picked time changes
     */
    public void setOnTimeChangedListener(OnAstronomicalTimeChangeListener callback) {
        mOnTimeChangeListener = callback;
    }

    /**
     * setTimeStringStrategy to set the strategy for converting the time into string
     */
    public void setTimeStringStrategy(ITimeStringStrategy strategy){
        // Rebuilds all four label lists from the new strategy and then zeroes the hour, minute and
        // type values.
        mStrategy = strategy;
        setValuesToPicker(mAstronomicHourPicker, getHours().toArray(new String[0]));
        setValuesToPicker(mAstronomicMinPicker, getMins().toArray(new String[0]));
        setValuesToPicker(mAstronomicTypePicker, getStrings(mAstronomicType).toArray(new String[0]));
        // Direction values are compared with getSortOrder elsewhere, so this before, at, after
        // order must match those sort orders.
        String [] offset = {mStrategy.asString(AstronomicOffsetEnum.BEFORE),
            mStrategy.asString(AstronomicOffsetEnum.AT),
            mStrategy.asString(AstronomicOffsetEnum.AFTER)};
        setValuesToPicker(mAstronomicOffsetPicker, offset);
        initNumPicker();
    }
}
