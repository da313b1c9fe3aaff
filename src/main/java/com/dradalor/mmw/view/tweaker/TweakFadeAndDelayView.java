/*
 * A LinearLayout with two collapsible hour/minute/second pickers, one for a fade period and one
 * for a delay period. Each picker is inflated from a ViewStub only when it is first needed. A
 * wheel change writes into that picker's int array and applies the hour cap. It then reports a
 * joda Period to the registered listener and refreshes the section title. The public setters push
 * a Period into the pickers and the array without notifying the listener, and tapping a collapsed
 * title expands it while collapsing the other.
 */
package com.dradalor.mmw.view.tweaker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.interfaces.viewpresentercontract.tweaker.OnDelayChangeListener;
import com.dradalor.mmw.interfaces.viewpresentercontract.tweaker.OnFadeChangeListener;

import org.joda.time.Period;

public class TweakFadeAndDelayView extends LinearLayout {
    private static final String LOGGER_TAG = "TweakFadeAndDelayView";
    /**
     * Zero period loaded into a picker right after its first inflation.
     */
    private static final Period DEFAULT_FADE_PERIOD = new Period(0, 0, 0, 0);
    private static final Period DEFAULT_DELAY_PERIOD = new Period(0, 0, 0, 0);
    /**
     * Hour limit of both pickers; once the hour reaches 4, minutes and seconds are limited to 0,
     * so the longest value is 4:00:00.
     */
    private static final int MAX_FADE_AND_DELAY_HOUR = 4;
    private static final int MAX_FADE_AND_DELAY_MINUTES = 59;
    private static final int MAX_FADE_AND_DELAY_SECONDS = 59;
    private static final int MAX_MINUTES_AT_MAX_HOUR = 0;
    private static final int MAX_SECONDS_AT_MAX_HOUR = 0;
    private static final int HOUR_INDEX = 0;
    private static final int MINUTE_INDEX = 1;
    private static final int SECOND_INDEX = 2;
    /**
     * Current hour, minute and second of the fade picker, indexed by HOUR_INDEX, MINUTE_INDEX and
     * SECOND_INDEX; updateFade reads these rather than the pickers.
     */
    private int[] mFadeTimeValues = new int[3];
    private int[] mDelayTimeValues = new int[3];

    private static final String FADE_AND_DELAY_VALUE_FORMAT = "%s:%s:%s";

    /**
     * Whole section roots toggled by showOrHideDelayOrFadePicker; null until the matching stub is
     * inflated.
     */
    private View mFadePickerContainer;
    private View mDelayPickerContainer;

    private View mFadePickerView;
    private View mDelayPickerView;

    /**
     * A non-null stub also marks its section as already inflated, which the lazyInit methods test.
     */
    private ViewStub mFadePickerStub;
    private ViewStub mDelayPickerStub;

    private CustomTimePicker mFadeTimePicker;
    private CustomTimePicker mDelayTimePicker;

    private OnFadeChangeListener mOnFadeChangeListener;
    private OnDelayChangeListener mOnDelayChangeListener;

    public TweakFadeAndDelayView(Context context) {
        super(context);

        // Attaching to this view makes the layout's children, including both stubs, reachable by
        // findViewById here.
        LayoutInflater.from(context).inflate(R.layout.layout_fade_and_delay_control, this, true);
    }

    /**
     * Only attached after inflation, so mFadeTimePicker is non-null when this runs.
     */
    private View.OnClickListener fadeTitleClickListener = view -> {
        if (mFadeTimePicker.getVisibility() == VISIBLE) {
            expandOrCollapseFadeView(false);
        } else {
            expandOrCollapseFadeView(true);
            expandOrCollapseDelayView(false);
        }
    };
    private View.OnClickListener delayTitleClickListener = view -> {
        if (mDelayTimePicker.getVisibility() == VISIBLE) {
            expandOrCollapseDelayView(false);
        } else {
            expandOrCollapseDelayView(true);
            expandOrCollapseFadeView(false);
        }
    };

    private void expandOrCollapseDelayView(boolean showDelayView) {
        if (mDelayTimePicker != null) {
            expandOrCollapseView(mDelayTimePicker, showDelayView);
        }
    }

    private void expandOrCollapseFadeView(boolean showFadeView) {
        if (mFadeTimePicker != null) {
            expandOrCollapseView(mFadeTimePicker, showFadeView);
        }
    }

