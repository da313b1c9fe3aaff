/*
 * Translates DiscoveryModeType to and from the Int column greenDAO stores, with AUTO as the
 * fallback in both directions.
 */
package com.dradalor.mmw.datastore.dao.converter

import com.dradalor.unifiedbackend.activation.enums.DiscoveryModeType
import org.greenrobot.greendao.converter.PropertyConverter

class DiscoveryModeTypeConverter : PropertyConverter<DiscoveryModeType, Int> {
    override fun convertToEntityProperty(databaseValue: Int): DiscoveryModeType {
        // Any stored number other than 1 or 2, such as 0 or 7, reads as AUTO.
        return when (databaseValue) {
            PRESS -> DiscoveryModeType.PRESS
            SEARCH -> DiscoveryModeType.SEARCH
            else -> DiscoveryModeType.AUTO
        }
    }

    override fun convertToDatabaseValue(entityProperty: DiscoveryModeType?): Int {
        // Null and every constant other than PRESS or SEARCH are written as 0, which reads back as
        // AUTO.
        return when (entityProperty) {
            DiscoveryModeType.PRESS -> PRESS
            DiscoveryModeType.SEARCH -> SEARCH
            else -> AUTO
        }
    }

    companion object {
        const val AUTO = 0
        const val PRESS = 1
        const val SEARCH = 2
    }
}
