/*
 * Stores the schedule type as an integer code: DayOfWeek is 0, ByDate 1, Daily 2, None 3 and
 * Unknown -1. Any unrecognised value in either direction falls back to Unknown.
 */
package com.dradalor.mmw.datastore.dao.converter;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.dradalor.leaplib.leapenum.ScheduleType;

import org.greenrobot.greendao.converter.PropertyConverter;

public class ScheduleTypeConverter implements PropertyConverter<ScheduleType, Integer> {
    /**
     * These int fields share their names with the ScheduleType constants. In the enum switch, the
     * case labels resolve to ScheduleType constants, while in the Integer switch they resolve to
     * these fields.
     */
    @VisibleForTesting static final int DayOfWeek = 0;
    @VisibleForTesting static final int ByDate = 1;
    @VisibleForTesting static final int Daily = 2;
    @VisibleForTesting static final int None = 3;
    @VisibleForTesting static final int Unknown = -1;

    @NonNull
    @Override
    public Integer convertToDatabaseValue(@NonNull ScheduleType entityProperty) {
        switch (entityProperty) {
            case DayOfWeek:
                return DayOfWeek;
            case ByDate:
                return ByDate;
            case Daily:
                return Daily;
            case None:
                return None;
            case Unknown:
            default:
                // Unknown and any type without its own case are stored as -1.
                return Unknown;
        }
    }

    @NonNull
    @Override
    @SuppressWarnings("unboxing-warning")
    public ScheduleType convertToEntityProperty(@NonNull Integer databaseValue) {
        // A stored value outside 0 to 3 reads as Unknown and is written back as -1. For example, 2
        // gives Daily, and 7 gives Unknown, which is later saved as -1. A null column throws when
        // unboxed.
        switch (databaseValue) {
            case DayOfWeek:
                return ScheduleType.DayOfWeek;
            case ByDate:
                return ScheduleType.ByDate;
            case Daily:
                return ScheduleType.Daily;
            case None:
                return ScheduleType.None;
            case Unknown:
            default:
                return ScheduleType.Unknown;
        }
    }
}
