/*
 * Stores EnableStateEnum as an Int column for greenDAO; unlike the read side, the write side
 * accepts no null and has no fallback.
 */
package com.dradalor.mmw.datastore.dao.converter

import androidx.annotation.VisibleForTesting
import com.dradalor.leaplib.leapenum.EnableStateEnum
import org.greenrobot.greendao.converter.PropertyConverter

class EnableStateTypeConverter : PropertyConverter<EnableStateEnum, Int> {
    /**
     * Unrecognized stored numbers, such as 2, come back as null rather than as a default state.
     */
    override fun convertToEntityProperty(databaseValue: Int): EnableStateEnum? {
        return when (databaseValue) {
            ENABLED -> EnableStateEnum.Enabled
            DISABLED -> EnableStateEnum.Disabled
            else -> null
        }
    }

    override fun convertToDatabaseValue(entityProperty: EnableStateEnum): Int {
        return when (entityProperty) {
            EnableStateEnum.Enabled -> ENABLED
            EnableStateEnum.Disabled -> DISABLED
        }
    }

    companion object {
        /**
         * Enabled is 0 and Disabled is 1, the reverse of a 1-means-on flag.
         */
        @VisibleForTesting
        internal val ENABLED: Int = 0

        @VisibleForTesting
        internal val DISABLED: Int = 1
    }
}
