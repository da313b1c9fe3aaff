/*
 * Holds a zone category as an optional type plus a light flag, converted from the common model's
 * ZoneCategory.
 */
package com.dradalor.unifiedbackend.datamodel

import com.dradalor.leap.common.model.ZoneCategory
import com.dradalor.unifiedbackend.enum_.ZoneCategoryType

data class ZoneCategoryDataModel(val type: ZoneCategoryType?, val isLight: Boolean) {
    companion object {
        internal fun from(zoneCategory: ZoneCategory): ZoneCategoryDataModel {
            // A null Type stays null and never reaches ZoneCategoryType.from.
            return ZoneCategoryDataModel(zoneCategory.Type?.let { ZoneCategoryType.from(it) }, zoneCategory.IsLight)
        }
    }
}