    /**
     * GONE rather than INVISIBLE, so a collapsed picker takes no layout space.
     */
    private void expandOrCollapseView(@NonNull View view, boolean showView) {
        if (showView) {
            view.setVisibility(VISIBLE);
        } else {
            view.setVisibility(GONE);
        }
    }

    /**
     * One listener serves all three fade wheels and tells them apart by view id; updateFade runs
     * even for an unknown id.
     */
    private NumberPicker.OnValueChangeListener fadeValueChangeListener = (picker, oldValue, newValue) -> {
        switch (picker.getId()) {
            case R.id.hour_picker:
                mFadeTimeValues[HOUR_INDEX] = newValue;
                // Raising the hour to 4 also zeroes the stored minute and second, so the reported
                // Period is exactly 4:00:00.
                handleHourValueChangeForFade(newValue);
                break;
            case R.id.minute_picker:
                mFadeTimeValues[MINUTE_INDEX] = newValue;
                break;
            case R.id.second_picker:
                mFadeTimeValues[SECOND_INDEX] = newValue;
                break;
            default:
                LutLog.d(LOGGER_TAG, "Fade value unchanged.");
        }
        updateFade();
    };
    private NumberPicker.OnValueChangeListener delayValueChangeListener = (picker, oldValue, newValue) -> {
        switch (picker.getId()) {
            case R.id.hour_picker:
                mDelayTimeValues[HOUR_INDEX] = newValue;
                handleHourValueChangeForDelay(newValue);
                break;
            case R.id.minute_picker:
                mDelayTimeValues[MINUTE_INDEX] = newValue;
                break;
            case R.id.second_picker:
                mDelayTimeValues[SECOND_INDEX] = newValue;
                break;
            default:
                LutLog.d(LOGGER_TAG, "Delay value unchanged.");
        }
        updateDelay();
    };

    /**
     * At hour 4 or more, the minute and second maxima drop to 0 and the stored values are zeroed;
     * below that, both maxima return to 59.
     */
    private void handleHourValueChangeForDelay(int value) {
        if (value >= MAX_FADE_AND_DELAY_HOUR) {
            mDelayTimePicker.setMinutePickerMaxValue(MAX_MINUTES_AT_MAX_HOUR);
            mDelayTimePicker.setSecondPickerMaxValue(MAX_SECONDS_AT_MAX_HOUR);
            mDelayTimeValues[MINUTE_INDEX] = MAX_MINUTES_AT_MAX_HOUR;
            mDelayTimeValues[SECOND_INDEX] = MAX_SECONDS_AT_MAX_HOUR;
        } else {
            mDelayTimePicker.setMinutePickerMaxValue(MAX_FADE_AND_DELAY_MINUTES);
            mDelayTimePicker.setSecondPickerMaxValue(MAX_FADE_AND_DELAY_SECONDS);
        }
    }

    private void handleHourValueChangeForFade(int value) {
        if (value >= MAX_FADE_AND_DELAY_HOUR) {
            mFadeTimePicker.setMinutePickerMaxValue(MAX_MINUTES_AT_MAX_HOUR);
            mFadeTimePicker.setSecondPickerMaxValue(MAX_SECONDS_AT_MAX_HOUR);
            mFadeTimeValues[MINUTE_INDEX] = MAX_MINUTES_AT_MAX_HOUR;
            mFadeTimeValues[SECOND_INDEX] = MAX_SECONDS_AT_MAX_HOUR;
        } else {
            mFadeTimePicker.setMinutePickerMaxValue(MAX_FADE_AND_DELAY_MINUTES);
            mFadeTimePicker.setSecondPickerMaxValue(MAX_FADE_AND_DELAY_SECONDS);
        }
    }

    /**
     * Pads a single digit with a leading 0 via Utils.concat, e.g. 5 becomes "05" while 12 stays
     * "12".
     */
    private String formatTime(int val) {
        String newVal = Integer.toString(val);
        if (newVal.length() == 1) {
            newVal = Utils.concat(0, newVal);
        }
        return newVal;
    }

    /**
     * Adapter that shows padded labels on the minute and second wheels; the hour wheel gets no
     * formatter.
     */
    private class TimeFormatter implements NumberPicker.Formatter {
        @Override
        public String format(int val) {
            return TweakFadeAndDelayView.this.formatTime(val);
        }
    }

