/*
 * Command-processor URL under a DayNightModeHref, made of the parent's URL plus /commandprocessor,
 * while the String constructor strips that suffix to recover the parent.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

import kotlinx.serialization.Serializable

@Serializable(DayNightModeHrefCommandprocessorSerializer::class)
data class DayNightModeHrefCommandprocessor(
  val parent: DayNightModeHref
) : LeapPathUrl(parent.url + suffix) {
  /**
   * For example, /daynightmode/2/commandprocessor yields a parent href of /daynightmode/2.
   */
  constructor(url: String) : this(DayNightModeHref(url.removeSuffixOrThrow(suffix)))
  companion object {
    private const val suffix = "/commandprocessor"
  }
}
