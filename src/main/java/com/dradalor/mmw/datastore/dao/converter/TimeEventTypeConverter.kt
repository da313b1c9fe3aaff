/*
 * Converts TimeEventTypeEnum to a stored integer and back for greenDAO, with FixedTime as 0 and
 * Astronomic as 1.
 */
package com.dradalor.mmw.datastore.dao.converter

import androidx.annotation.VisibleForTesting
import com.dradalor.model.enums.TimeEventTypeEnum
import org.greenrobot.greendao.converter.PropertyConverter

class TimeEventTypeConverter: PropertyConverter<TimeEventTypeEnum, Int> {
    override fun convertToDatabaseValue(entityProperty: TimeEventTypeEnum): Int? {
        // This when is exhaustive over both constants, so any new constant needs its own code
        // here.
        return when (entityProperty) {
            TimeEventTypeEnum.FixedTime -> FIXED_TIME
            TimeEventTypeEnum.Astronomic -> ASTRONOMIC
        }
    }

    override fun convertToEntityProperty(databaseValue: Int): TimeEventTypeEnum? {
        // Any stored value other than 0 or 1, for example 2, comes back as null.
        return when (databaseValue) {
            FIXED_TIME -> TimeEventTypeEnum.FixedTime
            ASTRONOMIC -> TimeEventTypeEnum.Astronomic
            else -> null
        }
    }

    companion object {
        @VisibleForTesting
        internal val FIXED_TIME = 0

        @VisibleForTesting
        internal val ASTRONOMIC = 1
    }
}
