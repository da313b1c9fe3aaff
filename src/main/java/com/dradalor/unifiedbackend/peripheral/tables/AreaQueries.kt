/*
 * Declares the read and write operations on stored areas; each read comes as a mapper overload
 * building any T from the six columns and a plain overload returning Area rows.
 */
package com.dradalor.unifiedbackend.peripheral.tables

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

/**
 * Extends Transacter, so callers can group several of these calls in one transaction.
 */
public interface AreaQueries : Transacter {
  public fun <T : Any> selectAll(mapper: (
    id: String,
    fetchId: Long,
    name: String,
    parentArea: String?,
    sortOrder: Long?,
    isExpanded: Boolean
  ) -> T): Query<T>

  public fun selectAll(): Query<Area>

  public fun <T : Any> getExpandedAreas(mapper: (
    id: String,
    fetchId: Long,
    name: String,
    parentArea: String?,
    sortOrder: Long?,
    isExpanded: Boolean
  ) -> T): Query<T>

  public fun getExpandedAreas(): Query<Area>

  public fun <T : Any> getArea(id: String, mapper: (
    id: String,
    fetchId: Long,
    name: String,
    parentArea: String?,
    sortOrder: Long?,
    isExpanded: Boolean
  ) -> T): Query<T>

  public fun getArea(id: String): Query<Area>

  public fun setArea(area: Area): Unit

  public fun removeArea(id: String): Unit

  public fun setIsExpanded(isExpanded: Boolean, id: String): Unit

  /**
   * Takes a Long like fetchId, not a String id like removeArea.
   */
  public fun removeAllBefore(id: Long): Unit
}
