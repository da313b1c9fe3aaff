/*
 * Sorts a possibly null TimeSpan into a schedule editor span type: null means all day, an exact
 * sunset-to-sunrise span means night only, and anything else is custom.
 */
package com.dradalor.mmw.extension

import com.dradalor.mmw.view.scheduleeditor.TimeSpanTypeEnum
import com.dradalor.model.enums.AstronomicTypeEnum
import com.dradalor.model.enums.TimeEventTypeEnum
import com.dradalor.model.time.AstronomicTime
import com.dradalor.model.time.TimeSpan
import org.joda.time.Duration

val TimeSpan?.timeSpanType: TimeSpanTypeEnum
    get() = if (this == null) {
        TimeSpanTypeEnum.AllDay
    } else {
        if (isOnlyAtNight()) {
            TimeSpanTypeEnum.OnlyNight
        } else {
            TimeSpanTypeEnum.Custom
        }
    }

fun TimeSpan.isOnlyAtNight(): Boolean {
    // The type checks run first, so the AstronomicTime casts only happen on astronomic events; any
    // nonzero offset, even one minute, makes the span custom.
    return startTime.type == TimeEventTypeEnum.Astronomic &&
            endTime.type == TimeEventTypeEnum.Astronomic &&
            (startTime as AstronomicTime).astronomicType == AstronomicTypeEnum.Sunset &&
            (startTime as AstronomicTime).offset == Duration.ZERO &&
            (endTime as AstronomicTime).astronomicType == AstronomicTypeEnum.Sunrise &&
            (endTime as AstronomicTime).offset == Duration.ZERO
}
