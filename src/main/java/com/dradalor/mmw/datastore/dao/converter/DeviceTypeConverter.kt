/*
 * Stores DeviceTypeEnum by its constant name and reads it back through safeValueOf, which accepts
 * a nullable string. Renaming an enum constant therefore changes the value that gets written.
 */
package com.dradalor.mmw.datastore.dao.converter

import com.dradalor.mmw.common.enums.device.DeviceTypeEnum

import org.greenrobot.greendao.converter.PropertyConverter

class DeviceTypeConverter : PropertyConverter<DeviceTypeEnum, String> {
    override fun convertToDatabaseValue(entityProperty: DeviceTypeEnum) =
        entityProperty.name

    override fun convertToEntityProperty(databaseValue: String?): DeviceTypeEnum =
        DeviceTypeEnum.safeValueOf(databaseValue)
}
