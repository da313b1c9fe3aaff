/*
 * Week days carrying long and short name string resources, plus a mapping from
 * java.time.DayOfWeek.
 */
package com.dradalor.mmw.common.enums;

import com.dradalor.mmw.R;

import java.time.DayOfWeek;

/**
 * Declared Sunday first, so ordinal() does not follow DayOfWeek numbering: Sunday has ordinal 0
 * here but DayOfWeek.SUNDAY.getValue() is 7, hence the explicit switch below.
 */
public enum WeekDaysEnum {
    Sunday(R.string.week_item_sunday, R.string.short_week_item_sunday),
    Monday(R.string.week_item_monday, R.string.short_week_item_monday),
    Tuesday(R.string.week_item_tuesday, R.string.short_week_item_tuesday),
    Wednesday(R.string.week_item_wednesday, R.string.short_week_item_wednesday),
    Thursday(R.string.week_item_thursday, R.string.short_week_item_thursday),
    Friday(R.string.week_item_friday, R.string.short_week_item_friday),
    Saturday(R.string.week_item_saturday, R.string.short_week_item_saturday);

    private int mShortWeek;
    private int mLongWeek;

    /**
     * The long name comes first in the arguments even though the short-name field is declared
     * first.
     */
    WeekDaysEnum(int longWeek, int shortWeek) {
        mShortWeek = shortWeek;
        mLongWeek = longWeek;
    }

    public int getLongWeek() {
        return mLongWeek;
    }

    public int getShortWeek() {
        return mShortWeek;
    }

    public static WeekDaysEnum fromDayOfWeek(DayOfWeek dayOfWeek) {
        switch (dayOfWeek) {
            case MONDAY: {
                return Monday;
            }
            case TUESDAY: {
                return Tuesday;
            }
            case WEDNESDAY: {
                return Wednesday;
            }
            case THURSDAY: {
                return Thursday;
            }
            case FRIDAY: {
                return Friday;
            }
            case SATURDAY: {
                return Saturday;
            }
            // SUNDAY falls into the default branch, so the method returns a value on every path
            // without a trailing return.
            case SUNDAY:
            default: {
                return Sunday;
            }
        }
    }
}
