/*
 * A composite time picker: hour, minute and second NumberPickers plus a seconds separator,
 * inflated from the custom_time_picker layout. Callers set each column's range, value and
 * formatter separately. The enabled state, the value-change listener and descendant focusability
 * are applied to all three pickers at once. The seconds column can be hidden along with its
 * separator.
 */
package com.dradalor.mmw.view.tweaker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dradalor.mmw.R;

public class CustomTimePicker extends LinearLayout {

    private NumberPicker mHourPicker;
    private NumberPicker mMinutePicker;
    private NumberPicker mSecondPicker;
    private TextView mSecondSeparator;

    public CustomTimePicker(Context context) {
        this(context, null);
    }

    public CustomTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors reach this, so the picker fields are set before any setter can be
        // called.
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout. The findViewById calls below depend on the ids defined in that layout.
        View.inflate(context, R.layout.custom_time_picker, this);

        mHourPicker = findViewById(R.id.hour_picker);
        mMinutePicker = findViewById(R.id.minute_picker);
        mSecondPicker = findViewById(R.id.second_picker);
        mSecondSeparator = findViewById(R.id.second_separator);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super.setEnabled is not called, so only the three pickers change and the layout's own
        // enabled flag stays as it was.
        mHourPicker.setEnabled(enabled);
        mMinutePicker.setEnabled(enabled);
        mSecondPicker.setEnabled(enabled);
    }

    public void setHourPickerFormatter(@NonNull NumberPicker.Formatter formatter) {
        mHourPicker.setFormatter(formatter);
    }

    public void setHourPickerMaxValue(int maxHour) {
        mHourPicker.setMaxValue(maxHour);
    }

    public void setHourPickerMinValue(int minHour) {
        mHourPicker.setMinValue(minHour);
    }

    /**
     * NumberPicker adjusts values outside its current range, so set the min and max values before
     * calling this.
     */
    public void setHourPickerValue(int hour) {
        mHourPicker.setValue(hour);
    }

    public void setMinutePickerFormatter(@NonNull NumberPicker.Formatter formatter) {
        mMinutePicker.setFormatter(formatter);
    }

    public void setMinutePickerMaxValue(int maxMinute) {
        mMinutePicker.setMaxValue(maxMinute);
    }

    public void setMinutePickerMinValue(int minMinute) {
        mMinutePicker.setMinValue(minMinute);
    }

    public void setMinutePickerValue(int minute) {
        mMinutePicker.setValue(minute);
    }

    public void setNumberPickerChangeListener(@NonNull NumberPicker.OnValueChangeListener listener) {
        // One listener serves all three columns. It can tell them apart by the NumberPicker it
        // receives in onValueChange.
        mHourPicker.setOnValueChangedListener(listener);
        mMinutePicker.setOnValueChangedListener(listener);
        mSecondPicker.setOnValueChangedListener(listener);
    }

    /**
     * Takes one of ViewGroup's FOCUS_* constants. For example, FOCUS_BLOCK_DESCENDANTS stops a
     * picker's inner text field from taking focus and opening the keyboard.
     */
    public void setNumberPickerDescendantFocusability(int descendantFocusability) {
        mHourPicker.setDescendantFocusability(descendantFocusability);
        mMinutePicker.setDescendantFocusability(descendantFocusability);
        mSecondPicker.setDescendantFocusability(descendantFocusability);
    }

    public void setSecondPickerFormatter(@NonNull NumberPicker.Formatter formatter) {
        mSecondPicker.setFormatter(formatter);
    }

    public void setSecondPickerMaxValue(int maxSecond) {
        mSecondPicker.setMaxValue(maxSecond);
    }

    public void setSecondPickerMinValue(int minSecond) {
        mSecondPicker.setMinValue(minSecond);
    }

    public void setSecondPickerValue(int second) {
        mSecondPicker.setValue(second);
    }

    public void setSecondPickerVisibility(boolean isVisible) {
        // GONE rather than INVISIBLE means the hidden seconds column takes no space. The hidden
        // picker still receives setEnabled, the listener and focusability settings.
        mSecondPicker.setVisibility(isVisible ? VISIBLE : GONE);
        mSecondSeparator.setVisibility(isVisible ? VISIBLE : GONE);
    }

}
