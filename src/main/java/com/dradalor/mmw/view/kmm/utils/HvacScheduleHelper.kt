package com.dradalor.mmw.view.kmm.utils

import android.content.Context
import com.dradalor.mmw.common.enums.WeekDaysEnum
import java.time.DayOfWeek

/**
 * Helper class to map from [DayOfWeek] to [WeekDaysEnum] and its short names
 * */
object HvacScheduleHelper {

    /**
     * Names follow the set's iteration order; an empty set yields an empty string.
     */
    fun getShortNameFromDayOfWeekConcept(context: Context, weekDays: Set<DayOfWeek>, delimiter:String): String =
         weekDays.joinToString(delimiter) { WeekDaysEnum.fromDayOfWeek(it).shortWeek.let(context::getString) }

    /**
     * Duplicate days collapse into one enum value.
     */
    fun mapToWeekDaysEnum(dayOfWeek: Collection<DayOfWeek>) =
        dayOfWeek.map(WeekDaysEnum::fromDayOfWeek).toSet()
}
