/*
 * Stores ServiceTypeEnum by constant name, so renaming a constant changes what is written; reading
 * leaves matching, including of null text, to safeValueOf.
 */
package com.dradalor.mmw.datastore.dao.converter

import com.dradalor.leaplib.leapenum.ServiceTypeEnum
import org.greenrobot.greendao.converter.PropertyConverter

class ServiceTypeConverter : PropertyConverter<ServiceTypeEnum, String> {
    override fun convertToEntityProperty(databaseValue: String?): ServiceTypeEnum {
        return ServiceTypeEnum.safeValueOf(databaseValue)
    }

    override fun convertToDatabaseValue(entityProperty: ServiceTypeEnum): String {
        return entityProperty.name
    }
}
