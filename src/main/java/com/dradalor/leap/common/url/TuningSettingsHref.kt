/*
 * Serializable wrapper around an href string that goes through TuningSettingsHrefSerializer and
 * adds no child paths.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapHref

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = TuningSettingsHrefSerializer::class)
data class TuningSettingsHref(val href: String) : LeapHref(href) {

    companion object
}
