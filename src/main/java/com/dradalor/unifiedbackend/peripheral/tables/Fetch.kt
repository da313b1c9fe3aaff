/*
 * Immutable row of the fetch table, holding only its Long id.
 */
package com.dradalor.unifiedbackend.peripheral.tables

@Suppress("NAME_SHADOWING")
public data class Fetch(
  public val id: Long
) {
  public override fun toString(): String = """
  |Fetch [
  |  id: $id
  |]
  """.trimMargin()
}
