/* Stand-in (stubs/, see README) for material-calendarview 2, which Maven Central does not serve: written from the app's calls. */
package com.prolificinteractive.materialcalendarview;

/** Told when a tap selects or deselects a day. */
public interface OnDateSelectedListener {

    void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
}
