/*
 * Serializable href for a day/night-mode resource, whose commandprocessor property builds a new
 * command-processor URL on each read.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapHref

import kotlinx.serialization.Serializable

@Serializable(DayNightModeHrefSerializer::class)
data class DayNightModeHref(val href: String) : LeapHref(href) {
  val commandprocessor get() = DayNightModeHrefCommandprocessor(this)

  companion object
}