    /**
     * Writes the localized time text into the value label of the delay section's title row.
     */
    private void setDelayValueInTitle(int hours, int minutes, int seconds) {
        String formattedTime = Utils.getFormattedTimeString(getContext(), hours, minutes, seconds);
        TextView timeTextView = mDelayPickerView.findViewById(R.id.tv_title_value);
        timeTextView.setText(formattedTime);
    }

    private void setFadeValueInTitle(int hours, int minutes, int seconds) {
        String formattedTime = Utils.getFormattedTimeString(getContext(), hours, minutes, seconds);
        TextView timeTextView = mFadePickerView.findViewById(R.id.tv_title_value);
        timeTextView.setText(formattedTime);
    }

    /**
     * Builds Period(hours, minutes, seconds, 0 millis) for the listener, then refreshes the title;
     * with no listener set, neither happens and the title keeps its old text.
     */
    private void updateDelay() {
        if (mOnDelayChangeListener != null) {
            int hours = mDelayTimeValues[HOUR_INDEX];
            int minutes = mDelayTimeValues[MINUTE_INDEX];
            int seconds = mDelayTimeValues[SECOND_INDEX];
            mOnDelayChangeListener.onDelayValueChanged(new Period(hours, minutes, seconds, 0));
            setDelayValueInTitle(hours, minutes, seconds);
        }
    }

    private void updateFade() {
        if (mOnFadeChangeListener != null) {
            int hours = mFadeTimeValues[HOUR_INDEX];
            int minutes = mFadeTimeValues[MINUTE_INDEX];
            int seconds = mFadeTimeValues[SECOND_INDEX];
            mOnFadeChangeListener.onFadeValueChanged(new Period(hours, minutes, seconds, 0));
            setFadeValueInTitle(hours, minutes, seconds);
        }
    }

    /**
     * The guard lets inflate run once per stub, since an inflated ViewStub is no longer found
     * under its id.
     */
    public synchronized void lazyInitDelayView() {
        if (mDelayPickerStub == null) {
            mDelayPickerStub = findViewById(R.id.delay_picker_view_stub);
            mDelayPickerView = mDelayPickerStub.inflate();

            mDelayPickerContainer = mDelayPickerView.findViewById(R.id.total_container);

            mDelayTimePicker = mDelayPickerView.findViewById(R.id.time_picker);
            mDelayTimePicker.setHourPickerMinValue(0);
            mDelayTimePicker.setMinutePickerMinValue(0);
            mDelayTimePicker.setSecondPickerMinValue(0);
            mDelayTimePicker.setHourPickerMaxValue(MAX_FADE_AND_DELAY_HOUR);
            mDelayTimePicker.setMinutePickerMaxValue(MAX_FADE_AND_DELAY_MINUTES);
            mDelayTimePicker.setSecondPickerMaxValue(MAX_FADE_AND_DELAY_SECONDS);
            mDelayTimePicker.setMinutePickerFormatter(new TimeFormatter());
            mDelayTimePicker.setSecondPickerFormatter(new TimeFormatter());
            // Wheel changes only reach this class through this listener.
            mDelayTimePicker.setNumberPickerChangeListener(delayValueChangeListener);
            // Blocking descendant focus keeps the wheel's inner text field from taking focus, so
            // values change only through the wheel.
            mDelayTimePicker.setNumberPickerDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

            TextView titleTextView = mDelayPickerView.findViewById(R.id.tv_title);
            titleTextView.setText(R.string.delay_title);
            mDelayPickerView.findViewById(R.id.title_container).setOnClickListener(delayTitleClickListener);

            // The setter calls lazyInitDelayView again, which returns at once because the stub is
            // now set, so there is no recursion.
            setDelayValue(DEFAULT_DELAY_PERIOD);
        }
    }

