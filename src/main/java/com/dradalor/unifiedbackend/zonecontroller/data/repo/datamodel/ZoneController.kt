/*
 * Holds a zone controller's fade settings link, which may be null.
 */
package com.dradalor.unifiedbackend.zonecontroller.data.repo.datamodel

import com.dradalor.leap.common.url.FadeSettingsHref

data class ZoneController(
    val fadeSettingsHref: FadeSettingsHref?,
)
