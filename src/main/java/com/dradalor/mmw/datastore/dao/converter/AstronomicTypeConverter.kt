/*
 * Translates AstronomicTypeEnum to integer codes for greenDAO and back through the companion
 * constants. Values other than Sunrise or Sunset are written as UNKNOWN, which is code 2.
 */
package com.dradalor.mmw.datastore.dao.converter

import androidx.annotation.VisibleForTesting

import com.dradalor.model.enums.AstronomicTypeEnum

import org.greenrobot.greendao.converter.PropertyConverter

class AstronomicTypeConverter : PropertyConverter<AstronomicTypeEnum, Int> {

    override fun convertToDatabaseValue(entityProperty: AstronomicTypeEnum) =
        when (entityProperty) {
            AstronomicTypeEnum.Sunrise -> SUNRISE
            AstronomicTypeEnum.Sunset -> SUNSET
            else -> UNKNOWN
        }

    /**
     * Any stored integer other than 0 or 1, including an out-of-range value such as 5, reads back
     * as AstronomicTypeEnum.UNKNOWN.
     */
    override fun convertToEntityProperty(databaseValue: Int) =
        if (databaseValue == SUNRISE) {
            AstronomicTypeEnum.Sunrise
        } else if (databaseValue == SUNSET) {
            AstronomicTypeEnum.Sunset
        } else {
            AstronomicTypeEnum.UNKNOWN
        }

    companion object {
        @VisibleForTesting
        internal val SUNRISE = 0

        @VisibleForTesting
        internal val SUNSET = 1

        @VisibleForTesting
        internal val UNKNOWN = 2
    }
}
