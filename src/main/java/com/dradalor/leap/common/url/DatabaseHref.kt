/*
 * Serializable href for a database resource, whose commandprocessor property creates a new
 * command-processor URL object on each read.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapHref

import kotlinx.serialization.Serializable

@Serializable(DatabaseHrefSerializer::class)
data class DatabaseHref(val href: String) : LeapHref(href) {
  val commandprocessor get() = DatabaseHrefCommandprocessor(this)

  companion object
}
