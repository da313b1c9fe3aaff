/*
 * Receives an event's chosen time as a string, and its selected weekdays through a separate call.
 */
package com.dradalor.mmw.interfaces;

import com.dradalor.mmw.common.enums.WeekDaysEnum;

import java.util.List;

public interface OnEventScheduledListener {
    void onTimeSet(String time);

    void onDaysSet(List<WeekDaysEnum> selectedDaysEnums);
}