    public void lazyInitFadeView() {
        if (mFadePickerStub == null) {
            mFadePickerStub = findViewById(R.id.fade_picker_view_stub);
            mFadePickerView = mFadePickerStub.inflate();

            mFadePickerContainer = mFadePickerView.findViewById(R.id.total_container);

            mFadeTimePicker = mFadePickerView.findViewById(R.id.time_picker);
            mFadeTimePicker.setHourPickerMinValue(0);
            mFadeTimePicker.setMinutePickerMinValue(0);
            mFadeTimePicker.setSecondPickerMinValue(0);
            mFadeTimePicker.setHourPickerMaxValue(MAX_FADE_AND_DELAY_HOUR);
            mFadeTimePicker.setMinutePickerMaxValue(MAX_FADE_AND_DELAY_MINUTES);
            mFadeTimePicker.setSecondPickerMaxValue(MAX_FADE_AND_DELAY_SECONDS);
            mFadeTimePicker.setMinutePickerFormatter(new TimeFormatter());
            mFadeTimePicker.setSecondPickerFormatter(new TimeFormatter());
            mFadeTimePicker.setNumberPickerChangeListener(fadeValueChangeListener);
            mFadeTimePicker.setNumberPickerDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

            TextView titleTextView = mFadePickerView.findViewById(R.id.tv_title);
            titleTextView.setText(R.string.fade_title);
            mFadePickerView.findViewById(R.id.title_container).setOnClickListener(fadeTitleClickListener);

            setFadeValue(DEFAULT_FADE_PERIOD);
        }
    }

    // Use this method to set hour minute & second values for Delay
    public void setDelayValue(@NonNull Period time) {
        // On the first call, this inflates the section, loads the zero default, and then continues
        // with the requested time.
        lazyInitDelayView();
        // Splits the period into an array laid out like mDelayTimeValues.
        int[] hourMinuteSecond = Utils.getHourMinuteSeconds(time);
        int hours = hourMinuteSecond[HOUR_INDEX];
        int minutes = hourMinuteSecond[MINUTE_INDEX];
        int seconds = hourMinuteSecond[SECOND_INDEX];
        // The hour is set and capped before minutes and seconds, so at hour 4 the minute and
        // second maxima are already 0.
        mDelayTimePicker.setHourPickerValue(hours);
        handleHourValueChangeForDelay(hours);
        mDelayTimePicker.setMinutePickerValue(minutes);
        mDelayTimePicker.setSecondPickerValue(seconds);
        // Setting wheel values in code does not fire the NumberPicker change listener, so the
        // array is synced here by hand and the listener is not told.
        mDelayTimeValues[HOUR_INDEX] = hours;
        mDelayTimeValues[MINUTE_INDEX] = minutes;
        mDelayTimeValues[SECOND_INDEX] = seconds;
        // The title is updated directly, without the listener check that updateDelay makes.
        setDelayValueInTitle(hours, minutes, seconds);
        // Re-applies the cap after the array writes above, e.g. a 4h30m period leaves the stored
        // minute and second at 0.
        handleHourValueChangeForDelay(hours);
    }

    // Use this method to set hour minute & second values for Fade
    public void setFadeValue(@NonNull Period time) {
        // Same sequence as setDelayValue, applied to the fade picker and its array.
        lazyInitFadeView();
        int[] hourMinuteSecond = Utils.getHourMinuteSeconds(time);
        int hours = hourMinuteSecond[HOUR_INDEX];
        int minutes = hourMinuteSecond[MINUTE_INDEX];
        int seconds = hourMinuteSecond[SECOND_INDEX];
        mFadeTimePicker.setHourPickerValue(hours);
        handleHourValueChangeForFade(hours);
        mFadeTimePicker.setMinutePickerValue(minutes);
        mFadeTimePicker.setSecondPickerValue(seconds);
        mFadeTimeValues[HOUR_INDEX] = hours;
        mFadeTimeValues[MINUTE_INDEX] = minutes;
        mFadeTimeValues[SECOND_INDEX] = seconds;
        setFadeValueInTitle(hours, minutes, seconds);
        handleHourValueChangeForFade(hours);
    }

    /**
     * Replaces any previous listener; only one is held.
     */
    public void setOnDelayChangeListener(@NonNull OnDelayChangeListener listener) {
        mOnDelayChangeListener = listener;
    }

    public void setOnFadeChangeListener(@NonNull OnFadeChangeListener listener) {
        mOnFadeChangeListener = listener;
    }

    /**
     * Inflates only the sections being shown; a section never inflated has a null container and is
     * skipped when hiding, e.g. (false, true) inflates fade only.
     */
    public void showOrHideDelayOrFadePicker(boolean showDelayPicker, boolean showFadePicker) {

        if (showFadePicker) lazyInitFadeView();
        if (showDelayPicker) lazyInitDelayView();

        if (mDelayPickerContainer != null)
            mDelayPickerContainer.setVisibility(showDelayPicker ? VISIBLE : GONE);

        if (mFadePickerContainer != null)
            mFadePickerContainer.setVisibility(showFadePicker ? VISIBLE : GONE);
    }
}
