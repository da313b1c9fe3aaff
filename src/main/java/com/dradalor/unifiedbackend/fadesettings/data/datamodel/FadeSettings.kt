/*
 * Holds one fade-settings resource: its href plus on and off durations, each nullable.
 */
package com.dradalor.unifiedbackend.fadesettings.data.datamodel

import com.dradalor.leap.common.url.FadeSettingsHref
import kotlin.time.Duration

data class FadeSettings(
    val href: FadeSettingsHref,
    val onValue: Duration?,
    val offValue: Duration?
)
