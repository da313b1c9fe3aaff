/*
 * Immutable area row with its fetch id, optional parent area and sort order, and an expanded flag.
 */
package com.dradalor.unifiedbackend.peripheral.tables

@Suppress("NAME_SHADOWING")
public data class Area(
  public val id: String,
  public val fetchId: Long,
  public val name: String,
  public val parentArea: String?,
  public val sortOrder: Long?,
  public val isExpanded: Boolean
) {
  /**
   * trimMargin drops everything up to each '|', giving one field per line.
   */
  public override fun toString(): String = """
  |Area [
  |  id: $id
  |  fetchId: $fetchId
  |  name: $name
  |  parentArea: $parentArea
  |  sortOrder: $sortOrder
  |  isExpanded: $isExpanded
  |]
  """.trimMargin()
}
