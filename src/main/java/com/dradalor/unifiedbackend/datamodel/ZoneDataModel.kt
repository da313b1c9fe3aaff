/*
 * Holds a zone's href and name with an optional area and category, built from a common Zone.
 */
package com.dradalor.unifiedbackend.datamodel

import com.dradalor.leap.common.model.Zone
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.ZoneHref

data class ZoneDataModel(
    val href: ZoneHref,
    val name: String,
    var associatedArea: AreaHref? = null,
    var category: ZoneCategoryDataModel? = null
) {
    companion object {
        /**
         * The nested area is reduced to its href and the category is converted to a
         * ZoneCategoryDataModel; if either is missing, the field is null.
         */
        internal fun from(leapZone: Zone): ZoneDataModel {
            return ZoneDataModel(
                leapZone.href,
                leapZone.name,
                leapZone.associatedArea?.href,
                leapZone.category?.let { ZoneCategoryDataModel.from(it) }
            )
        }
    }
}
