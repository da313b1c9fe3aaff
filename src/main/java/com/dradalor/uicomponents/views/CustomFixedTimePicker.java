package com.dradalor.uicomponents.views;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.TimePicker;

public class CustomFixedTimePicker extends TimePicker {

    public CustomFixedTimePicker(Context context) {
        this(context, null);
    }

    public CustomFixedTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Follow the system's 24-hour format setting
        setIs24HourView(DateFormat.is24HourFormat(context));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        /*
         * When a touch starts on the picker, keep the parents from
         * intercepting it so scrolling a spinner does not scroll an
         * enclosing scrollable view.
         */
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Parents clear this flag at the start of each gesture, so it is requested again on
            // every ACTION_DOWN.
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }

        // Returning false lets the picker's own children keep receiving the whole gesture.
        return false;
    }

}
