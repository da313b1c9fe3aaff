/* Stand-in (stubs/, see README) for material-calendarview 2, which Maven Central does not serve: written from the app's calls. */
package com.prolificinteractive.materialcalendarview;

import java.time.LocalDate;

/** A day of the calendar: its year, its month (1 to 12) and its day of the month. A date that does not exist can't be built. */
public final class CalendarDay {

    private final LocalDate date;

    private CalendarDay(LocalDate date) {
        this.date = date;
    }

    public static CalendarDay today() {
        return new CalendarDay(LocalDate.now());
    }

    public static CalendarDay from(int year, int month, int day) {
        return new CalendarDay(LocalDate.of(year, month, day));
    }

    public int getYear() {
        return date.getYear();
    }

    public int getMonth() {
        return date.getMonthValue();
    }

    public int getDay() {
        return date.getDayOfMonth();
    }

    public boolean isBefore(CalendarDay other) {
        return date.isBefore(other.date);
    }

    /** True from minDate through maxDate, both included. */
    public boolean isInRange(CalendarDay minDate, CalendarDay maxDate) {
        return !isBefore(minDate) && !maxDate.isBefore(this);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CalendarDay && date.equals(((CalendarDay) other).date);
    }

    @Override
    public int hashCode() {
        return date.hashCode();
    }

    @Override
    public String toString() {
        return "CalendarDay{" + date + "}";
    }
}
