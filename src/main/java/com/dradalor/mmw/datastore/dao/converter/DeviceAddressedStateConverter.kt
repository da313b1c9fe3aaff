/*
 * Translates LeapDeviceAddressedStateEnum to integer codes for greenDAO and back. Unlike the other
 * enum converters here, unknown is code 0, and both directions accept null.
 */
package com.dradalor.mmw.datastore.dao.converter

import androidx.annotation.VisibleForTesting

import com.dradalor.leaplib.leapenum.LeapDeviceAddressedStateEnum

import org.greenrobot.greendao.converter.PropertyConverter

class DeviceAddressedStateConverter : PropertyConverter<LeapDeviceAddressedStateEnum, Int> {

    /**
     * A null enum is stored as 0, as is any value other than Addressed or Unaddressed.
     */
    override fun convertToDatabaseValue(entityProperty: LeapDeviceAddressedStateEnum?) =
        when (entityProperty) {
            LeapDeviceAddressedStateEnum.Addressed -> ADDRESSED
            LeapDeviceAddressedStateEnum.Unaddressed -> UNADDRESSED
            else -> UNKNOWN
        }

    /**
     * A null column, or an unmapped integer such as 3, reads back as Unknown.
     */
    override fun convertToEntityProperty(databaseValue: Int?) =
        when (databaseValue) {
            ADDRESSED -> LeapDeviceAddressedStateEnum.Addressed
            UNADDRESSED -> LeapDeviceAddressedStateEnum.Unaddressed
            else -> LeapDeviceAddressedStateEnum.Unknown
        }

    companion object {
        @VisibleForTesting
        internal val UNKNOWN = 0

        @VisibleForTesting
        internal val ADDRESSED = 1

        @VisibleForTesting
        internal val UNADDRESSED = 2
    }
}
