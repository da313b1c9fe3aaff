/*
 * URL of a database's command processor, formed by appending /commandprocessor to the parent
 * href's URL, while the String constructor strips that suffix back off, so
 * /database/1/commandprocessor gives the parent /database/1.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

import kotlinx.serialization.Serializable

@Serializable(DatabaseHrefCommandprocessorSerializer::class)
data class DatabaseHrefCommandprocessor(
  val parent: DatabaseHref
) : LeapPathUrl(parent.url + suffix) {
  constructor(url: String) : this(DatabaseHref(url.removeSuffixOrThrow(suffix)))
  companion object {
    // A const val is inlined at compile time, so the superclass call can use it while the object
    // is still being built.
    private const val suffix = "/commandprocessor"
  }
}
