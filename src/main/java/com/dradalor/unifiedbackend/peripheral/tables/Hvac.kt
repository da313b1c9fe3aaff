/*
 * Immutable hvac row: a String id paired with the Long id of a fetch.
 */
package com.dradalor.unifiedbackend.peripheral.tables

@Suppress("NAME_SHADOWING")
public data class Hvac(
  public val id: String,
  public val fetchId: Long
) {
  public override fun toString(): String = """
  |Hvac [
  |  id: $id
  |  fetchId: $fetchId
  |]
  """.trimMargin()
}
