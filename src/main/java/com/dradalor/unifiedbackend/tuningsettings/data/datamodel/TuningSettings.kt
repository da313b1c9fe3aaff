/*
 * Holds mutable high-end and low-end trim values under an immutable tuning-settings href.
 */
package com.dradalor.unifiedbackend.tuningsettings.data.datamodel

import com.dradalor.leap.common.url.TuningSettingsHref

data class TuningSettings(
    val href: TuningSettingsHref,
    var highEndTrim: Double,
    var lowEndTrim: Double
)
