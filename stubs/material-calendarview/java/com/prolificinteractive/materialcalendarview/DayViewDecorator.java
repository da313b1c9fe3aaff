/* Stand-in (stubs/, see README) for material-calendarview 2, which Maven Central does not serve: written from the app's calls. */
package com.prolificinteractive.materialcalendarview;

/** Restyles the days it picks; the calendar asks each decorator, in the order they were added, whenever it draws. */
public interface DayViewDecorator {

    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
