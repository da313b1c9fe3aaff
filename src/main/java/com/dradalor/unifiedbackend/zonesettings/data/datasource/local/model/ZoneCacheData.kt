/*
 * Cached snapshot of one zone, storing the href as a plain String and allowing no selected icon.
 */
package com.dradalor.unifiedbackend.zonesettings.data.datasource.local.model

import com.dradalor.leap.zone.constants.ZoneControlType
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon

data class ZoneCacheData(
    val selectedIcon: DomainObjectIcon?,
    val href: String,
    val controlType: ZoneControlType,
    val name: String,
    val parentAreaName: String
)
