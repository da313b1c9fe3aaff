/*
 * Translates ActiveStateEnum to integer codes for greenDAO and back, using the companion constants
 * in both directions. Any enum value other than Active or Inactive is written as UNCONFIGURED.
 */
package com.dradalor.mmw.datastore.dao.converter

import androidx.annotation.VisibleForTesting

import com.dradalor.mmw.common.enums.ActiveStateEnum

import org.greenrobot.greendao.converter.PropertyConverter

class ActiveStateTypeConverter : PropertyConverter<ActiveStateEnum, Int> {

    override fun convertToDatabaseValue(entityProperty: ActiveStateEnum) =
        when (entityProperty) {
            ActiveStateEnum.Active -> ACTIVE
            ActiveStateEnum.Inactive -> INACTIVE
            else -> UNCONFIGURED
        }

    /**
     * This is not a strict inverse: any stored integer other than 0 or 1, such as 7, reads back as
     * Unconfigured instead of failing.
     */
    override fun convertToEntityProperty(databaseValue: Int) =
        if (databaseValue == ACTIVE) {
            ActiveStateEnum.Active
        } else if (databaseValue == INACTIVE) {
            ActiveStateEnum.Inactive
        } else {
            ActiveStateEnum.Unconfigured
        }

    companion object {
        @VisibleForTesting
        internal val ACTIVE = 0

        @VisibleForTesting
        internal val INACTIVE = 1

        @VisibleForTesting
        internal val UNCONFIGURED = 2
    }
}
