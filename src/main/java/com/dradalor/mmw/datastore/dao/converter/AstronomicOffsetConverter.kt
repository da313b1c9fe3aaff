/*
 * Stores a Joda Duration offset in greenDAO as a colon-separated time string and parses it back.
 * Writing always uses the hours:minutes:seconds formatter and adds a leading minus sign for
 * negative durations. Reading removes that sign, picks a formatter by the number of
 * colon-separated parts, and negates the result again.
 */
package com.dradalor.mmw.datastore.dao.converter

import org.greenrobot.greendao.converter.PropertyConverter
import org.joda.time.Duration
import org.joda.time.format.PeriodFormatter
import org.joda.time.format.PeriodFormatterBuilder

class AstronomicOffsetConverter : PropertyConverter<Duration, String> {
    override fun convertToDatabaseValue(entityProperty: Duration): String =
        if (entityProperty < Duration.ZERO) {
            // The formatter prints unsigned fields, so the duration is negated first and the sign
            // is added by hand. For example, -90 seconds becomes "-00:01:30".
            negativeIndicator + twoColonFormatter.print(entityProperty.negated().toPeriod())
        } else {
            twoColonFormatter.print(entityProperty.toPeriod())
        }

    override fun convertToEntityProperty(databaseValue: String): Duration {
        var isNegative = false
        val strWithoutSign =
            if (databaseValue.startsWith(negativeIndicator)) {
                isNegative = true
                databaseValue.substringAfter(negativeIndicator)
            } else {
                databaseValue
            }

        // The number of colon-separated parts selects the matching formatter
        val parts = databaseValue.split(separator)
        // The parts are counted on the string that still has its sign, which does not change the
        // count because the sign has no colon. For example, "-01:30" gives two parts and uses the
        // minutes:seconds formatter. Four or more parts give a zero duration.
        val offset =
            when (parts.size) {
                3 -> twoColonFormatter.parsePeriod(strWithoutSign).toStandardDuration()
                2 -> oneColonFormatter.parsePeriod(strWithoutSign).toStandardDuration()
                1 -> noColonFormatter.parsePeriod(strWithoutSign).toStandardDuration()
                else -> Duration(0)
            }
        
        return if (isNegative) {
            offset.negated()
        } else {
            offset
        }
    }

    companion object {
        private const val separator = ":"
        private const val negativeIndicator = "-"

        /**
         * Every write goes through this formatter, so stored strings always carry two-digit hours.
         * The shorter formatters only let reading accept strings without hours.
         */
        val twoColonFormatter: PeriodFormatter =
            PeriodFormatterBuilder()
                .printZeroAlways()
                .minimumPrintedDigits(2)
                .appendHours()
                .appendSeparator(separator)
                .appendMinutes()
                .appendSeparator(separator)
                .appendSecondsWithOptionalMillis()
                .toFormatter()

        val oneColonFormatter: PeriodFormatter =
            PeriodFormatterBuilder()
                .appendMinutes()
                .appendSeparator(separator)
                .appendSecondsWithOptionalMillis()
                .toFormatter()

        val noColonFormatter: PeriodFormatter =
            PeriodFormatterBuilder()
                .appendSecondsWithOptionalMillis()
                .toFormatter()
    }
}
